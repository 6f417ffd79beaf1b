/*
 * Shows a guest user a paged list of video entries fetched from a SOAP web service, with a pop-up
 * list of categories that filters it. onCreate binds views, sets up lists and layout managers,
 * then SetListener starts the first load and wires pull-to-refresh, the category button and
 * bottom-of-scroll paging. Three AsyncTasks make the SOAP calls on a background thread and parse a
 * JSON reply with a "Success" flag and a "result" array in onPostExecute. The first-page and
 * next-page tasks share lastId (paging cursor), catId (category filter), ytList and the
 * setRefresh/isLoading guards. Picking a category calls back through setCategory, which resets the
 * cursor and reloads.
 */
package in.android.gyansaurabhstudent.guestuser;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.IMethodCaller;
import in.android.adapter.YourtubeCategoryAdapter;
import in.android.bean.YourTubeBean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.adapter.guest_YoutubeAdapter;
import in.android.gyansaurabhstudent.guestuser.preference.GuestUserPreference;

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

public class Guest_YoutubeActivity extends AppCompatActivity implements IMethodCaller {
    /**
     * Activity reference handed to Glide, Toasts, adapters and helpers that need a Context.
     */
    private Guest_YoutubeActivity activity = Guest_YoutubeActivity.this;
    private RecyclerView rvData,rvPopupData;
    private TextView  tvTitle,tvPopupTitle;
    private ImageView ivBack,ivLoader;
    private LinearLayout lnrCategory;
    /**
     * Guard against overlapping list requests: set true before a refresh or next-page load starts,
     * and set back to false at the end of each list task's onPostExecute on every path.
     */
    private boolean setRefresh = false;
    /**
     * Set once the bottom is reached. It is cleared by a parsed first-page result or by a
     * next-page result with at least one row, so an empty page stops further paging.
     */
    private boolean isLoading;
    private List<YourTubeBean> ytList,ytCategoryList;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeList;
    /**
     * Paging cursor sent as last_id by the next-page task; it becomes the video_id of the last
     * parsed row of each successful page and is reset to "0" on refresh or category change.
     */
    private String lastId = "0";
    /**
     * Category filter sent as cat_id on every list request; "0" is used for the unfiltered Home
     * list.
     */
    private String catId = "0";
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    private ConnectionDetector detector;
    private guest_YoutubeAdapter yourtubeAdapter;
    private YourtubeCategoryAdapter yourtubeCategoryAdapter;
    /**
     * Passed unchanged to the category adapter.
     */
    private String Status = "g";
    private GuestUserPreference guestUserPreference;
    private FloatingActionButton fbCategory;
    private LinearLayoutManager linearLayoutManager;
    private NestedScrollView nestScroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The call order below matters: views must be found by init before initcomponet configures
        // them, and SetListener starts the first network load, which needs the detector and lists
        // created in initcomponet.
        setContentView(R.layout.activity_guest__youtube);
        inittoolbar();
        init();
        initcomponet();
        SetListener();
    }
    @SuppressLint("SetTextI18n")
    private void inittoolbar(){
        ivBack = findViewById(R.id.ivBack);

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.yourube));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void init(){
        progressBar = findViewById(R.id.progressBar);
        ivLoader = findViewById(R.id.ivLoader);
        swipeList= findViewById(R.id.swipeList);
        rvData = findViewById(R.id.rvData);
        rvPopupData = findViewById(R.id.rvPopupData);
        fbCategory = findViewById(R.id.fbCategory);
        lnrCategory = findViewById(R.id.lnrCategory);
        tvPopupTitle = findViewById(R.id.tvPopupTitle);
        nestScroll = findViewById(R.id.nestScroll);
    }
    private void initcomponet(){
        guestUserPreference = new GuestUserPreference(activity);
        detector = new ConnectionDetector(activity);
        ytList = new ArrayList<>();
        ytCategoryList = new ArrayList<>();
        swipeList.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvData.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManagerBlog = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvPopupData.setLayoutManager(linearLayoutManagerBlog);
    }
    private void SetListener(){
        displayYourtubeData();
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while a load is still running is ignored. The refresh spinner is not
                // stopped here and is cleared when the running task's onPostExecute calls
                // setRefreshing(false).
                if (!setRefresh) {
                    if (detector.isConnectingToInternet()) {
                        setRefresh = true;
                        lastId = "0";
                        // Refresh also drops any chosen category, so the list goes back to the
                        // Home feed.
                        catId = "0";
                        displayYourtubeData();
                    } else {
                        swipeList.setRefreshing(false);
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        fbCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Categories are fetched only while the cached list is empty; later taps reopen
                // the pop-up from the list kept in memory.
                if (ytCategoryList == null || ytCategoryList.size() == 0) {
                    if (detector.isConnectingToInternet())
                        new displayYourtubeCategory().execute();
                    else
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                } else
                    setYourtubeCategory();
            }
        });
        nestScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child of the scroll view holds the whole content, so its measured
                // height minus the viewport height is the largest scrollY. Example: content 3000
                // px, viewport 800 px, so the bottom counts as reached at scrollY >= 2200, and
                // only while scrolling down (scrollY > oldScrollY).
                if(view.getChildAt(view.getChildCount()-1) != null) {
                    if ((scrollY >= (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight())) && scrollY > oldScrollY ) {
                        //code to fetch more data for endless scrolling
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                        if (!isLoading) {
                            // Example: 10 items, 4 visible children, first visible position 6
                            // gives 10 <= 4 + 6, so the end of the list is showing.
                            if ((totalItemCount <= (visibleItemCount + pastVisiblesItems))) {
                                // A first page with fewer than 10 rows is taken as complete, so no
                                // next page is requested. isLoading is still set below, which
                                // blocks further checks until a later first-page result clears it.
                                if (ytList.size() >= 10 && setRefresh == false) {
                                    if (detector.isConnectingToInternet()) {
                                        setRefresh = true;
                                        progressBar.setVisibility(View.VISIBLE);
                                        // The spinner shows for two seconds before the next-page
                                        // task starts; setRefresh is already true, so further
                                        // scroll events cannot queue a second request in that
                                        // time.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                new displayYourtubeMore().execute();
                                            }
                                        }, 2000);
                                    } else
                                        Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                                }
                                isLoading = true;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the first page for the current catId and replaces ytList with it; used at start, on
     * refresh and after a category change.
     */
    private class displayYourtube extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress resource in ivLoader while the request is in flight;
            // onPostExecute hides it again.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideo);
            request.addProperty("token", Webservice.Token);
            // The first page always gets last_id from the execute argument, which
            // displayYourtubeData passes as "0", and never from the lastId field.
            request.addProperty("last_id",strings[0]);
            request.addProperty("cat_id",catId);
            request.addProperty("user_id",guestUserPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode makes ksoap2 serialize the request the way .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAPAction is the namespace joined to the method name. The Connection: close
                // header asks the server not to keep the socket open, which matches the explicit
                // disconnect below.
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.displayVideo, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                // Transport and parse errors are only logged; execution goes on and the response
                // step below then yields no usable result.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive resultString = null;
            try {
                // The reply is expected as one primitive holding JSON text. A fault, a
                // non-primitive body or any other exception leaves resultString null, so the task
                // returns null.
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String resultData = null;
            if (resultString != null)
                resultData = resultString.toString();
            // Resets the transport and closes its HTTP connection whether or not the call
            // succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            swipeList.setRefreshing(false);
            if (result != null)
                Log.e("category Video",result);
            // A null result (network or SOAP failure) or a bare "[]" leaves the current list and
            // adapter as they were. Only setRefresh is reset.
            if (result != null && !result.equals("[]")) {
                try {
                    // The old rows are dropped before parsing. If the reply then has a Success
                    // value other than "1", the list is shown empty.
                    if(ytList.size() > 0)
                        ytList.clear();

                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        // The placeholder instance is replaced on each pass, so after the loop it
                        // holds the last row and its video_id becomes the next cursor.
                        YourTubeBean yourTubemodel = new YourTubeBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            yourTubemodel = gson.fromJson(jsonArray.get(i).toString(), YourTubeBean.class);
                            ytList.add(yourTubemodel);
                        }
                        lastId = yourTubemodel.getVideo_id();
                    }

                    // This runs even when Success is not "1", which re-enables bottom-of-scroll
                    // paging.
                    isLoading = false;
                    setYourtube();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
            setRefresh = false;
        }
    }
    /**
     * Starts a first-page load only when a connection is available; otherwise it stops any refresh
     * spinner and shows a Toast.
     */
    private void displayYourtubeData(){
        if (detector.isConnectingToInternet())
            new displayYourtube().execute("0");
        else {
            swipeList.setRefreshing(false);
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }
    private void setYourtube(){
        // A new adapter is built over the whole list each time, instead of notifying the existing
        // one of the change.
        yourtubeAdapter = new guest_YoutubeAdapter(activity,ytList);
        rvData.setAdapter(yourtubeAdapter);
    }
    /**
     * Fetches the page after lastId for the current catId and appends it to ytList. It is started
     * only from the scroll listener after the two-second delay.
     */
    private class displayYourtubeMore extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideo);
            request.addProperty("token", Webservice.Token);
            // Unlike the first-page task, this reads the lastId field at the moment the background
            // work runs.
            request.addProperty("last_id",lastId);
            request.addProperty("cat_id",catId);
            request.addProperty("user_id",guestUserPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.displayVideo, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive resultString = null;
            try {
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String resultData = null;
            if (resultString != null)
                resultData = resultString.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // A null result or a bare "[]" appends nothing and leaves isLoading true, so paging
            // stops until a refresh or category change reloads the first page.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        YourTubeBean yourTubemodel = new YourTubeBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            yourTubemodel =  gson.fromJson(jsonArray.get(i).toString(), YourTubeBean.class);
                            // Rows are appended after the existing ones, keeping earlier pages in
                            // the list.
                            ytList.add(yourTubemodel);
                        }
                        lastId = yourTubemodel.getVideo_id();
                        // An empty result array leaves isLoading true, so reaching the bottom
                        // again sends no further request.
                        if (jsonArray.length() > 0) {
                            isLoading = false;
                        }
                    }
                    setYourtube();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
            setRefresh = false;
        }
    }
    /**
     * Fetches the category list once and shows it in the pop-up; it sends only the token, with no
     * paging or user fields.
     */
    private class displayYourtubeCategory extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoCategory);
            request.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.displayVideoCategory, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive resultString = null;
            try {
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String resultData = null;
            if (resultString != null)
                resultData = resultString.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        // The list is replaced only on a "1" Success value; otherwise the previous
                        // contents stay and a Toast reports that no categories are available.
                        ytCategoryList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        YourTubeBean ytCategorymodel = new YourTubeBean();
                        // A local Home entry is always placed first, so position 0 in the pop-up
                        // means no filter and real categories start at position 1. Example: a
                        // reply with 3 categories gives a list of 4.
                        ytCategoryList.add(new YourTubeBean("0", "Home"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ytCategorymodel = gson.fromJson(jsonArray.get(i).toString(), YourTubeBean.class);
                            ytCategoryList.add(ytCategorymodel);
                        }
                    }
                    else
                        Toast.makeText(activity, getString(R.string.category_not_available), Toast.LENGTH_SHORT).show();
                    // The pop-up opens even after a failure Toast, then showing whatever
                    // ytCategoryList held before.
                    setYourtubeCategory();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
    @SuppressLint("SetTextI18n")
    private void setYourtubeCategory() {
        // Static flag on Webservice set to 1 while the category pop-up is open; closePopup sets it
        // back to 0.
        Webservice.open_dialog = 1;
        tvPopupTitle.setText(getString(R.string.category));
        openPopup();
        // A fresh adapter is attached each time the pop-up opens, because closePopup detaches the
        // old one when its animation ends.
        yourtubeCategoryAdapter = new YourtubeCategoryAdapter(activity,ytCategoryList,Status);
        rvPopupData.setAdapter(yourtubeCategoryAdapter);
    }
    private void openPopup(){
        // Scales only the Y axis from 0 to 1 with the pivot at the view's bottom edge, so the
        // pop-up grows upward from the bottom over 300 ms.
        ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f,Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(300);
        lnrCategory.startAnimation(anim);
        lnrCategory.setVisibility(View.VISIBLE);
    }

    /**
     * Callback from IMethodCaller. The position indexes ytCategoryList, so the list must already
     * be loaded when it is called.
     */
    @Override
    public void setCategory(int position) {
        closePopup();
        // The chosen entry's own cat_id is sent. Position 0 is "Home", which sends "0".
        catId = ytCategoryList.get(position).getCat_id();
        lastId = "0";
        // The old rows are cleared and the adapter notified before the new load starts, so entries
        // from the previous category are not shown while the request runs.
        ytList.clear();
        if (yourtubeAdapter != null)
            yourtubeAdapter.notifyDataSetChanged();
        displayYourtubeData();
    }
    @Override
    public void onBackPressed() {
        // With the category pop-up open, Back closes it instead of leaving the activity.
        if(lnrCategory.getVisibility() == View.VISIBLE)
            closePopup();
        else
            super.onBackPressed();
    }

    private void closePopup(){
        // The flag is reset even when the pop-up is already hidden, so calling this method twice
        // is harmless.
        Webservice.open_dialog = 0;
        if(lnrCategory.getVisibility() == View.VISIBLE){
            // Mirror of openPopup: Y scale goes from 1 to 0 toward the bottom edge over 300 ms.
            ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 0f,Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            anim.setDuration(300);
            lnrCategory.startAnimation(anim);
            lnrCategory.setVisibility(View.GONE);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The pop-up's adapter is detached once the closing animation finishes;
                    // setYourtubeCategory attaches a new one the next time it opens.
                    rvPopupData.setAdapter(null);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }
}
