/*
 * Fetches every quote from the SOAP web service and shows them in a vertical RecyclerView.
 * onCreate binds the views, creates the connection checker and the list, then starts a
 * displayQuotes task; onResume starts another each time the screen comes to the foreground. The
 * task sends only the service token, parses the JSON reply into QuotesBean objects on the UI
 * thread, and rebuilds the adapter over the shared list.
 */
package in.android.gyansaurabhstudent.guestuser;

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

public class GuestQuotesActivity extends AppCompatActivity {

    private static final String TAG = GuestQuotesActivity.class.getSimpleName();

    /**
     * Initialised with this at construction, so it is already set when the tasks and listeners use
     * it.
     */
    private Activity activity = this;

    //***********PreInit******//

    private QuotesAdapter quotesAdapter;
    private ConnectionDetector detector;
    private List<QuotesBean> quotesAdapterList;
    private RecyclerView rvTasks;
    private ImageView ivLoader, ivBack;

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        Log.d(TAG, "onCreate");

        // initVariables must run before the fetch below, because the check reads detector and the
        // task fills quotesAdapterList.
        initComponents();

        initVariables();

        setListeners();

        // On first start onResume follows onCreate, so both this request and the one in onResume
        // are started.
        if(detector.isConnectingToInternet()){
            new displayQuotes().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        quotesAdapterList = new ArrayList<>();
    }

    private void initComponents() {

        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        rvTasks = findViewById(R.id.rvTasks);
        rvTasks.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar(){
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);

        tvTitle.setText(getString(R.string.quotes));
    }

    private void setListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon acts like the system back key and leaves the screen.
                onBackPressed();
            }
        });
    }

    /**
     * Binds a new QuotesAdapter over quotesAdapterList; it is called after each reply that parses.
     */
    private void setUsefulLinks() {
        quotesAdapter = new QuotesAdapter(activity, quotesAdapterList);
        rvTasks.setAdapter(quotesAdapter);
    }

    /**
     * Refetches each time the activity returns to the foreground, so the list shows the server's
     * current quotes on every return.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(detector.isConnectingToInternet()){
            new displayQuotes().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    //-----------Display Quotes----------//
    private class displayQuotes extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the token is sent, so the reply does not depend on any user id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayAllQuotes);

            request.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header, with the reset and disconnect below, releases the
                // socket after each call; call errors are printed and leave the result null.
                ht.call(Webservice.NAMESPACE + Webservice.displayAllQuotes, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String responsedata = null;
            if (response != null) {
                responsedata = response.toString();
            }
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responsedata;
        }

        @Override
        protected void onPostExecute(String response) {

            ivLoader.setVisibility(View.GONE);
            // A null result, meaning the call or the cast failed, shows the connection toast; the
            // literal "[]" changes nothing.
            if (response != null) {
                if (!response.equals("[]")) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Any Success other than "1" empties the list, so the rebind below shows
                        // no quotes; a missing Success key throws and skips the rebind.
                        if (jsonObject.getString("Success").equals("1")) {

                            quotesAdapterList.clear();
                            JSONArray array = jsonObject.getJSONArray("result");

                            Gson gson = new Gson();

                            QuotesBean quotesBean = new QuotesBean();
                            // Each element is mapped by Gson onto QuotesBean in server order; for
                            // example, three objects in result give three rows.
                            for (int i = 0; i < array.length(); i++) {

                                quotesBean = gson.fromJson(array.get(i).toString(), QuotesBean.class);

                                quotesAdapterList.add(quotesBean);
                            }
                        } else {
                            quotesAdapterList.clear();
                        }
                        setUsefulLinks();
                    } catch (final JSONException e) {
                        e.printStackTrace();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);

        }
    }
}
