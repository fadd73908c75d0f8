package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratefen.dms.app.common.Config;
import com.dratefen.dms.app.dialog.DmsListDialog;
import com.dratefen.dms.app.model.DmsListModel;
import com.dratefen.dms.app.model.UserData;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.BackendStandIn;
import standin.camera.CameraStandIn;

/**
 * Base of the app's end-to-end tests: starts the stand-in backend for each test, launches the app
 * from its manifest's launcher and moves through its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

    protected BackendStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new BackendStandIn(BackendStandIn.PORT).start();
    }

    /** Stops the stand-in, then lets the requests still queued fail, so that no late reply reaches the next test. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        drained.get(60, TimeUnit.SECONDS);
    }

    /** Takes the barcode picture away from the camera stand-in. */
    @After
    public void putCameraAway() {
        System.clearProperty(CameraStandIn.PROPERTY_PICTURE);
    }

    /** Runs the main looper (and its clock) until the condition holds, while the network works. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Starts the launcher activity of the manifest. */
    public IntroActivity startIntro() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        waitFor("the raw server settings", () -> Config.getServiceCode() != null);
        IntroActivity intro = (IntroActivity) Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return intro;
    }

    /** Starts the launcher activity of the manifest and waits for the login form. */
    public IntroActivity launch() {
        IntroActivity intro = startIntro();
        Fragment notice = intro.getSupportFragmentManager().getFragments().isEmpty() ? null
                : intro.getSupportFragmentManager().getFragments().get(0);
        if (notice instanceof DialogFragment) {
            notice.getView().findViewById(R.id.buttonOk).performClick();
        }
        waitFor("the login form", () -> intro.findViewById(R.id.loginLayout).getVisibility() == View.VISIBLE);
        return intro;
    }

    /** Fills the login form and taps login. */
    public static void submitLogin(IntroActivity intro, String id, String password) {
        ((TextView) intro.findViewById(R.id.loginIdEditText)).setText(id);
        ((TextView) intro.findViewById(R.id.loginPasswordEditText)).setText(password);
        intro.findViewById(R.id.loginLoginButton).performClick();
    }

    /** Launches, logs in and returns the dashboard. */
    public MainActivity login(String id, String password) {
        IntroActivity intro = launch();
        submitLogin(intro, id, password);
        return next(intro, MainActivity.class);
    }

    /** Logs in and leaves the tutorial that the first login opens unstarted. */
    public MainActivity dashboard(String id, String password) {
        return skipTutorial(login(id, password));
    }

    /** The dashboard of the reseller dms01 (all menus). */
    public MainActivity dashboard() {
        return dashboard("dms01", "dms01pass");
    }

    /** Checks that the dashboard started the tutorial (first login) and leaves it unstarted. */
    public static MainActivity skipTutorial(MainActivity main) {
        assertEquals(TutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return main;
    }

    /** Waits until the activity starts another one, and creates, starts and resumes it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            ComponentName component = started[0].resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            if (!expected.isAssignableFrom(type)) {
                fail("started " + type.getName() + ", expected " + expected.getName());
            }
            boolean implicit = started[0].getComponent() == null;
            T activity = (T) Robolectric.buildActivity(type, started[0]).setup().get();
            if (implicit) {
                activity.getIntent().setComponent(null); // as started, for returnResult
            }
            return activity;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Builds the activity again from its saved state, as the system does after the process died. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T restored(T activity) {
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        UserData.clearInstance();
        T again = (T) Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        return again;
    }

    /** Taps the view with the id (found in the activity) and lets the main looper run. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result that the started activity set back to the activity that started it. */
    public static void returnResult(Activity caller, Activity started) {
        started.finish();
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first dialog fragment of the given class that the activity shows. */
    public static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        Fragment[] found = new Fragment[1];
        waitFor(type.getSimpleName(), () -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The dialog fragment shown with the given tag (DmsDialog is shown with its message). */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        waitFor("dialog " + tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(dialog);
        return dialog;
    }

    /** Taps the left menu's entry with the given title and creates the screen it starts. */
    public static <T extends Activity> T menu(BaseActivity from, int title, Class<T> expected) {
        menu(from, title);
        return next(from, expected);
    }

    /** Checks the entry with the given name in the list dialog the activity shows, and taps OK. */
    public static void choose(FragmentActivity activity, String name) {
        DmsListDialog dialog = dialog(activity, DmsListDialog.class);
        waitFor("the list", () -> dialog.getView() != null);
        ListView list = dialog.getView().findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((DmsListModel) list.getAdapter().getItem(i)).getName().equals(name)) {
                list.getAdapter().getView(i, null, list).performClick();
                dialog.getView().findViewById(R.id.okButton).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /** Opens the left menu and taps the entry with the given title. */
    public static void menu(Activity from, int title) {
        click(from, R.id.buttonLeftMenu);
        ExpandableListView list = from.findViewById(R.id.commonMenuListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                View entry = adapter.getChildView(group, child, false, null, list);
                if (from.getString(title).equals(((TextView) entry.findViewById(R.id.commonMenuChildTitle)).getText().toString())) {
                    entry.findViewById(R.id.containerLayout).performClick();
                    return;
                }
            }
        }
        fail("no menu entry " + from.getString(title));
    }

    /** Taps the row at the position of a list (its own click listener, else the list's item click). */
    public static void pick(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row for the stand-in's tables from keys and values (numbers stay numbers). */
    public static JsonObject row(Object... keyValues) {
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

    /** The text of the view with the id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast shown, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.commonToastTextView)).getText().toString();
    }

    /** Taps OK on the message dialog. */
    public static void ok(FragmentActivity activity, int message) {
        dialog(activity, activity.getString(message)).getView().findViewById(R.id.buttonOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a list that are of the type (not its header rows). */
    public static <T> List<T> items(ListView list, Class<T> type) {
        List<T> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                items.add(type.cast(list.getAdapter().getItem(i)));
            }
        }
        return items;
    }

    /**
     * Takes the scan result screen the activity started and its scanner, keys in the serials,
     * sends them and waits for the check.
     */
    public static ScanResultActivity scan(Activity from, String... serials) {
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

    /** Puts a picture of the serial's barcode in front of the camera. */
    public static void picture(String serial) throws IOException {
        System.setProperty(CameraStandIn.PROPERTY_PICTURE, barcode(serial).getPath());
    }

    /** A PNG file of the text as a Code 128 barcode, drawn by zxing's writer. */
    public static File barcode(String text) throws IOException {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 600, 200);
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            File file = File.createTempFile("barcode", ".png");
            file.deleteOnExit();
            Files.write(file.toPath(), png(bitmap));
            return file;
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    /** The bitmap as PNG bytes. */
    public static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
