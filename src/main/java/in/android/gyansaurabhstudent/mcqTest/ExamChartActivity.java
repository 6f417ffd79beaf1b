/*
 * Fetches the logged-in user's own exam progress from a SOAP web service and shows it as an
 * animated bar chart above a list of per-exam rows. An AsyncTask started from onCreate makes the
 * call off the main thread and returns the raw response string. On the main thread, that string is
 * parsed as JSON: the "result" array fills parallel bar-value and label lists, and the "result2"
 * array fills the list behind the RecyclerView adapter. updateData then binds both views once
 * parsing finishes. Going back always reopens ExamActivity instead of simply returning to the
 * previous screen.
 */
package in.android.gyansaurabhstudent.mcqTest;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.mcqTest.Adapter.ExamChartAdapter;
import in.android.gyansaurabhstudent.mcqTest.bean.ChartBean;
import in.android.gyansaurabhstudent.mcqTest.bean.ListChartBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

public class ExamChartActivity extends AppCompatActivity {
    private String TAG = "MainActivity";
    private Activity activity = this;
    private TextView tvToolbarTitle;
    private BarChart chart;
    private BarData BARDATA;
    private BarDataSet Bardataset;
    /**
     * Bar values, one per "result" element, whose x-index is the element's position;
     * BarEntryLabels holds the label for each index, so the two lists must grow together and stay
     * the same length.
     */
    private ArrayList<BarEntry> BARENTRY;
    private ArrayList<String> BarEntryLabels;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * Rows decoded from "result2"; the same list instance is handed to ExamChartAdapter in
     * updateData.
     */
    private List<ListChartBean> chartBeanList;
    private RecyclerView rvData;
    private LinearLayoutManager linearLayoutManager;
    private ExamChartAdapter examChartAdapter;
    private ImageView ivloader;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_chart);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getString(R.string.exam_result_chart));
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        chart = findViewById(R.id.chart1);
        BARENTRY = new ArrayList<>();
        chartBeanList = new ArrayList<>();
        rvData = findViewById(R.id.RvData);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        ivloader = findViewById(R.id.ivloader);
        BarEntryLabels = new ArrayList<String>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        // Without a connection only a toast is shown, and the chart and list stay empty because
        // the task is never started.
        if (detector.isConnectingToInternet()) {
            new displayTest().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After the default back handling, ExamActivity is started explicitly and this activity is
     * finished, so the user always lands on that screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Webservice.updateLoader(this, "in.android.gyansaurabhstudent.REFRESH_SELECT", true);
        startActivity(new Intent(this, ExamActivity.class));
        finish();
    }

    /**
     * Must run only after both lists are filled, because the adapter and data set are built from
     * their current contents; it is called once from onPostExecute.
     */
    private void updateData() {
        examChartAdapter = new ExamChartAdapter(activity, chartBeanList);
        rvData.setAdapter(examChartAdapter);
        Bardataset = new BarDataSet(BARENTRY, "Projects");
        // This BarData constructor takes the x-labels list plus the data set, pairing label i with
        // the entry whose x-index is i.
        BARDATA = new BarData(BarEntryLabels, Bardataset);
        Bardataset.setColors(ColorTemplate.COLORFUL_COLORS);
        chart.setData(BARDATA);
        chart.animateY(3000);
    }

    /**
     * Runs the SOAP request in doInBackground and parses the result in onPostExecute on the main
     * thread, where touching the fields and views is allowed.
     */
    private class displayTest extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Request is the displayOwnProgressChart operation with the shared token and the
            // stored user id as its two parameters.
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displayOwnProgressChart);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("user_id", loginPreference.getId());

            SoapSerializationEnvelope soapEnvelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode makes ksoap2 encode the request in the style .NET SOAP services expect.
            soapEnvelop.dotNet = true;
            soapEnvelop.setOutputSoapObject(Request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Network and XML parse errors are only printed, so execution continues and the
                // response read below may be missing.
                httpTransport.call(Webservice.NAMESPACE + Webservice.displayOwnProgressChart, soapEnvelop,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa;
            String str = null;
            try {
                // A fault, a missing body or a non-primitive response all leave sa null, which
                // makes the task return null.
                sa = (SoapPrimitive) soapEnvelop.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
                sa = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                sa = null;
            }
            if (sa != null)
                str = sa.toString();
            // Resets the transport and closes the underlying connection once the response string
            // has been taken, matching the "Connection: close" header sent with the call.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null result from a failed call, or the literal "[]", skips parsing entirely, so no
            // message is shown and the views stay empty.
            if (s != null && !s.equals("[]")) {
                Log.e("Hits", "--" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only the exact string "1" counts as success; any other value shows the "no
                    // more posts" toast.
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray1 = jsonObject.getJSONArray("result");
                        JSONArray jsonArray2 = jsonObject.getJSONArray("result2");
                        Gson gson = new Gson();
                        ChartBean chartBean1 = new ChartBean();
                        ListChartBean listChartBean = new ListChartBean();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            chartBean1 = gson.fromJson(jsonArray1.get(i).toString(), ChartBean.class);
                            // The per value arrives as a string and is parsed to a float bar
                            // height; for example "72.5" with i = 0 becomes a bar of 72.5 at the
                            // first x position.
                            float per = Float.parseFloat(chartBean1.getPer());
                            BARENTRY.add(new BarEntry(per, i));
                            // The obtained marks text becomes the label under the same index as
                            // the bar just added.
                            BarEntryLabels.add(chartBean1.getObtain_marks());
                        }
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            listChartBean = gson.fromJson(jsonArray2.get(i).toString(), ListChartBean.class);
                            chartBeanList.add(listChartBean);
                        }
                        // Called only when "Success" is "1" and both arrays were read; a
                        // JSONException anywhere above skips it.
                        updateData();
                    } else {
                        Toast.makeText(ExamChartActivity.this, getString(R.string.not_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }
}
