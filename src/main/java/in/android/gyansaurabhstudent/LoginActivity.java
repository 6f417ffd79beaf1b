/*
 * Signs a student in by mobile number. onCreate first registers the OneSignal push client, whose
 * idsAvailable callback later stores the push user id in token. It then binds the views, the
 * DataHelper and the ConnectionDetector before setting the click listener that needs them. A click
 * with a ten-character number and a working connection runs EmployeeLogin, which sends the number
 * and token to the userLogin SOAP operation off the main thread. If the JSON reply has rows not
 * marked "false", they replace the locally stored user data and OtpActivity opens with the number;
 * any other reply shows a toast.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.onesignal.OneSignal;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.database.DataHelper;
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

public class LoginActivity extends AppCompatActivity {


    /**
     * The field initializer captures this instance, so anonymous listeners and the inner task can
     * use it as a Context.
     */
    private Activity activity = this;
    private ConnectionDetector detector;
    EditText txt_mobileno;
    Button btn_login;
    /**
     * Holds the number read on the last click; onPostExecute reads it again to pass it to
     * OtpActivity.
     */
    String mobile = "";
    private DataHelper dataHelper;
    /**
     * Push user id set asynchronously by the idsAvailable callback and sent as device_id; it stays
     * null until that callback has run.
     */
    private String token;
    ImageView ivLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tokenGenerate();
        init();
        initcomponet();
        SetListener();
    }

    private void init() {
        dataHelper = new DataHelper(activity);
        txt_mobileno=findViewById(R.id.txt_mobileno);
        btn_login=findViewById(R.id.btn_login);
        ivLoader=findViewById(R.id.ivLoader);
    }
    private void initcomponet() {
        detector = new ConnectionDetector(activity);
    }
    private void SetListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobile=txt_mobileno.getText().toString();
                // Editable.toString() does not return null, so in practice the length test is what
                // routes empty input to the field error.
                if (mobile != null && mobile.length() != 0) {

                    // Only the character count is checked. For example, "98765" has 5 characters,
                    // so the field is cleared and the toast is shown.
                    if (!(mobile.length() == 10)) {
                        txt_mobileno.setText("");
                        txt_mobileno.requestFocus();
                        Toast.makeText(activity, getString(R.string.enter_valid_mobile_no), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (detector.isConnectingToInternet()) {
                        Webservice.hideKeyboard(activity);
                        // The task receives the number as strings[0].
                        new EmployeeLogin().execute(mobile);
                    } else {
                        Toast.makeText(activity, getResources().getText(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    txt_mobileno.setError(getString(R.string.enter_mobile_no));
                }
            }
        });
    }
    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, which makes the
     * network call. The String result carries the raw reply text, or null on any failure.
     */
    class EmployeeLogin extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide animates the progress resource in the loader image until onPostExecute hides
            // it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The SOAP action passed to call below is the namespace followed by this operation
            // name.
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.userLogin);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("mobile_no", strings[0]);
            Request.addProperty("device_id", token);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 serialize the parameters in the form .NET web services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            // Transport errors are only logged and execution continues. A failed call then shows
            // up as a throwing or empty getResponse below.
            try {
                // The Connection: close header asks the server not to keep the socket alive, which
                // matches the explicit disconnect after the reply.
                transportSE.call(Webservice.NAMESPACE + Webservice.userLogin, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The cast expects a simple string result. A complex reply or a missing body
                // throws, is logged, and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }

            // Reset and disconnect run on every path, including failed calls, so each login
            // attempt releases its transport and HTTP connection.
            transportSE.reset();

            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null reply (any network or SOAP failure) and an empty JSON array "[]" both end in
            // the generic API error toast.
            if (s!=null && !s.equals("[]")){
                try {
                    JSONObject object = new JSONObject(s);
                    String success = object.getString("Success");
                    // Any Success value other than "1" is treated as an unknown number and clears
                    // the field.
                    if (success.equals("1")){
                        JSONArray jsonArray= object.getJSONArray("result");
                        // The user table is cleared only after at least one row is found whose
                        // status is not "false".
                        boolean eligible = false;
                        for (int i=0;i<jsonArray.length();i++){
                            // Example: statuses ["false","true"] set eligible. ["false"] alone or
                            // ["false","false"] leave it false, and the method returns before
                            // stored data is touched.
                            if (!jsonArray.getJSONObject(i).getString("status").equals("false")) {
                                eligible = true;
                            }
                        }
                        if (!eligible) {
                            Toast.makeText(LoginActivity.this, getString(R.string.you_are_not_eligible_to_use_this_app), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Stored users are deleted before the new rows are written, so on success
                        // the table holds only this reply's eligible rows.
                        dataHelper.deleteUser();
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            // "false" rows are skipped here. A response with no other row has
                            // already been rejected above.
                            if(jsonObject.getString("status").equals("false")){
                                if (jsonArray.length() == 1) {
                                    Toast.makeText(LoginActivity.this, getString(R.string.you_are_not_eligible_to_use_this_app), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }else {
                                // Each listed key must be present. getString throws JSONException
                                // on a missing key, the catch below only logs it, and the activity
                                // stays on screen.
                                dataHelper.insertUser(jsonObject.getString("std_id"),
                                        jsonObject.getString("name"),
                                        jsonObject.getString("email"),
                                        jsonObject.getString("profile_pic"),
                                        "s",
                                        "1",
                                        jsonObject.getString("standard"),
                                        jsonObject.getString("streem"),
                                        jsonObject.getString("mobile_no"),
                                        "d",
                                        jsonObject.getString("med"),
                                        jsonObject.getString("_class"),
                                        jsonObject.getString("roll_no"),
                                        jsonObject.getString("bg"),
                                        jsonObject.getString("dob"),
                                        jsonObject.getString("gender"),
                                        jsonObject.getString("parents_mobile_no"),
                                        jsonObject.getString("parents_email"),
                                        jsonObject.getString("city"),
                                        jsonObject.getString("add"),
                                        jsonObject.getString("gr_no"),
                                        jsonObject.getString("parents_name"),
                                        jsonObject.getString("ins_id"),

                                        jsonObject.getString("clas_teacher"));
                            }
                        }
                        // Reached only with Success "1" and at least one eligible row. finish
                        // takes this screen off the back stack.
                        Intent intent = new Intent(LoginActivity.this, OtpActivity.class);
                        intent.putExtra("mobileno", mobile);
                        startActivity(intent);
                        finish();
                    }else {
                        txt_mobileno.setText("");
                        Toast.makeText(LoginActivity.this, getString(R.string.invalid_mobile_number), Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Toast.makeText(LoginActivity.this, activity.getString(R.string.api_error_message), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }



    private void tokenGenerate() {
        // Registers the opened and received notification handlers, turns on the location prompt,
        // and shows notifications even while the app is in the foreground.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .setNotificationReceivedHandler(new MyNotificationReceivedHandler())
                .autoPromptLocation(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

        // This callback can arrive after the user taps login, so token holds whatever value has
        // been set when the task builds its request.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {

                token = userId;
                if (registrationId != null) {
                    Log.e("debug", "registrationId:" + token);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; AllLogin is then started in its
        // place.
        super.onBackPressed();
        startActivity(new Intent(activity, AllLogin.class));
        finish();
    }
}
