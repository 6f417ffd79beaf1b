/*
 * Shows the chapter rows for one subject picked on an earlier screen, whose id and name arrive as
 * the intent extras "subid" and "subnm". After the views and helpers are set up, SetListener
 * starts the displaySyllabus task when a connection exists. The task sends a SOAP request with the
 * login values and the subject id on a background thread and returns the reply string or null.
 * onPostExecute picks one of three states: both panels hidden with a connection message when the
 * call failed, the lnr_data panel with a RecyclerView of chapterBean rows, or the txt_nodata
 * message when nothing usable came back.
 */
package in.android.gyansaurabhstudent.teachingSchedule.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.teachingSchedule.adapter.student_chapterdescription;
import in.android.gyansaurabhstudent.teachingSchedule.bean.chapterBean;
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

public class StudentviewActivity extends AppCompatActivity {
    /**
     * Explicit reference used as the Context inside the anonymous listener and the inner task,
     * where this would point elsewhere.
     */
    private StudentviewActivity activity = this;

    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayout lnr_data;
    private TextView txt_nodata;
    private TextView txt_subnm;
    private LoginPreference loginPreference;

    private RecyclerView rvdata;
    private ProgressBar progress;

    private student_chapterdescription adapter;
    private ArrayList<chapterBean> chapterlist;

    private ConnectionDetector detector;

    /**
     * Read from the intent in init; subid is sent as sub_id and subjnm is only displayed. Either
     * one is null when the starting intent lacks that extra, and a null name shows as empty text.
     */
    private String subjnm, subid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studentview);
        initToolbar();
        // initcomponent runs before init here, and both must finish before SetListener, because
        // the task it starts at once reads loginPreference, subid and the progress, panel and list
        // views.
        initcomponent();
        init();
        SetListener();
    }

    private void initToolbar() {
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        tvTitle.setText(getString(R.string.teaching_schedule));
    }


    private void init(){
        rvdata = findViewById(R.id.rvdata);
        txt_subnm = findViewById(R.id.txt_subnm);
        lnr_data = findViewById(R.id.lnr_data);
        txt_nodata = findViewById(R.id.txt_nodata);
        progress = findViewById(R.id.progress);
        subid = getIntent().getStringExtra("subid");
        subjnm = getIntent().getStringExtra("subnm");
        txt_subnm.setText(subjnm);
    }

    private void initcomponent(){
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        chapterlist = new ArrayList<>();

    }

    private void SetListener(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The load is attempted once, from onCreate; without a connection only a message is shown
        // and both panels keep their layout defaults.
        if (detector.isConnectingToInternet()){
            new displaySyllabus().execute();
        }else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private class displaySyllabus extends AsyncTask<String,String, String> {
        /**
         * Set on the background thread when the call throws IOException or XmlPullParserException,
         * then read on the main thread so onPostExecute can stop before parsing.
         */
        private boolean callFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplaySyllabusStudent);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            request.addProperty("snd",loginPreference.getStandardId());
            request.addProperty("_class", loginPreference.getSClass());
            // Unlike the subject list request, this one adds the chosen subject id and no emp_id.
            request.addProperty("sub_id", subid);

            /** Soap Envelope */
            SoapSerializationEnvelope envelope =
                    new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.e("TAG","request:"+request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.Teach_URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplaySyllabusStudent, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                callFailed = true;
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                callFailed = true;
                e.printStackTrace();
            }

            SoapPrimitive sa=null;
            try {
                // A fault, a non-primitive body or an earlier failed call throws here and leaves
                // sa null, so the task returns null.
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (sa != null) {
                res = sa.toString();
            }
            // Reset and disconnect happen whether or not the call succeeded, releasing the
            // connection before returning.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.setVisibility(View.GONE);
            Log.e("Chapterlist:", String.valueOf(result));
            // A failed call hides both the data panel and the empty message and returns early, so
            // the screen shows only the progress-free layout and a toast.
            if (callFailed) {
                lnr_data.setVisibility(View.GONE);
                txt_nodata.setVisibility(View.GONE);
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                return;
            }
            // Otherwise the data panel is shown first and swapped for the empty message when the
            // reply is null, the literal "[]", or has a Success value other than "1".
            lnr_data.setVisibility(View.VISIBLE);
            txt_nodata.setVisibility(View.GONE);

            if ((result != null) && !result.equals("[]")) {
                try {
                    JSONObject jsnobj = new JSONObject(result);
                    // For example {"Success":"1","result":[{...},{...},{...}]} fills chapterlist
                    // with three beans; a reply without the Success key or the result array throws
                    // JSONException.
                    if (jsnobj.getString("Success").equals("1")) {

                        // Clearing before refilling keeps rows from an earlier reply out of the
                        // new adapter.
                        if (chapterlist.size() > 0) {
                            chapterlist.clear();
                        }

                        Gson gson = new Gson();
                        chapterBean bean = new chapterBean();
                        JSONArray jsonArray = jsnobj.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), chapterBean.class);
                            chapterlist.add(bean);
                            Log.d("TAG", "APP=" + bean.getComplete_by());
                        }
                        // A new layout manager and adapter are attached on every successful load
                        // rather than updating an existing adapter.
                        rvdata.setLayoutManager(new LinearLayoutManager(activity));
                        adapter = new student_chapterdescription(activity, chapterlist);
                        rvdata.setAdapter(adapter);
                    } else {
                        lnr_data.setVisibility(View.GONE);
                        txt_nodata.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // On a JSON error the data panel stays visible with whatever adapter was set
                    // before, which on the first load means no rows.
                    e.printStackTrace();
                }
            }else {
                lnr_data.setVisibility(View.GONE);
                txt_nodata.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }
    }

}
