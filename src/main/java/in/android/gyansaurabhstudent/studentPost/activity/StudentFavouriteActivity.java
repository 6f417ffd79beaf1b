/*
 * Shows a searchable list of student-wall posts from the student SOAP service; the "favourite"
 * extra picks the list, with "timeline" calling student_timeline and any other value calling
 * studentDisplayFavoritePost. Each network action is an AsyncTask that builds a SoapObject, runs
 * it through callStudentService, and parses the JSON reply on the main thread. The public
 * filterData1 and studentfilterDataCommnet fetch likers or comments and open overlay panels for
 * them. Comment inserts, edits and deletes use post_id to find the open post in postList and patch
 * its counters, and a broadcast receiver reloads the list while the activity is alive.
 */
package in.android.gyansaurabhstudent.studentPost.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import in.android.bean.CommentBean;
import in.android.bean.EventUser;
import in.android.bean.SDPBean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studentPost.adapter.CommentStudentAdapter;
import in.android.gyansaurabhstudent.studentPost.adapter.PostStudentAdapter;
import in.android.gyansaurabhstudent.studentPost.adapter.StudentFavWallpostAdapter;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * The student's favourite student-wall posts, or with the extra "favourite" = "timeline" the
 * student's own posts, with the likers and comment panels.
 */
public class StudentFavouriteActivity extends AppCompatActivity {

    /**
     * Kept as a field so listeners and inner tasks can use the activity as their context.
     */
    private Activity activity = this;
    private RecyclerView rvData, rvPostLike, rvPostComment;
    private LinearLayout cvLike, cvComment;
    private ImageView ivBack, ivCloseLike, ivCloseComment, ivSend;
    private EditText etSearch, etComment;
    private TextView tvNoData;
    private ProgressBar progressBar;
    private StudentFavWallpostAdapter adapter;
    /**
     * Passed to each new StudentFavWallpostAdapter; the load task clears and refills it in place,
     * and findOpenPost searches it by post id.
     */
    private List<SDPBean> postList;
    private List<EventUser> likeList;
    private List<CommentBean> commentList;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    /**
     * post_id names the post whose comments were last requested; InsertComment and the edit and
     * delete callbacks match on it through findOpenPost.
     */
    private String post_id, poss, favourite;
    private int post_pos;
    // DemoActivity broadcasts REFRESH_STUDENT with "flag" true after it saves a post
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("flag", false)) {
                loadData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_favourite);
        // Order matters here: initVariables sets favourite before initComponents reads it, and the
        // lists and detector must exist before loadData uses them.
        initVariables();
        initComponents();
        setListeners();
        loadData();
        // The receiver is registered after the first load starts and is removed in onDestroy, so
        // refresh broadcasts are handled for the activity's whole life.
        registerReceiver(refreshReceiver, new IntentFilter(Webservice.REFRESH_STUDENT));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    private void initVariables() {
        postList = new ArrayList<>();
        likeList = new ArrayList<>();
        commentList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        // Without the extra, favourite defaults to "favourite_post" and the favourites list loads;
        // if the extra is given, it must be a non-null string, because favourite.equals is called
        // on it later.
        favourite = getIntent().hasExtra("favourite") ? getIntent().getStringExtra("favourite") : "favourite_post";
    }

    private void initComponents() {
        ivBack = findViewById(R.id.ivBack);
        etSearch = findViewById(R.id.etSearch);
        tvNoData = findViewById(R.id.tvNoData);
        progressBar = findViewById(R.id.progressBar);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        cvLike = findViewById(R.id.cvLike);
        ivCloseLike = findViewById(R.id.ivCloseLike);
        rvPostLike = findViewById(R.id.rvPostLike);
        rvPostLike.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        cvComment = findViewById(R.id.cvComment);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        rvPostComment = findViewById(R.id.rvPostComment);
        rvPostComment.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        etComment = findViewById(R.id.etComment);
        ivSend = findViewById(R.id.ivSend);
        // Only timeline mode changes the title and the empty-list text; favourites mode keeps the
        // layout's defaults.
        if (favourite.equals("timeline")) {
            ((TextView) findViewById(R.id.tvTitle)).setText(R.string.my_posts);
            tvNoData.setText(R.string.no_my_posts);
        }
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both close buttons reuse onBackPressed, which closes whichever panel is open.
        ivCloseLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of whitespace is rejected as empty.
                String comment = etComment.getText().toString().trim();
                if (comment.isEmpty()) {
                    etComment.setError(getString(R.string.enter_comment));
                } else if (detector.isConnectingToInternet()) {
                    // post_id was set when the comment panel was opened through
                    // studentfilterDataCommnet, so the comment goes to the post whose panel is
                    // showing.
                    new InsertComment().execute(comment, post_id, loginPreference.getId());
                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after the first load finishes, so typing before that
                // does nothing; each keystroke filters again using the full text so far.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // An open panel closes first; the screen is left only when none is open.
        if (cvLike.getVisibility() == View.VISIBLE) {
            cvLike.setVisibility(View.GONE);
        } else if (cvComment.getVisibility() == View.VISIBLE) {
            // Closing the comment panel also hides the keyboard and clears the draft and its
            // error, so the next panel opens empty.
            Webservice.hideKeyboard(activity);
            etComment.setText("");
            etComment.setError(null);
            cvComment.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Used for the first load and for each refresh broadcast; without a connection, the current
     * list stays as it is.
     */
    private void loadData() {
        if (detector.isConnectingToInternet()) {
            new displayFavouritePost().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the likers of the given post; the panel opens only when the service returns Success
     * "1".
     */
    public void filterData1(String s_cid) {
        if (detector.isConnectingToInternet()) {
            new displayStudentLike().execute(s_cid);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the post as the open one before fetching, so later insert, edit and delete callbacks
     * patch the right bean; the viewer's id is sent as user_id.
     */
    public void studentfilterDataCommnet(String s_cid, String s_poss, int pos) {
        post_id = s_cid;
        poss = s_poss;
        post_pos = pos;
        if (detector.isConnectingToInternet()) {
            new displayStudentComment().execute(s_cid, loginPreference.getId());
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by CommentStudentAdapter after an edit.
     */
    public void updateEditedComment(String comment_id, String comment) {
        // Relies on post_id still matching a loaded post; findOpenPost returns null otherwise.
        SDPBean bean = findOpenPost();
        // The row previews only the last comment, so it changes only when the edited comment is
        // that one.
        if (comment_id.equals(bean.getLast_comment_id())) {
            bean.setLast_comment(comment);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by CommentStudentAdapter after a delete.
     */
    public void updateDeletedComment(String comment_id) {
        SDPBean bean = findOpenPost();
        // total_comment must parse as an integer; the new count is clamped at zero, e.g. "3"
        // becomes "2" and "0" stays "0".
        int count = Integer.parseInt(bean.getTotal_comment()) - 1;
        bean.setTotal_comment(String.valueOf(Math.max(count, 0)));
        poss = bean.getTotal_comment();
        // If the deleted comment was the one previewed in the row, the preview fields are blanked
        // instead of being fetched again.
        if (comment_id.equals(bean.getLast_comment_id())) {
            bean.setLast_comment("");
            bean.setLast_comment_id("");
            bean.setLast_comment_user("");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear search by post id over the loaded posts; it returns the first match, or null if there
     * is none.
     */
    private SDPBean findOpenPost() {
        for (SDPBean bean : postList) {
            if (bean.getPost_id().equals(post_id)) {
                return bean;
            }
        }
        return null;
    }

    private void openLikePanel() {
        cvLike.setVisibility(View.VISIBLE);
        // A new adapter is built over likeList each time the panel opens, so it shows the list
        // just fetched.
        rvPostLike.setAdapter(new PostStudentAdapter(activity, likeList));
    }

    private void openCommentPanel() {
        cvComment.setVisibility(View.VISIBLE);
        // A new adapter is built on each opening, over the commentList that was just refilled.
        rvPostComment.setAdapter(new CommentStudentAdapter(activity, commentList, loginPreference.getId(), "s"));
    }

    /**
     * Makes one blocking SOAP call to STUDENTURL and returns the response text, or null if the
     * call, the response read or the cast to SoapPrimitive failed. Errors are only logged, so
     * callers treat null as failure. It must run off the main thread, and every caller here calls
     * it from doInBackground.
     */
    private String callStudentService(String method, SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);
        try {
            // The Connection: close header, together with the reset and disconnect below, keeps
            // each call on its own socket, which is closed when the call ends.
            androidHttpTransport.call(Webservice.NAMESPACE + method, envelope,
                    Collections.singletonList(new HeaderProperty("Connection", "close")));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        SoapPrimitive response = null;
        try {
            // getResponse runs even if the call threw; the catch-all also covers a
            // ClassCastException when the body is not a primitive.
            response = (SoapPrimitive) envelope.getResponse();
        } catch (SoapFault soapFault) {
            soapFault.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = null;
        if (response != null) {
            result = response.toString();
        }
        androidHttpTransport.reset();
        try {
            androidHttpTransport.getServiceConnection().disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private class displayFavouritePost extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // The method is chosen on each run from favourite, and the same name goes to
            // callStudentService, so the SOAP action matches the request.
            String method = favourite.equals("timeline") ? Webservice.student_timeline : Webservice.studentDisplayFavoritePost;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, method);
            request.addProperty("token", Webservice.Token);
            request.addProperty("user_id", loginPreference.getId());
            return callStudentService(method, request);
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar.setVisibility(View.GONE);
            // A null response means the call failed; the old list and adapter stay and only a
            // toast is shown.
            if (s == null) {
                Toast.makeText(activity, getString(R.string.not_success), Toast.LENGTH_SHORT).show();
                return;
            }
            postList.clear();
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject job = new JSONObject(s);
                    if (job.getString("Success").equals("1")) {
                        JSONArray jsonArray = job.getJSONArray("result");
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SDPBean bean = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                            if (!bean.getType().equals("t")) {
                                // For posts whose type is not "t", the comma-joined files string
                                // has its spaces replaced by %20 before splitting, e.g. "a
                                // b.pdf,c.jpg" becomes ["a%20b.pdf", "c.jpg"].
                                bean.setFileList(Arrays.asList(bean.getFiles().replaceAll(" ", "%20").split(",")));
                            }
                            // The adapter reads the like state as "<liked>Hit<favourite>".
                            bean.setLike(bean.getLike() + "Hit" + bean.getFav());
                            postList.add(bean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A new adapter is created on every load and replaces the one the search box filtered;
            // any search text already typed is not applied again.
            adapter = new StudentFavWallpostAdapter(rvData, activity, postList, favourite);
            rvData.setAdapter(adapter);
            tvNoData.setVisibility(postList.isEmpty() ? View.VISIBLE : View.GONE);
            super.onPostExecute(s);
        }
    }

    private class displayStudentLike extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDisplayLike);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            return callStudentService(Webservice.studentDisplayLike, request);
        }

        @Override
        protected void onPostExecute(String result) {
            // The like list is replaced only on Success "1"; a null or "[]" reply, or any other
            // Success value, leaves the panel closed and shows no message.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("Success").equals("1")) {
                        likeList.clear();
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            likeList.add(gson.fromJson(jsonArray.get(i).toString(), EventUser.class));
                        }
                        openLikePanel();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    private class displayStudentComment extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDisplayComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", params[1]);
            return callStudentService(Webservice.studentDisplayComment, request);
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    // Unlike the likes, the comment list is cleared before the Success check and
                    // the panel opens for any reply that parses, so a reply other than "1" opens
                    // it empty.
                    commentList.clear();
                    JSONObject object = new JSONObject(result);
                    if (object.getString("Success").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            commentList.add(gson.fromJson(jsonArray.get(i).toString(), CommentBean.class));
                        }
                    }
                    openCommentPanel();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * params: comment, post id, user id.
     */
    private class InsertComment extends AsyncTask<String, String, String> {
        /**
         * Saved on the worker thread so onPostExecute can copy the sent text into the row's
         * preview.
         */
        private String comment;

        @Override
        protected String doInBackground(String... params) {
            comment = params[0];
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentInsertComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("comment", params[0]);
            request.addProperty("post_id", params[1]);
            request.addProperty("user_id", params[2]);
            request.addProperty("user_type", "s");
            return callStudentService(Webservice.studentInsertComment, request);
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject job = new JSONObject(s);
                    if (job.getString("Success").equals("1")) {
                        // The new comment id comes back in Column1 and may carry a decimal part;
                        // e.g. "42.0" becomes "42", while text with no dot, or with a dot at index
                        // 0, is kept as is.
                        String c_id = job.getJSONArray("result").getJSONObject(0).getString("Column1");
                        if (c_id.indexOf(".") > 0) {
                            c_id = c_id.substring(0, c_id.indexOf("."));
                        }
                        // The open post is patched locally: its count goes up by one and the new
                        // comment becomes its preview, so the row updates without a reload.
                        SDPBean bean = findOpenPost();
                        bean.setTotal_comment(String.valueOf(Integer.parseInt(bean.getTotal_comment()) + 1));
                        bean.setLast_comment(comment);
                        bean.setLast_comment_id(c_id);
                        bean.setComment_profile(loginPreference.getImage());
                        bean.setLast_comment_user(loginPreference.getName());
                        adapter.notifyDataSetChanged();
                        etComment.setText("");
                        Webservice.hideKeyboard(activity);
                        // The comments are then fetched again, so the open panel shows the new
                        // comment with its server data.
                        studentfilterDataCommnet(post_id, bean.getTotal_comment(), post_pos);
                    } else {
                        Toast.makeText(activity, getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null or "[]" reply, which includes a failed call, shows the generic failure
                // toast and leaves the typed comment in place.
                Toast.makeText(activity, getString(R.string.not_success), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
