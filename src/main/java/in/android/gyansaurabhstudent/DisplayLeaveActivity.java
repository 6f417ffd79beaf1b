/*
 * Lists the logged-in user's leave records and lets the user open AddLeaveActivity to add one.
 * initVariables starts a background SOAP call that sends the stored user id. Its onPostExecute
 * fills leaveList with LeaveBeans whose from and to dates have been rewritten by
 * convertStringToDate, then updateData puts a new adapter on the RecyclerView. When
 * AddLeaveActivity returns RESULT_OK on request code 1, the same call is made again.
 */
package in.android.gyansaurabhstudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayLeaveAdapter;
import in.android.bean.LeaveBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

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

public class DisplayLeaveActivity extends AppCompatActivity {

    private ImageView ivBack, ivAdd, ivLoader;
    private TextView tvTitle;
    private Activity activity = this;
    private String TAG = "DisplayLeaveAct";
    private RecyclerView rvData;

    private ArrayList<LeaveBean> leaveList;
    private DisplayLeaveAdapter displayLeaveAdapter;

    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_leave);
        // initComponents must come first, because initVariables already starts the load, whose
        // callbacks use ivLoader and rvData.
        initComponents();
        initVariables();
        setListners();
    }

    private void initVariables() {
        leaveList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        // The load starts here, after detector and loginPreference are set, since
        // displapyTimetable and the task need both.
        displapyTimetable();
    }

    private void initComponents() {
        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvData.setItemAnimator(new DefaultItemAnimator());
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.VISIBLE);


        tvTitle.setText(getString(R.string.my_leaves));
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AddLeaveActivity.class);
                // Request code 1 is the code that onActivityResult checks before it reloads the
                // list.
                intent.putExtra("action", "add");
                startActivityForResult(intent, 1);
            }
        });


    }

    /**
     * When offline, only a toast appears, and the list already shown stays as it is.
     */
    private void displapyTimetable() {
        if (detector.isConnectingToInternet()) {
            new displayLeave().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call creates a new adapter over the same leaveList, which redraws the whole list.
     */
    public void updateData() {
        displayLeaveAdapter = new DisplayLeaveAdapter(activity, leaveList);
        rvData.setAdapter(displayLeaveAdapter);
    }


    /**
     * Fetches the leave records. doInBackground returns the reply text, or null if the call, the
     * response or its type fails. onPostExecute parses the reply on the main thread.
     */
    private class displayLeave extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {

            String result = null;
            SoapObject request;
            request = new SoapObject(Webservice.NAMESPACE, Webservice.displayLeave);
            request.addProperty("token", Webservice.Token);
            request.addProperty("user_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + Webservice.displayLeave);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Errors here are only logged; a missing response then becomes null below.
                httpTransport.call(Webservice.NAMESPACE + Webservice.displayLeave, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();

            } catch (XmlPullParserException e) {
                e.printStackTrace();

            }
            SoapPrimitive deviceIdCheck = null;
            try {
                deviceIdCheck = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = deviceIdCheck != null ? deviceIdCheck.toString() : null;

            // The connection is closed after every call, successful or not.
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
            Log.d(TAG, "result--" + result);
            ivLoader.setVisibility(View.GONE);

            // A null or "[]" reply changes nothing on screen and shows no toast.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jObj = new JSONObject(result);

                    // Only Success "1" replaces the list; any other value shows
                    // leave_not_available and keeps the earlier list on screen.
                    if (jObj.getString("Success").equals("1")) {
                        if (leaveList.size() > 0) {
                            leaveList.clear();
                        }
                        JSONArray jArr = jObj.getJSONArray("result");
                        Gson gson = new Gson();
                        LeaveBean bean = new LeaveBean();

                        for (int i = 0; i < jArr.length(); i++) {
                            bean = gson.fromJson(jArr.get(i).toString(), LeaveBean.class);
                            // Both dates are reformatted before the bean is stored, so the adapter
                            // receives dd-MM-yyyy text.
                            bean.setFrom_date(convertStringToDate(bean.getFrom_date()));
                            bean.setTo_date(convertStringToDate(bean.getTo_date()));
                            leaveList.add(bean);
                        }
                        // updateData runs only on success; an empty result array then shows an
                        // empty list.
                        updateData();
                    } else {
                        Toast.makeText(activity, getString(R.string.leave_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse error or a missing key stops here, possibly after some beans were
                    // already added, and updateData is not called.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return with RESULT_OK reloads the list if online; other results do nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (detector.isConnectingToInternet()) {
                new displayLeave().execute();
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Turns a yyyy-MM-dd'T'HH:mm:ss timestamp into dd-MM-yyyy by reordering day, month and year
     * and dropping the time. Parsing and formatting both use the default time zone, so the
     * calendar day does not shift. Text after the seconds, such as a fraction, is ignored, because
     * parse need not consume the whole string. Text that does not parse is returned as given, but
     * a null argument throws an exception that is not a ParseException and escapes to the caller's
     * catch.
     */
    private String convertStringToDate(String s_date) {
        String date = s_date;
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date newDate = null;
        try {
            newDate = spf.parse(date);
            spf = new SimpleDateFormat("dd-MM-yyyy");
            date = spf.format(newDate);
            Log.e(TAG, "---" + newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
