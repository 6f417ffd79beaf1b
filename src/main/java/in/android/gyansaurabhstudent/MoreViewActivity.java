/*
 * Shows a vertical list of items passed in by the caller. The launching Intent supplies the list,
 * a "pos" index, a type string and a title. initVariables reads them before initComponents builds
 * the toolbar and the RecyclerView, because both use those values. DisplayMoreAdapter receives the
 * list and the type, and the toolbar's back icon closes the screen.
 */
package in.android.gyansaurabhstudent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.adapter.DisplayMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreViewActivity extends AppCompatActivity{

    private Activity activity = this;
    /**
     * Replaced by the Intent's "list" extra in initVariables, so this empty list only serves until
     * then. getStringArrayListExtra returns null if the caller leaves the extra out.
     */
    private List<String> fileList =new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView Rcmore;
    private String type,Title;
    private ImageView ivBack;
    private TextView tvToolbarTitle;
    private Toolbar toolbar;
    private int currentPos = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_view);

        initVariables();
        initComponents();
    }

    private void initVariables() {

        fileList=getIntent().getStringArrayListExtra("list");
        // The "pos" extra must be a decimal string such as "3". A missing or non-numeric value
        // makes parseInt throw, and onCreate fails.
        currentPos = Integer.parseInt(getIntent().getStringExtra("pos"));
        type=getIntent().getStringExtra("type");
        Title=getIntent().getStringExtra("Title");
    }

    private void initComponents() {
        initToolbar();
        Rcmore=findViewById(R.id.Rcmore);
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        Rcmore.setLayoutManager(linearLayoutManager);
        DisplayMoreAdapter adapter =new DisplayMoreAdapter(activity,fileList,type);
        Rcmore.setAdapter(adapter);
    }

    /**
     * The back icon and title are looked up inside the toolbar view, so the layout must nest them
     * there.
     */
    private void initToolbar() {
        toolbar=findViewById(R.id.toolbar);
        ivBack=toolbar.findViewById(R.id.ivBack);
        tvToolbarTitle=toolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(Title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreViewActivity.this.finish();
            }
        });
    }

}
