/*
 * Plays one YouTube video for a guest user and lists other videos from the same category below it,
 * paged from a SOAP web service. onCreate reads the video key, titles, description, favorite flag
 * and category from the launching Intent and starts player initialization. When an "id" extra is
 * present and the device is online, it runs AsyncVideList for the first page, and AsyncVideView to
 * record a view if an "action" extra is also present. AsyncVideList fills arraylist, keeps the
 * last added video id in LastId, and binds the adapter through updateData. The adapter's load-more
 * callback then runs AsyncVideListMore with LastId, guarded by setRefresh and prevLoaded, while
 * the like button sends displayPostFavorite.
 */
package in.android.gyansaurabhstudent.guestuser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.like.LikeButton;
import com.like.OnLikeListener;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.VideoAdapter;
import in.android.bean.YourTubeBean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.preference.GuestUserPreference;
import in.android.gyansaurabhstudent.mydiary.views.OnLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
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
 * Implements OnInitializedListener so that youTubeView.initialize reports success or failure back
 * to this activity.
 */
public class GuestYoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Request code given to the recovery dialog in onInitializationFailure and matched in
     * onActivityResult to retry initialization.
     */
    private static final int RECOVERY_REQUEST = 1;
    /**
     * Sound played on like; any previous instance is released before a new one is created, and
     * again in onDestroy.
     */
    MediaPlayer mp;
    /**
     * Description panel state: 1 means collapsed and 2 means expanded.
     */
    int co = 1;
    private TextView tvName, tvVdesc, tvVtitel;
    public LikeButton icFavorite;
    private ImageView ivProcess, ivShow, ivShare, ivBack;
    private View view1, view2;
    private RecyclerView rvVideos;
    private VideoAdapter videoAdapter;
    private ArrayList<YourTubeBean> arraylist;
    private ConnectionDetector connectionDetector;
    /**
     * vid is the list entry id from the "id" extra and is filtered out of the related list.
     * CLastId is the category sent as cat_id. LastId is the video_id of the last item added and is
     * sent as last_id for the next page. video_id is the YouTube key that is cued and shared.
     */
    private String vid, CLastId, LastId, userid, video_id = "";
    private Activity activity = this;
    private YouTubePlayerView youTubeView;
    private ProgressBar pvProcess;
    /**
     * Favorite flag from the Intent; "0" starts the button unliked and any other value starts it
     * liked.
     */
    private String fav = "";
    /**
     * True while a load-more request is pending or delayed, so repeated scroll callbacks start no
     * second request.
     */
    private boolean setRefresh = false;
    /**
     * Length of the last page fetched, or the list size after a page that failed; onLoadMore
     * fetches only while this differs from arraylist.size().
     */
    private int prevLoaded = 0;
    private GuestUserPreference guestUserPreference;
    /**
     * View-type code handed to VideoAdapter.
     */
    private String type = "g";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_youtube_player);
        guestUserPreference = new GuestUserPreference(activity);
        icFavorite = findViewById(R.id.icFavorite);
        youTubeView = findViewById(R.id.youtube_view);
        tvName = findViewById(R.id.tvName);
        tvVdesc = findViewById(R.id.tvVdesc);
        tvVtitel = findViewById(R.id.tvVtitel);
        pvProcess = findViewById(R.id.pvProcess);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        ivProcess = findViewById(R.id.ivProcess);
        ivShow = findViewById(R.id.ivShow);
        ivShare = findViewById(R.id.ivShare);
        ivBack = findViewById(R.id.ivBack);
        rvVideos = findViewById(R.id.rvVideos);
        // Related videos are shown in a vertical, non-reversed list.
        rvVideos.setLayoutManager(new LinearLayoutManager(GuestYoutubePlayerActivity.this, LinearLayoutManager.VERTICAL, false));
        rvVideos.setItemAnimator(new DefaultItemAnimator());
        // Initialization is asynchronous; its result arrives in onInitializationSuccess or
        // onInitializationFailure.
        youTubeView.initialize(getResources().getString(R.string.key), this);
        // Launches that carry "noti_type" are forced to landscape; both branches read the same
        // video_id extra.
        if (getIntent().hasExtra("noti_type")) {
            video_id = getIntent().getStringExtra("video_id");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            video_id = getIntent().getStringExtra("video_id");
        }
        // Guest id sent as user_id in every request made by this screen.
        userid = guestUserPreference.getId();
        final String title = getIntent().getStringExtra("Title");
        String vTitle = getIntent().getStringExtra("VTitle");
        final String Desc = getIntent().getStringExtra("Desc");
        arraylist = new ArrayList<>();
        connectionDetector = new ConnectionDetector(activity);

        // Only launches with an "id" extra load the related list and set the favorite state.
        if (getIntent().hasExtra("id")) {
            vid = getIntent().getStringExtra("id");
            fav = getIntent().getStringExtra("fav");
            CLastId = getIntent().getStringExtra("cid");
            if (fav.equals("0")) {
                icFavorite.setLiked(false);
            } else {
                icFavorite.setLiked(true);
            }
            if (connectionDetector.isConnectingToInternet()) {
                // The first page is requested with last_id "0", so it always starts from the
                // beginning of category CLastId.
                new AsyncVideList().execute(vid, CLastId);
                // A view is recorded only when the Intent carries an "action" extra.
                if (getIntent().hasExtra("action")) {
                    new AsyncVideView().execute(vid);
                }
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }


        // An empty title falls back to the generic video label.
        if (title.isEmpty()) {
            tvName.setText(getString(R.string.video));
        } else {
            tvName.setText(title);
        }


        // A non-empty video title hides the like button and shows the title, the dividers and the
        // arrow that expands the description.
        if (!vTitle.isEmpty()) {
            icFavorite.setVisibility(View.GONE);
            ivShow.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            tvVtitel.setVisibility(View.VISIBLE);
            tvVtitel.setText(vTitle);
        }
        icFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Releasing the old player first keeps at most one MediaPlayer alive across
                // repeated likes.
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(activity, R.raw.facebook_popup);
                mp.start();
                String id = userid;
                if (connectionDetector.isConnectingToInternet()) {
                    // Liking and unliking send the same request with the user id and vid; the
                    // request carries no like/unlike flag.
                    new displayPostFavorite().execute(id, vid);
                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
                // Connectivity is checked again here: offline returns the button to unliked, and
                // online keeps it liked.
                likeButton.setLiked(connectionDetector.isConnectingToInternet());
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Offline returns the button to liked, and online leaves it unliked before the
                // request is sent.
                likeButton.setLiked(!connectionDetector.isConnectingToInternet());
                String id = userid;
                if (connectionDetector.isConnectingToInternet()) {
                    new displayPostFavorite().execute(id, vid);
                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });


        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when there is no description text.
                if (!Desc.isEmpty()) {
                    if (co == 1) {
                        co = 2;
                        tvVdesc.setVisibility(View.VISIBLE);
                        tvVdesc.setText(Desc);
                        // Grows the text vertically from zero to full height over 300 ms, pivoting
                        // at the right edge and vertical centre, while the arrow turns 180
                        // degrees.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(300);
                        ivShow.setRotation(180);
                        tvVdesc.startAnimation(scaleAnimation);
                    } else {
                        // Collapse plays a 10 ms animation, resets the arrow, then hides the text
                        // and returns co to 1.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(10);
                        tvVdesc.startAnimation(scaleAnimation);
                        ivShow.setRotation(0);
                        tvVdesc.setVisibility(View.GONE);
                        co = 1;
                    }
                }
            }
        });


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares plain text holding the post title and a short video link built from
                // video_id.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "School Of Science Post Name:-" + title + " \n Post Video Link:- https://youtu.be/" + video_id);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        ImageView ivDownload = findViewById(R.id.ivDownload);
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an external download page in the browser with video_id placed in the URL
                // fragment.
                String downloadPage = "https://en.savefrom.net/#url=http://youtube.com/watch?v=" + video_id + "&utm_source=youtube.com&utm_medium=short_domains&utm_campaign=www.ssyoutube.com";
                Intent browser = new Intent(Intent.ACTION_VIEW);
                browser.setData(Uri.parse(downloadPage));
                startActivity(browser);
            }
        });
    }

    /**
     * Builds a new adapter over arraylist on each successful first page, which replaces the
     * previous adapter and its load-more listener.
     */
    private void updateData() {
        videoAdapter = new VideoAdapter(rvVideos, GuestYoutubePlayerActivity.this, arraylist, type);
        rvVideos.setAdapter(videoAdapter);
        videoAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging starts only once the first page gave at least 10 items. For example,
                // after two pages of 10 the list holds 20 and prevLoaded is 10, so a third page
                // loads. Once a page fails, prevLoaded becomes 20 and paging stops.
                if (arraylist.size() >= 10) {
                    if (!setRefresh) {

                        setRefresh = true;
                        if (prevLoaded != arraylist.size()) {
                            if (connectionDetector.isConnectingToInternet()) {
                                pvProcess.setVisibility(View.VISIBLE);
                                // The request starts after a 2-second delay with the progress bar
                                // showing; setRefresh is already true, so callbacks during the
                                // delay do nothing.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AsyncVideListMore().execute(LastId, CLastId);
                                    }
                                }, 2000);
                            } else {
                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                // Clearing the flag when offline lets a later scroll try again.
                                setRefresh = false;
                                // The adapter marks itself loading after this call returns.
                                rvVideos.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoAdapter.setLoaded();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees the like sound's native player when the screen is destroyed.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the recovery dialog's request code triggers a new initialization; other results are
        // ignored.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(getResources().getString(R.string.key), this);
        }
    }

    /**
     * The player view itself is the provider that gets re-initialized.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A fresh player cues video_id without autoplay; a restored player keeps the video and
        // position it already had.
        if (!wasRestored) {
            player.cueVideo(video_id);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors show the player library's dialog, whose result returns through
        // onActivityResult. Other errors show a toast with the reason text.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String error = String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the first page of a category's videos. The call returns the response text, expected
     * to be JSON with "Success" and "result", or null when the call or parsing fails. Exceptions
     * are printed and not rethrown.
     */
    private String loadVideoView(String lastId, String cId) {
        String responceString = null;
        SoapPrimitive response = null;
        SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoForAndroid);
        request.addProperty("token", Webservice.Token);
        // last_id "0" asks the service for the list from the start.
        request.addProperty("last_id", "0");
        request.addProperty("cat_id", cId);
        request.addProperty("user_id", userid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // ksoap2's dotNet flag formats the envelope the way a .NET SOAP service expects.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

        try {
            // The SOAPAction is namespace plus method name, and "Connection: close" stops the HTTP
            // connection from being reused.
            transportSE.call(Webservice.NAMESPACE + Webservice.displayVideoForAndroid, envelope,
                    Collections.singletonList(new HeaderProperty("Connection", "close")));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }

        try {
            // A failed call or a non-primitive response leaves response null, so the method
            // returns null.
            response = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (response != null) {
            responceString = response.toString();
        }
        try {
            // Resets the transport and drops its connection after every call, whether or not the
            // call succeeded.
            transportSE.reset();
            transportSE.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responceString;
    }

    /**
     * Same request as loadVideoView, except last_id is the given id, so the service returns the
     * page after that video.
     */
    private String loadVideoViewMore(String lId, String cId) {
        String responceString = null;
        SoapPrimitive response = null;
        SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoForAndroid);
        request.addProperty("token", Webservice.Token);
        request.addProperty("last_id", lId);
        request.addProperty("cat_id", cId);
        request.addProperty("user_id", userid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

        try {
            transportSE.call(Webservice.NAMESPACE + Webservice.displayVideoForAndroid, envelope,
                    Collections.singletonList(new HeaderProperty("Connection", "close")));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }

        try {
            response = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (response != null) {
            responceString = response.toString();
        }
        try {
            transportSE.reset();
            transportSE.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return responceString;
    }

    /**
     * Fetches the next page after LastId and appends it to the list that the current adapter
     * already shows.
     */
    private class AsyncVideListMore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pvProcess.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            return loadVideoViewMore(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            pvProcess.setVisibility(View.GONE);
            // A null result or a bare "[]" leaves the list unchanged, though setRefresh is still
            // cleared below.
            if (result != null && !result.equals("[]")) {
                Log.e("result", "-->" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jArr = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        YourTubeBean highlightDTO = new YourTubeBean();
                        // Counts the whole page, including the current video that gets skipped, so
                        // a page of 10 that contains vid adds 9 items but stores 10.
                        prevLoaded = jArr.length();
                        for (int i = 0; i < jArr.length(); i++) {
                            YourTubeBean yourTubeBean = gson.fromJson(jArr.get(i).toString(), YourTubeBean.class);
                            // Skips the video being played; LastId advances only on items that are
                            // kept.
                            if (!vid.equals(yourTubeBean.getVideo_id())) {
                                LastId = yourTubeBean.getVideo_id();
                                arraylist.add(yourTubeBean);
                            }
                        }
                        videoAdapter.notifyDataSetChanged();
                        if (jArr.length() > 0) {
                            // An empty page leaves the adapter in its loading state.
                            videoAdapter.setLoaded();
                        }
                    } else {
                        // On a non-success reply the toast shows only if more than 5 items are
                        // listed. Setting prevLoaded to the list size stops further paging.
                        if (arraylist.size() > 5) {
                            Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                        }
                        prevLoaded = arraylist.size();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
            // Cleared on every path, including JSON errors, so the next scroll can start another
            // page.
            setRefresh = false;
        }
    }

    /**
     * Records a view of the given video for this user, with type "s". The reply is not used.
     */
    private class AsyncVideView extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String responceString = null;
            SoapPrimitive response = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.addVideoView);
            request.addProperty("token", Webservice.Token);
            request.addProperty("video_id", params[0]);
            request.addProperty("user_id", userid);
            request.addProperty("type", "s");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {
                transportSE.call(Webservice.NAMESPACE + Webservice.addVideoView, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                responceString = response.toString();
            }
            try {
                transportSE.reset();
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responceString;
        }

        @Override
        protected void onPostExecute(String result) {
            // The reply is ignored, so a failed view record has no visible effect.
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the first page for the category, shows an animated progress image meanwhile, and binds
     * the list through updateData.
     */
    private class AsyncVideList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            // Glide plays the raw progress animation in ivProcess until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivProcess);
        }

        @Override
        protected String doInBackground(String... params) {
            return loadVideoView(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            ivProcess.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        // Replaces any earlier list and resets paging state, so a repeated first
                        // load starts from scratch.
                        if (arraylist.size() > 0) {
                            arraylist.clear();
                            prevLoaded = 0;
                        }
                        JSONArray jArr = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        YourTubeBean highlightDTO = new YourTubeBean();
                        for (int i = 0; i < jArr.length(); i++) {
                            YourTubeBean yourTubeBean = gson.fromJson(jArr.get(i).toString(), YourTubeBean.class);
                            // Leaves the current video out of the related list; LastId ends as the
                            // id of the last item added.
                            if (!vid.equals(yourTubeBean.getVideo_id())) {
                                LastId = yourTubeBean.getVideo_id();
                                arraylist.add(yourTubeBean);
                            }
                        }
                        // The adapter is created only after a successful first page, so load-more
                        // cannot run before that.
                        updateData();
                    } else {
                        // A non-success reply shows a toast and binds no adapter.
                        Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends the favorite request with params[0] as user id and params[1] as video id. It returns
     * the raw reply.
     */
    private class displayPostFavorite extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String responceString = null;
            SoapPrimitive response = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertFavouriteVideo);
            request.addProperty("token", Webservice.Token);
            request.addProperty("video_id", params[1]);
            request.addProperty("user_id", params[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {
                transportSE.call(Webservice.NAMESPACE + Webservice.insertFavouriteVideo, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                responceString = response.toString();
            }
            try {
                transportSE.reset();
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responceString;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a "Success" of "0" calls Webservice.updateLoader with the
                    // REFRESH_SELECT action; other values, null and "[]" do nothing.
                    if (jsonObject.getString("Success").equals("0")) {
                        Webservice.updateLoader(activity, "in.android.gyansaurabhstudent.REFRESH_SELECT", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
}
