/*
 * The fixed screen size and native graphics mode make the saved image a real rendering of a
 * phone-sized window. The screen is read only after about three seconds of real time, during which
 * the main looper also runs, so that server answers from background threads have arrived and their
 * callbacks have filled the views.
 */
package com.lorsator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsator.ei.BaseActivity;
import com.lorsator.stub.ApiServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

// The app's start on this machine: starts the API stand-in and opens BaseActivity under Robolectric,
// its host here, as a launcher would; prints what the screen shows and saves it as target/start-screen.png.
// Run it with README's start command.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in: " + ApiServer.shared().url());
        // Picasso gets its context from this provider, so it is set up here before the activity
        // starts loading images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // 60 rounds of a 50 ms real sleep and 100 ms of looper time: about 3 s of real waiting for
        // network threads, and 6 s on the simulated clock for posted and delayed work.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen: " + activity.getSupportActionBar().getTitle());
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The bitmap takes the root view's laid-out size; the target directory must already exist,
        // or FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Saved target/start-screen.png");
    }

    private static void print(View view) {
        // Views that are not shown are skipped together with their whole subtree; the rest are
        // walked depth-first in child order, and any TextView with text is printed, buttons
        // included.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
