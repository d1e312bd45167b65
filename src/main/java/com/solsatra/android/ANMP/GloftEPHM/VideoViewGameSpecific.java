/*
 * Plays the URI in the video_name extra. The screen is locked to landscape, or follows the sensor
 * when enableOrientation is true. Both the completion and error listeners close the activity. Only
 * completion sets the static flag that isVideoCompleted reports.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * Plays the video at the URL Game.OpenVideoPlayer gives; it counts as completed only when played to its end.
 */
public class VideoViewGameSpecific extends Activity {
    private static boolean videoCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each start, so a completion from an earlier playback is not reported for this
        // one.
        videoCompleted = false;
        setRequestedOrientation(getIntent().getBooleanExtra("enableOrientation", false)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        VideoView videoView = new VideoView(this);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                videoCompleted = true;
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                // Returning true marks the error as handled, so VideoView shows no error dialog,
                // and the activity closes with the flag still false.
                return true;
            }
        });
        setContentView(videoView);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_name")));
        videoView.start();
    }

    public static boolean isVideoCompleted() {
        return videoCompleted;
    }
}
