/*
 * Lists the MCQ tests on offer to the logged-in student. On create it checks connectivity and
 * starts displayExam. That task sends a SOAP request carrying the token, standard, class, user id,
 * institute id and medium stored in LoginPreference, parses the JSON reply into ExamBean objects
 * and shows them through a new ExamAdapter. While the screen is resumed, a REFRESH_SELECT
 * broadcast with flag true runs the same task again. The result icon opens ExamAttendActivity.
 */
package in.android.gyansaurabhstudent.mcqTest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import in.android.gyansaurabhstudent.mcqTest.Adapter.ExamAdapter;
import in.android.gyansaurabhstudent.mcqTest.bean.ExamBean;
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

public class ExamActivity extends AppCompatActivity {

    private Activity activity = this;
    private LoginPreference loginPreference;
    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvData;
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    /**
     * One list is reused for every load. It is cleared before each refill and handed to each new
     * adapter.
     */
    private List<ExamBean> examBeanList;
    /**
     * Stays null until the first load that returns rows, which is when updateData creates it.
     */
    private ExamAdapter adapter;
    private ConnectionDetector detector;
    private ImageView ivLoader;
    private ImageView ivresult;

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created and registered on every resume. The unregister in onPause
        // keeps each registration paired with exactly one removal.
        registerReceiver();
    }

    public void registerReceiver() {
        intentFilter = new IntentFilter("in.android.gyansaurabhstudent.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("in.android.gyansaurabhstudent.REFRESH_SELECT")) {
                    // Only an explicit true triggers a reload. If the extra is missing it defaults
                    // to false and the broadcast is ignored.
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
        // This has to match the registration in onResume; the receiver is therefore only active
        // while the activity is resumed.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        // initVariables must run first, because initComponents uses the detector and starts the
        // task that reads loginPreference.
        initVariables();
        initComponents();
        setListners();
    }

    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        examBeanList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
    }

    @SuppressLint("SetTextI18n")
    private void initComponents() {
        ivBack = findViewById(R.id.ivBack);
        ivresult = findViewById(R.id.ivresult);
        // Only this screen shows the result icon; its click is wired in setListners.
        ivresult.setVisibility(View.VISIBLE);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.mcq_test));
        rvData = findViewById(R.id.rvData);
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        // At this point adapter is still null, so the list starts empty until updateData sets a
        // real adapter.
        rvData.setAdapter(adapter);
        ivLoader = findViewById(R.id.ivLoader);
        ivLoader = findViewById(R.id.ivLoader);
        // Without a connection only a toast is shown and no request is made, so the list stays
        // empty until a refresh broadcast arrives.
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
        ivresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ExamAttendActivity.class);
                startActivity(intent);
            }
        });
    }

    private void updateData() {
        // Each load builds a fresh adapter over the shared list instead of notifying the old one.
        adapter = new ExamAdapter(activity, examBeanList);
        rvData.setAdapter(adapter);
    }

    private class displayExam extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // The animated progress resource is loaded into the loader view by Glide, and
            // onPostExecute hides it again.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Stays null whenever the call, the cast or the reply fails, and onPostExecute treats
            // null as nothing to show.
            String result = null;
            SoapObject soapObject1 = new SoapObject(Webservice.NAMESPACE, Webservice.displayTest);
            soapObject1.addProperty("token", Webservice.Token);
            soapObject1.addProperty("snd", loginPreference.getStandardId());
            soapObject1.addProperty("_class", loginPreference.getSClass());
            soapObject1.addProperty("user_id", loginPreference.getId());
            soapObject1.addProperty("ins_id", loginPreference.getInstituteID());
            soapObject1.addProperty("med", loginPreference.getMedium());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Setting dotNet tells ksoap2 to format the request the way .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject1);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace joined with the method name. The Connection:
                // close header asks the server to drop the connection after replying. Network and
                // parser errors are only logged, so execution carries on to read the envelope.
                transportSE.call(Webservice.NAMESPACE + Webservice.displayTest, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;
            try {
                // The reply is expected to be a single string value. A fault, a missing reply or
                // any other shape is caught and leaves soapPrimitive null.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (soapPrimitive != null) {
                result = soapPrimitive.toString();
            }
            // The connection is reset and closed after every call, whether or not it succeeded.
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
            // The loader is already hidden, so a null result or a reply of "[]" simply leaves the
            // current list as it was.
            if (s != null && !s.equals("[]")) {
                Log.e("start_test", s);
                try {
                    JSONObject jo = new JSONObject(s);
                    // The reply is expected to look like {"Success":"1","result":[...]}. Any other
                    // Success value shows the no_any_exam toast instead.
                    String success = jo.getString("Success");
                    if (success.equals("1")) {
                        // Clearing the list first makes a refresh replace the earlier rows rather
                        // than append to them.
                        if (examBeanList.size() > 0)
                            examBeanList.clear();
                        JSONArray ja = jo.getJSONArray("result");
                        Gson gson = new Gson();
                        ExamBean examBean;
                        examBean = new ExamBean();
                        for (int i = 0; i < ja.length(); i++) {
                            // Gson maps each array element to its own bean, so a result of three
                            // elements gives three rows.
                            examBean = gson.fromJson(ja.get(i).toString(), ExamBean.class);
                            examBeanList.add(examBean);
                        }
                        // An empty result array hides the list; otherwise the list is shown and
                        // rebound.
                        if (examBeanList.size() > 0) {
                            rvData.setVisibility(View.VISIBLE);
                            updateData();
                        } else {
                            rvData.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.no_any_exam), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is only logged, and whatever the screen
                    // already showed stays in place.
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }
}
