/*
 * Fetches the logged-in student's notifications from a SOAP web service and shows them in a
 * RecyclerView. onCreate binds the views first, then initVariables builds the list, connection
 * checker and login preference and at once starts the load, so the views must exist before
 * displapyResult runs. The background task sends the stored standard, stream, class and user id,
 * and returns the raw response text or null on any failure. onPostExecute reads a JSON object with
 * a "Success" flag and a "result" array, turns each entry into a NotificationBean with Gson and
 * attaches a new adapter. The toolbar back and add icons are hidden, though both still get click
 * listeners.
 */
package in.android.gyansaurabhstudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayNotificationAdapter;
import in.android.bean.NotificationBean;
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

public class DisplayNotificationActivity extends AppCompatActivity {
    private static final String TAG = "DisplayNotificationActivity";
    /**
     * Used as the Context for toasts, Glide, layout managers and the adapter.
     */
    private Activity activity = DisplayNotificationActivity.this;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * Shared by the task and the adapter; each successful load clears and refills it.
     */
    private ArrayList<NotificationBean> notificationlist;
    private DisplayNotificationAdapter displayNotificationAdapter;
    private RecyclerView rvData;
    private ImageView ivBack, ivAdd, ivLoader;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_notification);
        // Order matters: initVariables starts the network load, whose onPreExecute uses ivLoader,
        // and setListners needs ivBack and ivAdd, so initComponents must run first.
        this.initComponents();
        this.initVariables();
        this.setListners();
    }

    private void initVariables() {
        notificationlist = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        displapyResult();
    }

    private void initComponents() {
        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvData.setItemAnimator(new DefaultItemAnimator());

    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        // Both icons are GONE, so their listeners cannot be tapped while they stay hidden.
        ivAdd.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.notification));
        // setPadding takes pixels; the 15 px left inset stands in for the space the hidden back
        // icon would take.
        tvTitle.setPadding(15,0,0,0);

    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens AddLeaveActivity in "add" mode with request code 1.
                Intent intent=new Intent(activity,AddLeaveActivity.class);
                intent.putExtra("action", "add");
                startActivityForResult(intent,1);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void displapyResult() {
        // When offline, only a toast is shown: the loader never appears and nothing retries the
        // load.
        if (detector.isConnectingToInternet()) {
            new DisplayNotificationActivity.displayNotification().execute();

        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs off it, so the
     * SOAP call never blocks the screen.
     */
    private class displayNotification extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayNotification);
            request.addProperty("token", Webservice.Token);
            request.addProperty("snd", loginPreference.getStandardId());
            request.addProperty("streem", loginPreference.getStreamId());
            request.addProperty("_class", loginPreference.getSClass());
            request.addProperty("user_id", loginPreference.getId());

            String response = null;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // Makes ksoap2 format the envelope the way .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is namespace plus method name, and "Connection: close" asks the
                // server to close the socket after replying. Call failures are only printed, and
                // the response read below then fails too, leaving response null.
                httpTransport.call(Webservice.NAMESPACE + Webservice.DisplayNotification, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive primitive = null;
            try {
                // A reply that is not a SoapPrimitive raises ClassCastException, caught by the
                // generic catch, so response stays null.
                primitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (primitive != null) {
                response = primitive.toString();
                Log.d(TAG, "res=" + response);
            }
            // Runs after success and after failure alike, so the connection is released whatever
            // happened.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            Log.e("Notification--", String.valueOf(response));
            // A null or "[]" reply only hides the loader, with no toast. A reply such as
            // {"Success":"1","result":[{..},{..}]} produces two beans.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "Success" is missing; it is caught
                    // below. The flag is compared as the string "1".
                    String str = jsonObject.getString("Success");
                    if (str.equals("1")) {
                        // Clearing first stops a repeated load from adding the same notifications
                        // twice.
                        if (notificationlist.size() > 0) {
                            notificationlist.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        NotificationBean notificationBean;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            notificationBean = gson.fromJson(jsonArray.get(i).toString(), NotificationBean.class);
                            notificationlist.add(notificationBean);
                        }
                        // Replaces the layout manager set in initComponents, and each load builds
                        // a new adapter instead of updating the old one.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                        rvData.setLayoutManager(linearLayoutManager);
                        displayNotificationAdapter=new DisplayNotificationAdapter(activity,notificationlist);
                        rvData.setAdapter(displayNotificationAdapter);

                    } else {
                        Toast.makeText(activity, getString(R.string.result_not_available), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }

}
