/*
 * Runs the OTP screen that leads a student into the app. onCreate registers with OneSignal, whose
 * callback later stores the device id in token, binds the views, reads the mobile number from the
 * launching intent and fills the six digit boxes with random digits. Pressing login does one of
 * two things. If the local database holds more than one user, it switches to a two-column grid of
 * those users. Otherwise, once every box has a digit, it starts EmployeeLogin, which calls the
 * SOAP login service off the main thread and on success saves the returned profile to
 * LoginPreference and opens HomeActivity.
 */
package in.android.gyansaurabhstudent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.onesignal.OneSignal;

import in.android.action.Webservice;
import in.android.adapter.UserTransferSelectionAdapter;
import in.android.bean.UserBean;
import in.android.database.DataHelper;
import in.android.onesignal.MyNotificationOpenedHandler;
import in.android.onesignal.MyNotificationReceivedHandler;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Random;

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
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class OtpActivity extends AppCompatActivity {
    /**
     * Kept as the context for Toasts, Glide and helpers, so it is reachable inside the anonymous
     * listener and the inner AsyncTask.
     */
    private Activity activity = this;
    private EditText txt_otp1, txt_otp2, txt_otp3, txt_otp4, txt_otp5, txt_otp6;
    private Button btn_login;
    private ImageView ivLoader;
    private LoginPreference loginPreference;
    private LinearLayout lnrOTP, lnrSelectUser;
    private RecyclerView rvData;

    private String mobile;
    private DataHelper dataHelper;
    /**
     * OneSignal user id, filled in asynchronously by the idsAvailable callback. It is sent as
     * device_id and handed to the user-selection adapter, so it is null until that callback has
     * run.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        tokenGenerate();
        // init must run before SetListener and Randomotp, which use the views it binds.
        // initcomponet must run before any click, because the click handler uses dataHelper and
        // mobile.
        init();
        initcomponet();
        SetListener();

        Randomotp();
    }


    private void init() {
        txt_otp1 = findViewById(R.id.txt_otp1);
        txt_otp2 = findViewById(R.id.txt_otp2);
        txt_otp3 = findViewById(R.id.txt_otp3);
        txt_otp4 = findViewById(R.id.txt_otp4);
        txt_otp5 = findViewById(R.id.txt_otp5);
        txt_otp6 = findViewById(R.id.txt_otp6);
        btn_login = findViewById(R.id.btn_login);
        ivLoader = findViewById(R.id.ivLoader);

        lnrOTP = findViewById(R.id.lnrOTP);
        lnrSelectUser = findViewById(R.id.lnrSelectUser);
        rvData = findViewById(R.id.rvData);
    }

    private void initcomponet() {
        loginPreference = new LoginPreference(activity);
        // Read from the intent extra mobileno, null if that extra is absent, and sent unchanged as
        // mobile_no.
        mobile = getIntent().getStringExtra("mobileno");
        dataHelper = new DataHelper(activity);
    }


    private void SetListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp1 = txt_otp1.getText().toString().trim();
                String otp2 = txt_otp2.getText().toString().trim();
                String otp3 = txt_otp3.getText().toString().trim();
                String otp4 = txt_otp4.getText().toString().trim();
                String otp5 = txt_otp5.getText().toString().trim();
                String otp6 = txt_otp6.getText().toString().trim();

                // The stored-user count is checked before the digits. With two or more users
                // saved, the OTP panel is replaced by the selection grid and no login request is
                // made from this click.
                int count = dataHelper.selectUser().size();
                if (count > 1) {
                    visibleLinear();
                    List<UserBean> userBeanList = dataHelper.selectUser();
                    openTransferAccountView(userBeanList);
                } else if (otp1.isEmpty() || otp2.isEmpty() || otp3.isEmpty() || otp4.isEmpty() || otp5.isEmpty() || otp6.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.enter_valid_otp), Toast.LENGTH_SHORT).show();
                } else {
                    // A new task instance is made for every click because an AsyncTask can be
                    // executed only once; mobile arrives in doInBackground as params[0].
                    new EmployeeLogin().execute(mobile);
                }
            }
        });

    }

    /**
     * Swaps the OTP panel for the user-selection panel. GONE also removes the OTP boxes from
     * layout, not just from view.
     */
    private void visibleLinear() {
        lnrOTP.setVisibility(View.GONE);
        lnrSelectUser.setVisibility(View.VISIBLE);
    }

    private void openTransferAccountView(List<UserBean> userBeanList) {
        rvData.setLayoutManager(new GridLayoutManager(activity, 2));
        // The adapter receives the mobile number and the OneSignal id along with the users, and
        // the layout manager places two cells per row.
        UserTransferSelectionAdapter adapter = new UserTransferSelectionAdapter(activity, userBeanList, mobile, token);
        rvData.setAdapter(adapter);


    }

    /**
     * Fills the six boxes with random decimal digits. The loop runs for i from 0 to 6, so seven
     * digits are appended, each followed by a slash, for example 3/0/7/1/9/4/2/. split drops the
     * trailing empty piece and returns seven strings, of which indices 0 to 5 are shown.
     */
    public void Randomotp() {
        Random random = new Random();
        StringBuilder rr = new StringBuilder();
        for (int i = 0; i <= 6; i++) {
            int r = random.nextInt(10);
            rr.append(r).append("/");

        }
        String[] out = rr.toString().split("/");

        txt_otp1.setText(out[0]);
        txt_otp2.setText(out[1]);
        txt_otp3.setText(out[2]);
        txt_otp4.setText(out[3]);
        txt_otp5.setText(out[4]);
        txt_otp6.setText(out[5]);

    }


    /**
     * Calls the userLogin SOAP method off the UI thread and turns its JSON string reply into a
     * saved session. onPreExecute and onPostExecute run on the UI thread on either side of it to
     * show and hide the animated loader.
     */
    class EmployeeLogin extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            //create our object for our method
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.userLogin);
            // Webservice.Token is the shared service token. It is distinct from the per-device
            // OneSignal id in the outer token field, which is sent as device_id.
            request.addProperty("token", Webservice.Token);
            request.addProperty("mobile_no", params[0]);
            request.addProperty("device_id", token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialize the request in the form a .NET SOAP service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE aht = new HttpTransportSE(Webservice.URL);
            try {

                // The Connection close header asks the server not to keep the socket open.
                // Transport failures are only logged, so execution continues and the response read
                // below ends up null.
                aht.call(Webservice.NAMESPACE + Webservice.userLogin, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            //Get the Result here
            SoapPrimitive resultsRequestSOAP = null;
            try {
                // Any exception here is caught and leaves resultsRequestSOAP null. That includes a
                // SOAP fault and a ClassCastException when the result is not a primitive.
                resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (resultsRequestSOAP != null) {
                response = resultsRequestSOAP.toString();
            }
            // The transport is reset and its connection closed before returning, whether or not
            // the call succeeded.
            aht.reset();
            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;


        }

        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            // There are three outcomes. Null shows a connection message, the literal [] is ignored
            // with no message, and anything else is parsed as a JSON object.
            if (response != null && !response.equals("[]")) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // Success must be the string 1. The profile is then read from the first
                    // element of result; an empty array or a missing field throws JSONException,
                    // which shows the login-failed toast.
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        jsonObject = jsonArray.getJSONObject(0);


                        // Every listed key must be present or getString throws. The literals s, 1
                        // and d are passed as fixed values in their positions.
                        loginPreference.setSession(jsonObject.getString("std_id"), jsonObject.getString("name"), jsonObject.getString("email"), jsonObject.getString("profile_pic")
                                , "s", "1", jsonObject.getString("standard"), jsonObject.getString("streem"), jsonObject.getString("mobile_no"), "d", jsonObject.getString("med")
                                , jsonObject.getString("_class"), jsonObject.getString("roll_no"), jsonObject.getString("bg"), jsonObject.getString("dob"), jsonObject.getString("gender")
                                , jsonObject.getString("parents_mobile_no"), jsonObject.getString("parents_email"), jsonObject.getString("city"), jsonObject.getString("add")
                                , jsonObject.getString("gr_no"), jsonObject.getString("parents_name"), jsonObject.getString("ins_id"), jsonObject.getString("clas_teacher"));

                        Toast.makeText(activity, getString(R.string.login_successfully), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(OtpActivity.this, HomeActivity.class);
                        startActivity(intent);
                        // finish removes this screen from the back stack, so Back from
                        // HomeActivity does not return to OTP entry.
                        finish();
                    } else {
                        Toast.makeText(OtpActivity.this, getString(R.string.invalid_mobile_number), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Login failed. Please try again.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Any other runtime error is only logged, with no message to the user.
                    e.printStackTrace();
                }
            } else if (response == null) {
                Toast.makeText(activity, "Unable to connect. Please try again.", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }

    // ---------------------------------------------------- Register For Notification ---------------------------------------

    private void tokenGenerate() {

        // OneSignal is started with this app's opened and received handlers, location prompting,
        // and notification-style display while the app is in the foreground.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .setNotificationReceivedHandler(new MyNotificationReceivedHandler())
                .autoPromptLocation(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

        // The callback may run after onCreate returns, and token stays null until it does. The id
        // is logged only when a push registration id is also present.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                token = userId;
                if (registrationId != null)
                    Log.e("debug", "registrationId:" + token);
            }
        });
    }


}
