/*
 * Covers the user jobs outside transfers: first start and the network notice, the app update,
 * login and the kept id, the dashboard and its buttons, and the left menu. It also covers role
 * change, logout and the idle timeout, finding the id and password, the settings, push settings,
 * user info, password change, and the tutorial and guide. Each test adjusts the fake server's
 * tables or the app's Prefs before driving the screens, then checks toasts, dialogs, started
 * intents and the rows the server kept. Robolectric shadows report the activities, services and
 * broadcasts that were started, and idling the main looper lets timers and posted work run.
 */
package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dratefen.dms.app.adapter.FindIdPassPagerAdapter;
import com.dratefen.dms.app.adapter.LnbMenuAdapter;
import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.NetworkNotificationDialog;
import com.dratefen.dms.app.floatingmenu.FloatingMenuService;
import com.dratefen.dms.app.model.InitData;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.push.PushSetting;
import com.dratefen.dms.app.util.Util;
import com.dratefen.dms.app.widget.AnimatedExpandableListView;
import com.google.gson.JsonObject;
import com.jauker.widget.BadgeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

/** The start, login, dashboard, menu, session, account and settings jobs. */
public class UserJobsTest extends AppDriver {

    @Test
    public void firstStartAsksAboutTheNetworkThenStoresTheCodesAndShowsTheHelpDesk() {
        IntroActivity intro = startIntro();
        // With the notice preference left as it is, the network dialog comes first, and its OK
        // lets the start go on.
        NetworkNotificationDialog notice = dialog(intro, NetworkNotificationDialog.class);
        notice.getView().findViewById(R.id.buttonOk).performClick();
        waitFor("the login form", () -> intro.findViewById(R.id.loginLayout).getVisibility() == View.VISIBLE);
        // Every code row of the server must end up in the codes provider, so the two counts are
        // compared while the loading finishes.
        waitFor("the stored codes", () -> count(DmsContract.Codes.CONTENT_URI) == server.tables.get("codes").size());

        click(intro, R.id.loginHelpButton);
        // The help desk is the latest AlertDialog the shadow has recorded.
        AlertDialog helpDesk = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("09:00-18:00", ((TextView) helpDesk.findViewById(R.id.timeTextView1)).getText().toString());
        ListView numbers = (ListView) helpDesk.findViewById(R.id.lvHelpDeskTel);
        View row = numbers.getAdapter().getView(0, null, numbers);
        assertEquals("4008005678", ((TextView) row.findViewById(R.id.textTel2)).getText().toString());

        // An answer meant for the dev server shows the data error, whose OK closes the app.
        server.tables.get("appVersion").get(0).getAsJsonObject().addProperty("MODE", 1);
        // The notice is switched off so that the second start goes straight to the version check.
        Prefs.setShowNetworkNotification(intro, false);
        IntroActivity wrongServer = startIntro();
        dialog(wrongServer, wrongServer.getString(R.string.common_error_data_exception)).getView().findViewById(R.id.buttonOk).performClick();
        // OK on the data error finishes the intro, which closes the app.
        assertTrue(wrongServer.isFinishing());
    }

    @Test
    public void aNewerServerVersionOffersTheUpdateThenDownloadsAndInstallsIt() throws Exception {
        // 1.0.1 is above the installed 1.0 shown in settings, so the start offers the update.
        server.tables.get("appVersion").get(0).getAsJsonObject().addProperty("APP_VER", "1.0.1");
        Prefs.setShowNetworkNotification(RuntimeEnvironment.getApplication(), false);
        // The package manager can't read the served file as a package: it is told the file is
        // this app, signed like the installed one.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // This is the file the download is written to, under the app's external files directory.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "temp/mobileDms.apk");
        // The installed package's info gets a signature and is registered as the archive info of
        // the download path, so the installer sees signatures that match.
        PackageInfo installed = shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.signatures = new Signature[] {new Signature("0102")};
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), installed);

        IntroActivity intro = startIntro();
        DialogFragment update = dialog(intro, intro.getString(R.string.common_update_app));
        update.getView().findViewById(R.id.buttonOk).performClick();
        waitFor("the download", () -> intro.isFinishing());
        // The saved file must end with the download path, which shows it was written from the fake
        // server's answer.
        assertTrue(new String(Files.readAllBytes(apk.toPath())).endsWith("/download/mobileDms.apk"));
        // The intent to install must be a view of the package-archive type aimed at the downloaded
        // file.
        Intent install = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void loginNeedsIdAndPasswordAndKeepsTheId() {
        IntroActivity intro = launch();
        submitLogin(intro, "", "dms02pass");
        // A missing id is reported before anything is sent, and so is a missing password next.
        assertEquals(intro.getString(R.string.login_need_id_msg), toast());
        submitLogin(intro, "dms02", "");
        assertEquals(intro.getString(R.string.login_need_password_msg), toast());
        // The login form stays shown after both refusals.
        assertEquals(View.VISIBLE, intro.findViewById(R.id.loginLayout).getVisibility());
        submitLogin(intro, "dms02", "dms02pass");
        // The first good login opens the tutorial, which is skipped to reach the dashboard.
        skipTutorial(next(intro, MainActivity.class));

        IntroActivity again = launch();
        // The keep-id box is on by default, so the next launch shows the id.
        assertEquals("dms02", text(again, R.id.loginIdEditText));
        ((CheckBox) again.findViewById(R.id.loginKeepIdCheckBox)).setChecked(false);
        submitLogin(again, "dms02", "dms02pass");
        next(again, MainActivity.class);
        // With the box cleared before logging in, the launch after that starts with an empty id
        // field.
        assertEquals("", text(launch(), R.id.loginIdEditText));
    }

    @Test
    public void dashboardShowsTheLatestNoticeTheCartAndTodaysOrdersAndOpensEachScreen() {
        // One cart row for dms01 and one of today's orders for channel C001 feed the badge and the
        // orders line.
        server.tables.get("cart").add(row("USER_ID", "dms01", "MODL_GR", "G100", "MODL_CD", "G100-BK", "MODL_QTY", 3));
        server.tables.get("pos").add(row("CHNL_ID", "C001", "RPO_HNDL_ST", "REQC", "RPO_YMD", Util.getToday("yyyyMMdd")));
        MainActivity main = dashboard("dms01", "dms01pass");
        TextView notice = main.findViewById(R.id.textNotiDetail);
        waitFor("the latest notice", () -> notice.getText().toString().equals("Year-end stock count"));
        // The title field holds the notice's date, while the detail field holds its text.
        assertEquals("2026-12-01", ((TextView) main.findViewById(R.id.textNotiTitle)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.notiBadge).getVisibility());
        // The badge counts cart rows, not units: the single row with MODL_QTY 3 gives "1".
        assertEquals("1", badge(main.findViewById(R.id.buttonCart)));
        // Today's orders for the channel are counted, which is 1 for C001 here and 2 for C002
        // later.
        assertEquals(main.getString(R.string.main_order_list_detail_prefix, Util.getToday("MM.dd")) + " 1"
                + main.getString(R.string.main_order_list_detail_suffix),
                ((TextView) main.findViewById(R.id.textOrderListDetail)).getText().toString());

        // Buttons and screens pair up by index, and stock manage and stock in both open
        // StoreListActivity.
        int[] buttons = {R.id.buttonNoti, R.id.buttonGoodList, R.id.buttonOrderList, R.id.buttonStockManage, R.id.buttonStockIn,
                R.id.buttonStockOut, R.id.buttonSalesManage, R.id.buttonSalesScan, R.id.buttonResultReport};
        Class<?>[] screens = {NoticeActivity.class, GoodGridActivity.class, OrderListActivity.class, StoreListActivity.class,
                StoreListActivity.class, ReleaseListActivity.class, SalesStatusActivity.class, SalesRegistrationActivity.class,
                ResultReportActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes each started intent once, so every click is checked on
            // its own.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // No notice for dms02's channel: the cart and the orders still show.
        server.tables.get("cart").add(row("USER_ID", "dms02", "MODL_GR", "G200", "MODL_CD", "G200-BK", "MODL_QTY", 1));
        server.tables.get("cart").add(row("USER_ID", "dms02", "MODL_GR", "G300", "MODL_CD", "G300-BK", "MODL_QTY", 1));
        // Two cart rows and two of today's orders for dms02's channel give 2 on both counts.
        server.tables.get("pos").add(row("CHNL_ID", "C002", "RPO_HNDL_ST", "REQC", "RPO_YMD", Util.getToday("yyyyMMdd")));
        server.tables.get("pos").add(row("CHNL_ID", "C002", "RPO_HNDL_ST", "REQC", "RPO_YMD", Util.getToday("yyyyMMdd")));
        MainActivity other = dashboard("dms02", "dms02pass");
        waitFor("the cart badge without a notice", () -> "2".equals(badge(other.findViewById(R.id.buttonCart))));
        assertEquals(main.getString(R.string.main_order_list_detail_prefix, Util.getToday("MM.dd")) + " 2"
                + main.getString(R.string.main_order_list_detail_suffix),
                ((TextView) other.findViewById(R.id.textOrderListDetail)).getText().toString());
    }

    @Test
    public void leftMenuListsTheUsersGroupsAndOpensAChild() {
        MainActivity main = dashboard("dms02", "dms02pass");
        click(main, R.id.buttonLeftMenu);
        AnimatedExpandableListView list = main.findViewById(R.id.commonMenuListView);
        LnbMenuAdapter menu = (LnbMenuAdapter) list.getExpandableListAdapter();
        // Each group is written as its title, a colon, each child title after a space, and a
        // semicolon, the same shape as the expected format.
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

        // The first child of group 1, in/out status, opens the store list.
        menu.getRealChildView(1, 0, true, null, list).findViewById(R.id.containerLayout).performClick();
        assertEquals(StoreListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Without the order group, shop transfers stay in the in/out group (now the first).
        server.tables.get("users").get(1).getAsJsonObject().addProperty("MENU_AUTH_VALUE", "MDMS0003,MDMS0008,MDMS0012");
        MainActivity other = dashboard("dms02", "dms02pass");
        click(other, R.id.buttonLeftMenu);
        menu = (LnbMenuAdapter) ((AnimatedExpandableListView) other.findViewById(R.id.commonMenuListView)).getExpandableListAdapter();
        // Shop transfers become the second child of group 0, and group 1 is left with one child.
        assertEquals(other.getString(R.string.common_menu_shop_sto), menu.getChild(0, 1).getTitle());
        assertEquals(1, menu.getRealChildrenCount(1));
    }

    @Test
    public void roleChangeFromTheMenuAndFromSettingsShowsTheDashboardOfTheNewRole() {
        MainActivity main = dashboard("dms01", "dms01pass");
        // lastRequests keeps the latest request of each name. Waiting here makes the checks below
        // read dashboards requested after each role change.
        waitFor("the dashboard", () -> server.lastRequests.containsKey("getDashBoardData"));
        click(main, R.id.buttonLeftMenu);
        click(main, R.id.commonMenuChangeStorageButton);
        // Read before the change, while the current index still points at the old role.
        String other = otherRole();
        // XOR with 1 turns index 0 into 1 and 1 into 0, so the tapped item is the other of the two
        // roles.
        choose(main, main.getString(R.string.order_master_chnl_brnc), UserData.getInstance().getInitData().getCurrentRoleIndex() ^ 1);
        MainActivity second = next(main, MainActivity.class);
        // The new dashboard's request carries the chosen role's CHNL_BRNC_ID.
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
        // Logging out empties the codes provider.
        assertEquals(0, count(DmsContract.Codes.CONTENT_URI));

        main = dashboard("dms02", "dms02pass");
        click(main, R.id.buttonLeftMenu);
        click(main, R.id.settingButton);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.settingLogoutButton);
        dialog(setting, setting.getString(R.string.common_menu_logout_msg)).getView().findViewById(R.id.buttonOk).performClick();
        assertEquals(0, count(DmsContract.Codes.CONTENT_URI));
        // The logout in settings starts an intent toward the dashboard. Delivering it with
        // onNewIntent makes the dashboard go to the intro and finish.
        main.onNewIntent(shadowOf(setting).getNextStartedActivity());
        next(main, IntroActivity.class);
        assertTrue(main.isFinishing());

        main = dashboard("dms02", "dms02pass");
        // A LOGIN_TIMEOUT one millisecond in the past makes the next interaction find the session
        // over, without waiting thirty minutes.
        Prefs.getPrefs(main).edit().putLong("LOGIN_TIMEOUT", System.currentTimeMillis() - 1).commit();
        main.onUserInteraction();
        assertEquals(main.getString(R.string.common_login_timeout), toast());
        next(main, IntroActivity.class);
    }

    @Test
    public void findIdThenFindPasswordWithTheSentCodeGiveATemporaryPassword() {
        IntroActivity intro = launch();
        click(intro, R.id.loginFindIdButton);
        FindIdPassActivity find = next(intro, FindIdPassActivity.class);
        findForm(find, 0, "Li Na", "someone@example.com");
        // A name with an email that does not match gives the wrong-info dialog, and the form can
        // be sent again.
        dialog(find, find.getString(R.string.find_id_pass_wrong_info)).dismiss();
        findForm(find, 0, "Li Na", "li.na@example.com");
        dialog(find, find.getString(R.string.find_id_pass_id_success_msg)).getView().findViewById(R.id.buttonOk).performClick();
        assertTrue(find.isFinishing());

        click(intro, R.id.loginFindPasswordButton);
        find = next(intro, FindIdPassActivity.class);
        // The mobile button switches the password form to the mobile number as its way of contact.
        form(find, 1).findViewById(R.id.findIdPassMobileButton).performClick();
        findForm(find, 1, "dms02", "138-0000-0002");
        dialog(find, find.getString(R.string.find_id_pass_password_auth_info)).getView().findViewById(R.id.buttonOk).performClick();
        AuthPasswordNumberActivity auth = next(find, AuthPasswordNumberActivity.class);
        // The sent code is read from the intent extra, and adding a "0" makes a code that does not
        // match.
        String code = auth.getIntent().getStringExtra("param_auth_number");
        TextView codeText = auth.findViewById(R.id.authPasswordNumberEditText);
        codeText.setText(code + "0");
        click(auth, R.id.authPasswordNumberOkButton);
        assertEquals(auth.getString(R.string.auth_password_number_wrong_number), toast());
        codeText.setText(code);
        click(auth, R.id.authPasswordNumberOkButton);
        dialog(auth, auth.getString(R.string.find_id_pass_password_success_msg)).getView().findViewById(R.id.buttonOk).performClick();
        assertTrue(auth.isFinishing());
        // The server row for dms02 now holds a temporary password starting with "tmp".
        assertTrue(server.tables.get("users").get(1).getAsJsonObject().get("PWD").getAsString().startsWith("tmp"));

        click(intro, R.id.loginFindPasswordButton);
        FindIdPassActivity again = next(intro, FindIdPassActivity.class);
        form(again, 1).findViewById(R.id.findIdPassMobileButton).performClick();
        findForm(again, 1, "dms02", "138-0000-0002");
        dialog(again, again.getString(R.string.find_id_pass_password_auth_info)).getView().findViewById(R.id.buttonOk).performClick();
        AuthPasswordNumberActivity late = next(again, AuthPasswordNumberActivity.class);
        // Idling the main looper for 180 seconds lets the code's timer run out, which shows the
        // time-over dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        dialog(late, late.getString(R.string.auth_password_number_time_over)).getView().findViewById(R.id.buttonOk).performClick();
        assertTrue(late.isFinishing());
    }

    @Test
    public void settingsKeepTheOrderQuantityWidgetAndLanguageAndShowTheVersion() {
        SettingActivity setting = settings("dms02", "dms02pass");
        // The installed version reads 1.0 in settings and in the version dialog.
        assertEquals("1.0", text(setting, R.id.settingAppVersionTextView));
        click(setting, R.id.settingVersion);
        dialog(setting, setting.getString(R.string.setting_version_msg, "1.0")).dismiss();

        click(setting, R.id.settingAmountSettingButton);
        View quantity = dialog(setting, setting.getString(R.string.setting_order_quantity)).getView();
        // item3 is the choice kept as 10 units, which the Prefs and the count text both show.
        quantity.findViewById(R.id.item3).performClick();
        quantity.findViewById(R.id.buttonOk).performClick();
        assertEquals(10, Prefs.getOrderDetaultQuantity(setting));
        assertEquals(setting.getString(R.string.good_detail_count_with_ge, 10), text(setting, R.id.tvOrderCount));

        click(setting, R.id.settingWidget);
        // Item 0 turns the widget on and starts FloatingMenuService. Item 1 then turns it off and
        // broadcasts the stop action.
        choose(setting, setting.getString(R.string.setting_widget_setting), 0);
        assertEquals(setting.getString(R.string.setting_widget_use), text(setting, R.id.tvUseWidget));
        assertEquals(FloatingMenuService.class.getName(),
                shadowOf(setting.getApplication()).getNextStartedService().getComponent().getClassName());
        click(setting, R.id.settingWidget);
        choose(setting, setting.getString(R.string.setting_widget_setting), 1);
        assertFalse(Prefs.isUseWidget(setting));
        List<Intent> broadcasts = shadowOf(setting.getApplication()).getBroadcastIntents();
        assertEquals("ACTION_FLOATING_STOP_SELF", broadcasts.get(broadcasts.size() - 1).getAction());

        click(setting, R.id.settingLanguageSettingButton);
        choose(setting, setting.getString(R.string.setting_language_selected), 1);
        // Language item 1 is kept as Locale.KOREA.
        assertEquals(Locale.KOREA, Prefs.getSettingLanguage(setting));
        MainActivity main = next(setting, MainActivity.class);
        // The language change restarts the dashboard, which may start the tutorial first. Intents
        // are skipped until one that is not the tutorial, and that one must reopen the settings.
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started.getComponent().getClassName().equals(TutorialActivity.class.getName())) {
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pushSettingsKeepThePeriodOnTheDeviceAndTheItemsOnTheServer() {
        SettingActivity setting = settings("dms01", "dms01pass");
        click(setting, R.id.settingPushSettingButton);
        SettingPushActivity push = next(setting, SettingPushActivity.class);
        // All three push items are on to begin with.
        assertEquals("Notices,VOC answers,Order states", text(push, R.id.itemTextView));
        click(push, R.id.periodLayout);
        pick(dialog(push, DmsListDialog.class), 1);
        // The period is kept on the device as the picked index, "1", and shown as that entry of
        // the period array.
        assertEquals("1", new PushSetting(push).getPushPeriod());
        assertEquals(push.getResources().getStringArray(R.array.setting_push_period)[1], text(push, R.id.periodTextView));

        click(push, R.id.itemLayout);
        // Item 1, VOC answers, is turned off: the text loses it and the server's second pushConfig
        // row gets USE_YN "N".
        pick(dialog(push, DmsListDialog.class), 1);
        waitFor("the kept items", () -> text(push, R.id.itemTextView).equals("Notices,Order states"));
        assertEquals("N", server.tables.get("pushConfig").get(1).getAsJsonObject().get("USE_YN").getAsString());
    }

    @Test
    public void userInfoChangeChecksItsFieldsAndTheServerKeepsTheChange() {
        SettingActivity setting = settings("dms01", "dms01pass");
        click(setting, R.id.settingUserInfoButton);
        UserInfoChangeActivity info = next(setting, UserInfoChangeActivity.class);
        waitFor("the user's info", () -> text(info, R.id.userInfoChangeMobileEditText).equals("13800000001"));
        assertEquals("Room 2", text(info, R.id.userInfoChangeEnAddressEditText));
        type(info, R.id.userInfoChangeEmailEditText, "wang.lei@");
        click(info, R.id.userInfoChangeOkButton);
        // An empty current password is reported before the bad email, so the email is only flagged
        // once a password is typed.
        assertEquals(String.format(info.getString(R.string.common_no_input_msg2), info.getString(R.string.user_info_change_password)),
                toast());
        type(info, R.id.userInfoChangePasswordEditText, "dms01pass");
        click(info, R.id.userInfoChangeOkButton);
        assertEquals(String.format(info.getString(R.string.common_validation_input_msg), info.getString(R.string.user_info_change_email)),
                toast());

        type(info, R.id.userInfoChangeEmailEditText, "wang@example.com");
        type(info, R.id.userInfoChangePasswordEditText, "wrong");
        click(info, R.id.userInfoChangeOkButton);
        // A wrong current password is turned down by the server with a dialog, not a toast.
        dialog(info, info.getString(R.string.user_info_invalid_current_password)).dismiss();
        type(info, R.id.userInfoChangePasswordEditText, "dms01pass");
        type(info, R.id.userInfoChangeMobileEditText, "13800000002");
        click(info, R.id.userInfoChangeOkButton);
        // 13800000002 is reported as already in use.
        dialog(info, String.format(info.getString(R.string.common_duplicate), info.getString(R.string.user_info_change_mobile))).dismiss();

        type(info, R.id.userInfoChangeMobileEditText, "139-0000-0001");
        click(info, R.id.userInfoChangeOkButton);
        dialog(info, info.getString(R.string.common_modify_success)).getView().findViewById(R.id.buttonOk).performClick();
        assertTrue(info.isFinishing());
        JsonObject kept = server.tables.get("users").get(0).getAsJsonObject();
        // The dashed number is accepted and kept as typed, both on the server and in UserData's
        // login data.
        assertEquals("139-0000-0001 wang@example.com", kept.get("MOBL_NO").getAsString() + " " + kept.get("EMAL_AD").getAsString());
        assertEquals("139-0000-0001", UserData.getInstance().getLoginData().userInfo.moblNo);
    }

    @Test
    public void passwordChangeKeepsItsRulesAndNeedsTheCurrentPassword() {
        SettingActivity setting = settings("dms02", "dms02pass");
        click(setting, R.id.settingPasswordChangeButton);
        PasswordChangeActivity change = next(setting, PasswordChangeActivity.class);
        assertEquals("dms02", text(change, R.id.passwordChangeUserIdTextView));
        type(change, R.id.passwordChangeCurrPasswordEditText, "dms02pass");
        // Each row holds a new password, its confirmation (null means the same as the new one) and
        // the name of the string that should be toasted.
        String[][] refused = {{"Ab1!cdef", "Ab1!cdeg", "password_change_no_matched_msg"},
                {"xdms02x!1", null, "password_change_invalid_password"}, {"Pw#0505abc", null, "password_change_invalid_password"},
                {"Paaab#1xyz", null, "password_change_repeat_character"}, {"aaab#1xyzQ", null, "password_change_repeat_character"},
                {"Pw#123abcd", null, "password_change_repeat_character"},
                {"abcd1357", null, "password_change_password_pattern2"}, {"Ab1!", null, "password_change_password_pattern3"}};
        for (String[] attempt : refused) {
            type(change, R.id.passwordChangePasswordEditText, attempt[0]);
            type(change, R.id.passwordChangeConfirmEditText, attempt[1] == null ? attempt[0] : attempt[1]);
            click(change, R.id.passwordChangeOkButton);
            // The first argument is JUnit's failure message, so a failing row names the password
            // that was tried. The expected string is looked up by name with getIdentifier.
            assertEquals(attempt[0], change.getString(change.getResources().getIdentifier(attempt[2], "string", change.getPackageName())),
                    toast());
        }
        // None of the refused passwords reached the server.
        assertFalse(server.lastRequests.containsKey("setPassword"));

        type(change, R.id.passwordChangePasswordEditText, "Spring#2026x");
        type(change, R.id.passwordChangeConfirmEditText, "Spring#2026x");
        // A valid new password with a wrong current one gets past the local rules and is turned
        // down by the server.
        type(change, R.id.passwordChangeCurrPasswordEditText, "wrong");
        click(change, R.id.passwordChangeOkButton);
        dialog(change, change.getString(R.string.user_info_invalid_current_password)).dismiss();
        type(change, R.id.passwordChangeCurrPasswordEditText, "dms02pass");
        click(change, R.id.passwordChangeOkButton);
        dialog(change, change.getString(R.string.password_change_success)).getView().findViewById(R.id.buttonOk).performClick();
        assertTrue(change.isFinishing());
        // The server keeps the new password exactly as typed.
        assertEquals("Spring#2026x", server.tables.get("users").get(1).getAsJsonObject().get("PWD").getAsString());
    }

    @Test
    public void tutorialOpensOnTheFirstLoginOnlyAndTheGuideOverlaysTheScreensThatHaveOne() {
        MainActivity main = login("dms02", "dms02pass");
        TutorialActivity tutorial = next(main, TutorialActivity.class);
        ViewGroup dots = tutorial.findViewById(R.id.layoutDot);
        // Each tap on the image moves one page on, from page 1 to the last, and the matching dot
        // becomes selected.
        for (int page = 1; page < dots.getChildCount(); page++) {
            click(tutorial, R.id.imgSource);
            assertTrue(dots.getChildAt(page).isSelected());
        }
        // The seen flag is already set on the last page, and the final tap closes the tutorial.
        assertTrue(Prefs.isTutorialSeen(tutorial));
        click(tutorial, R.id.imgSource);
        assertTrue(tutorial.isFinishing());

        main = login("dms02", "dms02pass");
        click(main, R.id.buttonGuide);
        GuideActivity none = next(main, GuideActivity.class);
        // The dashboard has no guide, so the guide screen finishes at once.
        assertTrue(none.isFinishing());
        click(main, R.id.buttonGoodList);
        GoodGridActivity goods = next(main, GoodGridActivity.class);
        click(goods, R.id.buttonGuide);
        GuideActivity guide = next(goods, GuideActivity.class);
        // The goods screen's guide shows its own help image.
        assertEquals(R.drawable.cm_help_ord, shadowOf(guide.findViewById(R.id.guideImageView).getBackground()).getCreatedFromResId());
        click(guide, R.id.guideCloseButton);
        assertTrue(guide.isFinishing());
    }

    /** The warehouse of the logged-in user's role that is not the current one (of two). */
    private static String otherRole() {
        InitData initData = UserData.getInstance().getInitData();
        // Flipping the low bit maps 0 to 1 and 1 to 0, which picks the other role when the list
        // holds two.
        return initData.roleList.get(initData.getCurrentRoleIndex() ^ 1).chnlBrncId;
    }

    /** Opens the settings from the left menu of the dashboard. */
    private SettingActivity settings(String id, String password) {
        MainActivity main = dashboard(id, password);
        click(main, R.id.buttonLeftMenu);
        click(main, R.id.settingButton);
        return next(main, SettingActivity.class);
    }

    /** Taps an item of the list dialog and its OK button. */
    private static void pick(DmsListDialog dialog, int item) {
        // The adapter builds the item's row view and it is clicked, then OK confirms the dialog.
        // Idling runs what the tap posted.
        ListView list = dialog.getView().findViewById(R.id.listView);
        list.getAdapter().getView(item, null, list).performClick();
        dialog.getView().findViewById(R.id.okButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fills the id (0) or password (1) form of the find screen and taps its search button. */
    private static void findForm(FindIdPassActivity find, int tab, String nameOrId, String way) {
        // nameOrId is the user's name on the id form and the user id on the password form, and way
        // is the email or mobile number.
        View form = form(find, tab);
        ((TextView) form.findViewById(R.id.findIdPassUserNameEditText)).setText(nameOrId);
        ((TextView) form.findViewById(R.id.findIdPassWayEditText)).setText(way);
        form.findViewById(R.id.findIdPassSearchButton).performClick();
    }

    private static View form(FindIdPassActivity find, int tab) {
        // Returns the view of the tab's fragment as the pager adapter gives it.
        return ((FindIdPassPagerAdapter) ((ViewPager) find.findViewById(R.id.viewPager)).getAdapter()).getItem(tab).getView();
    }

    /** Taps an item of the choice dialog shown with the title. */
    private static void choose(BaseActivity activity, String title, int item) {
        // The dialog is found by its title, and the adapter's row view for the item is passed with
        // the item as both position and id.
        ListView list = dialog(activity, title).getView().findViewById(R.id.dialogChoiceListView);
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        // Idling the main looper for 200 ms lets the work posted after the tap run before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The count that the badge on the view shows. */
    private static String badge(View target) {
        // The badge is looked for among the view's siblings, and the first BadgeView found gives
        // the text. The result is null when there is none.
        ViewGroup parent = (ViewGroup) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof BadgeView) {
                return ((BadgeView) parent.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private static int count(Uri uri) {
        // All rows are queried with no projection or filter, and the try-with-resources closes the
        // cursor after it is counted.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }
}
