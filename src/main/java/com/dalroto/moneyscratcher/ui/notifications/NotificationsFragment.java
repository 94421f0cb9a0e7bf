/*
 * Shows the user's diamond balance and its dollar value, and sends taps on the PayPal card to the
 * right dialog. onCreateView writes the final values at once. StartCountUpAnimation then counts
 * both numbers up from zero over one second, and it runs from both onViewCreated and onResume. The
 * PayPal card opens the email entry dialog until an email is stored in preferences, and the
 * withdraw dialog after that.
 */
package com.dalroto.moneyscratcher.ui.notifications;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;
import com.dalroto.moneyscratcher.R;
import com.dalroto.moneyscratcher.UserService;
import com.dalroto.moneyscratcher.ui.Consts;
import com.dalroto.moneyscratcher.ui.Dialogs;
import com.dalroto.moneyscratcher.ui.FragmentHelper;

public class NotificationsFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Records id 3 as the current screen, so the home fragment's delayed reload skips itself
        // while this screen is shown.
        FragmentHelper.SetCurrentFragment(3);
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        TextView DiamondsTextWithdraw = view.findViewById(R.id.DiamondsTextWithdraw);
        TextView DollarTextViewWithdraw = view.findViewById(R.id.DollarTextViewWithdraw);

        int diamonds = UserService.GetUser().Diamonds;
        DiamondsTextWithdraw.setText(Integer.toString(diamonds));
        // 1000 diamonds make one cent; for example, 250000 diamonds give 250000 / 1000 / 100 =
        // "2.50".
        DollarTextViewWithdraw.setText(String.format("%.2f", (diamonds / 1000.0 / 100.0)));

        MaterialCardView PaypalWithdrawCard = view.findViewById(R.id.PaypalWithdrawCard);
        PaypalWithdrawCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(Consts.PREFERENCES, Context.MODE_PRIVATE);
                // A missing or empty stored email sends the user to enter one before any
                // withdrawal.
                if(sharedPreferences.getString(Consts.PAYPALMAIL,"").equals("")){
                    Dialogs.ShowEnterPaypalMailDialog(getActivity());
                }
                else {
                    Dialogs.ShowWithdrawPaypalDialog(getActivity());
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        StartCountUpAnimation();
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        StartCountUpAnimation();
        super.onViewCreated(view, savedInstanceState);
    }

    private void StartCountUpAnimation() {
        int diamonds = UserService.GetUser().Diamonds;
        // The views are found through the activity's view tree, so this needs the fragment's
        // layout to be attached there.
        final TextView tDia = getActivity().findViewById(R.id.DiamondsTextWithdraw);
        final TextView tDollar = getActivity().findViewById(R.id.DollarTextViewWithdraw);

        ValueAnimator totalScoreAnimator = new ValueAnimator();
        totalScoreAnimator.setObjectValues(0, diamonds);
        totalScoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                tDia.setText(String.valueOf(valueAnimator.getAnimatedValue()));
            }
        });

        totalScoreAnimator.setEvaluator(new TypeEvaluator<Integer>() {

            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {

                // Linear interpolation rounded to whole numbers; for example, going from 0 to 250
                // at fraction 0.5 gives 125.
                return Math.round(startValue + (endValue - startValue) * fraction);

            }
        });

        totalScoreAnimator.setDuration(1000);

        totalScoreAnimator.start();

        ValueAnimator tokenScoreAnimator = new ValueAnimator();
        // Counts whole cents instead of dollars, so the value can be animated as an integer; for
        // example, 250000 diamonds give 250 cents.
        tokenScoreAnimator.setObjectValues(0, (int) Math.round(diamonds / 1000.0));
        tokenScoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Turns the animated cent count into dollars; for example, 125 becomes "1.25".
                Double value = Double.valueOf(String.valueOf(valueAnimator.getAnimatedValue())) / 100.0;
                tDollar.setText(String.format("%.2f", value));
            }
        });

        tokenScoreAnimator.setEvaluator(new TypeEvaluator<Integer>() {

            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {

                return Math.round(startValue + (endValue - startValue) * fraction);

            }
        });

        tokenScoreAnimator.setDuration(1000);

        tokenScoreAnimator.start();


    }
}
