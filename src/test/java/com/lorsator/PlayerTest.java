/*
 * Tests the player bar and the expanded player: starting a radio from the home list, play and
 * pause, next and previous with wrap-around, favourite and report, the sleep timer, share,
 * description, volume, push-started playback, the media button and seeking inside an on-demand
 * item. Robolectric records service starts without running them, so after each action that starts
 * PlayService the tests call runServices, which delivers every queued start intent to a newly
 * built service. Playback is then checked by polling PlayService and the shared ExoPlayer in
 * Constants, because the player changes state on its own schedule rather than within the click.
 */
package com.lorsator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.lorsator.ei.BaseActivity;
import com.lorsator.ei.LoginActivity;
import com.lorsator.ei.PlayService;
import com.lorsator.ei.R;
import com.lorsator.fragments.FragmentOnDemandDetails;
import com.lorsator.utils.Constants;
import com.lorsator.utils.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTest {

    // Runs the PlayService commands the app started, as the system would.
    static void runServices() {
        Intent intent;
        // Drains the queue: each start intent builds its own PlayService, calls onCreate and then
        // onStartCommand with flags and startId of 0, and the loop stops when no intent is left.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(PlayService.class, intent).create().startCommand(0, 0);
        }
    }

    static String text(BaseActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int iconOf(BaseActivity a, int id) {
        // Icons are compared through the resource id their drawable was created from, so
        // assertions name R.mipmap ids rather than drawables.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private BaseActivity playLatest(int position) {
        BaseActivity a = startApp();
        RecyclerView list = a.findViewById(R.id.recyclerView_radiolist);
        // The row at position must already be laid out; otherwise findViewHolderForAdapterPosition
        // returns null and the click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        runServices();
        return a;
    }

    // Playing as the app means it: asked to play, and the stand-in's stream arriving. No audio device renders here,
    // so ExoPlayer runs through what it has buffered and mostly reports BUFFERING.
    private static void waitPlaying(boolean playing) {
        // Waiting for playing needs both a play request and buffered data, so a request whose
        // stream has not yet arrived does not count; waiting for not playing only needs isPlaying
        // to be false.
        waitFor(() -> playing ? PlayService.getInstance().isPlaying() && Constants.exoPlayer_Radio.getBufferedPosition() > 0
                : !PlayService.getInstance().isPlaying());
    }

    @Test
    public void tappedRadioPlaysAndBarControlsMoveThroughTheList() {
        BaseActivity a = startApp();
        ((RecyclerView) a.findViewById(R.id.recyclerView_radiolist)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Started by hand so that nothing idles the main looper: a fast stream's READY would hide the loader before this check.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PlayService.class, intent).create().get().onStartCommand(intent, 0, 0);
        // The loader shows while the stream is still preparing; this has to be read before the
        // looper runs.
        assertEquals(View.VISIBLE, a.findViewById(R.id.loader_collapse).getVisibility());
        waitPlaying(true);
        assertEquals("Quito English Hits", text(a, R.id.textView_player_name));
        assertEquals(4, Constants.arrayList_radio.size());
        // The played media item's URI points under the server fixture's /audio/ path.
        assertTrue(Constants.exoPlayer_Radio.getCurrentMediaItem().localConfiguration.uri.toString().startsWith(server.base() + "/audio/"));
        assertEquals(R.mipmap.pause_white, iconOf(a, R.id.imageView_player_play));

        // The play button now pauses; the pause is a service command, so it only takes effect once
        // runServices delivers it.
        a.findViewById(R.id.imageView_player_play).performClick();
        runServices();
        waitPlaying(false);
        assertEquals(R.mipmap.play_white, iconOf(a, R.id.imageView_player_play));

        // Next moves from position 1 to position 2, whose radio is Madrid Pop.
        a.findViewById(R.id.imageView_player_next).performClick();
        runServices();
        waitPlaying(true);
        assertEquals("Madrid Pop", text(a, R.id.textView_player_name));

        // Two previous taps, one from the expanded panel and one from the bar, queue two commands;
        // runServices delivers both, taking position 2 down to 0.
        a.findViewById(R.id.imageView_previous_expand).performClick();
        a.findViewById(R.id.imageView_player_previous).performClick();
        runServices();
        waitPlaying(true);
        assertEquals(0, Constants.pos);
        assertEquals("Rock Capital", text(a, R.id.textView_radio_name_expand));
        // One more previous from position 0 wraps to the last index, 3 for the four radios.
        a.findViewById(R.id.imageView_player_previous).performClick();
        runServices();
        assertEquals("previous wraps to the end", 3, Constants.pos);
    }

    @Test
    public void favouriteAndReportNeedLoginThenReachTheServer() {
        BaseActivity a = startApp();
        // Logged out, the favourite button opens LoginActivity instead of calling the server.
        a.findViewById(R.id.imageView_fav_expand).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Constants.isLogged = true;
        Constants.itemUser.setId("1");
        a.findViewById(R.id.imageView_fav_expand).performClick();
        // The toast arrives only after the server answers, so it is polled; the icon switches to
        // the filled heart and the server holds one favourite.
        waitFor(() -> "Added to favourite".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.fav_hover_white, iconOf(a, R.id.imageView_fav_expand));
        assertEquals(1, server.data.getAsJsonArray("favourites").size());
        // A second tap on the same radio removes it, so the icon and the server's count both
        // return to their earlier state.
        a.findViewById(R.id.imageView_fav_expand).performClick();
        waitFor(() -> "Removed from favourite".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.fav_white, iconOf(a, R.id.imageView_fav_expand));
        assertEquals(0, server.data.getAsJsonArray("favourites").size());

        a.findViewById(R.id.imageView_report_expand).performClick();
        // The report sheet is the latest dialog; its send button is kept and clicked twice.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.button_report);
        // Sending with empty text only shows a toast asking for details; nothing is sent.
        sheet.performClick();
        assertEquals(a.getString(R.string.write_report_details), ShadowToast.getTextOfLatestToast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editText_report)).setText("No sound");
        // With text filled in, the report reaches the server, which stores the message, and the
        // sheet closes after "Report sent".
        sheet.performClick();
        waitFor(() -> "Report sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No sound", server.data.getAsJsonArray("reports").get(0).getAsJsonObject().get("message").getAsString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sleepTimerStopsPlaybackWhenItsAlarmFiresAndStopCancelsIt() throws Exception {
        BaseActivity a = playLatest(0);
        waitPlaying(true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        SharedPref sharedPref = new SharedPref(a);

        a.findViewById(R.id.imageView_sleep_expand).performClick();
        AlertDialog set = (AlertDialog) ShadowDialog.getLatestDialog();
        // The timer dialog starts at its smallest value, 1 min.
        assertEquals("1 min", ((TextView) set.findViewById(R.id.tv_min)).getText().toString());
        set.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming schedules one alarm; its trigger time is fixed on confirm, so the time left
        // is at most 60000 ms, and the 55000 lower bound leaves room for time spent in the test.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        long inMs = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(inMs > 55000 && inMs <= 60000);
        assertTrue(sharedPref.getIsSleepTimeOn());

        // Sending the alarm's PendingIntent stands for the alarm firing; the stop reaches
        // PlayService as a queued service start, which is awaited and then run.
        alarm.operation.send();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runServices();
        waitPlaying(false);
        // After the stop, the loader is hidden and the saved timer flag is cleared.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.loader_collapse).getVisibility());
        assertFalse(sharedPref.getIsSleepTimeOn());

        // Sets the timer again; tapping the sleep button while a timer is on opens the stop dialog
        // with its time view instead of the picker.
        a.findViewById(R.id.imageView_sleep_expand).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        a.findViewById(R.id.imageView_sleep_expand).performClick();
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(stop.findViewById(R.id.textView_time));
        // Confirming the stop dialog clears the flag and removes the scheduled alarm.
        stop.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(sharedPref.getIsSleepTimeOn());
        assertEquals(null, alarms.getNextScheduledAlarm());
    }

    @Test
    public void sheetSharesDescribesAndSetsVolume() {
        BaseActivity a = startApp();
        a.findViewById(R.id.imageView_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The first radio, Rock Capital, is current at start, so the share text names it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Rock Capital"));

        a.findViewById(R.id.imageView_desc_expand).performClick();
        assertEquals("Rock Capital", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_detail_title)).getText().toString());

        a.findViewById(R.id.imageView_volume).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(VerticalSeekBar.ROTATION_ANGLE_CW_270, ((VerticalSeekBar) popup.findViewById(R.id.seekbar_volume)).getRotationAngle()); // maximum at the top
        ((SeekBar) popup.findViewById(R.id.seekbar_volume)).setProgress(3);
        // The seek bar's progress goes straight to the music stream volume: progress 3 gives
        // volume 3.
        assertEquals(3, ((AudioManager) a.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void pushPlaysItsRadioOrOnDemandItemAndMediaButtonToggles() {
        // The push fields are set before the activity is built, so its setup reads them and starts
        // radio id 2 without a tap.
        Constants.pushRID = "2";
        Constants.pushType = "radio";
        ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity a = c.get();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runServices();
        waitPlaying(true);
        assertEquals("Madrid Pop", text(a, R.id.textView_player_name));
        // Once the push has been handled, pushRID is set back to "0".
        assertEquals("0", Constants.pushRID);

        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // A play/pause key as an ordered media-button broadcast reaches the app's receiver, which
        // queues a service start that pauses playback.
        a.sendOrderedBroadcast(button, null);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runServices();
        waitPlaying(false);

        Constants.pushRID = "12";
        Constants.pushType = "ondemand";
        // An on-demand push reaches the running activity through newIntent rather than a new
        // start.
        c.newIntent(new Intent(a, BaseActivity.class));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runServices();
        // The total time shows only once the item is ready, so "00:10" marks that it has loaded.
        waitFor(() -> "00:10".equals(text(a, R.id.textView_total_duration)));
        assertEquals("Tech Weekly", text(a, R.id.textView_player_name));
        assertFalse(Constants.playTypeRadio);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_song_seekbar).getVisibility());
    }

    @Test
    public void onDemandItemFromTheHomeSliderShowsItsTimesAndSeeks() {
        BaseActivity a = startApp();
        waitFor(() -> ((SliderLayout) a.findViewById(R.id.sliderLayout)).getCurrentSlider() != null);
        ((SliderLayout) a.findViewById(R.id.sliderLayout)).getCurrentSlider().getView().performClick();
        idle();
        // The details screen is the last fragment added to the activity's manager.
        Fragment details = a.getSupportFragmentManager().getFragments().get(a.getSupportFragmentManager().getFragments().size() - 1);
        assertTrue(details instanceof FragmentOnDemandDetails);
        RecyclerView items = details.getView().findViewById(R.id.recyclerView_list);
        waitFor(() -> items.getChildCount() == 2);
        items.getChildAt(1).performClick();
        runServices();
        // no audio device renders here, so a fetched file plays through at once: its times are read when it is ready
        waitFor(() -> "00:10".equals(text(a, R.id.textView_total_duration)));
        assertFalse(Constants.playTypeRadio);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_song_seekbar).getVisibility());

        SeekBar seekBar = a.findViewById(R.id.seekbar_song);
        // With the 10-second item loaded, progress 50 lands at 5000 ms, so progress works here as
        // a percentage of the duration.
        seekBar.setProgress(50);
        // setProgress alone does not seek; calling onStopTrackingTouch acts out the end of a drag,
        // which issues the seek.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(5000, Constants.exoPlayer_Radio.getCurrentPosition());
        // Both times use the fixed "mm:ss" form, so comparing the strings orders them as times.
        waitFor(() -> text(a, R.id.textView_song_duration).compareTo("00:05") >= 0);
    }
}
