// Stand-in for the YouTube Android Player API's YouTubeApiServiceUtil (library not served): the stand-in player is always available.
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {
    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SUCCESS;
    }
}
