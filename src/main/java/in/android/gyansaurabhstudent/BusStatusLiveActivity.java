/*
 * Tracks one bus live on a map. onCreate reads the driver name, phone number, bus id and route id
 * from the intent extras. It then requests the map asynchronously and schedules a timer that,
 * after 1 s and then every 5 s, posts a connection check and a new displayBusLiveStatus task to
 * the main thread. Each task sends the token and the bus and route ids to the displayBusLiveStatus
 * SOAP operation. On success, the first result's lat and long are appended to points, the path is
 * redrawn, a marker is placed, the camera moves and the reverse-geocoded address is shown. mMap is
 * set only by onMapReady, so the drawing steps rely on the map having arrived before a successful
 * reply.
 */
package in.android.gyansaurabhstudent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class BusStatusLiveActivity extends AppCompatActivity implements OnMapReadyCallback {
    private static final String TAG = BusStatusLiveActivity.class.getSimpleName();
    private Activity activity = BusStatusLiveActivity.this;
    private TextView tvDriverName, tvDriverMno, tvRouteName, tvAddress, tvTitle;
    private ImageView imgCall, ivBack;
    /**
     * Holds the polyline from the latest redrawLine call; each redraw replaces it.
     */
    Polyline line;
    /**
     * Defaults to empty so the request still carries a value when no extras are passed; both ids
     * are overwritten from the intent extras.
     */
    String strRouteID = "";
    String strBusID = "";
    private ConnectionDetector detector;
    boolean isMarkerRotating;

    /**
     * Created on the main thread when the activity is constructed, so runnables posted to it run
     * on the UI thread, where AsyncTask must be executed.
     */
    final Handler handler = new Handler();
    /**
     * A Timer runs its tasks on its own background thread, which is why each tick is forwarded to
     * handler.
     */
    Timer t = new Timer();

    /**
     * Incremented once per timer tick.
     */
    private int nCounter = 0;
    TimerTask mTimerTask;

    /**
     * Accumulates every reported position for the life of the activity, and redrawLine draws all
     * of them. For example, after three successful polls it holds three points, which draw as a
     * two-segment line.
     */
    private ArrayList<LatLng> points;

    private GoogleMap mMap;
    /**
     * Used by the call button; if no extras were given it stays empty and the dialer opens with
     * "tel:" and no number.
     */
    String strDriverMno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_status_live);
        Log.d(TAG, "onCreate");

        initComponents();
        initVariables();
        setListners();

        // When extras are null, the ids stay empty and the name and number views keep their layout
        // text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String strDriverName = extras.getString("val_driver_name");
            strDriverMno = extras.getString("val_driver_m_no");
            strBusID = extras.getString("val_bus_id");
            strRouteID = extras.getString("val_route_id");

            Log.d(TAG, "BUS_ID===" + strBusID);
            Log.d(TAG, "ROUTE_ID===" + strRouteID);

            tvDriverName.setText(strDriverName);
            tvDriverMno.setText(strDriverMno);

        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync delivers the map later through onMapReady on the main thread.
        if (mapFragment != null)
            mapFragment.getMapAsync(this);

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        nCounter++;
                        Log.d("TIMER", "TimerTask run");

                        if (detector.isConnectingToInternet()) {
                            // A new task object is created on every tick because an AsyncTask
                            // instance can be executed only once.
                            new displayBusLiveStatus().execute();
                        } else {
                            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };

        // The first run comes after 1000 ms and later runs follow with a 5000 ms delay
        // (fixed-delay scheduling), so roughly at 1 s, 6 s, 11 s and so on.
        t.schedule(mTimerTask, 1000, 5000);
        isMarkerRotating = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "The onPause() event");

        if (mTimerTask != null) {
            Log.d("TIMER", "timer canceled");
            // Cancelling the TimerTask stops further ticks, and a cancelled TimerTask cannot be
            // scheduled again, so nothing here resumes polling. The Timer thread itself lives
            // until onDestroy.
            mTimerTask.cancel();
        }
        // Going to the background also closes the screen through onBackPressed.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer ends its background thread along with any remaining tasks.
        t.cancel();
        super.onDestroy();
    }

    private void initComponents() {
        tvDriverName = findViewById(R.id.tvDriverName);
        tvDriverMno = findViewById(R.id.tvDriverMno);
        tvRouteName = findViewById(R.id.tvRouteName);
        tvAddress = findViewById(R.id.tvAddress);
        imgCall = findViewById(R.id.imgCall);
        // initToolbar must run here, because setListners later uses the ivBack it finds.
        initToolbar();
    }

    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.live_bus_status));
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed already cancels the task; cancelling an already cancelled
                // TimerTask just returns false.
                onBackPressed();
                if (mTimerTask != null)
                    mTimerTask.cancel();
            }
        });

        imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + strDriverMno));
                startActivity(callIntent);
            }
        });
    }

    // INITIALISE ALL THE LOCAL VARIABLES HERE... //
    private void initVariables() {
        detector = new ConnectionDetector(activity);
        points = new ArrayList<LatLng>();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Until this runs mMap is null.
        mMap = googleMap;
    }

    public void getAddress(double lat, double lng) {
        // Called from onPostExecute, so the geocoder lookup runs on the main thread.
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        try {
            // Asks for at most one match.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (null != addresses && addresses.size() > 0) {
                Address address = addresses.get(0);
                String text = address.getAddressLine(0);
                StringTokenizer tokens = new StringTokenizer(text, ",");
                // Show at most the first four comma-separated parts of the address
                StringBuilder addressText = new StringBuilder();
                // For example, "A, B, C, D, E" becomes "A, B, C, D"; tokens keep their leading
                // spaces, so the separators look as they did in the original line.
                for (int i = 0; i < 4 && tokens.hasMoreTokens(); i++) {
                    if (i > 0)
                        addressText.append(",");
                    addressText.append(tokens.nextToken());
                }
                // When no match is found, the address view keeps its previous text.
                tvAddress.setText(addressText.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception message is shown to the user as well as logged.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity, and the timer task is then cancelled so no
        // further polls start.
        super.onBackPressed();
        if (mTimerTask != null) {
            Log.d("TIMER", "timer canceled");
            mTimerTask.cancel();
        }
    }

    private void redrawLine() {
        // Clearing removes every earlier marker and polyline, so after each poll only the newest
        // marker and one full path remain.
        mMap.clear();
        // A 5-pixel blue line drawn along geodesic (great-circle) segments through every stored
        // point, in order.
        PolylineOptions options = new PolylineOptions().width(5).color(Color.BLUE).geodesic(true);
        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            options.add(point);
        }
        line = mMap.addPolyline(options);
    }

    // ASYNCTASK FOR displayBusLiveStatus...
    private class displayBusLiveStatus extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject rt = new SoapObject(Webservice.NAMESPACE, Webservice.displayBusLiveStatus);
            rt.addProperty("token", Webservice.Token);
            // The bus id goes as a plain property, while the route id is added below as "root_id"
            // through a PropertyInfo with an explicit String type.
            rt.addProperty("bus_id", strBusID);

            PropertyInfo rootDetailInfo = new PropertyInfo();
            rootDetailInfo.setName("root_id");
            rootDetailInfo.setValue(strRouteID);
            rootDetailInfo.setType(String.class);
            rt.addProperty(rootDetailInfo);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(rt);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);

            try {
                // Same call pattern as the route list: namespace plus method as the SOAP action,
                // Connection: close, and failures only printed.
                transport.call(Webservice.NAMESPACE + Webservice.displayBusLiveStatus, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A failed or non-string reply leaves response null, which is returned as null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault sf) {
                sf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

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
            String latitude = "";
            String longitude = "";
            if (null != result) {
                // A bare "[]" reply changes nothing on the map or screen.
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String responseSuccess = jsonObject.getString("Success");
                        if (responseSuccess.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            // Only the first entry is used; an empty "result" array throws
                            // JSONException, which is caught below.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                            latitude = jsonObject1.getString("lat");
                            // The longitude is read from the key "long".
                            longitude = jsonObject1.getString("long");

                            Log.d(TAG, "STRING_lat===" + latitude);
                            Log.d(TAG, "STRING_lng===" + longitude);

                            // Parsing happens before any map change, so a non-numeric value throws
                            // and leaves the map, points and address as they were.
                            double dLat = Double.parseDouble(latitude);
                            double dLng = Double.parseDouble(longitude);

                            Log.d(TAG, "Double_lat===" + dLat);
                            Log.d(TAG, "Double_lng===" + dLng);
                            LatLng latLng = new LatLng(dLat, dLng);
                            getAddress(dLat, dLng);
                            // The point is stored before redrawing, and the marker is added after
                            // redrawLine because redrawLine clears the map; in the reverse order,
                            // the marker would be wiped.
                            points.add(latLng);
                            redrawLine();

                            MarkerOptions options = new MarkerOptions().position(new LatLng(dLat, dLng));

                            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation_64));
                            mMap.addMarker(options);
                            // Jumps without animation to zoom 15 on the newest position at every
                            // successful poll.
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                        } else {
                            // When Success is not "1", the camera animates to a fixed point at
                            // zoom 10 and a toast reports that no location is available.
                            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(22.29691, 70.79836), 10);
                            mMap.animateCamera(center);
                            Toast.makeText(activity, getString(R.string.bus_location_not_available), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Errors are only logged; the map keeps its last state until the next
                        // tick.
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
