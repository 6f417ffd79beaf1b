/*
 * Shows a scrollable feed of posts for the logged-in student's standard. The posts come from a
 * SOAP web service and are drawn by StudentWallpostAdapter in a RecyclerView inside a
 * NestedScrollView. A first page is requested with last_post_id "0" at view creation, on
 * pull-to-refresh, on resume when the list is empty and Webservice.global_search is 0, and on a
 * REFRESH_STUDENT broadcast whose flag is true. Scrolling to the bottom asks for the page after
 * LastId, with setRefresh and isLoading gating the refresh and scroll paths. Tiles open
 * DemoActivity or StudentFavouriteActivity, and insertComment posts a comment and then updates the
 * matching post in sdpList.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.SDPBean;
import in.android.database.DataHelper;
import in.android.gyansaurabhstudent.HomeActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studentPost.activity.DemoActivity;
import in.android.gyansaurabhstudent.studentPost.activity.StudentFavouriteActivity;
import in.android.gyansaurabhstudent.studentPost.adapter.StudentWallpostAdapter;
import in.android.preference.LoginPreference;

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

public class StudentWallFragment extends Fragment {
    /**
     * Root view inflated in onCreateView, used for every findViewById lookup and as the
     * window-token source when hiding the keyboard.
     */
    private View view;
    /**
     * Host activity captured in onCreateView and used as the Context for receivers, toasts,
     * intents and helpers; it is null before onCreateView runs.
     */
    private Activity activity;
    private SwipeRefreshLayout swipe_container;
    private RecyclerView rvVideos;
    private ImageView ivProcess;
    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True while a refresh or next-page request is pending. It is cleared in both onPostExecute
     * methods and in each offline branch that starts no task, so a new pull or scroll can fire
     * again.
     */
    private boolean setRefresh = false;
    /**
     * Holds the row count of the latest next-page response and is reset to 0 when a first page
     * replaces the list.
     */
    private int prevLoaded = 0;
    private ProgressBar pvProcess;
    /**
     * Set once the scroll listener detects the end of the list. It is cleared when a first-page
     * load finishes or a next-page load returns at least one row.
     */
    private boolean isLoading;
    /**
     * Snapshot of layout-manager counts taken on each bottom-reached scroll event and compared in
     * the end-of-list test.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * post_id of the last row parsed by either load, sent as last_post_id for the next page; null
     * until a page succeeds.
     */
    private String LastId;
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    private LinearLayout lnrText, lnrGallery, lnrVideo, lnrDocument, lnrAudio, lnr_msg, lnr_postadd, lnrFavourite, lnrMyPosts;
    private NestedScrollView nestscroll;
    /**
     * Backing list for the feed. displaySDP clears and refills it, displaySDPMore appends to it,
     * and the comment methods edit it in place; each change is followed by notifyDataSetChanged or
     * a new adapter.
     */
    private List<SDPBean> sdpList;
    private StudentWallpostAdapter adapter;
    /**
     * Stored by insertComment so InsertCommnent.onPostExecute can find the post (s_cid), show the
     * comment text (strc) and compute the new total from s_poss.
     */
    private String s_cid, strc, s_poss;

    private DataHelper dataHelper;
    /**
     * Label appended to the commenter's name after a successful comment insert; it is rebuilt on
     * every success.
     */
    private String Standard = "";

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
        // The empty first branch means a non-empty list is kept as it is, and only an empty list
        // with global_search at 0 triggers a reload.
        if (sdpList != null && sdpList.size() >0) {
        }else if (Webservice.global_search==0){
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        if (broadcastReceiver != null) {
            activity.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    //----Broadcast
    public void registerReceiver(){
        // The null guard makes repeated onResume calls register only one receiver until onDestroy
        // clears it.
        if (broadcastReceiver != null) return;
        intentFilter = new IntentFilter("in.android.gyansaurabhstudent.REFRESH_STUDENT");
        broadcastReceiver =new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getBooleanExtra defaults to false, so a broadcast without the "flag" extra is
                // ignored and only flag=true reloads the first page.
                if (intent.getAction().equals("in.android.gyansaurabhstudent.REFRESH_STUDENT")&& intent.getBooleanExtra("flag",false)==true){
                    loadData();
                }
            }
        };
        activity.registerReceiver(broadcastReceiver,intentFilter);
    }
    /**
     * Starts a first-page load with last_post_id "0" and user_type "s", or shows a toast when
     * offline. Unlike the swipe path it does not check or set setRefresh.
     */
    public void loadData(){
        if(connectionDetector.isConnectingToInternet()){
            new displaySDP().execute("0","s");
        }else{
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_student_wall, container, false);
        // activity must be set before initVariables, because the helpers are built from it.
        // initComponents needs connectionDetector and the views, and setListeners needs the views
        // found there.
        activity=getActivity();
        initVariables();
        initComponents();
        setListeners();
        return view;
    }

    private void initVariables() {
        // A new empty list is created each time the view is created, so earlier posts are dropped
        // until a load completes.
        sdpList = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
        connectionDetector = new ConnectionDetector(activity);
        dataHelper = new DataHelper(activity);
    }

    private void initComponents() {
        swipe_container = view.findViewById(R.id.swipe_container);
        lnr_postadd=(LinearLayout)view.findViewById(R.id.lnr_postadd);
        lnr_msg=(LinearLayout)view.findViewById(R.id.lnr_msg);
        lnrText=(LinearLayout)view.findViewById(R.id.lnrText);
        lnrGallery=(LinearLayout)view.findViewById(R.id.lnrGallery);
        lnrVideo=(LinearLayout)view.findViewById(R.id.lnrVideo);
        lnrDocument=(LinearLayout)view.findViewById(R.id.lnrDocument);
        nestscroll=(NestedScrollView)view.findViewById(R.id.nestscroll);
        lnrAudio=(LinearLayout)view.findViewById(R.id.lnrAudio);
        lnrFavourite=(LinearLayout)view.findViewById(R.id.lnrFavourite);
        lnrMyPosts=(LinearLayout)view.findViewById(R.id.lnrMyPosts);
        rvVideos = view.findViewById(R.id.rvVideos);
        // Vertical, non-reversed layout manager; the scroll listener reads its child and item
        // counts to decide when the end is reached.
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvVideos.setLayoutManager(linearLayoutManager);
        rvVideos.setItemAnimator(new DefaultItemAnimator());
        ivProcess=(ImageView)view.findViewById(R.id.ivProcess);
        pvProcess=(ProgressBar)view.findViewById(R.id.pvProcess);
        // Starts the first page load directly. Because the task is asynchronous, sdpList is
        // usually still empty when onResume first runs, so onResume's loadData can start another
        // first-page request; each first-page result clears the list before refilling it.
        if(connectionDetector.isConnectingToInternet()){
            new displaySDP().execute("0","s");
        }else{
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }
    private void setListeners() {
        // Each attach tile opens DemoActivity with action "add" and request code 11. The text tile
        // sends no actionnext, while the others name the media kind in actionnext.
        lnrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, DemoActivity.class);
                intent.putExtra("action","add");
                startActivityForResult(intent,11);
            }
        });
        lnrGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, DemoActivity.class);
                intent.putExtra("action","add");
                intent.putExtra("actionnext","gallery");
                startActivityForResult(intent,11);
            }
        });
        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, DemoActivity.class);
                intent.putExtra("action","add");
                intent.putExtra("actionnext","video");
                startActivityForResult(intent,11);
            }
        });
        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, DemoActivity.class);
                intent.putExtra("action","add");
                intent.putExtra("actionnext","document");
                startActivityForResult(intent,11);
            }
        });
        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The audio tile offers two menu choices. audio_file opens DemoActivity for a
                // result with actionnext "audio", and live_recording starts it with "audio1"
                // without waiting for a result.
                PopupMenu popup = new PopupMenu(activity, lnrAudio);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.options_audio);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.audio_file:
                                Intent intent=new Intent(activity, DemoActivity.class);
                                intent.putExtra("action","add");
                                intent.putExtra("actionnext","audio");
                                startActivityForResult(intent,11);
                                return true;
                            case R.id.live_recording:
                                Intent intent1=new Intent(activity, DemoActivity.class);
                                intent1.putExtra("action","add");
                                intent1.putExtra("actionnext","audio1");
                                startActivity(intent1);
                                return true;
                        }
                        // Returning false for any other item leaves the click unhandled by this
                        // listener.
                        return false;
                    }
                });
                popup.show(); //showing popup menu
            }
        });
        lnrFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, StudentFavouriteActivity.class));
            }
        });
        lnrMyPosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same activity as the favourite tile, told apart only by the
                // "favourite"="timeline" extra.
                startActivity(new Intent(activity, StudentFavouriteActivity.class).putExtra("favourite", "timeline"));
            }
        });
        swipe_container.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a pull while a load is pending. When offline it stops the spinner and
                // clears setRefresh at once, because no task will run to reset them.
                if (!setRefresh) {
                    setRefresh = true;
                    if (connectionDetector.isConnectingToInternet()) {
                        new displaySDP().execute("0","s");
                    } else {
                        swipe_container.setRefreshing(false);
                        setRefresh = false;
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        nestscroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when scrolling downward and scrollY has reached the last child's
                // height minus the viewport height; for example, with content 3000 px high and a
                // 1200 px viewport it fires at scrollY of 1800 or more.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if ( scrollY >= (v.getChildAt(v.getChildCount() - 1)
                            .getMeasuredHeight() - v.getMeasuredHeight())
                            && scrollY > oldScrollY) {
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager
                                .findFirstVisibleItemPosition();
                        Log.e("STUDENT---" + isLoading, visibleItemCount + "--" + pastVisiblesItems + "--" + totalItemCount);
                        if (!isLoading) {
                            // End-of-list test: for example, 10 items with 10 laid out from
                            // position 0 gives 10 <= 10, so the end counts as reached.
                            if ((totalItemCount <= (visibleItemCount + pastVisiblesItems))) {
                                // A next page is requested only when at least 10 posts are
                                // present, matching the first-page size that leaves
                                // Webservice.isLast false, and no other load is pending.
                                if (sdpList.size() >= 10 && !setRefresh) {
                                    setRefresh = true;
                                    if (connectionDetector.isConnectingToInternet()) {
                                        pvProcess.setVisibility(View.VISIBLE);
                                        // The Handler is created on the main thread, so the
                                        // request starts there after 2000 ms while the progress
                                        // bar is already showing; setRefresh stays true during the
                                        // wait, blocking duplicate triggers.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                new displaySDPMore().execute(LastId, "s");
                                            }
                                        }, 2000);
                                    } else {
                                        setRefresh = false;
                                        swipe_container.setRefreshing(false);
                                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // isLoading is set even when fewer than 10 posts exist and no
                                // request is made. For example, with 7 posts it becomes true and
                                // stays so until the next first-page load finishes.
                                isLoading = true;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * The arguments are stored before the task starts so onPostExecute can match the post. They
     * are passed as comment, post id and user id, the order doInBackground reads them; s_poss must
     * parse as an integer there.
     */
    public void insertComment(String s_cid, String strc, String s_poss){
        this.s_cid=s_cid;
        this.strc=strc;
        this.s_poss=s_poss;
        new InsertCommnent().execute(strc,
                s_cid,
                loginPreference.getId());
    }
    //---- Update Edited Text
    public void updateEditedComment(String strpostid, int pos, String strcommentid, String strcomment) {
        // pos must be a valid index into sdpList. The post's preview text changes only when the
        // edited comment is the one shown as its last comment, and set writes the same object back
        // before the refresh.
        SDPBean item=sdpList.get(pos);
        if (item.getLast_comment_id().equals(strcommentid)){
            item.setLast_comment(strcomment);
        }
        sdpList.set(pos,item);
        adapter.notifyDataSetChanged();
    }
    //-------------Adapter for View
    private void updateData() {
        // A new adapter is built on every successful non-empty first page rather than updating the
        // existing one.
        adapter = new StudentWallpostAdapter(rvVideos, activity, sdpList);
        rvVideos.setAdapter(adapter);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        // Hides the soft keyboard using the window token of the given view; the method is static
        // and holds no fragment state.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public boolean getCurrentItem() {
        // Returns false after jumping to the top when the scroll view is not already there, and
        // true only when it is already at the top. A caller can therefore scroll up on one call
        // and act on the next.
        if (nestscroll.getScrollY() != 0) {
            nestscroll.setScrollY(0);
            return false;
        } else
            return true;
    }

    //----------------Get Display Standard Wise Posts---------------//
    private class displaySDP extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            // Brings the loader above the list and plays the raw splash_loader animation through
            // Glide.
            ivProcess.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader).into(ivProcess);
        }

        @Override
        protected String doInBackground(String... params) {
            // str stays null after a network error, a SOAP fault or a non-primitive response, and
            // onPostExecute then skips parsing.
            String str=null;
            SoapObject request=new SoapObject(Webservice.NAMESPACE,Webservice.studentDisplayPost);
            request.addProperty("token",Webservice.Token);
            request.addProperty("last_post_id",params[0]);
            request.addProperty("user_id",loginPreference.getId());
            request.addProperty("snd",loginPreference.getStandardId());
            request.addProperty("user_type",params[1]);
            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's flag for services that expect .NET-style encoding of the request.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport =new HttpTransportSE(Webservice.STUDENTURL);
            try{
                // The SOAP action is the namespace joined to the method name. The Connection:
                // close header asks the server to close the socket after replying.
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.studentDisplayPost, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response=null;
            try{
                // If the response is not a SoapPrimitive, the cast throws and the general catch
                // leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch(Exception e){
                e.printStackTrace();
            }
            if(response !=null) {
                str=response.toString();
            }
            // Resets the transport and disconnects its connection so each request releases its
            // socket.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            // The loader and the swipe spinner are hidden whatever the result, including null.
            ivProcess.setVisibility(View.GONE);
            swipe_container.setRefreshing(false);
            // A null or "[]" body leaves the list untouched, but the flags below are still reset.
            if(s!=null && !s.equals("[]")) {
                try {
                    Log.e("data======","--"+s);
                    JSONObject job=new JSONObject(s);
                    String success=job.getString("Success");
                    // "1" replaces the list, "2" shows the message panel and hides the list and
                    // the post bar, and any other value changes nothing.
                    if (success.equals("1")){
                        swipe_container.setVisibility(View.VISIBLE);
                        lnr_postadd.setVisibility(View.VISIBLE);
                        // Clearing before refilling keeps a refresh from duplicating rows already
                        // shown.
                        if (sdpList.size() > 0) {
                            sdpList.clear();
                            prevLoaded = 0;
                        }
                        JSONArray jsonArray=job.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean bean = new SDPBean();
                        // dataHelper.deletePostAll runs once per successful page, and nothing is
                        // written back to it in this method.
                        dataHelper.deletePostAll();
                        for (int i = 0; i<jsonArray.length();i++){
                            bean = gson.fromJson(jsonArray.get(i).toString(),SDPBean.class);
                            // After the loop, LastId holds the last row's post_id, the cursor for
                            // the next page.
                            LastId = bean.getPost_id();
                            // Rows of any type other than "t" carry comma-separated file names
                            // with spaces encoded; for example, "a b.jpg,c.png" becomes
                            // ["a%20b.jpg", "c.png"].
                            if(!bean.getType().equals("t")){
                                bean.setFileList(Arrays.asList(bean.getFiles().replaceAll(" ","%20").split(",")));
                            }
                            sdpList.add(bean);
                        }
                        // A non-empty result gets a new adapter. An empty result with an existing
                        // adapter only triggers a refresh so the cleared list shows as empty.
                        if (sdpList.size() > 0) {
                            updateData();
                        } else if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }else if(success.equals("2")){
                        lnr_msg.setVisibility(View.VISIBLE);
                        lnr_postadd.setVisibility(View.GONE);
                        swipe_container.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
            // setRefresh and isLoading are reset on every outcome so pull and scroll loads can
            // start again.
            setRefresh = false;
            try {
                isLoading = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fewer than 10 posts marks the feed as complete in the shared Webservice.isLast flag;
            // 10 or more leaves further pages possible.
            if (sdpList.size() < 10)
                Webservice.isLast = true;
            else
                Webservice.isLast = false;
        }
    }

    //----------------Get More Standard Wise Posts---------------//
    private class displaySDPMore extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pvProcess.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String str=null;
            SoapObject request=new SoapObject(Webservice.NAMESPACE,Webservice.studentDisplayPost);
            request.addProperty("token",Webservice.Token);
            request.addProperty("last_post_id",params[0]);
            request.addProperty("user_id",loginPreference.getId());
            request.addProperty("snd",loginPreference.getStandardId());
            request.addProperty("user_type",params[1]);
            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport =new HttpTransportSE(Webservice.STUDENTURL);
            try{
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.studentDisplayPost, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response=null;
            try{
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch(Exception e){
                e.printStackTrace();
            }
            if(response !=null) {
                str=response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            pvProcess.setVisibility(View.GONE);
            swipe_container.setRefreshing(false);
            if(s!=null && !s.equals("[]")) {
                try {
                    JSONObject job=new JSONObject(s);
                    String success=job.getString("Success");
                    if (success.equals("1")){
                        JSONArray jsonArray=job.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean bean = new SDPBean();
                        // prevLoaded records this page's row count, 0 when the page is empty.
                        prevLoaded = jsonArray.length();
                        for (int i = 0; i<jsonArray.length();i++){
                            bean = gson.fromJson(jsonArray.get(i).toString(),SDPBean.class);
                            if(!bean.getType().equals("t")){
                                bean.setFileList(Arrays.asList(bean.getFiles().replaceAll(" ","%20").split(",")));
                            }
                            LastId = bean.getPost_id();
                            sdpList.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                        Webservice.isLast = false;
                        // A non-empty page clears isLoading so a later scroll can ask again. An
                        // empty page leaves it true, so no further scroll-load fires until a
                        // first-page reload.
                        if(jsonArray.length()>0) {
                            try {
                                isLoading = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            // On an empty page the last item is removed and re-appended, leaving
                            // the order unchanged. isLast is set and the adapter is refreshed.
                            bean = sdpList.get(sdpList.size() - 1);
                            sdpList.remove(sdpList.size() - 1);
                            sdpList.add(bean);
                            Webservice.isLast = true;
                            adapter.notifyDataSetChanged();
                        }
                    }else {
                        // Any Success other than "1" gets the same end-of-feed handling as an
                        // empty page.
                        SDPBean bean = sdpList.get(sdpList.size() - 1);
                        sdpList.remove(sdpList.size() - 1);
                        sdpList.add(bean);
                        Webservice.isLast = true;
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
            // setRefresh is cleared on every outcome, and the progress bar is hidden again here
            // because the null and "[]" branches skip the parsing.
            setRefresh = false;
            pvProcess.setVisibility(View.GONE);
        }
    }

    //----------------------Insert comment----------------//
    public class InsertCommnent extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String str_ch = null;
            SoapObject request=new SoapObject(Webservice.NAMESPACE,Webservice.studentInsertComment);
            request.addProperty("token",Webservice.Token);
            request.addProperty("comment",params[0]);
            request.addProperty("post_id",params[1]);
            request.addProperty("user_id",params[2]);
            request.addProperty("user_type","s");
            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport =new HttpTransportSE(Webservice.STUDENTURL);
            try{
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.studentInsertComment, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response=null;
            try{
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch(Exception e){
                e.printStackTrace();
            }
            if(response !=null) {
                str_ch = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str_ch;
        }

        @Override
        protected void onPostExecute(String s) {
            if(s!=null && !s.equals("[]")) {
                Log.e("Insertstudentcomment--","--"+s);
                try {
                    JSONObject job=new JSONObject(s);
                    String success=job.getString("Success");
                    if (success.equals("1")){
                        // Standard ids "13" to "16" map to named levels, and any other id is shown
                        // as is; for example, id "7" gives "Name (7)".
                        if (loginPreference.getStandardId().equalsIgnoreCase("13"))
                            Standard = "Playhouse";
                        else if (loginPreference.getStandardId().equalsIgnoreCase("14"))
                            Standard = "Nursery";
                        else if (loginPreference.getStandardId().equalsIgnoreCase("15"))
                            Standard = "LKG";
                        else if (loginPreference.getStandardId().equalsIgnoreCase("16"))
                            Standard = "HKG";
                        else
                            Standard = loginPreference.getStandardId();
                        JSONArray jsonArray = job.getJSONArray("result");
                        // Column1 holds the new comment id, and any part from the first '.' is cut
                        // off; for example, "245.0" becomes "245". A string starting with '.' or
                        // without a '.' is kept whole.
                        String c_id = jsonArray.getJSONObject(0).getString("Column1");
                        int indexOf = c_id.indexOf(".");
                        if (indexOf > 0)
                            c_id = c_id.substring(0, indexOf);
                        Log.e("C_id","---"+c_id);
                        // Every post whose id equals s_cid is updated. The total becomes s_poss
                        // plus one (for example, "4" becomes "5"); a non-numeric s_poss throws,
                        // and the general catch then skips the keyboard hide, refresh and back
                        // press.
                        for (int i = 0; i < sdpList.size(); i++) {
                            SDPBean item = sdpList.get(i);
                            if (item.getPost_id().equals(s_cid)) {
                                item.setTotal_comment(String.valueOf(Integer.parseInt(s_poss) + 1));
                                item.setLast_comment(strc);
                                item.setLast_comment_id(c_id);
                                // Both the post image and the comment avatar are set to the
                                // logged-in user's image.
                                item.setImage(loginPreference.getImage());
                                item.setComment_profile(loginPreference.getImage());
                                item.setLast_comment_user(loginPreference.getName() + " (" + Standard + ")");
                            }
                        }
                        // Hides the keyboard, refreshes the list, then calls onBackPressed on the
                        // host cast to HomeActivity. A different host makes the cast throw, and
                        // the general catch absorbs it.
                        hideKeyboardFrom(activity, view);
                        adapter.notifyDataSetChanged();
                        ((HomeActivity) getContext()).onBackPressed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // The toast appears only for a null or "[]" body; a Success other than "1" shows
                // nothing.
                Toast.makeText(activity, getString(R.string.not_success), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
