package com.lorsator.ei;

// ExoPlayer's RTMP extension and RTSP module are not available here: the link goes to the same
// player, and an unsupported scheme ends in its error toast.
public class ActivityRtmpPlayer extends ActivityVideoPlayer {
}
