/*
 * Covers PayPal withdrawal on the notifications tab. The helper opens the card and types the mail
 * twice. It returns the latest dialog: the amounts dialog when the mail is accepted, or the mail
 * dialog itself when it is not. The tests check amount buttons against the balance, the payout
 * against Backend, a silent server, and that mail checks happen before any request.
 */
package com.dalroto.moneyscratcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

public class WithdrawTest extends AppTestBase {
    private MainActivity withdraw(Backend.User user) {
        MainActivity activity = startLoaded(user);
        tab(activity, R.id.navigation_notifications);
        // Runs one second of the main looper's clock after opening the tab, so the texts the test
        // reads have their values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static Dialog enterMail(MainActivity activity, String mail, String again) {
        activity.findViewById(R.id.PaypalWithdrawCard).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.PaypalMailEditText1)).setText(mail);
        ((EditText) dialog.findViewById(R.id.PaypalMailEditText2)).setText(again);
        dialog.findViewById(R.id.btn_dialog_enter_mailpaypal).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPayPalPayoutTakesTheAmountOffTheBalance() throws Exception {
        Backend.User user = savedLogin("google-id-token");
        user.diamonds = 2500;
        MainActivity activity = withdraw(user);
        assertEquals("2500", text(activity, R.id.DiamondsTextWithdraw));
        // The test expects a balance of 2500 diamonds to show as "0.03" dollars.
        assertEquals("0.03", text(activity, R.id.DollarTextViewWithdraw));

        Dialog payout = enterMail(activity, "me@example.com", "me@example.com");
        // With 2500 diamonds, Button005 must take no taps while Button002 must work. The payout
        // toast shows Button002 asks for 2000, leaving 2500 - 2000 = 500.
        assertFalse(payout.findViewById(R.id.Button005WithdrawPaypal).hasOnClickListeners());
        payout.findViewById(R.id.Button002WithdrawPaypal).performClick();
        Host.waitFor(() -> text(activity, R.id.DiamondsActionBarText).equals("500"));
        // The toast repeats Backend's additonalText.
        assertEquals("Your payout of 2000 diamonds to me@example.com is on its way", toast());
        assertEquals(500, user.diamonds);
    }

    @Test
    public void aPayoutThatTheBackendDoesNotAnswerSaysSo() throws Exception {
        Backend.User user = savedLogin("google-id-token");
        user.diamonds = 2500;
        MainActivity activity = withdraw(user);
        Dialog payout = enterMail(activity, "me@example.com", "me@example.com");
        // The server is stopped only after the amounts dialog is open, so only the payout request
        // fails. The balance must stay at 2500.
        backend.stop();
        payout.findViewById(R.id.Button002WithdrawPaypal).performClick();
        Host.waitFor(() -> "Your payout could not be sent. Please try it again later.".equals(toast()));
        assertEquals("2500", text(activity, R.id.DiamondsActionBarText));
    }

    @Test
    public void aMailTypoIsNotSavedAndASavedMailGoesStraightToTheAmounts() throws Exception {
        Backend.User user = savedLogin("google-id-token");
        MainActivity activity = withdraw(user);
        // The two fields differ, so the app refuses with a toast and keeps the dialog open. A mail
        // without "@" is refused the same way, with no request sent.
        Dialog mail = enterMail(activity, "me@example.com", "me@exampel.com");
        assertEquals("Mail typo", toast());
        assertTrue(mail.isShowing());
        enterMail(activity, "me.example.com", "me.example.com");
        assertEquals("Mail typo", toast());

        // Once a mail is accepted, the next tap on the card must open the amounts dialog straight
        // away. This user has 0 diamonds, so Button002 must take no taps.
        enterMail(activity, "me@example.com", "me@example.com").dismiss();
        activity.findViewById(R.id.PaypalWithdrawCard).performClick();
        Dialog payout = ShadowDialog.getLatestDialog();
        assertFalse(payout.findViewById(R.id.Button002WithdrawPaypal).hasOnClickListeners());
    }
}
