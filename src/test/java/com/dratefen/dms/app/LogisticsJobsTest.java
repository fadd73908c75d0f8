/*
 * Drives the app's stock movement screens end to end through AppDriver. Each test opens a screen
 * from the dashboard, taps its buttons, scans or keys serials, and then checks what the screens
 * show and the requests the backend server recorded in server.lastRequests. Some tests first
 * change server.tables or stop the server to set up their case. The helpers at the end find list
 * rows by the text their views show, so rows are matched by what a user would read. Many steps go
 * through waitFor because the screens load their data asynchronously.
 */
package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.StoreReleaseDetailDialog;
import com.dratefen.dms.app.model.UserData;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.time.Duration;


/** The in/out jobs: incoming stock, returns to the DC, releases to shops, shop returns and serial scanning. */
public class LogisticsJobsTest extends AppDriver {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void incomingStockIsScannedCheckedAndConfirmed() throws Exception {
        StoreListActivity list = storeList();
        tapRow(list, R.id.storeListListView, "RPGR0001");
        StoreDetailActivity detail = next(list, StoreDetailActivity.class);
        ListView serials = detail.findViewById(R.id.storeDetailListView);
        // Document RPGR0001 starts with three serials, and every later row count is measured from
        // that.
        waitFor("the document's serials", () -> serials.getAdapter().getCount() == 3);
        click(detail, R.id.storeDetailInfoButton);
        StoreReleaseDetailDialog info = dialog(detail, StoreReleaseDetailDialog.class);
        assertTrue(texts(info.getView()).contains("RPO0001"));
        info.dismiss();

        // The camera gets a picture of one of the document's serials, and the scan adds a serial
        // that is not on it, so the result counts one success and one failure.
        picture("351000000000101");
        click(detail, R.id.storeDetailScanButton);
        ScanResultActivity result = scan(detail, "351000000000999");
        assertEquals("1 1", text(result, R.id.scanResultSuccessCount) + " " + text(result, R.id.scanResultFailCount));
        click(result, R.id.scanResultConfirmButton);
        returnResult(detail, result);
        // The failed serial is listed as well, so the document shows 3 + 1 = 4 rows until that row
        // is deleted.
        waitFor("the failed row", () -> serials.getAdapter().getCount() == 4);

        // Confirming while a failed row is still listed is refused with a toast; selecting the
        // failed rows and deleting them brings the count back to three.
        click(detail, R.id.storeDetailConfirmButton);
        assertEquals(detail.getString(R.string.store_release_exist_fail_serial_msg), toast());
        click(detail, R.id.storeDetailFailSelectButton);
        click(detail, R.id.storeDetailDeleteButton);
        waitFor("the failed row deleted", () -> serials.getAdapter().getCount() == 3);
        // After all rows are set arrived, row 2 is switched to not arrived, and confirming then
        // needs a return reason on that row before it goes through.
        click(detail, R.id.storeDetailSetAllArriveButton);
        serials.getAdapter().getView(2, null, serials).findViewById(R.id.serialArriveButton).performClick();
        choose(detail, detail.getString(R.string.store_detail_not_arrived));
        click(detail, R.id.storeDetailConfirmButton);
        assertEquals(detail.getString(R.string.store_detail_no_select_reason_msg), toast());
        serials.getAdapter().getView(2, null, serials).findViewById(R.id.serialReturnReason).performClick();
        choose(detail, "Damaged");
        click(detail, R.id.storeDetailConfirmButton);
        ok(detail, R.string.store_detail_final_confirm_msg);
        waitFor("the confirmation", detail::isFinishing);
        returnResult(list, detail);
        // Of the three serials, two were received and one returned, and the list row ends with
        // those figures.
        waitFor("the document arrived", () -> rowText(list, R.id.storeListListView, "RPGR0001").startsWith("Arrived|"));
        assertTrue(rowText(list, R.id.storeListListView, "RPGR0001").endsWith("|Received|2|Returned|1|"));
    }

    @Test
    public void storeListRestoredWithItsChoiceDialogOpenReturnsToTheStart() {
        StoreListActivity list = storeList();
        click(list, R.id.prodChnlButton);
        dialog(list, DmsChoiceDialog.class);
        // restored rebuilds the activity, and these tests expect the rebuilt screen to be
        // finishing when a dialog was open at the time.
        assertTrue(restored(list).isFinishing());
    }

    @Test
    public void storeDetailRestoredWithItsInfoDialogOpenReturnsToTheStart() {
        StoreDetailActivity detail = storeDetail();
        click(detail, R.id.storeDetailInfoButton);
        dialog(detail, StoreReleaseDetailDialog.class);
        assertTrue(restored(detail).isFinishing());
    }

    @Test
    public void releaseListRestoredWithItsListDialogOpenReturnsToTheStart() {
        ReleaseListActivity list = releaseList();
        click(list, R.id.releaseListShopTypeButton);
        dialog(list, DmsListDialog.class);
        assertTrue(restored(list).isFinishing());
    }

    @Test
    public void releaseToShopIsRegisteredScannedAndConfirmed() {
        ReleaseListActivity list = releaseList();
        click(list, R.id.releaseListShopTypeButton);
        // The shop type dialog offers three types.
        assertEquals(3, dialog(list, DmsListDialog.class).getData().size());
        click(list, R.id.releaseListRegButton);
        ReleaseRegActivity reg = next(list, ReleaseRegActivity.class);
        // A new release starts with the shop Nanjing Road Shop already chosen.
        assertEquals("Nanjing Road Shop", text(reg, R.id.releaseRegShopButton));
        click(reg, R.id.releaseRegScanButton);
        // Another warehouse's serial and one on an open transfer (RS0003) are refused.
        ScanResultActivity result = scan(reg, "351000000000001", "351000000000003", "351000000000011");
        // One of the three serials passes and two fail, and all three are listed.
        assertEquals("1 2", text(result, R.id.scanResultSuccessCount) + " " + text(result, R.id.scanResultFailCount));
        click(result, R.id.scanResultConfirmButton);
        returnResult(reg, result);
        ListView serials = reg.findViewById(R.id.releaseRegListView);
        waitFor("the serials", () -> serials.getAdapter().getCount() == 3);

        click(reg, R.id.releaseRegFailSelectButton);
        click(reg, R.id.releaseRegDeleteButton);
        // Deleting the failed rows asks for confirmation first and then leaves a single row.
        ok(reg, R.string.good_detail_del_item_msg);
        waitFor("the failed serials deleted", () -> serials.getAdapter().getCount() == 1);
        click(reg, R.id.releaseRegAddStockButton);
        StockSelectActivity stock = takeAllStock(reg, "G100-BK");
        waitFor("the serials checked", stock::isFinishing);
        returnResult(reg, stock);
        waitFor("the added serial", () -> serials.getAdapter().getCount() == 2);
        // The serial check request carries only the serial taken from stock, not the one already
        // listed, and the list grows to two rows.
        assertEquals("[{\"SERL_NO\":\"351000000000002\"}]", server.lastRequests.get("checkDOSerialList").get("INPUT_LIST"));
        click(reg, R.id.releaseRegConfirmButton);
        ok(reg, R.string.store_release_final_confirm_msg);
        waitFor("the confirmation", reg::isFinishing);
        returnResult(list, reg);
        // rowText gives "" while no row matches, so this wait keeps polling until the row reads
        // Confirmed.
        waitFor("the confirmed release", () -> rowText(list, R.id.releaseListListView, "RSGI0001").contains("Confirmed|"));
    }

    /** A failed release search ends its spinner, which blocked registering a new release. */
    @Test
    public void failedReleaseSearchShowsTheEmptyListAndLetsARegistrationStart() {
        ReleaseListActivity list = releaseList();
        // With the server stopped the search fails, and its error dialog is dismissed before the
        // empty layout and the registration button are checked.
        server.stop();
        click(list, R.id.releaseListSearchButton);
        dialog(list, DmsDialog.class).getView().findViewById(R.id.buttonOk).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.releaseListEmptyLayout).getVisibility());
        click(list, R.id.releaseListRegButton);
        // The registration screen starts at once, with no search still running to hold it back.
        assertEquals(ReleaseRegActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopReturnIsRegisteredWithItsReasonScannedAndConfirmed() {
        MainActivity main = dashboard();
        ShopReturnListActivity list = menu(main, R.string.common_menu_shop_return_status, ShopReturnListActivity.class);
        click(list, R.id.shopReturnListRegButton);
        ShopReturnRegActivity reg = next(list, ShopReturnRegActivity.class);
        click(reg, R.id.shopReturnRegReasonButton);
        // The reason is chosen before scanning, and the confirmation later sends it as MEMO_TXT of
        // setRRGRData.
        choose(reg, "Damaged");
        click(reg, R.id.shopReturnRegScanButton);
        ScanResultActivity result = scan(reg, "351000000000004", "351000000000009");
        assertEquals("2", text(result, R.id.scanResultSuccessCount));
        click(result, R.id.scanResultConfirmButton);
        returnResult(reg, result);
        ListView serials = reg.findViewById(R.id.shopReturnRegListView);
        waitFor("the serials", () -> serials.getAdapter().getCount() == 2);

        // Tapping the second row selects it for the delete button, which then removes only that
        // row after confirmation.
        serials.getAdapter().getView(1, null, serials).performClick();
        click(reg, R.id.shopReturnRegDeleteButton);
        ok(reg, R.string.good_detail_del_item_msg);
        waitFor("the serial deleted", () -> serials.getAdapter().getCount() == 1);
        click(reg, R.id.shopReturnRegConfirmButton);
        ok(reg, R.string.store_release_final_confirm_msg);
        waitFor("the confirmation", reg::isFinishing);
        returnResult(list, reg);
        assertEquals("Damaged", server.lastRequests.get("setRRGRData").get("MEMO_TXT"));
        waitFor("the confirmed return", () -> rowText(list, R.id.shopReturnListListView, "RRGR0001").contains("Confirmed|"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void returnToTheDcIsRegisteredWithItsPhotoAndModels() throws Exception {
        // Adds the DC D003 with no storages, so choosing it leaves the storage button disabled;
        // choosing Beijing DC fills in its storage, Beijing DC main.
        server.tables.get("dcList").add(row("CODE_CD", "D003", "CODE_NM", "Xi'an DC", "REP_PROD_DIST_CHNL_TP", "10", "ORD_BY", "3"));
        ReturnListActivity list = menu(dashboard(), R.string.common_menu_return_status, ReturnListActivity.class);
        click(list, R.id.returnListRegButton);
        ReturnRegActivity reg = next(list, ReturnRegActivity.class);
        // A DC without storages was not shown.
        click(reg, R.id.returnRegDcButton);
        choose(reg, "Xi'an DC");
        assertEquals("Xi'an DC", text(reg, R.id.returnRegDcButton));
        assertFalse(reg.findViewById(R.id.returnRegDcStorageButton).isEnabled());
        click(reg, R.id.returnRegDcButton);
        choose(reg, "Beijing DC");
        assertEquals("Beijing DC main", text(reg, R.id.returnRegDcStorageButton));
        ((TextView) reg.findViewById(R.id.returnRegMemoEditText)).setText("Screens cracked");

        click(reg, R.id.returnRegPhotoSelectButton);
        DmsListDialog photos = dialog(reg, DmsListDialog.class);
        ListView choices = photos.getView().findViewById(R.id.listView);
        // Item 1 of the photo dialog picks from the gallery. The test registers a 40 by 30 PNG
        // under a content URI and hands that URI back as the gallery's result, so the screen reads
        // the picture through its content resolver.
        choices.getAdapter().getView(1, null, choices).performClick();
        Intent gallery = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(reg.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888))));
        shadowOf(reg).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));

        click(reg, R.id.returnRegStockButton);
        StockSelectActivity stock = takeAllStock(reg, "G100-BK");
        returnResult(reg, stock);
        ExpandableListView models = reg.findViewById(R.id.returnRegListView);
        // Two taps on the first model's increment button give it the count 2, which the new
        // return's row then shows as |2|.
        models.getExpandableListAdapter().getGroupView(0, false, null, models).findViewById(R.id.incrementButton).performClick();
        models.getExpandableListAdapter().getGroupView(0, false, null, models).findViewById(R.id.incrementButton).performClick();
        click(reg, R.id.returnRegConfirmButton);
        ok(reg, R.string.return_reg_confirm_register_msg);
        waitFor("the registration", reg::isFinishing);
        returnResult(list, reg);

        waitFor("the new return", () -> rowText(list, R.id.returnListListView, "RRGI0002").contains("Beijing DC main"));
        assertTrue(rowText(list, R.id.returnListListView, "RRGI0002").contains("|2|"));
        // The master sent as DSMASTER holds the memo and a non-empty image encoding, showing that
        // the gallery picture was attached.
        String master = server.lastRequests.get("putRRGIMast").get("DSMASTER");
        assertTrue(master.contains("Screens cracked") && !master.contains("\"IMAGE_ENCODING_VALUE\":\"\""));
    }

    /** A camera without an output location hands back only a thumbnail; it was dropped. */
    @Test
    public void returnTakesThePhotoTheCameraHandsBack() {
        ReturnListActivity list = menu(dashboard(), R.string.common_menu_return_status, ReturnListActivity.class);
        click(list, R.id.returnListRegButton);
        ReturnRegActivity reg = next(list, ReturnRegActivity.class);
        click(reg, R.id.returnRegPhotoSelectButton);
        ListView choices = dialog(reg, DmsListDialog.class).getView().findViewById(R.id.listView);
        // Item 0 of the photo dialog starts the camera. Its result holds only a bitmap in the data
        // extra with no output URI, and the selected photo view shows that the screen kept that
        // bitmap.
        choices.getAdapter().getView(0, null, choices).performClick();
        Intent camera = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(reg).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        assertTrue(reg.findViewById(R.id.returnRegPhotoImageView).isSelected());
    }

    @Test
    public void returnConfirmedByTheDcIsScannedCleanedOfFailuresAndSent() {
        ReturnListActivity list = menu(dashboard(), R.string.common_menu_return_status, ReturnListActivity.class);
        tapRow(list, R.id.returnListListView, "RRGI0001");
        ReturnRegActivity reg = next(list, ReturnRegActivity.class);
        // The scan button shows only once the return confirmed by the DC has loaded, so the test
        // waits for it.
        waitFor("the scan button", () -> reg.findViewById(R.id.returnRegScanButton).getVisibility() == View.VISIBLE);
        click(reg, R.id.returnRegScanButton);
        ScanResultActivity result = scan(reg, "351000000000001", "351000000000011");
        click(result, R.id.scanResultConfirmButton);
        returnResult(reg, result);
        ExpandableListView models = reg.findViewById(R.id.returnRegListView);
        // Two scanned serials make two model groups; one of them failed, and deleting the failed
        // rows leaves one group.
        waitFor("the serials", () -> models.getExpandableListAdapter().getGroupCount() == 2);

        click(reg, R.id.returnRegFailSelectButton);
        click(reg, R.id.returnRegDeleteButton);
        ok(reg, R.string.good_detail_del_item_msg);
        waitFor("the failed serial deleted", () -> models.getExpandableListAdapter().getGroupCount() == 1);
        click(reg, R.id.returnRegConfirmButton);
        ok(reg, R.string.return_reg_confirm_return_msg);
        waitFor("the return sent", reg::isFinishing);
        returnResult(list, reg);
        waitFor("the sent return", () -> rowText(list, R.id.returnListListView, "RRGI0001").contains("Sent|"));
        click(list, R.id.returnListStateButton);
        // The state chooser is a CommonDialog activity whose choices come in the DATA string array
        // extra, listed here in order.
        assertEquals("All, Draft, DC confirmed, Serials uploaded, Sent, Completed, Rejected by office, Rejected by DC, Cancelled",
                String.join(", ", next(list, CommonDialog.class).getIntent().getStringArrayExtra("DATA")));

        // The same return list in the user's other warehouse counts no returns, so the list covers
        // only the current warehouse.
        ReturnListActivity north = menu(otherWarehouse(list), R.string.common_menu_return_status, ReturnListActivity.class);
        waitFor("the other warehouse's returns", () -> north.findViewById(R.id.returnListCountLayout).getVisibility() == View.VISIBLE);
        assertEquals("0", text(north, R.id.returnListCountTextView));
    }

    @Test
    public void shopReturnReasonFillsTheMemoAndItsLastEntryLeavesItFree() {
        ShopReturnListActivity list = menu(dashboard(), R.string.common_menu_shop_return_status, ShopReturnListActivity.class);
        click(list, R.id.shopReturnListRegButton);
        ShopReturnRegActivity reg = next(list, ShopReturnRegActivity.class);
        TextView memo = reg.findViewById(R.id.shopReturnRegMemoEditText);
        memo.setText("Scratched");
        // Choosing Other clears the memo and leaves it editable. A listed reason such as Wrong
        // model is written into the memo and its key listener is removed, so it cannot be typed
        // over.
        click(reg, R.id.shopReturnRegReasonButton);
        choose(reg, "Other");
        assertEquals("", memo.getText().toString());
        assertNotNull(memo.getKeyListener());
        click(reg, R.id.shopReturnRegReasonButton);
        choose(reg, "Wrong model");
        assertEquals("Wrong model", memo.getText().toString());
        assertNull(memo.getKeyListener());
    }

    @Test
    public void scannerMarksOnlyTheDocumentsSerialsStored() {
        StoreDetailActivity detail = storeDetail();
        click(detail, R.id.storeDetailScanButton);
        // The scan result screen opens the barcode scanner in turn, and both serials are keyed
        // into the scanner's own field.
        CaptureActivity scanner = next(next(detail, ScanResultActivity.class), CaptureActivity.class);
        for (String serial : new String[] {"351000000000101", "351000000000999"}) {
            ((TextView) scanner.findViewById(R.id.etKeyIn)).setText(serial);
            click(scanner, R.id.buttonConfirm);
        }
        ListView scans = scanner.findViewById(R.id.result_list_view);
        // The newest serial is on top. Row 0 is 351000000000999, which is not on the document and
        // shows no state; row 1 is the document's serial, shown as Stored.
        assertEquals("", ((TextView) scans.getAdapter().getView(0, null, scans).findViewById(R.id.tvState)).getText().toString());
        assertEquals("Stored", ((TextView) scans.getAdapter().getView(1, null, scans).findViewById(R.id.tvState)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawerBarcodeOnARegistrationScreenLooksTheSerialUp() throws Exception {
        ReleaseListActivity list = releaseList();
        click(list, R.id.releaseListRegButton);
        ReleaseRegActivity reg = next(list, ReleaseRegActivity.class);
        picture("351000000000006");
        // The drawer's barcode button scans a picture of a serial and looks up its model through
        // getSerialModelCd with that serial.
        click(reg, R.id.commonMenuBarcodeButton);
        CaptureActivity scanner = next(reg, CaptureActivity.class);
        returnResult(reg, scanner);
        waitFor("the lookup", () -> server.lastRequests.containsKey("getSerialModelCd"));
        assertEquals("351000000000006", server.lastRequests.get("getSerialModelCd").get("SERL_NO"));
    }

    @Test
    public void keyedSerialsAreCheckedOnlyWithTheRightLengthAndOnce() {
        MainActivity main = dashboard();
        // As the DOAP screens start the check of their documents' serials.
        main.showBarcodeListScannerWithResult(6, "RAPR0001");
        ScanResultActivity result = next(main, ScanResultActivity.class);
        SerialDirectInputActivity keyIn = next(result, SerialDirectInputActivity.class);
        // Sending with nothing keyed shows the empty list dialog.
        click(keyIn, R.id.buttonSend);
        dialog(keyIn, keyIn.getString(R.string.scan_scan_list_empty_msg));
        TextView serial = keyIn.findViewById(R.id.etKeyIn);
        // A 13-digit serial is refused with the length toast. Fifteen digits are taken through the
        // keyboard's Done action, and keying the same serial again gives the duplicate toast.
        serial.setText("3510000000001");
        click(keyIn, R.id.buttonConfirm);
        assertEquals(keyIn.getString(R.string.scan_input_length_15), toast());
        serial.setText("351000000000001");
        serial.onEditorAction(EditorInfo.IME_ACTION_DONE);
        serial.setText("351000000000001");
        click(keyIn, R.id.buttonConfirm);
        assertEquals(keyIn.getString(R.string.scan_duplicate), toast());
        // A ten-digit entry adds no row, so after row 0's check is tapped the list still holds one
        // row, and that one serial is sent in INPUT_LIST.
        serial.setText("3510000000");
        click(keyIn, R.id.buttonConfirm);
        ListView keyed = keyIn.findViewById(R.id.result_list_view);
        keyed.getAdapter().getView(0, null, keyed).findViewById(R.id.check).performClick();
        assertEquals(1, keyed.getAdapter().getCount());
        click(keyIn, R.id.buttonSend);
        returnResult(result, keyIn);
        waitFor("the check", () -> server.lastRequests.containsKey("checkDODoapSerialList"));
        assertEquals("[{\"SERL_NO\":\"351000000000001\"}]", server.lastRequests.get("checkDODoapSerialList").get("INPUT_LIST"));
    }

    @Test
    public void stateMultiSelectNarrowsTheListAndAsksAgainWhenEmpty() {
        StoreListActivity list = storeList();
        waitFor("the documents", () -> row(list.findViewById(R.id.storeListListView), "RPGR0001") >= 0);
        click(list, R.id.storeListStateButton);
        CommonDialog states = next(list, CommonDialog.class);
        ListView choices = states.findViewById(R.id.CommonDialogListView);
        // Tapping item 0 and confirming leaves no state chosen; the list refuses that and asks
        // again with a new chooser.
        choices.performItemClick(null, 0, 0);
        click(states, R.id.CommonDialogOkButton);
        returnResult(list, states);
        ok(list, R.string.order_list_valide_rpo_state);
        states = next(list, CommonDialog.class);
        choices = states.findViewById(R.id.CommonDialogListView);
        choices.performItemClick(null, 0, 0);
        // This time items 0 and 2 are tapped, which leaves Arrived chosen, and the search then
        // lists only RPGR0002.
        choices.performItemClick(null, 2, 2);
        click(states, R.id.CommonDialogOkButton);
        returnResult(list, states);
        assertEquals("Arrived", text(list, R.id.storeListStateButton));
        click(list, R.id.storeListSearchButton);
        waitFor("the arrived documents", () -> row(list.findViewById(R.id.storeListListView), "RPGR0002") == 0);
        assertEquals(1, ((ListView) list.findViewById(R.id.storeListListView)).getAdapter().getCount());

        // Adds a document RPGR0003 built from RPGR0001's row but placed in warehouse W002; after
        // switching warehouses, the stock-in list shows only that document.
        JsonObject north = server.kept("docs", "DO_DOC_NO", "RPGR0001");
        north.addProperty("DO_DOC_NO", "RPGR0003");
        north.addProperty("RS_SUB_BRNC_CD", "W002");
        server.tables.get("docs").add(north);
        MainActivity other = otherWarehouse(list);
        click(other, R.id.buttonStockIn);
        StoreListActivity northList = next(other, StoreListActivity.class);
        waitFor("the other warehouse's document", () -> row(northList.findViewById(R.id.storeListListView), "RPGR0003") >= 0);
        assertEquals(1, ((ListView) northList.findViewById(R.id.storeListListView)).getAdapter().getCount());
    }

    // ---- helpers ----

    /** Opens the incoming stock list from the dashboard's stock-in button. */
    private StoreListActivity storeList() {
        MainActivity main = dashboard();
        click(main, R.id.buttonStockIn);
        return next(main, StoreListActivity.class);
    }

    /** Opens the incoming document RPGR0001 from the stock-in list and waits for its three serials. */
    private StoreDetailActivity storeDetail() {
        StoreListActivity list = storeList();
        tapRow(list, R.id.storeListListView, "RPGR0001");
        StoreDetailActivity detail = next(list, StoreDetailActivity.class);
        // Waiting for the three rows means every caller starts with the document loaded.
        waitFor("the document's serials", () -> ((ListView) detail.findViewById(R.id.storeDetailListView)).getAdapter().getCount() == 3);
        return detail;
    }

    /** Opens the release list from the dashboard's stock-out button and waits for its first search. */
    private ReleaseListActivity releaseList() {
        MainActivity main = dashboard();
        click(main, R.id.buttonStockOut);
        ReleaseListActivity list = next(main, ReleaseListActivity.class);
        // The list runs a search as it opens, and waiting for the progress bar to hide keeps later
        // clicks from racing that search.
        waitFor("the first search", () -> list.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return list;
    }

    /** In the stock select that the screen opened, searches the model and takes all the stock found. */
    private static StockSelectActivity takeAllStock(Activity from, String model) {
        StockSelectActivity stock = next(from, StockSelectActivity.class);
        // The stock screen also searches as it opens, so the model is typed only after that search
        // ends. The select-all button appears once stock is listed, and it checks all of it before
        // OK.
        waitFor("the first stock search", () -> stock.findViewById(R.id.progressLinearLayout).getVisibility() == View.GONE);
        ((TextView) stock.findViewById(R.id.searchEditText)).setText(model);
        click(stock, R.id.searchButton);
        waitFor("the stock", () -> stock.findViewById(R.id.stockSelectAllCheckButton).getVisibility() == View.VISIBLE);
        click(stock, R.id.stockSelectAllCheckButton);
        click(stock, R.id.stockSelectOkButton);
        return stock;
    }

    /** Switches to the user's other warehouse in the left menu and takes the dashboard it shows. */
    private static MainActivity otherWarehouse(BaseActivity from) {
        click(from, R.id.buttonLeftMenu);
        click(from, R.id.commonMenuChangeStorageButton);
        ListView roles = dialog(from, from.getString(R.string.order_master_chnl_brnc)).getView().findViewById(R.id.dialogChoiceListView);
        // Flipping the lowest bit of the current role index picks its partner: 0 gives 1, 1 gives
        // 0, 2 gives 3. The user therefore needs at least two roles.
        int other = UserData.getInstance().getInitData().getCurrentRoleIndex() ^ 1;
        // The click passes a fresh row view from the adapter, with the position used as both
        // position and id.
        roles.performItemClick(roles.getAdapter().getView(other, null, roles), other, other);
        // Idling the main looper for 200 ms lets the delayed work of the switch run before the new
        // dashboard is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return next(from, MainActivity.class);
    }

    /** Waits for the row of the list that shows the text and taps it. */
    private static void tapRow(Activity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        // The wait's lambda cannot return the position, so the row is found again once it is
        // there.
        waitFor("a row with " + text, () -> row(list, text) >= 0);
        int position = row(list, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The texts of the list's row that shows the text, or "". */
    private static String rowText(Activity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        int position = row(list, text);
        // Gives "" when no row matches, so a startsWith or contains check inside waitFor just
        // keeps waiting.
        return position < 0 ? "" : texts(list.getAdapter().getView(position, null, list));
    }

    /**
     * Joins the text of every TextView in the view's tree, depth first, each followed by "|". A
     * row holding TextViews "Arrived" and "RPGR0001" gives "Arrived|RPGR0001|"; other views add
     * only their children's text.
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /**
     * Gives the first row whose joined text contains the text, or -1 when the list has no adapter
     * yet or no row matches. Each row is built fresh through getView, so rows off screen are found
     * too.
     */
    private static int row(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }
}
