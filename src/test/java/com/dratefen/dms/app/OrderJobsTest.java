/*
 * Drives the goods, search, cart and purchase order screens end to end through AppDriver, checking
 * what they show and the requests recorded in server.lastRequests. Most tests start from the
 * dashboard: they open the goods grid and put goods in the cart and order from it, or they open
 * the order list and its POs. The helpers read the grid, cart and order list from their adapters
 * or from the row views laid out, and the helpers that use getChildAt see only rows on screen.
 * Failure cases stop the server and then start a new one on the same port, to check that a screen
 * keeps its state until a later save succeeds.
 */
package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.GoodGridPagerAdapter;
import com.dratefen.dms.app.adapter.GoodOrderListExpandableAdapter;
import com.dratefen.dms.app.adapter.OrderAdapter;
import com.dratefen.dms.app.common.CommonAutoCompleteTextView;
import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.dialog.DmsDialog;
import com.dratefen.dms.app.dialog.InputAmountDialog;
import com.dratefen.dms.app.dialog.OrderDetailDialog;
import com.dratefen.dms.app.dialog.OrderDetailSelectDialog;
import com.dratefen.dms.app.dialog.OrderLimitExceedDialog;
import com.dratefen.dms.app.model.CartGroup;
import com.dratefen.dms.app.model.Name;
import com.dratefen.dms.app.model.OrderModel;
import com.dratefen.dms.app.model.SearchGoods;
import com.dratefen.dms.app.widget.AnimatedExpandableListView;
import com.dratefen.dms.app.widget.ProgressBarCircularIndeterminate;
import com.google.gson.JsonElement;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.BackendStandIn;
import standin.camera.CameraStandIn;

/**
 * The goods, cart and ordering jobs, from the dashboard of the reseller dms01 (on a screen tall enough for a cart of
 * two open groups).
 */
@Config(qualifiers = "h1000dp")
public class OrderJobsTest extends AppDriver {

    @Test
    public void goodsGridShowsThreeTabsAndPagesAsTheUserScrolls() {
        GoodGridActivity grid = goodGrid();
        // The first tab lists three goods in one order, and the popular tab lists the same goods
        // in another.
        assertEquals(List.of("Lite 3 phone", "Tab 8 tablet", "Nova 5 phone"), names(grid, 0, 3));
        click(grid, R.id.tabPopular);
        assertEquals(List.of("Lite 3 phone", "Nova 5 phone", "Tab 8 tablet"), names(grid, 1, 3));
        click(grid, R.id.tabNew);
        // The new tab's first page holds 30 goods, and scrolling to its end loads the rest, 34 in
        // all.
        List<String> newest = names(grid, 2, 30);
        assertEquals(List.of("Lite 3 phone", "Tab 8 tablet", "Nova 5 phone", "Case 31"), newest.subList(0, 4));
        scrollToEnd(grid, 2);
        assertEquals(34, names(grid, 2, 34).size());
    }

    @Test
    public void checkedGoodsGoIntoTheCartOnceAndOrderNowOpensTheCart() {
        GoodGridActivity grid = goodGrid();
        names(grid, 0, 3);
        // Order now with nothing checked is refused with a toast.
        click(grid, R.id.buttonOrderNow);
        assertEquals(grid.getString(R.string.good_list_select_good_msg), toast());
        check(grid, 0);
        click(grid, R.id.buttonSaveToCart);
        waitFor("the added message", () -> grid.getString(R.string.good_list_success_to_add_basket).equals(toast()));
        // Checking the same good again and saving reports it as already in the cart instead of
        // adding it twice.
        check(grid, 0);
        click(grid, R.id.buttonSaveToCart);
        waitFor("the already-in-cart message", () -> grid.getString(R.string.good_list_already_in_cart).equals(toast()));
        check(grid, 2);
        // Order now also takes the newly checked cell, so the cart holds both goods.
        click(grid, R.id.buttonOrderNow);
        OrderActivity cart = next(grid, OrderActivity.class);
        assertEquals(List.of("Lite 3 phone", "Nova 5 phone"), groups(cart));
    }

    @Test
    public void cartCountsChangeAndAreSavedOnLeaving() {
        // Cells 0 and 2 make two groups, and group 0's rows are G300-BK and G300-WH.
        OrderActivity cart = cart(0, 2);
        expand(cart, 0);
        click(rowViews(cart, R.id.incrementButton).get(0));
        click(rowViews(cart, R.id.incrementButton).get(0));
        // Two increments and a decrement leave row 0 at 1, and typing 7 into row 1 sets it to 7,
        // so the total count is 1 + 7 = 8.
        click(rowViews(cart, R.id.decrementButton).get(0));
        click(rowViews(cart, R.id.countText).get(1));
        InputAmountDialog typed = dialog(cart, InputAmountDialog.class);
        ((TextView) typed.getView().findViewById(R.id.countText)).setText("7");
        click(typed.getView().findViewById(R.id.inputAmountDialogOkButton));
        assertEquals("8", text(cart, R.id.textTotalEa));
        // Leaving saves every line of the cart, including the unchanged G100 lines with quantity
        // 0.
        cart.onBackPressed();
        waitFor("the counts saved", cart::isFinishing);
        assertEquals("[{\"MODL_CD\":\"G300-BK\",\"MODL_QTY\":1},{\"MODL_CD\":\"G300-WH\",\"MODL_QTY\":7},"
                + "{\"MODL_CD\":\"G100-BK\",\"MODL_QTY\":0},{\"MODL_CD\":\"G100-WH\",\"MODL_QTY\":0}]",
                server.lastRequests.get("putCartList").get("MODL_LIST"));
    }

    @Test
    public void cartCountsWhoseSaveFailsStayOnTheScreenUntilSaved() throws Exception {
        OrderActivity cart = cart(0);
        expand(cart, 0);
        click(rowViews(cart, R.id.incrementButton).get(0));
        // With the server stopped, the save on leaving fails, and after its error dialog the
        // screen stays open; after the restart, the next back press saves the count.
        server.stop();
        cart.onBackPressed();
        click(dialog(cart, DmsDialog.class).getView().findViewById(R.id.buttonOk));
        assertFalse(cart.isFinishing());
        // A new server is started on the same port so the screen can reach it again.
        server = new BackendStandIn(BackendStandIn.PORT).start();
        cart.onBackPressed();
        waitFor("the counts saved", cart::isFinishing);
        assertEquals("[{\"MODL_CD\":\"G300-BK\",\"MODL_QTY\":1},{\"MODL_CD\":\"G300-WH\",\"MODL_QTY\":0}]",
                server.lastRequests.get("putCartList").get("MODL_LIST"));
    }

    @Test
    public void cartTotalIsTheAmountOfTheCheckedGroups() {
        OrderActivity cart = cart(0, 2);
        expand(cart, 0);
        expand(cart, 1);
        // Rows 0 and 2 are G300-BK at 999.00 and G100-BK at 1,999.00, so one of row 0 and two of
        // row 2 give 999 + 2 × 1,999 = 4,997.00.
        click(rowViews(cart, R.id.incrementButton).get(0));
        click(rowViews(cart, R.id.incrementButton).get(2));
        click(rowViews(cart, R.id.incrementButton).get(2));
        assertEquals("4,997.00", text(cart, R.id.textTotalPrice));
        // Unchecking the second group's check box leaves only group 0 counted: 1 item at 999.00.
        click(rowViews(cart, R.id.checkItem).get(1));
        assertEquals("1", text(cart, R.id.textTotalEa));
        assertEquals("999.00", text(cart, R.id.textTotalPrice));
    }

    @Test
    public void cartRowButtonsReachTheScreenThroughTheirLayout() {
        OrderActivity cart = cart(0, 2);
        expand(cart, 0);
        // The delete button on row 1 removes G300-WH at once and leaves G300-BK; the bottom delete
        // button asks first and then empties the cart.
        click(rowViews(cart, R.id.delItemButton).get(1));
        waitFor("the line deleted", () -> rowViews(cart, R.id.modelCode).size() == 1);
        assertEquals("G300-BK", ((TextView) rowViews(cart, R.id.modelCode).get(0)).getText().toString());
        click(cart, R.id.buttonDelete);
        click(dialog(cart, cart.getString(R.string.good_detail_del_item_msg)).getView().findViewById(R.id.buttonOk));
        waitFor("the empty cart", () -> cart.findViewById(R.id.orderEmptyView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void goodDetailShowsItsColoursAndStockByWarehouseAndPutsItsLinesInTheCart() {
        GoodGridActivity grid = goodGrid();
        names(grid, 0, 3);
        GridView cells = tabGrid(grid, 0).getRefreshableView();
        // Cell 2 of the first tab is Nova 5 phone, and tapping its thumbnail opens its detail.
        click(cells.getChildAt(2).findViewById(R.id.goodThumbnail));
        GoodDetailActivity detail = next(grid, GoodDetailActivity.class);
        TextView name = detail.findViewById(R.id.goodDetailNameText);
        waitFor("the good", () -> name.getText().toString().equals("Nova 5 phone"));
        assertEquals("6.5 inch screen, 128 GB", text(detail, R.id.detailMoreText));
        assertEquals("7", text(detail, R.id.stockStateNo));
        // The picture is checked through the image loader's memory cache, whose keys start with
        // the picture's address.
        waitFor("the picture", () -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .anyMatch(key -> key.startsWith("http://127.0.0.1:18090/semp/img/G100-BK.png")));

        click(detail, R.id.stockStateBtn);
        // The stock dialog is an AlertDialog, so it is found through ShadowAlertDialog and
        // dismissed before the test goes on.
        waitFor("the stock dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ViewGroup rows = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.goodDetailStockInfoLayout);
        assertEquals(List.of("Main warehouse 4", "North warehouse 2"),
                List.of(stock(rows.getChildAt(0)), stock(rows.getChildAt(1))));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        GridView colours = detail.findViewById(R.id.goodDetailColorGrid);
        // Choosing colour 1 lists its lines, and the idle lays them out so their increment buttons
        // can be read as children.
        colours.performItemClick(colours.getChildAt(1), 1, 1);
        ListView lines = detail.findViewById(R.id.goodDetailOrderList);
        shadowOf(Looper.getMainLooper()).idle();
        click(lines.getChildAt(0).findViewById(R.id.incrementButton));
        click(lines.getChildAt(1).findViewById(R.id.incrementButton));
        click(lines.getChildAt(1).findViewById(R.id.incrementButton));
        assertEquals("5,997.00", text(detail, R.id.goodDetailTotalAmountText));
        click(detail, R.id.buttonShoppingCart);
        waitFor("the added message", () -> detail.getString(R.string.good_list_success_to_add_basket).equals(toast()));
        assertEquals("[{\"MODL_CD\":\"G100-BK\",\"MODL_QTY\":1},{\"MODL_CD\":\"G100-WH\",\"MODL_QTY\":2}]",
                server.lastRequests.get("putCartList").get("MODL_LIST"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedSerialFindsTheGoodsOfItsModel() throws Exception {
        // Encodes the serial as a CODE_128 barcode 480 by 160 pixels and paints each pixel black
        // or white into a bitmap, which is then written to a temporary PNG file.
        BitMatrix bars = new MultiFormatWriter().encode("351000000000016", BarcodeFormat.CODE_128, 480, 160);
        Bitmap picture = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                picture.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("barcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file's path is put in a system property before the scan; the finally block takes it
        // out again and deletes the file, so later tests do not see it.
        System.setProperty(CameraStandIn.PROPERTY_PICTURE, file.getPath());
        try {
            GoodGridActivity grid = goodGrid();
            click(grid, R.id.buttonBarcode);
            Intent scan = shadowOf(grid).getNextStartedActivity();
            assertEquals(CaptureActivity.class.getName(), scan.resolveActivity(grid.getPackageManager()).getClassName());
            // The scanner is built from the intent the grid started, and its result code and
            // intent are handed back to the grid as the scan's result.
            CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan)).setup().get();
            shadowOf(grid).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
            SearchActivity search = next(grid, SearchActivity.class);
            // The serial's model group G200 becomes the search word, which finds Tab 8 tablet.
            assertEquals(List.of("Tab 8 tablet"), found(search));
            assertEquals("G200", server.lastRequests.get("getModelList").get("SRCH_WORD"));
        } finally {
            System.clearProperty(CameraStandIn.PROPERTY_PICTURE);
            file.delete();
        }
    }

    @Test
    public void searchFindsGoodsByKeywordProductGroupAndPrice() {
        SearchActivity search = search(goodGrid());
        click(search, R.id.searchButton);
        // An empty keyword is refused with the toast asking for at least three characters.
        assertEquals(search.getString(R.string.search_u_must_input_length_of_product_name_3_words), toast());
        ((TextView) search.findViewById(R.id.goodSearchAutoText)).setText("phone");
        click(search, R.id.searchButton);
        assertEquals(List.of("Nova 5 phone", "Lite 3 phone"), found(search));

        click(search, R.id.openImageView);
        click(search, R.id.goodsTypeButton);
        DmsChoiceDialog groups = dialog(search, DmsChoiceDialog.class);
        ListView choices = groups.getView().findViewById(R.id.dialogChoiceListView);
        // Item 0 is tapped first and then the last item, Tablets, so the search is limited to the
        // tablet group, which is sent as PROD_CD 'TAB'.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        int tablets = choices.getCount() - 1;
        assertEquals("Tablets", choices.getItemAtPosition(tablets));
        choices.performItemClick(choices.getChildAt(tablets), tablets, tablets);
        click(groups.getView().findViewById(R.id.dialogChoiceOkButton));
        ((TextView) search.findViewById(R.id.goodSearchAutoText)).setText("G");
        // The filter panel's own search button runs this search, and the keyword G together with
        // the group finds only Tab 8 tablet.
        click(search, R.id.searchButton1);
        assertEquals(List.of("Tab 8 tablet"), found(search));
        assertEquals("'TAB'", server.lastRequests.get("getModelList").get("PROD_CD"));
        GridView cells = ((PullToRefreshGridView) search.findViewById(R.id.resultGridView)).getRefreshableView();
        assertEquals("2,599.00", text(cells.getAdapter().getView(0, null, cells), R.id.priceTextView));

        click(search, R.id.openImageView);
        // Adding the 2000 price filter leaves no goods, which shows the empty layout and the
        // toast.
        click(search, R.id.price2000TextView);
        click(search, R.id.searchButton1);
        assertEquals(List.of(), found(search));
        assertEquals(View.VISIBLE, search.findViewById(R.id.emptyRelativeLayout).getVisibility());
        assertEquals(search.getString(R.string.search_empty_result_msg), toast());
    }

    @Test
    public void searchSuggestsWordsWhileTypingAndKeepsItsHistory() {
        GoodGridActivity grid = goodGrid();
        SearchActivity search = search(grid);
        CommonAutoCompleteTextView field = search.findViewById(R.id.goodSearchAutoText);
        field.setText("phone");
        click(search, R.id.searchButton);
        found(search);
        field.setText("G10");
        // Typing G10 asks getModelByRecommend for suggestions, and three come back with G100
        // first.
        waitFor("the suggestions", () -> field.getAdapter().getCount() == 3 && "G100".equals(field.getAdapter().getItem(0)));
        assertEquals("G10", server.lastRequests.get("getModelByRecommend").get("SRCH_WORD"));
        // Picking suggestion 1 searches with it and finds Nova 5 phone.
        field.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals(List.of("Nova 5 phone"), found(search));

        SearchActivity again = search(grid);
        ListView history = again.findViewById(R.id.keywordListView);
        shadowOf(Looper.getMainLooper()).idle();
        // The second search screen lists the two words searched, newest first. Closing entry 1
        // drops the older one, tapping entry 0 searches G100-BK again, and the field's list is
        // left with one word.
        assertEquals(2, history.getCount());
        click(history.getChildAt(1).findViewById(R.id.closeButton));
        click(history.getChildAt(0).findViewById(R.id.modelNameTextView));
        assertEquals(List.of("Nova 5 phone"), found(again));
        assertEquals("G100-BK", server.lastRequests.get("getModelList").get("SRCH_WORD"));
        assertEquals(1, ((CommonAutoCompleteTextView) again.findViewById(R.id.goodSearchAutoText)).getList().size());
    }

    @Test
    public void orderFromTheCartTakesItsMasterDataAndShowsInTheOrderList() {
        OrderActivity cart = cart(0);
        expand(cart, 0);
        // Row 0, G300-BK, goes up to 2 before ordering.
        click(rowViews(cart, R.id.incrementButton).get(0));
        click(rowViews(cart, R.id.incrementButton).get(0));
        click(cart, R.id.buttonOrderNow);
        OrderDetailSelectDialog master = dialog(cart, OrderDetailSelectDialog.class);
        // The master choice takes the delivery type To shop and the shop Pudong Shop, and the
        // order dialog then shows the warehouse and that shop.
        pick(master, R.id.dialogOrderMasterDelvTpcListView, "To shop");
        pick(master, R.id.dialogOrderMasterShopCdListView, "Pudong Shop");
        click(master.getView().findViewById(R.id.dialogOrderMasterOkButton));
        View order = dialog(cart, OrderDetailDialog.class).getView();
        assertEquals("Main warehouse", text(order, R.id.selectWarehouseTextView));
        assertEquals("Pudong Shop", text(order, R.id.selectStoreTextView));
        ((TextView) order.findViewById(R.id.orderMemoTextView)).setText("Urgent");
        click(order.findViewById(R.id.orderDetailOrderButton));

        OrderListActivity list = next(cart, OrderListActivity.class);
        // The new PO comes first in the list, with the state, model group, quantity, delivery
        // type, shop and memo as chosen.
        JSONObject po = pos(list).get(0);
        assertEquals("Request confirmed G300 2 To shop Pudong Shop Urgent", po.optString("RPO_HNDL_ST_NM") + " "
                + po.optString("MODL_GR") + " " + po.optInt("PO_QTY") + " " + po.optString("DIST_DELV_TP_NM") + " "
                + po.optString("SHOP_NM") + " " + po.optString("MEMO_TXT"));
        // With the new PO, the list counts five in all, one of them request confirmed.
        assertEquals("5", text(list, R.id.totCntTxt));
        assertEquals("1", text(list, R.id.reqcCntTxt));
        click(list, R.id.buttonCart);
        OrderActivity left = next(list, OrderActivity.class);
        groups(left);
        expand(left, 0);
        // Only the ordered line leaves the cart, so G300-WH remains.
        assertEquals(1, rowViews(left, R.id.modelCode).size());
        assertEquals("G300-WH", ((TextView) rowViews(left, R.id.modelCode).get(0)).getText().toString());

        // dms03's order takes dms03's own role, whose delivery type names it in the list.
        OrderActivity own = cart(dashboard("dms03", "dms03pass"), 0);
        expand(own, 0);
        click(rowViews(own, R.id.incrementButton).get(0));
        click(own, R.id.buttonOrderNow);
        master = dialog(own, OrderDetailSelectDialog.class);
        pick(master, R.id.dialogOrderMasterDelvTpcListView, "To warehouse");
        click(master.getView().findViewById(R.id.dialogOrderMasterOkButton));
        click(dialog(own, OrderDetailDialog.class).getView().findViewById(R.id.orderDetailOrderButton));
        OrderListActivity ownList = next(own, OrderListActivity.class);
        View row = row(ownList, numbers(ownList).get(0));
        // The row of dms03's new PO shows the delivery type To warehouse next to its state.
        assertEquals("Request confirmed To warehouse", text(row, R.id.poHndlStateText) + " " + text(row, R.id.deliveryTypeText));
    }

    @Test
    public void orderOverTheLimitShowsTheModelsOverIt() {
        OrderActivity cart = cart(1);
        expand(cart, 0);
        click(rowViews(cart, R.id.countText).get(0));
        InputAmountDialog typed = dialog(cart, InputAmountDialog.class);
        ((TextView) typed.getView().findViewById(R.id.countText)).setText("25");
        click(typed.getView().findViewById(R.id.inputAmountDialogOkButton));
        click(cart, R.id.buttonOrderNow);
        OrderDetailSelectDialog master = dialog(cart, OrderDetailSelectDialog.class);
        pick(master, R.id.dialogOrderMasterDelvTpcListView, "To warehouse");
        click(master.getView().findViewById(R.id.dialogOrderMasterOkButton));
        click(dialog(cart, OrderDetailDialog.class).getView().findViewById(R.id.orderDetailOrderButton));
        View limit = dialog(cart, OrderLimitExceedDialog.class).getView();
        assertEquals("The order is over the order limit.", text(limit, R.id.orderLimitExceedMessageText));
        ListView over = limit.findViewById(R.id.exceedListview);
        assertEquals(1, over.getCount());
        assertEquals("G200-BK Tab 8 tablet Black", text(over.getChildAt(0), R.id.orderLimitExceedModelText));
        assertEquals("PO_QTY: 25, LMT_QTY: 20", text(over.getChildAt(0), R.id.orderLimitExceedQtyText));
        assertTrue(restored(cart).isFinishing());
    }

    @Test
    public void cartRestoredWithTheOrderDialogsOpenReturnsToTheStart() {
        OrderActivity cart = cart(0);
        expand(cart, 0);
        click(rowViews(cart, R.id.incrementButton).get(0));
        click(cart, R.id.buttonOrderNow);
        // Both the master dialog and the order dialog are open before the restore.
        dialog(cart, OrderDetailSelectDialog.class);
        dialog(cart, OrderDetailDialog.class);
        assertTrue(restored(cart).isFinishing());
    }

    @Test
    public void reorderOfAListedPoTakesItsLinesAndMasterData() {
        OrderListActivity list = orderList();
        // The radio of RPO202611250003 selects it, and ordering it again opens a cart with its one
        // group at 2 × 2,599.00 = 5,198.00.
        click(row(list, "RPO202611250003").findViewById(R.id.selectListRadioBtn));
        click(list, R.id.selectedItemOrderButton);
        OrderActivity quick = next(list, OrderActivity.class);
        assertEquals(List.of("Tab 8 tablet"), groups(quick));
        assertEquals("5,198.00", text(quick, R.id.textTotalPrice));
        click(quick, R.id.buttonOrderNow);
        // Confirming the master choice without picking anything keeps the PO's own shop, and the
        // new PO is sent with CART_YN N.
        click(dialog(quick, OrderDetailSelectDialog.class).getView().findViewById(R.id.dialogOrderMasterOkButton));
        View order = dialog(quick, OrderDetailDialog.class).getView();
        assertEquals("Nanjing Road Shop", text(order, R.id.selectStoreTextView));
        click(order.findViewById(R.id.orderDetailOrderButton));
        JSONObject po = pos(next(quick, OrderListActivity.class)).get(0);
        assertEquals("REQC G200 2 Nanjing Road Shop", po.optString("RPO_HNDL_ST") + " " + po.optString("MODL_GR") + " "
                + po.optInt("PO_QTY") + " " + po.optString("SHOP_NM"));
        assertEquals("N", server.lastRequests.get("putResellerPo").get("CART_YN"));
    }

    @Test
    public void orderListFiltersBySummaryTabAndDetailSearch() {
        OrderListActivity list = orderList();
        // The list holds four POs, highest number first, and its four summary counts read 4, 0, 1
        // and 1.
        assertEquals(List.of("RPO202612010005", "RPO202611250003", "RPO202611200002", "RPO202611050001"), numbers(list));
        assertEquals("4 0 1 1", text(list, R.id.totCntTxt) + " " + text(list, R.id.reqcCntTxt) + " " + text(list, R.id.compCntTxt)
                + " " + text(list, R.id.progCntTxt));
        // The DC summary tab narrows the list to one PO, and the total tab brings all four back.
        click(list, R.id.dcSummaryLayout);
        assertEquals(List.of("RPO202611250003"), numbers(list));
        click(list, R.id.totalOrderSummaryLayout);
        assertEquals(4, numbers(list).size());

        click(list, R.id.searchDetailButton);
        // The detail search with the NDT check box and the number part 0002 finds RPO202611200002.
        click(list, R.id.delvTypeNdtCheckBox);
        ((TextView) list.findViewById(R.id.poNumberSearchEditText)).setText("0002");
        click(list, R.id.detailSearchBtn);
        assertEquals(List.of("RPO202611200002"), numbers(list));

        click(list, R.id.searchDetailButton);
        // With the number cleared, item 0 of the state dialog is tapped and then Requested, so the
        // search sends PO_HNDL_ST 'REQ' and finds two POs.
        click(list, R.id.clearIconButton);
        click(list, R.id.stateButton);
        DmsChoiceDialog states = dialog(list, DmsChoiceDialog.class);
        ListView choices = states.getView().findViewById(R.id.dialogChoiceListView);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        for (int i = 1; i < choices.getCount(); i++) {
            if (choices.getItemAtPosition(i).equals("Requested")) {
                choices.performItemClick(choices.getChildAt(i), i, i);
            }
        }
        click(states.getView().findViewById(R.id.dialogChoiceOkButton));
        click(list, R.id.detailSearchBtn);
        assertEquals(List.of("RPO202612010005", "RPO202611200002"), numbers(list));
        assertEquals("'REQ'", server.lastRequests.get("getResellerPoList").get("PO_HNDL_ST"));
    }

    @Test
    public void orderListOpensAPoForItsLinesAndChangesWarehouse() {
        OrderListActivity list = orderList();
        // Group 3, RPO202611050001, opens with two lines totalling 15,992.00, and opening group 1
        // and then group 3 again keeps each total.
        ExpandableListView view = openPo(list, 3, 2);
        assertEquals("15,992.00", total(list, "RPO202611050001"));
        assertEquals("Nova 5 phone Black", ((JSONObject) view.getExpandableListAdapter().getChild(3, 0)).optString("MODL_NM"));
        openPo(list, 1, 1);
        assertEquals("5,198.00", total(list, "RPO202611250003"));
        openPo(list, 3, 2);
        assertEquals("15,992.00", total(list, "RPO202611050001"));

        // Choosing warehouse 1 in the chooser activity lists only that warehouse's one PO and
        // names it on the button.
        click(list, R.id.selectDepotBtn);
        CommonDialog chooser = next(list, CommonDialog.class);
        ListView warehouses = chooser.findViewById(R.id.CommonDialogListView);
        warehouses.performItemClick(warehouses.getChildAt(1), 1, 1);
        click(chooser, R.id.CommonDialogOkButton);
        returnResult(list, chooser);
        assertEquals(List.of("RPO202611280004"), numbers(list));
        assertEquals("North warehouse", text(list, R.id.selectDepotBtn));
    }

    @Test
    public void orderListLoadsAgainAfterAFailedLoadAndAPoWithoutLines() throws Exception {
        MainActivity main = dashboard();
        // With the server stopped, the list's first load fails. After the restart, a tap on the
        // total tab is refused with the date period toast, and the detail search loads the four
        // POs.
        server.stop();
        click(main, R.id.buttonOrderList);
        OrderListActivity list = next(main, OrderListActivity.class);
        click(dialog(list, DmsDialog.class).getView().findViewById(R.id.buttonOk));
        server = new BackendStandIn(BackendStandIn.PORT).start();
        click(list, R.id.totalOrderSummaryLayout);
        assertEquals(list.getString(R.string.order_list_date_period_valide_01), toast());
        click(list, R.id.searchDetailButton);
        click(list, R.id.detailSearchBtn);
        assertEquals(4, numbers(list).size());

        JsonElement line = server.tables.get("poLines").remove(3);
        openPo(list, 1, 0);
        server.tables.get("poLines").add(line);
        openPo(list, 1, 0);
        openPo(list, 1, 1);
        assertEquals("5,198.00", total(list, "RPO202611250003"));
    }

    @Test
    public void orderListDateBasisIsTheTagOfItsRadio() {
        OrderListActivity list = orderList();
        numbers(list);
        click(list, R.id.searchDetailButton);
        // The radio sends its date basis as DT_DIV, here SEND, which narrows the list to one PO.
        click(list, R.id.stkDivFnlDayRadioBtn);
        click(list, R.id.detailSearchBtn);
        assertEquals(List.of("RPO202611050001"), numbers(list));
        assertEquals("SEND", server.lastRequests.get("getResellerPoList").get("DT_DIV"));
    }

    @Test
    public void poIsChangedAndConfirmedOnItsScreenAndCancelled() {
        OrderListActivity list = orderList();
        numbers(list);
        OrderModifyActivity modify = modify(list, "RPO202611200002");
        ListView lines = modify.findViewById(R.id.orderModifyListView);
        waitFor("the PO's lines", () -> lines.getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // One increment takes the line to 5, and saving keeps the state REQ with the new quantity.
        click(lines.getChildAt(0).findViewById(R.id.incrementButton));
        assertEquals("5", text(modify, R.id.textCount));
        click(modify, R.id.buttonSave);
        returnResult(list, finished(modify));
        assertEquals("REQ 5", state(list, "RPO202611200002") + " " + po(list, "RPO202611200002").optInt("PO_QTY"));

        OrderModifyActivity confirm = modify(list, "RPO202611200002");
        // The confirm button moves the PO to REQC; the state image of that PO then asks to cancel
        // it, and agreeing makes it CNCL.
        click(confirm, R.id.orderModifyConfirmButton);
        returnResult(list, finished(confirm));
        assertEquals("REQC", state(list, "RPO202611200002"));

        click(row(list, "RPO202611200002").findViewById(R.id.poHndlStateImage));
        click(dialog(list, list.getString(R.string.order_list_cancel_order)).getView().findViewById(R.id.buttonOk));
        assertEquals("CNCL", state(list, "RPO202611200002"));

        // RPO202612010005 is cancelled from its change screen instead.
        OrderModifyActivity other = modify(list, "RPO202612010005");
        click(other, R.id.orderModifyCancelButton);
        click(dialog(other, other.getString(R.string.order_list_cancel_order)).getView().findViewById(R.id.buttonOk));
        returnResult(list, finished(other));
        assertEquals("CNCL", state(list, "RPO202612010005"));
    }

    @Test
    public void poChangeWhoseSaveFailsStaysOnItsScreen() throws Exception {
        OrderListActivity list = orderList();
        numbers(list);
        OrderModifyActivity modify = modify(list, "RPO202611200002");
        ListView lines = modify.findViewById(R.id.orderModifyListView);
        waitFor("the PO's lines", () -> lines.getCount() == 1);
        // With the server stopped, the save fails and the screen stays open; after the restart, a
        // second save closes it.
        server.stop();
        click(modify, R.id.buttonSave);
        click(dialog(modify, DmsDialog.class).getView().findViewById(R.id.buttonOk));
        assertFalse(modify.isFinishing());
        server = new BackendStandIn(BackendStandIn.PORT).start();
        click(modify, R.id.buttonSave);
        finished(modify);
    }

    @Test
    public void defaultOrderQuantityIsTheQuantityGoodsGoIntoTheCartWith() {
        MainActivity main = dashboard();
        click(main, R.id.settingButton);
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings, R.id.settingAmountSettingButton);
        View quantities = dialog(settings, settings.getString(R.string.setting_order_quantity)).getView();
        // Setting item 2 as the order quantity makes a checked good go into the cart with a count
        // of 10.
        click(quantities.findViewById(R.id.item2));
        click(quantities.findViewById(R.id.buttonOk));
        click(main, R.id.buttonGoodList);
        GoodGridActivity grid = next(main, GoodGridActivity.class);
        names(grid, 0, 3);
        check(grid, 0);
        click(grid, R.id.buttonOrderNow);
        OrderActivity cart = next(grid, OrderActivity.class);
        groups(cart);
        assertEquals("10", text(cart, R.id.textTotalEa));
    }

    // ---- helpers ----

    private GoodGridActivity goodGrid() {
        return goodGrid(dashboard());
    }

    private static GoodGridActivity goodGrid(MainActivity main) {
        click(main, R.id.buttonGoodList);
        return next(main, GoodGridActivity.class);
    }

    private static PullToRefreshGridView tabGrid(GoodGridActivity grid, int tab) {
        ViewPager pager = grid.findViewById(R.id.viewPager);
        // The pager's adapter gives each tab's fragment, and that fragment's view holds the
        // pull-to-refresh grid.
        return ((GoodGridPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.goodGridView);
    }

    /** Waits until the tab's grid shows the count of goods and gives their names. */
    private static List<String> names(GoodGridActivity grid, int tab, int count) {
        GridView view = tabGrid(grid, tab).getRefreshableView();
        // The wait needs exactly count goods, so a page still loading, or a grid already grown
        // past the count, keeps it waiting.
        waitFor(count + " goods", () -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Names come from the adapter's data, not from the cells, so cells off screen count
            // too.
            names.add(((OrderModel) view.getAdapter().getItem(i)).getModlGrNm());
        }
        return names;
    }

    /** Scrolls the tab's grid to its last cell and lets the scroll come to rest. */
    private static void scrollToEnd(GoodGridActivity grid, int tab) {
        PullToRefreshGridView view = tabGrid(grid, tab);
        // Selecting the last cell and then reporting the scroll as idle is what leads the grid to
        // load its next page, as the new tab's test shows going from 30 to 34.
        view.getRefreshableView().setSelection(view.getRefreshableView().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        view.onScrollStateChanged(view.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the check box of a cell of the grid's first tab. */
    private static void check(GoodGridActivity grid, int cell) {
        GridView view = tabGrid(grid, 0).getRefreshableView();
        // getChildAt indexes only the cells laid out, so the cell's position is offset by the
        // first visible one.
        view.getChildAt(cell - view.getFirstVisiblePosition()).findViewById(R.id.checkView).performClick();
    }

    /** Puts the goods of these cells of the grid's first tab into the cart and opens it from the title bar. */
    private OrderActivity cart(int... cells) {
        return cart(dashboard(), cells);
    }

    /** The same, as the user of the dashboard. */
    private static OrderActivity cart(MainActivity main, int... cells) {
        GoodGridActivity grid = goodGrid(main);
        // Waits for the first tab's three goods before any cell is checked.
        names(grid, 0, 3);
        for (int cell : cells) {
            check(grid, cell);
        }
        click(grid, R.id.buttonSaveToCart);
        // Waiting for the added toast makes sure the goods are saved before the cart is opened.
        waitFor("the added message", () -> grid.getString(R.string.good_list_success_to_add_basket).equals(toast()));
        click(grid, R.id.buttonCart);
        OrderActivity cart = next(grid, OrderActivity.class);
        groups(cart);
        return cart;
    }

    /** Taps a group of the cart open. */
    private static void expand(OrderActivity cart, int group) {
        AnimatedExpandableListView list = cart.findViewById(R.id.orderListView);
        // The group's packed position gives its flat row in the list, offset by the first visible
        // row as in check; the wait ends when the group is expanded and its count views are shown.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, group);
        waitFor("the open group", () -> list.isGroupExpanded(group) && !rowViews(cart, R.id.countText).isEmpty());
    }

    /** The views with the id in the rows the cart shows, top to bottom. */
    private static List<View> rowViews(OrderActivity cart, int id) {
        // Idling first lets pending changes be laid out, and only visible views count, so rows
        // without the id, or rows hiding it, are skipped.
        shadowOf(Looper.getMainLooper()).idle();
        AnimatedExpandableListView list = cart.findViewById(R.id.orderListView);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null && view.getVisibility() == View.VISIBLE) {
                views.add(view);
            }
        }
        return views;
    }

    private static void click(View view) {
        // Idles so that the work posted by the click runs before the test reads the screen.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the cart's list and gives the names of its groups. */
    private static List<String> groups(OrderActivity cart) {
        AnimatedExpandableListView list = cart.findViewById(R.id.orderListView);
        // The list is read only once it is visible and has its adapter, and the group names come
        // from the adapter's order data.
        waitFor("the cart", () -> list.getVisibility() == View.VISIBLE && list.getExpandableListAdapter() != null);
        List<String> names = new ArrayList<>();
        for (CartGroup group : ((OrderAdapter) list.getExpandableListAdapter()).getOrderData()) {
            names.add(group.getModlGrNm());
        }
        return names;
    }

    private static SearchActivity search(GoodGridActivity grid) {
        click(grid, R.id.buttonSearch);
        return next(grid, SearchActivity.class);
    }

    /** Waits for the search's answer and gives the names of the goods found. */
    private static List<String> found(SearchActivity search) {
        // The search is done once its progress layout is gone, and the names come from the grid
        // adapter's goods.
        waitFor("the goods found", () -> search.findViewById(R.id.progressLinearLayout).getVisibility() == View.GONE);
        GridView view = ((PullToRefreshGridView) search.findViewById(R.id.resultGridView)).getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names.add(((SearchGoods) view.getAdapter().getItem(i)).getModlGrNm());
        }
        return names;
    }

    /** Taps the item of a list of the master choice that has the name. */
    private static void pick(OrderDetailSelectDialog master, int listId, String name) {
        ListView list = master.getView().findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched by the text of their Name; a name that is absent fails the test
            // with that name as the message.
            if (((Name) list.getItemAtPosition(i)).getName().equals(name)) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name);
    }

    private OrderListActivity orderList() {
        MainActivity main = dashboard();
        click(main, R.id.buttonOrderList);
        return next(main, OrderListActivity.class);
    }

    /** Waits for the order list and gives the numbers of its POs. */
    private static List<String> numbers(OrderListActivity list) {
        List<String> numbers = new ArrayList<>();
        for (JSONObject po : pos(list)) {
            numbers.add(po.optString("RPO_NO"));
        }
        return numbers;
    }

    /** Waits for the order list and gives a PO of it. */
    private static JSONObject po(OrderListActivity list, String rpoNo) {
        for (JSONObject po : pos(list)) {
            if (po.optString("RPO_NO").equals(rpoNo)) {
                return po;
            }
        }
        throw new AssertionError(rpoNo);
    }

    private static String state(OrderListActivity list, String rpoNo) {
        return po(list, rpoNo).optString("RPO_HNDL_ST");
    }

    /** The row of the order list that shows a PO. */
    private static View row(OrderListActivity list, String rpoNo) {
        // Searches only the rows laid out, so a PO that is not on screen fails the test.
        pos(list);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView view = list.findViewById(R.id.orderList);
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView number = view.getChildAt(i).findViewById(R.id.poNoText);
            if (number != null && number.getText().toString().equals(rpoNo)) {
                return view.getChildAt(i);
            }
        }
        throw new AssertionError(rpoNo);
    }

    /** Taps a PO of the order list open and waits for its lines. */
    private static ExpandableListView openPo(OrderListActivity list, int group, int lines) {
        pos(list);
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView view = list.findViewById(R.id.orderList);
        int position = view.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // Tapping the group opens it, and the wait ends when the adapter shows no progress row
        // (index -1) and the group has the expected number of lines.
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, group);
        GoodOrderListExpandableAdapter adapter = (GoodOrderListExpandableAdapter) view.getExpandableListAdapter();
        waitFor("the PO's lines", () -> adapter.getShowProgressIndex() == -1 && adapter.getRealChildrenCount(group) == lines);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    private static String total(OrderListActivity list, String rpoNo) {
        // Keeps only digits, dots and commas, so any label or sign around the amount drops out and
        // "15,992.00" remains.
        return text(row(list, rpoNo), R.id.totalAmountText).replaceAll("[^0-9.,]", "");
    }

    /** Taps the state of a PO that can be changed and gives the screen it opens. */
    private static OrderModifyActivity modify(OrderListActivity list, String rpoNo) {
        click(row(list, rpoNo).findViewById(R.id.poHndlStateImage));
        return next(list, OrderModifyActivity.class);
    }

    private static <T extends Activity> T finished(T activity) {
        waitFor("the screen closed", activity::isFinishing);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the order list and gives its POs. */
    private static List<JSONObject> pos(OrderListActivity list) {
        ProgressBarCircularIndeterminate progress = list.findViewById(R.id.progressDialog);
        // Waits for the list's spinner to be gone and then reads each group of the adapter as a
        // JSONObject, top to bottom.
        waitFor("the order list", () -> progress.getVisibility() == View.GONE);
        ExpandableListView view = list.findViewById(R.id.orderList);
        List<JSONObject> pos = new ArrayList<>();
        for (int i = 0; i < view.getExpandableListAdapter().getGroupCount(); i++) {
            pos.add((JSONObject) view.getExpandableListAdapter().getGroup(i));
        }
        return pos;
    }

    /** The name and count of a row of the stock dialog. */
    private static String stock(View row) {
        // Gives, for example, "Main warehouse 4".
        return text(row, R.id.nameTextView) + " " + text(row, R.id.countTextView);
    }
}
