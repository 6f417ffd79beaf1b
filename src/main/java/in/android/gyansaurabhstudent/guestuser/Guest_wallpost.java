/*
 * Shows a public wall of guest posts fetched page by page from a SOAP web service, with
 * pull-to-refresh, scroll-triggered paging, a likes panel and a comment panel where the guest can
 * read and add comments. onResume registers a refresh broadcast receiver and, when nothing is
 * shown yet, starts displayGuestSDP, which replaces sdpList and calls updateData to attach the
 * posts adapter and a scroll listener that runs displayGuestSDPMore with LastId. The public
 * methods filterData and filterDataCommnet fetch a post's likes or comments and open the matching
 * panel through updateData2 or updateData3, and the comment edit and delete callbacks patch the
 * post preview in sdpList. Requests and paging are coordinated through the flags setRefresh,
 * isLoading and cco and through static fields on Webservice (isLast, global_search, open_dialog,
 * post_type). onCreate must find the views and read the preferences before any request runs,
 * because the tasks use id, stm and standard and touch the views.
 */
package in.android.gyansaurabhstudent.guestuser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.PostUserAdapter;
import in.android.bean.CommentBean;
import in.android.bean.EventUser;
import in.android.database.DataHelper;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.adapter.CommentGuestUserAdapter;
import in.android.gyansaurabhstudent.guestuser.adapter.DisplayGuestPostAdapter;
import in.android.gyansaurabhstudent.guestuser.bean.DisplayGuestPostBean;
import in.android.gyansaurabhstudent.guestuser.preference.GuestUserPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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

public class Guest_wallpost extends AppCompatActivity{

    private static final String TAG = Guest_wallpost.class.getSimpleName();

    private RecyclerView rvData, rvPostLike, rvPostComment;
    /**
     * sdpList backs the posts list in rvData and is indexed by post_pos; sdpidList is only ever
     * cleared, on pull-to-refresh.
     */
    private List<DisplayGuestPostBean> sdpList, sdpidList;
    /**
     * Users returned for one post's likes, cleared and refilled on each like request and shown in
     * rvPostLike.
     */
    private List<EventUser> EventUserList;
    /**
     * Comments of the post whose comment panel is open; a newly inserted comment is appended here
     * without a reload.
     */
    private List<CommentBean> sdpComment;
    /**
     * Starting last_id taken from the launching intent when it carries a "type" extra.
     */
    private String n_lastid;
    private PostUserAdapter postUserAdapter;
    private CommentGuestUserAdapter commentUserAdapter;
    private Activity activity = this;
    private ConnectionDetector detector;
    private NestedScrollView nestScroll;
    private ImageView ivBack, ivloader;
    private TextView tvTitle;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * setRefresh blocks a second feed request while one is in flight and is cleared at the end of
     * each feed task; isLoading blocks scroll-triggered paging and is set only when a next-page
     * request is scheduled.
     */
    private boolean isLoading, setRefresh = false;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1, linearLayoutManager2;
    /**
     * LastId holds the post id of the last row received and is sent as last_id for the next page,
     * while "0" asks for the first page. id, stm and standard default to "0" and are replaced from
     * the guest preferences in setListners.
     */
    private String LastId, id = "0", stm = "0", standard = "0";
    private LinearLayout cvLike, cvComment;
    private TextView tvNoMore;
    private ImageView ivSendC, ivCommentBack;
    /**
     * cid is the post whose comment panel is open, and the new comment is sent for it; strc keeps
     * the sent text so the insert callback can show it as the post's last comment.
     */
    private String cid, poss, strc;
    private EditText etComment, etMsgC;
    /**
     * cco is set to 1 after a successful comment insert so that updateData3 refreshes the already
     * open panel without replaying its open animation; post_pos indexes sdpList for the post whose
     * comments are shown.
     */
    private int post_pos, pastVisiblesItems, visibleItemCount, totalItemCount, cco = 0;
    /**
     * Two separate preference objects over the same activity; loginPreference supplies the user id
     * and name for comments, and guestUserPreference supplies id, stream and standard for the
     * feed.
     */
    private GuestUserPreference loginPreference, guestUserPreference;
    private String post_id;
    private DisplayGuestPostAdapter adapter;
    /**
     * Public and static; set to 0 each time the like or comment panel opens.
     */
    public static int vco = 1;
    private DataHelper dataHelper;
    // broadcast ---------
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;

    /**
     * Registers a fresh receiver on every resume, matched by the unregister in onPause. The feed
     * is loaded only when no posts are shown and Webservice.global_search is 0; because && binds
     * tighter than ||, a non-empty list or a non-zero global_search skips the load.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        if (sdpList != null && sdpList.size() > 0 || Webservice.global_search != 0) {
        }else {
            loadData();
        }
    }

    public void registerReceiver() {
        // Any broadcast with this action reloads the first page while the activity is between
        // onResume and onPause.
        intentFilter = new IntentFilter("in.android.gyansaurabhstudent.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                loadData();
            }
        };
        activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * When the launching intent has a "type" extra, the load starts from the intent's "lastid"
     * value; otherwise it starts from "0". Offline, only a toast is shown and no task runs.
     */
    private void loadData() {
        if(activity.getIntent().hasExtra("type")){
            n_lastid = activity.getIntent().getStringExtra("lastid");
            if (detector.isConnectingToInternet()) {
                tvNoMore.setVisibility(View.GONE);
                new displayGuestSDP().execute(n_lastid);
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }else {
            if (detector.isConnectingToInternet()) {
                tvNoMore.setVisibility(View.GONE);
                new displayGuestSDP().execute("0");
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume, which builds a new receiver each time, so every
        // register has exactly one unregister.
        activity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_wallpost);
        // initVariables also runs initToolbar and builds the preferences and the connection
        // detector, which setListners and every request need, and initComponents finds the views
        // the listeners are attached to, so this order must be kept.
        initVariables();
        initComponents();
        setListners();
        checkYoutubeService();
    }

    @Override
    public void onBackPressed() {
        // Back closes the comment panel first, then the like panel, and only then leaves the
        // screen. The scale animation shrinks the panel vertically from 1 to 0 around its
        // bottom-right corner (pivot 1,1 relative to itself), and the comment box is cleared so a
        // reopened panel starts empty.
        if (cvComment.getVisibility() == View.VISIBLE) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
            scaleAnimation.setDuration(300);
            etComment.setError(null);
            etComment.setText("");
            cvComment.startAnimation(scaleAnimation);
            cvComment.setVisibility(View.GONE);
        } else if (cvLike.getVisibility() == View.VISIBLE) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
            scaleAnimation.setDuration(300);
            cvLike.startAnimation(scaleAnimation);
            cvLike.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void checkYoutubeService() {
        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity);
        // Shows the YouTube error dialog, with request code 0, when the YouTube API service is not
        // available on the device.
        if (result != YouTubeInitializationResult.SUCCESS) result.getErrorDialog(activity, 0).show();
    }

    private void initVariables() {
        initToolbar();
        sdpList = new ArrayList<>();
        sdpidList = new ArrayList<>();
        EventUserList = new ArrayList<>();
        sdpComment = new ArrayList<>();
        loginPreference = new GuestUserPreference(activity);
        guestUserPreference = new GuestUserPreference(activity);
        detector = new ConnectionDetector(activity);
        dataHelper = new DataHelper(activity);
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvToolbarTitle);
        // etComment and etMsgC are both looked up from R.id.etMsgC, so they refer to the same
        // input view.
        etComment = findViewById(R.id.etMsgC);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.public_wall));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initComponents() {
        progressBar = findViewById(R.id.progressBar1);
        rvData = findViewById(R.id.rvData);
        rvPostLike = findViewById(R.id.rvPostLike);
        rvPostComment = findViewById(R.id.rvPostComment);
        cvLike = findViewById(R.id.cvLike);
        cvComment = findViewById(R.id.cvComment);
        ivSendC = findViewById(R.id.ivSendC);
        etMsgC = findViewById(R.id.etMsgC);
        tvNoMore = findViewById(R.id.tvNoMore);
        nestScroll = findViewById(R.id.nestScroll);
        ivCommentBack = findViewById(R.id.ivCommentBack);
        ivloader = findViewById(R.id.ivloader);
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        // adapter is still null at this point; the posts adapter is created in updateData after
        // the first page arrives, and the like and comment adapters are created in updateData2 and
        // updateData3.
        rvData.setAdapter(adapter);
        rvData.setFocusable(false);
        // Nested scrolling is off so the NestedScrollView does the scrolling, which is why paging
        // listens to nestScroll instead of the RecyclerView.
        rvData.setNestedScrollingEnabled(false);
        linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostLike.setLayoutManager(linearLayoutManager1);
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);
        rvPostComment.setLayoutManager(linearLayoutManager2);
        rvPostComment.setAdapter(commentUserAdapter);
        rvPostComment.setFocusable(false);
    }

    private void setListners() {
        // Each stored value replaces its "0" default only when the preference returns non-null.
        if (guestUserPreference.getId() != null) {
            id = guestUserPreference.getId();
        }
        if (guestUserPreference.getStream() != null) {
            stm = guestUserPreference.getStream();
        }
        if (guestUserPreference.getStandard() != null) {
            standard = guestUserPreference.getStandard();
        }
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a load is already running the gesture is ignored. Offline, no task will clear
                // the spinner or the flag, so both are reset here.
                if (!setRefresh) {
                    setRefresh = true;
                    if (detector.isConnectingToInternet()) {
                        sdpidList.clear();
                        // Restarting from last_id "0" asks for the first page, and displayGuestSDP
                        // replaces sdpList with it.
                        LastId = "0";
                        tvNoMore.setVisibility(View.GONE);
                        new displayGuestSDP().execute("0");
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        setRefresh = false;
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        ivSendC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The send button needs a post chosen through filterDataCommnet, since cid comes
                // from there; empty text only sets an error on the input.
                strc = etComment.getText().toString();
                if (!strc.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
                        new InsertGuestCommnent().execute(cid, strc);
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etComment.setError(getString(R.string.enter_comment));
                }
            }
        });
        ivCommentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void updateData2() {
        // Opens the like panel with a vertical 0-to-1 scale around its bottom edge and builds a
        // new adapter over the refilled EventUserList.
        Webservice.open_dialog = 1;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
        scaleAnimation.setDuration(300);
        cvLike.startAnimation(scaleAnimation);
        vco = 0;
        cvLike.setVisibility(View.VISIBLE);
        postUserAdapter = new PostUserAdapter(activity, EventUserList);
        rvPostLike.setAdapter(postUserAdapter);
    }

    private void updateData3() {
        // cco is 0 when the panel is opened through filterDataCommnet and 1 right after an insert;
        // in the second case the panel is already visible, so only the adapter is rebuilt. cco is
        // then reset so the next opening animates again.
        if (cco == 0) {
            Webservice.open_dialog = 1;
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
            scaleAnimation.setDuration(300);
            cvComment.startAnimation(scaleAnimation);
            vco = 0;
            cvComment.setVisibility(View.VISIBLE);
        }
        cco = 0;
        commentUserAdapter = new CommentGuestUserAdapter(activity, sdpComment, loginPreference.getId(),"g");
        rvPostComment.setAdapter(commentUserAdapter);
    }

    /**
     * Uses the post_id and post_pos stored by filterDataCommnet for the post whose comments are
     * open.
     */
    public void updateEditedComment(String comment_id, String last_comment){
        updateEditedComment(post_id, post_pos, comment_id, last_comment);
    }

    public void updateEditedComment(String post_id, int post_pos, String comment_id, String last_comment) {
        // post_pos must be a valid index into sdpList. The preview text changes only when the
        // edited comment is the post's latest one (its id equals last_comment_id); other edits
        // leave the row unchanged.
        DisplayGuestPostBean object = sdpList.get(post_pos);
        if(object.getLast_comment_id().equals(comment_id)) {
            object.setLast_comment(last_comment);
        }
        sdpList.set(post_pos, object);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs after every full load that returned rows: it attaches a new adapter over sdpList and
     * installs the paging listener, which replaces any listener set earlier on nestScroll.
     */
    private void updateData() {
        adapter = new DisplayGuestPostAdapter(activity, sdpList);
        rvData.setAdapter(adapter);
        nestScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom is reached when scrollY is at least the content height minus the
                    // viewport height, while scrolling down. For example, with content 3000 px
                    // tall in a 1200 px view, paging can start once scrollY reaches 1800.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())
                            && scrollY > oldScrollY) {
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                        if (!isLoading) {
                            // Also requires the layout manager to report that the last item is
                            // within the visible range, i.e. the first visible position plus the
                            // visible count reaches the item count.
                            if ((totalItemCount) <= (visibleItemCount + pastVisiblesItems)) {
                                // A list with fewer than 10 posts never requests another page; the
                                // same threshold of 10 sets Webservice.isLast after a full load.
                                if (!(sdpList.size() < 10)) {
                                    if (!setRefresh) {
                                        setRefresh = true;
                                        if (detector.isConnectingToInternet()) {
                                            progressBar.setVisibility(View.VISIBLE);
                                            // The next-page request starts 2000 ms after the
                                            // progress bar appears, and LastId is read when the
                                            // runnable runs, not when the scroll happened.
                                            Handler handler = new Handler();
                                            Runnable runnable = new Runnable() {
                                                public void run() {
                                                    new displayGuestSDPMore().execute(LastId);
                                                }
                                            };
                                            handler.postDelayed(runnable, 2000);
                                            // Set only when a request is started. After that, only a
                                            // full reload or a more-page that returns rows clears it.
                                            isLoading = true;
                                        } else {
                                            // Offline, setRefresh is cleared so a later scroll can
                                            // try again; isLoading was not set, so paging stays
                                            // possible.
                                            setRefresh = false;
                                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Entry point for showing who liked a post; the like panel opens only after a successful
     * reply.
     */
    public void filterData(String post_id) {
        if (detector.isConnectingToInternet()) {
            new displayGuestGoingInterested().execute(post_id);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the post id, poss, position and post_id before the request, because the insert, edit
     * and delete callbacks later rely on these values for this post. cco is reset to 0 so the
     * panel opens with its animation.
     */
    public void filterDataCommnet(String cid, String poss, int post_pos) {
        cco = 0;
        this.cid = cid;
        this.poss = poss;
        this.post_pos = post_pos;
        post_id = cid;
        if (detector.isConnectingToInternet()) {
            new displayGuestGoingCommnent().execute(cid);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When sdpList is empty the comment adapter is rebuilt first. The delete is then applied to
     * the post stored by filterDataCommnet.
     */
    public void updateDeletedComment(String comment_id){
        if (!(sdpList.size() > 0)) {
            updateData3();
        }
        updateDeleteComment(post_id, post_pos, comment_id);
    }
    public void updateDeleteComment(String post_id, int post_pos, String comment_id) {
        DisplayGuestPostBean object = sdpList.get(post_pos);
        // total_comment is parsed as an int, reduced by one and clamped at zero. For example, "5"
        // becomes "4" and "0" stays "0".
        int totalComment = Integer.parseInt(object.getTotal_comment());
        int newTotalComment = --totalComment;
        object.setTotal_comment(newTotalComment  < 0 ? "0" : newTotalComment + "");

        // If the deleted comment was the post's preview, the preview fields are blanked rather
        // than replaced with an older comment.
        if(object.getLast_comment_id().equals(comment_id)) {
            object.setLast_comment("");
            object.setLast_comment_id("");
            object.setLast_cooment_user("");
        }

        sdpList.set(post_pos, object);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fetches the users who liked one post; the request is built the same way as in the other
     * tasks of this activity, with the service token and the post_id.
     */
    private class displayGuestGoingInterested extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayGuestPostLike);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet tells ksoap2 to encode the envelope in the form expected by a .NET-style SOAP
            // service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header together with the reset and disconnect below keeps
                // no connection open between requests. Transport errors are only printed, so a
                // failed call falls through with no usable response.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DisplayGuestPostLike, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The reply is expected as a single primitive holding a JSON string; if the call
                // failed, this either throws (caught) or yields nothing, and the task returns
                // null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            // A null result or the literal "[]" is ignored. Otherwise the reply must be a JSON
            // object whose "Success" is "1" with a "result" array, or the panel does not open.
            if (aVoid != null) {
                if (!aVoid.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(aVoid);
                        String success = object.getString("Success");
                        if (success.equals("1")) {
                            // The list is cleared before it is refilled, so the panel shows only
                            // the likes of the requested post.
                            if (EventUserList.size() > 0) {
                                EventUserList.clear();
                            }
                            JSONArray jGroup = object.getJSONArray("result");
                            Gson gson = new Gson();
                            EventUser eventUser = new EventUser();
                            for (int i = 0; i < jGroup.length(); i++) {
                                eventUser = gson.fromJson(jGroup.get(i).toString(), EventUser.class);
                                EventUserList.add(eventUser);
                            }
                            updateData2();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Fetches the comments of one post, sending the guest's user id along with post_id.
     */
    private class displayGuestGoingCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayGuestPostComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[0]);
            request.addProperty("user_id", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.dislpayGuestPostComment, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            if (aVoid != null) {
                if (!aVoid.equals("[]")) {
                    Log.e("comment --", "--" + aVoid);
                    try {
                        JSONObject object = new JSONObject(aVoid);
                        String success = object.getString("Success");
                        // updateData3 runs whenever the reply parses, even when Success is not
                        // "1"; in that case sdpComment keeps its previous contents.
                        if (success.equals("1")) {
                            if (sdpComment.size() > 0) {
                                sdpComment.clear();
                            }
                            JSONArray jGroup = object.getJSONArray("result");
                            Gson gson = new Gson();
                            CommentBean commentBean = new CommentBean();
                            for (int i = 0; i < jGroup.length(); i++) {
                                commentBean = gson.fromJson(jGroup.get(i).toString(), CommentBean.class);
                                sdpComment.add(commentBean);
                            }
                        }
                        updateData3();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            super.onPostExecute(aVoid);
        }
    }

    /**
     * Inserts a comment for post cid with type "u". On success the comment is added to the open
     * panel and to the post's preview in sdpList, without reloading from the server.
     */
    private class InsertGuestCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGuestPostComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("comment", strings[1]);
            request.addProperty("type", "u");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.InsertGuestPostComment, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String result = null;
            if (response != null) {
                result = response.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            if (aVoid != null) {
                if (!aVoid.equals("[]")) {
                    Log.e("comment--", "--" + aVoid);
                    try {
                        JSONObject object = new JSONObject(aVoid);
                        String success = object.getString("Success");
                        if (success.equals("1")) {
                            // Setting cco to 1 makes the following updateData3 rebuild the adapter
                            // without replaying the open animation.
                            cco = 1;
                            etComment.setText("");

                            JSONArray jGroup = object.getJSONArray("result");
                            JSONObject jsonObject = jGroup.getJSONObject(0);
                            String comment_id = jsonObject.getString("Column1");
                            // The server returns the new comment id in "Column1", which may carry
                            // a decimal part. It is cut at the first dot: "123.0" becomes "123",
                            // "123" has no dot (idx -1) and is kept, and a value starting with "."
                            // (idx 0) is also kept.
                            int idx = comment_id.indexOf(".");
                            if(idx > 0){
                                comment_id = comment_id.substring(0, idx);
                            }

                            CommentBean commentBean = new CommentBean();
                            for (int i = 0; i < sdpList.size(); i++) {
                                DisplayGuestPostBean rows = sdpList.get(i);
                                // Only the row whose post id equals cid is updated. Its count goes
                                // up by one, for example "4" to "5", and its preview shows the
                                // sent text, the new id and the guest's name.
                                if (rows.getPost_id().equals(cid)) {
                                    int totalComment = Integer.parseInt(rows.getTotal_comment());
                                    totalComment += 1;
                                    rows.setTotal_comment(totalComment + "");
                                    rows.setLast_comment(strc);
                                    rows.setLast_comment_id(comment_id);
                                    rows.setLast_cooment_user(loginPreference.getName());


                                    commentBean.setUser_detail(loginPreference.getName());
                                    commentBean.setComment_id(comment_id);
                                    commentBean.setComment(strc);
                                    commentBean.setProfile(commentBean.getImage());
                                    // The local row shows "Just Now" as its duration because it
                                    // was built on the device and not read back from the server.
                                    commentBean.setDuration("Just Now");
                                    commentBean.setName(loginPreference.getName());
                                    commentBean.setUser_id(loginPreference.getId());
                                    commentBean.setType("u");
                                    sdpComment.add(commentBean);
                                }
                            }
                            // Once a comment has been added, the list is non-empty and the adapter
                            // is rebuilt through updateData3. Otherwise the existing comment
                            // adapter is only notified.
                            if (sdpComment.size() > 0) {
                                updateData3();
                            } else {
                                commentUserAdapter.notifyDataSetChanged();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A reply whose Success is not "1" still shows the comment_sent toast.
                            Toast.makeText(activity, getString(R.string.comment_sent), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            super.onPostExecute(aVoid);

        }
    }

    /**
     * Loads one full page, replacing the whole post list; it is used by the first load, the
     * refresh broadcast and pull-to-refresh.
     */
    private class displayGuestSDP extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // An animated loader image from R.raw.progress is drawn above the list through Glide
            // until the reply arrives.
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivloader);
        }

        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayGuestPost);
            request.addProperty("token", Webservice.Token);
            // The filters sent are last_id, the guest's user id, standard as "snd" and stream as
            // "streem".
            request.addProperty("last_id", params[0]);
            request.addProperty("user_id", id);
            request.addProperty("snd", standard);
            request.addProperty("streem", stm);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + Webservice.DisplayGuestPost);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DisplayGuestPost, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onPostExecute(String aVoid) {
            Log.d(TAG, "result--" + aVoid);
            ivloader.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            // A cancelled task skips parsing but still runs the flag resets below.
            if (aVoid != null && !aVoid.equals("[]") && !isCancelled()) {
                try {
                    JSONObject object = new JSONObject(aVoid);
                    String success = object.getString("Success");
                    if (success.equals("1")) {
                        // sdpList is cleared only when the reply succeeds, so a failed reload
                        // leaves the old posts in the list.
                        if (sdpList.size() > 0) {
                            sdpList.clear();
                        }
                        JSONArray jGroup = object.getJSONArray("result");
                        Gson gson = new Gson();
                        DisplayGuestPostBean displayGuestPostBean = new DisplayGuestPostBean();
                        // When Webservice.post_type is "c", all posts stored by DataHelper are
                        // deleted before the new page is parsed.
                        if(Webservice.post_type.equals("c")) {
                            dataHelper.deletePostAll();
                        }
                        for (int i = 0; i < jGroup.length(); i++) {
                            displayGuestPostBean = gson.fromJson(jGroup.get(i).toString(), DisplayGuestPostBean.class);
                            // LastId is overwritten for every row, so it ends as the id of the
                            // last post received and is the next page's starting point.
                            LastId = displayGuestPostBean.getPost_id();
                            // Posts of type other than "t" carry a comma-separated file list;
                            // spaces are encoded as %20 before splitting. For example, "a
                            // b.jpg,c.png" becomes ["a%20b.jpg", "c.png"]. Arrays.asList returns a
                            // fixed-size list.
                            if (!displayGuestPostBean.getType().equals("t")) {
                                String[] split;
                                String str = displayGuestPostBean.getFile_list();
                                String space = " ";
                                String replace = "%20";
                                str = str.replaceAll(space, replace);
                                String delimiter = ",";
                                split = str.split(delimiter);
                                List<String> l_list = Arrays.asList(split);
                                displayGuestPostBean.setFileList(l_list);
                            }
                            sdpList.add(displayGuestPostBean);
                        }
                        rvData.setVisibility(View.VISIBLE);
                        // If rows came back, updateData builds a new adapter. Otherwise the
                        // existing adapter is notified, inside a try because the adapter exists
                        // only after updateData has run once.
                        if (sdpList.size() > 0) {
                            updateData();
                        } else {
                            try {
                                adapter.notifyDataSetChanged();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A reply whose Success is not "1" hides the list and reports that there
                        // are no more posts.
                        rvData.setVisibility(View.GONE);
                        Toast.makeText(activity, getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                     e.printStackTrace();
                }
            }
            super.onPostExecute(aVoid);
            // These resets run after every reply, including null or failed ones. Clearing
            // global_search from 1 to 0 lets onResume load again, and clearing isLoading
            // re-enables scroll paging.
            setRefresh = false;
            if(Webservice.global_search == 1){
                Webservice.global_search = 0;
            }
            try {
                isLoading = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fewer than 10 posts after a full load marks the feed's end in the static
            // Webservice.isLast. For example, 7 posts sets it to true and 10 sets it to false.
            if (sdpList.size() < 10) {
                Webservice.isLast = true;
            } else {
                Webservice.isLast = false;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }
    }

    /**
     * Appends the next page, requested with LastId as last_id, to the end of sdpList and notifies
     * the existing adapter; it is started only by the paging scroll listener.
     */
    private class displayGuestSDPMore extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayGuestPost);
            request.addProperty("token", Webservice.Token);
            request.addProperty("last_id", params[0]);
            request.addProperty("user_id", id);
            request.addProperty("snd", standard);
            request.addProperty("streem", stm);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DisplayGuestPost, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onPostExecute(String aVoid) {
            swipeRefreshLayout.setRefreshing(false);
            if (aVoid != null && !aVoid.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(aVoid);
                    String success = object.getString("Success");
                    if (success.equals("1")) {
                        JSONArray jGroup = object.getJSONArray("result");
                        Gson gson = new Gson();
                        DisplayGuestPostBean displayGuestPostBean = new DisplayGuestPostBean();
                        for (int i = 0; i < jGroup.length(); i++) {
                            displayGuestPostBean = gson.fromJson(jGroup.get(i).toString(), DisplayGuestPostBean.class);
                            if (!displayGuestPostBean.getType().equals("t")) {
                                String[] split;
                                String str = displayGuestPostBean.getFile_list();
                                String space = " ";
                                String replace = "%20";
                                str = str.replaceAll(space, replace);
                                String delimiter = ",";
                                split = str.split(delimiter);
                                List<String> l_list = Arrays.asList(split);
                                displayGuestPostBean.setFileList(l_list);
                            }
                            // LastId advances to each appended post, so the following request
                            // continues after the last row received.
                            LastId = displayGuestPostBean.getPost_id();
                            sdpList.add(displayGuestPostBean);
                        }
                        adapter.notifyDataSetChanged();
                        // isLast is reset here and set again below when the page was empty.
                        Webservice.isLast = false;
                        if (jGroup.length() > 0) {
                            try {
                                isLoading = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With an empty page, the last post is removed and appended again,
                            // which leaves the list contents unchanged, and the end of the feed is
                            // marked.
                            DisplayGuestPostBean bean = sdpList.get(sdpList.size() - 1);
                            sdpList.remove(sdpList.size() - 1);
                            sdpList.add(bean);
                            Webservice.isLast = true;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A reply whose Success is not "1" is handled like an empty page: the end
                        // of the feed is marked and the adapter refreshed.
                        DisplayGuestPostBean bean = sdpList.get(sdpList.size() - 1);
                        sdpList.remove(sdpList.size() - 1);
                        sdpList.add(bean);
                        Webservice.isLast = true;
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(aVoid);
            // Runs after every reply, so a new scroll can start another request once isLoading
            // allows it, and the paging progress bar is hidden.
            setRefresh = false;
            progressBar.setVisibility(View.GONE);
        }
    }
}
