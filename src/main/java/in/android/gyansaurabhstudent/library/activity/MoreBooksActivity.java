/*
 * Shows one category's books in a three-column grid. onCreate reads the title and the book list
 * from the launching intent. It then sets up the toolbar, the grid layout manager, the list view
 * and the adapter in that order, and the adapter's items appear through a layout animation.
 */
package in.android.gyansaurabhstudent.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.library.adapter.MoreBooksAdapter;
import in.android.gyansaurabhstudent.library.bean.LibraryBean;

import java.util.ArrayList;

public class MoreBooksActivity extends AppCompatActivity {

    private Activity activity = MoreBooksActivity.this;
    private RecyclerView rcData;
    private TextView tv_title;
    private ImageView ivBack,ivDownload;
    private MoreBooksAdapter moreBooksAdapter;
    private LinearLayoutManager lm;
    private ArrayList<LibraryBean> list;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_books);
        list = new ArrayList<>();
        title = getIntent().getStringExtra("title");
        // The list comes from the "data" extra. When a "BUNDLE" bundle extra is present, its own
        // "data" list replaces it.
        list = this.getIntent().getExtras().getParcelableArrayList("data");

        Bundle args = getIntent().getBundleExtra("BUNDLE");
        if(args!=null){
            list = args.getParcelableArrayList("data");
        }
        initToolbar();
        initVariable();
        initComponets();
        setListeners();
    }
    public void initToolbar(){
        ivBack=(ImageView) findViewById(R.id.ivBack);
        tv_title=(TextView)findViewById(R.id.tvTitle);
        ivDownload=(ImageView)findViewById(R.id.ivDownload);
        tv_title.setText(title);
        // This screen offers no download, so the toolbar's download button is hidden.
        ivDownload.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    public void initVariable(){
        // Three columns per row. GridLayoutManager extends LinearLayoutManager, so the field's
        // declared type accepts it.
        lm = new GridLayoutManager(activity,3);

    }
    public void initComponets(){
        rcData = (RecyclerView)findViewById(R.id.rvLibrary);
    }
    public void setListeners(){
        final LayoutAnimationController  controller =
                AnimationUtils.loadLayoutAnimation(activity, R.anim.recycle_anim);
        rcData.setLayoutManager(lm);
        moreBooksAdapter = new MoreBooksAdapter(activity,list);
        rcData.setAdapter(moreBooksAdapter);
        // The recycle_anim animation runs when the grid first lays out its items.
        rcData.setLayoutAnimation(controller);
    }
}
