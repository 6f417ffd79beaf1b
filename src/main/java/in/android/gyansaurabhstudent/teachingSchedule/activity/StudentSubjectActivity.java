/*
 * Shows a list fetched from a SOAP web service in a RecyclerView, with a back button and a button
 * that opens UnitProgressActivity. onCreate binds the views and creates the preference,
 * connectivity helper and list, then SetListener wires the buttons and, when a connection exists,
 * starts the displaySubject task. That task sends the stored login values on a background thread
 * and returns the raw reply string, or null on failure. onPostExecute then parses the JSON reply,
 * fills subjlist through Gson and attaches a new teach_subAdapter. The list and views are touched
 * only on the main thread, in onPostExecute.
 */
package in.android.gyansaurabhstudent.teachingSchedule.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.UnitProgressActivity;
import in.android.gyansaurabhstudent.teachingSchedule.adapter.teach_subAdapter;
import in.android.gyansaurabhstudent.teachingSchedule.bean.subBean;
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

public class StudentSubjectActivity extends AppCompatActivity {
    /**
     * Kept as an explicit reference so the anonymous listeners and the inner task can pass the
     * activity as a Context; inside them a plain this would be the listener or the task.
     */
    private StudentSubjectActivity activity = this;
    private static final String TAG = "StudentSubjectActivity";

    private ImageView ivBack;
    private TextView tvTitle;
    private LoginPreference loginPreference;

    private RecyclerView rvsubject;
    private ProgressBar progress;

    private teach_subAdapter adapter;
    /**
     * Created once in initcomponent and cleared before each successful refill, so the adapter
     * receives only the rows from the latest reply.
     */
    private ArrayList<subBean> subjlist;
    private AlertDialog dialog;


    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_subject);
        // Order matters: initToolbar finds ivBack, init finds progress and rvsubject, and
        // initcomponent creates detector, loginPreference and subjlist, all of which SetListener
        // and the task it starts use at once.
        initToolbar();
        init();
        initcomponent();
        SetListener();
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        tvTitle.setText(getString(R.string.teaching_schedule));
    }

    private void init(){
        rvsubject = findViewById(R.id.rvsubject);
        progress = findViewById(R.id.progress);
    }

    private void initcomponent(){
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        subjlist = new ArrayList<>();

    }

    private void SetListener(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ivAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, UnitProgressActivity.class));
            }
        });

        // The load is attempted only from onCreate; without a connection just a message appears
        // and the list stays empty, with no later retry.
        if (detector.isConnectingToInternet()){
            new displaySubject().execute();
        }else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private class displaySubject extends AsyncTask<String,String,String> {
        /**
         * Set on the background thread only when the call throws IOException and read afterwards
         * in onPostExecute; a malformed XML reply is logged but leaves it false.
         */
        private boolean networkError;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request carries the fixed service token and the institute, standard and class
            // values saved at login, and emp_id always goes as the string "0".
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplaySubject);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            request.addProperty("snd", loginPreference.getStandardId());
            request.addProperty("_class", loginPreference.getSClass());
            request.addProperty("emp_id", "0");

            /** Soap Envelope */
            SoapSerializationEnvelope envelope =
                    new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // With dotNet set, ksoap2 encodes the envelope the way .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.Teach_URL);

            try {
                // The SOAP action is the namespace followed by the method name; the Connection:
                // close header asks the server not to keep the socket open, matching the
                // disconnect below.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplaySubject, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                networkError = true;
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive sa = null;
            try {
                // The reply is expected to be one primitive holding a JSON string; a fault, a
                // non-primitive body or a failed call throws here, leaving sa and therefore res
                // null.
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (sa != null)
                res = sa.toString();

            // Reset and disconnect run on every path, including after a failed call, so the
            // connection is released before the result is returned.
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
            progress.setVisibility(View.GONE);
            // A null result (any failure) and the literal "[]" both mean there is nothing to show.
            // A network error or timeout is reported with a message; otherwise none is shown.
            if (networkError) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            if ((result != null) && !result.equals("[]")) {
                try {
                    JSONObject jsnobj = new JSONObject(result);
                    // A reply such as {"Success":"1","result":[{...},{...}]} yields two beans in
                    // subjlist; any other Success value shows the no-more-data message, and a
                    // missing key throws JSONException, which is only logged and leaves the list
                    // as it was.
                    if (jsnobj.getString("Success").equals("1")) {
                        if (subjlist.size() > 0) {
                            subjlist.clear();
                        }

                        Gson gson = new Gson();
                        subBean bean = new subBean();
                        JSONArray jsonArray = jsnobj.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), subBean.class);
                            subjlist.add(bean);
                        }

                        // A fresh layout manager and adapter are set on each successful load; the
                        // adapter also receives the institute, standard and class values from the
                        // stored login.
                        rvsubject.setLayoutManager(new LinearLayoutManager(activity));
                        adapter = new teach_subAdapter(activity, subjlist, dialog, loginPreference.getInstituteID(),
                                loginPreference.getStandardId(), loginPreference.getSClass());
                        rvsubject.setAdapter(adapter);

                    } else {
                        Toast.makeText(activity, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

}
