/*
 * Shows the logged-in student's month-by-month percentages as a line chart and lets the student
 * share a short text about their progress. onCreate sets up the toolbar first. initComponets then
 * starts a background SOAP request if a connection is available, and setListeners draws the chart
 * and attaches the click handlers. When the reply arrives, DispalyProgressMonth parses the JSON
 * into detailist, the list it shares with drawChart, and redraws the chart from it. The views
 * found in initToolbar and initComponets must exist before setListeners runs, because drawChart
 * and the listeners use them.
 */
package in.android.gyansaurabhstudent.studentProgressChart.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studentProgressChart.bean.StudentProgressBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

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

public class StudentProgressGraphActivity extends AppCompatActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView iv_right;
    /**
     * Kept so the anonymous listeners and the inner task can use the activity as a Context.
     */
    private Activity activity = this;
    private BarChart barChart1;
    /**
     * Holds the rows of the latest successful reply; drawChart reads it and onPostExecute replaces
     * its contents.
     */
    private ArrayList<StudentProgressBean> detailist;
    private String year, month;
    LineChartView lineChartView;
    /**
     * Month labels for the x axis, rebuilt from detailist on each drawChart call.
     */
    String[] axisData;
    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;
    private ImageView ivLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_progress_graph);
        // Created before any chart code runs, because drawChart in setListeners iterates it while
        // it is still empty.
        detailist = new ArrayList<>();
        initToolbar();
        // Must run before setListeners, because drawChart needs the lineChartView found here. The
        // task started here delivers its result only after onCreate returns, so the first draw
        // uses an empty list.
        initComponets();
        setListeners();
    }

    public void setListeners(){
        drawChart();

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The store link is built from this app's own package name, so it points at
                // whichever package this build has.
                share.putExtra(Intent.EXTRA_TEXT, "Student:- "+ loginPreference.getName() +
                        "\nYearly Progress" +
                        "\nSchool:- "+ Webservice.College_Name+
                        "\nDownload App from this link:- "+"https"+"://play.google.com/store/apps/details?id="+activity.getPackageName());

                share.setType("text/plain");
                startActivity(share);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initComponets() {
        lineChartView = findViewById(R.id.chart);
        connectionDetector = new ConnectionDetector(activity);
        ivLoader = findViewById(R.id.ivLoader);
        loginPreference = new LoginPreference(activity);
        barChart1 = findViewById(R.id.barchart1);
        // Without a connection no request is made, so the chart stays empty and the toast is the
        // only feedback.
        if (connectionDetector.isConnectingToInternet()) {
            new DispalyProgressMonth().execute();
        }else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }


    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.student_progress_chart));
        iv_right = findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.ic_share_video);
    }

    public void drawChart() {
        // Each percentage is turned into text here and parsed back into a float below. A null from
        // getPer() becomes the text "null", which counts as unparseable.
        List List = new ArrayList<>();
        axisData = new String[detailist.size()];
        for (int i = 0; i < detailist.size(); i++) {
            axisData[i] = detailist.get(i).getMonth();
            List.add(""+ detailist.get(i).getPer());
        }
        float[] provinces = new float[List.size()];

        for (int i = 0; i < List.size(); i++) {
            try {
                // Whole and fractional text both parse. For example, "85" plots 85 and "85.5"
                // plots 85.5; unparseable text leaves 0 at that index.
                provinces[i] = Float.parseFloat((String) List.get(i));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }

        List<PointValue> values = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        Line line = new Line(values).setColor(Color.parseColor("#fc9f2c"));

        // Point i pairs the label at axis position i with the value at index i. For example, rows
        // ("Jan", 72) and ("Feb", 85.5) give points (0, 72) and (1, 85.5) under the labels Jan and
        // Feb.
        for (int i = 0; i < axisData.length; i++) {
            axisValues.add(i, new AxisValue(i).setLabel(axisData[i]));
        }

        for (int i = 0; i < provinces.length; i++) {
            values.add(new PointValue(i, provinces[i]));
        }

        List<Line> lines = new ArrayList<>();
        lines.add(line);

        LineChartData data = new LineChartData();

        data.setLines(lines);
        Axis axis = new Axis();
        axis.setValues(axisValues);
        axis.setTextSize(10);
        axis.setTextColor(Color.parseColor("#03A3BD"));
        data.setAxisXBottom(axis);

        Axis yAxis = new Axis();
        yAxis.setName(getString(R.string.student_performance_graph));
        yAxis.setTextColor(Color.parseColor("#03A3BD"));
        yAxis.setTextSize(15);
        data.setAxisYLeft(yAxis);

        lineChartView.setLineChartData(data);
        // Fix the vertical range to 0..100 percent
        Viewport v = new Viewport(lineChartView.getMaximumViewport());
        v.top = 100;
        v.bottom = 0;
        lineChartView.setMaximumViewport(v);
        lineChartView.setCurrentViewport(v);
    }

    /**
     * Runs the request once: it shows the loader on the UI thread, makes the SOAP call on a worker
     * thread, then parses the reply and redraws back on the UI thread.
     */
    private class DispalyProgressMonth extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivLoader);
        }
        @Override
        protected String doInBackground(String... params) {
            // The request carries the service token plus the student, standard, class, institute
            // and medium values stored at login.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayProgressMonth);
            request.addProperty("token", Webservice.Token);
            request.addProperty("std_id", loginPreference.getId());
            request.addProperty("snd", loginPreference.getStandardId());
            request.addProperty("_class", loginPreference.getSClass());
            request.addProperty("ins_id", loginPreference.getInstituteID());
            request.addProperty("med", loginPreference.getMedium());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the envelope encoding that .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // A failed call is only logged and execution continues. getResponse then fails or
                // yields nothing, obj stays null, and the method returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayProgressMonth, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive obj = null;
            try {
                // A reply that is not a plain value also fails this cast; the exception is caught
                // and obj is left null.
                obj = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String str = null;
            if (obj != null) {
                str =obj.toString();
            }
            // The transport is reset and its connection closed after both successful and failed
            // calls, since every exception above is caught.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            // The loader is hidden before any parsing, so it also disappears when the reply is
            // rejected.
            ivLoader.setVisibility(View.GONE);
            // A "[]" result is dropped without any message, leaving the current chart as it is.
            // A null result shows the connection message.
            if (result != null && !result.equals("[]")) {
                try {
                    Log.e("Chat", "--" + result);
                    JSONObject json = new JSONObject(result);
                    // Text that is not a JSON object, or a reply with no Success key, throws
                    // JSONException. That exception is only logged, so no message appears and the
                    // chart is left as it was.
                    String status = json.getString("Success");
                    if (status.equals("1")) {

                        // Clearing first means a repeated run replaces the months instead of
                        // appending duplicates.
                        if (detailist.size() > 0) {
                            detailist.clear();
                        }
                        Gson gson = new Gson();
                        JSONArray jarray = json.getJSONArray("result1");
                        StudentProgressBean sibean = new StudentProgressBean();
                        // Gson maps each array element onto a new StudentProgressBean. An empty
                        // result1 array leaves the list empty, and the redraw then shows no
                        // points.
                        for (int i = 0; i < jarray.length(); i++) {
                            sibean = gson.fromJson(jarray.get(i).toString(), StudentProgressBean.class);
                            detailist.add(sibean);
                        }
                        drawChart();
                    } else {
                        Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
