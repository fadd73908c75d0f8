package com.dratefen.dms.app;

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
 * with -Dstart.id / -Dstart.password (the seed user by default) and saves a PNG of each screen it
 * reaches in target/screens/.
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
    }
}
