/*
 * Base class for the Robolectric app tests. Before each test it starts a fresh Backend and points
 * Consts.BACKENDBASEURL at it, so the app's calls during that test reach this server. After each
 * test it closes every activity Host started, then stops the server. Tests seed a login, start
 * MainActivity and wait until the user's data is on screen. The helpers switch tabs and read view
 * texts and the latest toast.
 */
package com.dalroto.moneyscratcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.dalroto.moneyscratcher.ui.Consts;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import backend.Backend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the app from MainActivity against the backend stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A new Backend per test. Tests change its users' fields to set up a case and read them back
     * to check what the app caused.
     */
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system choose a free port, so baseUrl reads the real port back from the
        // server instead of assuming one.
        backend = new Backend(0);
        Consts.BACKENDBASEURL = backend.baseUrl();
    }

    @After
    public void stopBackend() {
        // Host keeps every controller it started in a static list. Closing and clearing that list
        // here keeps one test's activities from being driven again in the next.
        Host.closeAll();
        backend.stop();
    }

    /** Signs up through the backend and saves that login, as an earlier sign-in on this device would have. */
    protected Backend.User savedLogin(String idToken) throws Exception {
        // This calls handle directly, without HTTP. The same token always maps to the same user,
        // and new ids are users.size() + 1, so the first sign-up in a test gets id 1.
        int id = backend.handle("Login/SignUpWithGoogle", new JSONObject().put("Token", idToken)).getInt("userID");
        Backend.User user = backend.users.get(id);
        // commit writes at once, so the saved login is there when the test starts the activity
        // next.
        RuntimeEnvironment.getApplication().getSharedPreferences(Consts.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt(Consts.USERID, user.id).putString(Consts.APIKEY, user.apiKey).commit();
        return user;
    }

    /** Starts the app and waits until the bar shows the loaded user. */
    protected MainActivity startLoaded(Backend.User user) {
        MainActivity activity = Host.start(null);
        // A new user has 10 scratches, so this waits until the bar reads "10". Host.waitFor fails
        // after ten seconds.
        Host.waitFor(() -> text(activity, R.id.ScratchesActionBarText).equals(Integer.toString(user.scratches)));
        return activity;
    }

    protected static void tab(MainActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(item);
        // Idling the main looper lets the tab switch finish before the test looks up views of the
        // new tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. It reads the text from the toast's custom
        // view, so it only works for toasts whose view holds R.id.textToast.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.textToast)).getText().toString();
    }
}
