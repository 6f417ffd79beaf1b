/*
 * Shows one YouTube video with its title and a collapsible description, and talks to the SOAP
 * service at Webservice.URL about it. onCreate runs initVariables, initComponents and setListeners
 * in that order, because the views read the intent strings that initVariables loads and the
 * listeners need the views. When the intent has a non-empty "id", the video is reported to
 * addVideoView through AsyncVideoView and the heart button toggles the favourite through
 * InsertFavouriteVideo; both tasks build a request and hand it to callService, which returns the
 * reply text or null. The player is initialised only when a video id is present.
 */
package in.android.gyansaurabhstudent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Plays the YouTube video of the "video_id" extra; a school video (with "id" and "fav") can be
 * kept as a favourite.
 */
public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code given to the YouTube error dialog; onActivityResult re-initialises the player
     * only for this code.
     */
    private static final int RECOVERY_REQUEST = 1;
    private Activity activity = this;
    private YouTubePlayerView youTubeView;
    private TextView tvName, tvVtitel, tvVdesc;
    private ImageView ivBack, ivShow, ivShare;
    private LikeButton icFavorite;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    /**
     * Intent strings, each turned into "" when the extra is absent, so the later isEmpty checks
     * never meet null; a non-empty vid is what marks a video that can be counted and made a
     * favourite.
     */
    private String video_id, title, vTitle, desc, vid;
    /**
     * Sound for a like; any earlier player is released before a new one is created and again in
     * onDestroy, so at most one is held.
     */
    private MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        initVariables();
        initComponents();
        setListeners();
    }

    private void initVariables() {
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        // A push opens the player in landscape.
        if (getIntent().hasExtra("noti_type")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        video_id = textExtra("video_id");
        title = textExtra("Title");
        vTitle = textExtra("VTitle");
        desc = textExtra("Desc");
        vid = textExtra("id");
    }

    /**
     * Returns the named string extra, or "" when it is missing; for example, with no "Desc" extra
     * desc becomes "" and the description arrow is hidden.
     */
    private String textExtra(String name) {
        String value = getIntent().getStringExtra(name);
        return value != null ? value : "";
    }

    private void initComponents() {
        youTubeView = findViewById(R.id.youtube_view);
        tvName = findViewById(R.id.tvName);
        tvVtitel = findViewById(R.id.tvVtitel);
        tvVdesc = findViewById(R.id.tvVdesc);
        ivBack = findViewById(R.id.ivBack);
        ivShow = findViewById(R.id.ivShow);
        ivShare = findViewById(R.id.ivShare);
        icFavorite = findViewById(R.id.icFavorite);

        // An empty title falls back to the generic video label.
        tvName.setText(title.isEmpty() ? getString(R.string.video) : title);
        if (vTitle.isEmpty()) {
            tvVtitel.setVisibility(View.GONE);
        } else {
            tvVtitel.setVisibility(View.VISIBLE);
            tvVtitel.setText(vTitle);
        }
        // The arrow only appears when there is a description; the text itself stays hidden until
        // the arrow is tapped.
        ivShow.setVisibility(desc.isEmpty() ? View.GONE : View.VISIBLE);
        tvVdesc.setVisibility(View.GONE);

        // Without a video row id there is nothing to favourite or count, so the heart is hidden
        // and no view is reported.
        if (vid.isEmpty()) {
            icFavorite.setVisibility(View.GONE);
        } else {
            icFavorite.setVisibility(View.VISIBLE);
            // The heart starts liked for any "fav" value other than "0".
            icFavorite.setLiked(!getIntent().getStringExtra("fav").equals("0"));
            // The view is reported only when online; offline nothing is queued or retried later.
            if (connectionDetector.isConnectingToInternet()) {
                new AsyncVideoView().execute(vid);
            }
        }

        // Without a video id the player is never initialised, so neither listener callback below
        // runs.
        if (video_id.isEmpty()) {
            Toast.makeText(activity, getString(R.string.video_not_available), Toast.LENGTH_SHORT).show();
        } else {
            // Initialisation is asynchronous; the result arrives later in onInitializationSuccess
            // or onInitializationFailure, with this activity as the listener.
            youTubeView.initialize(getResources().getString(R.string.key), this);
        }
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between hidden and shown; the arrow is turned 180 degrees while
                // the text is open, and the text is set again on every open.
                if (tvVdesc.getVisibility() == View.VISIBLE) {
                    tvVdesc.setVisibility(View.GONE);
                    ivShow.setRotation(0);
                } else {
                    tvVdesc.setText(desc);
                    tvVdesc.setVisibility(View.VISIBLE);
                    ivShow.setRotation(180);
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the college name, the video title and a youtu.be short link
                // built from video_id, one per line.
                sendIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\n" + vTitle + "\nVideo Link:- https://youtu.be/" + video_id);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        // Like and unlike send the same toggle; the server answers "1" when the video became a
        // favourite and "0" when it was removed.
        icFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // The earlier sound is released so repeated likes do not pile up players; create
                // can return null, hence the second check.
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(activity, R.raw.facebook_popup);
                if (mp != null) {
                    mp.start();
                }
                toggleFavourite();
                // The button stays liked only when online; offline toggleFavourite sent nothing,
                // so the like is undone at once.
                likeButton.setLiked(connectionDetector.isConnectingToInternet());
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                toggleFavourite();
                // Offline the button goes back to liked because no request went out; online it
                // stays unliked until the reply arrives.
                likeButton.setLiked(!connectionDetector.isConnectingToInternet());
            }
        });
    }

    /**
     * Sends the logged-in user's id and this video's id; offline it only shows a toast, and both
     * callers then reset the button themselves.
     */
    private void toggleFavourite() {
        if (connectionDetector.isConnectingToInternet()) {
            new InsertFavouriteVideo().execute(loginPreference.getId(), vid);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the like sound before the activity goes away.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the recovery dialog, a cancel included, retries initialisation, since
        // the result code is not checked.
        if (requestCode == RECOVERY_REQUEST) {
            youTubeView.initialize(getResources().getString(R.string.key), this);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own state, so the video is cued only on a fresh start;
        // cueVideo loads the video without starting playback.
        if (!wasRestored) {
            player.cueVideo(video_id);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors show the YouTube error dialog, whose result comes back to
        // onActivityResult; other errors are formatted into the player_error string and toasted.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String error = String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Makes one SOAP 1.1 call with dotNet encoding and a Connection: close header, and returns the
     * reply as text. Transport and parse errors are only printed, so a failed call, a fault or a
     * reply that is not a SoapPrimitive all give null. The connection is reset and disconnected
     * before returning. It does network work, so it is only called from doInBackground of the two
     * tasks.
     */
    private String callService(String method, SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
        try {
            transportSE.call(Webservice.NAMESPACE + method, envelope,
                    Collections.singletonList(new HeaderProperty("Connection", "close")));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive response = null;
        try {
            // A reply that is not a SoapPrimitive throws ClassCastException, which the general
            // catch takes, leaving response null.
            response = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String responseString = null;
        if (response != null) {
            responseString = response.toString();
        }
        transportSE.reset();
        try {
            transportSE.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseString;
    }

    /**
     * params: user id, video id.
     */
    private class InsertFavouriteVideo extends AsyncTask<String, String, String> {
        /**
         * params[0] is the user id and params[1] the video id, in the order toggleFavourite passes
         * them.
         */
        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertFavouriteVideo);
            request.addProperty("token", Webservice.Token);
            request.addProperty("video_id", params[1]);
            request.addProperty("user_id", params[0]);
            return callService(Webservice.insertFavouriteVideo, request);
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or "[]" reply, or one that is not valid JSON, flips the button back, undoing
            // the tap because the server did not confirm the change.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "0" means the video left the favourites, so an open favourite list reloads.
                    if (jsonObject.getString("Success").equals("0")) {
                        Webservice.updateLoader(activity, Webservice.REFRESH_SELECT, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    icFavorite.setLiked(!icFavorite.isLiked());
                }
            } else {
                icFavorite.setLiked(!icFavorite.isLiked());
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Reports a view of the video for the logged-in user; the reply is never read, as there is no
     * onPostExecute.
     */
    private class AsyncVideoView extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.addVideoView);
            request.addProperty("token", Webservice.Token);
            request.addProperty("video_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("type", "s");
            return callService(Webservice.addVideoView, request);
        }
    }
}
