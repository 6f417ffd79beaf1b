/*
 * Shows a list of events fetched from a SOAP service, plus an overlay panel (cvLike) that holds
 * tabs or a list for one event. onCreate reads the user id, stream and standard from either the
 * guest or the login preference, chosen by the "type" extra, then finds the views and attaches
 * listeners. The displayEvent task does the loading and can be started from three places: onResume
 * when the list is empty, swipe-to-refresh, and a REFRESH_SELECT broadcast that is registered in
 * onResume and unregistered in onPause. The task parses the JSON reply into beans and installs a
 * new adapter. filterData and updateData2 open the overlay and closeCatDialog hides it, and each
 * of them writes the overlay state into Webservice.open_dialog.
 */
package in.android.gyansaurabhstudent.guestuser;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.HomeActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.adapter.EventInterestedAdapter;
import in.android.gyansaurabhstudent.guestuser.adapter.FragmentHomeTabAdapter;
import in.android.gyansaurabhstudent.guestuser.adapter.GuestEventAdapter;
import in.android.gyansaurabhstudent.guestuser.bean.EventInterestedBean;
import in.android.gyansaurabhstudent.guestuser.bean.GuestEventBean;
import in.android.gyansaurabhstudent.guestuser.preference.GuestUserPreference;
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

public class GuestEvent extends AppCompatActivity {

    private static final String TAG =GuestEvent.class.getSimpleName() ;
    /**
     * Alias for this, used as the Context for preferences, toasts, Glide, adapters and receiver
     * registration.
     */
    private Activity activity = this;
    private ConnectionDetector detector;
    private RecyclerView rcvEvent;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Filled only in onPostExecute; whether it is empty decides if onResume starts a load.
     */
    private List<GuestEventBean> EventList;
    private GuestEventAdapter eventAdapter;

    private ImageView ivBack;
    private TextView tvTitle;
    private GuestUserPreference guestUserPreference;
    private String id;
    private String stream;
    /**
     * Both default to empty so the "snd" property never picks up an unset field; for example,
     * standard "10" with stream "Science" sends "10S".
     */
    private String standard = "";
    private String streamAPI = "";
    private String type;
    private String userid;
    private LoginPreference preference;
    private ImageView ivLoding;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Stops repeated swipe refreshes from starting overlapping tasks; it is cleared at the end of
     * onPostExecute or when there is no connection.
     */
    private boolean setRefresh = false;
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    private FragmentHomeTabAdapter tabAdapter;
    private ViewPager viewPager;
    private LinearLayout cvLike;
    private ImageView cvClocse;
    private List<EventInterestedBean> EventUserList;
    private String event_id;
    private TabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setListners must run after initComponents, because every listener is attached to a view
        // that initComponents or initToolbar looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_event);
        initVariables();
        initComponents();
        setListners();
    }



    private void initComponents() {
        initToolbar();
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        cvLike = findViewById(R.id.cvLike);
        cvClocse = findViewById(R.id.cvClocse);
        rcvEvent = findViewById(R.id.rcvEvent);
        // Vertical and not reversed, so the first event appears at the top.
        linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rcvEvent.setLayoutManager(linearLayoutManager);
        ivLoding =findViewById(R.id.ivLoader);
    }

    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.events));
    }

    private void initVariables() {
        guestUserPreference = new GuestUserPreference(activity);
        preference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        EventList = new ArrayList<>();
        EventUserList = new ArrayList<>();
        // This id is what onResume passes to the task, but doInBackground never reads its
        // arguments; the request uses userid instead.
        id = guestUserPreference.getId();
        stream = guestUserPreference.getStream();
        Log.d(TAG, "stream--" + stream);
        // the service expects only the first letter of the stream
        if (stream != null && !stream.equals("")) {
            streamAPI = stream.substring(0, 1);
        }
        type = getIntent().getStringExtra("type");
        // The "type" extra must be present, since a null type throws here. "g" takes the id and
        // standard from the guest preference; any other value takes the id and standard id from
        // the login preference.
        if (type.equals("g")) {
            userid = guestUserPreference.getId();
            standard = guestUserPreference.getStandard();
        } else {
            userid = preference.getId();
            standard = preference.getStandardId();
        }
    }


    /**
     * Builds a new tab adapter for the given event, stream and standard on every call, then
     * reveals the overlay with the same grow-in animation as updateData2.
     */
    public void filterData(String eventId,String stream,String standard) {
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        event_id=eventId;
        Log.e("event_id==",event_id);
        tabAdapter=new FragmentHomeTabAdapter(GuestEvent.this.getSupportFragmentManager(),event_id,stream,standard);
        // setupWithViewPager listens for adapter changes by default, so the tabs are filled from
        // the adapter that is set on the next line.
        tabs.setupWithViewPager(viewPager);
        viewPager.setAdapter(tabAdapter);

        Webservice.open_dialog = 1;
        // X stays at full scale while Y grows from 0 to 1 around the bottom-right pivot, so the
        // panel rises from its bottom edge over 300 ms.
        ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(300);
        cvLike.startAnimation(anim);
        // onBackPressed checks this visibility to decide whether Back closes the overlay or leaves
        // the screen.
        cvLike.setVisibility(View.VISIBLE);
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!setRefresh) {
                    setRefresh = true;
                    // Shadows the id field; as with every other start of the task, the value is
                    // passed but the request is built from userid.
                    String id = guestUserPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayEvent().execute(id);
                    } else {
                        // No task will run, so the spinner has to be stopped here and the guard
                        // released, or further pulls would be ignored.
                        swipeRefreshLayout.setRefreshing(false);
                        setRefresh = false;
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Tapping anywhere on the overlay container closes it, just as the close icon does.
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCatDialog();
            }
        });
        cvClocse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCatDialog();
            }
        });

    }

    /**
     * Opens the overlay the same way as filterData, then shows EventUserList in rcGoing through a
     * newly created adapter.
     */
    private void updateData2() {
        Webservice.open_dialog = 1;
        ScaleAnimation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(300);
        cvLike.startAnimation(anim);
        cvLike.setVisibility(View.VISIBLE);

        RecyclerView rcGoing = findViewById(R.id.rcGoing);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rcGoing.setLayoutManager(layoutManager1);
        rcGoing.setAdapter(new EventInterestedAdapter(activity, EventUserList));
    }
    public void closeCatDialog() {
        Webservice.open_dialog = 0;
        // The reverse of the open animation: Y shrinks from 1 to 0 toward the bottom edge.
        ScaleAnimation anim = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(300);
        cvLike.startAnimation(anim);
        cvLike.setVisibility(View.GONE);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with unregistration in onPause, so broadcasts are handled
        // only while the screen is in the foreground; an unpaired unregister throws
        // IllegalArgumentException.
        registerReceiver();
        if (detector.isConnectingToInternet()) {
            // The reload is skipped when events are already shown or Webservice.global_search is
            // non-zero, so coming back to the screen keeps the current list.
            if ((EventList == null || EventList.size() <= 0) && Webservice.global_search == 0)
                new displayEvent().execute(id);
        } else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    public void registerReceiver() {
        intentFilter = new IntentFilter("in.android.gyansaurabhstudent.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A refresh needs both the matching action and a "flag" extra of true; when the
                // extra is missing it defaults to false and nothing happens. This path does not
                // check or set setRefresh.
                if (intent.getAction().equals("in.android.gyansaurabhstudent.REFRESH_SELECT") && intent.getBooleanExtra("flag", false)) {
                    String id = guestUserPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayEvent().execute(id);
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // if this is the only activity in the task, go to the home screen instead of closing the app
        ActivityManager mngr = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
        // Index 0 is the most recent task. If it holds only this activity, Back opens HomeActivity
        // with no transition and finishes this screen instead of leaving the app.
        List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(10);
        if (taskList.get(0).numActivities == 1 && taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            startActivity(new Intent(activity, HomeActivity.class));
            overridePendingTransition(0, 0);
            finish();
        } else if (cvLike.getVisibility()==View.VISIBLE){
            closeCatDialog();
        }else{
            super.onBackPressed();
        }
    }



    /**
     * Runs one SOAP call off the main thread and turns the reply into the event list on the main
     * thread; the loader image and the refresh spinner are shown and hidden around it.
     */
    private class displayEvent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoding.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoding);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayGuestEvent);
            request.addProperty("token", Webservice.Token);
            request.addProperty("user_id", userid);
            // The standard followed by the first letter of the stream, for example "10" and "S"
            // give "10S".
            request.addProperty("snd", standard+streamAPI);
            request.addProperty("user_type", type);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request in the .NET style the service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.e(TAG, "Eventrequest--" +request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace joined to the method name; the "Connection:
                // close" header asks for the socket not to be kept open.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayGuestEvent, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                // Transport errors are only logged; the envelope then has no usable body,
                // getResponse fails below, and the task returns null.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The service is expected to reply with a single string; any other response type
                // throws ClassCastException, which the generic catch absorbs, leaving response
                // null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null)
                res = response.toString();

            // The transport is reset and its connection closed after every call, whether or not a
            // response arrived.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoding.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            Log.e("Eventresult--", String.valueOf(result));
            // A null result (call failed) or "[]" leaves the list and adapter as they are; the
            // loader and spinner have already been hidden above.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The reply shape is {"Success":"1","result":[...]}; any other Success value
                    // only shows the no-more-events toast, and a missing key throws JSONException,
                    // which is logged.
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        // Clearing first makes a refresh replace the list instead of appending
                        // duplicates.
                        if (EventList.size() > 0)
                            EventList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        GuestEventBean bean = new GuestEventBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into a JSON string so Gson can map
                            // it onto GuestEventBean.
                            String object = jsonArray.get(i).toString();
                            bean = gson.fromJson(object, GuestEventBean.class);
                            EventList.add(bean);
                        }
                        // A new adapter is installed on every successful load rather than
                        // notifying the old one.
                        eventAdapter = new GuestEventAdapter(activity, EventList,ivLoding,type);
                        rcvEvent.setAdapter(eventAdapter);
                    } else {
                        Toast.makeText(activity, getString(R.string.no_more_event), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            super.onPostExecute(result);
            // The guard is released after every outcome, including parse errors, because all
            // exceptions are caught above, so a later swipe can start a new load.
            setRefresh = false;
        }
    }


}
