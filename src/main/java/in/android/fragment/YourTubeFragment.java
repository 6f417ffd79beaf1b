/*
 * Shows a paged list of videos fetched over SOAP, with pull-to-refresh, load-more on scroll, and a
 * comment counter that callers update. displayYourtube replaces ytList with the first page, and
 * displayYourtubeMore appends the page after lastId. Both rebuild the adapter over the same list.
 * The setRefresh and isLoading flags keep a second load from starting while one is pending, and
 * each task's onPostExecute clears them again. insertComment and updateDeleteComment change one
 * row's comment count and redraw the list.
 */
package in.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.YourtubeAdapter;
import in.android.bean.YourTubeBean;
import in.android.gyansaurabhstudent.FavoriteVideoTActivity;
import in.android.gyansaurabhstudent.HomeActivity;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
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

public class YourTubeFragment extends Fragment {

    /**
     * Host activity, captured in onCreateView. It supplies the intent extras, the context for
     * Toasts and Glide, and the keyboard handle.
     */
    private Activity activity;

    private View view;
    private String TAG = "YourTubeFrag";

    private ImageView ivLoader;
    private SwipeRefreshLayout swipeList;
    private RecyclerView rvData;
    private NestedScrollView nestScroll;
    private ProgressBar progressBar;
    private YourtubeAdapter yourtubeAdapter;

    private ConnectionDetector detector;
    private LinearLayoutManager linearLayoutManager;
    private LoginPreference loginPreference;

    /**
     * Filled from linearLayoutManager in the scroll listener to test whether the last row is on
     * screen.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Set once the bottom is reached. While set, further bottom scrolls request nothing.
     */
    private boolean isLoading;
    private List<YourTubeBean> ytList;

    /**
     * video_id of the last row loaded, sent as last_id by displayYourtubeMore to fetch the next
     * page. "0" restarts from the beginning.
     */
    private String lastId = "0";
    /**
     * Sent as cat_id with every list request. setCategoryData changes it, and refresh resets it to
     * "0".
     */
    private String catId = "0";
    /**
     * True while a list load is pending. It blocks pull-to-refresh and further paging until a
     * task's onPostExecute clears it.
     */
    private boolean setRefresh = false;
    /**
     * Value of the intent's "lastid" extra, used as the first page's last_id when the intent
     * carries "type".
     */
    private String n_lastid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_yourtube, container, false);

        // The paging state is reset to the first page each time the view is created.
        activity = getActivity();
        lastId = "0";
        catId = "0";

        // initComponents must come first: the load started by initVariables touches swipeList,
        // ivLoader and rvData.
        initComponents();
        initVariables();
        setListener();

        return view;
    }

    private void initComponents() {
        progressBar = view.findViewById(R.id.progressBar);
        ivLoader = view.findViewById(R.id.ivLoader);
        nestScroll = view.findViewById(R.id.nestScroll);
        swipeList = view.findViewById(R.id.swipeList);
        swipeList.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        rvData = view.findViewById(R.id.rvData);
        // Vertical manager. The scroll listener also reads its child and item counts for the
        // paging test.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
    }

    private void initVariables() {
        // The single list instance that every adapter built by setYourtube wraps. It is cleared
        // and refilled, never replaced.
        ytList = new ArrayList<>();

        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        // Starts the first page load as soon as the helpers exist.
        displayYourtubeData();
    }

    private void setListener() {
        view.findViewById(R.id.lnrFavourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, FavoriteVideoTActivity.class));
            }
        });
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is refused while a load is pending or when offline. The else branch
                // stops the spinner, which the widget has already started.
                if (!setRefresh && detector.isConnectingToInternet()) {
                    setRefresh = true;
                    lastId = "0";
                    catId = "0";
                    displayYourtubeData();
                } else {
                    swipeList.setRefreshing(false);
                }
            }
        });

        nestScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll view's last child holds the content. Its height minus the viewport
                // height is the largest scrollY possible.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires only when scrolling down at the bottom. For example, content 3000 px
                    // tall in a 1000 px viewport passes once scrollY reaches 2000 and is larger
                    // than oldScrollY.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {

                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                        if (!isLoading) {
                            // The last row is on screen when first visible position plus visible
                            // count covers the total. For example, 6 + 4 >= 10.
                            if ((totalItemCount) <= (visibleItemCount + pastVisiblesItems)) {
                                // A list shorter than 10 rows is not paged further.
                                if (ytList.size() >= 10) {
                                    if (!setRefresh) {
                                        // The flag is set before the delay, so further bottom
                                        // scrolls during the 2000 ms wait cannot queue a second
                                        // task.
                                        setRefresh = true;
                                        if (detector.isConnectingToInternet()) {
                                            progressBar.setVisibility(View.VISIBLE);

                                            // The Handler is created on the main thread, so the
                                            // task starts from the main thread after a 2000 ms
                                            // pause while the progress bar shows.
                                            Handler handler = new Handler();
                                            Runnable r = new Runnable() {
                                                public void run() {
                                                    new displayYourtubeMore().execute();
                                                }
                                            };
                                            handler.postDelayed(r, 2000);

                                        } else {
                                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                            setRefresh = false;
                                            // Returning here skips isLoading = true, so the next
                                            // bottom scroll can try again once the connection is
                                            // back.
                                            return;
                                        }
                                    }
                                }
                                // isLoading is set whenever the bottom is reached, even if no
                                // request starts (fewer than 10 items, or a load already
                                // pending). Only a finished displayYourtube, or a
                                // displayYourtubeMore that returned at least one item, clears it
                                // again.
                                isLoading = true;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * pos is kept by the task so the comment count of that row can be raised when the server
     * accepts the comment.
     */
    public void insertComment(String videoId, String comment,int pos) {
        new insertCommnent(pos).execute(videoId, comment);
    }

    /**
     * comment_id is not sent anywhere here. The row's count only drops by one and never goes below
     * zero: "5" becomes "4", and "0" gives -1, which is clamped to "0".
     */
    public void updateDeleteComment(String comment_id,int pos) {
       YourTubeBean ytBean = ytList.get(pos);
       int count = Integer.parseInt(ytBean.getTotal_comment())-1;
       if(count<0){
           count=0;
       }
       ytBean.setTotal_comment(count+"");
       ytList.set(pos,ytBean);
       yourtubeAdapter.notifyDataSetChanged();
    }


    /**
     * Posts one comment in the background. Call execute with (videoId, comment); the user id comes
     * from LoginPreference and the type is always "s".
     */
    public class insertCommnent extends AsyncTask<String, String, String> {

        /**
         * Index into ytList of the video being commented on.
         */
        int update_pos;
        insertCommnent( int pos){
            this.update_pos = pos;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Any transport or parse failure is only logged, and the method then returns null.
         */
        protected String doInBackground(String... param) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.insertVideoComment);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("video_id", param[0]);
            Request.addProperty("user_id", loginPreference.getId());
            Request.addProperty("comment", param[1]);
            Request.addProperty("type", "s");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            // Each call opens its own transport with "Connection: close" and disconnects it
            // afterwards, so no connection is reused between requests.
            HttpTransportSE androidHttpTransport = new HttpTransportSE((Webservice.URL));
            try {
                androidHttpTransport.call((Webservice.NAMESPACE + Webservice.insertVideoComment), envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive sb = null;
            try {
                // Throws if the call above failed and no body was read. sb then stays null and the
                // result is null.
                sb = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (sb != null) {
                res = sb.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        protected void onPostExecute(String result) {
            // A null or "[]" reply, or a parsed reply with Success other than "1", shows the
            // not-sent toast.
            if (result != null && !result.equals("[]")) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        // On success the keyboard is hidden, the row's count goes up by one, and
                        // the hosting HomeActivity is sent back. A host of any other type makes
                        // the cast throw, and the catch below only logs it.
                        Webservice.hideKeyboard(activity);
                        YourTubeBean ytBean = ytList.get(update_pos);
                        ytBean.setTotal_comment((Integer.parseInt(ytBean.getTotal_comment())+1) +"");
                        ytList.set(update_pos, ytBean);
                        yourtubeAdapter.notifyDataSetChanged();
                        ((HomeActivity) getContext()).onBackPressed();
                    } else {
                        Toast.makeText(activity, getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Picks the last_id for the first page. It is the intent's "lastid" extra when the intent has
     * a "type" extra, otherwise "0". The lastId field is not used here.
     */
    private void displayYourtubeData() {
        if (activity.getIntent().hasExtra("type")) {
            n_lastid = activity.getIntent().getStringExtra("lastid");

            if (detector.isConnectingToInternet()) {
                new displayYourtube().execute(n_lastid);
            } else {
                // Offline, the refresh spinner is stopped and a Toast is shown. setRefresh is not
                // cleared on this path.
                swipeList.setRefreshing(false);
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();

            }
        } else {
            if (detector.isConnectingToInternet()) {
                new displayYourtube().execute("0");
            } else {
                swipeList.setRefreshing(false);
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Builds a fresh adapter over ytList after each load instead of notifying the old one. Later
     * notifyDataSetChanged calls reach it because it wraps the same list.
     */
    private void setYourtube() {
        yourtubeAdapter = new YourtubeAdapter(activity, ytList);
        rvData.setAdapter(yourtubeAdapter);
    }


    /**
     * Switches category: resets paging, empties the list at once, and loads the first page for
     * category_id.
     */
    public void setCategoryData(String category_id) {
        catId = category_id;
        lastId = "0";
        ytList.clear();
        displayYourtubeData();
    }
/**
 * Loads the first page. execute takes the last_id as its only argument, while cat_id is read from
 * the field when the background work runs.
 */
private class displayYourtube extends AsyncTask<String, String, String> {

    protected void onPreExecute() {
        super.onPreExecute();
        // The animated loader is shown only for first-page loads; paging uses progressBar instead.
        ivLoader.setVisibility(View.VISIBLE);
        Glide.with(activity).load(R.raw.progress).into(ivLoader);
    }

    protected String doInBackground(String... param) {
        SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideo);
        Request.addProperty("token", Webservice.Token);
        Request.addProperty("last_id", param[0]);
        Request.addProperty("cat_id", catId);
        Request.addProperty("user_id", loginPreference.getId());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE((Webservice.URL));
        try {
            androidHttpTransport.call((Webservice.NAMESPACE + Webservice.displayVideo), envelope,
                    Collections.singletonList(new HeaderProperty("Connection", "close")));
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        }
        SoapPrimitive sb = null;
        try {
            sb = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String res = null;
        if (sb != null) {
            res = sb.toString();
        }
        androidHttpTransport.reset();
        try {
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    protected void onPostExecute(String result) {
        ivLoader.setVisibility(View.GONE);
        swipeList.setRefreshing(false);
        // A null or "[]" reply leaves the list and adapter as they were.
        if (result != null && !result.equals("[]")) {
            JSONObject jsonObject;
            try {
                // The old rows are dropped before Success is checked, so a reply with Success
                // other than "1" leaves an empty list once the adapter is rebuilt.
                if (ytList.size() > 0) {
                    ytList.clear();
                }
                jsonObject = new JSONObject(result);
                String success = jsonObject.getString("Success");
                if (success.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    Gson gson = new Gson();
                    YourTubeBean yt = new YourTubeBean();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        yt = gson.fromJson(jsonArray.get(i).toString(), YourTubeBean.class);
                        ytList.add(yt);
                    }
                    // The next page starts after the last row of this reply, for example the third
                    // row's video_id when three come back.
                    lastId = yt.getVideo_id();
                }
                setYourtube();
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPostExecute(result);
        // Both flags are cleared whatever the outcome, so refresh and paging unlock after a failed
        // load as well.
        setRefresh = false;
        isLoading = false;
    }
}


    /**
     * Appends the page after lastId. Nothing is passed to execute; lastId and catId are read from
     * the fields in the background.
     */
    private class displayYourtubeMore extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... param) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideo);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("last_id", lastId);
            Request.addProperty("cat_id", catId);
            Request.addProperty("user_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE((Webservice.URL));
            try {
                androidHttpTransport.call((Webservice.NAMESPACE + Webservice.displayVideo), envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive sb = null;
            try {
                sb = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (sb != null) {
                res = sb.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        protected void onPostExecute(String result) {
            // Hides the progress bar that the scroll listener showed before starting this task.
            progressBar.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        YourTubeBean yt = new YourTubeBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            yt = gson.fromJson(jsonArray.get(i).toString(), YourTubeBean.class);
                            // Rows are appended after the existing ones, so the list grows one
                            // page at a time.
                            ytList.add(yt);
                        }
                        lastId = yt.getVideo_id();
                        // isLoading is cleared only when rows arrived. An empty page keeps paging
                        // off until a first-page load clears it.
                        if (jsonArray.length() > 0) {
                            isLoading = false;
                        }
                    }
                    // The adapter is rebuilt over the longer list, the same way as for the first
                    // page.
                    setYourtube();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
            // setRefresh is always cleared, but isLoading may stay set, as described above.
            setRefresh = false;
        }
    }

}
