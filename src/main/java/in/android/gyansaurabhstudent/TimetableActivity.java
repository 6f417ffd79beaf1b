/*
 * Shows the class timetable for one weekday chosen in a spinner, starting on today's weekday.
 * onCreate binds views, then initVariables reads the login preferences and preselects today, then
 * setListners attaches handlers. A spinner selection stores the day name in days and starts a
 * displayTimetable task. That task sends a SOAP request built from the stored standard, stream,
 * class, medium, institute and day, and returns the raw string reply. On the main thread it parses
 * the reply into timetableList, which updateData hands to a fresh adapter.
 */
package in.android.gyansaurabhstudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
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
import in.android.adapter.TimetableAdapter;
import in.android.bean.TimetableBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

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

public class TimetableActivity extends AppCompatActivity {

    private Activity activity = TimetableActivity.this;

    private ImageView ivBack,ivLoader,ivDownload;

    private Spinner spDays;
    private RecyclerView rvData;
    private TextView tvTitle;

    private ArrayList<TimetableBean> timetableList;
    private TimetableAdapter timetableAdapter;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    /**
     * Day name sent as the "day" request property. It starts as today's name from the date
     * formatter and is then replaced by the text of whichever spinner item is selected.
     */
    private String days = "";
    /**
     * Medium value read once from the login preferences and sent with every timetable request.
     */
    private String medium = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);

        // initComponents must run first because initVariables calls setSelection on spDays, which
        // is only assigned there.
        initComponents();
        initVariables();
        setListners();
    }

    private void initVariables()
    {
        timetableList=new ArrayList<>();
        detector=new ConnectionDetector(activity);
        loginPreference=new LoginPreference(activity);
        medium=loginPreference.getMedium();

        // "EEEE" yields the full weekday name in the device's default locale, and the branches
        // below compare it case-insensitively against English names. A Wednesday gives "Wednesday"
        // and position 2, while Sunday, or a name in another language, falls through to position
        // 6.
        days = new SimpleDateFormat("EEEE").format(new Date());

        if (days.equalsIgnoreCase("Monday"))
        {
            // These positions must line up with the order of the spinner's entries, since the
            // listener later sends the text at the chosen position as the day.
            spDays.setSelection(0);
        }
        else if (days.equalsIgnoreCase("Tuesday"))
        {
            spDays.setSelection(1);
        }
        else if (days.equalsIgnoreCase("Wednesday"))
        {
            spDays.setSelection(2);
        }
        else if (days.equalsIgnoreCase("Thursday"))
        {
            spDays.setSelection(3);
        }
        else if (days.equalsIgnoreCase("Friday"))
        {
            spDays.setSelection(4);
        }
        else if (days.equalsIgnoreCase("Saturday"))
        {
            spDays.setSelection(5);
        }
        else
        {
            spDays.setSelection(6);
        }
    }

    private void initComponents()
    {
        initToolbar();

        ivLoader=(ImageView) findViewById(R.id.ivLoader);
        spDays=(Spinner) findViewById(R.id.spDays);

        rvData=(RecyclerView) findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvData.setItemAnimator(new DefaultItemAnimator());
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar()
    {
        ivBack=(ImageView) findViewById(R.id.ivBack);
        tvTitle=(TextView) findViewById(R.id.tvTitle);
        ivDownload=(ImageView) findViewById(R.id.ivDownload);
        ivDownload.setVisibility(View.GONE);

        tvTitle.setText(getString(R.string.timetable));
    }

    private void setListners()
    {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimetableActivity.this.onBackPressed();
            }
        });

        spDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected entry's text, not the formatted date, becomes the request's day
                // value, so whatever text the spinner shows is what the server receives.
                days=(String)spDays.getItemAtPosition(position);
                displapyTimetable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void displapyTimetable()
    {
        // When offline, no task is started and the list keeps showing the previous day's rows.
        if(detector.isConnectingToInternet())
        {
            new displayTimetable().execute(days);
        }
        else
        {
            Toast.makeText(activity,R.string.check_connection,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One task runs per spinner selection; doInBackground makes the SOAP call off the main thread,
     * and onPostExecute updates the shared list and adapter on it.
     */
    private class displayTimetable extends AsyncTask<String,String,String>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displayTimetable);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("snd", loginPreference.getStandardId());
            Request.addProperty("streem", loginPreference.getStreamId());
            Request.addProperty("_class", loginPreference.getSClass());
            Request.addProperty("med", medium);
            Request.addProperty("day", strings[0]);
            Request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try
            {
                // Call exceptions are only printed; the catch blocks below then leave response
                // null, and the task returns null, which onPostExecute treats like an empty reply.
                // The Connection: close header matches the reset and disconnect done after the
                // reply.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayTimetable, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try
            {
                // The cast expects the service to return one primitive value holding JSON text;
                // any other response shape throws and is caught below, leaving response null.
                response = (SoapPrimitive)envelope.getResponse();
            }
            catch (SoapFault soapFault)
            {
                soapFault.printStackTrace();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            String data=null;

            if(response!=null)
            {
                data = response.toString();
            }

            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            // This is null for any transport, SOAP or cast failure, and otherwise the reply text
            // unchanged.
            return data;
        }

        @Override
        protected void onPostExecute(String data)
        {
            ivLoader.setVisibility(View.GONE);

            // The reply is read as a JSON object with a "Success" flag and a "result" array, and a
            // bare "[]" counts as no data.
            if (data != null && !data.equals("[]"))
            {
                try
                {
                    JSONObject jobj = new JSONObject(data);

                    if (jobj.getString("Success").equals("1"))
                    {
                        // Clearing before refilling stops a previous day's rows from mixing with
                        // this day's.
                        if (timetableList.size() > 0)
                            timetableList.clear();

                        JSONArray jarr = jobj.getJSONArray("result");
                        Gson gson=new Gson();
                        TimetableBean podObj = new TimetableBean();
                        for (int i = 0; i < jarr.length(); i++)
                        {
                            // Each array element is turned back into text and mapped by Gson onto
                            // TimetableBean; the instance made above is simply replaced.
                            podObj = gson.fromJson(jarr.get(i).toString(), TimetableBean.class);
                            timetableList.add(podObj);
                        }
                        updateData();
                    }
                    else
                    {
                        timetableList.clear();
                        updateData();
                        Toast.makeText(activity, getString(R.string.timetable_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    // A malformed reply or a missing key lands here, leaving timetableList and the
                    // screen as they were and showing no toast.
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // A failed call or an empty reply leaves no other day's entries on screen.
                timetableList.clear();
                updateData();
                Toast.makeText(activity, getString(R.string.timetable_not_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(data);
        }
    }

    public void updateData()
    {
        // A new adapter is built over the same shared list on every update rather than notifying
        // the old one, so the RecyclerView rebinds all rows each time.
        timetableAdapter=new TimetableAdapter(activity,timetableList);
        rvData.setAdapter(timetableAdapter);
    }
}
