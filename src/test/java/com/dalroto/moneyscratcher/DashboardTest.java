/*
 * Drives the dashboard tab: the daily and hourly reward cards, the invite card, referral-code
 * entry, the offer wall and the banner. Each test seeds a login, waits for the loaded bar and
 * switches tabs. It then checks both the screen and the Backend's record of the user. Replies that
 * travel over HTTP are awaited with Host.waitFor. Checks on outcomes the app decides on its own
 * are made right away.
 */
package com.dalroto.moneyscratcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

public class DashboardTest extends AppTestBase {
    private MainActivity dashboard(Backend.User user) {
        MainActivity activity = startLoaded(user);
        tab(activity, R.id.navigation_dashboard);
        return activity;
    }

    /**
     * Waits until the card's countdown reads "Click", which marks the reward as due, then taps the
     * card. It waits until the bar shows the new total and compares that with the Backend user and
     * the toast. Last, it waits for the countdown to restart. The pattern accepts 23:5x:xx (just
     * under a day, for the daily reward) and 00:5x:xx (just under an hour, for the hourly one).
     */
    private void claim(MainActivity activity, Backend.User user, int card, int countdown, int scratches) {
        Host.waitFor(() -> text(activity, countdown).equals("Click"));
        activity.findViewById(card).performClick();
        Host.waitFor(() -> text(activity, R.id.ScratchesActionBarText).equals(Integer.toString(scratches)));
        assertEquals(scratches, user.scratches);
        assertEquals("Your scratches was added!", toast());
        Host.waitFor(() -> text(activity, countdown).matches("(23|00):5\\d:\\d\\d"));
    }

    @Test
    public void dueDailyAndHourlyVideosAddTheScratchesThatTheBackendGives() throws Exception {
        Backend.User user = savedLogin("google-id-token");
        MainActivity activity = dashboard(user);
        // A new user is due both rewards, because Backend sets loginGiven to now - DAY and
        // videoGiven to now - HOUR. Scratches go from 10 to 15 with the daily 5, then to 17 with
        // the hourly 2.
        claim(activity, user, R.id.DailyLoginCard, R.id.DailyLoginTextView, 15);
        claim(activity, user, R.id.HourlyVideoCard, R.id.HourlyVideoTextView, 17);
    }

    @Test
    public void aRewardThatIsNotDueDoesNothing() throws Exception {
        Backend.User user = savedLogin("google-id-token");
        // Moving the last daily grant 60 s later leaves about a minute until it is due.
        // GetUserInfo then reports lastLogin as 86340, so the countdown reads something like
        // 00:00:59, which the "00:0" prefix matches.
        user.loginGiven += 60;
        MainActivity activity = dashboard(user);
        Host.waitFor(() -> text(activity, R.id.DailyLoginTextView).startsWith("00:0"));
        activity.findViewById(R.id.DailyLoginCard).performClick();
        assertNull(toast());
    }

    @Test
    public void inviteSendsTheUsersCode() throws Exception {
        // Eleven earlier sign-ups give this user id 12. Its hex code "c" differs from the decimal
        // id, which shows that the card and the share text use hex: lower case " Code: c" on the
        // card and "My Code is: C " in the share text.
        for (int other = 0; other < 11; other++) {
            savedLogin("friend " + other);
        }
        Backend.User user = savedLogin("google-id-token");
        MainActivity activity = dashboard(user);
        assertEquals(" Code: " + Integer.toString(user.id, 16), text(activity, R.id.InviteFriendsTextView));
        activity.findViewById(R.id.InviteFriendsCard).performClick();
        // Robolectric records the share intent instead of opening a chooser, so the test reads it
        // back from the shadow.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("My Code is: " + Integer.toString(user.id, 16).toUpperCase() + " "));
    }

    private void enterCode(MainActivity activity, String code) {
        activity.findViewById(R.id.GetScratchesEnterRefCodecard).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EnteredRefCodeDialogEditText)).setText(code);
        dialog.findViewById(R.id.btn_dialog_enter_ref).performClick();
    }

    @Test
    public void aFriendsCodeGivesBothScratchesOnce() throws Exception {
        Backend.User friend = savedLogin("friend");
        Backend.User user = savedLogin("google-id-token");
        MainActivity activity = dashboard(user);
        // An empty code is refused with no request. The toast is already there, so it needs no
        // wait.
        enterCode(activity, "");
        assertEquals("Incorrect format", toast());
        // "ffff" parses as hex 65535, but no user has that id, so Backend answers with failure.
        // The toast arrives with the HTTP reply, hence the wait.
        enterCode(activity, "ffff");
        Host.waitFor(() -> "Please check your REF-Code. Something went wrong.".equals(toast()));
        // The friend signed up first, so the code is "1". Backend adds 5 scratches to each side:
        // the user goes from 10 to 15, and so does the friend.
        enterCode(activity, Integer.toString(friend.id, 16).toUpperCase());
        Host.waitFor(() -> text(activity, R.id.ScratchesActionBarText).equals("15"));
        assertEquals("You and your friend got 5x extra Scratches.", toast());
        assertEquals(15, friend.scratches);

        // Leaving the tab and coming back sets the dashboard up again while the Backend now has
        // hasRef true. The code card must then accept no more taps.
        tab(activity, R.id.navigation_home);
        tab(activity, R.id.navigation_dashboard);
        assertFalse(activity.findViewById(R.id.GetScratchesEnterRefCodecard).hasOnClickListeners());
    }

    @Test
    public void theOfferWallLoadsWithTheAdvertisingIdAndTheUsersId() throws Exception {
        Backend.User user = savedLogin("google-id-token");
        MainActivity activity = dashboard(user);
        activity.findViewById(R.id.OfferWallButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric does not launch started activities, so the test builds OfferwallActivity
        // itself from the recorded intent.
        OfferwallActivity wall = Robolectric.buildActivity(OfferwallActivity.class, intent).setup().get();
        WebView page = wall.findViewById(R.id.WebViewOfferWall);
        Host.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(wall).getId();
        // The id comes from the same AdvertisingIdClient the app can ask. The user id appears in
        // decimal, not hex as in the invite code.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("?advertising_id=" + advertisingId + "&external_identifier=" + user.id));
    }

    @Test
    public void theBannerSitsUnderTheCards() throws Exception {
        MainActivity activity = dashboard(savedLogin("google-id-token"));
        LinearLayout banners = activity.findViewById(R.id.banner_containerGetCoins);
        // The banner container's first child must be an AdView, which puts it below the cards in
        // that layout.
        assertTrue(banners.getChildAt(0) instanceof AdView);
    }
}
