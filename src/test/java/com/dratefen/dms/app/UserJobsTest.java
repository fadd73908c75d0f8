package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.LnbMenuAdapter;
import com.dratefen.dms.app.common.Config;
import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.dialog.NetworkNotificationDialog;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.AnimatedExpandableListView;
import com.google.gson.JsonObject;
import com.jauker.widget.BadgeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The start, login, dashboard, menu, session, account and settings jobs (issue 4, jobs 1-8). */
public class UserJobsTest extends AppDriver {

    @Test
    public void firstStartAsksAboutTheNetworkThenStoresTheCodesAndShowsTheHelpDesk() {
        IntroActivity intro = startIntro();
        NetworkNotificationDialog notice = dialog(intro, NetworkNotificationDialog.class);
        notice.getView().findViewById(R.id.buttonOk).performClick();
        waitFor("the login form", () -> intro.findViewById(R.id.loginLayout).getVisibility() == View.VISIBLE);
        waitFor("the stored codes", () -> count(DmsContract.Codes.CONTENT_URI) == server.tables.get("codes").size());

        click(intro, R.id.loginHelpButton);
        AlertDialog helpDesk = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("09:00-18:00", ((TextView) helpDesk.findViewById(R.id.timeTextView1)).getText().toString());
        assertEquals(1, ((ListView) helpDesk.findViewById(R.id.lvHelpDeskTel)).getAdapter().getCount());
    }

    @Test
    public void aNewerServerVersionOffersTheUpdateThenDownloadsAndInstallsIt() throws Exception {
        server.tables.get("appVersion").get(0).getAsJsonObject().addProperty("APP_VER", "1.0.1");
        Prefs.setShowNetworkNotification(RuntimeEnvironment.getApplication(), false);
        // The package manager can't read the served file as a package: it is told the file is
        // this app, signed like the installed one.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "temp/mobileDms.apk");
        PackageInfo installed = shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.signatures = new Signature[] {new Signature("0102")};
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), installed);

        IntroActivity intro = startIntro();
        DialogFragment update = dialog(intro, intro.getString(R.string.common_update_app));
        update.getView().findViewById(R.id.buttonOk).performClick();
        waitFor("the download", () -> intro.isFinishing());
        assertTrue(new String(Files.readAllBytes(apk.toPath())).endsWith("/download/mobileDms.apk"));
        Intent install = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void loginNeedsIdAndPasswordAndKeepsTheId() {
        IntroActivity intro = launch();
        submitLogin(intro, "", "dms02pass");
        assertEquals(intro.getString(R.string.login_need_id_msg), toast());
        submitLogin(intro, "dms02", "");
        assertEquals(intro.getString(R.string.login_need_password_msg), toast());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.loginLayout).getVisibility());
        submitLogin(intro, "dms02", "dms02pass");
        next(intro, MainActivity.class);

        IntroActivity again = launch();
        assertEquals("dms02", ((TextView) again.findViewById(R.id.loginIdEditText)).getText().toString());
    }

    @Test
    public void dashboardShowsTheLatestNoticeTheCartAndTodaysOrdersAndOpensEachScreen() {
        server.tables.get("cart").add(row("USER_ID", "dms01", "MODL_GR", "G100", "MODL_CD", "G100-BK", "MODL_QTY", 3));
        server.tables.get("pos").add(row("CHNL_ID", "C001", "RPO_HNDL_ST", "REQC", "RPO_YMD", Util.getToday("yyyyMMdd")));
        MainActivity main = dashboard("dms01", "dms01pass");
        TextView notice = main.findViewById(R.id.textNotiDetail);
        waitFor("the latest notice", () -> notice.getText().toString().equals("Year-end stock count"));
        assertEquals("2026-12-01", ((TextView) main.findViewById(R.id.textNotiTitle)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.notiBadge).getVisibility());
        assertEquals("1", badge(main.findViewById(R.id.buttonCart)));
        assertEquals(main.getString(R.string.main_order_list_detail_prefix, Util.getToday("MM.dd")) + " 1"
                + main.getString(R.string.main_order_list_detail_suffix),
                ((TextView) main.findViewById(R.id.textOrderListDetail)).getText().toString());

        int[] buttons = {R.id.buttonNoti, R.id.buttonGoodList, R.id.buttonOrderList, R.id.buttonStockManage, R.id.buttonStockIn,
                R.id.buttonStockOut, R.id.buttonSalesManage, R.id.buttonSalesScan, R.id.buttonResultReport};
        Class<?>[] screens = {NoticeActivity.class, GoodGridActivity.class, OrderListActivity.class, StoreListActivity.class,
                StoreListActivity.class, ReleaseListActivity.class, SalesStatusActivity.class, SalesRegistrationActivity.class,
                ResultReportActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void leftMenuListsTheUsersGroupsAndOpensAChild() {
        MainActivity main = dashboard("dms02", "dms02pass");
        click(main, R.id.buttonLeftMenu);
        AnimatedExpandableListView list = main.findViewById(R.id.commonMenuListView);
        LnbMenuAdapter menu = (LnbMenuAdapter) list.getExpandableListAdapter();
        StringBuilder titles = new StringBuilder();
        for (int group = 0; group < menu.getGroupCount(); group++) {
            View row = menu.getGroupView(group, false, null, list);
            titles.append(((TextView) row.findViewById(R.id.commonMenuTitle)).getText()).append(':');
            for (int child = 0; child < menu.getRealChildrenCount(group); child++) {
                titles.append(' ').append(menu.getChild(group, child).getTitle());
            }
            titles.append(';');
        }
        assertEquals(String.format("%s: %s %s;%s: %s;%s: %s;%s: %s;", main.getString(R.string.common_menu_order),
                main.getString(R.string.common_menu_write_order), main.getString(R.string.common_menu_order_list),
                main.getString(R.string.common_menu_in_out), main.getString(R.string.common_menu_in_status),
                main.getString(R.string.common_menu_doap), main.getString(R.string.common_menu_doap_store),
                main.getString(R.string.common_menu_sell_result), main.getString(R.string.common_menu_cost_performance)),
                titles.toString());

        menu.getRealChildView(1, 0, true, null, list).findViewById(R.id.containerLayout).performClick();
        assertEquals(StoreListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roleChangeFromTheMenuAndFromSettingsShowsTheDashboardOfTheNewRole() {
        MainActivity main = dashboard("dms01", "dms01pass");
        waitFor("the dashboard", () -> server.lastRequests.containsKey("getDashBoardData"));
        click(main, R.id.buttonLeftMenu);
        click(main, R.id.commonMenuChangeStorageButton);
        String other = otherRole();
        choose(main, main.getString(R.string.order_master_chnl_brnc), UserData.getInstance().getInitData().getCurrentRoleIndex() ^ 1);
        MainActivity second = next(main, MainActivity.class);
        waitFor("the other role's dashboard", () -> other.equals(server.lastRequests.get("getDashBoardData").get("CHNL_BRNC_ID")));

        click(second, R.id.buttonLeftMenu);
        click(second, R.id.settingButton);
        SettingActivity setting = next(second, SettingActivity.class);
        click(setting, R.id.settingChangeRoleButton);
        String first = otherRole();
        choose(setting, setting.getString(R.string.setting_role), UserData.getInstance().getInitData().getCurrentRoleIndex() ^ 1);
        next(setting, MainActivity.class);
        waitFor("the first role's dashboard", () -> first.equals(server.lastRequests.get("getDashBoardData").get("CHNL_BRNC_ID")));
    }

    @Test
    public void logoutFromTheMenuOrSettingsAndThirtyIdleMinutesEndTheSession() {
        MainActivity main = dashboard("dms02", "dms02pass");
        click(main, R.id.buttonLeftMenu);
        click(main, R.id.commonMenuLogoutButton);
        dialog(main, main.getString(R.string.common_menu_logout_msg)).getView().findViewById(R.id.buttonOk).performClick();
        next(main, IntroActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(0, count(DmsContract.Codes.CONTENT_URI));

        main = dashboard("dms02", "dms02pass");
        click(main, R.id.buttonLeftMenu);
        click(main, R.id.settingButton);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.settingLogoutButton);
        dialog(setting, setting.getString(R.string.common_menu_logout_msg)).getView().findViewById(R.id.buttonOk).performClick();
        assertEquals(0, count(DmsContract.Codes.CONTENT_URI));
        main.onNewIntent(shadowOf(setting).getNextStartedActivity());
        next(main, IntroActivity.class);
        assertTrue(main.isFinishing());

        main = dashboard("dms02", "dms02pass");
        Prefs.getPrefs(main).edit().putLong("LOGIN_TIMEOUT", System.currentTimeMillis() - 1).commit();
        main.onUserInteraction();
        assertEquals(main.getString(R.string.common_login_timeout), toast());
        next(main, IntroActivity.class);
    }

    /** Logs in and leaves the tutorial that the first login opens unstarted. */
    private MainActivity dashboard(String id, String password) {
        MainActivity main = login(id, password);
        assertEquals(TutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return main;
    }

    /** The warehouse of the logged-in user's role that is not the current one (of two). */
    private static String otherRole() {
        InitData initData = UserData.getInstance().getInitData();
        return initData.roleList.get(initData.getCurrentRoleIndex() ^ 1).chnlBrncId;
    }

    private IntroActivity startIntro() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        waitFor("the raw server settings", () -> Config.getServiceCode() != null);
        IntroActivity intro = (IntroActivity) Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return intro;
    }

    /** Taps an item of the choice dialog shown with the title. */
    private static void choose(BaseActivity activity, String title, int item) {
        ListView list = dialog(activity, title).getView().findViewById(R.id.dialogChoiceListView);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The count that the badge on the view shows. */
    private static String badge(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof BadgeView) {
                return ((BadgeView) parent.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private static JsonObject row(Object... keyValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof Number) {
                row.addProperty((String) keyValues[i], (Number) keyValues[i + 1]);
            } else {
                row.addProperty((String) keyValues[i], (String) keyValues[i + 1]);
            }
        }
        return row;
    }

    private static int count(android.net.Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.commonToastTextView)).getText().toString();
    }
}
