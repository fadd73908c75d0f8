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
import android.widget.TextView;

import com.dratefen.dms.app.common.Config;
import com.dratefen.dms.app.common.Prefs;
import com.dratefen.dms.app.dialog.NetworkNotificationDialog;
import com.dratefen.dms.app.provider.DmsContract;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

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
        assertEquals(1, ((android.widget.ListView) helpDesk.findViewById(R.id.lvHelpDeskTel)).getAdapter().getCount());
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

    private IntroActivity startIntro() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        waitFor("the raw server settings", () -> Config.getServiceCode() != null);
        IntroActivity intro = (IntroActivity) Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return intro;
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
