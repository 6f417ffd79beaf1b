// Stand-in for the YouTube Android Player API's YouTubePlayerView (library not served): answers initialize with a player that keeps what it is told.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public static class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        private PlayerStyle style = PlayerStyle.DEFAULT;
        private boolean fullscreen;

        @Override
        public void cueVideo(String videoId) {
            this.videoId = videoId;
            playing = false;
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isPlaying() {
            return playing;
        }
    }

    private Player player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Answers on the main looper after the caller returns, as the library does once its service is bound. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (player == null) player = new Player();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
    }

    /** The player handed to the last initialize, or null before it (tests read it). */
    public Player getPlayer() {
        return player;
    }
}
