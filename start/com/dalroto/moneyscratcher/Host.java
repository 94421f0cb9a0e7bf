// The host's part of running the app under Robolectric: it answers Google's sign-in screen, starts the activity
// that the app asks for, and runs the main thread while the app waits on the backend and its timers.
package com.dalroto.moneyscratcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Host {
    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /** Runs the main thread, its clock going with the real one, until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The app did not get there in ten seconds");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static MainActivity start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Closes every activity started so far, as leaving the app would. */
    public static void closeAll() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** Taps the sign-in button and answers Google's sign-in screen with the ID token. */
    public static void answerSignIn(MainActivity login, String idToken) {
        login.findViewById(R.id.SignInWithGoogleButton).performClick();
        ShadowActivity shadow = shadowOf(login);
        Intent signInScreen = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(signInScreen, Activity.RESULT_OK, new Intent().putExtra("idToken", idToken));
    }

    /** Signs in with the ID token and follows the app's restart into the main screen. */
    public static MainActivity signIn(MainActivity login, String idToken) {
        answerSignIn(login, idToken);
        waitFor(login::isFinishing);
        return start(shadowOf(login).getNextStartedActivity());
    }
}
