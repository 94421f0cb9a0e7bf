/*
 * Covers the scratch card on the home screen. One test swipes across the card and checks how the
 * three revealed slot pictures relate to the diamonds Backend added, then waits for a fresh card.
 * Another starts with no scratches and expects the empty panel. The last maps every slot value to
 * its picture through ImageHelper.
 */
package com.dalroto.moneyscratcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalroto.moneyscratcher.ui.ImageHelper;

import org.junit.Test;

import backend.Backend;

public class ScratchTest extends AppTestBase {
    /**
     * The same values, in the same order, as Backend.SLOT_VALUES. The picture list in
     * eachSlotValueShowsItsOwnPicture follows this order too.
     */
    private static final int[] VALUES = {50, 25, 20, 15, 10, 5, 3, 1};

    /** Drags a finger across the card, row by row. */
    private static void scratch(View card) {
        // Rows are 20 px apart, and each row is a down at x = 0, a move to the full width and an
        // up. A 300 px tall card, for example, gets 15 rows.
        for (int y = 0; y < card.getHeight(); y += 20) {
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                float x = action == MotionEvent.ACTION_DOWN ? 0 : card.getWidth();
                card.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
            }
        }
    }

    private static int value(MainActivity activity, int slot) {
        // Gets the resource id the slot's drawable was created from, so the picture can be matched
        // back to a value.
        int picture = shadowOf(((ImageView) activity.findViewById(slot)).getDrawable()).getCreatedFromResId();
        // The loop returns the first value whose picture matches. The cookie belongs to 1, the
        // last entry, so a cookie reads back as 1.
        for (int value : VALUES) {
            if (ImageHelper.GetSlotImage(value) == picture) {
                return value;
            }
        }
        throw new AssertionError("no slot picture");
    }

    @Test
    public void scratchingPastHalfRevealsTheDrawnSlotsAndAddsTheirDiamonds() throws Exception {
        Backend.User user = savedLogin("google-id-token");
        MainActivity activity = startLoaded(user);
        View card = activity.findViewById(R.id.scratch_view);
        scratch(card);
        // No wait is needed: the bar already shows one scratch fewer (10 to 9) when the swipe
        // ends.
        assertEquals("9", text(activity, R.id.ScratchesActionBarText));
        // Each of the three slots adds at least 1, so the diamonds are above zero once Backend has
        // answered.
        Host.waitFor(() -> user.diamonds > 0 && text(activity, R.id.DiamondsActionBarText).equals(Integer.toString(user.diamonds)));
        int sum = value(activity, R.id.slot1image) + value(activity, R.id.slot2image) + value(activity, R.id.slot3image);
        // The user started with 0 diamonds, so the balance equals the three slots, for example 50
        // + 3 + 1 = 54.
        assertEquals(user.diamonds, sum);
        assertEquals("+ " + sum + " ", text(activity, R.id.CoinText));
        assertEquals(9, user.scratches);

        // Waits until a new scratch_view instance replaces the scratched one. It must be visible,
        // since 9 scratches remain.
        Host.waitFor(() -> activity.findViewById(R.id.scratch_view) != card);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scratch_view).getVisibility());
    }

    @Test
    public void withoutScratchesTheNoScratchesPanelShowsInsteadOfTheCard() throws Exception {
        Backend.User user = savedLogin("google-id-token");
        // Set before the start, so the first GetUserInfo already reports 0 scratches.
        user.scratches = 0;
        MainActivity activity = startLoaded(user);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.NoscratchesLinearLayout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scratch_view).getVisibility());
    }

    @Test
    public void eachSlotValueShowsItsOwnPicture() {
        int[] pictures = {R.drawable.steak, R.drawable.borscht, R.drawable.donuts, R.drawable.icecream,
                R.drawable.burger, R.drawable.frenchfries, R.drawable.tea, R.drawable.cookie};
        for (int index = 0; index < VALUES.length; index++) {
            assertEquals(pictures[index], ImageHelper.GetSlotImage(VALUES[index]));
        }
        // 7 has no picture of its own and falls back to the cookie.
        assertEquals(R.drawable.cookie, ImageHelper.GetSlotImage(7));
    }
}
