/*
 * Shows the bus routes as a vertical list. onCreate finds the views and creates the list and the
 * connection checker. Only when a connection is reported does it start displayBusRouteList. That
 * task shows an animated loader and calls the displayBusList SOAP operation with the token on a
 * background thread. It then hands the raw reply string back to the UI thread, where onPostExecute
 * parses it as JSON, turns each element of "result" into a BusRouteListBean with Gson and only
 * then attaches a new adapter to the RecyclerView.
 */
package in.android.gyansaurabhstudent;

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
import in.android.adapter.BusRouteListAdapter;
import in.android.bean.BusRouteListBean;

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

public class BusRouteListActivity extends AppCompatActivity {
    private static final String TAG = BusRouteListActivity.class.getSimpleName();
    /**
     * Used as the Context for toasts, Glide, the layout manager and the adapter.
     */
    private Activity activity = BusRouteListActivity.this;
    private ImageView ivLoader;
    private ConnectionDetector detector;
    private RecyclerView rvBusRouteList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Shared between the task that fills it and the adapter that displays it; it is created once
     * in initVariables, so the adapter and the task always see the same list object.
     */
    private List<BusRouteListBean> busList;
    private BusRouteListAdapter busRouteListAdapter;
    private ImageView ivBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_route_list);
        Log.d(TAG, "onCreate");

        // Order matters: setListners uses ivBack, which initToolbar (called from initComponents)
        // looks up, and the connection check below needs detector from initVariables.
        initComponents();
        initVariables();
        setListners();

        // FUNCTION FOR CHECK INTERNET //
        if (detector.isConnectingToInternet()) {
            // The request runs once for each creation of the activity; nothing here starts it
            // again.
            new displayBusRouteList().execute();
        } else {
            // Without a connection no request is made, so the loader never appears and the list
            // stays without an adapter.
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    // ASSIGN ALL THE ID's HERE... //
    private void initComponents() {
        ivLoader = findViewById(R.id.ivLoader);
        rvBusRouteList = findViewById(R.id.rvBusRouteList);
        // Vertical and not reversed, so routes appear top to bottom in the order the server sends
        // them.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvBusRouteList.setLayoutManager(linearLayoutManager);
        initToolbar();
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.bus_route_list));
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow behaves exactly like the system back button.
                onBackPressed();
            }
        });
    }

    // INITIALISE ALL THE LOCAL VARIABLES HERE... //
    private void initVariables() {
        busList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
    }

    // CALL BUS ROUTE LIST ADAPTER HERE... //
    private void setBusRouteInfo() {
        // A fresh adapter is built over the shared busList each time. It is only called after a
        // successful parse, so the RecyclerView has no adapter until then.
        busRouteListAdapter = new BusRouteListAdapter(activity, busList);
        rvBusRouteList.setAdapter(busRouteListAdapter);
    }

    // ASYNCTASK FOR Display Bus List
    private class displayBusRouteList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader is made visible before the network call; onPostExecute hides it first,
            // whatever the outcome.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            // The request names the displayBusList operation and carries a single "token"
            // property.
            SoapObject rt = new SoapObject(Webservice.NAMESPACE, Webservice.displayBusList);
            rt.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the body the way .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(rt);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAP action is namespace plus method name, and the Connection: close header
                // asks the server to drop the connection after replying. Failures are only
                // printed, so execution falls through to getResponse.
                transport.call(Webservice.NAMESPACE + Webservice.displayBusList, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The reply is expected to be a single string value holding JSON text. Any
                // failure, including a cast error, is caught and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault sf) {
                sf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null return tells onPostExecute that nothing usable arrived.
            String str = null;
            if (null != response)
                str = response.toString();

            // The connection is released whether or not the call succeeded.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (null != result) {
                // A bare "[]" reply counts as no data, so nothing changes and no message is shown.
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // "Success" is compared as the string "1". A missing key makes getString
                        // throw JSONException, which is caught below.
                        String responseSuccess = jsonObject.getString("Success");

                        if (responseSuccess.equals("1")) {
                            // Clearing first keeps entries from an earlier parse from being
                            // duplicated in the shared list.
                            if (busList.size() > 0) {
                                busList.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();

                            // This initial bean is replaced on the first iteration; with a
                            // zero-length array, the adapter is still set over an empty list.
                            BusRouteListBean busRouteListBean = new BusRouteListBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is turned back into JSON text and mapped onto
                                // BusRouteListBean fields by name.
                                busRouteListBean = gson.fromJson(jsonArray.get(i).toString(), BusRouteListBean.class);
                                busList.add(busRouteListBean);
                            }
                            setBusRouteInfo();
                        } else {
                            // Any Success value other than "1" only shows this toast; the list and
                            // adapter are left as they were.
                            Toast.makeText(activity, getString(R.string.bus_route_list_not_available), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged, so the user sees an empty screen with the
                        // loader already hidden.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }
}
