/*
 * Plays one YouTube video whose id arrives in the launching Intent's "video_id" extra. onCreate
 * binds the player view, then starts asynchronous player initialization with the API key resource.
 * The library answers through onInitializationSuccess, which cues the video, or through
 * onInitializationFailure, which shows either a recovery dialog or a toast. When the recovery
 * dialog returns, onActivityResult initializes the same view again.
 */
package in.android.gyansaurabhstudent;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class LessionPlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView youtube_view;
    /**
     * Request code given to the error dialog and matched in onActivityResult to retry
     * initialization.
     */
    private static final int RECOVERY_REQUEST = 1;
    private String video_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lession_player);

        initComponents();
        initVariables();
    }

    private void initVariables() {

        // Read before initialize is called, so video_id is already set when the success callback
        // cues it.
        video_id = getIntent().getStringExtra("video_id");
        youtube_view.initialize(getResources().getString(R.string.key), this);
    }

    private void initComponents() {
        youtube_view = findViewById(R.id.youtube_view);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The retry runs whatever resultCode the recovery dialog returns.
        if (requestCode == RECOVERY_REQUEST) {
            getYouTubePlayerProvider().initialize(getResources().getString(R.string.key), this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youtube_view;
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // A restored player, for example after a configuration change, keeps its own state, so the
        // video is cued only on a fresh start. cueVideo loads it without starting playback.
        if (!wasRestored) {
            player.setFullscreen(true);
            player.cueVideo(video_id);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(this,
                    String.format(getString(R.string.player_error), result.toString()),
                    Toast.LENGTH_LONG).show();
        }

    }
}
