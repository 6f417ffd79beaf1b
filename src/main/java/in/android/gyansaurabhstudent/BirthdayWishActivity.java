/*
 * Loads birthday lists for the logged-in student's standard and class from a SOAP service and
 * shows them in three sections. onCreate wires up the views and helpers, then starts
 * displayBirthdayList if a connection is present. That task sends the request off the main thread
 * and parses the JSON reply back on it. Each JSON array fills its own ArrayList field, and
 * setBirthdays then hides empty sections and shows the no-data text only when all three lists are
 * empty.
 */
package in.android.gyansaurabhstudent;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.BirthdayRecentAdapter;
import in.android.adapter.BirthdayTodayAdapter;
import in.android.adapter.BirthdayWishAdapter;
import in.android.bean.BirthdayWishBean;
import in.android.preference.LoginPreference;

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
 * Classmates' birthdays: today ("result"), recent ("result1") and upcoming ("result2").
 */
public class BirthdayWishActivity extends AppCompatActivity {
    /**
     * Stored so the inner AsyncTask and listeners can reach the activity where this would mean the
     * inner object.
     */
    private Activity activity = this;
    private ImageView ivBack, ivLoader;
    private TextView tvTitle, tvToday, tvRecent, tvUpcoming, txt_nodata;
    private RecyclerView rvToday, rvRecent, rvUpcoming;
    private ArrayList<BirthdayWishBean> todayList, recentList, upcomingList;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_wish);

        // Views are found first, and initVariables must run before the check below because it
        // creates detector.
        initComponents();
        initVariables();

        // When offline, no request is sent and setBirthdays is never called, so the sections keep
        // their layout visibility.
        if (detector.isConnectingToInternet()) {
            new displayBirthdayList().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.birthday_wish);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivLoader = findViewById(R.id.ivLoader);
        tvToday = findViewById(R.id.tvBirthdayToday);
        tvRecent = findViewById(R.id.tvBirthdayRecent);
        tvUpcoming = findViewById(R.id.tvBirthdayUpcoming);
        txt_nodata = findViewById(R.id.txt_nodata);
        rvToday = findViewById(R.id.rvBirthdayToday);
        rvRecent = findViewById(R.id.rvBirthdayRecent);
        rvUpcoming = findViewById(R.id.rvBirthdayUpcoming);
        rvToday.setLayoutManager(new LinearLayoutManager(activity));
        rvRecent.setLayoutManager(new LinearLayoutManager(activity));
        rvUpcoming.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        todayList = new ArrayList<>();
        recentList = new ArrayList<>();
        upcomingList = new ArrayList<>();
    }

    private void setBirthdays() {
        // Example: 0 today, 2 recent and 0 upcoming hides the today and upcoming headers and
        // lists, shows recent, and leaves txt_nodata gone because the sum is 2.
        showSection(tvToday, rvToday, todayList.size());
        showSection(tvRecent, rvRecent, recentList.size());
        showSection(tvUpcoming, rvUpcoming, upcomingList.size());
        rvToday.setAdapter(new BirthdayTodayAdapter(activity, todayList));
        rvRecent.setAdapter(new BirthdayRecentAdapter(activity, recentList));
        rvUpcoming.setAdapter(new BirthdayWishAdapter(activity, upcomingList));
        txt_nodata.setVisibility(todayList.size() + recentList.size() + upcomingList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void showSection(TextView header, RecyclerView list, int size) {
        header.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        list.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    private void addAll(JSONObject jsonObject, String key, ArrayList<BirthdayWishBean> list) throws JSONException {
        // Clears first, so a repeat load replaces entries instead of appending them. A missing key
        // makes getJSONArray throw JSONException, which skips setBirthdays in the caller, while
        // lists filled before it keep their new data.
        list.clear();
        JSONArray jsonArray = jsonObject.getJSONArray(key);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element is turned back into JSON text and mapped by Gson onto BirthdayWishBean
            // fields by name; unknown keys are skipped and missing ones stay null.
            list.add(gson.fromJson(jsonArray.get(i).toString(), BirthdayWishBean.class));
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and may touch views; doInBackground
     * runs off it and only builds and sends the request.
     */
    private class displayBirthdayList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.birthdayWishList);
            request.addProperty("token", Webservice.Token);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("snd", loginPreference.getStandardId());
            request.addProperty("_class", loginPreference.getSClass());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                // SOAPAction is the namespace plus the method name; the Connection: close header
                // asks the server not to keep the socket open.
                transport.call(Webservice.NAMESPACE + Webservice.birthdayWishList, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                // Failures are only logged, and execution moves on to reading the response, whose
                // own try keeps any error there from escaping.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The cast requires the reply body to be a single primitive holding JSON text; any
                // other body fails the cast, which is caught below and leaves response null.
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
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hidden first so the loader goes away on every branch, including JSON errors.
            ivLoader.setVisibility(View.GONE);
            // "[]" is handled like no data: setBirthdays shows whatever the lists hold, which on a
            // first load is nothing, so only txt_nodata appears; a null result also shows the
            // connection toast.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success must be the string "1"; otherwise a no-data toast appears and
                    // setBirthdays redraws the lists unchanged.
                    if (jsonObject.getString("Success").equals("1")) {
                        addAll(jsonObject, "result", todayList);
                        addAll(jsonObject, "result1", recentList);
                        addAll(jsonObject, "result2", upcomingList);
                    } else {
                        Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                    setBirthdays();
                } catch (JSONException e) {
                    // A parse error is only logged; the loader is already hidden, but setBirthdays
                    // is skipped, so the sections keep their previous state.
                    e.printStackTrace();
                }
            } else {
                setBirthdays();
                if (result == null) {
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(result);
        }
    }
}
