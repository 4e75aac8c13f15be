package com.lorsator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsator.ei.BaseActivity;
import com.lorsator.ei.R;
import com.lorsator.item.ItemUser;
import com.lorsator.stub.ApiServer;
import com.lorsator.utils.Constants;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

// Starts the API stand-in, resets the app's static state and opens BaseActivity as a launcher would.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    @Before
    public void setUpApp() throws ReflectiveOperationException {
        // AppCompat's static list of open screens outlives each test's app, and a night mode change would recreate
        // earlier tests' screens: each test starts with none and the default mode, as a new process does
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        server = ApiServer.shared();
        server.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Constants.arrayList_radio.clear();
        Constants.pos = 0;
        Constants.playTypeRadio = true;
        Constants.isLogged = false;
        Constants.itemUser = new ItemUser("", "", "", "", "", Constants.LOGIN_TYPE_NORMAL);
        Constants.pushRID = "0";
        if (Constants.exoPlayer_Radio != null) {
            Constants.exoPlayer_Radio.release();
            Constants.exoPlayer_Radio = null;
        }
    }

    protected BaseActivity startApp() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RecyclerView latest = activity.findViewById(R.id.recyclerView_radiolist);
        waitFor(() -> latest.getChildCount() > 0 && Constants.arrayList_radio.size() > 0);
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main looper (and real time, for background tasks and the player) until the condition holds.
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }
}
