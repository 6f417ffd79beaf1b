/*
 * Shows the logged-in student's events, loaded from a SOAP web service, and a panel that slides in
 * to list the users for one event. onCreate reads the user and class data from LoginPreference,
 * finds the views and wires the listeners. onResume registers a refresh broadcast receiver and
 * loads events when the list is empty. The swipe gesture and the broadcast also start the
 * displayEvent task. filterData runs displayGoingInterested, which refills EventUserList and opens
 * the cvLike panel through updateData2; closeCatDialog hides the panel again, and the two keep the
 * static Webservice.open_dialog flag at 1 or 0 to match.
 */
package in.android.gyansaurabhstudent;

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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.EventAdapter;
import in.android.adapter.EventUserAdapter;
import in.android.bean.EventBean;
import in.android.bean.EventUser;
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

public class DisplayEventActivity extends AppCompatActivity {

    // Declaration
    private Activity activity = this;

    private ImageView ivBack, ivLoding;

    // Toolbar
    private TextView tvTitle;
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout cvLike;
    private ImageView  cvClocse;

    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    /**
     * User id read once in initVariables and used by the load in onResume; the swipe and broadcast
     * handlers read it from LoginPreference again.
     */
    private String id;
    private RecyclerView rcvEvent;
    private List<EventBean> EventList;
    private List<EventUser> EventUserList;

    private EventAdapter eventAdapter;

    private LinearLayoutManager linearLayoutManager;

    //Broadcast
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;

    /**
     * True while a swipe-started load is running, so further swipes start no second displayEvent;
     * it is cleared when the task finishes or when the device is offline.
     */
    private boolean setRefresh = false;
    /**
     * Sent as "snd": the standard id with the stream id appended, e.g. standard "10" and stream
     * "2" give "102", and an empty stream gives "10".
     */
    private String standard = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_event);
        // initVariables must run first because the listeners use detector and loginPreference, and
        // initComponents must precede setListners because the listeners attach to the views it
        // finds.
        initVariables();
        initComponents();
        setListners();
    }

    private void initComponents() {

        initToolbar();
        swipeRefreshLayout = findViewById(R.id.swipe_container);
//        for liked layout
        cvLike = findViewById(R.id.cvLike);
        cvClocse = (ImageView)findViewById(R.id.cvClocse);
        // rcv event
        rcvEvent = findViewById(R.id.rcvEvent);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayout.VERTICAL, false);
        rcvEvent.setLayoutManager(linearLayoutManager);

        ivLoding = findViewById(R.id.ivLoader);
    }

    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.events));
    }

    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        EventList = new ArrayList<>();
        EventUserList = new ArrayList<>();

        id = loginPreference.getId();
        standard = standard + loginPreference.getStandardId();
        // Expects a non-null stream id; an empty one means no stream and adds nothing to standard.
        if (!loginPreference.getStreamId().equals("")) {
            standard = standard + loginPreference.getStreamId();
        }
    }
    /**
     * Takes an event id and fetches that event's user list; offline it only shows a toast and
     * leaves the panel as it is.
     */
    public void filterData(String Event_id) {
        if (detector.isConnectingToInternet()) {
            new displayGoingInterested().execute(Event_id);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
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
                // Ignores swipes while an earlier swipe load is still in flight.
                if (!setRefresh) {
                    setRefresh = true;
                    String id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayEvent().execute(id);
                    } else {
                        // No task will run to stop the spinner or clear the flag, so both are
                        // reset here.
                        swipeRefreshLayout.setRefreshing(false);
                        setRefresh = false;
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // for liking
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both the panel itself and its close icon hide the panel.
                closeCatDialog();
            }
        });
        cvClocse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCatDialog();
            }
        });
    }
    private void updateData2()
    {

        // Marks the panel as open in the shared static flag; closeCatDialog sets it back to 0.
        Webservice.open_dialog=1;
        // X stays at full size while Y grows from 0 to 1 around a pivot at the view's bottom-right
        // corner, so the panel unrolls upward from its bottom edge over 300 ms.
        ScaleAnimation animation2D = new ScaleAnimation(
                1.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation2D.setDuration(300);
        cvLike.startAnimation(animation2D);
        cvLike.setVisibility(View.VISIBLE);


        // Builds a new adapter over EventUserList each time the panel opens, after the task has
        // just refilled that list.
        RecyclerView rcGoing=(RecyclerView)findViewById(R.id.rcGoing);
        rcGoing.setLayoutManager(new LinearLayoutManager(activity, LinearLayout.VERTICAL, false));
        rcGoing.setAdapter(new EventUserAdapter(activity,EventUserList));
    }
    public  void closeCatDialog()
    {
        Webservice.open_dialog=0;
        // Mirror of the opening animation: Y scales from 1 to 0 toward the bottom edge.
        ScaleAnimation animation2D = new ScaleAnimation(
                1.0f, 1.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation2D.setDuration(300);
        cvLike.startAnimation(animation2D);
        cvLike.setVisibility(View.GONE);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so each resume/pause pair adds and removes
        // exactly one receiver.
        registerReceiver();


        if (detector.isConnectingToInternet()) {
            // Loads only when no events are held yet, so returning to the screen keeps the current
            // list; a nonzero Webservice.global_search also skips the load.
            if (EventList == null || EventList.size() <= 0) {
                if (Webservice.global_search==0) {
                    new displayEvent().execute(id);
                }
            }
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    // broadcast
    public void registerReceiver() {
        // The sender must use this exact action and put a boolean "flag" extra; only true reloads
        // the events, while false or a missing extra does nothing.
        intentFilter = new IntentFilter("in.android.gyansaurabhstudent.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("in.android.gyansaurabhstudent.REFRESH_SELECT")) {
                    boolean refreshBool = intent.getBooleanExtra("flag", false);
                    if (refreshBool) {
                        String id = loginPreference.getId();
                        if (detector.isConnectingToInternet()) {
                            new displayEvent().execute(id);
                        } else {
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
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

        // Looks only at the first running task: if this activity is the only one in it, back opens
        // HomeActivity with no transition and finishes, instead of leaving the app.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(10);
        if (taskInfo.get(0).numActivities == 1 && taskInfo.get(0).topActivity.getClassName().equals(getClass().getName())) {
            startActivity(new Intent(activity, HomeActivity.class));
            overridePendingTransition(0, 0);
            finish();
        }
        else if (cvLike.getVisibility()==View.VISIBLE)
        {
            closeCatDialog();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Takes the user id as its only argument and returns the raw service reply as a string, or
     * null when the call or the reply fails.
     */
    private class displayEvent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Plays the progress animation from a raw resource in the loader view while the
            // request runs.
            ivLoding.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoding);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.disUserWiseEvent);

            request.addProperty("token", Webservice.Token);
            request.addProperty("user_id", strings[0]);
            request.addProperty("snd", standard);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets up a SOAP 1.1 envelope with ksoap2's .NET-style encoding, holding the token,
            // user id and standard.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The Connection: close header asks the server to drop the connection after
                // replying; I/O and parse errors are only printed, which leaves the envelope
                // without a usable response.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.disUserWiseEvent, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive primitive = null;

            try {
                // A missing reply, a fault, or a reply that is not a primitive all end in a catch
                // here, so primitive stays null and the method returns null.
                primitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String response = null;
            if (primitive != null) {
                response = primitive.toString();
            }

            // Releases the transport on every path, whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoding.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            // null means the call failed and shows the connection toast; "[]" changes nothing;
            // anything else is parsed as an object with "Success" and "result".
            if (s != null && !s.equals("[]")) {

                try {
                    JSONObject obj = new JSONObject(s);
                    // With Success "1" the list is replaced, e.g.
                    // {"Success":"1","result":[{…},{…}]} yields two EventBean items; any other
                    // value shows the no-more-data toast and keeps the old list.
                    if (obj.getString("Success").equals("1")) {

                        if (EventList.size() > 0)
                            EventList.clear();

                        JSONArray array = obj.getJSONArray("result");
                        Gson gson = new Gson();
                        EventBean model = new EventBean();
                        for (int i = 0; i < array.length(); i++) {
                            model = gson.fromJson(array.get(i).toString(), EventBean.class);
                            EventList.add(model);
                        }
                        // A fresh adapter is set after each successful load, so the view shows the
                        // rebuilt list.
                        eventAdapter = new EventAdapter(activity, EventList, ivLoding);
                        rcvEvent.setAdapter(eventAdapter);
                    } else {
                        Toast.makeText(activity, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(s);
            // Reached on every path, because parse errors are caught above, which lets the next
            // swipe start a load.
            setRefresh = false;
        }
    }
    /**
     * Same SOAP call pattern as displayEvent, but sends the token and the event id from filterData
     * to the displayIntUser method.
     */
    private class displayGoingInterested extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayIntUser);

            request.addProperty("token", Webservice.Token);
            request.addProperty("event_id", strings[0]);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayIntUser, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive primitive = null;

            try {
                primitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String response = null;
            if (primitive != null) {
                response = primitive.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }
        @Override
        protected void onPostExecute(String s) {
            // Hides the loader in case it is showing; this task never shows it itself.
            ivLoding.setVisibility(View.GONE);
            // Logs the raw reply for debugging.
            Log.e("DisplayEventActivity","--"+s);
            if (s != null && !s.equals("[]")) {

                try {
                    JSONObject obj = new JSONObject(s);
                    // Only Success "1" refills EventUserList and opens the panel; an empty result
                    // still opens it with no rows, while any other outcome, including a null
                    // reply, shows nothing.
                    if (obj.getString("Success").equals("1")) {

                        if (EventUserList.size() > 0)
                            EventUserList.clear();

                        JSONArray array = obj.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser model = new EventUser();
                        for (int i = 0; i < array.length(); i++) {
                            model = gson.fromJson(array.get(i).toString(), EventUser.class);
                            EventUserList.add(model);
                        }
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

}
