/*
 * Loads the signed-in student's fee instalments from the SOAP service and shows them in a vertical
 * list. onCreate binds the views, creates the connection checker and login preferences, and then
 * setData sets the title and starts the request if a connection is reported. The background task
 * returns the raw JSON string. onPostExecute checks that string, parses it whole with Gson into
 * one FeesListBean, and SetRVData hands that bean to the adapter.
 */
package in.android.gyansaurabhstudent.fees.activity;

import android.app.Activity;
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

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.fees.adapter.FeesListAdapter;
import in.android.gyansaurabhstudent.fees.bean.FeesListBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.Collections;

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

public class FeesListActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack, ivSearch;
    RecyclerView rvFeeList;
    private Activity activity = this;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    private String TAG = "FeesListActivity";
    private FeesListAdapter adapter;
    /**
     * Holds the latest parsed response; it is written in onPostExecute and read by SetRVData, both
     * on the main thread.
     */
    private FeesListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_fees_list);

        // This order matters: setData uses the views bound in initView and the connection checker
        // made in initVariable, and the task it starts reads loginPreference.
        initView();
        initVariable();
        setData();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tvTitle);
        ivSearch = findViewById(R.id.ivSearch);
        rvFeeList = findViewById(R.id.rv_fee_list);
    }

    private void initVariable() {
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
    }

    private void setData() {
        tvTitle.setText(R.string.fees_transactions);
        ivSearch.setVisibility(View.GONE);

        rvFeeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        if (connectionDetector.isConnectingToInternet()) {
            new GetFeesDetial().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The first call creates the adapter and attaches it. Later calls swap the adapter's bean in
     * place and redraw every row, so the RecyclerView keeps one adapter for the whole screen.
     */
    public void SetRVData() {
        if (adapter == null) {
            adapter = new FeesListAdapter(this, bean);
            rvFeeList.setAdapter(adapter);
        } else {
            adapter.bean = bean;
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    private class GetFeesDetial extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DIS_STUDENT_FEE_INSTALMENT);

            request.addProperty("token", Webservice.Token);
            // The student id comes from the stored login preferences, not from the intent.
            request.addProperty("std_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            //Needed to make the envelope Dot Net compatible
            envelope.dotNet = true;
            //Sets the SOAP request using the SOAP envelope
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {

                // Transport errors are only printed; reading the response then fails and the task
                // returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DIS_STUDENT_FEE_INSTALMENT, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // A response that is not a primitive raises an exception caught below, which
                // leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String jsonstr = null;
            if (response != null) {
                jsonstr = response.toString();
            }
            // The transport is reset and its connection dropped whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return jsonstr;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, "onPostExecute: " + result);

            if (result != null) {
                // "[]" is treated as no data, and nothing is shown, not even a toast.
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // Throws when the response has no "Success" key
                        jsonObject.getString("Success");
                        // The value of Success is not compared, and the whole response is mapped
                        // onto FeesListBean. Keys with no matching field are ignored, and fields
                        // with no matching key keep their defaults.
                        bean = new Gson().fromJson(result,FeesListBean.class);
                        SetRVData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "Unable to load fees", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "Unable to load fees", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A null result covers both a failed connection and an unreadable response, and
                // both are reported as a connection problem.
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
