/*
 * Registers a guest user from a form of name, mobile number, city and a school standard picked
 * from a spinner. On create it binds the views, starts OneSignal to obtain a device id, builds the
 * standard list and attaches listeners. The login button validates the form and runs
 * GuestuserLogin, which posts the details with the device id to the InsertGuestuser SOAP method
 * off the main thread. On a successful JSON reply it clears the form and opens
 * GuestUserOtpActivity with the entered values.
 */
package in.android.gyansaurabhstudent.guestuser;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.onesignal.OneSignal;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.AllLogin;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.guestuser.preference.GuestUserPreference;
import in.android.onesignal.MyNotificationOpenedHandler;
import in.android.onesignal.MyNotificationReceivedHandler;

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

public class GuestUserLoginActivity extends AppCompatActivity {

    /**
     * Kept as a field so the anonymous listeners and the inner task can use this activity as their
     * Context.
     */
    private GuestUserLoginActivity activity = this;
    private static final String TAG = GuestUserLoginActivity.class.getSimpleName();
    private TextView txt_name,txt_mobileno,txt_city,txt_back;
    private Spinner act_stnd;
    private  Button btn_login;
    private ArrayList<String> stndlist;
    private ConnectionDetector detector;
    private ArrayAdapter<String> adapter;
    private LinearLayout mainLayout;
    private AnimationDrawable animationDrawable;
    /**
     * snd holds the server code for the chosen standard, set by the spinner listener; token holds
     * the OneSignal user id, filled in later by the idsAvailable callback.
     */
    private String snd,name,mobile,city,token;
    private ImageView ivLoader;
    private GuestUserPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_user_login_new);

        // Order matters: init binds act_stnd before setdata gives it an adapter, and initcomponet
        // creates stndlist before setdata fills it.
        init();
        tokenGenerate();
       initcomponet();
       setdata();
       SetListener();
    }

    private void init()
    {
        ivLoader=findViewById(R.id.ivLoader);
        txt_name=findViewById(R.id.txt_name);
        txt_mobileno=findViewById(R.id.txt_mobileno);
        txt_city=findViewById(R.id.txt_city);
        act_stnd=findViewById(R.id.txt_stnd);
        txt_back=findViewById(R.id.txt_back);
        btn_login=findViewById(R.id.btn_login);
    }

    private void initcomponet()
    {
        detector = new ConnectionDetector(activity);
        preference = new GuestUserPreference(activity);
        stndlist = new ArrayList<>();
        mainLayout = findViewById(R.id.mainLayout);
        // The cast requires the mainLayout background to be an AnimationDrawable; onResume starts
        // it and onPause stops it, with a 2000 ms fade-in and a 1000 ms fade-out between frames.
        animationDrawable = (AnimationDrawable) mainLayout.getBackground();
        animationDrawable.setEnterFadeDuration(2000);
        animationDrawable.setExitFadeDuration(1000);

    }

    private void setdata()
    {
        // Positions in this list drive the code mapping in onItemSelected, so inserting or
        // reordering entries changes the codes sent to the server.
        stndlist.add("Select Standard");
        stndlist.add("Playhouse");
        stndlist.add("Nursery");
        stndlist.add("LKG");
        stndlist.add("HKG");
        stndlist.add("1");
        stndlist.add("2");
        stndlist.add("3");
        stndlist.add("4");
        stndlist.add("5");
        stndlist.add("6");
        stndlist.add("7");
        stndlist.add("8");
        stndlist.add("9");
        stndlist.add("10");
        stndlist.add("11 Science");
        stndlist.add("11 Commerce");
        stndlist.add("11 Arts");
        stndlist.add("12 Science");
        stndlist.add("12 Commerce");
        stndlist.add("12 Arts");
        stndlist.add("Other");


        // Each row uses item_standard_guest_login, whose R.id.textView the selection listener
        // recolors.
        adapter = new ArrayAdapter<>(activity,R.layout.item_standard_guest_login,stndlist);
        act_stnd.setAdapter(adapter);
    }

    private void SetListener()
    {
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns to AllLogin and finishes this screen so it does not remain on the back
                // stack.
                Intent intent = new Intent(activity,AllLogin.class);
                startActivity(intent);
                finish();
            }
        });
        act_stnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // show the selected item's text in white

                ((TextView) view.findViewById(R.id.textView)).setTextColor(getResources().getColor(R.color.white));

                // map the selected position to the standard code sent to the server
                if (position == 0) {
                    snd = "";
                }
                // For position 0 none of the branches below match, so the final else replaces the
                // empty value with the item text "Select Standard". The login check then compares
                // that text against the select_standard string.
                if (position == 1) {
                    snd = "13";
                } else if (position == 2) {
                    snd = "14";
                } else if (position == 3) {
                    snd = "15";
                } else if (position == 4) {
                    snd = "16";
                } else if (position == 15) {
                    snd = "11s";
                } else if (position == 16) {
                    snd = "11c";
                } else if (position == 17) {
                    snd = "11a";
                } else if (position == 18) {
                    snd = "12s";
                } else if (position == 19) {
                    snd = "12c";
                } else if (position == 20) {
                    snd = "12a";
                } else if (position == 21) {
                    snd = "0";
                } else {
                    // Positions 5 to 14 send the item text unchanged: position 5 gives "1" and
                    // position 14 gives "10".
                    snd = act_stnd.getSelectedItem().toString();
                }
                Log.d(TAG, "STANDARD===" + snd);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into fields so onPostExecute can forward exactly these values to the OTP
                // screen.
                name=txt_name.getText().toString();
                mobile=txt_mobileno.getText().toString();
                city=txt_city.getText().toString();

                // The checks run in order and stop at the first failure: name, mobile present,
                // mobile exactly 10 characters, city, then standard. Only that first field gets an
                // error or the focus.
                if (txt_name.getText().length()==0)
                {
                    txt_name.setError(getString(R.string.enter_name));
                    txt_name.requestFocus();
                }
                else if (txt_mobileno.getText().length()==0)
                {
                    txt_mobileno.setError(getString(R.string.enter_mobile_no));
                    txt_mobileno.requestFocus();
                }
                else if (txt_mobileno.getText().length() != 10)
                {
                    Toast.makeText(activity,getString(R.string.enter_valid_mobile_no),Toast.LENGTH_SHORT).show();
                    txt_mobileno.requestFocus();
                }
                else  if (txt_city.getText().length()==0)
                {
                    txt_city.setError(getString(R.string.enter_city));
                    txt_city.requestFocus();
                }
                else if (snd == null || snd.isEmpty() || snd.equalsIgnoreCase(getString(R.string.select_standard)))
                {
                    Toast.makeText(activity,getString(R.string.select_standard),Toast.LENGTH_SHORT).show();

                }
                else {

                    // The argument order must match doInBackground, which reads strings[0] to
                    // strings[3] as name, mobile, city and standard code.
                    new GuestuserLogin().execute(name,mobile,city,snd);

                }

            }
        });
    }
    private void tokenGenerate()
    {
        // Starts OneSignal with the app's open and receive handlers, a location prompt, and
        // in-focus notifications shown as system notifications.
        OneSignal
                .startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .setNotificationReceivedHandler(new MyNotificationReceivedHandler())
                .autoPromptLocation(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();



        // The callback runs later; until it does, token is null, and the login request sends
        // whatever token holds as device_id.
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
    public void onResume() {

        super.onResume();

        // The animation starts only if it is not already running, so each resume does not restart
        // it.
        if (animationDrawable != null && !animationDrawable.isRunning()) {

            animationDrawable.start();

        }

    }



    @Override
    public void onPause() {

        super.onPause();

        if (animationDrawable != null && animationDrawable.isRunning()) {

            animationDrawable.stop();

        }

    }
    @Override
    public void onBackPressed() {
        // After the default back handling, AllLogin is launched so back leads to the login chooser
        // instead of the previous screen.
        super.onBackPressed();

        Intent intent = new Intent(activity, AllLogin.class);
        startActivity(intent);
        finish();
    }

    /**
     * The task shows the loader in onPreExecute, makes the SOAP call in doInBackground and parses
     * the JSON string reply in onPostExecute.
     */
    private class GuestuserLogin extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);


            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        @Override
        protected String doInBackground(String... strings) {


            // create_by is always "0" for guest sign-ups from this screen.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGuestuser);

            request.addProperty("token", Webservice.Token);
            request.addProperty("name",strings[0]);
            request.addProperty("mobile_no",strings[1]);
            request.addProperty("city",strings[2]);
            request.addProperty("snd",strings[3]);
            request.addProperty("device_id",token);
            request.addProperty("create_by","0");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets the envelope to the serialization style used by .NET SOAP services.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            Log.e(TAG, "Guest_Login---" + request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAP action is the namespace plus the method name, and the Connection: close
                // header asks the server not to keep the connection alive. Failures are only
                // logged, which leaves the envelope without a response.
                androidHttpTransport.call(Webservice.NAMESPACE+ Webservice.InsertGuestuser, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive sa = null;
            try {
                // A missing response, a fault or a non-primitive reply (a ClassCastException) all
                // end here, leaving sa null and the result null.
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


            // Resets and disconnects the transport after every call; a failed disconnect is only
            // logged.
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

            // The loader is hidden on every outcome before the reply is examined.
            ivLoader.setVisibility(View.GONE);

            Log.e(TAG, "Guest_Login---" + s);

            // A null reply from a network or SOAP failure and the literal "[]" are both shown as
            // an API error.
            if (s!=null&&!s.equals("[]"))
            {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // Success must be the string "1". A missing key throws a JSONException, which
                    // shows the API error toast.
                    if (jsonObject.getString("Success").equals("1"))
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int a = 0; a < jsonArray.length(); a++) {

                            JSONObject jasondata = jsonArray.getJSONObject(a);
                            // Only a single result whose status is "false" stops registration.
                            // With several results, a false entry is passed over and the flow
                            // continues.
                            if (jasondata.getString("status").equals("false"))
                            {
                                if (jsonArray.length()==1)
                                {
                                    Toast.makeText(activity,getString(R.string.you_are_not_eligible_to_use_this_app),Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            else {
                                String std = jasondata.getString("snd");
                                if (std.length() > 2) {
                                    String school = std.substring(0, 2);
                                    String board = std.substring(2, 3);
                                }
                            }
                        }
                        // Reached on Success "1" unless the check above returned early; it resets
                        // the form and moves on to OTP entry.
                        txt_name.setText("");
                        txt_mobileno.setText("");
                        txt_city.setText("");
                        act_stnd.setSelection(0);

                        Toast.makeText(activity,getString(R.string.registration_successfully),Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(activity,GuestUserOtpActivity.class);
                        intent.putExtra("name",name);
                        intent.putExtra("mobileno",mobile);
                        intent.putExtra("city",city);
                        // Passes the standard code as sent, for example "11s" for 11 Science.
                        intent.putExtra("standard",snd);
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
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getString(R.string.api_error_message), Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(activity, activity.getString(R.string.api_error_message), Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(s);
        }
    }
}
