/*
 * Builds the left navigation menu: groups of entries, where each entry pairs a title with the
 * activity class it opens, filtered by the menu permission codes the user holds. createMenuList
 * builds the list once and caches it in menuList, so later calls return the same list whatever
 * Resources and UserData they pass. A group is added only when at least one of its entries passes
 * the permission check, so group positions differ between users. The shop STO entry is also kept
 * aside when built, so removeStoreStoMenu and addStoreStoMenu can hide and restore it in the
 * shared in/out child list afterwards.
 */
package com.dratefen.dms.app.model;

import android.content.res.Resources;

import com.dratefen.dms.app.CostActivity;
import com.dratefen.dms.app.DoapDcReturnListActivity;
import com.dratefen.dms.app.DoapReturnListActivity;
import com.dratefen.dms.app.DoapStoreListActivity;
import com.dratefen.dms.app.GoodGridActivity;
import com.dratefen.dms.app.NoticeActivity;
import com.dratefen.dms.app.OrderListActivity;
import com.dratefen.dms.app.R;
import com.dratefen.dms.app.RebateActivity;
import com.dratefen.dms.app.ReleaseListActivity;
import com.dratefen.dms.app.ResultReportActivity;
import com.dratefen.dms.app.ReturnListActivity;
import com.dratefen.dms.app.SalesStatusActivity;
import com.dratefen.dms.app.ShopReturnListActivity;
import com.dratefen.dms.app.ShopStoListActivity;
import com.dratefen.dms.app.StockStatusActivity;
import com.dratefen.dms.app.StorageStoListActivity;
import com.dratefen.dms.app.StoreListActivity;
import com.dratefen.dms.app.VocActivity;

import java.util.ArrayList;
import java.util.List;

public class LnbMenu {

    /**
     * A single menu entry. It starts closed and with the default icon, and getClazz returns the
     * activity class that opening it should start.
     */
    public static class LnbMenuChild {
        private String title;
        private int iconResId;
        private boolean isOpened;
        private Class clazz;

        public LnbMenuChild(String title, Class clazz) {
            setTitle(title);
            setClazz(clazz);
            // Every entry gets the same default icon; setIconResId can replace it afterwards.
            setIconResId(R.drawable.i_lnb00);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public Class getClazz() {
            return clazz;
        }

        public void setClazz(Class clazz) {
            this.clazz = clazz;
        }

        public boolean isOpened() {
            return isOpened;
        }

        public void setOpened(boolean isOpened) {
            this.isOpened = isOpened;
        }
    }

    /**
     * A group header. Its icon and text colour resource ids are fixed at construction, since
     * neither has a setter.
     */
    public static class LnbMenuItem {
        private String title;
        /**
         * Starts empty, so hasChild is false until entries are added or a list is set.
         */
        private List<LnbMenuChild> childList = new ArrayList<LnbMenuChild>();
        private int resIcon;
        private int resTextColor;

        public LnbMenuItem(String title, int resIcon, int resTextColor) {
            setTitle(title);
            this.resIcon = resIcon;
            this.resTextColor = resTextColor;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<LnbMenuChild> getChildList() {
            return childList;
        }

        public void setChildList(List<LnbMenuChild> childList) {
            // Keeps the caller's list itself; createMenuList relies on this so that changes to
            // storeStoChildList reach the in/out group.
            this.childList = childList;
        }

        public boolean hasChild() {
            return childList.size() > 0;
        }

        private boolean isOpened;

        public boolean isOpened() {
            return isOpened;
        }

        public void setOpened(boolean isOpened) {
            this.isOpened = isOpened;
        }

        public int getResIcon() {
            return resIcon;
        }

        public int getResTextColor() {
            return resTextColor;
        }

    }

    // 매장 STO 메뉴 (removeStoreStoMenu / addStoreStoMenu 에서 사용)
    private LnbMenuChild storeSto;
    // The in/out group's entries, which hold storeSto.
    private List<LnbMenuChild> storeStoChildList;

    private ArrayList<LnbMenuItem> menuList;

    /**
     * Returns null until createMenuList has run once.
     */
    public ArrayList<LnbMenuItem> getMenuList() {
        return menuList;
    }

    public ArrayList<LnbMenuItem> createMenuList(Resources r, UserData userData) {
        // Only the first call builds the menu. Later calls skip this block, so a different
        // UserData has no effect without a new LnbMenu.
        if (menuList == null) {
            menuList = new ArrayList<LnbMenuItem>();

            // 주문관리
            {
                List<LnbMenuChild> childList = new ArrayList<LnbMenu.LnbMenuChild>();

                // Entries are added in the order of these checks, and each one needs its own
                // permission code.
                if (userData.hasAuth("MDMS0001")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_write_order), GoodGridActivity.class) );
                }

                if (userData.hasAuth("MDMS0002")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_order_list), OrderListActivity.class) );
                }

                // An empty group is not added, so a user with neither code gets no order group at
                // all.
                if (childList.size() > 0) {
                    LnbMenuItem lnbMenuItem = new LnbMenuItem(
                            r.getString(R.string.common_menu_order),
                            R.drawable.menu_order,
                            R.color.lnb_menu_order_textcolor);

                    lnbMenuItem.setChildList(childList);

                    menuList.add(lnbMenuItem);
                }
            }

            // 입출고
            {
                List<LnbMenuChild> childList = new ArrayList<LnbMenu.LnbMenuChild>();

                if (userData.hasAuth("MDMS0003")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_in_status), StoreListActivity.class) );
                }

                if (userData.hasAuth("MDMS0004")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_return_status), ReturnListActivity.class) );
                }

                if (userData.hasAuth("MDMS0005")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_out_status), ReleaseListActivity.class) );
                }

                if (userData.hasAuth("MDMS0006")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_shop_return_status), ShopReturnListActivity.class) );
                }

                // MDMS0010 is checked before MDMS0007 and MDMS0008, so stock status is listed
                // ahead of the storage and shop STO entries despite its higher code.
                if (userData.hasAuth("MDMS0010")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.sales_stock_status), StockStatusActivity.class) );
                }

                if (userData.hasAuth("MDMS0007")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_storage_sto), StorageStoListActivity.class) );
                }

                if (userData.hasAuth("MDMS0008")) {
                    // storeSto is assigned only here, and is always the last entry of the in/out
                    // group. Without MDMS0008 it stays null, and then removeStoreStoMenu and
                    // addStoreStoMenu do nothing.
                    storeSto = new LnbMenuChild(r.getString(R.string.common_menu_shop_sto), ShopStoListActivity.class);
                    childList.add(storeSto);
                    // This is the same list object passed to the in/out item below, so changing it
                    // changes the live menu without searching menuList.
                    storeStoChildList = childList;
                }

                if (childList.size() > 0) {
                    LnbMenuItem lnbMenuItem = new LnbMenuItem(
                            r.getString(R.string.common_menu_in_out),
                            R.drawable.menu_inout,
                            R.color.lnb_menu_store_release_textcolor);

                    lnbMenuItem.setChildList(childList);

                    menuList.add(lnbMenuItem);
                }
            }

            // 연기사 회송
            {
                List<LnbMenuChild> childList = new ArrayList<LnbMenu.LnbMenuChild>();

                if (userData.hasAuth("MDMS0021")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_doap_store), DoapStoreListActivity.class) );
                }

                if (userData.hasAuth("MDMS0022")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_doap_return), DoapReturnListActivity.class) );
                }

                if (userData.hasAuth("MDMS0023")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_doap_dc_return), DoapDcReturnListActivity.class) );
                }

                if (childList.size() > 0) {
                    LnbMenuItem lnbMenuItem = new LnbMenuItem(
                            r.getString(R.string.common_menu_doap),
                            R.drawable.menu_return,
                            R.color.lnb_menu_return_textcolor);

                    lnbMenuItem.setChildList(childList);

                    menuList.add(lnbMenuItem);
                }
            }

            // 판매실적
            {
                List<LnbMenuChild> childList = new ArrayList<LnbMenu.LnbMenuChild>();

                // Sales group entries follow the order of these checks, not of their codes.
                if (userData.hasAuth("MDMS0009")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.sales_status), SalesStatusActivity.class) );
                }

                if (userData.hasAuth("MDMS0011")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.sales_settlement_record), ResultReportActivity.class) );
                }

                if (userData.hasAuth("MDMS0019")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_rebate), RebateActivity.class) );
                }

                if (userData.hasAuth("MDMS0020")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_cost_performance), CostActivity.class) );
                }

                if (childList.size() > 0) {
                    LnbMenuItem lnbMenuItem = new LnbMenuItem(
                            r.getString(R.string.common_menu_sell_result),
                            R.drawable.menu_store,
                            R.color.lnb_menu_sales_textcolor);

                    lnbMenuItem.setChildList(childList);

                    menuList.add(lnbMenuItem);
                }
            }

            // 커뮤니티
            {
                List<LnbMenuChild> childList = new ArrayList<LnbMenu.LnbMenuChild>();

                // The community group holds notices and VOC, each gated by its own code.
                if (userData.hasAuth("MDMS0012")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_notice), NoticeActivity.class) );
                }

                if (userData.hasAuth("MDMS0013")) {
                    childList.add(new LnbMenuChild(r.getString(R.string.common_menu_voc), VocActivity.class) );
                }

                if (childList.size() > 0) {
                    LnbMenuItem lnbMenuItem = new LnbMenuItem(
                            r.getString(R.string.common_menu_community),
                            R.drawable.menu_cs,
                            R.color.lnb_menu_community_textcolor);

                    lnbMenuItem.setChildList(childList);

                    menuList.add(lnbMenuItem);
                }
            }
        }

        // Returns the cached list. This is the same object getMenuList returns and that the STO
        // methods change.
        return menuList;
    }

    /**
     * Looks in the in/out group, whatever its index. Removal matches by identity, since
     * LnbMenuChild does not override equals.
     */
    public void removeStoreStoMenu() {
        // storeStoChildList is assigned in the same step as storeSto, so checking storeSto also
        // ensures the list is non-null.
        if (menuList != null && storeSto != null) {
            storeStoChildList.remove(storeSto);
        }
    }
    /**
     * Uses the same in/out group as removeStoreStoMenu. Re-adding appends at the end, which is
     * where the entry was placed when built. The contains check keeps it from being listed twice.
     */
    public void addStoreStoMenu() {
        if (menuList != null && storeSto != null) {
            if (! storeStoChildList.contains(storeSto)) {
                storeStoChildList.add(storeSto);
            }
        }
    }
}
