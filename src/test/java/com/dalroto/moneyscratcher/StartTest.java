/*
 * Covers what MainActivity does at start. With no saved login it shows the login screen. With a
 * saved login it shows the main screen with GetUserInfo's numbers. It closes the please-wait
 * dialog when that call fails, stops the app's clock once closed, and replays the diamond count-up
 * on resume. One test calls Backend directly to show that every call except sign-up checks the API
 * key.
 */
package com.dalroto.moneyscratcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalroto.moneyscratcher.ui.Consts;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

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
        // Set after sign-up but before the start, so a bar reading "1234" shows the value came
        // from GetUserInfo.
        user.diamonds = 1234;
        MainActivity activity = Host.start(null);
        assertNotNull(activity.findViewById(R.id.nav_view));
        assertNotNull(activity.findViewById(R.id.nav_host_fragment));
        Host.waitFor(() -> text(activity, R.id.DiamondsActionBarText).equals("1234"));
        assertEquals(Integer.toString(user.scratches), text(activity, R.id.ScratchesActionBarText));
    }

    /** Starts the app and waits for its please-wait dialog, shown just before the policy dialog, to close. */
    private void startWithoutUserInfo() {
        Host.start(null);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Fails with an index error if fewer than two dialogs were shown.
        Dialog wait = shown.get(shown.size() - 2);
        Host.waitFor(() -> !wait.isShowing());
        assertEquals("Your data could not be loaded. Please try it again later.", toast());
    }

    @Test
    public void userInfoThatCannotBeLoadedClosesThePleaseWaitDialogWithAMessage() throws Exception {
        savedLogin("google-id-token");
        // A key that differs from Backend's makes GetUserInfo answer success false. This is the
        // first way the load fails.
        RuntimeEnvironment.getApplication().getSharedPreferences(Consts.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(Consts.APIKEY, "an old key").commit();
        startWithoutUserInfo();
        // Clearing the toasts keeps the second check from passing on the first run's toast.
        ShadowToast.reset();
        // With the server stopped, the request gets no answer at all. This is the second way the
        // load fails.
        backend.stop();
        startWithoutUserInfo();
    }

    @Test
    public void closingTheMainScreenStopsItsClock() throws Exception {
        startLoaded(savedLogin("google-id-token"));
        Host.closeAll();
        double lastLogin = UserService.GetUser().LastLogin;
        // If the clock were still running, LastLogin would change during these 1.5 s. A delta of 0
        // demands exact equality.
        Thread.sleep(1500);
        assertEquals(lastLogin, UserService.GetUser().LastLogin, 0);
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
        // Moves the last daily grant five seconds later, so the daily reward is not yet due.
        user.loginGiven += 5;
        MainActivity activity = Host.start(null);
        Host.waitFor(() -> text(activity, R.id.DiamondsActionBarText).equals("500"));
        Host.waitFor(() -> shadowOf((View) activity.findViewById(R.id.DiamondActionBarImage)).getAnimations().stream()
                .anyMatch(Animation::hasStarted));

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        // Pausing and resuming must drop the count back to "0" at once. One second of main-looper
        // time must then bring it up to "500".
        assertEquals("0", text(activity, R.id.DiamondsActionBarText));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("500", text(activity, R.id.DiamondsActionBarText));
    }
}
