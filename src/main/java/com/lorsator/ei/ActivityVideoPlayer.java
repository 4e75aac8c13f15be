package com.lorsator.ei;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lorsator.utils.Constants;
import com.lorsator.utils.Methods;

public class ActivityVideoPlayer extends AppCompatActivity {

    SimpleExoPlayer player;
    PlayerView playerView;
    LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player);
        playerView = findViewById(R.id.playerView_video);
        adLayout = findViewById(R.id.ll_ad_video);

        // The routers pass the link as an extra; the drawer's live item passes none and plays the
        // details' live link, or nothing (ending in the error toast) when no details were ever loaded.
        String link = getIntent().getStringExtra("link");
        if (link == null) {
            link = getIntent().getData() != null ? getIntent().getDataString() : Constants.itemAbout != null ? Constants.itemAbout.getLiveUrl() : "";
        }

        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                showError();
            }
        });
        try {
            player.setMediaItem(MediaItem.fromUri(link));
        } catch (IllegalStateException e) {
            // No media source for the link's type here (rtsp: ExoPlayer's RTSP module is not included)
            showError();
            return;
        }
        player.prepare();
        player.setPlayWhenReady(true);
    }

    private void showError() {
        new Methods(this).showToast(getString(R.string.error_video));
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
