/*
 * Shows a six-box code screen for a guest who has just registered, using the name, mobile, city
 * and standard code passed in the launching intent. On create it starts OneSignal for a device id,
 * reads the extras and prefills the boxes with random digits. The login button only checks that
 * every box is filled, then sends the same InsertGuestuser SOAP request again. On a successful
 * reply it splits the returned standard code into standard and board, saves the session through
 * GuestUserPreference and opens FrontActivity.
 */
package in.android.gyansaurabhstudent.guestuser;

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
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.preference.GuestUserPreference;
import in.android.onesignal.MyNotificationOpenedHandler;
import in.android.onesignal.MyNotificationReceivedHandler;

import java.io.IOException;
import java.util.Collections;
import java.util.Random;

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

public class GuestUserOtpActivity extends AppCompatActivity {

    private Activity activity = this;
    private static final String TAG = GuestUserOtpActivity.class.getSimpleName();

    /**
     * Six boxes, one digit each, prefilled by Randomotp.
     */
    private EditText txt_otp1,txt_otp2,txt_otp3,txt_otp4,txt_otp5,txt_otp6;
    private  Button btn_login;
    private ConnectionDetector detector;
    private ImageView ivLoader;
    private String name,mobile,city,standard,token;
    private GuestUserPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        // init must run before Randomotp, which writes into the boxes it binds.
        tokenGenerate();
       init();
       initcomponet();
       SetListener();
       Randomotp();
    }

    private void init()
    {
        txt_otp1=findViewById(R.id.txt_otp1);
        txt_otp2=findViewById(R.id.txt_otp2);
        txt_otp3=findViewById(R.id.txt_otp3);
        txt_otp4=findViewById(R.id.txt_otp4);
        txt_otp5=findViewById(R.id.txt_otp5);
        txt_otp6=findViewById(R.id.txt_otp6);

        btn_login=findViewById(R.id.btn_login);
        ivLoader=findViewById(R.id.ivLoader);
    }

    private void initcomponet()
    {
        detector = new ConnectionDetector(activity);
        preference = new GuestUserPreference(activity);
        // The keys match the extras set by GuestUserLoginActivity; an absent extra leaves the
        // field null, and that null is sent in the request.
        name=getIntent().getStringExtra("name");
        mobile=getIntent().getStringExtra("mobileno");
        city=getIntent().getStringExtra("city");
        standard=getIntent().getStringExtra("standard");

        Log.e(TAG,"data-> "+name+" "+mobile+" "+city+" "+standard);
    }

    private void SetListener()
    {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These values are only tested for emptiness; they are not compared or sent.
                String otp1=txt_otp1.getText().toString().trim();
                String otp2=txt_otp2.getText().toString().trim();
                String otp3=txt_otp3.getText().toString().trim();
                String otp4=txt_otp4.getText().toString().trim();
                String otp5=txt_otp5.getText().toString().trim();
                String otp6=txt_otp6.getText().toString().trim();

                if (otp1.isEmpty()||otp2.isEmpty()||otp3.isEmpty()||otp4.isEmpty()||otp5.isEmpty()||otp6.isEmpty())
                {
                    Toast.makeText(activity,getString(R.string.enter_valid_otp),Toast.LENGTH_SHORT).show();
                }
                else {
                    // Re-sends the registration with the details from the intent, not with
                    // anything typed on this screen.
                    new GuestuserLogin().execute(name,mobile,city,standard);


                }
            }
        });
    }
    /**
     * For example, digits 4,1,9,0,2,8,5 build "4/1/9/0/2/8/5/", which splits into seven strings;
     * the boxes get 4,1,9,0,2,8.
     */
    public void Randomotp() {
        Random random = new Random();
        StringBuilder strBule = new StringBuilder();
        // The bound j <= 6 runs seven times, so one more digit is made than there are boxes.
        for (int j = 0; j <= 6; j++) {
            int na = random.nextInt(10);
            strBule.append(na + "/");
        }
        // split drops the trailing empty string after the last "/", leaving exactly seven entries.
        String[] arrrandom = strBule.toString().split("/");



        txt_otp1.setText(arrrandom[0]);
        txt_otp2.setText(arrrandom[1]);
        txt_otp3.setText(arrrandom[2]);
        txt_otp4.setText(arrrandom[3]);
        txt_otp5.setText(arrrandom[4]);
        txt_otp6.setText(arrrandom[5]);
    }
    private void tokenGenerate()
    {
        OneSignal
                .startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .setNotificationReceivedHandler(new MyNotificationReceivedHandler())
                .autoPromptLocation(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();



        // token stays null until this callback runs, and it is sent as device_id.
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

    /**
     * The request is built and sent the same way as in GuestUserLoginActivity; only the reply
     * handling differs.
     */
    class GuestuserLogin extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);


            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        @Override
        protected String doInBackground(String... strings) {


            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGuestuser);

            request.addProperty("token", Webservice.Token);
            request.addProperty("name",strings[0]);
            request.addProperty("mobile_no",strings[1]);
            request.addProperty("city",strings[2]);
            request.addProperty("snd",strings[3]);
            request.addProperty("device_id",token);
            request.addProperty("create_by","0");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            Log.e(TAG, "Guest_Login---" + request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE+ Webservice.InsertGuestuser, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {

                e.printStackTrace();

            }catch (Exception e)
            {
                e.printStackTrace();
            }

            String response = null;
            if (sa!=null)
            {
                response=sa.toString();
            }


            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {

            ivLoader.setVisibility(View.GONE);

            Log.e(TAG, "Guest_Login---" + s);

            // A null reply from a failed call or the literal "[]" shows the API error toast.
            if (s!=null&&!s.equals("[]"))
            {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    if (jsonObject.getString("Success").equals("1"))
                    {
                        // Only the first result is read; an empty array throws a JSONException,
                        // which shows the API error toast.
                        JSONObject jasondata = jsonObject.getJSONArray("result").getJSONObject(0);

                        String std = jasondata.getString("snd");
                        String standard;
                        String board;

                        // a code longer than two characters is standard plus board letter
                        if (std.length() > 2) {
                            // For example, "11s" gives standard "11" and board "s".
                            standard = std.substring(0, 2);
                            board = std.substring(2, 3);
                        } else {
                            // Codes such as "13", "0" or "5" are stored whole with an empty board.
                            standard = std;
                            board = "";
                        }

                        // The locals standard and board hide the field standard, so the session
                        // stores the server's split code along with its user_id, name, mobile_no
                        // and city.
                        preference.setSession(jasondata.getString("user_id"),
                                jasondata.getString("name"),
                                jasondata.getString("mobile_no"),
                                jasondata.getString("city"),
                                standard,
                                board);

                        Toast.makeText(activity,getString(R.string.login_successfully),Toast.LENGTH_SHORT).show();
                        // Opens FrontActivity and finishes this screen, so back does not return to
                        // the code entry.
                        Intent intent = new Intent(activity,FrontActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else
                    {
                        Toast.makeText(activity,getString(R.string.please_try_again),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getString(R.string.api_error_message), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Any other exception is only logged: no toast is shown and the screen stays
                    // as it is.
                    e.printStackTrace();
                }
            }
            else {
                Toast.makeText(activity, activity.getString(R.string.api_error_message), Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(s);
        }
    }
}
