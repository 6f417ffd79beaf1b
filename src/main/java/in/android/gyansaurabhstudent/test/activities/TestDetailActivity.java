/*
 * Shows the details of one test, passed in as a Serializable TestListBean.Result under the
 * "test_Detail" extra: title, type, date, subject, total marks, obtained marks and percentage.
 * initView looks up the views and must run before printTestData fills them; without the extra, the
 * fields keep their layout text.
 */
package in.android.gyansaurabhstudent.test.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.test.bean.TestListBean;

public class TestDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "TestDetailActivity";
    private ImageView ivBack;
    private TextView tvToolbarTitle;
    private TextView txtTestTitle, txtTestType, txtTestDate, txtTestSuject, txtTestTotalMark, txtTestObtainMarks, txtTestPercentage;
    private TestListBean.Result dailyTestResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_test_detail);

        initView();
        if(getIntent().hasExtra("test_Detail")){
            // The cast requires the extra to be a TestListBean.Result; any other type fails here
            // with a ClassCastException.
            dailyTestResponse =(TestListBean. Result) getIntent().getSerializableExtra("test_Detail");
            printTestData(dailyTestResponse);
        }

    }

    @SuppressLint("SetTextI18n")
    private void printTestData(TestListBean.Result dailyTestResponse) {
        txtTestTitle.setText(dailyTestResponse.getTitle());
        txtTestType.setText(dailyTestResponse.getType());
        txtTestDate.setText(dailyTestResponse.getTestDate());
        txtTestSuject.setText(dailyTestResponse.getSubName());
        // Appending an empty string hands setText the value's string form as a CharSequence,
        // whatever type the getter returns.
        txtTestTotalMark.setText(dailyTestResponse.getTotalMarks()+"");
        txtTestObtainMarks.setText(dailyTestResponse.getMarks()+"");
        txtTestPercentage.setText(dailyTestResponse.getPer()+"");
    }

    @Override
    public void onClick(View view) {

        // Only the back arrow registers this listener, so no other id arrives here.
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getString(R.string.test_detail));
        txtTestTitle = (TextView)findViewById(R.id.txtTestTitle);
        txtTestType = (TextView)findViewById(R.id.txtTestType);
        txtTestDate = (TextView)findViewById(R.id.txtTestDate);
        txtTestSuject = (TextView)findViewById(R.id.txtTestSuject);
        txtTestTotalMark = (TextView)findViewById(R.id.txtTestTotalMark);
        txtTestObtainMarks = (TextView)findViewById(R.id.txtTestObtainMarks);
        txtTestPercentage = (TextView)findViewById(R.id.txtTestPercentage);
    }


}
