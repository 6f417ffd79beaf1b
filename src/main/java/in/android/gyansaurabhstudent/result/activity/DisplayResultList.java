/*
 * Loads the logged-in student's results from a SOAP service and lists them. onCreate wires the
 * views and starts the displayResult task only when ConnectionDetector reports a connection. The
 * task shows an animated loader, sends the token, student id and institute id from
 * LoginPreference, and returns the raw reply. Back on the main thread, the JSON is parsed into
 * ResultBean objects with Gson and handed to a ResultAdapter, or the no-data label is shown.
 */
package in.android.gyansaurabhstudent.result.activity;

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
import in.android.adapter.ResultAdapter;
import in.android.bean.ResultBean;
import in.android.gyansaurabhstudent.R;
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
 * The student's declared results; a row opens its marksheet (ResultAdapter → ViewResultActivity).
 * Reached from the "Result" tile and, as ResultActivity, from HomeActivity's footer.
 */
public class DisplayResultList extends AppCompatActivity {
    /**
     * Kept as a field so the anonymous listener and the inner task can pass the activity as their
     * context.
     */
    private Activity activity = this;
    private ImageView ivBack, ivLoader;
    private TextView tvTitle, txt_nodata;
    private RecyclerView rvData;
    private ArrayList<ResultBean> resultList;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_result_list);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.result));
        ivLoader = findViewById(R.id.ivLoader);
        txt_nodata = findViewById(R.id.txt_nodata);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        resultList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (detector.isConnectingToInternet()) {
            new displayResult().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes one SOAP round trip off the main thread and returns the response text, or null; failed
     * records any transport or read error, so onPostExecute can tell a failure apart from an empty
     * result.
     */
    private class displayResult extends AsyncTask<String, String, String> {
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress resource in the loader image during the call;
            // onPostExecute hides it before doing anything else.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayResultList);
            request.addProperty("token", Webservice.Token);
            request.addProperty("std_id", loginPreference.getId());
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the .NET-style encoding; the SOAP action used below is the
            // namespace followed by the method name.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayResultList, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                failed = true;
                e.printStackTrace();
            }
            // getResponse still runs after a failed call; any exception here, including a
            // ClassCastException when the body is not a primitive, sets failed and leaves response
            // null.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                failed = true;
                soapFault.printStackTrace();
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            // The transport is reset and its connection closed whatever happened above, together
            // with the Connection: close header, so no socket stays open.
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
            ivLoader.setVisibility(View.GONE);
            // On failure the list and the adapter are left as they were, and only a toast is
            // shown.
            if (failed) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                super.onPostExecute(result);
                return;
            }
            resultList.clear();
            // A null or literal "[]" body skips parsing; otherwise the body must be an object with
            // Success "1" and a result array, e.g. {"Success":"1","result":[{...},{...}]} gives
            // two ResultBean rows.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            resultList.add(gson.fromJson(jsonArray.get(i).toString(), ResultBean.class));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the list keeps whatever rows were added
                    // before the error.
                    e.printStackTrace();
                }
            }
            // An adapter is attached only when rows exist; otherwise the no-data label is shown.
            if (resultList.size() > 0) {
                txt_nodata.setVisibility(View.GONE);
                rvData.setAdapter(new ResultAdapter(activity, resultList));
            } else {
                txt_nodata.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }
    }
}
