/*
 * Drives the store, return and DC return document flows through Robolectric screens. Each flow
 * starts from a list screen opened from the left menu, moves to the registration screen it starts,
 * and from there to the scan screens that add serials. Loading is asynchronous, so each step waits
 * with waitFor on a visible sign before acting, and returnResult hands a finished child activity's
 * result back to the screen that started it. Assertions read both the screens and
 * server.lastRequests, which holds the last parameters sent for each operation name. The private
 * helpers at the end script the steps that several tests share: serial entry, state ticking,
 * camera pictures and confirming without the failed serial.
 */
package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.StoreReleaseDetailDialog;
import com.dratefen.dms.app.model.UserData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * The DOAP jobs: store, return and return-to-DC documents, from the left menu to the screens and the
 * stand-in's kept data. Seed: stubs/resources/standin/seed-doap.json.
 */
public class DoapJobsTest extends AppDriver {

    /**
     * Registers a new store document. It picks the first return document and adds two typed
     * serials, one of which fails the check. It deletes that failed serial, checks the destination
     * in the info dialog, confirms, and expects the list to grow to three rows with the new
     * document last.
     */
    @Test
    public void storeDocumentIsRegisteredWithTypedSerialsAndConfirmed() {
        DoapStoreListActivity list = open(R.string.common_menu_doap_store, DoapStoreListActivity.class);
        click(list, R.id.doapStoreListRegButton);
        DoapStoreRegActivity reg = next(list, DoapStoreRegActivity.class);
        // The return document field loads with its own progress bar, so the click waits until that
        // bar is no longer visible.
        waitFor("the return documents", () -> reg.findViewById(R.id.doapStoreListProgressBarReturnNo).getVisibility() != View.VISIBLE);
        click(reg, R.id.doapStoreListReturnNo);
        pick(dialog(reg, DmsChoiceDialog.class).getView().findViewById(R.id.dialogChoiceListView), 0);
        // The first entry of the choice list is RAPI000001, and the field shows it once the choice
        // has been applied.
        waitFor("the chosen return document", () -> "RAPI000001".equals(text(reg, R.id.doapStoreListReturnNo)));
        ((TextView) reg.findViewById(R.id.doapStoreRegMemoEditText)).setText("Two replacements");
        click(reg, R.id.doapStoreRegSerialButton);
        // The first argument is the fail count the scan result must show: of the two serials,
        // exactly one fails the check.
        typeSerials(reg, "1", "351000000000006", "359999999999999");
        ListView rows = reg.findViewById(R.id.doapStoreRegListView);
        waitFor("the serials on the document", () -> rows.getAdapter().getCount() == 2);

        // Only the failed row is selected, so the delete brings the count from 2 down to 1.
        click(reg, R.id.doapStoreRegFailSelectButton);
        click(reg, R.id.doapStoreRegDeleteButton);
        ok(reg, R.string.good_detail_del_item_msg);
        waitFor("the failed serial deleted", () -> rows.getAdapter().getCount() == 1);
        click(reg, R.id.doapStoreRegInfoButton);
        // The info dialog shows the destination as name followed by code in brackets.
        View info = dialog(reg, StoreReleaseDetailDialog.class).getView();
        assertEquals("Main warehouse(W001)", ((TextView) info.findViewById(R.id.destinationTextView)).getText().toString());
        click(reg, R.id.doapStoreRegConfirmButton);
        ok(reg, R.string.store_detail_final_confirm_msg);
        waitFor("the confirmed document", reg::isFinishing);
        // Passes the finished registration screen's result back to the list, after which the list
        // shows the new document as its third row, at index 2.
        returnResult(list, reg);
        // The memo goes out with putRAPRDoapMast, while the document number below is taken from
        // the setRAPRDoapMast request.
        assertEquals("Two replacements", server.lastRequests.get("putRAPRDoapMast").get("MEMO_TXT"));
        ListView found = list.findViewById(R.id.doapStoreListListView);
        waitFor("the document in the list", () -> found.getAdapter().getCount() == 3);
        // The number in the new list row must equal the one that was sent, so the list shows the
        // saved document and not a local copy.
        assertEquals(server.lastRequests.get("setRAPRDoapMast").get("DOAP_GR_DOC_NO"), rowText(found, 2, R.id.docNoTextView));
        assertEquals("Stored", rowText(found, 2, R.id.statusTextView));
    }

    /** Also the item info panel, set GONE in both branches before. */
    @Test
    public void storeDocumentShowsItemInfoAndDetailDialogAndIsCancelled() {
        DoapStoreListActivity list = open(R.string.common_menu_doap_store, DoapStoreListActivity.class);
        // Row 1 is document RAPR000002, which already has two serials of one model and links to
        // return document RAPI000004.
        pick(list.findViewById(R.id.doapStoreListListView), 1);
        DoapStoreRegActivity reg = next(list, DoapStoreRegActivity.class);
        waitFor("the document's serials", () -> ((ListView) reg.findViewById(R.id.doapStoreRegListView)).getAdapter().getCount() == 2);
        // Once the serials have loaded, the item info panel is visible and shows the model with
        // the count of its serials.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.doapStoreRegItemInfoLayout).getVisibility());
        assertEquals("G300-BK", text(reg, R.id.doapStoreRegModelTextView));
        assertEquals("2", text(reg, R.id.doapStoreRegCountTextView));

        click(reg, R.id.doapStoreRegInfoButton);
        View info = dialog(reg, StoreReleaseDetailDialog.class).getView();
        assertEquals("RAPR000002", ((TextView) info.findViewById(R.id.numberTextView)).getText().toString());
        assertEquals("RAPI000004", ((TextView) info.findViewById(R.id.orderNoTextView)).getText().toString());
        // Cancelling an existing document sends setRAPRDoapMast again, this time with state CNCL.
        click(reg, R.id.doapStoreRegCancelButton);
        ok(reg, R.string.store_release_reg_cancel_msg);
        waitFor("the cancelled document", reg::isFinishing);
        assertEquals("CNCL", server.lastRequests.get("setRAPRDoapMast").get("DOAP_GR_HNDL_ST"));
    }

    /** The store list named its states from the return documents' code table, and searched the first ticked state alone. */
    @Test
    public void storeListNamesStatesFromTheStoreStates() {
        DoapStoreListActivity list = open(R.string.common_menu_doap_store, DoapStoreListActivity.class);
        // Before any search, the first row already shows its state by name, read from the store
        // states.
        assertEquals("Stored", rowText(list.findViewById(R.id.doapStoreListListView), 0, R.id.statusTextView));
        // Ticks positions 1 and 2 after clearing the choice, so exactly two states are searched.
        tickStates(list, R.id.doapStoreListStateButton, 1, 2);
        click(list, R.id.doapStoreListSearchButton);
        waitFor("the search", () -> list.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        // Both ticked states go out in one parameter, each quoted and comma-separated; the two
        // matching documents give a count of 2.
        assertEquals("'REQC','COMP'", server.lastRequests.get("getRAPRDoapMastList").get("DOAP_GR_HNDL_ST"));
        assertEquals("2", text(list, R.id.doapStoreListCountTextView));
    }

    /**
     * Searches with a start date after the end date and expects the empty layout with a count of
     * 0.
     */
    @Test
    public void searchWithThePeriodsEndBeforeItsStartFindsNothing() {
        DoapStoreListActivity list = open(R.string.common_menu_doap_store, DoapStoreListActivity.class);
        TextView start = list.findViewById(R.id.doapStoreListStartDate);
        ((TextView) list.findViewById(R.id.doapStoreListEndDate)).setText(start.getText());
        start.setText("2999-01-01");
        click(list, R.id.doapStoreListSearchButton);
        waitFor("the search", () -> list.findViewById(R.id.doapStoreListEmptyLayout).getVisibility() == View.VISIBLE);
        assertEquals("0", text(list, R.id.doapStoreListCountTextView));
    }

    @Test
    public void returnDocumentIsRegisteredWithMemoAndGalleryPhotoAndConfirmed() throws IOException {
        DoapReturnListActivity list = open(R.string.common_menu_doap_return, DoapReturnListActivity.class);
        click(list, R.id.doapReturnListRegButton);
        DoapReturnRegActivity reg = next(list, DoapReturnRegActivity.class);
        ((TextView) reg.findViewById(R.id.doapReturnRegMemoEditText)).setText("Cracked screens");
        click(reg, R.id.returnRegPhotoSelectButton);
        // Position 1 of the photo source dialog is the gallery and position 0 is the camera, as
        // used in takePicture; the gallery is requested with ACTION_GET_CONTENT.
        pick(dialog(reg, DmsListDialog.class).getView().findViewById(R.id.listView), 1);
        Intent gallery = shadowOf(reg).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Writes a real 40 by 30 PNG so the Uri returned to the screen points at a decodable
        // image.
        File photo = File.createTempFile("doap", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(reg).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The image view is marked selected once a photo is set, and the waits use that flag to
        // know a photo is present.
        waitFor("the photo", () -> reg.findViewById(R.id.returnRegPhotoImageView).isSelected());

        click(reg, R.id.doapReturnSerialRegButton);
        // Both serials pass the check, so the fail count is 0, and they belong to one model,
        // G200-BK, counted 2.
        typeSerials(reg, "0", "351000000000007", "351000000000012");
        ListView rows = reg.findViewById(R.id.doapReturnRegListView);
        waitFor("the serials on the document", () -> rows.getAdapter().getCount() == 2);
        assertEquals("G200-BK", text(reg, R.id.doapReturnRegModelTextView));
        assertEquals("2", text(reg, R.id.doapReturnRegCountTextView));
        // Selecting all and deleting empties the list; one serial is then added again so the
        // document is confirmed with a single serial.
        click(reg, R.id.doapReturnRegAllSelectCheckBox);
        click(reg, R.id.doapReturnRegDeleteButton);
        ok(reg, R.string.good_detail_del_item_msg);
        waitFor("the serials deleted", () -> rows.getAdapter().getCount() == 0);
        click(reg, R.id.doapReturnSerialRegButton);
        typeSerials(reg, "0", "351000000000007");
        waitFor("the serial on the document", () -> rows.getAdapter().getCount() == 1);
        click(reg, R.id.doapReturnRegConfirmButton);
        ok(reg, R.string.return_reg_confirm_return_msg);
        waitFor("the confirmed document", reg::isFinishing);
        returnResult(list, reg);

        ListView found = list.findViewById(R.id.doapReturnListListView);
        // The confirmed document appears as the fifth row, at index 4, with state Returned;
        // opening it again must show the kept photo.
        waitFor("the document in the list", () -> found.getAdapter().getCount() == 5);
        assertEquals("Returned", rowText(found, 4, R.id.statusTextView));
        pick(found, 4);
        DoapReturnRegActivity detail = next(list, DoapReturnRegActivity.class);
        waitFor("the kept photo", () -> detail.findViewById(R.id.returnRegPhotoImageView).isSelected());
        assertEquals("Cracked screens", server.lastRequests.get("setRAPIDoapMast").get("MEMO_TXT"));
    }

    /** Also the detail list, cleared by every block that came after the detail block before, and the ticked states. */
    @Test
    public void returnDocumentWithAFailedSerialIsNotConfirmedButCancelled() {
        DoapReturnListActivity list = open(R.string.common_menu_doap_return, DoapReturnListActivity.class);
        tickStates(list, R.id.doapReturnListStateButton, 1, 2);
        click(list, R.id.doapReturnListSearchButton);
        waitFor("the search", () -> list.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        // With the two states ticked, the search finds 4 documents.
        assertEquals("4", text(list, R.id.doapReturnListCountTextView));
        // Row 1 holds two serials, one of which failed the check.
        pick(list.findViewById(R.id.doapReturnListListView), 1);
        DoapReturnRegActivity reg = next(list, DoapReturnRegActivity.class);
        waitFor("the document's serials", () -> ((ListView) reg.findViewById(R.id.doapReturnRegListView)).getAdapter().getCount() == 2);
        click(reg, R.id.doapReturnRegConfirmButton);
        // Confirming with a failed serial present shows the custom toast and sends nothing, so
        // lastRequests has no setRAPIDoapMast entry yet.
        assertTrue(ShadowToast.showedCustomToast(reg.getString(R.string.store_release_exist_fail_serial_msg), R.id.commonToastTextView));
        assertFalse(server.lastRequests.containsKey("setRAPIDoapMast"));
        click(reg, R.id.doapReturnRegCancelButton);
        ok(reg, R.string.store_release_reg_cancel_msg);
        waitFor("the cancelled document", reg::isFinishing);
        // Cancelling still works on that document and sends state CNCL in DOAP_RGI_HNDL_ST.
        assertEquals("CNCL", server.lastRequests.get("setRAPIDoapMast").get("DOAP_RGI_HNDL_ST"));
    }

    /** The photo picked on a document was replaced by the placeholder when its serials reloaded, and that was sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void returnDocumentSendsThePhotoPickedBeforeItsSerialsReload() throws IOException {
        // Runs in native graphics mode, so bitmaps carry real dimensions that can be compared
        // after the round trip.
        DoapReturnRegActivity reg = openReturnDocument();
        click(reg, R.id.returnRegPhotoSelectButton);
        pick(dialog(reg, DmsListDialog.class).getView().findViewById(R.id.listView), 1);
        Intent gallery = shadowOf(reg).getNextStartedActivity();
        shadowOf(reg).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("doap", ".png"))));
        ImageView photo = reg.findViewById(R.id.returnRegPhotoImageView);
        waitFor("the photo", photo::isSelected);
        // Keeps the bitmap shown after picking, before the delete in confirmWithoutFailedSerial
        // reloads the document's serials.
        Bitmap picked = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        confirmWithoutFailedSerial(reg);
        // The image travels as URL-safe Base64; it is decoded and read back with ImageIO so its
        // size can be compared.
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(Base64.getUrlDecoder().decode(server.lastRequests.get("setRAPIDoapMast").get("IMAGE_ENCODING_VALUE"))));
        // Width and height are compared as one "WxH" string, so a mismatch shows both sizes at
        // once.
        assertEquals(picked.getWidth() + "x" + picked.getHeight(), sent.getWidth() + "x" + sent.getHeight());
    }

    @Test
    public void returnDocumentSendsTheCameraThumbnail() {
        DoapReturnRegActivity reg = openReturnDocument();
        click(reg, R.id.returnRegPhotoSelectButton);
        // The camera returns only a thumbnail bitmap in its result extras, and the screen must
        // still send it encoded.
        takePicture(reg);
        waitFor("the camera's thumbnail", () -> reg.findViewById(R.id.returnRegPhotoImageView).isSelected());
        confirmWithoutFailedSerial(reg);
        assertFalse(server.lastRequests.get("setRAPIDoapMast").get("IMAGE_ENCODING_VALUE").isEmpty());
    }

    /** An attachment shown by its file name alone was sent for deletion on confirm. */
    @Test
    public void returnDocumentKeepsAnAttachmentShownByItsName() {
        // Edits the stored row at index 1 of the doapRapi table before opening, so document
        // RAPI000002 loads with attachment sequence 7 and file name receipt.pdf.
        JsonObject doc = server.tables.get("doapRapi").get(1).getAsJsonObject();
        doc.addProperty("ATCH_FILE_SEQ", "7");
        doc.addProperty("ATCH_FILE_NM", "receipt.pdf");
        doc.addProperty("ATCH_EXPR_FILE_NM", "receipt.pdf");
        DoapReturnRegActivity reg = openReturnDocument();
        assertEquals("receipt.pdf", text(reg, R.id.returnRegFileNameTextView));
        confirmWithoutFailedSerial(reg);
        // After confirming, the stored document still carries attachment sequence 7.
        assertEquals("7", server.kept("doapRapi", "DOAP_RGI_DOC_NO", "RAPI000002").get("ATCH_FILE_SEQ").getAsString());
    }

    /**
     * Searches DC return documents by distribution type and DC, then registers a document with a
     * camera thumbnail and three serials, one failing. It deletes the failing serial, confirms,
     * and checks the state, DC and image in the requests sent.
     */
    @Test
    public void dcReturnDocumentIsSearchedByDcAndRegisteredAndSent() {
        DoapDcReturnListActivity list = open(R.string.common_menu_doap_dc_return, DoapDcReturnListActivity.class);
        click(list, R.id.doapDcReturnListStateButton);
        // The state dialog is a CommonDialog started as an activity, and its options arrive in the
        // DATA string array extra.
        assertEquals("All, Serials uploaded, Sent, Completed", String.join(", ", next(list, CommonDialog.class).getIntent().getStringArrayExtra("DATA")));
        // Init data whose DC has no storage locations: opening the search asks for them.
        UserData.getInstance().getInitData().dcList.get(0).dcBrncList = null;
        click(list, R.id.doapDcReturnListLayoutButton);
        // Opening the search reloads the storage locations, and the wait ends once the list is set
        // again.
        waitFor("the DC storage locations", () -> UserData.getInstance().getInitData().dcList.get(0).dcBrncList != null);
        click(list, R.id.prodChnlButton);
        // Entry 1 of the distribution type choice stores "10" as the button's tag.
        pick(dialog(list, DmsChoiceDialog.class).getView().findViewById(R.id.dialogChoiceListView), 1);
        waitFor("the distribution type", () -> "10".equals(list.findViewById(R.id.prodChnlButton).getTag()));
        click(list, R.id.doapDcSelectButton);
        // The DC dialog is found by its title string, not by its class.
        pick(dialog(list, list.getString(R.string.return_reg_dc)).getView().findViewById(R.id.dialogChoiceListView), 1);
        // Choosing entry 1 of the DC dialog fills the storage button with that DC's name.
        waitFor("the DC", () -> "Shanghai DC east".equals(text(list, R.id.doapDcStorageSelectButton)));
        click(list, R.id.doapDcReturnListSearchButton);
        ListView found = list.findViewById(R.id.doapDcReturnListListView);
        waitFor("the DC's documents", () -> found.getVisibility() == View.VISIBLE);
        // The search sends the chosen storage location's code, DB01.
        assertEquals("DB01", server.lastRequests.get("getRRGIDoapMastList").get("DBRN_CD"));
        assertEquals("DRGR000001", rowText(found, 0, R.id.docNoTextView));

        click(list, R.id.doapDcReturnListRegButton);
        DoapDcReturnRegActivity reg = next(list, DoapDcReturnRegActivity.class);
        ((TextView) reg.findViewById(R.id.doapDcReturnRegMemoEditText)).setText("Tablets back to DC");
        click(reg, R.id.doapDcReturnRegPhotoSelectButton);
        takePicture(reg);
        waitFor("the camera's thumbnail", () -> reg.findViewById(R.id.doapDcReturnRegPhotoImageView).isSelected());
        click(reg, R.id.doapDcReturnRegStockButton);
        typeSerials(reg, "1", "351000000000006", "351000000000011", "359999999999999");
        ExpandableListView models = reg.findViewById(R.id.doapDcReturnRegListView);
        // The list groups serials by model; the three serials form three groups, so each has a
        // model of its own.
        waitFor("the serials by model", () -> models.getExpandableListAdapter().getGroupCount() == 3);
        click(reg, R.id.doapDcReturnRegFailSelectButton);
        click(reg, R.id.doapDcReturnRegDeleteButton);
        ok(reg, R.string.good_detail_del_item_msg);
        // Only the failed serial is removed, taking its group with it, which leaves 2 groups.
        waitFor("the failed serial deleted", () -> models.getExpandableListAdapter().getGroupCount() == 2);
        click(reg, R.id.doapDcReturnRegConfirmButton);
        ok(reg, R.string.return_reg_confirm_return_msg);
        waitFor("the sent document", reg::isFinishing);
        // DSMASTER is a JSON string, and the regex pulls one field's value out of it; if the field
        // is missing, replaceAll returns the whole payload and the assertion fails showing it.
        assertEquals("SEND", server.lastRequests.get("setRRGIDoapData").get("DSMASTER").replaceAll(".*\"DO_HNDL_ST\":\"(\\w+)\".*", "$1"));
        // The DC id D001 is read from the putRRGIDoapMast request, while the state above comes
        // from setRRGIDoapData.
        assertEquals("D001", server.lastRequests.get("putRRGIDoapMast").get("DSMASTER").replaceAll(".*\"DC_ID\":\"(\\w+)\".*", "$1"));
        // The image field must not be sent empty, so the camera thumbnail reached the payload.
        assertFalse(server.lastRequests.get("setRRGIDoapData").get("DSMASTER").contains("\"IMAGE_ENCODING_VALUE\":\"\""));
    }

    /** The serial sequence number was hidden right after it was set. */
    @Test
    public void sentDcReturnDocumentNumbersItsSerials() {
        DoapDcReturnListActivity list = open(R.string.common_menu_doap_dc_return, DoapDcReturnListActivity.class);
        // Row 0 is a sent document whose two serials share one model, so they form a single group.
        pick(list.findViewById(R.id.doapDcReturnListListView), 0);
        DoapDcReturnRegActivity reg = next(list, DoapDcReturnRegActivity.class);
        ExpandableListView models = reg.findViewById(R.id.doapDcReturnRegListView);
        // The list must hold exactly one model group once the document's serials have loaded.
        waitFor("the document's serials", () -> models.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter adapter = models.getExpandableListAdapter();
        // Builds the second serial's row afresh with no convertView, so the result does not depend
        // on which rows are on screen.
        TextView seqNo = adapter.getChildView(0, 1, true, null, models).findViewById(R.id.returnSerialSeqNo);
        assertEquals(View.VISIBLE, seqNo.getVisibility());
        assertEquals("2", seqNo.getText().toString());
    }

    /** Opens the return document in state REQC (one good and one failed serial) from the list. */
    private DoapReturnRegActivity openReturnDocument() {
        DoapReturnListActivity list = open(R.string.common_menu_doap_return, DoapReturnListActivity.class);
        pick(list.findViewById(R.id.doapReturnListListView), 1);
        DoapReturnRegActivity reg = next(list, DoapReturnRegActivity.class);
        waitFor("the document's serials", () -> ((ListView) reg.findViewById(R.id.doapReturnRegListView)).getAdapter().getCount() == 2);
        // Checks that row 1 opened the expected document before the callers act on it.
        assertEquals("RAPI000002", text(reg, R.id.doapReturnRegNoTextView));
        return reg;
    }

    /** Takes a picture in the photo source dialog; the camera answers with a thumbnail alone. */
    private static void takePicture(FragmentActivity reg) {
        // Position 0 of the photo source dialog is the camera, requested with
        // ACTION_IMAGE_CAPTURE.
        pick(dialog(reg, DmsListDialog.class).getView().findViewById(R.id.listView), 0);
        Intent camera = shadowOf(reg).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Answers with a 40 by 30 bitmap in the "data" extra and no file Uri, which is how a
        // camera returns a thumbnail.
        shadowOf(reg).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    /** Deletes the failed serial, which reloads the document, and confirms it. */
    private static void confirmWithoutFailedSerial(DoapReturnRegActivity reg) {
        // The fail select button selects only the failed serial, so deleting it leaves one of the
        // two rows.
        click(reg, R.id.doapReturnRegFailSelectButton);
        click(reg, R.id.doapReturnRegDeleteButton);
        ok(reg, R.string.good_detail_del_item_msg);
        waitFor("the failed serial deleted", () -> ((ListView) reg.findViewById(R.id.doapReturnRegListView)).getAdapter().getCount() == 1);
        // Confirming is allowed only once no failed serial is left; the screen finishes after the
        // confirmation is accepted.
        click(reg, R.id.doapReturnRegConfirmButton);
        ok(reg, R.string.return_reg_confirm_return_msg);
        waitFor("the confirmed document", reg::isFinishing);
    }

    /** Logs in and opens the list screen from the left menu. */
    private <T extends Activity> T open(int menuTitle, Class<T> screen) {
        // dashboard logs in, and menu opens the given screen from the left menu, which runs an
        // initial search.
        T list = menu(dashboard(), menuTitle, screen);
        waitFor("the search", () -> list.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return list;
    }

    /** Unticks all in the list's state dialog, ticks the states at the positions and returns the choice. */
    private static void tickStates(Activity list, int stateButton, int... positions) {
        click(list, stateButton);
        CommonDialog states = next(list, CommonDialog.class);
        ListView choices = states.findViewById(R.id.CommonDialogListView);
        // Position 0 is All; clicking it clears the choice before the wanted states are ticked.
        choices.performItemClick(null, 0, 0);
        for (int position : positions) {
            // The item id passed equals the position, matching a list whose ids are row positions.
            choices.performItemClick(null, position, position);
        }
        click(states, R.id.CommonDialogOkButton);
        // Hands the dialog's OK result back to the list so the ticked states take effect.
        returnResult(list, states);
    }

    /** Keys the serials in on the scan result's direct input, sends them and confirms the checked result. */
    private static void typeSerials(Activity reg, String failed, String... serials) {
        // The registration screen starts the scan result screen, which starts the direct input
        // screen.
        ScanResultActivity scan = next(reg, ScanResultActivity.class);
        SerialDirectInputActivity input = next(scan, SerialDirectInputActivity.class);
        for (String serial : serials) {
            ((TextView) input.findViewById(R.id.etKeyIn)).setText(serial);
            click(input, R.id.buttonConfirm);
        }
        click(input, R.id.buttonSend);
        // Sending finishes direct input, and its result carries the serials back to the scan
        // result screen.
        returnResult(scan, input);
        // The confirm button appears only after the serial check is done, so the fail count is
        // read after that.
        waitFor("the serial check", () -> scan.findViewById(R.id.scanResultConfirmButton).getVisibility() == View.VISIBLE);
        assertEquals(failed, text(scan, R.id.scanResultFailCount));
        click(scan, R.id.scanResultConfirmButton);
        // Passes the checked serials from the scan result screen back to the registration screen.
        returnResult(reg, scan);
    }

    private static String rowText(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter with no convertView, so rows that are off
        // screen can be read as well.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
