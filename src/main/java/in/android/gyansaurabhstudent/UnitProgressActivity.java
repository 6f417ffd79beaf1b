/*
 * Shows unit progress for one subject at a time. On creation a displaySubject task fetches the
 * subjects for the stored standard and stream, fills subjectList and binds the spinner. Each
 * spinner selection stores the chosen id in subject_id and starts a displayUnitProgress task for
 * the standard, the class and that id. A swipe on the list reruns the same request with the
 * current subject_id, guarded by setRefresh so swipes don't overlap. Both tasks send a SOAP
 * request off the main thread, return the raw reply text or null, and parse the JSON on the main
 * thread into the lists that adapters display.
 */
package in.android.gyansaurabhstudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.SubjectSpinnerAdapter;
import in.android.adapter.UnitProgressAdapter;
import in.android.bean.StreamBean;
import in.android.bean.StudytubeBean;
import in.android.bean.UnitProgressBean;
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

public class UnitProgressActivity extends AppCompatActivity {

    private Activity activity = UnitProgressActivity.this;

    private RecyclerView rvData;
    private SwipeRefreshLayout swipe_container;
    private TextView tvTitle;
    private ImageView ivBack,ivLoader;

    private LoginPreference loginPreference;
    private ArrayList<UnitProgressBean> progressList;
    private UnitProgressAdapter unitProgressAdapter;
    private ConnectionDetector detector;
    private Spinner spSubject;

    /**
     * This flag is true from a swipe's start until its task's onPostExecute finishes, and while it
     * is set further swipes are ignored. Fetches driven by the spinner neither check nor set it.
     */
    private boolean setRefresh=false;
    /**
     * Id of the selected subject, written by the spinner listener and read by the swipe refresh.
     * It is empty until the first selection, so a swipe before that sends an empty sub_id.
     */
    private String subject_id="";
    /**
     * Holds subject id and display name pairs in StreamBean objects. The spinner adapter shows
     * this list, so a spinner position indexes straight into it.
     */
    private ArrayList<StreamBean> subjectList;
    private SubjectSpinnerAdapter subjectSpinnerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_progress);

        initComponents();
        // Views are bound before the subject task starts because its callbacks use ivLoader and
        // spSubject. The task's onPostExecute runs later on the main thread, after onCreate
        // returns, so setListners has attached the spinner listener by the time the adapter is
        // set.
        initVariables();
        setListners();
    }

    private void initVariables()
    {
        subjectList=new ArrayList<>();
        progressList=new ArrayList<>();
        loginPreference=new LoginPreference(activity);
        detector=new ConnectionDetector(activity);

        // Subjects are fetched only here; when offline, the spinner stays empty and no progress is
        // requested while this activity instance lives.
        if(detector.isConnectingToInternet())
        {
            new displaySubject().execute();
        }
        else
        {
            Toast.makeText(activity,R.string.check_connection,Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents()
    {
        initToolbar();

        ivLoader=(ImageView) findViewById(R.id.ivLoader);
        spSubject=(Spinner) findViewById(R.id.spSubject);

        swipe_container=(SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);

        rvData=(RecyclerView) findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        rvData.setItemAnimator(new DefaultItemAnimator());
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar()
    {
        ivBack=(ImageView) findViewById(R.id.ivBack);
        tvTitle=(TextView) findViewById(R.id.tvTitle);

        tvTitle.setText(getString(R.string.unit_progress));
    }

    private void setListners()
    {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnitProgressActivity.this.onBackPressed();
            }
        });

        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // A swipe while a refresh task is still running just returns, leaving the
                // indicator spinning until that task finishes.
                if (!setRefresh)
                {
                    setRefresh = true;
                    if(detector.isConnectingToInternet())
                    {
                        new displayUnitProgress().execute(loginPreference.getStandardId(),loginPreference.getSClass(),subject_id);
                    }
                    else
                    {
                        // With no connection, no task will run to stop the indicator or clear the
                        // flag, so both are reset here.
                        swipe_container.setRefreshing(false);
                        setRefresh = false;
                        Toast.makeText(activity,R.string.check_connection,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly to subjectList because the spinner adapter was built
                // on that same list.
                StreamBean bean=(StreamBean)subjectList.get(position);
                subject_id=bean.getStreem_id();

                if(detector.isConnectingToInternet())
                {
                    // The standard id, class and subject id go in as the task's three parameters,
                    // in that order.
                    new displayUnitProgress().execute(loginPreference.getStandardId(),loginPreference.getSClass(),subject_id);
                }
                else
                {
                    Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches the progress rows for one standard, class and subject, passed as strings[0],
     * strings[1] and strings[2].
     */
    private class displayUnitProgress extends AsyncTask<String,String,String>
    {

        protected void onPreExecute()
        {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.unitProgress);
            // This request sends the literal token "school", while displaySubject sends
            // Webservice.Token.
            Request.addProperty("token", "school");
            Request.addProperty("snd", strings[0]);
            Request.addProperty("_class", strings[1]);
            Request.addProperty("sub_id", strings[2]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try
            {
                // Transport and parse errors are only printed; the catch blocks below then leave
                // response null, and the task returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.unitProgress, envelope,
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
                // The reply must be a single primitive holding JSON text; any other shape throws
                // and is caught below.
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
            // reset and the explicit disconnect release the connection whether or not a reply
            // arrived, matching the Connection: close header sent with the call.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            }
            catch (IOException e) {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String data)
        {
            ivLoader.setVisibility(View.GONE);
            // Both progress indicators are stopped first so they end on every outcome, including a
            // null reply.
            swipe_container.setRefreshing(false);

            // For a null or "[]" reply, the previously shown progress list stays on screen and no
            // message appears.
            if (data != null && !data.equals("[]"))
            {
                try
                {
                    JSONObject jobj = new JSONObject(data);

                    if (jobj.getString("Success").equals("1"))
                    {
                        // Clearing before refilling keeps rows from a previously selected subject
                        // out of this subject's list.
                        if (progressList.size() > 0)
                            progressList.clear();

                        JSONArray jarr = jobj.getJSONArray("result");
                        Gson gson=new Gson();

                        UnitProgressBean unitObj = new UnitProgressBean();
                        for (int i = 0; i < jarr.length(); i++)
                        {
                            // Each result element is turned back into text and mapped by Gson onto
                            // UnitProgressBean; the instance made above is replaced on the first
                            // pass.
                            unitObj = gson.fromJson(jarr.get(i).toString(), UnitProgressBean.class);
                            progressList.add(unitObj);
                        }

                        unitProgressAdapter =new UnitProgressAdapter(activity,progressList);
                        rvData.setAdapter(unitProgressAdapter);

                    }
                    else
                    {
                        // A reply whose Success is not "1" empties the list and rebinds it, so the
                        // previous subject's rows disappear and a not-available toast is shown.
                        progressList.clear();
                        unitProgressAdapter =new UnitProgressAdapter(activity,progressList);
                        rvData.setAdapter(unitProgressAdapter);
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(data);
            // The flag is cleared last, so a new swipe is accepted only after this reply has been
            // handled.
            setRefresh = false;
        }
    }

    /**
     * Runs only from initVariables and builds the spinner entries from the subjects of the stored
     * standard and stream.
     */
    private class displaySubject extends AsyncTask<String,String,String>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displaySubject);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("snd", loginPreference.getStandardId());
            Request.addProperty("streem", loginPreference.getStreamId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try
            {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displaySubject, envelope,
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

            return data;
        }

        @Override
        protected void onPostExecute(String data)
        {
            ivLoader.setVisibility(View.GONE);

            if (data != null && !data.equals("[]"))
            {
                try
                {
                    JSONObject jobj = new JSONObject(data);

                    if (jobj.getString("Success").equals("1"))
                    {
                        JSONArray jarr = jobj.getJSONArray("result");
                        Gson gson=new Gson();
                        StudytubeBean podObj = new StudytubeBean();
                        String medium=loginPreference.getMedium();

                        for (int i = 0; i < jarr.length(); i++)
                        {
                            podObj = gson.fromJson(jarr.get(i).toString(), StudytubeBean.class);
                            // Medium "g" shows the sub_name field and any other medium shows
                            // e_sub_name. The id is sub_id either way, and the spinner listener
                            // later reads it back through getStreem_id as subject_id.
                            if(medium.equals("g"))
                                subjectList.add(new StreamBean(podObj.getSub_id(),podObj.getSub_name()));
                            else
                                subjectList.add(new StreamBean(podObj.getSub_id(),podObj.getE_sub_name()));
                        }
                        // Entries are appended to subjectList, which starts empty, and this task
                        // runs once per activity, so the list holds only this reply's subjects.
                        subjectSpinnerAdapter=new SubjectSpinnerAdapter(activity,subjectList);
                        spSubject.setAdapter(subjectSpinnerAdapter);
                        // Selecting the first subject gives the spinner a current item, and the
                        // listener attached in setListners reacts to selections by starting the
                        // progress fetch.
                        spSubject.setSelection(0);
                    }
                }
                catch (JSONException e)
                {
                    // A parse error here stops before the adapter is set, so the spinner stays
                    // empty and no progress is fetched.
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(data);
        }
    }
}
