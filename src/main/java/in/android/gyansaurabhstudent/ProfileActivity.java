/*
 * Lets a logged-in student view and edit their profile. onCreate runs initilize, getIntentData,
 * setStandard, setClass, setMedium and setlistener in that order, because later steps read the
 * views found and the values loaded by earlier ones. Standard and medium come from fixed lists,
 * while class names come from a SOAP call to displayClass. A new picture passes through the
 * cropper's pick and crop activities, and base64Conversion then stores its Base64 text and file
 * name for EditStudentProfile to send. On a success reply the returned record is written back
 * through LoginPreference.setSession and DataHelper.updateUser, and the screen closes with
 * RESULT_OK.
 */
package in.android.gyansaurabhstudent;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import in.android.action.CompressImage;
import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.StandardSpinnerAdapter;
import in.android.bean.StreamBean;
import in.android.database.DataHelper;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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

public class ProfileActivity extends AppCompatActivity {

    private static final String TAG = ProfileActivity.class.getSimpleName();
    private RadioGroup gen_rg;
    /**
     * Static so that the static nested DatePickerFragment can write the picked date straight into
     * this view.
     */
    public static TextView stud_birth_dt;
    private RadioButton gen, female, male;
    private EditText stud_name, prt_email, prt_mobile, stud_city, stud_blood_group, stud_adr;
    private EditText stud_email, stud_mobile, edt_prt_name, stud_roll_no, edt_stud_gr_no;
    private ImageView profile_picture, ivCamera;
    private Spinner sp_standard, sp_class, sp_medium;
    /**
     * Values sent on save. standard_ and stream_ come from splitting the selected standard row's
     * id, s_class is the class name and medium is the medium id. The value "0" in standard_,
     * s_class or medium marks the placeholder row, which the save click rejects. profile_path
     * holds the Base64 picture and image_name its file name.
     */
    private String profile_path = "", standard_ = "", stream_ = "", s_class = "", medium, gender,
            std_id, dob = "", image_name = "";
    private LoginPreference loginPreference;
    private Activity context;
    /**
     * Copies of the stored profile read by getIntentData, used to prefill the text views and to
     * pick the spinner rows.
     */
    private String name, adr, roll_no, _class, bod, gender1, city, blood_group;
    private String p_mob, mob, p_email, email, profile_pic, ins_id, teacher_id;
    /**
     * Each list starts with a placeholder row at index 0 whose id is "0", and the selection
     * listeners test position 0 to detect it.
     */
    private List<StreamBean> standardList, classList, mediumList;
    private StandardSpinnerAdapter semAdapter;
    /**
     * Picked image URI kept while the storage permission is requested, so
     * onRequestPermissionsResult can start the crop afterwards.
     */
    private Uri mCropImageUri;
    private ConnectionDetector connectionDetector;
    private ProfileActivity activity = ProfileActivity.this;
    private TextView tvsave;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        Log.d("TAG", "INS_ID===" + loginPreference.getInstituteID());
        ins_id = loginPreference.getInstituteID();
        teacher_id = loginPreference.getTeacherID();

        // Order matters: the spinner setups select rows by the values getIntentData loads, and
        // setlistener fills the views that initilize finds.
        initilize();
        getIntentData();
        setStandard();
        setClass();
        setMedium();
        setlistener();
    }

    /**
     * Registers every click and selection listener, then copies the values from getIntentData into
     * the text fields. profile_pic, gender1 and medium must be non-null here, because equals is
     * called on them.
     */
    public void setlistener() {
        stud_birth_dt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        // Picasso shows ic_user while the stored picture URL loads, and also if loading fails.
        if (!profile_pic.equals("")) {
            Picasso.with(context).load(profile_pic).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(profile_picture);
        }

        // Any stored gender other than "Female" checks the male button.
        if (gender1 != "") {
            if (gender1.equals("Female")) {
                female.setChecked(true);
                female.setSelected(true);
            } else {
                male.setSelected(true);
                male.setChecked(true);
            }
        }

        //Birth date
        if (bod != null && bod.length() > 0) {
            // Keeps only the part before "T", so a stored value shaped like "YYYY-MM-DDThh:mm:ss"
            // is shown as "YYYY-MM-DD".
            dob = bod.split("T")[0];
            if (dob == null) {
                dob = "";
            }
        }

        // gender starts as the stored value, but the radio listener and the save click both
        // overwrite it.
        gender = gender1;
        // The spinners are disabled in initilize, so their values normally come from the rows
        // selected in code rather than from the user.
        sp_standard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StreamBean bean = standardList.get(position);
                if (position != 0) {
                    // Ids of three or more characters carry a stream after "@". For example,
                    // "11@c" gives standard_ "11" and stream_ "c", while "13" or "5" gives stream_
                    // "". At position 0, standard_ becomes "0" and stream_ keeps its previous
                    // value.
                    if (bean.getStreem_id().length() >= 3) {
                        String[] st = bean.getStreem_id().split("@");
                        standard_ = st[0];
                        stream_ = st[1];
                    } else {
                        standard_ = bean.getStreem_id();
                        stream_ = "";
                    }
                } else {
                    standard_ = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Class Spinner
        sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StreamBean bean = classList.get(position);
                if (position != 0) {
                    // Class rows carry the class name in both fields, so s_class holds the name.
                    s_class = bean.getName();
                } else {
                    s_class = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Medium Spinner
        sp_medium.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StreamBean bean = mediumList.get(position);
                if (position != 0) {
                    // medium holds the row id ("g" or "e"), not the label.
                    medium = bean.getStreem_id();
                } else {
                    medium = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Gender selection
        gen_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int id) {
                // The label text of the checked button becomes gender.
                int selectedId = gen_rg.getCheckedRadioButtonId();
                gen = findViewById(selectedId);
                gender = gen.getText().toString();
            }
        });

        //profile pic click
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cropper's image chooser; the result comes back in onActivityResult
                // with PICK_IMAGE_CHOOSER_REQUEST_CODE.
                CropImage.startPickImageActivity(ProfileActivity.this);
            }
        });

        stud_name.setText(name);
        stud_adr.setText(adr);
        stud_roll_no.setText(roll_no);
        // GR number and parent name are read straight from LoginPreference here, not from fields
        // loaded in getIntentData.
        edt_stud_gr_no.setText(loginPreference.getGrNo());
        stud_blood_group.setText(blood_group);
        stud_birth_dt.setText(dob);
        stud_city.setText(city);
        stud_email.setText(email);
        stud_mobile.setText(mob);
        prt_email.setText(p_email);
        edt_prt_name.setText(loginPreference.getParent_name());
        prt_mobile.setText(p_mob);


        tvsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recomputed from the male button alone, so any state in which male is unchecked
                // is sent as "Female".
                gender = male.isChecked() ? "Male" : "Female";
                // The field holds either the trimmed stored date or the one written by
                // DatePickerFragment.onDateSet.
                dob = stud_birth_dt.getText().toString();

                // Checks run in order and stop at the first failure, which shows a field error or
                // a toast. Student mobile, emails, city, address and blood group are not checked.
                // Parent mobile must be exactly 10 characters after trimming, so an 11-character
                // entry fails the length check.
                if (stud_name.getText().toString().trim().length() == 0) {
                    stud_name.requestFocus();
                    stud_name.setError(getString(R.string.enter_name));
                } else if (standard_.equals("0")) {
                    Toast.makeText(context, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                } else if (s_class.equals("0")) {
                    Toast.makeText(context, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                } else if (medium.equals("0")) {
                    Toast.makeText(context, getString(R.string.select_medium), Toast.LENGTH_SHORT).show();
                } else if (stud_roll_no.getText().toString().trim().length() == 0) {
                    stud_roll_no.requestFocus();
                    stud_roll_no.setError(getString(R.string.enter_roll_no));
                } else if (edt_stud_gr_no.getText().toString().trim().length() == 0) {
                    edt_stud_gr_no.requestFocus();
                    edt_stud_gr_no.setError(getString(R.string.enter_gr_no));
                } else if (dob == null || dob.length() == 0) {
                    stud_birth_dt.requestFocus();
                    stud_birth_dt.setError(getString(R.string.select_birthdate));
                } else if (gender.isEmpty() && gender.equals("")) {
                    Toast.makeText(context, getString(R.string.select_gender), Toast.LENGTH_SHORT).show();
                } else if (edt_prt_name.getText().toString().trim().length() == 0) {
                    edt_prt_name.requestFocus();
                    edt_prt_name.setError(getString(R.string.enter_parents_name));
                } else if (prt_mobile.getText().toString().trim().length() == 0) {
                    prt_mobile.requestFocus();
                    prt_mobile.setError(getString(R.string.enter_parents_mobile_no));
                } else if (prt_mobile.getText().toString().trim().length() != 10) {
                    prt_mobile.requestFocus();
                    prt_mobile.setError(getString(R.string.enter_valid_mobile_no));
                } else {
                    // The argument order must match the indexes read in doInBackground, from 0
                    // (std_id) to 17 (address). The picture name and Base64 text are not passed;
                    // doInBackground reads them from the activity fields.
                    if (connectionDetector.isConnectingToInternet())
                        new EditStudentProfile().execute(std_id, stud_name.getText().toString().trim(), stud_mobile.getText().toString().trim(), stud_email.getText().toString().trim(), standard_, stream_, s_class, stud_roll_no.getText().toString().trim(), edt_stud_gr_no.getText().toString().trim(), stud_blood_group.getText().toString().trim(), stud_birth_dt.getText().toString().trim(), medium, gender, edt_prt_name.getText().toString().trim(), prt_mobile.getText().toString().trim(), prt_email.getText().toString().trim(), stud_city.getText().toString().trim(), stud_adr.getText().toString().trim());
                    else
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Besides finding the views, it disables the three spinners, so standard, class and medium are
     * shown but cannot be changed on this screen.
     */
    public void initilize() {
        context = this;

        ivCamera = findViewById(R.id.ivCamera);
        stud_name = findViewById(R.id.edt_stud_name);
        stud_adr = findViewById(R.id.edt_stud_adr);
        stud_roll_no = findViewById(R.id.edt_stud_roll_no);
        edt_stud_gr_no = findViewById(R.id.edt_stud_gr_no);
        stud_blood_group = findViewById(R.id.edt_stud_blood_group);
        stud_city = findViewById(R.id.edt_city);
        stud_email = findViewById(R.id.edt_stud_email);
        stud_mobile = findViewById(R.id.edt_stud__mob);
        edt_prt_name = findViewById(R.id.edt_prt_name);
        prt_email = findViewById(R.id.edt_prt_email);
        prt_mobile = findViewById(R.id.edt_prt_mobile);
        profile_picture = findViewById(R.id.civ_edt_stud_pic);
        sp_standard = findViewById(R.id.edt_sp_standard);
        sp_class = findViewById(R.id.edt_sp_class);
        stud_birth_dt = findViewById(R.id.edt_stud_birth_dt);
        gen_rg = findViewById(R.id.edt_gender);
        male = findViewById(R.id.edt_male);
        female = findViewById(R.id.edt_female);
        sp_medium = findViewById(R.id.edt_sp_medium);
        tvsave = findViewById(R.id.tvsave);
        ivBack = findViewById(R.id.ivBack);

        sp_standard.setEnabled(false);
        sp_class.setEnabled(false);
        sp_medium.setEnabled(false);
    }

    public void getIntentData() {

        // Every value comes from LoginPreference, which setSession in EditStudentProfile
        // overwrites after a successful save.
        std_id = loginPreference.getId();
        name = loginPreference.getName();
        adr = loginPreference.getAddress();
        standard_ = loginPreference.getStandardId();
        _class = loginPreference.getSClass();
        stream_ = loginPreference.getStreamId();
        roll_no = loginPreference.getRollNo();
        bod = loginPreference.getDOB();
        // A literal "null" string is treated the same as a missing date.
        if (bod == null || bod.equals("null")) {
            bod = "";
        }
        medium = loginPreference.getMedium();
        gender1 = loginPreference.getGender();
        city = loginPreference.getCity();
        blood_group = loginPreference.getBG();

        email = loginPreference.getEmail();
        mob = loginPreference.getMobile();
        p_email = loginPreference.getParentEmail();
        p_mob = loginPreference.getParentMobileNO();
        profile_pic = loginPreference.getImage();

        Log.d(TAG, "profile_pic_PREF--" + profile_pic);

        // image_name becomes the last path segment of the picture URL, for example
        // ".../uploads/abc.jpg" gives "abc.jpg". String.valueOf turns a null profile_pic into
        // "null", so the name is then "null".
        String[] name = String.valueOf(profile_pic).split("/");
        Log.d(TAG, "name--" + name);

        image_name = name[name.length - 1];
        Log.d(TAG, "image_name--" + image_name);
    }

    /**
     * Builds the fixed standard list. Index 0 is the placeholder, indexes 1–4 are ids 13–16 with
     * named pre-primary levels, indexes 5–14 are "1" to "10", and indexes 15–20 are 11 and 12
     * split by stream suffix. The stored standard then picks the row.
     */
    public void setStandard() {
        standardList = new ArrayList<>();
        standardList.clear();
        standardList.add(new StreamBean("0", "Select Standard"));
        standardList.add(new StreamBean("13", "Playhouse"));
        standardList.add(new StreamBean("14", "Nursery"));
        standardList.add(new StreamBean("15", "LKG"));
        standardList.add(new StreamBean("16", "HKG"));
        standardList.add(new StreamBean("1", "1"));
        standardList.add(new StreamBean("2", "2"));
        standardList.add(new StreamBean("3", "3"));
        standardList.add(new StreamBean("4", "4"));
        standardList.add(new StreamBean("5", "5"));
        standardList.add(new StreamBean("6", "6"));
        standardList.add(new StreamBean("7", "7"));
        standardList.add(new StreamBean("8", "8"));
        standardList.add(new StreamBean("9", "9"));
        standardList.add(new StreamBean("10", "10"));
        standardList.add(new StreamBean("11@s", "11 Science"));
        standardList.add(new StreamBean("11@c", "11 Commerce"));
        standardList.add(new StreamBean("11@a", "11 Arts"));
        standardList.add(new StreamBean("12@s", "12 Science"));
        standardList.add(new StreamBean("12@c", "12 Commerce"));
        standardList.add(new StreamBean("12@a", "12 Arts"));


        semAdapter = new StandardSpinnerAdapter(activity, standardList);
        sp_standard.setAdapter(semAdapter);
        // Rows below 15 are matched by display name, so ids 13–16 are first rewritten to their
        // names. For example, standard_ "14" becomes "Nursery" and selects row 2, and "7" selects
        // row 11. A stream id such as "11" matches none of these names and falls through to the
        // stream rows.
        for (int i = 0; i < standardList.size(); i++) {
            if (i >= 15) {
                // From index 15 on, a row matches only when its id equals standard_ + "@" +
                // stream_, for example "12" and "c" match "12@c".
                if ((standard_ + "@" + stream_).equals(standardList.get(i).getStreem_id())) {
                    sp_standard.setSelection(i);
                    break;
                }
            } else {
                Log.d(TAG, "STANDARD--" + standard_);
                if (standard_.equals("13")) {
                    standard_ = "Playhouse";
                } else if (standard_.equals("14")) {
                    standard_ = "Nursery";
                } else if (standard_.equals("15")) {
                    standard_ = "LKG";
                } else if (standard_.equals("16")) {
                    standard_ = "HKG";
                }
                if (standard_.equals(standardList.get(i).getName())) {
                    sp_standard.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * The placeholder-only adapter is set first so the spinner has a row before displayClass
     * replies. Without a connection only that placeholder remains.
     */
    public void setClass() {
        classList = new ArrayList<>();
        classList.clear();
        classList.add(new StreamBean("0", "Select Class"));
        StandardSpinnerAdapter adapter = new StandardSpinnerAdapter(activity, classList);
        sp_class.setAdapter(adapter);

        if (connectionDetector.isConnectingToInternet())
            new displayClass().execute();
        else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Selects the row whose id equals the stored medium; if nothing matches, the placeholder row
     * stays selected.
     */
    public void setMedium() {
        mediumList = new ArrayList<>();
        mediumList.clear();
        mediumList.add(new StreamBean("0", "Select Medium"));
        mediumList.add(new StreamBean("g", "Gujrati Medium"));
        mediumList.add(new StreamBean("e", "English Medium"));

        semAdapter = new StandardSpinnerAdapter(activity, mediumList);
        sp_medium.setAdapter(semAdapter);
        for (int i = 0; i < mediumList.size(); i++) {
            if (medium.equals(mediumList.get(i).getStreem_id())) {
                sp_medium.setSelection(i);
                break;
            }
        }
    }


    /**
     * Edit student profile AsyncTask
     */
    private class EditStudentProfile extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        // this one will be done in back ground thread
        @Override
        protected String doInBackground(String... params) {
            // Each failure in the call, the response cast or the disconnect is printed and
            // swallowed, so any failure returns null, and onPostExecute does nothing with null.
            SoapPrimitive resultString = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.EditStudentProfile);
            request.addProperty("token", Webservice.Token);
            //Webservice Data Input
            request.addProperty("std_id", params[0]);
            request.addProperty("name", params[1]);
            request.addProperty("mobile_no", params[2]);
            request.addProperty("email", params[3]);
            request.addProperty("snd", params[4]);
            request.addProperty("streem", params[5]);
            request.addProperty("_class", params[6]);
            request.addProperty("roll_no", params[7]);
            request.addProperty("gr_no", params[8]);
            request.addProperty("bg", params[9]);
            request.addProperty("dob", params[10]);
            request.addProperty("med", params[11]);
            request.addProperty("gender", params[12]);
            request.addProperty("p_name", params[13]);
            request.addProperty("p_mobile_no", params[14]);
            request.addProperty("p_email", params[15]);
            request.addProperty("city", params[16]);
            request.addProperty("add", params[17]);
            // If no picture was cropped this session, profile_path is still "" and image_name is
            // the stored picture's file name from getIntentData.
            request.addProperty("profile_pic", image_name);
            request.addProperty("base_64", profile_path);

            // SOAP 1.1 envelope with ksoap2's dotNet flag set, which changes how it writes
            // namespaces for .NET-style services.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            //output result
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace followed by the method name, and the Connection:
                // close header asks the server not to keep the socket open.
                ht.call(Webservice.NAMESPACE + Webservice.EditStudentProfile, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            try {
                // The reply is read as one primitive string holding JSON; a different reply type
                // throws here, is caught, and leaves resultString null.
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault s) {
                s.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (resultString != null) {
                result = resultString.toString();
            }
            // The transport is reset and its connection closed after each call, even when the call
            // failed.
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return result;
        }

        // after execution of background code
        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            // A reply of "[]" is treated like no reply. Otherwise Success must be "1" and the
            // first element of "result" holds the saved record.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("Success").equals("1")) {
                        JSONArray array = object.getJSONArray("result");
                        JSONObject objData = array.getJSONObject(0);
                        // Writes the server's copy of the record back, so getIntentData shows the
                        // saved values next time. ins_id and teacher_id are not in the reply and
                        // are carried over from onCreate.
                        loginPreference.setSession(objData.getString("std_id"),
                                objData.getString("name"),
                                objData.getString("email"),
                                objData.getString("profile_pic"),
                                "s", "1",
                                objData.getString("standard"),
                                objData.getString("streem"),
                                objData.getString("mobile_no"),
                                "d",
                                objData.getString("med"),
                                objData.getString("_class"),
                                objData.getString("roll_no"),
                                objData.getString("bg"),
                                objData.getString("dob"),
                                objData.getString("gender"),
                                objData.getString("parents_mobile_no"),
                                objData.getString("parents_email"),
                                objData.getString("city"),
                                objData.getString("add"),
                                objData.getString("gr_no"),
                                objData.getString("parents_name"),
                                ins_id,
                                teacher_id
                        );
                        Log.e(TAG, "onPostExecute:" + objData.getString("mobile_no"));
                        DataHelper dataHelper = new DataHelper(activity);
                        // Also updates the user row in DataHelper with the returned id, name and
                        // picture.
                        dataHelper.updateUser(objData.getString("std_id"), objData.getString("name"), objData.getString("profile_pic"));

                        Toast.makeText(ProfileActivity.this, getString(R.string.profile_edit), Toast.LENGTH_LONG).show();
                        // RESULT_OK tells the calling screen that the profile was saved before
                        // this one closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.not_edit), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("Json--", e.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("exception--", e.toString());
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the institute's class names and fills sp_class, then selects the row whose name
     * equals the stored class; it uses the same request, header and error handling as
     * EditStudentProfile.
     */
    private class displayClass extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        // this one will be done in back ground thread
        @Override
        protected String doInBackground(String... params) {
            SoapPrimitive resultString = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);
            request.addProperty("token", Webservice.Token);
            // The institute id is read from LoginPreference again here rather than from ins_id.
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            //output result
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                ht.call(Webservice.NAMESPACE + Webservice.displayClass, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            try {
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault s) {
                s.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (resultString != null) {
                result = resultString.toString();
            }
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("Success").equals("1")) {
                        JSONArray array = object.getJSONArray("result");
                        if (array.length() > 0) {
                            // The placeholder is re-added at index 0 so the class listener's
                            // position-0 check still means "nothing chosen". Each entry's "name"
                            // becomes both the id and the label.
                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                StreamBean bean = new StreamBean();
                                bean.setStreem_id(obj.getString("name"));
                                bean.setName(obj.getString("name"));
                                classList.add(bean);
                            }
                            StandardSpinnerAdapter adapter = new StandardSpinnerAdapter(activity, classList);
                            sp_class.setAdapter(adapter);
                            // If no name equals the stored class, the spinner stays on the
                            // placeholder row.
                            for (int j = 0; j < classList.size(); j++) {
                                if (_class.equals(classList.get(j).getName())) {
                                    sp_class.setSelection(j);
                                    break;
                                }
                            }
                        } else {
                            // An empty list or a non-success reply resets the spinner to the
                            // placeholder alone; a null or "[]" reply leaves it as setClass set
                            // it.
                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));
                            StandardSpinnerAdapter adapter = new StandardSpinnerAdapter(activity, classList);
                            sp_class.setAdapter(adapter);
                        }
                    } else {
                        classList.clear();
                        classList.add(new StreamBean("0", "Select Class"));
                        StandardSpinnerAdapter adapter = new StandardSpinnerAdapter(activity, classList);
                        sp_class.setAdapter(adapter);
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


    /**
     * Recomputes image_name as the last path segment of profile_pic, the same way getIntentData
     * does.
     */
    public void ifProfileNotSet() {

        String[] name = String.valueOf(profile_pic).split("/");
        image_name = name[name.length - 1];
    }

    /**
     * DATE PICKER FRAGMENT INNER CLASS
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * The dialog opens on today's date, and setMaxDate with the current time blocks future
         * birth dates. The earliest day is fixed by the millisecond constant passed to setMinDate.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            datePickerDialog.getDatePicker().setMinDate(788918400000L);
            return datePickerDialog;
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, hence the + 1. Parts are not zero-padded, so month
            // index 2 and day 5 give "Y-3-5" for year Y.
            stud_birth_dt.setText(year + "-" + (month + 1) + "-" + day);
        }

    }


    //=======================Profile Pic===========================//
    private void startCropImageActivity(Uri imageUri) {
        // Opens the crop screen with guidelines shown and a 3000:3000 aspect ratio, which is
        // square. The result returns to onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(3000, 3000)
                .start(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // mCropImageUri is set only when onActivityResult had to ask for storage permission. Only
        // the first grant result is checked, and any other outcome shows the cancel toast.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // First stage: a picked image either waits for the permission request or goes straight to
        // cropping.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // When storage permission is needed, the URI is kept and the permission asked for, so
            // onRequestPermissionsResult can start the crop later.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                mCropImageUri = imageUri;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        }
        // Second stage: a successful crop is shown in the profile view from its file path and then
        // converted for upload. A crop error shows a toast, and other result codes are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                Picasso.with(this).load(result.getUri().getPath())
                        .fit()
                        .into(profile_picture);

                Log.d(TAG, "set_pic_string--" + result.getUri().getPath());
                base64Conversion(result.getUri().getPath());

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Turns the cropped file into the single-line Base64 text stored in profile_path, and sets
     * image_name from a compressed copy's file name. Both fields are read later by
     * EditStudentProfile.
     */
    private void base64Conversion(String path) {

        File imagefile = new File(path);
        // The division is integer division before widening to double. 256000 bytes gives 250 and
        // is not compressed, while 300000 bytes gives 292 and is replaced by CompressImage's
        // output file.
        double lengthInKb = imagefile.length() / 1024;
        if (lengthInKb > 250) {
            CompressImage compressImage = new CompressImage(activity);
            imagefile = new File(compressImage.compressImage(path));
        }
        FileInputStream fis = null;
        try {
            Log.e("base 64", "path---" + imagefile.getAbsolutePath());
            fis = new FileInputStream(imagefile.getAbsolutePath());


            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                // Reads the whole file in 8192-byte chunks into memory; a read error is printed,
                // and whatever bytes were already read are still encoded.
                while ((bytesRead = fis.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] pdfBytes = output.toByteArray();

            String Base64 = android.util.Base64.encodeToString(pdfBytes, android.util.Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;

            Log.e("base 6 4", "base--" + Base64);
            // Base64 DEFAULT inserts line breaks, so newlines and spaces are stripped to send the
            // text as one unbroken string.
            profile_path = Base64.replace("\n", "").replace(" ", "");

            String path_str = imagefile.getPath();
            // image_name is the last path segment of the path that another CompressImage pass
            // returns, not the name of the file that was encoded.
            String pathsttring = new CompressImage(activity).compressImage(path_str);
            String[] name = pathsttring.split("/");
            image_name = name[name.length - 1];

            Log.d(TAG, "image_name--" + image_name);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, whatever happened while reading or encoding.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


}
