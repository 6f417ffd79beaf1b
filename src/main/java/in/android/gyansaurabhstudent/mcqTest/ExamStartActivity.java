/*
 * Runs a timed multiple-choice test screen: questions, chosen answers and skip marks are read from
 * and written back to a DataHelper instance, one question at a time, and a score summary is
 * finally posted to a SOAP web service. onCreate reads the test settings from the launching
 * Intent, starts a MyCountDownTimer for the whole test and calls ExamQue. ExamQue runs again after
 * every saved answer, skip, question-box tap or skip round; each run rebuilds the box strip and
 * shows the next row. When DataHelper returns no row, ExamQue switches to a summary panel instead.
 * Finishing, whether confirmed in the dialog or triggered when the timer ends, goes through
 * finish_exam, which totals marks and runs insertTest off the main thread; a successful reply
 * opens ExamResultActivity and closes this screen.
 */
package in.android.gyansaurabhstudent.mcqTest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.mcqTest.Adapter.DisplayBoxAdapter;
import in.android.gyansaurabhstudent.mcqTest.bean.ExamTestBean;
import in.android.gyansaurabhstudent.mcqTest.database.DataHelper;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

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

/**
 * State is held in fields because the click listeners, the timer callbacks and the AsyncTask all
 * read and change it between calls; ExamQue must have run at least once before any answer tap,
 * since the tap handlers read right_answer and the Next handler reads dans and dqueId.
 */
public class ExamStartActivity extends AppCompatActivity {
    private Activity activity;
    private String test_id,examname;
    private TextView tvTitle, ans1, ans2, ans3, ans4, tvCounter, tvQue, tvQueNo,
            ivSkipq, ivFinished, tvMQue, tvMSkip, tvAttemptedQ;
    private CardView ivNext, card_1, card_2, card_3, card_4,ivSkip;
    private ImageView ivBack, ivQimage, ivLoader;
    private LinearLayout lnr1, lnr2, lnr3, lnr4, lnrSkip, lnrResult;
    private ScrollView scrollMain;

    /**
     * Loaded once in onCreate and reused: shake plays on the tapped option card, slide_left on the
     * question text and slide_in on the four cards each time ExamQue shows a row.
     */
    private Animation shake, zoom_out, slide_left, slide_in;

    private RecyclerView rvTab;

    private DisplayBoxAdapter displayBoxAdapter;
    /**
     * ExamQueBox feeds the horizontal box strip, ExamQueList holds the row or rows for the
     * question on screen, and ExamQueListAll is filled only in finish_exam to total the marks.
     */
    private List<ExamTestBean> ExamQueBox;
    private List<ExamTestBean> ExamQueList;
    private List<ExamTestBean> ExamQueListAll;
    /**
     * The option letter picked for the current question, "a" to "d"; the empty string means
     * nothing is picked yet, which the Next handler checks before saving.
     */
    private String sans = "";
    private ProgressBar progressBar;
    private DataHelper dataHelper;
    /**
     * dans and dqueId are copied from the row last shown by ExamQue and are what the Next and skip
     * actions write back through updateTestQue.
     */
    private String dans;
    private String dqueId;
    private String ttime, tmk, tque, tpmk;

    /**
     * Counters shared across ExamQue, the skip-round handler and finish_exam; tm holds the total
     * test time in milliseconds once initComponents has run, and tmm is rebuilt from zero in
     * finish_exam.
     */
    int tm, tmm = 0, coq = 1, tqp, fpp = 0;
    int skipid = 0, coqq = 0, coqt = 0;
    int sco = 1;
    /**
     * Latest remaining time reported by onTick; finish_exam subtracts it from tm to get the time
     * taken.
     */
    long ttm;
    private LinearLayout lrnBox;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set to true when the summary panel shows or the back action is used; nothing in this class
     * reads it back.
     */
    private Boolean flag = false;
    private String strDfii;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private String tid,otp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_start);
        activity=this;
        shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
        zoom_out = AnimationUtils.loadAnimation(activity, R.anim.zoom_out);
        slide_left = AnimationUtils.loadAnimation(activity, R.anim.left_right);
        slide_in = AnimationUtils.loadAnimation(activity, R.anim.slide_in_up);

        initVariables();
        initComponents();
        setListeners();
    }

    /**
     * All test settings arrive as String extras; tque must parse as a nonzero integer here or this
     * method throws, before any view is set up.
     */
    private void initVariables() {
        ExamQueBox = new ArrayList<>();
        ExamQueList = new ArrayList<>();
        ExamQueListAll = new ArrayList<>();
        dataHelper = new DataHelper(activity);
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);

        ttime = getIntent().getStringExtra("ttime");
        Log.e("Inteain Time----", ttime);
        tmk = getIntent().getStringExtra("tmk");
        tque = getIntent().getStringExtra("tque");
        tpmk = getIntent().getStringExtra("tpmk");
        test_id=getIntent().getStringExtra("test_id");
        examname=getIntent().getStringExtra("examname");
        tqp = Integer.parseInt(tque);
        // Integer share of 100 per question: with tque "40", 100 / 40 gives 2, and with "3" it
        // gives 33, so the remainder is dropped.
        tqp = 100 / tqp;
    }

    private void initComponents() {
        ivBack = findViewById(R.id.ivBack);

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(examname);
        progressBar = findViewById(R.id.progressbar);
        tvCounter = findViewById(R.id.tvCounter);

        lrnBox = findViewById(R.id.lrnBox);
        rvTab = findViewById(R.id.rvTab);
        // Horizontal layout so the question boxes scroll in one row under the question area.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvTab.setLayoutManager(linearLayoutManager);
        rvTab.setItemAnimator(new DefaultItemAnimator());

        scrollMain = findViewById(R.id.scrollMain);
        tvQueNo = findViewById(R.id.tvQueNo);
        tvQue = findViewById(R.id.tvQue);
        ivQimage = findViewById(R.id.ivQimage);

        lnr1 = findViewById(R.id.lnr1);
        lnr2 = findViewById(R.id.lnr2);
        lnr3 = findViewById(R.id.lnr3);
        lnr4 = findViewById(R.id.lnr4);


        ans1 = findViewById(R.id.ans1);
        ans2 = findViewById(R.id.ans2);
        ans3 = findViewById(R.id.ans3);
        ans4 = findViewById(R.id.ans4);
        card_1 = findViewById(R.id.card_1);
        card_2 = findViewById(R.id.card_2);
        card_3 = findViewById(R.id.card_3);
        card_4 = findViewById(R.id.card_4);

        lnrResult = findViewById(R.id.lnrResult);

        ivSkip = findViewById(R.id.ivSkip);
        ivNext = findViewById(R.id.ivNext);
        ivSkipq = findViewById(R.id.ivSkipq);
        ivFinished = findViewById(R.id.ivFinished);
        lnrSkip = findViewById(R.id.lnrSkip);
        tvMQue = findViewById(R.id.tvMQue);
        tvMSkip = findViewById(R.id.tvMSkip);
        tvAttemptedQ = findViewById(R.id.tvAttemptedQ);
        ivLoader = findViewById(R.id.ivLoader);
        // The bar starts full and is lowered on every timer tick as time runs out.
        progressBar.setProgress(100);

        // ttime is in minutes: "30" becomes 30 * 60 * 1000 = 1,800,000 ms, and the timer ticks
        // once a second; it starts before the first question is loaded so the clock covers the
        // whole screen time.
        tm = Integer.parseInt(ttime);
        tm = tm * 60 * 1000;
        myCountDownTimer = new MyCountDownTimer(tm, 1000);
        myCountDownTimer.start();
        ExamQue();
    }
    /**
     * Jumps to a question by its position i in the box adapter: the row's que_id is stored in
     * coqq, which makes the next ExamQue call load that question through selectTestQueT instead of
     * the normal next-question query.
     */
    public void displayDataContact(int i) {
        coqt = i + 1;
         coqq=Integer.parseInt((displayBoxAdapter.getData().get(i)).getQue_id());

        ExamQue();
    }
    private MyCountDownTimer myCountDownTimer;
    private String right_answer;

    @SuppressLint("SetTextI18n")
    private void ExamQue() {
        // The adapter is recreated on every call so the box strip always reflects the latest saved
        // and skipped state from DataHelper.
        ExamQueBox.clear();
        ExamQueBox = dataHelper.selectTestBox();

        displayBoxAdapter = new DisplayBoxAdapter(this, ExamQueBox);
        rvTab.setAdapter(displayBoxAdapter);
        displayBoxAdapter.notifyDataSetChanged();

        Integer.parseInt(tque);
        // A positive coqq means a box was tapped; it is reset to 0 right after use so the
        // following call falls back to selectTestQue(skipid).
        if(coqq>0){
            ExamQueList.clear();
            ExamQueList = dataHelper.selectTestQueT(coqq);
            coqq=0;
        }else {
            ExamQueList.clear();
            ExamQueList = dataHelper.selectTestQue(skipid);
        }
        tvQue.startAnimation(slide_left);
        card_1.startAnimation(slide_in);
        card_2.startAnimation(slide_in);
        card_3.startAnimation(slide_in);
        card_4.startAnimation(slide_in);
        // No row left for the current skip round, so the question area is hidden and the summary
        // panel shows total, attempted and skipped counts.
        if (ExamQueList.size() == 0) {
            flag = true;
            scrollMain.setVisibility(View.GONE);
            lrnBox.setVisibility(View.GONE);
            lnrSkip.setVisibility(View.VISIBLE);
            lnrResult.setVisibility(View.VISIBLE);
            // r is the count DataHelper reports for skip round sco; coq and fpp are lowered by r
            // and by r shares of tqp, and attempted is tque minus r, so with tque "40" and r 3 the
            // panel shows 37 attempted and 3 skipped.
            int r = dataHelper.skipCount(sco);
            coq = coq - r;
            int rr = tqp * r;
            fpp = fpp - rr;
            int ans = Integer.parseInt(tque) - r;
            tvMQue.setText(tque);
            tvAttemptedQ.setText("" + ans);
            tvMSkip.setText("" + r);
            ivNext.setVisibility(View.GONE);
            ivSkip.setVisibility(View.GONE);
            ivFinished.setVisibility(View.VISIBLE);
            // The list size is already 0 inside this branch, so the skipped-questions button shows
            // only when r is above zero, letting the user take another pass over them.
            if (ExamQueList.size() == 0 && r == 0) {
                ivSkipq.setVisibility(View.GONE);
            } else {
                ivSkipq.setVisibility(View.VISIBLE);
            }
        } else {
            scrollMain.setVisibility(View.VISIBLE);
            lrnBox.setVisibility(View.VISIBLE);
            ivFinished.setVisibility(View.GONE);
            ivSkipq.setVisibility(View.GONE);
            lnrSkip.setVisibility(View.GONE);
            lnrResult.setVisibility(View.GONE);
            // Each displayed question adds one tqp share to fpp.
            fpp = fpp + tqp;
            // Every row in the list overwrites the same views, so when several rows come back the
            // last one is what stays on screen and in right_answer, dqueId and dans.
            for (int i = 0; i < ExamQueList.size(); i++) {
                ExamTestBean st = (ExamTestBean) ExamQueList.get(i);
                tvQue.setText(st.getQue());
                ans1.setText(st.getAns_a());
                ans2.setText(st.getAns_b());
                ans3.setText(st.getAns_c());
                ans4.setText(st.getAns_d());
                right_answer = st.getRight_ans();
                // getSright_ans is the answer already saved for this row; its option row is
                // highlighted so a revisited question shows the earlier choice, and any value
                // other than "a" to "d" resets all four rows.
                if (st.getSright_ans().equals("a")) {
                    lnr1.setBackgroundResource(R.drawable.a_select);
                    lnr2.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                    lnr3.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                    lnr4.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                } else if (st.getSright_ans().equals("b")) {
                    lnr2.setBackgroundResource(R.drawable.a_select);
                    lnr1.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                    lnr3.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                    lnr4.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                } else if (st.getSright_ans().equals("c")) {
                    lnr3.setBackgroundResource(R.drawable.a_select);
                    lnr1.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                    lnr2.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                    lnr4.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                } else if (st.getSright_ans().equals("d")) {
                    lnr4.setBackgroundResource(R.drawable.a_select);
                    lnr1.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                    lnr3.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                    lnr2.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                } else {
                    lnr1.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                    lnr2.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                    lnr3.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                    lnr4.setBackgroundResource(R.drawable.inter_rectangle_mcq);
                }
                tvQueNo.setText(getString(R.string.question)+" " + st.getExam_test_id());

                Log.e(TAG, "ExamQue: " + st.getImage());
                // An image is shown only when the path is non-null and differs from
                // Webservice.McqPath itself, so a row carrying just that base path hides the image
                // view.
                if (st.getImage() != null && !st.getImage().equals(Webservice.McqPath)) {
                    ivQimage.setVisibility(View.VISIBLE);
                    Picasso.with(getApplicationContext()).load(st.getImage()).into(ivQimage);
                    Log.e(TAG, "ExamQue: " + st.getImage());
                } else {
                    ivQimage.setVisibility(View.GONE);
                }
                dqueId = st.getQue_id();
                dans = st.getRight_ans();
            }
        }
    }

    private String TAG = "ExamStartActivity";

    /**
     * Back does not call super, so it never closes the screen directly; it always asks for
     * confirmation and finishes the test through open_exit_dialog with t = 1.
     */
    @Override
    public void onBackPressed() {
        flag = true;
        open_exit_dialog(getString(R.string.are_you_sure_you_want_to_finish_exam_que), 1);
      }

    /**
     * Back, finish and the four options each get a listener here; the answer listeners only give
     * feedback and record sans, and nothing is saved until Next is pressed.
     */
    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivSkipq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts another pass over skipped questions: skipid and sco both advance by one,
                // so the next ExamQue query and skipCount use the new round number.
                skipid = skipid + 1;
                sco = sco + 1;
                lnrSkip.setVisibility(View.VISIBLE);
                lnrResult.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.VISIBLE);
                ivSkip.setVisibility(View.VISIBLE);
                ivFinished.setVisibility(View.GONE);
                ivSkipq.setVisibility(View.GONE);
                ExamQue();
            }
        });
        // The four option handlers share one pattern: shake the card, play the right or wrong
        // sound, colour the correct option with a_select and, when wrong, the tapped option with
        // c_select and the other two with mcq_radius, then record the letter in sans.
        ans1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card_1.startAnimation(shake);
                // Compared ignoring case, so "A" from the store also counts as option a for this
                // feedback.
                if(right_answer.equalsIgnoreCase("a")) {
                    try {
                        // A new MediaPlayer is made per tap and released when playback completes;
                        // if create returns null, the resulting exception is caught, so a sound
                        // failure never blocks recording the choice.
                        MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.mcq_right_sound);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.setVolume(0.08f, 0.08f);
                        mediaPlayer.start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    ans1.setBackgroundResource(R.drawable.a_select);
                }else {
                    try {
                        MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.mcq_wrong_sound);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.setVolume(0.08f, 0.08f);
                        mediaPlayer.start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(right_answer.equalsIgnoreCase("b")){
                        ans2.setBackgroundResource(R.drawable.a_select);
                        ans1.setBackgroundResource(R.drawable.c_select);
                        ans3.setBackgroundResource(R.drawable.mcq_radius);
                        ans4.setBackgroundResource(R.drawable.mcq_radius);
                    }else if(right_answer.equalsIgnoreCase("c")){
                        ans3.setBackgroundResource(R.drawable.a_select);
                        ans1.setBackgroundResource(R.drawable.c_select);
                        ans2.setBackgroundResource(R.drawable.mcq_radius);
                        ans4.setBackgroundResource(R.drawable.mcq_radius);
                    }else if(right_answer.equalsIgnoreCase("d")){
                        ans4.setBackgroundResource(R.drawable.a_select);
                        ans1.setBackgroundResource(R.drawable.c_select);
                        ans2.setBackgroundResource(R.drawable.mcq_radius);
                        ans3.setBackgroundResource(R.drawable.mcq_radius);
                    }

                }

                // Tapping another option later simply overwrites sans; only the last choice before
                // Next is saved.
                sans = "a";
            }
        });
        ans2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card_2.startAnimation(shake);
                if(right_answer.equalsIgnoreCase("b")) {
                    try {
                        MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.mcq_right_sound);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.setVolume(0.08f, 0.08f);
                        mediaPlayer.start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    ans2.setBackgroundResource(R.drawable.a_select);
                }else {
                    try {
                        MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.mcq_wrong_sound);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.setVolume(0.08f, 0.08f);
                        mediaPlayer.start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(right_answer.equalsIgnoreCase("a")){
                        ans1.setBackgroundResource(R.drawable.a_select);
                        ans2.setBackgroundResource(R.drawable.c_select);
                        ans3.setBackgroundResource(R.drawable.mcq_radius);
                        ans4.setBackgroundResource(R.drawable.mcq_radius);
                    }else if(right_answer.equalsIgnoreCase("c")){
                        ans3.setBackgroundResource(R.drawable.a_select);
                        ans2.setBackgroundResource(R.drawable.c_select);
                        ans1.setBackgroundResource(R.drawable.mcq_radius);
                        ans4.setBackgroundResource(R.drawable.mcq_radius);
                    }else if(right_answer.equalsIgnoreCase("d")){
                        ans4.setBackgroundResource(R.drawable.a_select);
                        ans2.setBackgroundResource(R.drawable.c_select);
                        ans1.setBackgroundResource(R.drawable.mcq_radius);
                        ans3.setBackgroundResource(R.drawable.mcq_radius);
                    }
                }
                sans = "b";

            }
        });
        ans3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card_3.startAnimation(shake);
                if(right_answer.equalsIgnoreCase("c")) {
                    try {
                        MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.mcq_right_sound);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.setVolume(0.08f, 0.08f);
                        mediaPlayer.start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    ans3.setBackgroundResource(R.drawable.a_select);
                }else {
                    try {
                        MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.mcq_wrong_sound);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.setVolume(0.08f, 0.08f);
                        mediaPlayer.start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(right_answer.equalsIgnoreCase("b")){
                        ans2.setBackgroundResource(R.drawable.a_select);
                        ans3.setBackgroundResource(R.drawable.c_select);
                        ans1.setBackgroundResource(R.drawable.mcq_radius);
                        ans4.setBackgroundResource(R.drawable.mcq_radius);
                    }else if(right_answer.equalsIgnoreCase("a")){
                        ans1.setBackgroundResource(R.drawable.a_select);
                        ans3.setBackgroundResource(R.drawable.c_select);
                        ans2.setBackgroundResource(R.drawable.mcq_radius);
                        ans4.setBackgroundResource(R.drawable.mcq_radius);
                    }else if(right_answer.equalsIgnoreCase("d")){
                        ans4.setBackgroundResource(R.drawable.a_select);
                        ans3.setBackgroundResource(R.drawable.c_select);
                        ans2.setBackgroundResource(R.drawable.mcq_radius);
                        ans1.setBackgroundResource(R.drawable.mcq_radius);
                    }
                }

                sans = "c";

            }
        });
        ans4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                card_4.startAnimation(shake);
                if(right_answer.equalsIgnoreCase("d")) {
                    try {
                        MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.mcq_right_sound);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.setVolume(0.08f, 0.08f);
                        mediaPlayer.start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    ans4.setBackgroundResource(R.drawable.a_select);
                }else {
                    try {
                        MediaPlayer mediaPlayer = MediaPlayer.create(activity, R.raw.mcq_wrong_sound);
                        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                        mediaPlayer.setVolume(0.08f, 0.08f);
                        mediaPlayer.start();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(right_answer.equalsIgnoreCase("b")){
                        ans2.setBackgroundResource(R.drawable.a_select);
                        ans4.setBackgroundResource(R.drawable.c_select);
                        ans3.setBackgroundResource(R.drawable.mcq_radius);
                        ans1.setBackgroundResource(R.drawable.mcq_radius);
                    }else if(right_answer.equalsIgnoreCase("c")){
                        ans3.setBackgroundResource(R.drawable.a_select);
                        ans4.setBackgroundResource(R.drawable.c_select);
                        ans2.setBackgroundResource(R.drawable.mcq_radius);
                        ans1.setBackgroundResource(R.drawable.mcq_radius);
                    }else if(right_answer.equalsIgnoreCase("a")){
                        ans1.setBackgroundResource(R.drawable.a_select);
                        ans4.setBackgroundResource(R.drawable.c_select);
                        ans2.setBackgroundResource(R.drawable.mcq_radius);
                        ans3.setBackgroundResource(R.drawable.mcq_radius);
                    }
                }
                sans = "d";

            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written unless an option was tapped for this question.
                if (!sans.isEmpty()) {
                    String d = "0";
                    // Full marks tpmk are stored only on an exact string match between the row's
                    // right answer and sans; any other choice stores "0".
                    if (dans.equals(sans)) {
                        d = tpmk;
                    }
                    Boolean t = dataHelper.updateTestQue(dqueId, sans, d, 1, 0, "0");
                    // Cleared before the save result is known, so after a failed save the user
                    // must pick an option again.
                    sans = "";
                    if (t) {
                        Toast.makeText(activity, getString(R.string.answer_saved), Toast.LENGTH_SHORT).show();
                        coq = coq + 1;
                        // Loads the next row first, then clears option colours so the new question
                        // starts neutral.
                        ExamQue();
                        ans2.setBackgroundResource(R.drawable.mcq_radius);
                        ans3.setBackgroundResource(R.drawable.mcq_radius);
                        ans1.setBackgroundResource(R.drawable.mcq_radius);
                        ans4.setBackgroundResource(R.drawable.mcq_radius);
                    } else {
                        Toast.makeText(activity, getString(R.string.not_answer_saved), Toast.LENGTH_SHORT).show();
                        ans2.setBackgroundResource(R.drawable.mcq_radius);
                        ans3.setBackgroundResource(R.drawable.mcq_radius);
                        ans1.setBackgroundResource(R.drawable.mcq_radius);
                        ans4.setBackgroundResource(R.drawable.mcq_radius);

                    }
                } else {
                    Toast.makeText(activity, getString(R.string.select_any_one_ans), Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Skipping also needs confirmation; t = 0 routes the OK button to skip_ans.
            open_exit_dialog(getString(R.string.are_you_sure_you_want_to_skip_question_que),0);
            }
        });
    }

    /**
     * Writes the current question back with no answer, "0" marks and the current round sco, so
     * later skipCount and selectTestQue calls can find it for a skip pass.
     */
    private void skip_ans() {
        sans = "";
        Boolean t = dataHelper.updateTestQue(dqueId, "", "0", 0, sco, "0");
        if (t) {
            Toast.makeText(activity, getString(R.string.skipped_questions), Toast.LENGTH_SHORT).show();
            coq = coq + 1;
            ExamQue();
            ans2.setBackgroundResource(R.drawable.mcq_radius);
            ans3.setBackgroundResource(R.drawable.mcq_radius);
            ans1.setBackgroundResource(R.drawable.mcq_radius);
            ans4.setBackgroundResource(R.drawable.mcq_radius);

        } else {
            Toast.makeText(activity, getString(R.string.not_skipped_questions), Toast.LENGTH_SHORT).show();
            ans2.setBackgroundResource(R.drawable.mcq_radius);
            ans3.setBackgroundResource(R.drawable.mcq_radius);
            ans1.setBackgroundResource(R.drawable.mcq_radius);
            ans4.setBackgroundResource(R.drawable.mcq_radius);
        }

    }
    private void finish_exam(){
        // Time taken is the full time minus the last remaining value from onTick: with tm
        // 1,800,000 and ttm 1,200,000 this is 600,000 ms, formatted as "00:10:00".
        long timeInMillis =(tm-ttm);
        strDfii = getMinutesFromMillis(timeInMillis);
        tmm = 0;
        ExamQueListAll.clear();
        ExamQueListAll=dataHelper.selectTestQueAll();
        // tmm becomes the sum of the stored marks of every row; each getRight_ans_mk value must
        // parse as an integer or this throws.
        for(int i=0;i<ExamQueListAll.size();i++) {
             ExamTestBean st = (ExamTestBean) ExamQueListAll.get(i);
            tmm=tmm+Integer.parseInt(st.getRight_ans_mk());
            st.getRight_ans_mk().equals("0");
        }
        // Without a connection nothing is sent and the timer keeps running, so the user can try
        // finishing again once online.
        if(detector.isConnectingToInternet()) {
            int right_ans = dataHelper.getRightAns();
            int skip_que = dataHelper.getSkipQue();
            // Wrong answers are not counted directly: with tque "40", 30 right and 4 skipped,
            // wrong is 6.
            int wrong_ans = Integer.parseInt(tque) - right_ans - skip_que;

            // Cancelled before the upload so a later tick or onFinish cannot start a second
            // submission.
            myCountDownTimer.cancel();
            // Argument order must match doInBackground: total marks, obtained marks, time taken,
            // right, wrong, skipped.
            new insertTest().execute(tmk, String.valueOf(tmm), strDfii, ""+right_ans, ""+wrong_ans, ""+skip_que);
        }else{
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Formats a duration by treating it as a time since the epoch in UTC, so 1,500,000 ms gives
     * "00:25:00"; Locale.US keeps the digits ASCII, and durations of a day or more wrap around the
     * 24-hour clock.
     */
    public static String getMinutesFromMillis(long millis){
        DateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(new Date(millis));
    }

    /**
     * Inner class so its callbacks can update the counter views and call finish_exam directly.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Kept current on each tick so finish_exam can compute elapsed time at any moment.
            ttm = 0;
            ttm = millisUntilFinished;
            String hms = getMinutesFromMillis(millisUntilFinished);

            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);

            tvCounter.setText(hms);
            // remaining time as a percentage of the total exam time
            int per = (int) (millisUntilFinished / (tm / 100));
            progressBar.setProgress(per);

        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onFinish() {
            // Time is up, so the results are submitted without asking; if there is no connection
            // at this point, only the connection toast appears.
            tvCounter.setText(getString(R.string.done));
            finish_exam();
            progressBar.setProgress(0);

        }

    }

    // t == 0 skips the current question on confirm, any other value finishes the exam
    private void open_exit_dialog(String msg, int t) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        // A custom layout supplies the message and the two buttons; setCancelable(false) keeps
        // outside taps and back from dismissing it, so only Cancel or OK close it.
        View dialogView = inflater.inflate(R.layout.custom_confirm, null);
        alertDialogBuilder.setView(dialogView);
        final TextView tvNote = dialogView.findViewById(R.id.tvNote);
        final TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
        final TextView tvOk = dialogView.findViewById(R.id.tvOk);
        alertDialogBuilder.setCancelable(false);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        tvNote.setText(msg);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before acting so it is gone when skip_ans reloads the
                // question or finish_exam shows the loader.
                alertDialog.cancel();
                if(t==0) {
                    skip_ans();
                }else {
                    finish_exam();
                }
            }
        });
    }
    /**
     * Sends the result summary off the main thread; onPreExecute and onPostExecute run on the UI
     * thread and manage the loader overlay around the call.
     */
    private class insertTest extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            // Loads the raw loader animation with Glide into the overlay view, which was brought
            // to the front so it covers the exam views during the upload.
            Glide.with((Activity) activity).load(R.raw.splash_loader).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            // Builds a SOAP 1.1 request for the insertResult method with the token, test, user and
            // the six summary values as named properties.
            final String methodName = Webservice.insertResult;
            final SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    methodName);
            request.addProperty("token", Webservice.Token);
            request.addProperty("test_id", test_id);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("total_marks", params[0]);
            request.addProperty("obtain_marks", params[1]);
            request.addProperty("time", params[2]);
            request.addProperty("right_que", params[3]);
            request.addProperty("wrong_que", params[4]);
            request.addProperty("skip_que", params[5]);

            final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            // dotNet mode changes how ksoap2 serialises the request, with parameters sent in the
            // method's namespace as .NET services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            final HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);
            try {
                // The action is namespace plus method name, and the Connection: close header asks
                // the server not to keep the socket open; transport or parse errors are only
                // printed, leaving the envelope without a response.
                androidHttpTransport.call(Webservice.NAMESPACE
                        + methodName, soapEnvelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive resultsRequestSOAP = null;
            String abc = null;
            try {
                // Any fault or missing or unexpected response leaves resultsRequestSOAP null, so
                // abc stays null and onPostExecute treats it as a failed save.
                resultsRequestSOAP = (SoapPrimitive) soapEnvelope
                        .getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultsRequestSOAP != null) {
                abc = resultsRequestSOAP.toString();
            }

            // Resets the transport and closes its connection whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {

                e.printStackTrace();
            }
            return abc;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            ivLoader.setVisibility(View.GONE);
            // A null reply or the literal "[]" counts as failure and only shows the retry message,
            // leaving the user on this screen to try again.
            if (aVoid != null && !aVoid.equals("[]")) {
                Log.e(TAG, "--" + aVoid);
                try {
                    JSONObject jsonBj = new JSONObject(aVoid);
                    // getString throws JSONException when "Success" is missing, which lands in the
                    // catch below with the same retry message.
                    String success = jsonBj.getString("Success").toString();

                    if (success.equals("1")) {
                        // getJSONArray throws when "result" is absent or not an array, so a reply
                        // with Success "1" but no result array is also treated as a failed save.
                        jsonBj.getJSONArray("result");
                        Intent intent = new Intent(activity, ExamResultActivity.class);
                        intent.putExtra("examname", examname);
                        intent.putExtra("tmk", tmk);
                        intent.putExtra("tmm", "" + tmm);
                        intent.putExtra("strDfii", strDfii);
                        // Right, wrong and skipped counts are read again from DataHelper here
                        // rather than reused from the values sent to the server.
                        intent.putExtra("right_ans", "" + dataHelper.getRightAns());
                        intent.putExtra("wrong_ans", "" + dataHelper.getWronAns());
                        intent.putExtra("skip_que", "" + dataHelper.getSkipQue());
                        intent.putExtra("total_que", tque);
                        startActivity(intent);
                        // Closes this screen so back from the result screen does not return to the
                        // finished test.
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.not_save_exam_retry_save), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.not_save_exam_retry_save), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, getString(R.string.not_save_exam_retry_save), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(aVoid);
        }
    }
}
