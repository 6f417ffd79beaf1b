/*
 * Lets the user stored in LoginPreference apply for a leave, or update an existing one, by
 * choosing an employee from a suggestion list, a from/to date pair, a reason and an optional
 * gallery image. onCreate binds the views and then fills fields. When connected, it starts a
 * background SOAP call that loads the employee suggestions. When the launching intent's "action"
 * extra is "edit", it prefills the form from intent extras. The date pickers, the employee
 * drop-down and the image picker write into shared fields (emp_id, from_date, to_date, imageName,
 * base64Img). The apply button checks these fields, then sends them through either the insert or
 * the update SOAP task. A reply whose "Success" is "1" returns RESULT_OK and finishes the
 * activity.
 */
package in.android.gyansaurabhstudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.CompressImage;
import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.EmployeeSuggAdapter;
import in.android.bean.EmployeeBean;
import in.android.preference.LoginPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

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
 * Several paths call equals on getIntent().getStringExtra("action") directly, so the launching
 * intent must carry an "action" extra; without it those calls throw a NullPointerException.
 */
public class AddLeaveActivity extends AppCompatActivity {

    /**
     * Tag used by the Log calls in the tasks below.
     */
    private String TAG = AddLeaveActivity.class.getSimpleName();

    /**
     * Context shared by toasts, dialogs, Glide, the helper classes and the inner AsyncTasks.
     */
    private Activity activity = AddLeaveActivity.this;

    /**
     * Request code passed to startActivityForResult for the gallery pick and matched again in
     * onActivityResult.
     */
    private static final int SELECT_FILE = 2;

    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    /**
     * Backing list for the suggestion adapter; displayEmployee clears and refills it.
     */
    private ArrayList<EmployeeBean> employeeList;
    /**
     * Taken once when the activity is constructed, so the picker's first default is the day the
     * screen opened.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Year, zero-based month and day the date picker opens on; onDateSet overwrites them, so
     * reopening the picker starts from the last picked date.
     */
    private int fYear;
    private int fMonth;
    private int fDay;
    /**
     * from_date and to_date hold MM-dd-yyyy, the format sent to the service and parsed in
     * onDateSet, while the date text views show dd-MM-yyyy. An empty value means "not chosen yet",
     * and the apply button checks for that. base64Img stays empty unless a new image is picked.
     */
    private String from_date = "", to_date = "", imageName = "", base64Img = "", emp_id = "";
    /**
     * Last path segment of the attachment extra in edit mode.
     */
    private String attachment = "";

    private EmployeeSuggAdapter employeeSuggAdapter;

    //Widgets
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivLoader;
    /**
     * Employee name box; only picking a suggestion changes emp_id, and typed text alone does not.
     */
    private AutoCompleteTextView actTeacher;
    private ImageView ivArrow;
    private TextView tvFDate;
    private TextView tvTDate;
    private TextView tvAttach;
    private TextView tvApply;
    private EditText etDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_leave);

        // initComponents must run before initVariables, because initVariables writes the edit-mode
        // values into these views; listeners are attached last.
        initComponents();
        initVariables();
        setListeners();
    }

    @SuppressLint("SetTextI18n")
    private void initVariables() {

        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        employeeList = new ArrayList<>();

        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DAY_OF_MONTH);

        // Suggestions load only when online; otherwise the list stays empty, and emp_id can only
        // come from the edit extras.
        if (detector.isConnectingToInternet()) {
            new displayEmployee().execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        // Edit mode prefills every field from the extras of the launching intent.
        if (getIntent().getStringExtra("action").equals("edit")) {

            // The extra arrives as dd-MM-yyyy; splitting on "-" gives [DD, MM, YYYY], and swapping
            // the first two pieces rebuilds the MM-DD-YYYY form used by from_date and to_date.
            String[] from_date_str = getIntent().getStringExtra("from_date").split("-");
            from_date = from_date_str[1] + "-" + from_date_str[0] + "-" + from_date_str[2];
            String[] to_date_str = getIntent().getStringExtra("to_date").split("-");
            to_date = to_date_str[1] + "-" + to_date_str[0] + "-" + to_date_str[2];

            // The text views get the unswapped dd-MM-yyyy string, matching what the picker
            // displays.
            tvFDate.setText(getIntent().getStringExtra("from_date"));
            tvTDate.setText(getIntent().getStringExtra("to_date"));
            etDescription.setText(getIntent().getStringExtra("reason"));

            // Setting emp_id here lets the apply check pass without choosing the employee again.
            emp_id = getIntent().getStringExtra("emp_id");
            actTeacher.setText(getIntent().getStringExtra("emp_name"));

            // Only the file name after the last "/" is kept. imageName is the part after the first
            // underscore, for example "12_photo.jpg" gives "photo.jpg". With no underscore,
            // indexOf returns -1, so substring(0) keeps the whole name.
            if (getIntent().getStringExtra("attachment") != null && getIntent().getStringExtra("attachment").length() > 0) {
                String[] attach = getIntent().getStringExtra("attachment").split("/");
                attachment = attach[attach.length - 1];
                tvAttach.setText(attachment);
                imageName = attachment.substring(attachment.indexOf("_") + 1);
            }
            // The same button sends an update instead of an insert in edit mode.
            tvApply.setText(getString(R.string.update_leave_caps));
        }
    }

    private void initComponents() {

        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        tvFDate = findViewById(R.id.tvFDate);
        tvTDate = findViewById(R.id.tvTDate);
        tvAttach = findViewById(R.id.tvAttach);
        tvApply = findViewById(R.id.tvApply);
        etDescription = findViewById(R.id.etDescription);
        actTeacher = findViewById(R.id.actTeacher);
        // Suggestions start appearing after a single typed character.
        actTeacher.setThreshold(1);
        ivArrow = findViewById(R.id.ivArrow);

    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        // Title follows the same "action" extra that selects insert versus update.
        if (getIntent().getStringExtra("action").equals("edit")) {
            tvTitle.setText(getString(R.string.update_leave));
        } else {
            tvTitle.setText(getString(R.string.apply_for_leave));
        }

    }

    private void setListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The arrow opens the full suggestion list without any typing.
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actTeacher.showDropDown();
            }
        });

        // Type 1 writes from_date and type 2 writes to_date; both show the result in the tapped
        // view.
        tvFDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(tvFDate, 1);
            }
        });
        tvTDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(tvTDate, 2);
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a reason of only spaces counts as empty.
                String reason = etDescription.getText().toString().trim();
                // All four values must be present; the attachment is optional.
                if (emp_id.length() > 0 && from_date.length() > 0 && to_date.length() > 0 && reason != null && reason.length() > 0) {
                    if (detector.isConnectingToInternet()) {
                        // The same extra that set the title decides which SOAP task runs.
                        if (getIntent().getStringExtra("action").equals("edit")) {
                            new updateLeave().execute(reason);
                        } else {
                            new applyForLeave().execute(reason);
                        }
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Only the first missing field is reported, checked in the order employee,
                    // from date, to date, reason.
                    if (emp_id.isEmpty()) {
                        Toast.makeText(activity, getString(R.string.select_employee), Toast.LENGTH_SHORT).show();
                    } else if (from_date.isEmpty()) {
                        Toast.makeText(activity, getString(R.string.select_from_date), Toast.LENGTH_SHORT).show();
                    } else if (to_date.isEmpty()) {
                        Toast.makeText(activity, getString(R.string.select_to_date), Toast.LENGTH_SHORT).show();
                    } else if (reason.isEmpty()) {
                        Toast.makeText(activity, getString(R.string.enter_leave_reason), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        tvAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the gallery; the chosen image comes back in onActivityResult under
                // SELECT_FILE.
                Intent album = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(album, SELECT_FILE);
            }
        });

        actTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Suggestion items are EmployeeBean objects from the adapter, so their id can be
                // read directly.
                EmployeeBean employeeBean = (EmployeeBean) adapterView.getItemAtPosition(i);
                emp_id = employeeBean.getEmp_id();
            }
        });

    }

    /**
     * mFDate receives the displayed date, and type picks which stored field is written.
     */
    private void datePicker(final TextView mFDate, final int type) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                            Date today_date = sdf.parse(sdf.format(new Date()));

                            // DatePicker months are zero-based, hence the +1. For example,
                            // monthOfYear 2 and dayOfMonth 7 display as "07-03-" followed by the
                            // year.
                            StringBuilder selected_date = new StringBuilder()
                                    .append(String.format("%02d", dayOfMonth)).append("-").append(String.format("%02d", (monthOfYear + 1))).append("-").append(year);


                            mFDate.setText(selected_date.toString() + "");
                            // The stored value uses month-day-year order, the same pattern sdf
                            // parses below.
                            if (type == 1) {
                                //if from date
                                from_date = new StringBuilder()
                                        .append(String.format("%02d", (monthOfYear + 1))).append("-").append(String.format("%02d", dayOfMonth)).append("-").append(year).toString();
                            } else {
                                //if to date
                                to_date = new StringBuilder()
                                        .append(String.format("%02d", (monthOfYear + 1))).append("-").append(String.format("%02d", dayOfMonth)).append("-").append(year).toString();
                            }

                            // Both dates are parsed after every pick. If one is still empty,
                            // sdf.parse("") throws ParseException, which is caught; the comparison
                            // and the fYear/fMonth/fDay update below are then skipped for that
                            // pick.
                            Date selected = sdf.parse(to_date);
                            // A to date earlier than the from date is cleared, including when a
                            // later from date is picked after the to date.
                            if (selected.before(sdf.parse(from_date))) {
                                Toast.makeText(activity, getString(R.string.enter_valid_to_date), Toast.LENGTH_SHORT).show();
                                to_date = "";
                                tvTDate.setText("");
                            }
                            // Remembered so the next dialog opens on this date.
                            fYear = year;
                            fDay = dayOfMonth;
                            fMonth = monthOfYear;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }, fYear, fMonth, fDay);

        // The minimum is now minus one second, so past days cannot be picked while today still
        // can.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful gallery pick is handled; a cancelled pick leaves the previous
        // attachment fields unchanged.
        if (resultCode == RESULT_OK && requestCode == SELECT_FILE) {

            Uri selectedImageUri = data.getData();

            // The DATA column gives the image's file path, which the compressor and the file
            // reader need.
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = activity.getContentResolver().query(selectedImageUri, projection, null, null, null);
            cursor.moveToFirst();

            String selectedImagePath = cursor.getString(cursor.getColumnIndex(projection[0]));

            CompressImage compressImage = new CompressImage(activity);
            // Later steps use the path returned here, not the original gallery path.
            String filePath = compressImage.compressImage(selectedImagePath);
            cursor.close();

            Bitmap bmp = BitmapFactory.decodeFile(filePath);

            Bitmap.createScaledBitmap(bmp, 512, (int) (bmp.getHeight() * (512.0 / bmp.getWidth())), true);

            // The last path segment becomes imageName, shown in the attach view and sent as
            // file_name.
            String[] fileName = filePath.split("/");
            imageName = fileName[fileName.length - 1];


            tvAttach.setText(imageName);
            // Fills base64Img, which the insert and update tasks read when they build the request.
            base64Conversion(filePath);
        }
    }

    /**
     * Reads the whole file into memory in 8192-byte chunks and Base64-encodes it into base64Img.
     * If the file is missing, base64Img keeps its previous value. If a read fails partway, the
     * bytes read so far are still encoded.
     */
    private void base64Conversion(String filePath) {

        File file = new File(filePath);

        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file.getAbsolutePath());

            byte[] bFile = new byte[8192];
            ByteArrayOutputStream bbos = new ByteArrayOutputStream();
            try {
                for (int readNum; (readNum = inputStream.read(bFile)) != -1; ) {
                    bbos.write(bFile, 0, readNum);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            String res = Base64.encodeToString(bbos.toByteArray(), Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            // Base64.DEFAULT inserts line breaks into long output, so newlines and spaces are
            // removed to send one continuous string.
            String str_res = res.replace("\n", "").replace(" ", "");
            base64Img = str_res;
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after a read error.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the edited leave; l_id comes from the launching intent. base64 is empty unless a new
     * image was picked in this session, while file_name keeps the name taken from the extras.
     */
    private class updateLeave extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an animated loader that onPostExecute hides.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String output = null;
            // The trimmed reason is passed through execute, while the other values are read from
            // the activity's fields.
            String reason = strings[0];
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.updateLeave;

            // Property names are the parameter names the service method expects.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updateLeave);
            request.addProperty("token", Webservice.Token);
            request.addProperty("l_id", getIntent().getStringExtra("l_id"));
            request.addProperty("emp_id", emp_id);
            request.addProperty("from_date", from_date);
            request.addProperty("to_date", to_date);
            request.addProperty("reason", reason);
            request.addProperty("create_by", loginPreference.getId());
            request.addProperty("base64", base64Img);
            request.addProperty("file_name", imageName);
            request.addProperty("modify_by", loginPreference.getId());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Uses ksoap2's .NET-style encoding for the request body.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Network or parse errors are only printed; the envelope then holds no usable
                // response, and output stays null.
                androidHttpTransport.call(SOAP_ACTION, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The reply is expected as a single primitive string. A fault or any other body
                // type lands in a catch and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                output = response.toString();

            }
            // The transport is reset and its connection closed after each call, whatever the
            // outcome.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String output) {
            ivLoader.setVisibility(View.GONE);
            // A null or "[]" reply only hides the loader, with no message.
            if (output != null && !output.equals("[]")) {
                Log.e(TAG, "--" + output);
                try {
                    // The reply is a JSON object whose "Success" is "1" on success. A missing key
                    // throws JSONException, which is caught without a toast.
                    JSONObject jObj = new JSONObject(output);
                    String success = jObj.getString("Success");

                    if (success.equals("1")) {

                        Toast.makeText(activity, getString(R.string.leave_updated_successfully), Toast.LENGTH_SHORT).show();

                        // RESULT_OK tells the launching screen that the leave changed.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.leave_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            super.onPostExecute(output);
        }
    }

    /**
     * Inserts a new leave. Unlike the update, it sends the logged-in id as std_id and the
     * institute id, and has no l_id.
     */
    private class applyForLeave extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String output = null;
            String reason = strings[0];
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.insertLeave;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertLeave);
            request.addProperty("token", Webservice.Token);
            // The same stored login id fills both std_id and create_by.
            request.addProperty("std_id", loginPreference.getId());
            request.addProperty("emp_id", emp_id);
            request.addProperty("from_date", from_date);
            request.addProperty("to_date", to_date);
            request.addProperty("reason", reason);
            request.addProperty("create_by", loginPreference.getId());
            request.addProperty("base64", base64Img);
            request.addProperty("file_name", imageName);
            request.addProperty("ins_id", loginPreference.getInstituteID());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // the request holds the service token, so only the method name is logged
            Log.d(TAG, "request--" + Webservice.insertLeave);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope,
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
            if (response != null) {
                output = response.toString();

            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String output) {
            // Logs the raw reply, including null when the call failed.
            Log.d(TAG, "result--" + output);

            ivLoader.setVisibility(View.GONE);
            if (output != null && !output.equals("[]")) {
                Log.e(TAG, "--" + output);
                try {
                    JSONObject jObj = new JSONObject(output);
                    String success = jObj.getString("Success");

                    if (success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.leave_applied_successfully), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.leave_not_applied_successfully), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            super.onPostExecute(output);
        }
    }

    /**
     * Fetches the institute's employees and fills the suggestion list.
     */
    private class displayEmployee extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String output = null;
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.displayEmployee;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayEmployee);
            request.addProperty("token", Webservice.Token);
            // Employees are scoped by the institute id saved at login.
            request.addProperty("ins_id", loginPreference.getInstituteID());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope,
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
            if (response != null) {
                output = response.toString();

            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String output) {
            ivLoader.setVisibility(View.GONE);
            // When the reply is null, "[]", or lacks "Success" equal to "1", the adapter is never
            // set and the drop-down stays empty.
            if (output != null && !output.equals("[]")) {

                try {
                    JSONObject jObj = new JSONObject(output);
                    String success = jObj.getString("Success");
                    if (success.equals("1")) {
                        JSONArray jArray = jObj.getJSONArray("result");
                        Gson gson = new Gson();

                        // Clearing first keeps a repeated load from duplicating entries.
                        if (employeeList.size() > 0) {
                            employeeList.clear();
                        }
                        EmployeeBean employeeBean = new EmployeeBean();
                        // Each array element is serialized back to JSON text and mapped by Gson
                        // onto EmployeeBean fields; a new bean replaces the one made before the
                        // loop on each pass.
                        for (int i = 0; jArray.length() > i; i++) {

                            employeeBean = gson.fromJson(jArray.get(i).toString(), EmployeeBean.class);

                            employeeList.add(employeeBean);
                        }
                        // A new adapter is built over the refilled list and attached to the name
                        // box, replacing any earlier one.
                        employeeSuggAdapter = new EmployeeSuggAdapter(activity, android.R.layout.simple_spinner_item, employeeList);
                        actTeacher.setAdapter(employeeSuggAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(output);
        }
    }
}
