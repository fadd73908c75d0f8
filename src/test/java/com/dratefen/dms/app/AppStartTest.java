package com.dratefen.dms.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): launches the app from its launcher against the stand-in, logs in
 * with -Dstart.id / -Dstart.password (the seed user by default), opens the settings and the push
 * settings, and saves a PNG of each screen it reaches in target/screens/, checking that its title
 * bar shows the title and the buttons whole.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppDriver {

    private int screens;

    @Test
    public void startAndLogin() throws IOException {
        IntroActivity intro = launch();
        save(intro);
        submitLogin(intro, System.getProperty("start.id", "dms02"), System.getProperty("start.password", "dms02pass"));
        MainActivity main = next(intro, MainActivity.class);
        TextView greeting = main.findViewById(R.id.textNotiDetail);
        waitFor("the dashboard", () -> greeting.getText().length() > 0);
        save(main);
        click(main, R.id.settingButton);
        SettingActivity setting = next(main, SettingActivity.class);
        save(setting);
        click(setting, R.id.settingPushSettingButton);
        save(next(setting, SettingPushActivity.class));
    }

    /** The title and every title-bar button show whole: no word cut, no line hidden or ellipsized. */
    private static void assertWhole(View bar, View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertWhole(bar, ((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            int width = text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight();
            for (String word : text.getText().toString().split(" ")) {
                assertTrue(word, text.getPaint().measureText(word) <= width);
            }
            int[] at = new int[2], barAt = new int[2];
            text.getLocationInWindow(at);
            bar.getLocationInWindow(barAt);
            assertTrue(text.getText().toString(), at[0] + text.getWidth() <= barAt[0] + bar.getWidth()
                    && text.getLayout().getEllipsisCount(text.getLineCount() - 1) == 0
                    && text.getLayout().getHeight() <= text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom());
        }
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void save(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame starts the screen's entrance animations; the saved one shows their end.
        root.draw(new Canvas(bitmap));
        endAnimations(root);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
        View bar = activity.findViewById(R.id.titleBarLayout);
        if (bar != null) {
            assertWhole(bar, bar);
        }
    }
}
