/*
 * Intent actions arrive in onStartCommand and end either in play() or in direct changes to the one
 * shared player. play() builds that player on first use and gives it a single listener. play()
 * reads playingRadio, so a station must be set through initialize before PLAY or TOGGLE_PLAYPAUSE
 * reaches it. NEXT and PREVIOUS pick the station from the queue themselves.
 */
package com.lorsator.ei;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorsator.item.ItemRadio;
import com.lorsator.utils.Constants;

// Plays the queue Constants.arrayList_radio at Constants.pos with ExoPlayer (Constants.exoPlayer_Radio)
// and tells the BaseActivity given by initialize / initNewContext what happens.
public class PlayService extends Service {

    /**
     * context and playingRadio are static, so every instance sees the same values, including the
     * one Android starts for onStartCommand; instance holds whatever createInstance made last.
     */
    private static PlayService instance;
    private static Context context;
    private static ItemRadio playingRadio;

    public static PlayService getInstance() {
        return instance;
    }

    public static PlayService createInstance() {
        instance = new PlayService();
        return instance;
    }

    public static void initNewContext(Context newContext) {
        context = newContext;
    }

    public void initialize(Context newContext, ItemRadio radio) {
        context = newContext;
        playingRadio = radio;
    }

    public boolean isPlaying() {
        // Counts as playing only when play is requested and the player is neither idle nor ended.
        // Buffering therefore counts as playing, while a paused but ready player does not.
        return Constants.exoPlayer_Radio != null && Constants.exoPlayer_Radio.getPlayWhenReady()
                && Constants.exoPlayer_Radio.getPlaybackState() != Player.STATE_IDLE && Constants.exoPlayer_Radio.getPlaybackState() != Player.STATE_ENDED;
    }

    public ItemRadio getPlayingRadioStation() {
        return playingRadio;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing action maps to the empty string, which matches no case, so
        // the method only returns.
        String action = intent == null || intent.getAction() == null ? "" : intent.getAction();
        switch (action) {
            case "PLAY":
                play();
                break;
            case "TOGGLE_PLAYPAUSE":
                if (isPlaying()) {
                    Constants.exoPlayer_Radio.setPlayWhenReady(false);
                } else if (Constants.exoPlayer_Radio != null && Constants.exoPlayer_Radio.getPlaybackState() == Player.STATE_READY) {
                    Constants.exoPlayer_Radio.setPlayWhenReady(true);
                } else {
                    play();
                }
                break;
            case "NEXT":
            case "PREVIOUS":
                int size = Constants.arrayList_radio.size();
                // Adding size - 1 steps back without going negative. With 5 stations, PREVIOUS
                // from 0 gives (0 + 4) % 5 = 4, and NEXT from 4 gives (4 + 1) % 5 = 0.
                Constants.pos = (Constants.pos + (action.equals("NEXT") ? 1 : size - 1)) % size;
                playingRadio = Constants.arrayList_radio.get(Constants.pos);
                play();
                break;
            case "STOP":
                if (Constants.exoPlayer_Radio != null) {
                    Constants.exoPlayer_Radio.stop();
                }
                stopSelf();
                break;
        }
        // START_NOT_STICKY keeps the system from recreating the service after its process is
        // killed unless intents are pending.
        return START_NOT_STICKY;
    }

    private void play() {
        // The player is built once and reused across stations, so its listener is added only once.
        if (Constants.exoPlayer_Radio == null) {
            Constants.exoPlayer_Radio = new SimpleExoPlayer.Builder(getApplicationContext()).build();
            Constants.exoPlayer_Radio.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    // Each callback checks the context type, because initNewContext and initialize
                    // accept any Context.
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).setBuffer(state == Player.STATE_BUFFERING);
                        ((BaseActivity) context).changePlayPause(isPlaying());
                        ((BaseActivity) context).seekUpdation();
                    }
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).changePlayPause(isPlaying());
                        ((BaseActivity) context).seekUpdation();
                    }
                }

                @Override
                public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                    if (mediaMetadata.title != null && context instanceof BaseActivity) {
                        ((BaseActivity) context).changeSongName(mediaMetadata.title.toString());
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).setBuffer(false);
                        ((BaseActivity) context).changePlayPause(false);
                    }
                }
            });
        }
        // Cleared so the previous station's song title is not kept for the new one.
        Constants.song_name = "";
        Constants.exoPlayer_Radio.setMediaItem(MediaItem.fromUri(playingRadio.getRadioUrl()));
        Constants.exoPlayer_Radio.prepare();
        Constants.exoPlayer_Radio.setPlayWhenReady(true);
        // The UI is switched to playing and buffering at once, before the player's own state
        // callbacks arrive.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).changePlayPause(true);
            ((BaseActivity) context).setBuffer(true);
        }
    }
}
