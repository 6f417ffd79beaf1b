/*
 * Shows a list of quotes fetched from a SOAP web service. onCreate finds the views and builds the
 * connectivity helper. Then onCreate and onResume each start a displayQuotes task if the
 * connectivity check passes, or else show a toast. The task shows a loader and calls the
 * displayAllQuotes operation with the token off the UI thread, returning the reply text or null.
 * Back on the UI thread it parses the JSON, refills the shared quotesAdapterList and attaches a
 * new QuotesAdapter over it.
 */
package in.android.gyansaurabhstudent.quotes;

import android.annotation.SuppressLint;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.QuotesAdapter;
import in.android.bean.QuotesBean;
import in.android.gyansaurabhstudent.R;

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

public class QuotesActivity extends AppCompatActivity {
    private static final String TAG = QuotesActivity.class.getSimpleName();

    private Activity activity = QuotesActivity.this;
    private ImageView ivBack,ivLoader;
    private TextView tvTitle;

    private RecyclerView rvTasks;
    private QuotesAdapter quotesAdapter;

    /**
     * Shared with every QuotesAdapter built in setUsefulLinks and refilled in place by each task,
     * so it must be created in initVariables before any fetch starts.
     */
    private List<QuotesBean> quotesAdapterList;
    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        Log.d(TAG, "onCreate");
        // initComponents comes first so rvTasks and ivLoader exist before a task touches them, and
        // initVariables must run before the detector check below.
        initComponents();
        initVariables();
        setListeners();
        if (detector.isConnectingToInternet()) {
            new displayQuotes().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initVariables() {
        detector=new ConnectionDetector(activity);
        quotesAdapterList = new ArrayList<>();
    }

    private void initComponents() {
        initToolbar();
        ivLoader= findViewById(R.id.ivLoader);
        rvTasks = findViewById(R.id.rvTasks);
        rvTasks.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }
    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.quotes);
    }
    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Builds a fresh adapter over the shared list and swaps it in rather than notifying the old
     * one; only a parsed reply reaches this.
     */
    private void setUsefulLinks() {
        quotesAdapter = new QuotesAdapter(activity, quotesAdapterList);
        rvTasks.setAdapter(quotesAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a first start with a connection runs two
        // tasks. Each clears and refills the same list, and whichever finishes last sets the
        // adapter shown.
        if (detector.isConnectingToInternet()) {
            new displayQuotes().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }



    private class displayQuotes extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayAllQuotes);
            request.addProperty("token", Webservice.Token);
            SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            sse.dotNet = true;
            sse.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace joined with the operation name. A failed call
                // is only logged, and the steps below still run.
                ht.call(Webservice.NAMESPACE + Webservice.displayAllQuotes, sse,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                // A fault, or a reply that is not a single primitive value, is caught here and
                // leaves resultString null, so onPostExecute shows the connection toast.
                resultString = (SoapPrimitive) sse.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = resultString == null ? null : resultString.toString();
            // The transport is reset and its connection closed whether or not the call succeeded;
            // a failure to close is only logged.
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);

            // A bare "[]" leaves the current list on screen and shows no message. A null
            // response leaves the list and shows a toast.
            if ((s != null) && !(s.equals("[]"))) {
                try {
                    // Text that is not a JSON object, or one without Success, throws JSONException
                    // here or at the Success lookup, before the list is cleared, and the catch
                    // below skips setUsefulLinks.
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("Success").equals("1")) {    // means data is there
                        quotesAdapterList.clear();
                        JSONArray r = jsonObject.getJSONArray("result");
                        Gson gson1 = new Gson();
                        QuotesBean bean = new QuotesBean();
                        // Each element is turned back into text and mapped by Gson onto
                        // QuotesBean, so a result of two objects gives two rows in the order
                        // received.
                        for (int i = 0; i < r.length(); i++) {
                            bean = gson1.fromJson(r.get(i).toString(), QuotesBean.class);
                            quotesAdapterList.add(bean);
                        }
                    } else {
                        // Any other Success value, such as "0", empties the list, and
                        // setUsefulLinks then shows no rows.
                        quotesAdapterList.clear();

                    }
                    setUsefulLinks();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }


}
