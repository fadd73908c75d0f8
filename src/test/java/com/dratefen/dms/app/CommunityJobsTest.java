/*
 * End-to-end tests for the notice list, VOC inquiries (list, detail, registration, edit, delete),
 * push messages, the floating menu service and error-log upload, each driven through the real
 * activities against the server that AppDriver starts for every test. Tests add to or remove from
 * server.tables before acting, then read server.lastRequests for the parameters the app sent.
 * Private helpers at the end build push broadcasts, open VOC screens and pick dialog entries.
 * floatingButton fills the service fields that floatingButtonLeavesTheScreenWithTheService reads,
 * so it has to run before them.
 */
package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.dratefen.dms.app.common.Config;
import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.dialog.DmsChoiceDialog;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.dialog.ImageDetailDialog;
import com.dratefen.dms.app.dialog.NetworkNotificationDialog;
import com.dratefen.dms.app.floatingmenu.FloatingMenuActivity;
import com.dratefen.dms.app.floatingmenu.FloatingMenuService;
import com.dratefen.dms.app.model.UserData;
import com.dratefen.dms.app.provider.DmsContract;
import com.dratefen.dms.app.push.NotifyingService;
import com.dratefen.dms.app.push.PushSetting;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The notices, VOC, push, floating menu and error-log jobs. */
public class CommunityJobsTest extends AppDriver {

    /**
     * The first page holds 30 rows. Selecting the last loaded row is what makes the list fetch
     * more, and the total of 32 shows that the second page arrived. The last getNoticeList request
     * must then carry UNIT_CNT "2".
     */
    @Test
    public void noticeListPagesOpensTheDetailInTheWebViewAndMarksItRead() {
        MainActivity main = dashboard();
        click(main, R.id.buttonNoti);
        NoticeActivity list = next(main, NoticeActivity.class);
        ListView rows = list.findViewById(R.id.lvNotice);
        waitFor("the first page", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 30);
        rows.setSelection(29);
        waitFor("the second page", () -> rows.getAdapter().getCount() == 32);
        assertEquals("2", server.lastRequests.get("getNoticeList").get("UNIT_CNT"));

        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Year-end stock count", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.notiBadge).getVisibility());
        // The item click starts a second NoticeActivity as the detail. Its body is checked through
        // the load data recorded by the WebView's shadow.
        rows.performItemClick(first, 0, 0);
        NoticeActivity detail = next(list, NoticeActivity.class);
        assertEquals("Year-end stock count", ((TextView) detail.findViewById(R.id.noticeTitle)).getText().toString());
        WebView body = detail.findViewById(R.id.noticeWebView);
        waitFor("the notice text", () -> shadowOf(body).getLastLoadData() != null);
        assertEquals("<p>Count your stock before the 28th.</p>", shadowOf(body).getLastLoadData().data);

        // Handing the detail's result back hides row 0's unread badge while row 1 keeps its own,
        // so only the opened notice counts as read.
        returnResult(list, detail);
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.notiBadge).getVisibility());
        assertEquals(View.VISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.notiBadge).getVisibility());
    }

    @Test
    public void vocListAndDetailShowTheAnswerAndTheAttachments() {
        // Forty unanswered rows with sequences 3 to 42 join the two existing ones. The list
        // reaches 42 rows only after its second page, and row 41 is then an existing, answered
        // inquiry with an attachment.
        for (int seq = 3; seq <= 42; seq++) {
            server.tables.get("vocs").add(row("VOC_SEQ", String.valueOf(seq), "USER_ID", "dms01", "REGI_DT", "20261201",
                    "TITL_NM", "Inquiry " + seq, "REPY_YN", "N"));
        }
        VocActivity list = vocList();
        rows(list).setSelection(29);
        waitFor("the second page", () -> rows(list).getAdapter().getCount() == 42);
        View row = row(list, 41);
        assertEquals("Answered", ((TextView) row.findViewById(R.id.answerStateText)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.vocAttachFile).getVisibility());
        VocActivity detail = open(list, 41);
        assertEquals("2026-11-10", text(detail, R.id.registDate));
        assertEquals("System > Login", text(detail, R.id.vocDiv));
        assertEquals("Fixed in version 1.0; see the attached guide.", text(detail, R.id.vocAnswer));
        assertEquals("guide.pdf", text(detail, R.id.vocAnsFileNameTextView));
        assertEquals(View.GONE, detail.findViewById(R.id.vocDetailBottomLayout).getVisibility());
        // The registered photo opens the image dialog, while the answer's photo only toasts that
        // the file cannot be shown.
        click(detail, R.id.vocRegPhotoImageView);
        dialog(detail, ImageDetailDialog.class);
        click(detail, R.id.vocAnsPhotoImageView);
        assertEquals(detail.getString(R.string.return_reg_cannot_see_file), toast());

        returnResult(list, detail);
        // onResume is called by hand after the result so the list reloads. It comes back with the
        // first page only, 30 rows.
        list.onResume();
        waitFor("the list again", () -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(30, rows(list).getAdapter().getCount());
    }

    @Test
    public void vocIsRegisteredWithAPhotoFromTheGallery() {
        VocActivity list = vocList();
        click(list, R.id.buttonAddVoc);
        VocRegActivity reg = next(list, VocRegActivity.class);
        choose(reg, R.id.vocTypeButton, "Order");
        choose(reg, R.id.vocSubTypeButton, "Price");
        ((TextView) reg.findViewById(R.id.vocRegTitleEditText)).setText("Price list for January");
        ((TextView) reg.findViewById(R.id.vocContent)).setText("Please send the new prices.");
        click(reg, R.id.vocRegPhotoSelectButton);
        // The gallery reply is played back by hand. The content URI is registered with the PNG
        // bytes in the shadow resolver and then delivered as the GET_CONTENT result. The selected
        // state of the photo view is how the form marks an attached photo.
        pick(dialog(reg, DmsListDialog.class), reg.getString(R.string.return_reg_get_from_album));
        Intent gallery = shadowOf(reg).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(reg.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(PNG));
        shadowOf(reg).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(reg.findViewById(R.id.vocRegPhotoImageView).isSelected());
        click(reg, R.id.vocRegConfirmButton);

        // Confirming starts a fresh list. Three rows means the new inquiry joined the two existing
        // ones, and it sits first.
        VocActivity fresh = next(reg, VocActivity.class);
        waitFor("the new inquiry", () -> rows(fresh).getAdapter() != null && rows(fresh).getAdapter().getCount() == 3);
        assertEquals("Price list for January", ((TextView) row(fresh, 0).findViewById(R.id.vocTitle)).getText().toString());
        assertEquals(View.VISIBLE, row(fresh, 0).findViewById(R.id.vocAttachFile).getVisibility());
        VocActivity detail = open(fresh, 0);
        assertEquals("Order > Price", text(detail, R.id.vocDiv));
        assertTrue(detail.findViewById(R.id.vocRegPhotoImageView).isSelected());
    }

    @Test
    public void vocIsEditedAndDeleted() {
        // Row 0 is the logged-in user's own inquiry, so its detail shows the edit and delete bar.
        // The edit form loads its text asynchronously, hence the wait before changing the title.
        // The confirmation dialog is found by its message, which serves as its tag.
        VocActivity detail = open(vocList(), 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vocDetailBottomLayout).getVisibility());
        click(detail, R.id.buttonEdit);
        VocRegActivity edit = next(detail, VocRegActivity.class);
        TextView title = edit.findViewById(R.id.vocRegTitleEditText);
        waitFor("the inquiry to edit", () -> title.getText().toString().equals("Late delivery to Pudong Shop"));
        title.setText("Late delivery to Pudong Shop (2nd reminder)");
        click(edit, R.id.vocRegConfirmButton);
        dialog(edit, edit.getString(R.string.voc_edit_voc)).getView().findViewById(R.id.buttonOk).performClick();
        VocActivity list = next(edit, VocActivity.class);
        waitFor("the edited list", () -> rows(list).getAdapter() != null);
        assertEquals("Late delivery to Pudong Shop (2nd reminder)", ((TextView) row(list, 0).findViewById(R.id.vocTitle)).getText().toString());

        // Deleting the same inquiry leaves one row, the other existing inquiry.
        VocActivity again = open(list, 0);
        click(again, R.id.buttonDelete);
        dialog(again, again.getString(R.string.voc_delete_voc)).getView().findViewById(R.id.buttonOk).performClick();
        VocActivity left = next(again, VocActivity.class);
        waitFor("the list without it", () -> rows(left).getAdapter() != null);
        assertEquals(1, rows(left).getAdapter().getCount());
        assertEquals("Login fails after update", ((TextView) row(left, 0).findViewById(R.id.vocTitle)).getText().toString());
    }

    /** Slips: the camera's photo was never shown or sent; a failed save was told as done and closed the screens. */
    @Test
    public void vocEditSendsTheCameraPhotoAndKeepsTheFormWhenTheSaveFails() {
        VocActivity detail = open(vocList(), 0);
        click(detail, R.id.buttonEdit);
        VocRegActivity edit = next(detail, VocRegActivity.class);
        waitFor("the inquiry to edit", () -> text(edit, R.id.vocRegTitleEditText).equals("Late delivery to Pudong Shop"));
        click(edit, R.id.vocRegPhotoSelectButton);
        pick(dialog(edit, DmsListDialog.class), edit.getString(R.string.return_reg_take_picture));
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap thumbnail = BitmapFactory.decodeByteArray(PNG, 0, PNG.length);
        // The camera reply carries a thumbnail bitmap under the "data" extra, decoded from the
        // same PNG bytes.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertTrue(edit.findViewById(R.id.vocRegPhotoImageView).isSelected());

        // With VOC_SEQ 2 gone from the table, the save is refused. The asserts then require that
        // the request still carried the changed-attachment flag and an encoded image, and that
        // both screens stay open with the progress bar hidden.
        server.tables.get("vocs").remove(server.kept("vocs", "VOC_SEQ", "2")); // deleted meanwhile
        click(edit, R.id.vocRegConfirmButton);
        dialog(edit, edit.getString(R.string.voc_edit_voc)).getView().findViewById(R.id.buttonOk).performClick();
        Fragment[] refusal = new Fragment[1]; // the server's message, shown without a tag
        waitFor("the refusal", () -> (refusal[0] = edit.getSupportFragmentManager().getFragments().stream()
                .filter(shown -> shown.getTag() == null).findFirst().orElse(null)) != null);
        refusal[0].getView().findViewById(R.id.buttonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Y", server.lastRequests.get("setVocData").get("ATCH_FILE_CHANGE_YN"));
        assertFalse(server.lastRequests.get("setVocData").get("IMAGE_ENCODING_VALUE").isEmpty());
        assertFalse(edit.isFinishing());
        assertFalse(detail.isFinishing());
        assertEquals(View.GONE, edit.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void vocRegistrationNamesTheFirstEmptyField() {
        VocActivity list = vocList();
        click(list, R.id.buttonAddVoc);
        VocRegActivity reg = next(list, VocRegActivity.class);
        waitFor("the type codes", () -> reg.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // Each confirm with the next field still empty must toast that field's message, in the
        // order type, sub type, title, content. No putVocList request may reach the server along
        // the way.
        click(reg, R.id.vocRegConfirmButton);
        assertEquals(reg.getString(R.string.voc_type_valide), toast());
        choose(reg, R.id.vocTypeButton, "System");
        click(reg, R.id.vocRegConfirmButton);
        assertEquals(reg.getString(R.string.voc_sub_type_valide), toast());
        choose(reg, R.id.vocSubTypeButton, "Login");
        click(reg, R.id.vocRegConfirmButton);
        assertEquals(reg.getString(R.string.voc_title_valide), toast());
        ((TextView) reg.findViewById(R.id.vocRegTitleEditText)).setText("Cannot log in");
        click(reg, R.id.vocRegConfirmButton);
        assertEquals(reg.getString(R.string.voc_content_valide), toast());
        assertFalse(server.lastRequests.containsKey("putVocList"));
    }

    /** Slip: the "Select" placeholder was compared with a resource id, so a code named "Select" came preselected. */
    @Test
    public void vocSubTypeListPreselectsNothingWhileNoneIsChosen() {
        // Every row's check button in the sub-type dialog must be unchecked while no sub type has
        // been chosen.
        VocActivity list = vocList();
        click(list, R.id.buttonAddVoc);
        VocRegActivity reg = next(list, VocRegActivity.class);
        choose(reg, R.id.vocTypeButton, "System");
        click(reg, R.id.vocSubTypeButton);
        ListView codes = dialog(reg, DmsListDialog.class).getView().findViewById(R.id.listView);
        for (int i = 0; i < codes.getAdapter().getCount(); i++) {
            assertFalse(((CompoundButton) codes.getAdapter().getView(i, null, codes).findViewById(R.id.button)).isChecked());
        }
    }

    @Test
    public void pushRegistrationSendsTheAppUuidAfterLogin() {
        // After login the app sends its push identity under the user's id: the two push ids joined
        // by "||".
        dashboard();
        waitFor("setAppUUID", () -> server.lastRequests.containsKey("setAppUUID"));
        assertEquals("dms01", server.lastRequests.get("setAppUUID").get("USER_ID"));
        assertEquals(Config.BAIDU_USER_ID + "||" + Config.BAIDU_CHANNEL_ID, server.lastRequests.get("setAppUUID").get("UUID"));
    }

    @Test
    public void noticePushNotifiesAndItsDetailOpensTheNotice() {
        // Two notice pushes arrive, the second with a picture URL. They must give two
        // notifications whose content intents carry ids 1 and 2. The dialog then shows the picture
        // and sends a receipt with PUSH_SEQ 41, the value push() puts in every message.
        MainActivity main = dashboard();
        push("NTCE", "1", "Spring price list", "dms01");
        push("NTCE", "2", "Year-end stock count", "dms01", "http://127.0.0.1:18090/semp/img/stock.png");
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        waitFor("the notifications", () -> shadowOf(notifications).getAllNotifications().size() == 2);
        Set<String> opened = new HashSet<>(); // each notification opens its own push
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            opened.add(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("id"));
        }
        assertEquals(Set.of("1", "2"), opened);
        PushDialogActivity dialog = next(main, PushDialogActivity.class);
        assertEquals("Notices", text(dialog, R.id.pushDialogTitle));
        waitFor("the picture", () -> ((ImageView) dialog.findViewById(R.id.pushDialogImageView)).getDrawable() != null);
        waitFor("the receipt", () -> server.lastRequests.containsKey("setPushReceiveData"));
        assertEquals("41", server.lastRequests.get("setPushReceiveData").get("PUSH_SEQ"));

        // The detail goes through MainActivity, which starts the notice screen. One of the two
        // notifications remains afterwards, and the dialog closes.
        click(dialog, R.id.pushDialogDetailButton);
        NoticeActivity notice = next(next(dialog, MainActivity.class), NoticeActivity.class);
        assertEquals("Year-end stock count", text(notice, R.id.noticeTitle));
        WebView body = notice.findViewById(R.id.noticeWebView);
        waitFor("the notice text", () -> shadowOf(body).getLastLoadData() != null);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void vocPushOpensTheAnswerAfterLogin() {
        // With nobody logged in, the dialog is built from the app's own last started activity. Its
        // detail button leads to the intro, where the network notice is dismissed and the user
        // logs in; MainActivity then forwards to the answered VOC.
        UserData.clearInstance(); // the app is not running: no one is logged in
        push("MVOC", "1", "Your inquiry was answered", "dms01");
        PushDialogActivity dialog = Robolectric.buildActivity(PushDialogActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        click(dialog, R.id.pushDialogDetailButton);
        IntroActivity intro = next(dialog, IntroActivity.class);
        dialog(intro, NetworkNotificationDialog.class).getView().findViewById(R.id.buttonOk).performClick();
        waitFor("the login form", () -> intro.findViewById(R.id.loginLayout).getVisibility() == View.VISIBLE);
        submitLogin(intro, "dms01", "dms01pass");
        VocActivity detail = next(next(intro, MainActivity.class), VocActivity.class);
        waitFor("the answer", () -> text(detail, R.id.vocAnswer).length() > 0);
        assertEquals("Login fails after update", text(detail, R.id.vocTitle));
    }

    /** Slip: the dialog showed the push's title in place of its message. */
    @Test
    public void pushDialogShowsTheMessage() {
        // The title view must show the label for the MVOC type. The message view must show
        // PUSH_MSG, which push() builds as "Message of " plus the title.
        IntroActivity intro = launch();
        push("MVOC", "1", "Your inquiry was answered", "dms01");
        PushDialogActivity dialog = next(intro, PushDialogActivity.class);
        assertEquals("Answer to your inquiry", text(dialog, R.id.pushDialogTitle));
        assertEquals("Message of Your inquiry was answered", text(dialog, R.id.pushDialogMsg));
    }

    @Test
    public void pushOutsideTheAllowedTimeIsStoredAndShownAfterBoot() {
        IntroActivity intro = launch();
        Context app = RuntimeEnvironment.getApplication();
        PushSetting settings = new PushSetting(app);
        settings.setPushPeriod("1");
        settings.setPushTime("2");
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). (d + 5) % 7 maps Monday 2 to 0,
        // Saturday 7 to 5 and Sunday 1 to 6, so today is a Monday-first index from 0. Setting a
        // different day first holds the four pushes back: a receipt is sent but no notification is
        // shown.
        String today = String.valueOf((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7);
        settings.setPushDayOfTheWeek(today.equals("0") ? "1" : "0");
        String[] titles = {"Year-end stock count", "Audit", "Price list", "Stock check"};
        for (String title : titles) {
            push("NTCE", "2", title, "dms01");
        }
        waitFor("the receipt", () -> server.lastRequests.containsKey("setPushReceiveData"));
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // Switching to today and broadcasting boot completion must start NotifyingService. Run by
        // hand, it shows titles[1] to titles[3] as dialogs and notifications and leaves no stored
        // pushes.
        settings.setPushDayOfTheWeek(today);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotifyingService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(NotifyingService.class, service).create().startCommand(0, 1);
        Set<String> shown = new HashSet<>(); // the three latest received
        // Drains every activity started from the intro and collects their dialog titles.
        for (Intent started; (started = shadowOf(intro).getNextStartedActivity()) != null; ) {
            shown.add(started.getStringExtra(PushDialogActivity.PARAM_PUSH_DIALOG_TITLE));
        }
        assertEquals(Set.of(titles[1], titles[2], titles[3]), shown);
        assertEquals(3, shadowOf(notifications).getAllNotifications().size());
        assertEquals(0, DmsContract.Push.queryPushes(app).size());
    }

    @Test
    public void floatingButtonOverTheLauncherOpensTheCircleMenuWhoseItemsOpenTheirScreens() {
        // Picking the first choice of the widget setting turns the floating button on. A down and
        // an up 50 ms later on the button count as a tap, which opens the circle menu.
        MainActivity main = dashboard();
        click(main, R.id.settingButton);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.settingWidget);
        ListView choices = dialog(setting, DmsChoiceDialog.class).getView().findViewById(R.id.dialogChoiceListView);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        View button = floatingButton();
        waitFor("the button over the launcher", () -> button.getVisibility() == View.VISIBLE);

        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        FloatingMenuActivity menu = next(setting, FloatingMenuActivity.class);
        View circle = menu.findViewById(R.id.circle_layout), screen = menu.findViewById(R.id.root_layout);
        // The circle's center must sit at the screen's center shifted by the marginX and marginY
        // extras, within one pixel.
        assertEquals(screen.getWidth() / 2f + menu.getIntent().getIntExtra("marginX", 0), circle.getX() + circle.getWidth() / 2f, 1);
        assertEquals(screen.getHeight() / 2f + menu.getIntent().getIntExtra("marginY", 0), circle.getY() + circle.getHeight() / 2f, 1);
        int[] items = {R.id.cicleItem1, R.id.cicleItem2, R.id.cicleItem3, R.id.cicleItem4, R.id.cicleItem5, R.id.cicleItem6};
        Class<?>[] screens = {SearchActivity.class, ReleaseListActivity.class, StoreListActivity.class,
                SalesRegistrationActivity.class, GoodGridActivity.class, OrderListActivity.class};
        // Each of the six items starts MainActivity with CLASS_NAME naming the screen at the same
        // index. Item 8 instead leads through MainActivity to the settings.
        for (int i = 0; i < items.length; i++) {
            click(menu, items[i]);
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(screens[i].getName(), started.getStringExtra("CLASS_NAME"));
        }
        click(menu, R.id.cicleItem8);
        next(next(menu, MainActivity.class), SettingActivity.class);
        main.sendBroadcast(new Intent(FloatingMenuService.ACTION_FLOATING_STOP_SELF)); // ends its polling thread
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Slip: the service left its button on the screen when it was stopped. */
    @Test
    public void floatingButtonLeavesTheScreenWithTheService() {
        // With the widget preference on before launch, the app starts the service by itself. After
        // the stop broadcast the service must have stopped itself, and destroying it must take its
        // button off the window manager.
        Prefs.setUseWidget(RuntimeEnvironment.getApplication(), true);
        IntroActivity intro = launch();
        View button = floatingButton();
        intro.sendBroadcast(new Intent(FloatingMenuService.ACTION_FLOATING_STOP_SELF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        serviceController.destroy();
        assertFalse(windowViews().contains(button));
    }

    /**
     * Set by floatingButton and read only after it has run.
     */
    private FloatingMenuService service;
    private ServiceController<FloatingMenuService> serviceController;

    /** Runs the FloatingMenuService the app started, over a home launcher in front, and returns its button. */
    private View floatingButton() {
        // A home launcher under com.example.launcher is registered both as the HOME resolver and
        // as the only foreground process, so the launcher is in front when the service runs. The
        // service is then built from the intent the app started, and its button is found among the
        // window's views by id.
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo(
                "com.example.launcher", 2, new String[] {"com.example.launcher"});
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(front));

        Intent[] started = new Intent[1];
        // The app may start the service only after queued work runs, hence the wait rather than a
        // single check.
        waitFor("the floating menu service", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(FloatingMenuService.class.getName(), started[0].getComponent().getClassName());
        serviceController = Robolectric.buildService(FloatingMenuService.class, started[0]).create().startCommand(0, 1);
        service = serviceController.get();
        for (View view : windowViews()) {
            if (view.getId() == R.id.floating_menu_center_button) {
                return view;
            }
        }
        throw new AssertionError("no floating button");
    }

    private static List<View> windowViews() {
        // Lists the views added through the window manager, as recorded by its Robolectric shadow.
        WindowManager windows = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
    }

    @Test
    public void incompleteUserSetupIsUploadedAsAnErrorLogAfterInit() {
        // Logging in as dms09 must upload an error log whose text says roleList is empty.
        IntroActivity intro = launch();
        submitLogin(intro, "dms09", "dms09pass");
        assertTrue(errorLog().contains("roleList is empty"));
    }

    @Test
    public void crashReporterUploadsTheStackTrace() {
        // A silent exception passed to the crash reporter must be uploaded with its class and
        // message.
        launch();
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("stock count overflow"));
        assertTrue(errorLog().contains("java.lang.IllegalStateException: stock count overflow"));
    }

    /** The text of the putErrorLog request the stand-in got. */
    private String errorLog() {
        // Waits for a putErrorLog request and URL-decodes its ERR_DESC as UTF-8, so callers match
        // plain text.
        waitFor("putErrorLog", () -> server.lastRequests.containsKey("putErrorLog"));
        return URLDecoder.decode(server.lastRequests.get("putErrorLog").get("ERR_DESC"), StandardCharsets.UTF_8);
    }

    /** A pass-through push message as the push service delivers it (values URL-encoded). */
    private static void push(String type, String id, String title, String userId) {
        // Sends the push with no picture: EXTR_VAL stays empty.
        push(type, id, title, userId, "");
    }

    /** The same with a picture URL (EXTR_VAL). */
    private static void push(String type, String id, String title, String userId, String picture) {
        // Every message carries PUSH_SEQ 41, an empty UUID and server mode PROD. DATA_SRC_KEY gets
        // the id and PUSH_CONT_ID the type.
        String[] fields = {"PUSH_TITL", title, "PUSH_MSG", "Message of " + title, "EXTR_VAL", picture, "DATA_SRC_KEY", id,
                "PUSH_CONT_ID", type, "USER_ID", userId, "UUID", "", "PUSH_SEQ", "41", "SERVER_MODE", "PROD"};
        Map<String, String> message = new LinkedHashMap<>();
        // Steps by two, so even indices are keys and odd ones are values. Each value is
        // URL-encoded, and LinkedHashMap keeps the fields in order.
        for (int i = 0; i < fields.length; i += 2) {
            message.put(fields[i], URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's package, and idling the main looper lets the
        // receiver run before the caller goes on.
        app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, new JSONObject(message).toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Small PNG bytes, used both as gallery content and as the camera thumbnail.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGMwSDgARAwQCgAijgVBNf/APgAAAABJRU5ErkJggg==");

    /** Logs in as dms01 and opens the VOC list from the left menu. */
    private VocActivity vocList() {
        // The list is ready once its adapter is set, which happens when the first fetch answers.
        VocActivity list = menu(dashboard(), R.string.common_menu_voc, VocActivity.class);
        waitFor("the inquiries", () -> rows(list).getAdapter() != null);
        return list;
    }

    private static ListView rows(Activity list) {
        return list.findViewById(R.id.lvVoc);
    }

    /**
     * Builds a fresh row view from the adapter, whatever is on screen.
     */
    private static View row(Activity list, int position) {
        return rows(list).getAdapter().getView(position, null, rows(list));
    }

    /** Taps a row of the VOC list and waits for the detail. */
    private static VocActivity open(VocActivity list, int position) {
        // Passes the position as the item id as well. The detail is ready once its scroll view
        // turns visible.
        rows(list).performItemClick(row(list, position), position, position);
        VocActivity detail = next(list, VocActivity.class);
        waitFor("the inquiry", () -> detail.findViewById(R.id.vocDetailScrollView).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Picks the named code in the list dialog the button opens. */
    private static void choose(VocRegActivity reg, int button, String name) {
        // Waits for the code fetch before tapping, then chooses through AppDriver's list-dialog
        // choose. Afterwards the button must show the chosen name.
        waitFor("the type codes", () -> reg.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        click(reg, button);
        choose(reg, name);
        assertEquals(name, ((TextView) reg.findViewById(button)).getText().toString());
    }

    /**
     * Matches rows by their contentText and clicks the row view itself. Throws AssertionError when
     * no row has that text.
     */
    private static void pick(DmsListDialog dialog, String name) {
        ListView items = dialog.getView().findViewById(R.id.listView);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View item = items.getAdapter().getView(i, null, items);
            if (((TextView) item.findViewById(R.id.contentText)).getText().toString().equals(name)) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }
}
