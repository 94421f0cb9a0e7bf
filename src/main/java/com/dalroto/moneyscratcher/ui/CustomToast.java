/*
 * Shows a short toast built from a custom layout, with a red background for failure or a green one
 * for success, near the bottom of the screen.
 */
package com.dalroto.moneyscratcher.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.dalroto.moneyscratcher.R;

public class CustomToast {

    public static void ShowToast(FragmentActivity Activity, boolean failure, String Message) {
        LayoutInflater inflater = Activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast,
                Activity.findViewById(R.id.toast_layout_root));

        // Change Layout incase of failure or success
        LinearLayout linearLayout = layout.findViewById(R.id.LinearLayoutToast);
        if (failure) {
            linearLayout.setBackgroundColor(Color.parseColor("#eb4d4b"));
        }
        else {
            linearLayout.setBackgroundColor(Color.parseColor("#6ab04c"));
        }

        TextView text = layout.findViewById(R.id.textToast);
        text.setText(Message);

        Toast toast = new Toast(Activity);
        // Bottom gravity with a 175-pixel upward offset lifts the toast above the bottom edge, and
        // setView makes the toast show the inflated layout instead of plain text.
        toast.setGravity(Gravity.BOTTOM, 0, 175);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
