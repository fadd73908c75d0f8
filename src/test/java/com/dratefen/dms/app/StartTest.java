package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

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
        assertTrue(intro.getSupportFragmentManager().getFragments().size() > 0);
    }
}
