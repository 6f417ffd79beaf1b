/*
 * Lists the student's records returned by the displaylddTest SOAP method, which receives only the
 * token and the user id. onCreate checks connectivity and runs displayExam. That task parses a
 * {"Success","result"} JSON reply into ExamAttendBean objects and shows them through a new
 * ExamAttendAdapter. While the activity is resumed, a REFRESH_SELECT broadcast with flag true
 * reloads the list. A Success value other than "1" shows the not_more_post message.
 */
package in.android.gyansaurabhstudent.mcqTest;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.mcqTest.Adapter.ExamAttendAdapter;
import in.android.gyansaurabhstudent.mcqTest.bean.ExamAttendBean;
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

public class ExamAttendActivity extends AppCompatActivity {

    private Activity activity = this;
    private LoginPreference loginPreference;
    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvData;
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    /**
     * One list is reused for every load. It is cleared before each refill and passed to each new
     * adapter.
     */
    private List<ExamAttendBean> examBeanList;
    /**
     * Stays null until updateData runs after a load that returns rows.
     */
    private ExamAttendAdapter adapter;
    private ConnectionDetector detector;
    private ImageView ivLoader;

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens in onResume and removal in onPause, so refresh broadcasts are only
        // handled while this screen is in front.
        registerReceiver();
    }

    public void registerReceiver() {
        intentFilter = new IntentFilter("in.android.gyansaurabhstudent.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("in.android.gyansaurabhstudent.REFRESH_SELECT")) {
                    // A missing flag extra counts as false and causes no reload.
                    if (intent.getBooleanExtra("flag", false)) {
                        if (detector.isConnectingToInternet()) {
                            new displayExam().execute();
                        } else {
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_attend);
        // The order matters: initComponents uses the detector and starts a task that reads
        // loginPreference, and both are created in initVariables.
        initVariables();
        initComponents();
        setListners();
    }

    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        examBeanList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
    }

    private void initComponents() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.mcq_test));
        rvData = findViewById(R.id.rvData);
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        // adapter is still null here, so nothing is listed until the first successful load.
        rvData.setAdapter(adapter);
        ivLoader = findViewById(R.id.ivLoader);
        ivLoader = findViewById(R.id.ivLoader);
        // When offline only a toast is shown, and the list stays empty until a refresh broadcast
        // arrives.
        if (detector.isConnectingToInternet()) {
            new displayExam().execute();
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
    }

    private void updateData() {
        adapter = new ExamAttendAdapter(activity, examBeanList);
        rvData.setAdapter(adapter);
        // This is the point where the list becomes visible again after an earlier load with no
        // rows hid it.
        rvData.setVisibility(View.VISIBLE);
    }

    private class displayExam extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader stays visible until onPostExecute hides it, whatever the outcome.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Remains null if the call, the response cast or the reply fails.
            String result = null;
            SoapObject soapObject1 = new SoapObject(Webservice.NAMESPACE, Webservice.displaylddTest);
            soapObject1.addProperty("token", Webservice.Token);
            soapObject1.addProperty("user_id", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject1);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The action string is the namespace plus the method name, and Connection: close
                // makes the server drop the connection after it replies. Errors are only logged.
                transportSE.call(Webservice.NAMESPACE + Webservice.displaylddTest, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;
            try {
                // Only a plain string reply is accepted; faults and other reply types are caught
                // and leave the value null.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (soapPrimitive != null) {
                result = soapPrimitive.toString();
            }
            // Resetting and disconnecting release the HTTP connection on every path.
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null result or a reply of "[]" skips parsing, so the previous list stays as it
            // was.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jo = new JSONObject(s);
                    // Only the string "1" counts as success; any other value shows the
                    // not_more_post toast.
                    String success = jo.getString("Success");
                    if (success.equals("1")) {
                        // Clearing first makes a refresh replace the earlier rows instead of
                        // adding to them.
                        if (examBeanList.size() > 0)
                            examBeanList.clear();
                        JSONArray ja = jo.getJSONArray("result");
                        Gson gson = new Gson();
                        ExamAttendBean examBean;
                        examBean = new ExamAttendBean();
                        for (int i = 0; i < ja.length(); i++) {
                            // Each array element becomes one ExamAttendBean through Gson, so five
                            // elements give five rows.
                            examBean = gson.fromJson(ja.get(i).toString(), ExamAttendBean.class);
                            examBeanList.add(examBean);
                        }
                        if (examBeanList.size() > 0) {
                            updateData();
                        } else {
                            // An empty result array hides the list.
                            rvData.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.not_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse error or missing key is only logged and the screen is left
                    // unchanged.
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }
}
