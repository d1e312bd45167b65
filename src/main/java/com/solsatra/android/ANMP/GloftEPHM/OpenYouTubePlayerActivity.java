package com.solsatra.android.ANMP.GloftEPHM;

/**
 * Game hands YouTube videos to the phone's own player and records here that the video was shown.
 */
public class OpenYouTubePlayerActivity {
    private static boolean videoCompleted = false;

    public static void setVideoCompleted(boolean completed) {
        videoCompleted = completed;
    }

    public static boolean isVideoCompleted() {
        return videoCompleted;
    }
}
