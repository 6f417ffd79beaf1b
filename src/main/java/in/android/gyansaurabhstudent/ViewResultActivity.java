/*
 * Shows one exam result for the logged-in student. The header fields come from LoginPreference,
 * and an AsyncTask fetches the marks. That task calls a SOAP service with the token, roll number,
 * GR number and the "r_id" intent extra. It parses the JSON reply into subject rows for the
 * RecyclerView and a set of summary totals. The download button appears only after a successful
 * load. It renders the `linear` layout into a bitmap, saves it as a JPEG under a "Result" folder
 * named after the student, adds it to the media store and opens it through openDocument.
 */
package in.android.gyansaurabhstudent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.ViewResultAdapter;
import in.android.bean.ViewResultBean;
import in.android.preference.LoginPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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

public class ViewResultActivity extends AppCompatActivity {

    private ImageView ivBack, ivAdd;
    private TextView tvTitle;
    /**
     * Holds the activity itself so anonymous listeners and the inner AsyncTask can pass it as a
     * Context, where `this` would mean the listener or task object.
     */
    private ViewResultActivity activity = ViewResultActivity.this;
    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;
    private TextView tv_name, tv_standard, tv_rollno, tv_class, tv_totalmark, tv_per, tv_result, tv_obtainmark, tv_grno;
    /**
     * Read from the "r_id" intent extra in initcomponet and sent unchanged as the "r_id" SOAP
     * property.
     */
    private String R_id;
    /**
     * Filled by onPostExecute and handed to ViewResultAdapter, so the adapter shows whatever the
     * last successful load put here.
     */
    private ArrayList<ViewResultBean> resultlist;
    private RecyclerView rvdata;
    private ViewResultAdapter resultAdapter;
    private ImageView ivLoding;
    private LinearLayout lnr_msg, linear, lnr_detail;
    private FrameLayout fram_toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // The order matters: views must be looked up and loginPreference created before
        // setListener reads them and starts the request.
        initToolbar();
        init();
        initcomponet();
        setListener();
    }

    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        tvTitle = findViewById(R.id.tvTitle);
        fram_toolbar = findViewById(R.id.fram_toolbar);

        // The download button stays hidden until onPostExecute gets a reply with Success "1", so a
        // capture is never taken of an empty result.
        ivAdd.setVisibility(View.GONE);
        ivAdd.setImageResource(R.drawable.ic_download_video);
        tvTitle.setText(getString(R.string.result));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        tv_name = findViewById(R.id.tv_name);
        tv_standard = findViewById(R.id.tv_standard);
        tv_rollno = findViewById(R.id.tv_rollno);
        tv_class = findViewById(R.id.tv_class);
        tv_totalmark = findViewById(R.id.tv_totalmark);
        tv_per = findViewById(R.id.tv_per);
        tv_result = findViewById(R.id.tv_result);
        tv_obtainmark = findViewById(R.id.tv_obtainmark);
        tv_grno = findViewById(R.id.tv_grno);
        rvdata = findViewById(R.id.rvdata);
        ivLoding = findViewById(R.id.ivLoding);
        lnr_msg = findViewById(R.id.lnr_msg);
        linear = findViewById(R.id.linear);
        lnr_detail = findViewById(R.id.lnr_detail);
    }

    private void initcomponet() {
        loginPreference = new LoginPreference(activity);
        connectionDetector = new ConnectionDetector(activity);
        resultlist = new ArrayList<>();
        Intent intent = getIntent();
        R_id = intent.getStringExtra("r_id");
    }

    private void setListener() {
        tv_name.setText(loginPreference.getName());
        tv_standard.setText(loginPreference.getStandardId());
        tv_class.setText(loginPreference.getSClass());
        tv_rollno.setText(loginPreference.getRollNo());
        tv_grno.setText(loginPreference.getGrNo());

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For the capture, the toolbar background is set to white and then restored to
                // colorPrimaryDark once the bitmap has been copied.
                linear.setDrawingCacheEnabled(true);
                fram_toolbar.setBackgroundColor(Color.WHITE);
                // Measuring with UNSPECIFIED lets `linear` size itself to its full content rather
                // than the screen. layout() then applies that size so the drawing cache covers all
                // of it.
                linear.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                linear.layout(0, 0, linear.getMeasuredWidth(), linear.getMeasuredHeight());
                linear.buildDrawingCache(true);
                // createBitmap copies the cache, so the bitmap stays valid after the cache is
                // disabled on the next line.
                Bitmap bitmap = Bitmap.createBitmap(linear.getDrawingCache());
                linear.setDrawingCacheEnabled(false);
                fram_toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File root = Environment.getExternalStorageDirectory();
                File mydir = new File(root.getAbsolutePath() + "/Result/");
                mydir.mkdirs();
                // The file name is the student's name. createNewFile leaves an existing file alone
                // and FileOutputStream truncates it, so a repeat save replaces the earlier image.
                File f = new File(mydir, loginPreference.getName() + ".jpg");
                // Builds the same path as `f` in string form for openDocument.
                String path = mydir + "/" + loginPreference.getName() + ".jpg";

                try {
                    f.createNewFile();

                    FileOutputStream fo = new FileOutputStream(f);
                    try {
                        fo.write(bytes.toByteArray());
                    } finally {
                        fo.close();
                    }
                    // Also inserts a separate copy of the bitmap into the gallery titled "Screen";
                    // the returned URI string is not used.
                    MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Screen", "screen");
                    openDocument(path);
                } catch (IOException e) {

                    e.printStackTrace();
                    Toast.makeText(activity, "Unable to save the result", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Without a connection no request is made, and the screen shows only the header fields
        // filled in above.
        if (connectionDetector.isConnectingToInternet()) {
            new displayResult().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    public void openDocument(String path) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        String extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimetype = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (Build.VERSION.SDK_INT >= 24) {
            if (!extension.equalsIgnoreCase("") && mimetype != null) {
                intent.setDataAndType(androidx.core.content.FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file), mimetype);
            } else {
                intent.setDataAndType(androidx.core.content.FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file), "*/*");
            }
        } else {
            if (!extension.equalsIgnoreCase("") && mimetype != null) {
                intent.setDataAndType(Uri.fromFile(file), mimetype);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "*/*");
            }
        }

        // The grant flags let the chosen app open the content URI; without them a FileProvider URI
        // can't be read by the receiver.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }

    /**
     * Runs the SOAP call off the main thread. onPreExecute and onPostExecute run on the UI thread
     * to show the loader and fill the views, and doInBackground returns the raw JSON text or null.
     */
    private class displayResult extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoding.setVisibility(View.VISIBLE);
            // Glide plays the animated progress resource in ivLoding until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoding);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.SelectResultMark);
            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("roll_no", loginPreference.getRollNo());
            soapObject.addProperty("gr_no", loginPreference.getGrNo());
            soapObject.addProperty("r_id", R_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the style a .NET service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace joined to the method name. The "Connection:
                // close" header stops the HTTP connection from being kept alive after this call.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.SelectResultMark, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // The reply is expected as one primitive string. A fault or any other reply type,
                // such as a ClassCastException, is caught and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String resStr = null;
            if (response != null) {
                resStr = response.toString();
            }
            // The transport is reset and its connection closed whether or not the call succeeded.
            httpTransportSE.reset();

            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return resStr;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoding.setVisibility(View.GONE);
            // A null reply or the literal "[]" only hides the loader. Neither the detail panel nor
            // the message panel changes.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any "Success" value other than "1" hides the details and shows the message
                    // panel instead.
                    if (jsonObject.getString("Success").equals("1")) {
                        lnr_detail.setVisibility(View.VISIBLE);
                        ivAdd.setVisibility(View.VISIBLE);

                        // Clearing first keeps rows from doubling if the list already holds an
                        // earlier load.
                        if (resultlist.size() > 0) {
                            resultlist.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        ViewResultBean viewResultBean = new ViewResultBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into a JSON string and mapped by
                            // Gson field names onto a new ViewResultBean.
                            viewResultBean = gson.fromJson(jsonArray.get(i).toString(), ViewResultBean.class);
                            resultlist.add(viewResultBean);
                        }

                        // the totals come from the last entry of "result1"
                        JSONArray jsonArray1 = jsonObject.getJSONArray("result1");
                        Gson gson1 = new Gson();
                        // If "result1" is empty, the loop never runs and the totals are read from
                        // this freshly constructed bean.
                        ViewResultBean viewResultBean1 = new ViewResultBean();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            viewResultBean1 = gson1.fromJson(jsonArray1.get(i).toString(), ViewResultBean.class);
                        }

                        tv_obtainmark.setText(viewResultBean1.getTotal_obtain());
                        tv_totalmark.setText(viewResultBean1.getTotal_marks());
                        tv_per.setText(viewResultBean1.getTotal_percentage());
                        tv_result.setText(viewResultBean1.getResult());

                        // A new layout manager and adapter are attached on every successful load
                        // instead of notifying the old adapter.
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
                        rvdata.setLayoutManager(layoutManager);
                        resultAdapter = new ViewResultAdapter(activity, resultlist);
                        rvdata.setAdapter(resultAdapter);

                    } else {
                        lnr_detail.setVisibility(View.GONE);
                        lnr_msg.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
}
