package com.dalroto.moneyscratcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

public class StartTest extends AppTestBase {
    @Test
    public void withoutSavedLoginShowsTheLoginScreen() {
        MainActivity activity = Host.start(null);
        assertNotNull(activity.findViewById(R.id.SignInWithGoogleButton));
        assertNull(activity.findViewById(R.id.nav_view));
    }

    @Test
    public void withSavedLoginLoadsTheUserIntoTheMainScreen() throws Exception {
        Backend.User user = savedLogin("token");
        user.diamonds = 1234;
        MainActivity activity = Host.start(null);
        assertNotNull(activity.findViewById(R.id.nav_view));
        assertNotNull(activity.findViewById(R.id.nav_host_fragment));
        Host.waitFor(() -> text(activity, R.id.DiamondsActionBarText).equals("1234"));
        assertEquals(Integer.toString(user.scratches), text(activity, R.id.ScratchesActionBarText));
    }
}
