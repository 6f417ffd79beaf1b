/*
 * Shows the stored result of a test the student has already taken. A pie chart of the right, wrong
 * and skipped counts is drawn from the launching Intent's extras, and the test's details are
 * fetched from the displayoldTestResult SOAP method. onCreate binds the views, starts the fetch if
 * a connection is available and then builds the chart, so the chart does not wait for the network.
 * The AsyncTask parses the JSON reply into OldResultBean objects on the UI thread, and setData
 * copies the last one into the text views.
 */
package in.android.gyansaurabhstudent.mcqTest;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.mcqTest.bean.OldResultBean;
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

public class ViewOldTestActivity extends AppCompatActivity {

    private TextView examiner_name,exam_by,exam_stream,total_marks,total_question;
    private TextView mark_per_que,exam_time,exam_rightques,exam_wrongques,exam_skipques,tvTitle,tvExamName;
    private ImageView ivLoader,ivBack;
    /**
     * Every parsed result is appended to oldresultlist. bean keeps the most recently parsed one,
     * and that is the one setData shows.
     */
    private ArrayList<OldResultBean> oldresultlist;
    private OldResultBean bean;
    private String TAG = "InstructionActivity";
    private Activity activity = this;
    private  String tid;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private PieChart pieChart1;
    /**
     * The counts from the extras with an f suffix added, and their parsed values, which become the
     * slice sizes.
     */
    String right_ans,wrong_ans,skip_que;
    Float rightAnswerCount;
    Float wrongAnswerCount;
    Float skipCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_old_test);
        initVariables();
        initComponents();
        setListners();
        // Runs after the fetch has started. The chart reads only intent extras, so it is drawn
        // before the reply arrives.
        Piechart();
    }

    private void initVariables()
    {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        oldresultlist = new ArrayList<>();
        // Read here so the background task can send it with the request.
        tid=getIntent().getStringExtra("test_id");
    }

    private void initComponents()
    {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.exam_details));
        tvExamName = findViewById(R.id.tvExamName);
        examiner_name =findViewById(R.id.examiner_name);
        exam_by =findViewById(R.id.exam_by);
        exam_stream =findViewById(R.id.exam_stream);
        total_marks=findViewById(R.id.total_marks);
        total_question= findViewById(R.id.total_question);
        mark_per_que=findViewById(R.id.mark_per_que);
        exam_time=findViewById(R.id.exam_time);
        exam_rightques=findViewById(R.id.exam_rightques);
        exam_wrongques=findViewById(R.id.exam_wrongques);
        exam_skipques=findViewById(R.id.exam_skipques);
        ivLoader = findViewById(R.id.ivLoader);
        pieChart1=findViewById(R.id.piechart1);
    }

    private void setListners()
    {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // With no connection no request is made and the loader never appears. The detail views
        // stay empty and only a toast is shown.
        if (detector.isConnectingToInternet()) {
            new ViewOldTestActivity.displayTest().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs bean to be set first. It is called only from onPostExecute after a reply with Success
     * "1".
     */
    public void setData()
    {
        tvExamName.setText(bean.getTitle());
        examiner_name.setText(bean.getFac_name());
        exam_by.setText(bean.getExam_by());
        exam_stream.setText(bean.getSnd());
        total_marks.setText(bean.getTotal_marks());
        total_question.setText(bean.getNo_of_que());
        mark_per_que.setText(bean.getMarks());
        exam_time.setText(bean.getTime_in_minit());
        exam_rightques.setText(bean.getRight_que());
        exam_wrongques.setText(bean.getWrong_que());
        exam_skipques.setText(bean.getSkip_que());
    }

    public void Piechart() {
        // With percent values and the PercentFormatter, each slice is labelled by its share of the
        // total: right 6, wrong 3 and skipped 1 show as 60%, 30% and 10%.
        pieChart1.setUsePercentValues(true);
        // Float.parseFloat accepts a trailing f as a float suffix, so "7" becomes "7f" and parses
        // to 7.0. Each extra must hold a decimal number for parsing to succeed.
        right_ans=getIntent().getStringExtra("right_ans")+"f";
        wrong_ans=getIntent().getStringExtra("wrong_ans")+"f";
        skip_que=getIntent().getStringExtra("skip_que")+"f";

        rightAnswerCount = Float.parseFloat(right_ans);
        wrongAnswerCount = Float.parseFloat(wrong_ans);
        skipCount = Float.parseFloat(skip_que);

        ArrayList<Entry> entries = new ArrayList<>();
        // Entry takes the value and its x index. Indexes 0, 1 and 2 line up with the right, wrong
        // and skip labels added below.
        entries.add(new Entry(rightAnswerCount, 0));
        entries.add(new Entry(wrongAnswerCount, 1));
        entries.add(new Entry(skipCount, 2));

        PieDataSet dataset = new PieDataSet(entries, getString(R.string.exam_result));

        ArrayList<String> labels = new ArrayList<>();
        labels.add(getString(R.string.right));
        labels.add(getString(R.string.wrong));
        labels.add(getString(R.string.skip));
        PieData data = new PieData(labels, dataset);
        data.setValueFormatter(new PercentFormatter());
        pieChart1.setData(data);
        pieChart1.setDescription("");
        pieChart1.setDrawHoleEnabled(true);
        pieChart1.setTransparentCircleRadius(58f);
        // The hole and the transparent ring share the same radius, given as a percentage of the
        // chart radius, so no separate ring shows around the hole.
        pieChart1.setHoleRadius(58f);
        dataset.setColors(ColorTemplate.VORDIPLOM_COLORS);
        data.setValueTextSize(9f);

    }

    private class displayTest extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE,Webservice.displayoldTestResult);
            request.addProperty("token", Webservice.Token);
            request.addProperty("test_id",tid);
            // The result is looked up for this test and for the user whose id was saved at login.
            request.addProperty("user_id",loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.displayoldTestResult, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;

            if (response != null) {
                result = response.toString();
            }

            httpTransport.reset();

            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            if (response != null && !response.equals("[]")) {
                Log.e(TAG, "--" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("Success").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        bean = new OldResultBean();
                        // bean is overwritten on each pass, so after the loop it holds the last
                        // element. With an empty array it stays the freshly constructed bean, and
                        // setData still runs.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), OldResultBean.class);
                            oldresultlist.add(bean);
                        }
                        setData();
                    }else{
                        Toast.makeText(activity, getString(R.string.not_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (response == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }
}
