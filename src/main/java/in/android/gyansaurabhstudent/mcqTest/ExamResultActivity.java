/*
 * Shows a finished exam's right, wrong, skipped and total counts and the time taken, all read from
 * Intent extras, plus a pie chart of the right/wrong/skip split. The views are looked up before
 * the text is set, then the chart is built from the same count extras. Tapping the chart opens
 * ExamChartActivity, and going back reopens ExamActivity; both finish this screen.
 */
package in.android.gyansaurabhstudent.mcqTest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

import java.util.ArrayList;

public class ExamResultActivity extends AppCompatActivity {
    TextView txt_right_ans,txt_wrong_ans,txt_total_ans,tvTime,tvSkipQue;
    String right_ans,wrong_ans,skip_que;
    /**
     * Parsed from the right_ans, wrong_ans and skip_que extras in Piechart and used as the three
     * pie slice values.
     */
    Float rightCount,wrongCount,skipCount;
    private String tmk, tmm, strDfii;
    private String examname;
    private LoginPreference loginPreference;
    private ImageView ivBack;
    private TextView tvTitle;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        loginPreference = new LoginPreference(this);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.exam_result));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tmk = getIntent().getStringExtra("tmk");
        tmm = getIntent().getStringExtra("tmm");
        strDfii = getIntent().getStringExtra("strDfii");
        examname = getIntent().getStringExtra("examname");

        // Order matters: setData writes into the TextViews that initVariables looks up.
        initVariables();
        setData();
        Piechart();
        // Tapping the pie chart opens the progress chart screen and finishes this result screen.
        findViewById(R.id.piechart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExamResultActivity.this, ExamChartActivity.class));
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Webservice.updateLoader(this, "in.android.gyansaurabhstudent.REFRESH_SELECT",true);
        startActivity(new Intent(this, ExamActivity.class));
        finish();
    }

    public void Piechart() {
        PieChart mChart = findViewById(R.id.piechart);
        mChart.setUsePercentValues(true);

        // Appending "f" gives a Java float literal that Float.parseFloat accepts, e.g. "7" becomes
        // "7f" and parses to 7.0; the extra must be present and numeric, or parsing throws.
        right_ans = getIntent().getStringExtra("right_ans")+"f";
        wrong_ans = getIntent().getStringExtra("wrong_ans")+"f";
        skip_que = getIntent().getStringExtra("skip_que")+"f";
         rightCount = Float.parseFloat(right_ans);
         wrongCount = Float.parseFloat(wrong_ans);
         skipCount = Float.parseFloat(skip_que);

        ArrayList<Entry> yvalues = new ArrayList<Entry>();

        // The x-indices 0, 1 and 2 pair these slices with the right, wrong and skip labels added
        // to xvalues in the same order.
        yvalues.add(new Entry(rightCount, 0));
        yvalues.add(new Entry(wrongCount, 1));
        yvalues.add(new Entry(skipCount, 2));
        PieDataSet dataSet = new PieDataSet(yvalues, getString(R.string.exam_result));


        ArrayList<String> xvalues = new ArrayList<String>();
        xvalues.add(getString(R.string.right));
        xvalues.add(getString(R.string.wrong));
        xvalues.add(getString(R.string.skip));

        PieData data = new PieData(xvalues, dataSet);
        // With setUsePercentValues, slices are shown as shares of the total, e.g. 6 right, 3 wrong
        // and 1 skipped shows as 60%, 30% and 10%.
        data.setValueFormatter(new PercentFormatter());

        mChart.setData(data);
        mChart.setDescription("");
        mChart.setDrawHoleEnabled(true);
        // The transparent circle and the hole share the same radius.
        mChart.setTransparentCircleRadius(58f);
        mChart.setHoleRadius(58f);


        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
        data.setValueTextSize(13f);


    }

public void initVariables()
{
    txt_right_ans=(TextView) findViewById(R.id.right_answer);
    txt_wrong_ans=(TextView) findViewById(R.id.wrong_answer);
    tvSkipQue=(TextView) findViewById(R.id.tvSkipQue);
    txt_total_ans=(TextView) findViewById(R.id.total_answer);
    tvTime=(TextView) findViewById(R.id.tvTime);


}
/**
 * Shows the extras as passed, without parsing; the time comes from the strDfii extra.
 */
public void setData()
{
    txt_right_ans.setText(getIntent().getStringExtra("right_ans"));
    txt_wrong_ans.setText(getIntent().getStringExtra("wrong_ans"));
    tvSkipQue.setText(getIntent().getStringExtra("skip_que"));
    txt_total_ans.setText(getIntent().getStringExtra("total_que"));
    tvTime.setText(getIntent().getStringExtra("strDfii"));

 }

}
