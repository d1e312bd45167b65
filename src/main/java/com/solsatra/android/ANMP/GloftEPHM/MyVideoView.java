/*
 * Plays the video whose URI is in the video_name extra, finishing with RESULT_OK however playback
 * ends; a static flag lets the engine poll isVideoCompleted afterwards.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * The intro video. It ends when it is over, on a touch, or at once when it can't be played.
 */
public class MyVideoView extends Activity {
    /**
     * Static, and nothing here sets it back to false, so it reads 1 after any earlier playback has
     * ended.
     */
    private static boolean videoCompleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                end();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                end();
                // True marks the error handled, so the completion listener is not also called.
                return true;
            }
        });
        setContentView(videoView);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_name")));
        videoView.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger going down ends playback, and every touch is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            end();
        return true;
    }

    private void end() {
        videoCompleted = true;
        setResult(RESULT_OK);
        finish();
    }

    public static int isVideoCompleted() {
        return videoCompleted ? 1 : 0;
    }
}
