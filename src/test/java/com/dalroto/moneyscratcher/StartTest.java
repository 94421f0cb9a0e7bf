package com.dalroto.moneyscratcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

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
        Backend.User user = savedLogin("google-id-token");
        user.diamonds = 1234;
        MainActivity activity = Host.start(null);
        assertNotNull(activity.findViewById(R.id.nav_view));
        assertNotNull(activity.findViewById(R.id.nav_host_fragment));
        Host.waitFor(() -> text(activity, R.id.DiamondsActionBarText).equals("1234"));
        assertEquals(Integer.toString(user.scratches), text(activity, R.id.ScratchesActionBarText));
    }

    @Test
    public void everyCallButSignUpNeedsTheUsersApiKey() throws Exception {
        Backend.User user = savedLogin("google-id-token");
        JSONObject request = new JSONObject().put("ID", user.id).put("API_Key", "another key");
        assertFalse(backend.handle("User/GetUserInfo", request).getBoolean("success"));
    }

    @Test
    public void theDiamondIconWigglesAndTheDiamondsCountUpWhenTheScreenResumes() throws Exception {
        Backend.User user = savedLogin("google-id-token");
        user.diamonds = 500;
        user.loginGiven += 5;
        MainActivity activity = Host.start(null);
        Host.waitFor(() -> text(activity, R.id.DiamondsActionBarText).equals("500"));
        Host.waitFor(() -> shadowOf((View) activity.findViewById(R.id.DiamondActionBarImage)).getAnimations().stream()
                .anyMatch(Animation::hasStarted));

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        assertEquals("0", text(activity, R.id.DiamondsActionBarText));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("500", text(activity, R.id.DiamondsActionBarText));
    }
}
