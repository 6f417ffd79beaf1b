/*
 * Shows the logged-in user's folders and files from a SOAP web service in a three-column grid, and
 * lets the user create a folder or upload one picked document. Each network action runs as an
 * AsyncTask: doInBackground builds a SoapObject request, calls the service with a "Connection:
 * close" header and returns the response text or null, and onPostExecute parses that text as JSON
 * with a "Success" field. After a folder is created or a file is uploaded, update() clears the
 * list and reloads it through displayall. An upload passes through several steps in order: the add
 * menu, the storage permission checks, the document picker, onActivityResult measuring the file,
 * and the upload dialog, which base64-encodes the file and starts cratefile. Fields such as path1,
 * fileextension, size, flag, txt_name and tv_error carry state from one step to the next.
 */
package in.android.gyansaurabhstudent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import droidninja.filepicker.FilePickerBuilder;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.FolderFileAdapter;
import in.android.bean.FolderSaveBean;
import in.android.preference.LoginPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class FolderSaveActivity extends AppCompatActivity {
    /**
     * img_back is rebound to the back icon of whichever dialog was built most recently.
     */
    private ImageView img_onback,img_add,img_back;
    private RecyclerView rvcategory;
    private ConnectionDetector detector;
    private ArrayList<FolderSaveBean> categorylist;
    private ImageView ivProcess;
    private FolderFileAdapter folderFileAdapter;
    private SwipeRefreshLayout swipe_container;
    /**
     * Kept as a Context for the anonymous listeners and inner task classes, where "this" would
     * refer to the inner object.
     */
    private Activity activity=this;
    private TextView tv_dialogtitle,tv_error;
    /**
     * These point at the views of the most recently built dialog, so a task finishing later acts
     * on that dialog's fields.
     */
    private EditText txt_name,txt_filetitle;
    /**
     * Guards pull-to-refresh. It is set when a refresh starts and cleared in
     * displayall.onPostExecute, so pulling again during a load starts no second request.
     */
    private boolean setRefresh=false;
    /**
     * Both are set by onActivityResult from the picked document and read by the upload dialog's
     * submit button. path1 stays null until a file has been picked.
     */
    private String path1,fileextension;
    /**
     * Size text sent with the upload, such as "1.50MB" or "512.00KB", built in onActivityResult.
     */
    private String size;
    private LinearLayoutManager lm;
    private Button btn_submit;


    /**
     * onPickDoc refuses to open the picker once docPaths holds this many entries.
     */
    private int MAX_ATTACHMENT_COUNT = 1;
    private ArrayList<String> filepath;
    private ArrayList<String> docPaths = new ArrayList<>();
    /**
     * Holds the encoded content of the picked file. The submit handler resets it to empty before
     * encoding again.
     */
    private String base64="";
    /**
     * Set to 1 by onActivityResult when the picked file is under 20 MB, otherwise 0. The upload
     * submit proceeds only at 1 and sets it back to 0 when it starts the upload.
     */
    private int flag=0;
    private LoginPreference loginPreference;
    /**
     * Request code for the combined read and write storage request. Its value 1 is also the
     * literal that onActivityResult checks to trigger a reload.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Request code for the EasyPermissions write request in uploadfile. A grant under this code
     * opens the picker.
     */
    public static final int RC_FILE_PICKER_PERM = 321;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views and helpers must exist before setListener, which attaches
        // handlers and uses detector and loginPreference to start the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_save);
        initToolbar();
        init();
        initcomponet();
        setListener();
    }
    /**
     * Binds the toolbar's add and back icons, which setListener wires up.
     */
    public void initToolbar() {
        img_add = findViewById(R.id.ivAdd);
        img_onback = findViewById(R.id.ivBack);
    }

    /**
     * Binds the loader image, swipe layout and grid that every task touches.
     */
    public void init() {
        ivProcess = findViewById(R.id.ivLoader);
        swipe_container = findViewById(R.id.swipe_container);
        rvcategory = findViewById(R.id.rvcategory);
    }

    /**
     * Creates the connectivity check, the list that the adapter shares, and the preference store
     * whose user id goes into every request.
     */
    public void initcomponet() {
        detector =new ConnectionDetector(activity);
        categorylist =new ArrayList<>();
        loginPreference=new LoginPreference(activity);
    }
    public void setListener() {
        img_onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupdialog();
            }
        });
        // The first load runs only when the device is online. Otherwise a toast is shown and the
        // grid stays empty until a pull-to-refresh succeeds.
        if (detector.isConnectingToInternet()) {
            new displayall().execute(loginPreference.getId());
        } else {
            Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        }

        swipe_container.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Ignores pulls while a load started by a refresh is still running.
                if(!setRefresh) {
                    setRefresh=true;
                    if (detector.isConnectingToInternet()) {
                        new displayall().execute(loginPreference.getId());
                    } else {
                        // When offline, no displayall will run to reset the spinner and the guard,
                        // so both are reset here.
                        swipe_container.setRefreshing(false);
                        setRefresh = false;
                        Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Opens the add menu anchored at the add icon. "createfolder" opens the folder dialog, and
     * "createfile" starts the permission steps that end in the document picker.
     */
    public  void popupdialog()
    {
        PopupMenu popup = new PopupMenu(activity,img_add);
        //Inflating the Popup using xml file
        popup.inflate(R.menu.menu);

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId())
                {
                    case R.id.createfolder:
                        crateFolderDialog();
                        return true;
                    case R.id.createfile:
                        checkAndRequestPermissions();
                        return true;
                    default:
                        return false;
                }
            }
        });

        popup.show(); //showing popup menu
    }
    /**
     * Builds a folder-name dialog that cannot be cancelled, so only the back icon or a successful
     * submit closes it.
     */
    @SuppressLint("SetTextI18n")
    public void crateFolderDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View  view;
        view = getLayoutInflater().inflate(R.layout.createfolder_dialog, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog b = builder.create();

        img_back = view.findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                b.dismiss();
            }
        });

        txt_name=(EditText)view.findViewById(R.id.txt_name);
        tv_dialogtitle=(TextView) view.findViewById(R.id.tv_dialogtitle);
        tv_dialogtitle.setText(getString(R.string.create_folder));
        tv_error=(TextView) view.findViewById(R.id.tv_error);
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only an empty name is rejected; a name of only spaces passes. When offline, the
                // dialog stays open and a toast is shown.
                if (txt_name.getText().length() == 0) {
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    if (detector.isConnectingToInternet()) {
                        tv_error.setVisibility(View.GONE);
                        b.dismiss();
                        // The arguments must line up with strings[0] (name) and strings[1] (user
                        // id) in cratefolder.
                        new cratefolder().execute(txt_name.getText().toString(),loginPreference.getId());
                    } else {
                        Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        b.show();
    }


    /**
     * Opened by onActivityResult after a document is picked. It relies on path1, fileextension,
     * size and flag already being set for that document.
     */
    public void crateFileDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View  view;
        view = getLayoutInflater().inflate(R.layout.createfile_dialog, null);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog c = builder.create();

        img_back = view.findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                c.dismiss();
            }
        });

        txt_name=(EditText)view.findViewById(R.id.txt_name);
        tv_dialogtitle=(TextView) view.findViewById(R.id.tv_dialogtitle);
        tv_dialogtitle.setText(getString(R.string.upload_file));
        tv_error=(TextView) view.findViewById(R.id.tv_error);
        txt_filetitle=(EditText) view.findViewById(R.id.txt_filetitle);
        btn_submit = view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Cleared first so that a repeated submit does not append a second encoding to the
                // old one.
                base64="";
                if (txt_filetitle.getText().length() == 0) {
                    tv_error.setVisibility(View.VISIBLE);
                } else {
                    // The whole file is read and encoded here on the UI thread, before the
                    // connectivity check.
                    base64 += base64Conversion(path1);
                    // The stored name is the typed title plus the picked file's extension. For
                    // example, title "notes" and path "/docs/a.pdf" give "notes.pdf".
                    String filename=txt_filetitle.getText().toString()+"."+fileextension;
                    if (detector.isConnectingToInternet()) {
                        tv_error.setVisibility(View.GONE);
                        c.dismiss();
                        // The dialog is already dismissed at this point, so an oversize file ends
                        // with only the 20 MB toast and the user must pick again.
                        if(flag==1) {
                            flag=0;
                            // The argument order must match the indices read in cratefile:
                            // folder_id "0", title, base64, filename, size and user id.
                            new cratefile().execute("0",txt_filetitle.getText().toString(), base64,filename,size,loginPreference.getId());
                        }
                        else {
                            Toast.makeText(activity,getString(R.string.file_should_not_be_longer_than_twenty_mb),Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        c.show();
    }

    /**
     * Empties the list and notifies the adapter so the grid clears at once, then reloads.
     * cratefile and cratefolder call it after a success.
     */
    public void update() {
        if (detector.isConnectingToInternet()) {
            categorylist.clear();
            if (folderFileAdapter != null) {
                folderFileAdapter.notifyDataSetChanged();
            }
            new displayall().execute(loginPreference.getId());
        } else {
            Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the folders and files for the user id in strings[0] and rebuilds the grid from the
     * JSON reply.
     */
    private class displayall extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the animated loader through Glide from a raw resource. onPostExecute hides it
            // again.
            ivProcess.setVisibility(View.VISIBLE);
            ivProcess.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivProcess);
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayFolderFile);
            request.addProperty("token","school");
            request.addProperty("user_id",strings[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With ksoap2's dotNet flag, request elements are namespace-qualified in the form .NET
            // services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            // Network and XML errors are only logged. The envelope then carries no usable
            // response, so the code below ends with a null result.
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.displayFolderFile, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;

            try {
                // The reply is expected as a SoapPrimitive whose text is JSON. Any other response
                // type fails the cast, is caught, and leaves the result null.
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultString != null)
                result = resultString.toString();
            // The transport is reset and its connection closed whatever the outcome of the call.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The loader and refresh spinner are hidden for every outcome, including a null
            // result.
            ivProcess.setVisibility(View.GONE);
            swipe_container.setRefreshing(false);
            // A null or "[]" reply leaves the current list and adapter unchanged and shows no
            // message.
            if (result !=null && !result.equals("[]"))
            {
                Log.e("displayall", "--" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    // On Success "1", both the "result" and "result1" arrays are required, and
                    // their items are added in that order. For example, 2 entries in "result" and
                    // 3 in "result1" give 5 grid cells, with the first two coming from "result".
                    if (success.equals("1")) {
                        if (categorylist.size() > 0) {
                            categorylist.clear();
                        }
                        JSONArray studentarray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        FolderSaveBean folderSaveBean;
                        folderSaveBean = new FolderSaveBean();
                        for (int i = 0; i < studentarray.length(); i++) {
                            folderSaveBean = gson.fromJson(studentarray.get(i).toString(), FolderSaveBean.class);
                            categorylist.add(folderSaveBean);
                        }

                        JSONArray studentarray1 = jsonObject.getJSONArray("result1");
                        Gson gson1 = new Gson();
                        FolderSaveBean folderSaveBean1;
                        folderSaveBean1 = new FolderSaveBean();
                        for (int i = 0; i < studentarray1.length(); i++) {
                            folderSaveBean1 = gson1.fromJson(studentarray1.get(i).toString(), FolderSaveBean.class);
                            categorylist.add(folderSaveBean1);
                        }
                        // A new grid manager with 3 columns and a new adapter over categorylist
                        // are set on each successful load.
                        lm = new GridLayoutManager(activity, 3);
                        rvcategory.setLayoutManager(lm);
                        folderFileAdapter =new FolderFileAdapter(activity, categorylist);
                        rvcategory.setAdapter(folderFileAdapter);
                    } else {
                        // Any Success value other than "1" empties the grid and shows a toast.
                        categorylist.clear();
                        folderFileAdapter = new FolderFileAdapter(activity, categorylist);
                        rvcategory.setAdapter(folderFileAdapter);
                        Toast.makeText(activity, getString(R.string.not_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        super.onPostExecute(result);
            // Cleared after every outcome, including a null reply, so pull-to-refresh works again.
            setRefresh=false;
        }
    }

    /**
     * If write permission is already held, the picker opens directly. Otherwise EasyPermissions
     * asks with a rationale under RC_FILE_PICKER_PERM, and onRequestPermissionsResult opens the
     * picker when that request is granted.
     */
    public void uploadfile() {
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onPickDoc();
        } else {
            //Ask again
            EasyPermissions.requestPermissions(this,getString(R.string.rationale_doc_picker),
                    RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public void onPickDoc() {
        // At most one document may be selected at a time.
        if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
            Toast.makeText(activity, getString(R.string.cannot_select_more_than) + " " + MAX_ATTACHMENT_COUNT + " " + getString(R.string.items), Toast.LENGTH_SHORT).show();
        } else {
            // Opens the picker for documents, limited to one selection, with docPaths passed as
            // the current selection. The chosen path comes back through onActivityResult.
            FilePickerBuilder.getInstance().setMaxCount(1)
                    .setSelectedFiles(docPaths)
                    .enableDocSupport(true)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .pickFile(this);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result under request code 234 is treated as a document pick, and its paths are read
        // from the "SELECTED_DOCS" extra.
        if (requestCode == 234)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null)
                {
                    filepath = data.getStringArrayListExtra("SELECTED_DOCS");
                    // Only the first selected path is used.
                    path1 = filepath.get(0);
                    try
                    {
                        File file = new File(path1);
                        long length = file.length();
                        // Both units come from the byte length. For example, 1,572,864 bytes gives
                        // kb 1536 and mb 1.50, so size is "1.50MB". 524,288 bytes gives kb 512, so
                        // size is "512.00KB".
                        double kb =(double) length / 1024;
                        Double mb=(double) length / (1024*1024);
                        Long gb = length / (1024*1024);
                        String sizemb=String.format("%.2f", mb);
                        // The 900 KB threshold only chooses which unit size is written in. Both
                        // branches apply the same under-20 MB test to the formatted megabyte
                        // value.
                        if (kb >= 900) {
                            if (Float.parseFloat(sizemb) < 20) {
                                flag = 1;
                            } else {
                                flag = 0;
                            }
                            String s = String.format("%.2f", mb);
                            size = s + "MB";
                        } else {
                            if (Float.parseFloat(sizemb) < 20) {
                                flag = 1;
                            } else {
                                flag = 0;
                            }
                            String s = String.format("%.2f", kb);
                            size = s + "KB";
                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception is only logged, and flag and size then keep whatever
                        // values they held before.
                        e.printStackTrace();
                    }
                    // The extension is the text after the last dot in the whole path, so
                    // "/docs/report.final.pdf" gives "pdf". A path with no dot yields the whole
                    // path.
                    String fname[] = path1.split("\\.");
                    fileextension=fname[fname.length - 1];
                    // The upload dialog opens only after size, flag and the extension have been
                    // set.
                    crateFileDialog();
                }
            }

        }
        else if (requestCode == 1) {
            // A successful result under request code 1 reloads the list when the device is online.
            if (resultCode == Activity.RESULT_OK) {
                if (detector.isConnectingToInternet()) {
                    new displayall().execute(loginPreference.getId());
                } else {
                    Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Uploads the encoded document with the title, file name, size and user id, and reloads the
     * grid when the service reports Success "1".
     */
    private class cratefile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            ivProcess.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivProcess);
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertFile);
            request.addProperty("token","school");
            // Each property reads a fixed index of the arguments passed in crateFileDialog, so the
            // two must change together.
            request.addProperty("folder_id",strings[0]);
            request.addProperty("title",strings[1]);
            request.addProperty("base64",strings[2]);
            request.addProperty("name",strings[3]);
            request.addProperty("size",strings[4]);
            request.addProperty("create_by",strings[5]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.insertFile, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;

            try {
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultString != null)
                result = resultString.toString();
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Only the loader is hidden here. The refresh spinner and setRefresh are not touched.
            ivProcess.setVisibility(View.GONE);
            if (result !=null && !result.equals("[]"))
            {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        // Clears txt_name of whichever dialog was built last, then reloads so the
                        // new file shows in the grid.
                        txt_name.setText("");
                        update();
                        Toast.makeText(activity, getString(R.string.file_uploaded_successfully), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, getString(R.string.not_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Creates a folder named strings[0] for the user id in strings[1], then reloads the grid on
     * Success "1".
     */
    private class cratefolder extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            ivProcess.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivProcess);
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertFolder);
            // This request sends Webservice.Token as its token, whereas the other two tasks send a
            // literal value.
            request.addProperty("token",Webservice.Token);
            request.addProperty("name",strings[0]);
            request.addProperty("create_by",strings[1]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.insertFolder, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;

            try {
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultString != null)
                result = resultString.toString();
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivProcess.setVisibility(View.GONE);
            // Besides hiding the loader, this task also stops the refresh spinner and clears
            // setRefresh.
            swipe_container.setRefreshing(false);
            if (result !=null && !result.equals("[]"))
            {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        // Clears the name field of the most recently built dialog before reloading
                        // the list.
                        txt_name.setText("");
                        update();
                        Toast.makeText(activity, getString(R.string.folder_created), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, getString(R.string.not_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
            setRefresh=false;
        }
    }
    /**
     * Reads the whole file into memory and returns it base64-encoded as one line. If the file
     * cannot be opened, it returns an empty string. The result is about four thirds of the file's
     * size; for example, a 3 MB file yields roughly a 4 MB string.
     */
    private String base64Conversion(String path) {
        String file_base64 = "";

        File file = new File(path);

        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file.getAbsolutePath());

            // An 11 MB buffer is allocated on each call. The loop appends each chunk read until
            // read returns -1, so files larger than the buffer are read over several passes.
            byte[] bytes = new byte[11*1024*1024];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                // If a read fails partway, the error is logged and the bytes gathered so far are
                // still encoded.
                while ((bytesRead = inputStream.read(bytes)) != -1) {
                    output.write(bytes, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Base64.DEFAULT inserts line breaks into its output, which the replace below removes.
            file_base64 = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not reading succeeded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Removes the line breaks and any spaces, so the value sent is a single unbroken base64
        // line.
        file_base64=file_base64.replace("\n", "").replace(" ","");
        return file_base64 ;
    }

    /**
     * If either storage permission is missing, both are requested together under
     * REQUEST_ID_MULTIPLE_PERMISSIONS and false is returned; onRequestPermissionsResult continues
     * from there. If both are held, the upload steps start at once and true is returned.
     */
    private boolean checkAndRequestPermissions() {
        int storageReadPermission = ContextCompat.checkSelfPermission(FolderSaveActivity.this, READ_EXTERNAL_STORAGE);
        int storageWritePermission = ContextCompat.checkSelfPermission(FolderSaveActivity.this, WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (storageReadPermission != PackageManager.PERMISSION_GRANTED || storageWritePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(FolderSaveActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        uploadfile();
        return true;
    }

    /**
     * Respond to the user's selection, check if permissions were granted
     *
     * @param requestCode  - permission request code
     * @param permissions  - permissions string array
     * @param grantResults - int array of granted or denied permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles the two request codes this class uses: the combined storage request and the
        // EasyPermissions picker request.
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<>();
                // Both entries start at 0, which equals PERMISSION_GRANTED, so a permission
                // missing from the result arrays counts as granted.
                perms.put(READ_EXTERNAL_STORAGE, 0);
                perms.put(WRITE_EXTERNAL_STORAGE, 0);
                // An empty grantResults array, as Android delivers when a request is cancelled,
                // goes to the else branch and calls uploadfile.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // This branch is entered only when both permissions are denied. If only one is
                    // denied, uploadfile runs, and it checks write permission again itself.
                    if (perms.get(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                            perms.get(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The rationale dialog appears only when the system advises a rationale
                        // for both permissions. Otherwise the settings prompt from explain is
                        // shown.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(FolderSaveActivity.this, READ_EXTERNAL_STORAGE)
                                && ActivityCompat.shouldShowRequestPermissionRationale(FolderSaveActivity.this, WRITE_EXTERNAL_STORAGE)) {
                            showDialogOK("Service Permissions are required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // Choosing OK starts the whole permission request
                                                    // again.
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    dialog.dismiss();
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                        }
                    } else {
                        uploadfile();
                    }
                }
                else {
                    uploadfile();
                }
                break;
            }
            case RC_FILE_PICKER_PERM: {
                // The picker opens only when the first result in the array is a grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPickDoc();
                }
                break;
            }
        }

    }
    /**
     * The same listener serves both buttons, and it tells them apart by the "which" argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), okListener)
                .create()
                .show();
    }
    /**
     * Shows the given message with Yes and Cancel buttons. AlertDialog buttons close the dialog
     * when clicked by default.
     */
    private void explain(String msg){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
        dialog.show();
    }
}
