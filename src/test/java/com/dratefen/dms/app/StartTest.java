/*
 * Drives the start screen through the shared AppDriver helpers. It checks three paths: a good
 * login that reaches the dashboard greeting, a wrong password that leaves the form up behind its
 * message dialog, and a long press on the logo that opens the developer screen when the config
 * points at the dev server.
 */
package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dratefen.dms.app.common.Config;

import org.junit.Test;

import java.lang.reflect.Field;

public class StartTest extends AppDriver {

    @Test
    public void loginReachesTheDashboardWithTheUsersName() {
        MainActivity main = login("dms02", "dms02pass");
        TextView greeting = main.findViewById(R.id.textNotiDetail);
        waitFor("the greeting", () -> greeting.getText().toString().contains("Li Na"));
    }

    @Test
    public void wrongPasswordShowsTheFormAgainWithItsMessage() {
        IntroActivity intro = launch();
        submitLogin(intro, "dms02", "wrong");
        String message = intro.getString(R.string.login_fail_id_or_password);
        TextView contents = dialog(intro, message).getView().findViewById(R.id.contents);
        assertEquals(message, contents.getText().toString());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.loginLayout).getVisibility());
        // A fragment is still attached at this point: the message dialog, which sits over the form
        // and does not replace it.
        assertTrue(intro.getSupportFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void devBuildOpensTheDeveloperScreenOnALongPressOfTheLogo() throws Exception {
        // The static Config.serverType is written through reflection to act as a dev build, and
        // the finally block puts back SERVER_REAL so that tests run later in the same JVM see the
        // real setting again.
        Field serverType = Config.class.getDeclaredField("serverType");
        serverType.setAccessible(true);
        serverType.set(null, Config.SERVER_DEV); // as a Dev build has it, against a dev backend
        // The served app version row gets MODE 1, the value that pairs with the dev server.
        server.tables.get("appVersion").get(0).getAsJsonObject().addProperty("MODE", 1);
        try {
            IntroActivity intro = launch();
            intro.findViewById(R.id.ivTest).performLongClick();
            next(intro, BackDoor.class);
            assertTrue(intro.isFinishing());
        } finally {
            serverType.set(null, Config.SERVER_REAL);
        }
    }
}
