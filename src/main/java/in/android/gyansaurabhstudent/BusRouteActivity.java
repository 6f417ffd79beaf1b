/*
 * Shows one bus route: the route, bus and driver details come from the launching intent's extras
 * and appear at once, while the route's stops are fetched from the SOAP service in a background
 * task and listed in a RecyclerView. The extras are read into fields first because both the view
 * setup and the click listeners use them later. The call icon opens the dialer with the driver's
 * number, and the live-status text passes the driver, bus and route ids on in a new bundle. The
 * stops are requested once, in onCreate, and only when a connection is reported.
 */
package in.android.gyansaurabhstudent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import in.android.adapter.BusRouteAdapter;
import in.android.bean.BusRouteBean;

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

/**
 * Stops of one bus route; the live button hands the route on to BusStatusLiveActivity under the
 * bundle keys it reads.
 */
public class BusRouteActivity extends AppCompatActivity {
    /**
     * Context shared by the toasts, Glide, the adapter and the intents, including those built
     * inside the anonymous listeners and the inner task.
     */
    private Activity activity = BusRouteActivity.this;
    private ImageView ivBack, ivLoader, imgCall;
    private TextView tvTitle, tvRouteName, tvBusNo, tvDriverName, tvDriverMno, tvLiveStatus;
    private RecyclerView rvBusRoute;
    private List<BusRouteBean> stopList;
    private ConnectionDetector detector;
    private String routeId, busId, routeName, busNo, driverName, driverMno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_route_stops);

        // The extras must be read before initComponents, which puts routeName, busNo and the
        // driver fields into the text views; a missing extra is null and its view shows no text.
        routeId = getIntent().getStringExtra("route_id");
        busId = getIntent().getStringExtra("bus_id");
        routeName = getIntent().getStringExtra("route_name");
        busNo = getIntent().getStringExtra("bus_no");
        driverName = getIntent().getStringExtra("driver_name");
        driverMno = getIntent().getStringExtra("driver_mobile_no");

        initComponents();
        setListners();

        detector = new ConnectionDetector(activity);
        stopList = new ArrayList<>();
        // Without a connection only a toast is shown and the list stays empty; nothing retries the
        // load later.
        if (detector.isConnectingToInternet()) {
            new displayBusInfo().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(routeName);
        ivLoader = findViewById(R.id.ivLoader);
        imgCall = findViewById(R.id.imgCall);
        tvRouteName = findViewById(R.id.tvRouteName);
        tvBusNo = findViewById(R.id.tvBusNo);
        tvDriverName = findViewById(R.id.tvDriverName);
        tvDriverMno = findViewById(R.id.tvDriverMno);
        tvLiveStatus = findViewById(R.id.tvLiveStatus);
        rvBusRoute = findViewById(R.id.rvBusRoute);
        rvBusRoute.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        tvRouteName.setText(routeName);
        tvBusNo.setText(busNo);
        tvDriverName.setText(driverName);
        tvDriverMno.setText(driverMno);
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + driverMno));
                startActivity(callIntent);
            }
        });
        tvLiveStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("val_driver_name", driverName);
                bundle.putString("val_driver_m_no", driverMno);
                bundle.putString("val_bus_id", busId);
                bundle.putString("val_route_id", routeId);
                Intent intent = new Intent(activity, BusStatusLiveActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the stops for routeId and busId; its result is null when the call or the response
     * read failed, which onPostExecute reports as a connection problem.
     */
    private class displayBusInfo extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress resource in the loader image until onPostExecute hides
            // it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            // The service takes the route id under the property name "root_id", next to the token
            // and the bus id.
            SoapObject rt = new SoapObject(Webservice.NAMESPACE, Webservice.displayBusInfo);
            rt.addProperty("token", Webservice.Token);
            rt.addProperty("root_id", routeId);
            rt.addProperty("bus_id", busId);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 write the envelope in the form .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(rt);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed by the method name, and the
                // Connection: close header asks the server not to keep the socket open; failures
                // are only logged and leave the envelope without a response.
                transport.call(Webservice.NAMESPACE + Webservice.displayBusInfo, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The answer is expected as a single primitive holding a JSON string; a fault or
                // another body type is logged and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault sf) {
                sf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String str = null;
            if (null != response)
                str = response.toString();
            // The transport is reset and its connection closed whether or not the call worked, so
            // no connection outlives the task.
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
            // A literal "[]" answer is neither listed nor reported: the loader is hidden and the
            // list stays as it was; only a null result gets the connection toast.
            if (null != result && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The body is an object with "Success" and a "result" array; any Success other
                    // than "1" shows the data-not-available toast, and a missing key or malformed
                    // JSON is only logged.
                    if (jsonObject.getString("Success").equals("1")) {
                        // Cleared first so the list holds only this answer's stops.
                        stopList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into text and mapped onto
                            // BusRouteBean by Gson through its field names.
                            stopList.add(gson.fromJson(jsonArray.get(i).toString(), BusRouteBean.class));
                        }
                        rvBusRoute.setAdapter(new BusRouteAdapter(activity, stopList));
                    } else {
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (null == result) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
