/*
 * Exercises storage and shop transfers, stock status and stock select against the fake server's
 * tables, with dms03 as the user. Each test reaches a list from the left menu, then opens or
 * creates a transfer and drives its scan, confirm and delete buttons. It hands the finished screen
 * back to the list with returnResult before reading rows again. Private helpers read what the
 * adapters hold: document numbers, model groups with quantities, stock counts and the serials a
 * detail shows. Several tests first add rows to server.tables, such as serials tied to another
 * document or extra models, to build the case they check.
 */
package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.common.CommonAutoCompleteTextView;
import com.dratefen.dms.app.model.SearchedStock;
import com.dratefen.dms.app.model.ShopStoInfo;
import com.dratefen.dms.app.model.StockStatusDetailGroupModel;
import com.dratefen.dms.app.model.StockStatusDetailModel;
import com.dratefen.dms.app.model.StockStatusModel;
import com.dratefen.dms.app.model.StorageStoInfo;
import com.dratefen.dms.app.model.StorageStoRegModel;
import com.dratefen.dms.app.model.UserData;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Storage and shop transfers, stock status and stock select, from the left menu. */
public class TransferJobsTest extends AppDriver {

    @Test
    public void transferListSwitchesBetweenDepartureAndDestination() {
        StorageStoListActivity list = menu(dashboard("dms03", "dms03pass"), R.string.common_menu_storage_sto, StorageStoListActivity.class);
        // The result is dropped. The call only waits until the count layout shows, so the first
        // list has loaded before a storage is chosen.
        docNos(list);
        click(list, R.id.storageStoListStorageButton);
        choose(list, "Main warehouse");
        click(list, R.id.storageStoListSearchButton);
        // With the main warehouse matched as departure, three transfers list.
        assertEquals("[RS0001, RS0002, RS0003]", docNos(list).toString());

        // After switching the storage type to destination and searching again, only RS0004 is
        // left, so the same storage is now matched on the other side of the transfer.
        click(list, R.id.storageStoListStorageTypeButton);
        choose(list, list.getString(R.string.store_release_destination_storage));
        click(list, R.id.storageStoListSearchButton);
        assertEquals("[RS0004]", docNos(list).toString());
    }

    @Test
    public void stockSelectAddsTheChosenModelsToANewTransfer() {
        // A release to a shop that is being scanned holds a serial: it is no free stock.
        server.tables.get("docs").add(row("DO_DOC_NO", "RSGI0009", "DO_DOC_DIV", "RSGI", "DO_HNDL_ST", "REQC"));
        // An empty EXUP_ERR_MSG_ID marks the serial as held without an error, and serial ...027 is
        // missing from the expected stock below.
        server.tables.get("docSerials").add(row("DO_DOC_NO", "RSGI0009", "SERL_NO", "351000000000027", "EXUP_ERR_MSG_ID", ""));
        StorageStoRegActivity reg = newTransfer("Online storage");
        click(reg, R.id.storageStoRegAddStockButton);

        StockSelectActivity stock = next(reg, StockSelectActivity.class);
        CommonAutoCompleteTextView search = stock.findViewById(R.id.searchEditText);
        search.setText("G30");
        // The suggestions arrive after the text changes, so the count is polled instead of
        // asserted right after setText.
        waitFor("the suggestions", () -> search.getAdapter().getCount() == 3);
        assertEquals("G300", search.getAdapter().getItem(0));
        // The listener is called directly with only the position, so it picks the first
        // suggestion, G300.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The select-all button showing is the sign that the stock search for G300 has finished.
        waitFor("the stock", () -> stock.findViewById(R.id.stockSelectAllCheckButton).getVisibility() == View.VISIBLE);
        List<String> serials = new ArrayList<>();
        for (SearchedStock row : items(((PullToRefreshListView) stock.findViewById(R.id.resultListView)).getRefreshableView(), SearchedStock.class)) {
            serials.add(row.getSerlNo());
        }
        assertEquals("[351000000000021, 351000000000022, 351000000000026]", serials.toString());
        click(stock, R.id.stockSelectAllCheckButton);
        click(stock, R.id.stockSelectOkButton);
        // OK saves the chosen models and finishes the stock screen. returnResult then passes its
        // result back to the registration screen.
        waitFor("the models saved", stock::isFinishing);
        returnResult(reg, stock);

        // The models string lists each group as model code and quantity, so this expects one unit
        // of each of the two colours.
        waitFor("the models", () -> models(reg).equals("[G300-BK 1, G300-WH 1]"));
    }

    @Test
    public void draftTransferIsSavedWithItsQuantitiesAndSubmitted() {
        StorageStoListActivity list = menu(dashboard("dms03", "dms03pass"), R.string.common_menu_storage_sto, StorageStoListActivity.class);
        StorageStoRegActivity reg = open(list, "RS0001");
        // The draft RS0001 holds a single G300-WH unit before it is changed.
        waitFor("the models", () -> models(reg).equals("[G300-WH 1]"));
        ExpandableListView models = reg.findViewById(R.id.returnRegListView);
        // getGroupView builds a fresh row for group 0, and clicking its increment button raises
        // the quantity from 1 to 2.
        models.getExpandableListAdapter().getGroupView(0, false, null, models).findViewById(R.id.incrementButton).performClick();
        click(reg, R.id.storageStoRegConfirmButton);
        // ok answers the confirm dialog with this message, which submits the draft.
        ok(reg, R.string.return_reg_confirm_save_msg);
        waitFor("the transfer submitted", reg::isFinishing);
        returnResult(list, reg);

        StorageStoInfo info = row(list, "RS0001");
        // After the return, the row reads confirmed with quantity 2: the draft's 1 plus the one
        // increment.
        assertEquals("Quantity confirmed 2", info.getRstoHndlStNm() + " " + info.getReqQty());
    }

    @Test
    public void modelsDeletedFromADraftTransferShowInTheListOnReturn() {
        StorageStoListActivity list = menu(dashboard("dms03", "dms03pass"), R.string.common_menu_storage_sto, StorageStoListActivity.class);
        StorageStoRegActivity reg = open(list, "RS0001");
        waitFor("the models", () -> models(reg).equals("[G300-WH 1]"));
        click(reg, R.id.returnRegAllSelectCheckBox);
        click(reg, R.id.returnRegDeleteButton);
        ok(reg, R.string.good_detail_del_item_msg);
        // Select-all plus delete empties the groups, so models() reads "[]".
        waitFor("the model deleted", () -> models(reg).equals("[]"));
        returnResult(list, reg);
        // The list row shows quantity 0 after the return, so the deletion reaches the list.
        assertEquals("0", row(list, "RS0001").getReqQty());
    }

    /**
     * Waits for the count layout, then collects each row's document number in adapter order. open
     * and row rely on this order to turn a document number into a list position.
     */
    private static List<String> docNos(StorageStoListActivity list) {
        waitFor("the list", () -> list.findViewById(R.id.storageStoListCountLayout).getVisibility() == View.VISIBLE);
        List<String> docNos = new ArrayList<>();
        for (StorageStoInfo row : items(list.findViewById(R.id.storageStoListListView), StorageStoInfo.class)) {
            docNos.add(row.getRstoDocNo());
        }
        return docNos;
    }

    @Test
    public void approvedTransferIsScannedFreedOfFailedSerialsAndIssued() {
        // The open return to the DC holds a serial: the transfer refuses it, as one of another reseller.
        server.tables.get("docSerials").add(row("DO_DOC_NO", "RRGI0001", "SERL_NO", "351000000000002", "EXUP_ERR_MSG_ID", ""));
        // The serial added above sits in the open return RRGI0001, so scanning it in this transfer
        // has to fail.
        StorageStoListActivity list = menu(dashboard("dms03", "dms03pass"), R.string.common_menu_storage_sto, StorageStoListActivity.class);
        StorageStoRegActivity reg = open(list, "RS0002");
        // Waiting for the scan button means the approved transfer has loaded.
        waitFor("the approved transfer", () -> reg.findViewById(R.id.returnRegScanButton).getVisibility() == View.VISIBLE);
        click(reg, R.id.returnRegScanButton);
        ScanResultActivity result = scan(reg, "351000000000001", "351000000000002", "351000000000005");
        // Three scans give one success and two failures, one of the failures being the serial held
        // by RRGI0001.
        assertEquals("1 2", ((TextView) result.findViewById(R.id.scanResultSuccessCount)).getText() + " "
                + ((TextView) result.findViewById(R.id.scanResultFailCount)).getText());
        click(result, R.id.scanResultConfirmButton);
        returnResult(reg, result);
        // The registration screen reports the saved scan with a toast, which is polled for.
        waitFor("the scan confirmed", () -> reg.getString(R.string.return_reg_save_success_msg).equals(toast()));
        returnResult(list, reg);

        StorageStoRegActivity scanned = open(list, "RS0002");
        // Reopened, the transfer shows its scanned serials under one G100-BK group.
        waitFor("the serials", () -> models(scanned).equals("[G100-BK 1]"));
        click(scanned, R.id.storageStoRegConfirmButton);
        // Confirming is refused with a toast while a failed serial remains in the transfer.
        assertEquals(scanned.getString(R.string.store_release_exist_fail_serial_msg), toast());
        // Fail-select marks the failed serials, and delete then removes them once its dialog is
        // confirmed.
        click(scanned, R.id.returnRegFailSelectButton);
        click(scanned, R.id.returnRegDeleteButton);
        ok(scanned, R.string.good_detail_del_item_msg);
        waitFor("the failed serial deleted", () -> scanned.getString(R.string.store_release_delete_success_msg).equals(toast()));
        ExpandableListAdapter serials = ((ExpandableListView) scanned.findViewById(R.id.returnRegListView)).getExpandableListAdapter();
        // The group count and the child count are both polled because the adapter only changes
        // after the delete completes. One group with one serial is expected to remain.
        waitFor("the list without it", () -> serials.getGroupCount() == 1 && serials.getChildrenCount(0) == 1);
        click(scanned, R.id.storageStoRegConfirmButton);
        ok(scanned, R.string.store_release_gi_confirm_msg);
        waitFor("the goods issued", scanned::isFinishing);
        returnResult(list, scanned);
        // The goods issue leaves the row at quantity 1, the one serial that remained after the
        // failed one was deleted.
        assertEquals("Goods issued 1", row(list, "RS0002").getRstoHndlStNm() + " " + row(list, "RS0002").getReqQty());
    }

    @Test
    public void receivingStorageApprovesSerialsAndOnlyTheApprovedOnesMove() {
        StorageStoListActivity list = menu(dashboard("dms03", "dms03pass"), R.string.common_menu_storage_sto, StorageStoListActivity.class);
        // RS0004 is bound for the user's storage and carries two issued serials, one per row of
        // the plain list.
        StorageStoRegActivity reg = open(list, "RS0004");
        ListView serials = reg.findViewById(R.id.storageStoRegListView);
        waitFor("the issued serials", () -> serials.getAdapter().getCount() == 2);
        // getView builds the row for position 0, and its checkbox click selects that serial for
        // approval.
        serials.getAdapter().getView(0, null, serials).findViewById(R.id.serialCheckbox).performClick();
        click(reg, R.id.storageStoRegSerialConfirmButton);
        // Approval shows in the row's model as StoGrYn "Y". The second serial is then rejected the
        // same way and reads "N".
        waitFor("the approval", () -> "Y".equals(((StorageStoRegModel) serials.getAdapter().getItem(0)).getStoGrYn()));
        serials.getAdapter().getView(1, null, serials).findViewById(R.id.serialCheckbox).performClick();
        click(reg, R.id.storageStoRegSerialRejectButton);
        waitFor("the rejection", () -> "N".equals(((StorageStoRegModel) serials.getAdapter().getItem(1)).getStoGrYn()));
        click(reg, R.id.storageStoRegConfirmButton);
        ok(reg, R.string.store_release_gr_confirm_msg);
        waitFor("the receipt", reg::isFinishing);
        returnResult(list, reg);
        // The receipt completes the transfer even though one of its serials was rejected.
        assertEquals("Completed", row(list, "RS0004").getRstoHndlStNm());

        StockStatusActivity stock = menu(list, R.string.sales_stock_status, StockStatusActivity.class);
        // The G200-BK entry only serves as a sign that the stock list has loaded.
        waitFor("the stock", () -> stockCounts(stock).contains("G200-BK 2"));
        // G100-BK reads 3 where the untouched stock in the paging test shows 2, one more for the
        // approved serial.
        assertEquals("[G100-BK 3, G100-WH 2, G200-BK 2, G200-WH 2, G300-BK 2, G300-WH 2]", stockCounts(stock));
    }

    @Test
    public void stockStatusIsPagedSearchedAndItsDetailSplitsFreeFromTiedUpSerials() {
        // Adds 120 one-serial models to the six base models of two units each.
        StockStatusActivity stock = stockStatusOverOnePage();
        TextView summary = stock.findViewById(R.id.recentlySummaryText);
        // The summary sums the quantities of the loaded rows. The first page of 120 rows is the 6
        // base rows at 2 each (12) plus 114 new rows at 1 each (114), which gives 126.
        waitFor("the first page", () -> summary.getText().toString().equals(String.format(stock.getString(R.string.sales_desc_total_stock_count), "126")));
        assertTrue(stockCounts(stock).startsWith("[G100-BK 2, G100-WH 2, G200-BK 2, G200-WH 2, G300-BK 2, G300-WH 2, "));
        PullToRefreshListView pages = stock.findViewById(R.id.listView);
        pages.setRefreshing(false);
        // Setting refreshing off and then completing the refresh fires the list's pull from the
        // end, which loads the next page.
        pages.onRefreshComplete();
        // The second page adds the last 6 new rows: 126 + 6 = 132 units.
        waitFor("the second page", () -> summary.getText().toString().equals(String.format(stock.getString(R.string.sales_desc_total_stock_count), "132")));
        // 120 + 6 = 126 rows in all.
        assertEquals(126, items(pages.getRefreshableView(), StockStatusModel.class).size());
        // The return to the DC whose serials are being scanned holds one.
        server.tables.get("docSerials").add(row("DO_DOC_NO", "RRGI0001", "SERL_NO", "351000000000012", "EXUP_ERR_MSG_ID", ""));
        // The G900 model is built from the stored G200-BK model row, with its code and group
        // replaced.
        JsonObject model = server.kept("models", "MODL_CD", "G200-BK");
        model.addProperty("MODL_CD", "G900-BK");
        model.addProperty("MODL_GR", "G900");
        server.tables.get("models").add(model);
        for (String serial : new String[] {"353000000000001", "353000000000002"}) {
            // Two free G900-BK serials: in branch W001, with no shop and not sold.
            server.tables.get("serials").add(row("SERL_NO", serial, "MODL_CD", "G900-BK", "MODL_GR", "G900", "CHNL_ID", "C001",
                    "BRNC_ID", "W001", "SHOP_ID", "", "SALE_YN", "N"));
        }
        ((TextView) stock.findViewById(R.id.searchEditText)).setText("G200");
        click(stock, R.id.searchButton);
        // The search narrows the rows to the G200 models.
        waitFor("the search", () -> stockCounts(stock).equals("[G200-BK 2, G200-WH 2]"));

        ListView rows = ((PullToRefreshListView) stock.findViewById(R.id.listView)).getRefreshableView();
        // The ListView counts header views before the adapter rows, so the first data row sits at
        // the header count.
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(null, first, rows.getAdapter().getItemId(first));
        SalesManageDetailActivity detail = next(stock, SalesManageDetailActivity.class);
        waitFor("the detail", () -> "2".equals(((TextView) detail.findViewById(R.id.totalStockTextView)).getText().toString()));
        // Both G200-BK serials are tied up: 0 usable and 2 not, out of a total of 2.
        assertEquals("0 2", ((TextView) detail.findViewById(R.id.possibleStockTextView)).getText() + " "
                + ((TextView) detail.findViewById(R.id.impossibleStockTextView)).getText());
        // The tab shown first lists no serial, which matches the 0 usable.
        assertEquals("[]", shownSerials(detail));
        click(detail, R.id.allTabButton);
        waitFor("all serials", () -> shownSerials(detail).equals("[351000000000011, 351000000000012]"));
        click(detail, R.id.impossibleTabButton);
        ExpandableListView tied = detail.findViewById(R.id.expandableListView);
        waitFor("the tied-up serials", () -> tied.getExpandableListAdapter().getGroupCount() == 2);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            groups.add(((StockStatusDetailGroupModel) tied.getExpandableListAdapter().getGroup(i)).getGubunNm() + " "
                    + ((StockStatusDetailModel) tied.getExpandableListAdapter().getChild(i, 0)).getSerlNo());
        }
        // The tied-up tab groups serials by what holds them. 011 is held by a storage transfer and
        // 012 by the return added above.
        assertEquals("[Storage transfer 351000000000011, Return to DC 351000000000012]", groups.toString());

        // A model with no tied-up serials: its All tab showed the empty view under the list.
        ((TextView) stock.findViewById(R.id.searchEditText)).setText("G900");
        click(stock, R.id.searchButton);
        waitFor("the search", () -> stockCounts(stock).equals("[G900-BK 2]"));
        rows.performItemClick(null, first, rows.getAdapter().getItemId(first));
        SalesManageDetailActivity free = next(stock, SalesManageDetailActivity.class);
        click(free, R.id.allTabButton);
        waitFor("all serials", () -> shownSerials(free).equals("[353000000000001, 353000000000002]"));
        // With serials shown on the All tab, the empty view must stay gone.
        assertEquals(View.GONE, free.findViewById(R.id.emptyLayout).getVisibility());
    }

    @Test
    public void stockStatusPagesAgainOnReturnAndShowsOnlyTheLatestSearch() {
        StockStatusActivity stock = stockStatusOverOnePage();
        PullToRefreshListView pages = stock.findViewById(R.id.listView);
        // The first page holds 120 rows.
        waitFor("the first page", () -> items(pages.getRefreshableView(), StockStatusModel.class).size() == 120);
        pages.setRefreshing(false);
        pages.onRefreshComplete();
        // The second pull adds the remaining 6 rows.
        waitFor("the second page", () -> items(pages.getRefreshableView(), StockStatusModel.class).size() == 126);
        pages.setRefreshing(false);
        pages.onRefreshComplete();
        // A third pull finds nothing more, and the list stops offering pulls.
        assertEquals(Mode.DISABLED, pages.getMode());
        // Back from a detail: the list starts again at its first page and can be pulled on.
        stock.onResume();
        // onResume reloads from the first page, back to 120 rows, and pulling from the end is
        // allowed again.
        waitFor("the first page again", () -> items(pages.getRefreshableView(), StockStatusModel.class).size() == 120);
        assertEquals(Mode.PULL_FROM_END, pages.getMode());

        // A second search made while the first one loads: only its rows show.
        ((TextView) stock.findViewById(R.id.searchEditText)).setText("G100");
        // The G100 search is started with performClick alone, so it is still in flight when the
        // G200 search follows.
        stock.findViewById(R.id.searchButton).performClick();
        ((TextView) stock.findViewById(R.id.searchEditText)).setText("G200");
        click(stock, R.id.searchButton);
        waitFor("the second search", () -> stockCounts(stock).contains("G200"));
        // No G100 row from the earlier answer is mixed into the latest search's rows.
        assertEquals("[G200-BK 2, G200-WH 2]", stockCounts(stock));
    }

    @Test
    public void shopTransferIsScannedFreedOfFailedSerialsAndMovesTheStock() {
        ShopStoListActivity list = menu(dashboard("dms03", "dms03pass"), R.string.common_menu_shop_sto, ShopStoListActivity.class);
        // A departure in a branch without destination shops: the previous destination was kept.
        UserData.getInstance().getInitData().getCurrentRole().shopList.get(1).dcReslBrncId = "B009";
        click(list, R.id.shopStoListRegButton);
        ShopStoRegActivity reg = next(list, ShopStoRegActivity.class);
        TextView destination = reg.findViewById(R.id.shopStoRegDesShopButton);
        // The departure chosen by default has a destination shop that is filled in at once.
        waitFor("the destination", () -> destination.getText().toString().equals("Pudong Shop"));
        click(reg, R.id.shopStoRegDeptShopButton);
        choose(reg, "Pudong Shop");
        // Choosing that same shop as departure leaves no destination, and the button shows the
        // no-shop text.
        waitFor("no destination", () -> destination.getText().toString().equals(reg.getString(R.string.store_release_no_exist_shop)));
        click(reg, R.id.shopStoRegDeptShopButton);
        choose(reg, "Nanjing Road Shop");
        // Choosing the other shop as departure brings the destination back and leaves the button
        // enabled.
        waitFor("the destination", () -> destination.getText().toString().equals("Pudong Shop"));
        assertTrue(destination.isEnabled());
        click(reg, R.id.shopStoRegScanButton);
        // Of the two scans, only ...004 ends up moved, as the shop assert below shows, so ...001
        // is the one that fails.
        ScanResultActivity result = scan(reg, "351000000000004", "351000000000001");
        click(result, R.id.scanResultConfirmButton);
        returnResult(reg, result);

        ListView serials = reg.findViewById(R.id.shopStoRegListView);
        waitFor("the serials", () -> serials.getAdapter().getCount() == 2);
        click(reg, R.id.shopStoRegConfirmButton);
        // As with storage transfers, confirming is refused while a failed serial remains.
        assertEquals(reg.getString(R.string.store_release_exist_fail_serial_msg), toast());
        click(reg, R.id.shopStoRegFailSelectButton);
        click(reg, R.id.shopStoRegDeleteButton);
        ok(reg, R.string.good_detail_del_item_msg);
        // Deleting the failed serial leaves one row.
        waitFor("the failed serial deleted", () -> serials.getAdapter().getCount() == 1);
        click(reg, R.id.shopStoRegConfirmButton);
        ok(reg, R.string.store_release_final_confirm_msg);
        waitFor("the transfer completed", reg::isFinishing);
        returnResult(list, reg);

        waitFor("the list", () -> list.findViewById(R.id.shopStoListCountLayout).getVisibility() == View.VISIBLE);
        // The first list row is the transfer just completed, with quantity 1 for the one serial
        // left.
        ShopStoInfo row = items(list.findViewById(R.id.shopStoListListView), ShopStoInfo.class).get(0);
        assertEquals("Completed Pudong Shop 1", row.getSstoHndlStNm() + " " + row.getToShopNm() + " " + row.getReqQty());
        // The server's stored serial row shows the move: its SHOP_ID is now S002.
        assertEquals("S002", server.kept("serials", "SERL_NO", "351000000000004").get("SHOP_ID").getAsString());
    }

    @Test
    public void transferBetweenStoragesOfOneKindMustArriveInTheUsersStorageAndIsScannedThere() {
        StorageStoRegActivity reg = newTransfer("North warehouse");
        // Choosing North warehouse as the destination, with Main as departure, clears the
        // departure back to its prompt.
        assertEquals(reg.getString(R.string.store_release_select_dept_storage),
                ((TextView) reg.findViewById(R.id.storageStoRegDeptStorageButton)).getText().toString());
        click(reg, R.id.storageStoRegDeptStorageButton);
        // North to Main is accepted because the transfer now arrives in the user's storage.
        choose(reg, "North warehouse");
        click(reg, R.id.storageStoRegDesStorageButton);
        choose(reg, "Main warehouse");
        click(reg, R.id.storageStoRegScanButton);
        ScanResultActivity result = scan(reg, "351000000000003");
        click(result, R.id.scanResultConfirmButton);
        returnResult(reg, result);

        ListView serials = reg.findViewById(R.id.storageStoRegListView);
        waitFor("the serial", () -> serials.getAdapter().getCount() == 1);
        click(reg, R.id.storageStoRegConfirmButton);
        ok(reg, R.string.store_release_final_confirm_msg);
        waitFor("the transfer completed", reg::isFinishing);
        // After completion the scanned serial's branch is W001, the branch the test's stock rows
        // use for dms03.
        assertEquals("W001", server.kept("serials", "SERL_NO", "351000000000003").get("BRNC_ID").getAsString());
    }

    /** Opens the transfer's row of the list. */
    private static StorageStoRegActivity open(StorageStoListActivity list, String docNo) {
        // The document must be listed: otherwise indexOf gives -1 and no row exists at that
        // position.
        ListView rows = list.findViewById(R.id.storageStoListListView);
        int position = docNos(list).indexOf(docNo);
        // The adapter builds the row view, which is passed to performItemClick with the position
        // used as both position and id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        return next(list, StorageStoRegActivity.class);
    }

    /** The transfer's row of the list. */
    private static StorageStoInfo row(StorageStoListActivity list, String docNo) {
        ListView rows = list.findViewById(R.id.storageStoListListView);
        // The StorageStoInfo is taken straight from the adapter at the document's position, so it
        // holds the data behind the row, not the drawn text.
        return (StorageStoInfo) rows.getAdapter().getItem(docNos(list).indexOf(docNo));
    }

    /** The model groups of a transfer with their quantities. */
    private static String models(StorageStoRegActivity reg) {
        // Groups are read from the adapter as StorageStoRegModel, code then requested quantity. An
        // empty adapter gives "[]".
        ExpandableListAdapter groups = ((ExpandableListView) reg.findViewById(R.id.returnRegListView)).getExpandableListAdapter();
        List<String> models = new ArrayList<>();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            StorageStoRegModel model = (StorageStoRegModel) groups.getGroup(i);
            models.add(model.getModlCd() + " " + model.getRbrnReqQty());
        }
        return models.toString();
    }

    /** Opens a new transfer from the Main warehouse to the given storage, as dms03. */
    private StorageStoRegActivity newTransfer(String destination) {
        // The departure is always Main warehouse, and only the destination varies between callers.
        StorageStoListActivity list = menu(dashboard("dms03", "dms03pass"), R.string.common_menu_storage_sto, StorageStoListActivity.class);
        click(list, R.id.storageStoListRegButton);
        StorageStoRegActivity reg = next(list, StorageStoRegActivity.class);
        click(reg, R.id.storageStoRegDeptStorageButton);
        choose(reg, "Main warehouse");
        click(reg, R.id.storageStoRegDesStorageButton);
        choose(reg, destination);
        return reg;
    }

    /** The stock status rows: model and quantity. */
    /** Stock status for dms03 after 120 more models, one serial each, so the list runs past its first page. */
    private StockStatusActivity stockStatusOverOnePage() {
        // Serials run from 352000000000001 to 352000000000120 and models from P1001 to P1120, each
        // with one unsold serial in W001 and no shop.
        for (int i = 1; i <= 120; i++) {
            server.tables.get("serials").add(row("SERL_NO", String.valueOf(352000000000000L + i), "MODL_CD", "P" + (1000 + i),
                    "MODL_GR", "P", "CHNL_ID", "C001", "BRNC_ID", "W001", "SHOP_ID", "", "SALE_YN", "N"));
        }
        return menu(dashboard("dms03", "dms03pass"), R.string.sales_stock_status, StockStatusActivity.class);
    }

    /**
     * Lists each loaded stock row as model code and quantity, in list order, as one string that
     * tests compare whole or by prefix.
     */
    private static String stockCounts(StockStatusActivity stock) {
        List<String> counts = new ArrayList<>();
        for (StockStatusModel row : items(((PullToRefreshListView) stock.findViewById(R.id.listView)).getRefreshableView(), StockStatusModel.class)) {
            counts.add(row.getModlCd() + " " + row.getiQty());
        }
        return counts.toString();
    }

    /** The serials the stock detail's list shows. */
    private static String shownSerials(SalesManageDetailActivity detail) {
        // A row counts only when its layout is visible: row views can hide their layout, and those
        // rows are skipped, so the adapter count alone could be higher.
        ListView list = detail.findViewById(R.id.listView);
        List<String> serials = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.layout).getVisibility() == View.VISIBLE) {
                serials.add(((TextView) row.findViewById(R.id.serialTextView)).getText().toString());
            }
        }
        return serials.toString();
    }
}
