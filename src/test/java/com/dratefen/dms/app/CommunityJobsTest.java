package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.Test;

/** The notices, VOC, push, floating menu and error-log jobs. */
public class CommunityJobsTest extends AppDriver {

    @Test
    public void noticeListPagesOpensTheDetailInTheWebViewAndMarksItRead() {
        MainActivity main = login("dms01", "dms01pass");
        click(main, R.id.buttonNoti);
        NoticeActivity list = next(main, NoticeActivity.class);
        ListView rows = list.findViewById(R.id.lvNotice);
        waitFor("the first page", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 30);
        rows.setSelection(29);
        waitFor("the second page", () -> rows.getAdapter().getCount() == 32);
        assertEquals("2", server.lastRequests.get("getNoticeList").get("UNIT_CNT"));

        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Year-end stock count", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.notiBadge).getVisibility());
        rows.performItemClick(first, 0, 0);
        NoticeActivity detail = next(list, NoticeActivity.class);
        assertEquals("Year-end stock count", ((TextView) detail.findViewById(R.id.noticeTitle)).getText().toString());
        WebView body = detail.findViewById(R.id.noticeWebView);
        waitFor("the notice text", () -> shadowOf(body).getLastLoadData() != null);
        assertEquals("<p>Count your stock before the 28th.</p>", shadowOf(body).getLastLoadData().data);

        returnResult(list, detail);
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.notiBadge).getVisibility());
        assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.notiBadge).getVisibility());
    }
}
