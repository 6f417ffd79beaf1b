/*
 * Shows a paged list of hostel posts for the logged-in student, fetched from a SOAP service as
 * JSON. The first load and each swipe refresh request the page for lastId "0" and replace the
 * list. Scrolling to the bottom requests the page after lastId and appends to the list. Both tasks
 * share noticeArrayList and lastId, rebuild the adapter after each response, and clear the
 * setRefresh and isLoading guards that keep requests from overlapping.
 */
package in.android.gyansaurabhstudent.hostel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.hostel.adapter.DisplayHostelPostAdapter;
import in.android.gyansaurabhstudent.hostel.bean.HostelBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class DisplayHostelPost extends AppCompatActivity {

    private static final String TAG = DisplayHostelPost.class.getSimpleName();
    private Activity activity = DisplayHostelPost.this;
    private ArrayList<HostelBean> noticeArrayList;
    private ConnectionDetector detector;
    private RecyclerView recyclerView;
    private DisplayHostelPostAdapter displayNoticeAdapter;
    private SwipeRefreshLayout swipeList;
    private ProgressBar progressBar;
    /**
     * True while a refresh or next-page request is pending; it is set before the request starts
     * and reset in each task's onPostExecute or on an offline check.
     */
    private boolean setRefresh = false;
    /**
     * Post id of the last loaded item, sent as last_id; "0" asks for the first page.
     */
    String lastId = "0";
    /**
     * Set once the scroll reaches the last item; cleared by the first-page task and by the
     * next-page task only when it received items.
     */
    private boolean isLoading;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    private LinearLayoutManager linearLayoutManager;
    private NestedScrollView nestScroll;
    private ImageView ivLoader;
    private ImageView ivBack, ivAdd;
    private TextView tvTitle;
    private LoginPreference loginPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_hostel_post);
        Log.d(TAG, "onCreate");

        // The order matters: views must be found before initVariables, whose offline branch
        // touches swipeList and whose task uses ivLoader, and before setListeners attaches to
        // ivBack, swipeList and nestScroll.
        initComponents();
        initVariables();
        setListeners();
    }

    public void initComponents() {
        initToolbar();
        progressBar = findViewById(R.id.progressBar);
        ivLoader = findViewById(R.id.ivLoader);
        recyclerView = findViewById(R.id.recyclerView);
        // Paging is detected from the NestedScrollView's scroll events, not the RecyclerView's,
        // and this manager supplies the item counts for that check.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        nestScroll = findViewById(R.id.nestScroll);
        swipeList = findViewById(R.id.swipeList);
        swipeList.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        noticeArrayList = new ArrayList<>();
        // Initial load uses lastId "0"; when offline the list stays empty and only a toast is
        // shown.
        if (detector.isConnectingToInternet()) {
            new displayHotelPost().execute();
        } else {
            swipeList.setRefreshing(false);
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.display_hostel_post));
    }

    public void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during a pending request is ignored and its spinner is stopped at once.
                if (!setRefresh) {
                    if (detector.isConnectingToInternet()) {
                        setRefresh = true;
                        // Resetting lastId and clearing the list makes the next response start
                        // again from the first page.
                        lastId = "0";
                        noticeArrayList.clear();
                        displayHostelPostData();
                    } else {
                        swipeList.setRefreshing(false);
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    swipeList.setRefreshing(false);
                }
            }
        });

        // Load the next page once the user scrolls down to the end of the list
        nestScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is the scroll content, and the test is true at the bottom while
                // moving down: with content 3000 px tall and a 1200 px viewport, scrollY must be
                // at least 1800 and greater than oldScrollY.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                        if (!isLoading) {
                            // True when the last item is on screen: with 10 items, first visible
                            // position 6 and 4 visible children, 10 <= 6 + 4.
                            if ((totalItemCount <= (visibleItemCount + pastVisiblesItems))) {
                                // With fewer than 10 loaded posts, a next-page request is never
                                // started.
                                if (noticeArrayList.size() >= 10) {
                                    if (!setRefresh) {
                                        setRefresh = true;
                                        if (detector.isConnectingToInternet()) {
                                            progressBar.setVisibility(View.VISIBLE);
                                            // The task starts 2000 ms later on the main looper;
                                            // setRefresh, already true, blocks further triggers
                                            // during the delay and the request.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new displayHotelPostMore().execute();
                                                }
                                            }, 2000);
                                        } else {
                                            // Only setRefresh is reset here; isLoading is still
                                            // set below, so further scroll loads wait until a task
                                            // clears it.
                                            setRefresh = false;
                                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                                // Set whenever the end is reached, even if no request was started
                                // because of the size, refresh or connectivity checks.
                                isLoading = true;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Used by swipe refresh; connectivity is checked again because the network can drop after the
     * listener's check.
     */
    private void displayHostelPostData() {
        if (detector.isConnectingToInternet()) {
            new displayHotelPost().execute();
        } else {
            swipeList.setRefreshing(false);
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void setDisplayNotice() {
        // A new adapter is built over the shared list after every response, so all rows are bound
        // again.
        displayNoticeAdapter = new DisplayHostelPostAdapter(activity, noticeArrayList);
        recyclerView.setAdapter(displayNoticeAdapter);
    }

    /**
     * Loads the page for the current lastId, which is "0" on create and after a refresh, and
     * replaces the list with it.
     */
    private class displayHotelPost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_hostel_post_for_student);
            request.addProperty("token", Webservice.Token);
            request.addProperty("last_id", lastId);
            // The user id comes from the login session, not from the guest preference.
            request.addProperty("user_id", loginPreference.getId());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet = true makes ksoap2 format the envelope the way .NET SOAP services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            Log.d(TAG, "request===" + request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace plus the method name, and the Connection: close
                // header asks the server not to keep the socket open. Network errors are only
                // logged, which leaves the envelope without a response.
                httpTransport.call(Webservice.NAMESPACE + Webservice.display_hostel_post_for_student, soapEnvelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;
            String result = null;

            try {
                // The response is expected as a SoapPrimitive holding a JSON string; a fault, a
                // missing body or another type leaves result null.
                soapPrimitive = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (soapPrimitive != null)
                result = soapPrimitive.toString();

            // The transport is reset and its connection closed after each call, so no connection
            // is reused between pages.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result===" + result);
            // The swipe spinner and the GIF loader are hidden whatever the outcome.
            swipeList.setRefreshing(false);
            ivLoader.setVisibility(View.GONE);
            // A null result (failed call) or the literal "[]" keeps the current list and shows a
            // no-result toast.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only Success equal to "1" fills the list; any other value empties it and
                    // shows a data-not-available toast.
                    if (jsonObject.getString("Success").equals("1")) {
                        noticeArrayList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        // After the loop, getData holds the last parsed item, so lastId becomes
                        // the final entry's post id; with an empty array it is read from this new
                        // bean.
                        HostelBean getData = new HostelBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            getData = gson.fromJson(jsonArray.get(i).toString(), HostelBean.class);

                            // For every type except "t", file_list is a comma-separated string;
                            // spaces become %20 before the split, so "a b.jpg,c.jpg" gives
                            // ["a%20b.jpg", "c.jpg"].
                            if (!getData.getType().equals("t")){
                                getData.setFilelist(Arrays.asList(getData.getFile_list().replaceAll(" ", "%20").split(",")));
                            }

                            noticeArrayList.add(getData);
                        }
                        lastId = getData.getPost_id();
                        Log.d(TAG, "LAST_ID_MAIN===" + lastId);
                    } else {
                        noticeArrayList.clear();
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                    // The adapter is rebuilt in both branches, so an emptied list is also shown.
                    setDisplayNotice();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, getString(R.string.no_result_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
            // Both guards are released, allowing the next refresh or scroll page.
            setRefresh = false;
            isLoading = false;
        }
    }

    /**
     * Fetches the page after lastId and appends it; the progress bar shown by the scroll listener
     * stands in for the GIF loader used by the first-page task.
     */
    private class displayHotelPostMore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_hostel_post_for_student);
            request.addProperty("token", Webservice.Token);
            // Set by the previous response, this selects the page that follows the already loaded
            // posts.
            request.addProperty("last_id", lastId);
            request.addProperty("user_id", loginPreference.getId());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            Log.d(TAG, "request===" + request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.display_hostel_post_for_student, soapEnvelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;
            String result = null;

            try {
                soapPrimitive = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (soapPrimitive != null)
                result = soapPrimitive.toString();

            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result===" + result);
            // Hides the bar that the scroll listener showed before the delayed start.
            progressBar.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        HostelBean getData = new HostelBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            getData = gson.fromJson(jsonArray.get(i).toString(), HostelBean.class);
                            // Updated for each item, so it ends at the last item's id; an empty
                            // array leaves it unchanged.
                            lastId = getData.getPost_id();
                            Log.d(TAG, "LAST_ID===" + lastId);
                            if (!getData.getType().equals("t")){
                                getData.setFilelist(Arrays.asList(getData.getFile_list().replaceAll(" ", "%20").split(",")));
                            }
                            noticeArrayList.add(getData);
                        }
                        // An empty page leaves isLoading true, so scrolling requests no more pages
                        // until a first-page load clears it.
                        if (jsonArray.length() > 0)
                            isLoading = false;
                    } else {
                        // A non-success reply empties the whole list, including pages loaded
                        // earlier.
                        noticeArrayList.clear();
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                    setDisplayNotice();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, getString(R.string.no_result_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
            // Only setRefresh is released here; isLoading was handled above.
            setRefresh = false;
        }
    }
}
