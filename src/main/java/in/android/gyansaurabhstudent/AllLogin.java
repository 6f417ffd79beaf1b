/*
 * Lets the user choose between student login and guest login, and sets up OneSignal push
 * notifications when the screen opens. The student button closes this screen and opens
 * LoginActivity. The guest button checks whether GuestUserPreference already holds a name, mobile,
 * city and standard. If it does, those values and the OneSignal user id go to the InsertGuestuser
 * SOAP method in a background task. If it does not, GuestUserLoginActivity opens to collect them.
 * The token field is written by the OneSignal callback and read by that task, so a guest request
 * sent before the callback runs passes a null device_id.
 */
package in.android.gyansaurabhstudent;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.onesignal.OneSignal;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.guestuser.FrontActivity;
import in.android.gyansaurabhstudent.guestuser.GuestUserLoginActivity;
import in.android.gyansaurabhstudent.guestuser.preference.GuestUserPreference;
import in.android.onesignal.MyNotificationOpenedHandler;
import in.android.onesignal.MyNotificationReceivedHandler;

import java.io.IOException;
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

public class AllLogin extends AppCompatActivity {

    /**
     * Kept as an Activity reference so the anonymous listeners and the inner task can build
     * intents, toasts and preferences without naming the outer class.
     */
    private Activity activity = this;

    private FrameLayout btn_guest_user;
    private FrameLayout btn_stud_user;
    private ConnectionDetector detector;
    private GuestUserPreference preference;
    /**
     * OneSignal user id, filled asynchronously by the idsAvailable callback in tokenGenerate and
     * sent as device_id by GuestuserLogin; it is null until that callback runs.
     */
    String token;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_login);

        // tokenGenerate touches no views, but initComponents must run before setListners because
        // the listeners are attached to the buttons it looks up.
        tokenGenerate();
        initComponents();
        setListners();
    }

    public void initComponents() {
        preference = new GuestUserPreference(activity);
        detector = new ConnectionDetector(activity);

        btn_guest_user = findViewById(R.id.btn_guest_user);
        btn_stud_user = findViewById(R.id.btn_stud_user);
    }

    public void setListners() {
        btn_stud_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                student();
            }
        });
        btn_guest_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guest();
            }
        });
    }

    /**
     * Finishing before starting LoginActivity removes this screen from the back stack, so Back
     * from the login screen does not return here.
     */
    public void student() {
        finish();
        startActivity(new Intent(activity, LoginActivity.class));
    }

    public void guest() {
        // Only null values fail this check; empty strings count as present and are sent to the
        // server as they are.
        if (preference.getName() != null &&
                preference.getMobile() != null &&
                preference.getCity() != null &&
                preference.getStandard() != null) {
            if (detector.isConnectingToInternet()) {

                // The argument order must match params[0] to params[3] in doInBackground: name,
                // mobile, city, then standard.
                new GuestuserLogin().execute(preference.getName(),
                        preference.getMobile(),
                        preference.getCity(),
                        preference.getStandard());
            }else{
                Toast.makeText(activity,R.string.check_connection,Toast.LENGTH_SHORT).show();
            }
        } else {
            // With any guest detail missing, this screen closes and the guest details form opens
            // instead.
            finish();
            startActivity(new Intent(activity, GuestUserLoginActivity.class));
        }
    }

    private void tokenGenerate() {

        // Registers the opened and received notification handlers, lets OneSignal prompt for
        // location, and shows pushes as system notifications even while the app is in the
        // foreground.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .setNotificationReceivedHandler(new MyNotificationReceivedHandler())
                .autoPromptLocation(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                // The token is stored whether or not a registration id exists; the log line prints
                // this user id under the registrationId label, and only when registrationId is
                // non-null.
                token = userId;

                if (registrationId != null) {
                    Log.e("debug", "registrationId:" + token);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * doInBackground makes the blocking SOAP call off the UI thread and returns the raw reply
     * string, or null on any failure; onPostExecute parses that reply on the UI thread, where it
     * may show toasts and start activities.
     */
    class GuestuserLogin extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGuestuser);
            // Webservice.Token is a separate static value from the OneSignal token field, which is
            // sent below as device_id.
            request.addProperty("token", Webservice.Token);
            request.addProperty("name", params[0]);
            request.addProperty("mobile_no", params[1]);
            request.addProperty("city", params[2]);
            request.addProperty("snd", params[3]);
            request.addProperty("device_id", token);
            // create_by is sent as "0" on every request.
            request.addProperty("create_by", "0");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet set to true makes ksoap2 serialize the body in the style a .NET SOAP service
            // expects.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAP action is the namespace joined with the method name. The Connection:
                // close header asks the server to drop the connection after replying. A transport
                // or parse error is only printed, and execution continues to getResponse.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.InsertGuestuser, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }

            SoapPrimitive response = null;

            try {

                // A reply that is not a SoapPrimitive throws ClassCastException, which the generic
                // catch absorbs, leaving response null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {

                e.printStackTrace();

            } catch (Exception e) {

                e.printStackTrace();
            }

            // res stays null whenever the call, the fault check or the cast failed; onPostExecute
            // treats null as a connection problem.
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            // Resetting and disconnecting after every call keeps no connection open between tasks.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String output) {

            // A null reply shows the connection message; a "[]" reply does nothing, with no
            // message. The user stays on this screen.
            if (output == null) {
                Toast.makeText(activity,R.string.check_connection,Toast.LENGTH_SHORT).show();
            }
            if (output != null && !output.equals("[]")) {
                try {

                    JSONObject jsonObject = new JSONObject(output);
                    // Any Success value other than "1" opens the guest details form without
                    // finishing this screen, so Back returns here.
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // Becomes true once any entry has a status other than "false", meaning a
                        // session was stored.
                        boolean sessionSet = false;

                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject object = jsonArray.getJSONObject(j);

                            String status = object.getString("status");

                            if (status.equals("false")) {

                                // A "false" entry ends processing here only when it is the sole
                                // entry. In longer arrays, "false" entries are skipped, and the
                                // check after the loop reports ineligibility when every entry was
                                // "false".
                                if (jsonArray.length() == 1) {
                                    Toast.makeText(activity,getString(R.string.you_are_not_eligible_to_use_this_app),Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                // "snd" holds the two-character standard followed by the division
                                String std = object.getString("snd");
                                String standard = "", division = "";

                                // Example: "10A" gives standard "10" and division "A"; "10AB"
                                // gives division "A", because only the third character is taken.
                                // "9A" has length 2, so it stays whole as the standard with an
                                // empty division.
                                if (std.length() > 2) {
                                    standard = std.substring(0, 2);
                                    division = std.substring(2, 3);
                                } else {
                                    standard = std;
                                }

                                // Called once for each eligible entry, in array order.
                                preference.setSession(

                                        object.getString("user_id"),
                                        object.getString("name"),
                                        object.getString("mobile_no"),
                                        object.getString("city"),
                                        standard,
                                        division);
                                sessionSet = true;
                            }
                        }
                        // When every entry of a non-empty result was "false", no session is set
                        // and the guest is not eligible.
                        if (!sessionSet && jsonArray.length() > 0) {
                            Toast.makeText(activity,getString(R.string.you_are_not_eligible_to_use_this_app),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Reached when at least one entry stored a session, and also when the
                        // result array was empty, in which case no session was set.
                        Intent intent = new Intent(activity, FrontActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        startActivity(new Intent(activity, GuestUserLoginActivity.class));

                    }
                } catch (JSONException e) {
                    // A missing key or malformed JSON is only printed; the user gets no message
                    // and stays on this screen.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(output);
        }
    }
}
