/*
 * Shows a scrollable wall of posts fetched from a SOAP service, with slide-in panels that list a
 * post's likers or take a new comment. onResume registers a reload receiver and, when the list is
 * empty and Webservice.global_search is 0, runs displaySDP. displaySDP replaces sdpList with the
 * first page and calls updateData, which builds the adapter and a scroll listener; reaching the
 * bottom runs displaySDPMore with LastId to append the next page. The flags setRefresh and
 * isLoading keep these loads from overlapping. The static fields on Webservice (open_dialog,
 * isLast, global_search, post_type) are state shared with other code.
 */
package in.android.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.CommentUserAdapter;
import in.android.adapter.DisplaySDPAdapter;
import in.android.adapter.PostUserAdapter;
import in.android.bean.CommentBean;
import in.android.bean.EventUser;
import in.android.bean.SDPBean;
import in.android.database.DataHelper;
import in.android.gyansaurabhstudent.HomeActivity;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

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

/**
 * Each SOAP call runs in an AsyncTask whose doInBackground returns the raw response string, or
 * null on any failure, and whose onPostExecute parses it on the UI thread and updates the shared
 * lists and views.
 */
public class SchoolWallFragment extends Fragment {
    private View view;

    private DisplaySDPAdapter adapter;
    private PostUserAdapter postUserAdapter;
    private CommentUserAdapter commentUserAdapter;

    /**
     * sdpList is the list the wall adapter renders: displaySDP replaces its contents and
     * displaySDPMore appends to it; sdpidList is only cleared, on swipe refresh.
     */
    private List<SDPBean> sdpList, sdpidList;
    /**
     * Filled by displayGoingInterested with the users returned for one post and shown in the like
     * panel by updateData2.
     */
    private List<EventUser> EventUserList;


    /**
     * rvData shows the wall, rvPostLike the like panel and rvPostComment the comment panel.
     */
    private RecyclerView rvData, rvPostLike, rvPostComment;

    private LinearLayout cvLike, cvComment;
    private ImageView ivSendC;
    private EditText etMsgC;
    private ImageView ivImageu;
    private ImageView ivloader;
    private Activity activity;
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;

    /**
     * Set true once the bottom of the wall is reached and cleared when a page with items arrives
     * or displaySDP finishes; while true, further bottom scrolls start nothing.
     */
    private boolean isLoading;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1, linearLayoutManager2;
    /**
     * post_id of the last post parsed, sent as last_id so the next page starts after it; swipe
     * refresh resets it to "0".
     */
    private String LastId;
    private NestedScrollView nestScroll;
    private int visibleItemCount;
    private int pastVisiblesItems;
    private LoginPreference loginPreference;
    private ProgressBar progressBar;
    private int totalItemCount;
    /**
     * Set to 0 whenever the like or comment panel opens; starts at 1.
     */
    public static int vco = 1;
    /**
     * Set to 1 after a comment is inserted, so the next updateData3 call skips the open animation;
     * updateData3 resets it to 0.
     */
    int cco = 0;
    private ConnectionDetector detector;
    private DataHelper dataHelper;

    /**
     * The post id, comment text and current comment count (as a string) of the comment being sent;
     * InsertCommnent.onPostExecute uses all three to update the matching post.
     */
    private String cid, strc, poss;
    private TextView tvNoMore;
    /**
     * True while a refresh or load-more request is in flight; both onRefresh and the scroll
     * listener do nothing while it is set.
     */
    private boolean setRefresh = false;
    private String n_lastid;
    /**
     * Label for the user's standard, appended to their name on a newly inserted comment.
     */
    private String Standard = "";
    private String TAG = "SchoolWallFragment";
    /**
     * Comments shown by the comment panel's adapter.
     */
    private List<CommentBean> sdpComment;

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        if (sdpList != null && sdpList.size() > 0) {
        } else if (Webservice.global_search == 0) {
            loadData();
        }
    }

    /**
     * Any broadcast with this action reloads the first page through loadData. Each call replaces
     * the field with a fresh receiver, so it must be paired with the unregister in onPause.
     */
    public void registerReceiver() {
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
     * If the activity was started with a "type" extra, the "lastid" extra is sent as last_id;
     * otherwise "0" asks for the first page. When offline, only a toast is shown.
     */
    private void loadData() {
        if (activity.getIntent().hasExtra("type")) {
            n_lastid = activity.getIntent().getStringExtra("lastid");
            if (detector.isConnectingToInternet()) {
                tvNoMore.setVisibility(View.GONE);
                new displaySDP().execute(n_lastid);
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        } else if (detector.isConnectingToInternet()) {
            tvNoMore.setVisibility(View.GONE);
            new displaySDP().execute("0");
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_schoolwall, container, false);
        activity = getActivity();
        initVariables();
        initComponents();
        setListners();
        checkYoutubeService();
        return view;
    }

    /**
     * If the wall is scrolled down, jumps to the top and returns false; returns true only when it
     * is already at the top. For example, at scrollY 500 the first call resets to 0 and returns
     * false, and a second call returns true.
     */
    public boolean getCurrentItem() {
        if (nestScroll.getScrollY() != 0) {
            nestScroll.setScrollY(0);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the YouTube API error dialog when the service check fails; the request code passed is
     * 0.
     */
    private void checkYoutubeService() {
        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity);
        if (result != YouTubeInitializationResult.SUCCESS) {
            //If there are any issues we can show an error dialog.
            result.getErrorDialog(activity, 0).show();
        }
    }

    private void initVariables() {
        sdpList = new ArrayList<>();
        sdpidList = new ArrayList<>();
        EventUserList = new ArrayList<>();
        sdpComment = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        dataHelper = new DataHelper(activity);
    }

    /**
     * The adapter fields are still null here, so each RecyclerView starts without an adapter;
     * updateData, updateData2 and updateData3 attach real adapters later. rvData has nested
     * scrolling off, so the NestedScrollView does the scrolling, and updateData therefore detects
     * the bottom from the scroll view.
     */
    public void initComponents() {
        progressBar = view.findViewById(R.id.progressBar1);
        rvData = view.findViewById(R.id.rvData);
        rvPostLike = view.findViewById(R.id.rvPostLike);
        rvPostComment = view.findViewById(R.id.rvPostComment);
        cvLike = view.findViewById(R.id.cvLike);
        cvComment = view.findViewById(R.id.cvComment);
        ivSendC = view.findViewById(R.id.ivSendC);
        etMsgC = view.findViewById(R.id.etMsgC);
        ivImageu = view.findViewById(R.id.ivImageu);
        tvNoMore = view.findViewById(R.id.tvNoMore);
        nestScroll = view.findViewById(R.id.nestScroll);
        // The profile picture is loaded only when the stored image URL is non-null and non-empty;
        // otherwise ivImageu keeps its layout drawable.
        if (loginPreference.getImage() != null && !loginPreference.getImage().equals("")) {
            Picasso.with(activity)
                    .load(loginPreference.getImage())
                    .fade(100)
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(ivImageu);
        }
        ivloader = view.findViewById(R.id.ivloader);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        rvData.setAdapter(adapter);
        rvData.setFocusable(false);
        rvData.setNestedScrollingEnabled(false);
        linearLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvPostLike.setLayoutManager(linearLayoutManager1);
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);
        rvPostComment.setLayoutManager(linearLayoutManager2);
        rvPostComment.setAdapter(commentUserAdapter);
        rvPostComment.setFocusable(false);
    }

    private void setListners() {
        ivSendC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment goes to the post id held in cid, which must already be set by
                // insertComment; empty text shows a field error instead.
                strc = etMsgC.getText().toString();
                if (!strc.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
                        new InsertCommnent().execute(cid, strc);
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etMsgC.setError(getString(R.string.enter_comment));
                }
            }
        });
        // Tapping either panel's background closes whichever panel is open.
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCatDialog();
            }
        });
        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCatDialog();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag stops a second swipe from starting another request; displaySDP clears
                // it in onPostExecute.
                if (!setRefresh) {
                    setRefresh = true;
                    if (detector.isConnectingToInternet()) {
                        sdpidList.clear();
                        // LastId goes back to "0" so a later load-more continues from the fresh
                        // first page.
                        LastId = "0";
                        tvNoMore.setVisibility(View.GONE);
                        new displaySDP().execute("0");
                    } else {
                        // When offline, the spinner is stopped and the flag cleared so the next
                        // swipe can retry.
                        swipeRefreshLayout.setRefreshing(false);
                        setRefresh = false;
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The like panel is checked first, so if both were visible only it would close. The comment
     * panel also loses its error and typed text. open_dialog goes back to 0.
     */
    public void closeCatDialog() {
        Webservice.open_dialog = 0;
        Webservice.hideKeyboard(activity);
        if (cvLike.getVisibility() == View.VISIBLE) {
            // Keeps the width and shrinks the height from full to zero, pivoting on the view's
            // bottom-right corner, over 300 ms; visibility is set to GONE right after the
            // animation starts.
            ScaleAnimation animation = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(300);
            cvLike.startAnimation(animation);
            cvLike.setVisibility(View.GONE);
        } else if (cvComment.getVisibility() == View.VISIBLE) {
            ScaleAnimation animation = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(300);
            etMsgC.setError(null);
            etMsgC.setText("");
            cvComment.startAnimation(animation);
            cvComment.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the like panel by growing its height from zero to full, then shows EventUserList
     * through a new adapter on every call.
     */
    private void updateData2() {
        Webservice.open_dialog = 1;
        ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(300);
        cvLike.startAnimation(animation);
        vco = 0;
        cvLike.setVisibility(View.VISIBLE);
        postUserAdapter = new PostUserAdapter(activity, EventUserList);
        rvPostLike.setAdapter(postUserAdapter);
    }

    /**
     * When cco is 1, because a comment was just inserted, the panel is not reanimated open; either
     * way cco goes back to 0 and the comment list gets a new adapter.
     */
    private void updateData3() {
        if (cco == 0) {
            Webservice.open_dialog = 1;
            ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(300);
            cvComment.startAnimation(animation);
            vco = 0;
            cvComment.setVisibility(View.VISIBLE);
        }
        cco = 0;
        commentUserAdapter = new CommentUserAdapter(activity, sdpComment, loginPreference.getId(), "s");
        rvPostComment.setAdapter(commentUserAdapter);
    }

    private void updateData() {
        // A new adapter and scroll listener are installed on every successful first-page load; the
        // adapter gets this fragment so it can call the public methods below.
        adapter = new DisplaySDPAdapter(activity, sdpList, SchoolWallFragment.this);
        rvData.setAdapter(adapter);
        nestScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom counts as reached when scrollY is at least the child's height
                    // minus the viewport height while scrolling down. For example, with a 3000 px
                    // child and a 1200 px viewport, this fires at scrollY 1800 or more.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {

                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                        if (!isLoading) {
                            // Continues only if the first visible position plus the visible count
                            // covers every item the layout manager holds.
                            if (totalItemCount <= (visibleItemCount + pastVisiblesItems))
                            {
                                // A further page is requested only once at least ten posts are
                                // shown and no other load is running; with fewer, the wall is
                                // treated as complete.
                                if (sdpList.size() >= 10 && !setRefresh) {
                                    setRefresh = true;
                                    if (detector.isConnectingToInternet()) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        Handler handler = new Handler();
                                        // The request is delayed by 2000 ms while the progress bar
                                        // is visible.
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                new displaySDPMore().execute(LastId);
                                            }
                                        }, 2000);
                                    } else {
                                        setRefresh = false;
                                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // Set even when no request was started, for example offline or
                                // with fewer than ten posts, so later bottom scrolls stay idle
                                // until a load clears it.
                                isLoading = true;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the users tied to the given post id and opens the like panel with them; offline only
     * shows a toast.
     */
    public void filterData(String data) {
        if (detector.isConnectingToInternet()) {
            new displayGoingInterested().execute(data);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the post id, text and count so InsertCommnent.onPostExecute can update the matching
     * post; m_poss is the post's comment count before this comment.
     */
    public void insertComment(String m_cid, String m_strc, String m_poss) {
        cid = m_cid;
        strc = m_strc;
        poss = m_poss;
        new InsertCommnent().execute(cid, strc);
    }

    /**
     * Lowers the post's comment count by one and stops at zero, so "0" gives -1, which is clamped
     * to "0". If the deleted comment was the one shown as the latest, the latest-comment fields
     * and image are blanked. m_pos indexes sdpList directly.
     */
    public void updateDeleteComment(String m_cid, int m_pos, String commentId) {
        SDPBean dp = sdpList.get(m_pos);
        int v = Integer.parseInt(dp.getTotal_comment()) - 1;
        if (v < 0) {
            v = 0;
        }
        dp.setTotal_comment(v + "");
        if (dp.getLast_comment_id().equals(commentId)) {
            dp.setLast_comment("");
            dp.setLast_comment_id("");
            dp.setLast_cooment_user("");
            dp.setImage("");
        }
        sdpList.set(m_pos, dp);
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes the shown text only when the edited comment is the one displayed as the post's
     * latest.
     */
    public void updateEditedComment(String m_cid, int m_pos, String commentId, String strcomment) {
        SDPBean dp = sdpList.get(m_pos);
        if (dp.getLast_comment_id().equals(commentId)) {
            dp.setLast_comment(strcomment);
        }
        sdpList.set(m_pos, dp);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends post_id (strings[0]) and comment (strings[1]) with user_id from preferences and type
     * "s".
     */
    public class InsertCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("comment", strings[1]);
            request.addProperty("type", "s");


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // Each request asks the server to close the connection; the transport is reset and
                // disconnected once the response has been read.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.insertPostComment, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive result = null;
            try {
                // A response that is not a SoapPrimitive fails the cast, which the generic catch
                // logs, so result stays null and the task returns null.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (result != null) {
                response = result.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null response or the literal "[]" is ignored without any message.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("Success").equals("1")) {
                        // Standard ids 13 to 16 map to fixed labels; any other id is used as is.
                        if (loginPreference.getStandardId().equalsIgnoreCase("13")) {
                            Standard = "Playhouse";
                        } else if (loginPreference.getStandardId().equalsIgnoreCase("14")) {
                            Standard = "Nursery";
                        } else if (loginPreference.getStandardId().equalsIgnoreCase("15")) {
                            Standard = "LKG";
                        } else if (loginPreference.getStandardId().equalsIgnoreCase("16")) {
                            Standard = "HKG";
                        } else {
                            Standard = loginPreference.getStandardId();
                        }
                        // Tells the next updateData3 call not to reanimate the comment panel open.
                        cco = 1;
                        etMsgC.setText("");
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // The new comment id is read from "Column1" of the first result, and
                        // anything from the first '.' on is dropped, so "57.0" becomes "57"; a '.'
                        // at index 0 leaves it unchanged.
                        String commentId = jsonArray.getJSONObject(0).getString("Column1");
                        int b = commentId.indexOf(".");
                        if (b > 0) {
                            commentId = commentId.substring(0, b);
                        }
                        // Every post whose id equals cid gets the count poss + 1, so "4" becomes
                        // "5", and the new comment becomes its latest comment. The stored poss is
                        // used, not the post's current count.
                        for (int i = 0; i < sdpList.size(); i++) {
                            SDPBean dp = sdpList.get(i);
                            if (dp.getPost_id().equals(cid)) {
                                int v = Integer.parseInt(poss) + 1;
                                dp.setTotal_comment(v + "");
                                dp.setLast_comment(strc);
                                dp.setLast_comment_id(commentId);
                                dp.setImage(loginPreference.getImage());
                                dp.setLast_cooment_user(loginPreference.getName() + " (" + Standard + ")");

                            }
                        }
                        Webservice.hideKeyboard(activity);
                        adapter.notifyDataSetChanged();
                        ((HomeActivity) getContext()).onBackPressed();
                    } else {
                        // A reply whose Success is not "1" only shows a toast; the typed text
                        // stays.
                        Toast.makeText(activity, getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Loads the users returned by the post-like service for one post id and opens the like panel
     * with them.
     */
    private class displayGoingInterested extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... s) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostLike);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", s[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.dislpayPostLike, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (result != null) {
                response = result.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("Success").equals("1")) {
                        // The old list is emptied before the new users are added, so the panel
                        // shows only this post's users.
                        if (EventUserList.size() > 0) {
                            EventUserList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser eventPostUser = new EventUser();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            eventPostUser = gson.fromJson(jsonArray.get(i).toString(), EventUser.class);
                            EventUserList.add(eventPostUser);
                        }
                        // The panel opens only on Success "1"; any other reply or parse error
                        // leaves it closed with no message.
                        updateData2();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Repeats the first-page request with last_id set to LastId and appends the result to sdpList
     * instead of replacing it.
     */
    private class displaySDPMore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_SDP);
            request.addProperty("token", Webservice.Token);
            request.addProperty("last_id", strings[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("streem", loginPreference.getStreamId());
            request.addProperty("snd", loginPreference.getStandardId());
            request.addProperty("type", Webservice.post_type);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DISPLAY_SDP, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result != null) {
                response = result.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            swipeRefreshLayout.setRefreshing(false);
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean sdpBean = new SDPBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            sdpBean = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                            // Posts of type "t" keep no file list; for all others, file_list is
                            // split on commas after spaces become %20, so "a b.jpg,c.jpg" gives
                            // ["a%20b.jpg", "c.jpg"].
                            if (!sdpBean.getType().equals("t"))
                                sdpBean.setFileList(Arrays.asList(sdpBean.getFile_list().replaceAll(" ", "%20").split(",")));
                            // The like field is overwritten with like and fav joined by "Hit";
                            // like "1" and fav "0" give "1Hit0".
                            String like = sdpBean.like + "Hit" + sdpBean.fav;
                            sdpBean.setLike(like);
                            // Updated for each post, so after the loop it holds the id of the
                            // page's last post.
                            LastId = sdpBean.getPost_id();
                            sdpList.add(sdpBean);
                        }
                        adapter.notifyDataSetChanged();
                        Webservice.isLast = false;
                        // Only a non-empty page clears isLoading. An empty page leaves it true, so
                        // no further page is requested, and sets isLast.
                        if (jsonArray.length() > 0) {
                            try {
                                isLoading = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Taking out the last post and adding it back leaves the order
                            // unchanged; the notify that follows redraws rows after isLast is set.
                            // If sdpList is empty, the get throws and the catch below logs it.
                            SDPBean sdpBean2 = sdpList.get(sdpList.size() - 1);
                            sdpList.remove(sdpList.size() - 1);
                            sdpList.add(sdpBean2);
                            Webservice.isLast = true;
                            adapter.notifyDataSetChanged();
                        }


                    } else {
                        // A reply whose Success is not "1" is treated like an empty page: isLast
                        // is set and the rows redrawn.
                        SDPBean sdpBean2 = sdpList.get(sdpList.size() - 1);
                        sdpList.remove(sdpList.size() - 1);
                        sdpList.add(sdpBean2);
                        Webservice.isLast = true;
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
            // Cleared on every outcome, including a null response, so the next bottom scroll can
            // try again once isLoading allows it.
            setRefresh = false;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the first page, or the page after the given last_id, and replaces sdpList with it
     * while an animated loader covers the wall.
     */
    private class displaySDP extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivloader);
        }


        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_SDP);
            request.addProperty("token", Webservice.Token);
            request.addProperty("last_id", strings[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("streem", loginPreference.getStreamId());
            request.addProperty("snd", loginPreference.getStandardId());
            request.addProperty("type", Webservice.post_type);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.d(TAG, "request--" + request);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DISPLAY_SDP, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result != null) {
                response = result.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            ivloader.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            Log.e(TAG, "onPostExecute: " + s);
            // A cancelled task skips parsing, but the flags below are still reset.
            if (s != null && !s.equals("[]") && !isCancelled()) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("Success").equals("1")) {
                        // The existing posts are dropped first, so a refresh replaces the wall
                        // instead of adding to it.
                        if (sdpList.size() > 0) {
                            sdpList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean sdpBean = new SDPBean();
                        // For post_type "c", the local post table is emptied and only the first
                        // ten posts are saved again; with 25 posts, indices 0 to 9 are stored.
                        if (Webservice.post_type.equals("c")) {
                            dataHelper.deletePostAll();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            sdpBean = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                            LastId = sdpBean.getPost_id();
                            if (!sdpBean.getType().equals("t"))
                                sdpBean.setFileList(Arrays.asList(sdpBean.getFile_list().replaceAll(" ", "%20").split(",")));
                            String like = sdpBean.like + "Hit" + sdpBean.fav;
                            sdpBean.setLike(like);

                            if (Webservice.post_type.equals("c") && i < 10) {
                                dataHelper.insertPost(
                                        sdpBean.post_id,
                                        sdpBean.title,
                                        sdpBean.desc,
                                        sdpBean.type,
                                        sdpBean.post_by,
                                        sdpBean.post_by1,
                                        sdpBean.post_date,
                                        sdpBean.total_like,
                                        sdpBean.total_comment,
                                        sdpBean.last_comment,
                                        sdpBean.last_cooment_user,
                                        sdpBean.image,
                                        like,
                                        sdpBean.getFile_list().replaceAll(" ", "%20"),
                                        sdpBean.file_count,
                                        sdpBean.last_comment_id);
                            }
                            sdpList.add(sdpBean);
                        }
                        rvData.setVisibility(View.VISIBLE);
                        // A non-empty list gets a new adapter and scroll listener. An empty one
                        // notifies the current adapter, and if it is still null, the resulting
                        // exception is swallowed.
                        if (sdpList.size() > 0) {
                            updateData();
                        } else {
                            try {
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                // adapter may not exist yet
                            }
                        }


                    } else {
                        // A reply whose Success is not "1" hides the wall and shows a toast.
                        rvData.setVisibility(View.GONE);
                        Toast.makeText(activity, getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(s);
            // Reset on every outcome so swipe refresh and load-more work again.
            setRefresh = false;
            // Cleared so the next onResume with an empty list fetches again.
            if (Webservice.global_search == 1) {
                Webservice.global_search = 0;
            }
            try {
                isLoading = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fewer than ten posts marks the wall as complete, the same threshold the scroll
            // listener uses; 7 posts set isLast to true and 10 set it to false.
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
}
