/*
 * Covers Google sign-in and the first-start dialogs. Host.signIn answers the sign-in screen with a
 * token, then starts the activity the login screen asked for. The test then checks that the saved
 * id and key match Backend's record. A failed sign-up must leave the login screen in place. The
 * policy dialog must allow agreeing only after its page has finished, and later starts show the ad
 * dialog instead.
 */
package com.dalroto.moneyscratcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.dalroto.moneyscratcher.ui.Consts;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

public class SignInTest extends AppTestBase {
    private SharedPreferences preferences(MainActivity activity) {
        return activity.getSharedPreferences(Consts.PREFERENCES, Context.MODE_PRIVATE);
    }

    @Test
    public void signInSavesTheLoginAndRestartsIntoTheMainScreenOfThatUser() {
        MainActivity main = Host.signIn(Host.start(null), "google-id-token");
        int id = preferences(main).getInt(Consts.USERID, -1);
        // The saved key must be the one Backend issued, or every later call fails its key check.
        assertEquals(backend.users.get(id).apiKey, preferences(main).getString(Consts.APIKEY, ""));
        assertNotNull(main.findViewById(R.id.nav_view));
        Host.waitFor(() -> text(main, R.id.ScratchesActionBarText).equals(Integer.toString(backend.users.get(id).scratches)));

        preferences(main).edit().clear().commit();
        // With the preferences cleared, signing in with the same token must bring back the same
        // user, because Backend maps each token to one user.
        MainActivity again = Host.signIn(Host.start(null), "google-id-token");
        assertEquals(id, preferences(again).getInt(Consts.USERID, -1));
    }

    @Test
    public void aFailedSignUpLeavesTheLoginScreen() {
        MainActivity login = Host.start(null);
        AtomicBoolean answered = new AtomicBoolean();
        // MainActivity.queue is static. The listener notes when any request finishes, so the test
        // knows the sign-up answer has arrived before it checks that nothing changed.
        MainActivity.queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                answered.set(true);
            }
        });
        // An empty token makes Backend answer success false with "No Google token".
        Host.answerSignIn(login, "");
        Host.waitFor(answered::get);
        assertFalse(login.isFinishing());
        assertFalse(preferences(login).contains(Consts.USERID));
        assertNotNull(login.findViewById(R.id.SignInWithGoogleButton));
    }

    @Test
    public void agreeingToThePolicyOnceShowsTheAdDialogOnLaterStarts() throws Exception {
        savedLogin("google-id-token");
        MainActivity first = Host.start(null);
        Dialog policy = ShadowDialog.getLatestDialog();
        WebView page = policy.findViewById(R.id.PrivacyPolicyWebView);
        Button agree = policy.findViewById(R.id.AgreePolicyButton);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertEquals(backend.baseUrl().replace("api/", "") + "Policy?App=MONEY SCRATCHER", url);
        assertFalse(agree.isEnabled());
        // The test calls the dialog's WebViewClient itself as if the page had finished loading.
        // The agree button must become usable only after this call.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, url);
        agree.performClick();
        assertFalse(policy.isShowing());

        // A second start in the same test keeps the saved agreement, so the latest dialog must be
        // the ad dialog.
        Host.start(null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull(ad.findViewById(R.id.webviewads));
        ad.findViewById(R.id.closebuttonads).performClick();
        assertFalse(ad.isShowing());
    }
}
