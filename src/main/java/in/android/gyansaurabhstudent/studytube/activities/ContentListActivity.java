/*
 * Shows a list of study content for one subject and semester, fetched with a SOAP call on a
 * background thread and parsed from the JSON string the service returns. onCreate reads the "type"
 * extra to pick the service method and decide whether the download icon stays visible, then runs
 * initComponents, initVariables and setListener in that order. initVariables starts
 * DisplayLessons, which builds the request, returns the raw response text, and on the main thread
 * picks a Gson bean and adapter by the same type. The fields type, semester, url_param and
 * loginPreference are set in onCreate and read later by that task.
 */
package in.android.gyansaurabhstudent.studytube.activities;

import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.DownloadFile;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studytube.adapter.EssayAdapter;
import in.android.gyansaurabhstudent.studytube.adapter.LessionsAdapter;
import in.android.gyansaurabhstudent.studytube.adapter.VideoAndBookAdapter;
import in.android.gyansaurabhstudent.studytube.bean.EssayBean;
import in.android.gyansaurabhstudent.studytube.bean.QuestionPaperListBean;
import in.android.gyansaurabhstudent.studytube.bean.VideoAndBookBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

public class ContentListActivity extends AppCompatActivity {
    private Activity activity;
    private ImageView ivLoader;
    private RecyclerView rvData;
    private LessionsAdapter eassyListAdapter;
    private ConnectionDetector detector;
    /**
     * SOAP method name; it is also appended to the namespace to form the SOAP action, and stays
     * empty for an unrecognised type.
     */
    private String url_param = "";
    private ImageView ivBack, ivDownload;
    private TextView tvTitle;
    private LoginPreference loginPreference;
    private String type, semester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_list);
        // Must run before the type switch, because the cases hide ivDownload and that view is
        // looked up here.
        initToolbar();
        // Without a "type" extra the screen cannot choose a request, so it toasts and finishes;
        // the return keeps the loader from starting on a finishing activity.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
            semester = getIntent().getStringExtra("semester");
            Log.e("ContentListActivity", "onCreate: " + type);
            // Only "book" keeps the download icon. "book" and "video" call the same service method
            // and differ only in how the result is shown.
            switch (type) {
                case "essay":
                    ivDownload.setVisibility(View.GONE);
                    url_param = Webservice.displayEassy;
                    break;
                case "book":
                    url_param = Webservice.GET_CHAPTER_BY_SUBJECT_AND_SEM;
                    break;
                case "video":
                    ivDownload.setVisibility(View.GONE);
                    url_param = Webservice.GET_CHAPTER_BY_SUBJECT_AND_SEM;
                    break;
                case "question_papers":
                    ivDownload.setVisibility(View.GONE);
                    url_param = Webservice.displayQuestionPaper;
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(ContentListActivity.this, getString(R.string.something_went_wrong_elip), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Order matters: initVariables starts the load, whose onPreExecute uses ivLoader, and
        // rvData must already have its layout manager when the result arrives.
        initComponents();
        initVariables();
        setListener();
    }

    private void initComponents() {
        activity = ContentListActivity.this;
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(ContentListActivity.this, LinearLayoutManager.VERTICAL, false));
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        displayLessionData();
    }

    private void displayLessionData() {
        // When offline only a toast is shown; nothing retries, so the list stays empty until the
        // screen is reopened.
        if (detector.isConnectingToInternet()) {
            new DisplayLessons().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivDownload = findViewById(R.id.ivDownload);
        tvTitle =  (TextView) findViewById(R.id.tvTitle);
        // The title comes from the "sub_name" extra and is set before the type check, so it is set
        // even when the screen then finishes.
        tvTitle.setText(getIntent().getStringExtra("sub_name"));
    }

    /**
     * Fetches the list off the main thread; doInBackground returns the response text, or null when
     * the call or its parsing fails.
     */
    private class DisplayLessons extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress animation in ivLoader until onPostExecute hides it.
            Glide.with((Activity) activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, url_param);
            // Builds the AuthUser SOAP header with username, password and token children; in kxml2
            // child type 4 is a text node and type 2 is an element.
            Element authUser = new Element();
            authUser.setNamespace(Webservice.NAMESPACE);
            authUser.setName("AuthUser");
            Element name = new Element().createElement(Webservice.NAMESPACE, Webservice.USERNAME);
            name.addChild(4, Webservice.USERNAME_VALUE);
            authUser.addChild(2, name);
            Element pass = new Element().createElement(Webservice.NAMESPACE, Webservice.PASSWORD);
            pass.addChild(4, Webservice.PASSWORD_VALUE);
            authUser.addChild(2, pass);
            Element de_toke = new Element().createElement(Webservice.NAMESPACE, Webservice.TOKEN);
            de_toke.addChild(4, Webservice.TOKEN_VALUE);
            authUser.addChild(2, de_toke);

            Log.e("ContentListActivity", "onCreate: " + type);
            // Every known type sends token, sem and med; "essay" and "question_papers" name the
            // subject "sub_id" while "book" and "video" name it "subject_id". An unknown type adds
            // no properties.
            switch (type) {
                case "essay":
                    request.addProperty("token", Webservice.Token);
                    request.addProperty("sub_id", getIntent().getStringExtra("sub_id"));
                    request.addProperty("sem", semester);
                    request.addProperty("med", loginPreference.getMedium());
                    break;
                case "book":
                    request.addProperty("token", Webservice.Token);
                    request.addProperty("subject_id", getIntent().getStringExtra("sub_id"));
                    request.addProperty("sem", semester);
                    request.addProperty("med", loginPreference.getMedium());
                    break;
                case "video":
                    request.addProperty("token", Webservice.Token);
                    request.addProperty("subject_id", getIntent().getStringExtra("sub_id"));
                    request.addProperty("sem", semester);
                    request.addProperty("med", loginPreference.getMedium());
                    break;
                case "question_papers":
                    request.addProperty("token", Webservice.Token);
                    request.addProperty("sub_id", getIntent().getStringExtra("sub_id"));
                    request.addProperty("sem", semester);
                    request.addProperty("med", loginPreference.getMedium());
                    break;
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.headerOut = new Element[]{authUser};
            envelope.setOutputSoapObject(request);
            Log.d("ContentListActivity", "request--" + request);
            SoapPrimitive response = null;
            HttpTransportSE transport = new HttpTransportSE(Webservice.STUDYTUBE_URL);
            // Failures of the call are only logged; the next block then finds no usable response,
            // so temp stays null and onPostExecute shows the error toast.
            try {
                transport.call(Webservice.NAMESPACE + url_param, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // The service is expected to answer with a single string value; any other response
                // shape throws here, is caught, and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String temp = null;
            if (response != null) {
                temp = response.toString();
            }
            // Resetting and disconnecting after each call, together with the "Connection: close"
            // header, keeps the HTTP connection from being reused by a later call.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return temp;
        }

        @Override
        protected void onPostExecute(String results) {
            Log.d("ContentListActivity", "result--" + results);
            ivLoader.setVisibility(View.GONE);
            // A null result shows an error toast. "[]" hides the loader and shows nothing.
            if (results != null && !results.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    String staus = jsonObject.getString("Success");
                    // "Success" must be the string "1". Any other value shows the
                    // data-not-available toast. A missing key throws and shows an error toast.
                    if (staus.equals("1")) {
                        // The same JSON text is parsed a second time by Gson into a bean for the
                        // type, so the bean classes must match the service's field names.
                        switch (type) {
                            case "essay":
                                EssayBean essayBean = new Gson().fromJson(results, EssayBean.class);
                                rvData.setAdapter(new EssayAdapter(activity, essayBean));
                                break;
                            case "book":
                                VideoAndBookBean bookBean = new Gson().fromJson(results, VideoAndBookBean.class);
                                rvData.setAdapter(new VideoAndBookAdapter(activity, bookBean, type));
                                // The download handler is attached only for "book" and only after
                                // a successful load, so before that a tap on the icon does
                                // nothing.
                                ivDownload.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (detector.isConnectingToInternet()) {
                                            // Only the first result's book is downloaded; an empty
                                            // result list shows the book-not-available toast
                                            // instead.
                                            if(!bookBean.getResult().isEmpty()){
                                                LoginPreference preference = new LoginPreference(getApplicationContext());
                                                if (preference.getMedium().equalsIgnoreCase("g")) {
                                                    new DownloadFile(activity, bookBean.getResult().get(0).getBook());
                                                } else {
                                                    new DownloadFile(activity, bookBean.getResult().get(0).getBook());
                                                }
                                            }else{
                                                Toast.makeText(activity, getString( R.string.book_not_available), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                break;
                            case "video":
                                VideoAndBookBean videoBean = new Gson().fromJson(results, VideoAndBookBean.class);
                                rvData.setAdapter(new VideoAndBookAdapter(activity, videoBean, type));
                                break;
                            case "question_papers":
                                QuestionPaperListBean bean = new Gson().fromJson(results, QuestionPaperListBean.class);
                                // The adapter is kept in a field only for question papers; the
                                // other types pass theirs straight to the RecyclerView.
                                eassyListAdapter = new LessionsAdapter(activity, bean, type);
                                rvData.setAdapter(eassyListAdapter);
                                break;
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.something_went_wrong_elip), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.something_went_wrong_elip), Toast.LENGTH_SHORT).show();
                }
            } else if (results == null) {
                Toast.makeText(activity, getString(R.string.something_went_wrong_elip), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(results);
        }
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The back icon behaves like the system back button.
                onBackPressed();
            }
        });
    }

}
