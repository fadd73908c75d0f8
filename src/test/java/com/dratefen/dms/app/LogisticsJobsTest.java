package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.camera.CameraStandIn;

/** The in/out jobs: incoming stock, returns to the DC, releases to shops, shop returns and serial scanning. */
public class LogisticsJobsTest extends AppDriver {

    @After
    public void putCameraAway() {
        System.clearProperty(CameraStandIn.PROPERTY_PICTURE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void incomingStockIsScannedCheckedAndConfirmed() throws Exception {
        MainActivity main = login();
        click(main, R.id.buttonStockIn);
        StoreListActivity list = next(main, StoreListActivity.class);
        tapRow(list, R.id.storeListListView, "RPGR0001");
        StoreDetailActivity detail = next(list, StoreDetailActivity.class);
        ListView serials = detail.findViewById(R.id.storeDetailListView);
        waitFor("the document's serials", () -> serials.getAdapter().getCount() == 3);

        picture("351000000000101");
        click(detail, R.id.storeDetailScanButton);
        ScanResultActivity result = scan(detail, "351000000000999");
        assertEquals("1 1", text(result, R.id.scanResultSuccessCount) + " " + text(result, R.id.scanResultFailCount));
        click(result, R.id.scanResultConfirmButton);
        returnResult(detail, result);
        waitFor("the failed row", () -> serials.getAdapter().getCount() == 4);

        click(detail, R.id.storeDetailConfirmButton);
        assertEquals(detail.getString(R.string.store_release_exist_fail_serial_msg), toast());
        click(detail, R.id.storeDetailFailSelectButton);
        click(detail, R.id.storeDetailDeleteButton);
        waitFor("the failed row deleted", () -> serials.getAdapter().getCount() == 3);
        click(detail, R.id.storeDetailSetAllArriveButton);
        click(detail, R.id.storeDetailConfirmButton);
        ok(detail, R.string.store_detail_final_confirm_msg);
        waitFor("the confirmation", detail::isFinishing);
        returnResult(list, detail);
        waitFor("the document arrived", () -> rowText(list, R.id.storeListListView, "RPGR0001").contains("Arrived"));
    }


    @Test
    public void releaseToShopIsRegisteredScannedAndConfirmed() {
        MainActivity main = login();
        click(main, R.id.buttonStockOut);
        ReleaseListActivity list = next(main, ReleaseListActivity.class);
        click(list, R.id.releaseListRegButton);
        ReleaseRegActivity reg = next(list, ReleaseRegActivity.class);
        assertEquals("Nanjing Road Shop", text(reg, R.id.releaseRegShopButton));
        click(reg, R.id.releaseRegScanButton);
        ScanResultActivity result = scan(reg, "351000000000001", "351000000000003");
        assertEquals("1 1", text(result, R.id.scanResultSuccessCount) + " " + text(result, R.id.scanResultFailCount));
        click(result, R.id.scanResultConfirmButton);
        returnResult(reg, result);
        ListView serials = reg.findViewById(R.id.releaseRegListView);
        waitFor("the serials", () -> serials.getAdapter().getCount() == 2);

        click(reg, R.id.releaseRegFailSelectButton);
        click(reg, R.id.releaseRegDeleteButton);
        ok(reg, R.string.good_detail_del_item_msg);
        waitFor("the failed serial deleted", () -> serials.getAdapter().getCount() == 1);
        click(reg, R.id.releaseRegConfirmButton);
        ok(reg, R.string.store_release_final_confirm_msg);
        waitFor("the confirmation", reg::isFinishing);
        returnResult(list, reg);
        waitFor("the confirmed release", () -> rowText(list, R.id.releaseListListView, "RSGI0001").contains("Confirmed|"));
    }

    @Test
    public void shopReturnIsRegisteredWithItsReasonScannedAndConfirmed() {
        MainActivity main = login();
        ShopReturnListActivity list = menu(main, R.string.common_menu_shop_return_status, ShopReturnListActivity.class);
        click(list, R.id.shopReturnListRegButton);
        ShopReturnRegActivity reg = next(list, ShopReturnRegActivity.class);
        click(reg, R.id.shopReturnRegReasonButton);
        choose(reg, "Damaged");
        click(reg, R.id.shopReturnRegScanButton);
        ScanResultActivity result = scan(reg, "351000000000004", "351000000000009");
        assertEquals("2", text(result, R.id.scanResultSuccessCount));
        click(result, R.id.scanResultConfirmButton);
        returnResult(reg, result);
        ListView serials = reg.findViewById(R.id.shopReturnRegListView);
        waitFor("the serials", () -> serials.getAdapter().getCount() == 2);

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

    // ---- helpers ----

    /** Logs in the reseller and closes the tutorial that the dashboard opens on the first start. */
    private MainActivity login() {
        MainActivity main = login("dms01", "dms01pass");
        next(main, TutorialActivity.class).finish();
        return main;
    }

    /**
     * Takes the scan result screen the activity started and its scanner, keys in the serials,
     * sends them and waits for the check.
     */
    private static ScanResultActivity scan(Activity from, String... serials) {
        ScanResultActivity result = next(from, ScanResultActivity.class);
        CaptureActivity scanner = next(result, CaptureActivity.class);
        for (String serial : serials) {
            ((TextView) scanner.findViewById(R.id.etKeyIn)).setText(serial);
            click(scanner, R.id.buttonConfirm);
        }
        click(scanner, R.id.buttonSend);
        returnResult(result, scanner);
        waitFor("the check", () -> result.findViewById(R.id.scanResultConfirmButton).getVisibility() == View.VISIBLE);
        return result;
    }

    /** Puts a picture of the serial's barcode (drawn by zxing's writer) in front of the camera. */
    private static void picture(String serial) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(serial, BarcodeFormat.CODE_128, 400, 120);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = File.createTempFile("barcode", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(CameraStandIn.PROPERTY_PICTURE, file.getPath());
    }

    /** Waits for the row of the list that shows the text and taps it. */
    private static void tapRow(Activity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        waitFor("a row with " + text, () -> row(list, text) >= 0);
        int position = row(list, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The texts of the list's row that shows the text, or "". */
    private static String rowText(Activity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        int position = row(list, text);
        return position < 0 ? "" : texts(list.getAdapter().getView(position, null, list));
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static int row(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The text of the toast shown last. */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.commonToastTextView)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps OK on the message dialog. */
    private static void ok(FragmentActivity activity, int message) {
        dialog(activity, activity.getString(message)).getView().findViewById(R.id.buttonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
