// The start: runs the app from MainActivity under Robolectric against the backend stand-in, prints the texts on
// screen and saves a picture of it to target/screen.png. With -Dtoken=ID_TOKEN it answers Google's sign-in screen
// with that token and shows the main screen that follows; -Dport=PORT puts the backend on that port.
package com.dalroto.moneyscratcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalroto.moneyscratcher.ui.Consts;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Runs as a JUnit test so Robolectric supplies Android. NATIVE graphics mode lets the Canvas draw
 * real pixels into the bitmap. The qualifiers give a 360 x 640 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the port system property. Without it, the port is 0 and the
        // system picks a free one.
        Backend backend = new Backend(Integer.getInteger("port", 0));
        Consts.BACKENDBASEURL = backend.baseUrl();
        MainActivity activity = Host.start(null);
        String token = System.getProperty("token");
        // Without a token, the picture shows the login screen.
        if (token != null) {
            MainActivity main = Host.signIn(activity, token);
            int id = main.getSharedPreferences(Consts.PREFERENCES, Context.MODE_PRIVATE).getInt(Consts.USERID, -1);
            String scratches = Integer.toString(backend.users.get(id).scratches);
            // Waits until the bar matches Backend's count, so the picture shows loaded data.
            Host.waitFor(() -> ((TextView) main.findViewById(R.id.ScratchesActionBarText)).getText().toString().equals(scratches));
            activity = main;
        }
        // One second of main-looper time lets posted work and animations run before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size in pixels, with 8 bits for each of ARGB.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        print(screen);
        // Dialogs have their own windows and do not appear in the activity's decor view. Each
        // dialog still showing is drawn on top, centred: a window 200 px narrower than the screen
        // is shifted 100 px right.
        for (Dialog dialog : (List<Dialog>) ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                // save and restore undo the translation, so each dialog is placed from the
                // screen's origin.
                canvas.save();
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
                print(window);
            }
        }
        // The target folder must exist, or FileOutputStream throws and no picture is written.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved a picture of the screen to target/screen.png");
        backend.stop();
    }

    /**
     * Prints texts depth-first. It returns on any view that is not VISIBLE, which also skips all
     * of that view's children. Empty texts are left out.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int child = 0; child < ((ViewGroup) view).getChildCount(); child++) {
                print(((ViewGroup) view).getChildAt(child));
            }
        }
    }
}
