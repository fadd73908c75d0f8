package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.GoodGridPagerAdapter;
import com.dratefen.dms.app.model.OrderModel;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods, cart and ordering jobs, from the dashboard of the reseller dms01.
 */
public class OrderJobsTest extends AppDriver {

    @Test
    public void goodsGridShowsThreeTabsAndPagesAsTheUserScrolls() {
        GoodGridActivity grid = goodGrid();
        assertEquals(List.of("Lite 3 phone", "Tab 8 tablet", "Nova 5 phone"), names(grid, 0, 3));
        click(grid, R.id.tabPopular);
        assertEquals(List.of("Lite 3 phone", "Nova 5 phone", "Tab 8 tablet"), names(grid, 1, 3));
        click(grid, R.id.tabNew);
        List<String> newest = names(grid, 2, 30);
        assertEquals(List.of("Lite 3 phone", "Tab 8 tablet", "Nova 5 phone", "Case 31"), newest.subList(0, 4));
        scrollToEnd(grid, 2);
        assertEquals(34, names(grid, 2, 34).size());
    }

    // ---- helpers ----

    private GoodGridActivity goodGrid() {
        MainActivity main = login("dms01", "dms01pass");
        click(main, R.id.buttonGoodList);
        return next(main, GoodGridActivity.class);
    }

    private static PullToRefreshGridView tabGrid(GoodGridActivity grid, int tab) {
        ViewPager pager = grid.findViewById(R.id.viewPager);
        return ((GoodGridPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.goodGridView);
    }

    /** Waits until the tab's grid shows the count of goods and gives their names. */
    private static List<String> names(GoodGridActivity grid, int tab, int count) {
        GridView view = tabGrid(grid, tab).getRefreshableView();
        waitFor(count + " goods", () -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((OrderModel) view.getAdapter().getItem(i)).getModlGrNm());
        }
        return names;
    }

    /** Scrolls the tab's grid to its last cell and lets the scroll come to rest. */
    private static void scrollToEnd(GoodGridActivity grid, int tab) {
        PullToRefreshGridView view = tabGrid(grid, tab);
        view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        view.onScrollStateChanged(view.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
