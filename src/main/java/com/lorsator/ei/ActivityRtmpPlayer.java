package com.lorsator.ei;

// Stand-in for the RTMP/RTSP player: ExoPlayer's RTMP extension and RTSP module are not available here,
// so the link goes to the same player, and an unsupported scheme ends in its error toast.
public class ActivityRtmpPlayer extends ActivityVideoPlayer {
}
