/*
 * Plays one YouTube video in a YouTubePlayerView, taking its id and title from intent extras.
 * onCreate starts initialization with the key from resources, and the player reports back through
 * the listener methods here. When initialization fails with a recoverable error, the error
 * dialog's result comes back through onActivityResult, which retries initialization.
 */
package in.android.gyansaurabhstudent.livetv;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import in.android.gyansaurabhstudent.R;

/**
 * Plays the live channel whose YouTube id arrives in "video_id"; "VTitle" is its name.
 */
public class YoutubeLiveActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView youtube_view;
    /**
     * Request code tying the error dialog to the retry in onActivityResult.
     */
    private static final int RECOVERY_REQUEST = 1;
    private String video_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_live);

        youtube_view = findViewById(R.id.youtube_view);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra("VTitle"));
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        video_id = getIntent().getStringExtra("video_id");
        // Initialization is asynchronous; the outcome arrives in onInitializationSuccess or
        // onInitializationFailure, and video_id must be set before this call.
        youtube_view.initialize(getResources().getString(R.string.key), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Initialization is retried for any result code once the recovery dialog returns.
        if (requestCode == RECOVERY_REQUEST) {
            youtube_view.initialize(getResources().getString(R.string.key), this);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When the player was restored from saved state it already holds the video, so loading
        // again would restart playback.
        if (!wasRestored) {
            player.loadVideo(video_id);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Recoverable errors get the library's own dialog; any other error shows a toast with the
        // error text put into the player_error format string.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(this, String.format(getString(R.string.player_error), result.toString()), Toast.LENGTH_LONG).show();
        }
    }
}
