/*
 * Drives the app's sales screens under Robolectric as a user would, and checks what they show and
 * what the in-memory server tables hold afterwards. Each test logs in, moves from screen to screen
 * with `next`, and waits with `waitFor` on a text, an adapter count or a finishing flag, because
 * replies arrive on the main looper rather than at once. `server.tables` supplies the seeded rows
 * and receives the app's writes. `server.lastRequests` keeps the last parameters sent for each
 * command. The helpers at the end pick months, enter serials, hand scanner results back and look
 * up rows by key. `Gallery` serves the single picture file held in its static field.
 */
package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.dialog.CostDetailDialog;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.DmsMonthPickerDialog;
import com.dratefen.dms.app.dialog.RebateDetailDialog;
import com.dratefen.dms.app.dialog.ResultReportGuideDialog;
import com.dratefen.dms.app.model.CostDetailInfo;
import com.dratefen.dms.app.model.LnbMenu;
import com.dratefen.dms.app.model.RebateInfo;
import com.dratefen.dms.app.model.RebateSubInfo;
import com.dratefen.dms.app.model.SalesStatusDetailModel;
import com.dratefen.dms.app.model.SalesStatusModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/** The sales jobs: status, detail and cancel, registration by serial, settlement, rebate and incentive. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalesJobsTest extends AppDriver {

    /**
     * The default search is October 2026, set by `salesStatus`. It returns two sales, and the end
     * month is sent as its last day. Narrowing by model text leaves one unit. Moving the start
     * back to June while the end stays October is expected to be refused with a toast.
     */
    @Test
    public void salesStatusListsTheSalesOfAMonthRangeAndRefusesALongPeriod() {
        SalesStatusActivity status = salesStatus(login("dms01", "dms01pass"));
        assertEquals(2, rows(status).size());
        assertEquals("1002", ((SalesStatusModel) rows(status).get(0)).getSaleSeq());
        assertEquals(3, ((SalesStatusModel) rows(status).get(1)).getItemCnt());
        assertEquals("20261031", server.lastRequests.get("getSalesReportList").get("END_DT"));

        ((TextView) status.findViewById(R.id.searchEditText)).setText("G300");
        search(status, "Total sales: 1 units");
        assertEquals("G300-WH", ((SalesStatusModel) rows(status).get(0)).getModlCd());

        pickMonth(status, R.id.startDateButton, 2026, 6);
        click(status, R.id.searchButton);
        assertEquals(status.getString(R.string.sales_msg_u_can_choose_6month_period), toast());
    }

    /**
     * Adds 121 sales dated today, seqs 2001 to 2121 inclusive. The first page is expected to show
     * 120 units and the pull to bring the 121st.
     */
    @Test
    public void salesStatusPullAsksForTheNextPage() {
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        for (int seq = 2001; seq <= 2121; seq++) {
            // The copy matters. Without it, each pass would rename the seeded row itself and add
            // that same object again.
            JsonObject sale = server.tables.get("sales").get(0).getAsJsonObject().deepCopy();
            sale.addProperty("SALE_SEQ", String.valueOf(seq));
            sale.addProperty("SALE_YMD", today);
            server.tables.get("sales").add(sale);
        }
        MainActivity main = login("dms01", "dms01pass");
        click(main, R.id.buttonSalesManage);
        SalesStatusActivity status = next(main, SalesStatusActivity.class);
        TextView summary = status.findViewById(R.id.recentlySummaryTextView);
        waitFor("the first page", () -> summary.getText().toString().equals("Total sales: 120 units"));

        PullToRefreshListView list = status.findViewById(R.id.listView);
        // `setRefreshing(false)` starts a refresh as a pull would, without scrolling.
        // `onRefreshComplete` then resets the list, so the page request goes out with no touch
        // gesture.
        list.setRefreshing(false);
        list.onRefreshComplete();
        waitFor("the second page", () -> summary.getText().toString().equals("Total sales: 121 units"));
        assertEquals("121", server.lastRequests.get("getSalesReportList").get("UNIT_CNT"));
        // 121 distinct seqs over 121 added sales shows that no row is repeated across the two
        // pages.
        Set<String> seqs = new HashSet<>();
        for (Object row : rows(status)) {
            seqs.add(((SalesStatusModel) row).getSaleSeq());
        }
        assertEquals(121, seqs.size());
    }

    /**
     * Checks one serial of a three-serial sale and cancels it. Only that serial turns unsold, and
     * no row of the sales table is removed.
     */
    @Test
    public void salesDetailCancelsOnlyTheCheckedLines() {
        SalesStatusActivity status = salesStatus(login("dms01", "dms01pass"));
        ListView list = ((PullToRefreshListView) status.findViewById(R.id.listView)).getRefreshableView();
        // The position is offset by the list's header views, so `+1` selects the second data row,
        // the sale whose item count is 3.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        SalesManageDetailActivity detail = next(status, SalesManageDetailActivity.class);
        TextView total = detail.findViewById(R.id.totalSumTextView);
        waitFor("the sale's serials", () -> total.getText().toString().equals("Total sales: 3 units"));

        ListView lines = detail.findViewById(R.id.listView);
        for (int i = 0; i < 3; i++) {
            // Rows are matched by serial rather than by position, so adapter order doesn't matter.
            if (((SalesStatusDetailModel) lines.getAdapter().getItem(i)).getSerlNo().equals("351000000000102")) {
                // The checkbox is clicked on a newly built row view. The test expects the
                // adapter's click handler to mark the model at position i.
                lines.getAdapter().getView(i, null, lines).findViewById(R.id.checkBox).performClick();
            }
        }
        click(detail, R.id.cancelButton);
        confirm(detail);
        waitFor("the cancel", detail::isFinishing);
        assertEquals("N", serial("351000000000102").get("SALE_YN").getAsString());
        assertEquals("Y", serial("351000000000101").get("SALE_YN").getAsString());
        assertEquals(3, server.tables.get("sales").size());
    }

    @Test
    public void registrationScansKeepsItsRowsAcrossARestartAndSells() throws IOException {
        MainActivity main = login("dms01", "dms01pass");
        click(main, R.id.buttonSalesScan);
        SalesRegistrationActivity registration = next(main, SalesRegistrationActivity.class);
        picture("351000000000001");
        assertTrue(scanner(registration).isFinishing());
        assertEquals("351000000000001", ((TextView) registration.findViewById(R.id.etSerial)).getText().toString());
        putCameraAway();
        addSerial(registration, null, "1500", 1);
        addSerial(registration, "351000000000006", "2000", 2);
        click(registration, R.id.buttonCancel);
        // Every queued start is drained here, so that the reopen below only sees activities
        // started after it.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the first start opened (the tutorial) is left unopened
        }

        registration = scannedSalesRegistration();
        assertEquals(2, ((ListView) registration.findViewById(R.id.listView)).getAdapter().getCount());
        click(registration, R.id.sellCompleteButton);
        confirm(registration);
        waitFor("the sale", registration::isFinishing);
        assertEquals("Y", serial("351000000000001").get("SALE_YN").getAsString());
        assertEquals("Y", serial("351000000000006").get("SALE_YN").getAsString());
        // Both sold serials are expected to share sale seq 1003.
        assertEquals(2, soldIn("1003").size());
    }

    @Test
    public void registrationChecksSerialAndPriceAndKeepsTheRefusedSerial() {
        SalesRegistrationActivity registration = scannedSalesRegistration();
        // Each pair lines up with the message at the same index: a 5-digit serial against the
        // 15-digit rule, a price of 50 under 100, and 100001 over 100000.
        String[][] wrong = {{"12345", "1500"}, {"351000000000001", "50"}, {"351000000000001", "100001"}};
        int[] messages = {R.string.scan_input_length_15, R.string.sales_msg_price_must_more_100,
                R.string.sales_msg_price_must_under_100000};
        for (int i = 0; i < wrong.length; i++) {
            ((TextView) registration.findViewById(R.id.etSerial)).setText(wrong[i][0]);
            ((TextView) registration.findViewById(R.id.etPrice)).setText(wrong[i][1]);
            click(registration, R.id.buttonSave);
            assertEquals(registration.getString(messages[i]), toast());
        }
        addSerial(registration, "351000000000001", "1500", 1);
        addSerial(registration, "351000000000006", "1500", 2);
        // Serial 351000000000101 is seeded as sold, so this is the row the server refuses.
        addSerial(registration, "351000000000101", "1500", 3);

        click(registration, R.id.sellCompleteButton);
        confirm(registration);
        ListView list = registration.findViewById(R.id.listView);
        waitFor("the results", () -> list.getAdapter().getCount() == 1);
        assertEquals("Already sold", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.errorMsgTextView)).getText().toString());
        assertFalse(registration.isFinishing());
        assertEquals("Y", serial("351000000000001").get("SALE_YN").getAsString());
        // The toast is the count message formatted with 2, a space, the completion text and the
        // retry text. There is no space between the last two.
        assertEquals(String.format(registration.getString(R.string.sales_number_gun), 2) + " "
                + registration.getString(R.string.sales_msg_complete_sales) + registration.getString(R.string.sales_retry), toast());
    }

    @Test
    public void registrationKeepsTheLookedUpSerialAndSellsAnOfflineRow() {
        SalesRegistrationActivity registration = scannedSalesRegistration();
        TextView serialEdit = registration.findViewById(R.id.etSerial);
        serialEdit.setText("351000000000001");
        ((TextView) registration.findViewById(R.id.etPrice)).setText("1500");
        registration.findViewById(R.id.buttonSave).performClick();
        // The field is changed right after the tap, before `waitFor` lets the lookup's reply
        // through.
        serialEdit.setText("351000000000006"); // typed on before the serial's reply
        ListView list = registration.findViewById(R.id.listView);
        waitFor("the serial's row", () -> list.getAdapter().getCount() == 1);
        assertEquals("351000000000001", ((JSONObject) list.getAdapter().getItem(0)).optString("SERL_NO"));

        ConnectivityManager network = (ConnectivityManager) registration.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored. A null active network makes the
        // device look offline to the app.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        addSerial(registration, "351000000000006", "2000", 2);
        // Connectivity comes back before selling, so the sale request reaches the server.
        shadowOf(network).setActiveNetworkInfo(online);
        click(registration, R.id.sellCompleteButton);
        confirm(registration);
        waitFor("the sale", registration::isFinishing);
        assertEquals("Y", serial("351000000000001").get("SALE_YN").getAsString());
        assertEquals("Y", serial("351000000000006").get("SALE_YN").getAsString());
    }

    @Test
    public void salesCancelBySerialSetsTheSerialUnsold() {
        MainActivity main = login("dms01", "dms01pass");
        click(main, R.id.buttonSalesManage);
        SalesStatusActivity status = next(main, SalesStatusActivity.class);
        click(status, R.id.cancelButton);
        SalesRegistrationActivity cancel = next(status, SalesRegistrationActivity.class);
        // The screen first starts the scanner, which is built and answered here. The serial is
        // then typed by hand.
        scanner(cancel);
        ((TextView) cancel.findViewById(R.id.etSerial)).setText("351000000000103");
        click(cancel, R.id.buttonSave);
        ListView list = cancel.findViewById(R.id.listView);
        waitFor("the serial", () -> list.getAdapter().getCount() == 1);
        click(cancel, R.id.sellCompleteButton);
        confirm(cancel);
        waitFor("the cancel", cancel::isFinishing);
        assertEquals("N", serial("351000000000103").get("SALE_YN").getAsString());
        assertEquals(0, soldIn("1002").size());
    }

    @Test
    public void settlementRecordShowsAPickedMonthItsSevenDetailsAndTheGuide() {
        MainActivity main = login("dms01", "dms01pass");
        click(main, R.id.buttonResultReport);
        ResultReportActivity report = next(main, ResultReportActivity.class);
        loaded(report, R.id.progressbar, "getREBATotalData");
        pickMonth(report, R.id.calendarImageView, 2026, 10);
        TextView totalSo = report.findViewById(R.id.totalSoTextView);
        waitFor("the month's totals", () -> totalSo.getText().toString().equals("4"));
        // `tiles[i]` is checked against `values[i]`, so both arrays must keep the same order.
        int[] tiles = {R.id.noTargetTextView, R.id.noRecongnitionTextView, R.id.recongnitionTextView,
                R.id.addRecongnitionTextView, R.id.finalRecongnitionTextView, R.id.thisMonthPaymentTextView};
        String[] values = {"3", "4", "25", "3", "28", "4,500"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(values[i], ((TextView) report.findViewById(tiles[i])).getText().toString());
        }

        // The total tile's detail reads "Total 4 cases" while the others show bare numbers. The
        // payment detail shows its figure in `sumTextView` instead.
        detail(report, R.id.totalSoButton, R.id.totalSumTextView, "Total 4 cases");
        detail(report, R.id.noTargetButton, R.id.totalSumTextView, "3");
        detail(report, R.id.noRecongnitionButton, R.id.totalSumTextView, "4");
        detail(report, R.id.recongnitionButton, R.id.totalSumTextView, "25");
        detail(report, R.id.addRecongnitionButton, R.id.totalSumTextView, "3");
        detail(report, R.id.thisMonthPaymentLayout, R.id.sumTextView, "4,500");
        JsonArray payment = server.tables.get("rebaPayAmt");
        // The fourth payment row is replaced with one whose C05 is empty. The detail then lists 3
        // rows.
        payment.set(3, row("CHNL_ID", "C001", "BASE_YM", "202610", "GBN", "_5_", "ORD", "5", "C05", ""));
        // Dropping the record from the earlier payment detail makes `loaded` wait for the new
        // request instead of passing at once.
        server.lastRequests.remove("getREBAMonthCmonPayAmtData");
        click(report, R.id.thisMonthPaymentLayout);
        SalesManageDetailActivity noTotal = next(report, SalesManageDetailActivity.class);
        loaded(noTotal, R.id.progressbar, "getREBAMonthCmonPayAmtData");
        assertEquals(3, ((ListView) noTotal.findViewById(R.id.listView)).getAdapter().getCount());
        // Blanking September in the first year row leaves one group with one child.
        server.tables.get("rebaYearPay").get(0).getAsJsonObject().addProperty("MON09", "");
        click(report, R.id.thisYearReportButton);
        SalesManageDetailActivity year = next(report, SalesManageDetailActivity.class);
        ExpandableListView groups = year.findViewById(R.id.listView);
        waitFor("the year's rows", () -> groups.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(1, groups.getExpandableListAdapter().getChildrenCount(0));

        click(report, R.id.guideImageView);
        ResultReportGuideDialog guide = dialog(report, ResultReportGuideDialog.class);
        guide.getView().findViewById(R.id.cancelButton).performClick();
        // Running the looper lets the dismissal complete before `isAdded` is checked.
        idle();
        assertFalse(guide.isAdded());

        pickMonth(report, R.id.calendarImageView, 2026, 9);
        waitFor("September's own totals", () -> totalSo.getText().toString().equals("0"));
        // September's payment tile is expected empty, not left showing October's 4,500.
        assertEquals("", ((TextView) report.findViewById(R.id.thisMonthPaymentTextView)).getText().toString());
    }

    @Test
    public void monthPickerShowsDecemberAsMonth12OfItsYear() {
        MainActivity main = login("dms01", "dms01pass");
        click(main, R.id.buttonResultReport);
        ResultReportActivity report = next(main, ResultReportActivity.class);
        loaded(report, R.id.progressbar, "getREBATotalData");
        pickMonth(report, R.id.calendarImageView, 2026, 12);
        waitFor("December's totals", () -> "202612".equals(server.lastRequests.get("getREBATotalData").get("BASE_YM")));
        click(report, R.id.calendarImageView);
        View picker = dialog(report, DmsMonthPickerDialog.class).getView();
        assertEquals("12 mo.", ((TextView) picker.findViewById(R.id.monthTitleText)).getText().toString());
        assertEquals("2026", ((TextView) picker.findViewById(R.id.yearTitleText)).getText().toString());
    }

    @Test
    public void rebateApplicationNeedsAPhotoAndShowsTheNewState() throws IOException {
        // The row object is kept and checked again at the end. It sees the app's write because the
        // lookup returns the table's own object.
        JsonObject wrong = rebateSerial("7002");
        wrong.addProperty("SALE_YMD", LocalDate.now().minusDays(7).format(DateTimeFormatter.BASIC_ISO_DATE));
        Gallery.picture = barcode("351000000000102");
        // The authority "media" matches the content URI returned below, so the app's resolver
        // calls reach `Gallery`.
        Robolectric.setupContentProvider(Gallery.class, "media");

        RebateActivity rebates = menu(login("dms01", "dms01pass"), R.string.common_menu_rebate, RebateActivity.class);
        loaded(rebates, R.id.progressBar, "getSaleRebaList");
        pickMonth(rebates, R.id.rebateListStartDate, 2026, 10);
        pickMonth(rebates, R.id.rebateListEndDate, 2026, 10);
        click(rebates, R.id.rebateListSearchButton);
        TextView count = rebates.findViewById(R.id.rebateListCountTextView);
        waitFor("the rebate row", () -> count.getText().toString().equals("1"));
        ListView list = rebates.findViewById(R.id.rebateListListView);
        RebateInfo row = (RebateInfo) list.getAdapter().getItem(0);
        // Sale, nock, ckok and cker quantities are joined with spaces to compare in one assertion.
        assertEquals("3 1 1 1", row.getSaleQty() + " " + row.getNockQty() + " " + row.getCkokQty() + " " + row.getCkerQty());

        list.performItemClick(null, 0, 0);
        RebateDetailActivity detail = next(rebates, RebateDetailActivity.class);
        ListView serials = detail.findViewById(R.id.rebateDetailListView);
        waitFor("the serials", () -> serials.getAdapter().getCount() == 3);
        int found = 0;
        // Scans forward until seq 7002. If it is missing, `getItem` runs past the end and the test
        // fails.
        while (!((RebateSubInfo) serials.getAdapter().getItem(found)).getChnlSaleSeq().equals("7002")) {
            found++;
        }
        // `found` changes inside the loop, so an unchanging copy is needed for the lambdas below.
        int index = found;
        serials.getAdapter().getView(index, null, serials).findViewById(R.id.checkItem).performClick();
        click(detail, R.id.buttonRebateDetailConfirm);
        String noPhoto = detail.getString(R.string.rebate_no_attach);
        // OK only closes the no-attachment warning. The application is not sent.
        dialog(detail, noPhoto).getView().findViewById(R.id.buttonOk).performClick();

        serials.performItemClick(null, index, index);
        View sheet = dialog(detail, RebateDetailDialog.class).getView();
        sheet.findViewById(R.id.rebatePhotoSelectButton).performClick();
        idle();
        ListView sources = dialog(detail, DmsListDialog.class).getView().findViewById(R.id.listView);
        // Position 1 of the source list is expected to open the gallery, as the GET_CONTENT check
        // below shows.
        sources.getAdapter().getView(1, null, sources).performClick();
        idle();
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Hands back a gallery result whose URI `Gallery` answers with the seeded picture.
        shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        idle();
        sheet.findViewById(R.id.buttonOk).performClick();
        idle();
        click(detail, R.id.buttonRebateDetailConfirm);
        confirm(detail);
        dialog(detail, detail.getString(R.string.rebate_apply_success));
        assertEquals("REQ", wrong.get("SO_CHK_REQ_ST").getAsString());
        waitFor("the new state", () -> serials.getAdapter().getCount() == 3
                && "Requested".equals(((RebateSubInfo) serials.getAdapter().getItem(index)).getSoChkReqStNm()));
    }

    @Test
    public void rebateListRestoredWithTheMonthPickerOpenReturnsToTheStart() {
        RebateActivity rebates = menu(login("dms01", "dms01pass"), R.string.common_menu_rebate, RebateActivity.class);
        loaded(rebates, R.id.progressBar, "getSaleRebaList");
        click(rebates, R.id.rebateListStartDate);
        dialog(rebates, DmsMonthPickerDialog.class);
        assertTrue(restored(rebates).isFinishing());
    }

    @Test
    public void salesIncentiveListsAMonthAndShowsBothDetailTabs() {
        CostActivity costs = menu(login("dms01", "dms01pass"), R.string.common_menu_cost_performance, CostActivity.class);
        loaded(costs, R.id.progressBar, "getSalesCostList");
        pickMonth(costs, R.id.costListStartDate, 2026, 10);
        click(costs, R.id.costListSearchButton);
        TextView count = costs.findViewById(R.id.costListCountTextView);
        waitFor("the month's incentives", () -> count.getText().toString().equals("2"));
        assertEquals("3,500.00", ((TextView) costs.findViewById(R.id.tvCustomerRebate)).getText().toString());

        ((ListView) costs.findViewById(R.id.costListListView)).performItemClick(null, 0, 0);
        CostDetailActivity detail = next(costs, CostDetailActivity.class);
        ListView list = detail.findViewById(R.id.costDetailListView);
        waitFor("the customer rebate tab", () -> list.getAdapter().getCount() == 1);
        assertEquals("202610", ((CostDetailInfo.SaleCostSubDtl) list.getAdapter().getItem(0)).getRebaYm());
        click(detail, R.id.buttonBeforeConfirm);
        waitFor("the before-confirm tab", () -> list.getAdapter().getCount() == 1
                && "202609".equals(((CostDetailInfo.SaleCostSubDtl) list.getAdapter().getItem(0)).getRebaYm()));

        click(detail, R.id.costDetailInfoButton);
        View info = dialog(detail, CostDetailDialog.class).getView();
        assertEquals("Autumn sell-out push", ((TextView) info.findViewById(R.id.tvGoodName)).getText().toString());
        assertTrue(restored(detail).isFinishing());
    }

    // ---- helpers ----

    /** The gallery: one picture, with its file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and shared across tests. It must be set before the provider is first queried or
         * opened.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {0, picture.getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file read-only. A missing file throws `FileNotFoundException`.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs every task due on the paused main looper, such as posted clicks, dismissals and
     * delivered results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps OK on the question the screen shows. */
    private static void confirm(FragmentActivity activity) {
        // The looper is run after the tap so that the follow-up work posted by OK happens before
        // the caller goes on.
        dialog(activity, DmsDialog.class).getView().findViewById(R.id.buttonOk).performClick();
        idle();
    }

    /**
     * Does a linear search of the serials table by SERL_NO. It returns the table's own object, so
     * assertions see what the app wrote. A missing serial fails the test with the serial as its
     * message.
     */
    private JsonObject serial(String number) {
        for (JsonElement row : server.tables.get("serials")) {
            if (row.getAsJsonObject().get("SERL_NO").getAsString().equals(number)) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError(number);
    }

    /**
     * Same search over the rebate serials, keyed by CHNL_SALE_SEQ.
     */
    private JsonObject rebateSerial(String seq) {
        for (JsonElement row : server.tables.get("rebateSerials")) {
            if (row.getAsJsonObject().get("CHNL_SALE_SEQ").getAsString().equals(seq)) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError(seq);
    }

    /**
     * Collects every sales row with the given seq into a new array. The array is empty when none
     * match.
     */
    private JsonArray soldIn(String saleSeq) {
        JsonArray lines = new JsonArray();
        for (JsonElement row : server.tables.get("sales")) {
            if (row.getAsJsonObject().get("SALE_SEQ").getAsString().equals(saleSeq)) {
                lines.add(row);
            }
        }
        return lines;
    }

    /** Opens the sales status and searches the seeded month, October 2026. */
    private SalesStatusActivity salesStatus(MainActivity main) {
        click(main, R.id.buttonSalesManage);
        SalesStatusActivity status = next(main, SalesStatusActivity.class);
        loaded(status, R.id.progressbar, "getSalesReportList");
        pickMonth(status, R.id.startDateButton, 2026, 10);
        pickMonth(status, R.id.endDateButton, 2026, 10);
        search(status, "Total sales: 2 units");
        return status;
    }

    /**
     * Waits until the summary equals the expected text exactly. The text also names the wait in a
     * timeout.
     */
    private static void search(SalesStatusActivity status, String summary) {
        click(status, R.id.searchButton);
        TextView text = status.findViewById(R.id.recentlySummaryTextView);
        waitFor(summary, () -> text.getText().toString().equals(summary));
    }

    private static List<Object> rows(SalesStatusActivity status) {
        // The rows are copied into a new list.
        return new java.util.ArrayList<>(items(((PullToRefreshListView) status.findViewById(R.id.listView)).getRefreshableView(), SalesStatusModel.class));
    }

    /** Sets a year and month with the month picker that the view opens. */
    private static void pickMonth(FragmentActivity activity, int id, int year, int month) {
        click(activity, id);
        View picker = dialog(activity, DmsMonthPickerDialog.class).getView();
        TextView monthTitle = picker.findViewById(R.id.monthTitleText);
        waitFor("the month list", monthTitle::isSelected);
        ListView list = picker.findViewById(R.id.listView);
        picker.findViewById(R.id.yearTitleText).performClick();
        list.performItemClick(null, year - 1900, 0);
        monthTitle.performClick();
        list.performItemClick(null, month - 1, 0);
        picker.findViewById(R.id.ok).performClick();
        idle();
    }

    /** Opens a settlement detail and waits for its total. */
    private static void detail(ResultReportActivity report, int tile, int totalId, String total) {
        click(report, tile);
        SalesManageDetailActivity detail = next(report, SalesManageDetailActivity.class);
        TextView text = detail.findViewById(totalId);
        waitFor(total, () -> text.getText().toString().equals(total));
    }

    /** Types a serial (unless scanned) and a price and saves; waits for the list to hold the rows. */
    private static void addSerial(SalesRegistrationActivity registration, String serial, String price, int rows) {
        if (serial != null) {
            ((TextView) registration.findViewById(R.id.etSerial)).setText(serial);
        }
        ((TextView) registration.findViewById(R.id.etPrice)).setText(price);
        click(registration, R.id.buttonSave);
        ListView list = registration.findViewById(R.id.listView);
        waitFor("the serial's row", () -> list.getAdapter().getCount() == rows);
    }

    /** Logs in as dms01 and opens the sales registration, past the scanner it starts with. */
    private SalesRegistrationActivity scannedSalesRegistration() {
        MainActivity main = login("dms01", "dms01pass");
        click(main, R.id.buttonSalesScan);
        SalesRegistrationActivity registration = next(main, SalesRegistrationActivity.class);
        scanner(registration);
        return registration;
    }

    /**
     * Creates the scanner activity that the screen started (the camera takes the picture set) and
     * hands its result back once it has read a barcode.
     */
    private static CaptureActivity scanner(Activity from) {
        Intent[] started = new Intent[1];
        waitFor("the scanner", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(CaptureActivity.class.getName(),
                from.getPackageManager().resolveActivity(started[0], 0).activityInfo.name);
        // The activity is built from a copy of the started intent, not the queued object itself.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, new Intent(started[0])).setup().get();
        // Only a scanner that has finished has read a barcode. Its code and data are then
        // delivered to the screen that started it, and the looper runs them.
        if (scanner.isFinishing()) {
            shadowOf(from).receiveResult(started[0], shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            idle();
        }
        return scanner;
    }

    /** Waits until the screen's first request has been answered. */
    private void loaded(Activity activity, int progress, String command) {
        waitFor(command, () -> server.lastRequests.containsKey(command)
                && activity.findViewById(progress).getVisibility() != View.VISIBLE);
    }
}
