/*
 * Shows the files in one folder as a three-column grid loaded from a SOAP web service, and uploads
 * one picked document into that folder as Base64 text. onCreate binds the views and helpers, then
 * setListener reads the folder id from the launching intent and starts displayall. Pull-to-refresh
 * and a successful upload run displayall again. An upload goes through the toolbar add icon, the
 * popup menu, the storage permission checks, the file picker, onActivityResult, crateFileDialog
 * and then the cratefile task. The fields path1, size and fileextension carry the picked file from
 * onActivityResult to the dialog's submit button, so the dialog only works after a pick has set
 * them.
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
import android.view.LayoutInflater;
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
import in.android.adapter.FileAdapter;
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

public class FileSaveActivity extends AppCompatActivity{

    /**
     * Kept as a field so anonymous listeners and the inner AsyncTasks can use the activity as
     * their Context without qualifying this.
     */
    private Activity activity = this;

    private RecyclerView rvcategory;

    /**
     * Backs the grid adapter. displayall refills it on success and empties it when the service
     * reports no success.
     */
    private ArrayList<FolderSaveBean> subcategorylist;
    /**
     * Stops a second refresh from starting while one is running. It is cleared at the end of
     * displayall.onPostExecute, or right away when the device is offline.
     */
    private boolean setRefresh=false;
    private ConnectionDetector detector;
    private LinearLayoutManager lm;
    private ImageView img_back,img_add,ivProcess,img_onback;
    private FileAdapter subcategoryadapter;

    private Button btn_submit;
    private SwipeRefreshLayout swipe_container;
    private TextView tvTitle,tv_error,tv_dialogtitle;
    private String folderid;
    private EditText txt_name,txt_filetitle;
    private LoginPreference loginPreference;
    /**
     * onPickDoc refuses to open the picker once docPaths already holds this many entries.
     */
    private int MAX_ATTACHMENT_COUNT = 1;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Handed to the picker as its preselected files.
     */
    private ArrayList<String> docPaths = new ArrayList<>();
    /**
     * Request code for the EasyPermissions request made in uploadfile. onRequestPermissionsResult
     * tells it apart from REQUEST_ID_MULTIPLE_PERMISSIONS with this code.
     */
    public static final int RC_FILE_PICKER_PERM = 321;
    /**
     * Encoded content of the picked file. The submit handler resets it before each attempt because
     * it appends with +=.
     */
    private String base64="";
    private ArrayList<String> filepath;
    /**
     * Set in onActivityResult from the picked path and read by the dialog's submit handler: the
     * extension, the absolute path and a formatted size such as "1.91MB".
     */
    private String fileextension,path1,size;


    /**
     * setListener runs last because it uses detector, built in initcomponet, and swipe_container,
     * bound in init.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_save);
        initToolbar();
        init();
        initcomponet();
        setListener();
    }

    /**
     * The title comes from the "foldername" extra only when it is present. Otherwise the layout's
     * own text stays.
     */
    public void initToolbar(){
        img_add = findViewById(R.id.ivAdd);

        tvTitle = findViewById(R.id.tvTitle);
        img_onback = findViewById(R.id.ivBack);
        if(getIntent().getStringExtra("foldername")!=null){
            tvTitle.setText(getIntent().getStringExtra("foldername"));
        }
        img_onback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupdialog();
            }
        });

    }

    public void init(){

        ivProcess = findViewById(R.id.ivLoader);
        swipe_container=findViewById(R.id.swipe_container);
        rvcategory = findViewById(R.id.rvcategory);
    }

    public void initcomponet(){
        detector=new ConnectionDetector(activity);
        subcategorylist=new ArrayList<>();
        loginPreference=new LoginPreference(activity);
    }
    public void setListener(){

            // Assumes the launching intent carries extras. folderid is kept for every later
            // refresh and upload.
            folderid = getIntent().getExtras().getString("folderid");
            // The first load happens only when online. Otherwise the grid stays empty until a
            // pull-to-refresh.
            if (detector.isConnectingToInternet()) {
                new displayall().execute(folderid);
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }

        swipe_container.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // A pull while a load is running is ignored. When offline, the spinner is stopped
                // and the flag cleared so the next pull can try again.
                if(!setRefresh){
                    setRefresh=true;
                    if (detector.isConnectingToInternet()) {
                        new displayall().execute(folderid);
                    } else {
                        swipe_container.setRefreshing(false);
                        setRefresh = false;
                        Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Anchored to the add icon. Only the createfile item is handled, and any other item returns
     * false so the click is not consumed.
     */
    public void popupdialog(){
        PopupMenu popup = new PopupMenu(activity,img_add);
        popup.inflate(R.menu.submenu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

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

    @SuppressLint("SetTextI18n")
    public void crateFileDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.createfile_dialog, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        final AlertDialog alertDialog = dialogBuilder.create();
        img_back = dialogView.findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               alertDialog.dismiss();
            }
        });
        txt_name = dialogView.findViewById(R.id.txt_name);
        tv_dialogtitle = dialogView.findViewById(R.id.tv_dialogtitle);
        tv_dialogtitle.setText(getString(R.string.upload_file));
        tv_error = dialogView.findViewById(R.id.tv_error);

        txt_filetitle = dialogView.findViewById(R.id.txt_filetitle);
        btn_submit = dialogView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset first so a second submit does not append new content to the earlier
                // encoding.
                base64="";
                // An empty title shows the error text and keeps the dialog open.
                if(txt_filetitle.getText().length()==0){
                    tv_error.setVisibility(View.VISIBLE);
                }else {
                    base64 += base64Conversion(path1);
                    // The uploaded name is the typed title plus the picked extension. For example,
                    // title "notes" and extension "pdf" give "notes.pdf".
                    String filename = txt_filetitle.getText().toString()+"."+fileextension;
                    // When offline, the dialog stays open with the typed title so the user can
                    // retry.
                    if (detector.isConnectingToInternet()) {
                        tv_error.setVisibility(View.GONE);
                        alertDialog.dismiss();
                        // Argument order must match the indices read in cratefile.doInBackground:
                        // folder, title, content, name, size, creator id.
                        new cratefile().execute(folderid, txt_filetitle.getText().toString(), base64, filename,size,loginPreference.getId());
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        alertDialog.show();
    }

    /**
     * Called after a successful upload. When offline, the current grid is left as it is.
     */
    public void update(){
        if (detector.isConnectingToInternet()) {
            subcategorylist.clear();
            new displayall().execute(folderid);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When write access is missing, EasyPermissions asks for it with a rationale. The picker then
     * opens from onRequestPermissionsResult under RC_FILE_PICKER_PERM.
     */
    public void uploadfile(){
        if (EasyPermissions.hasPermissions(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onPickDoc();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_doc_picker),
                    RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * The picker is limited to one file and opened with document support and the app's picker
     * theme. Its result arrives in onActivityResult.
     */
    public void onPickDoc() {
        if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
            Toast.makeText(activity,getString(R.string.cannot_select_more_than)+" "+MAX_ATTACHMENT_COUNT+" "+getString(R.string.items),Toast.LENGTH_SHORT).show();
        } else {
            FilePickerBuilder.getInstance()
                    .setMaxCount(1)
                    .setSelectedFiles(docPaths)
                    .enableDocSupport(true)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .pickFile(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // request code of the document picker
            case 234:
                if(resultCode== Activity.RESULT_OK && data!=null) {
                    filepath = data.getStringArrayListExtra("SELECTED_DOCS");
                    // Only the first selected path is used, matching the picker's limit of one.
                    path1 = filepath.get(0);
                    try {
                        // Sizes below 900 KB are shown in KB, and larger ones in MB with two
                        // decimals. For example, 500,000 bytes gives 488.28 KB, shown as
                        // "488.28KB". 2,000,000 bytes gives 1953.13 KB, which is at least 900, so
                        // it is shown as 1.91 MB.
                        double bytes = (double) new File(path1).length();

                           Double ms = bytes / 1024.0;
                           Double ms1 = bytes / 1048576.0;
                            if(ms>=900) {
                                size = String.format("%.2f", ms1) + "MB";
                            }else{
                                size =String.format("%.2f", ms) + "KB";
                            }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The extension is the text after the last dot. For example,
                    // "/sdcard/report.final.pdf" yields "pdf". A path with no dot yields the whole
                    // path.
                    String[] pathParts = path1.split("\\.");
                    fileextension=pathParts[pathParts.length - 1];
                    // Opened only after path1, size and fileextension are set, since its submit
                    // handler reads them.
                    crateFileDialog();
                }
                break;
        }
    }

    /**
     * Reads the whole file into memory, encodes it, and returns the Base64 text on one line. It
     * returns "" when the file cannot be opened or a read fails.
     */
    private String base64Conversion(String path){
        File file = new File(path);

        //create a file input stream
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file.getAbsolutePath());

            // Each read fills up to 9,500,000 bytes. The loop keeps appending chunks until read
            // returns -1, so larger files are still read in full.
            byte[] buffer = new byte[9500000];

            //create output stream
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                for (int length;(length = inputStream.read(buffer))!= -1;) {
                    output.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
            // Base64.DEFAULT inserts line breaks into its output. The newlines and spaces are
            // stripped below so the value goes out as one unbroken string.
            String file_base64 = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            file_base64 = file_base64.replace("\n", "").replace(" ", "");
            return file_base64;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * If either storage permission is missing, both are requested together and the flow resumes in
     * onRequestPermissionsResult. If both are already granted, it goes straight to uploadfile.
     */
    private boolean checkAndRequestPermissions() {
        int permissionReadExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWriteExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED || permissionWriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat
                    .requestPermissions(this,
                            listPermissionsNeeded.toArray(new String[listPermissionsNeeded
                                    .size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        uploadfile();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Both entries start as granted, so a permission missing from the result arrays
                // counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An empty result array falls through to uploadfile, which checks the write
                // permission again itself.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    // The user is prompted only when both permissions come back denied. If either
                    // one was granted, the flow continues to uploadfile.
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system would still show a rationale for both, OK re-runs the
                        // combined request. Otherwise the explain dialog is shown.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showDialogOK("Service Permissions are required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    dialog.dismiss();
                                                    break;
                                            }
                                        }
                                    });
                        }
                        else {
                            explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                        }
                    } else {
                        uploadfile();
                    }
                }else {
                    uploadfile();
                }
                break;
            }
            case RC_FILE_PICKER_PERM: {
                // The picker opens only if the first, single requested permission was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPickDoc();
                }
                break;
            }
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument.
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
     * Shows msg with Yes and Cancel buttons. Either button closes the dialog, as AlertDialog
     * buttons do by default.
     */
    private void explain(String msg){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg);
        dialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {

            }
        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialoginterface) {
                                        dialoginterface.dismiss();
                                    }
                                });
                            }
                        });
        dialog.show();

    }

    /**
     * Loads the folder's file list. The SOAP call runs off the main thread, and the JSON is parsed
     * and shown in onPostExecute on the main thread.
     */
    private class displayall extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The animated loader is drawn over the list until onPostExecute hides it.
            ivProcess.setVisibility(View.VISIBLE);
            ivProcess.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivProcess);

        }
        protected String doInBackground(String... args) {


            SoapObject request = new SoapObject(Webservice.NAMESPACE,Webservice.displayFileFromFolder);
            request.addProperty("token","school");
            request.addProperty("folder_id",args[0]);

            SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's dotNet flag makes parameters serialize the way .NET SOAP services expect.
            sse.dotNet = true;
            sse.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Network and XML parse errors are only printed. The task then falls through,
                // getResponse yields nothing usable, and null is returned.
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.displayFileFromFolder, sse,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            }catch (IOException e){
                e.printStackTrace();
            }catch (XmlPullParserException e){
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // The reply is expected to be a single string value. A fault or any other result
                // type leaves response null.
                response = (SoapPrimitive) sse.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            String responseStr = null;
            if(response != null){
                responseStr = response.toString();
            }

            // The transport is reset and its connection dropped after every call, whatever the
            // outcome.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseStr;
        }
        /**
         * Always hides the loader and the swipe spinner. A null or "[]" reply keeps the current
         * grid, and a JSON error also leaves it unchanged.
         */
        protected void onPostExecute(String result) {
            ivProcess.setVisibility(View.GONE);
            swipe_container.setRefreshing(false);

            // The expected reply looks like {"Success":"1","result":[...]}, and each array element
            // maps to a FolderSaveBean.
            if(result!=null && !result.equals("[]")){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("Success").equals("1")){

                        if(subcategorylist.size()>0){
                            subcategorylist.clear();
                        }
                        JSONArray attendencearray = jsonObject.getJSONArray("result");

                        Gson gson = new Gson();

                        FolderSaveBean folder = new FolderSaveBean();
                        for(int i = 0;i<attendencearray.length();i++){

                            folder = gson.fromJson(attendencearray.get(i).toString(), FolderSaveBean.class);
                            subcategorylist.add(folder);
                        }
                        // A new three-column grid manager and adapter are built on every
                        // successful load, not just the first.
                        lm = new GridLayoutManager(activity, 3);
                        rvcategory.setLayoutManager(lm);
                        subcategoryadapter = new FileAdapter(activity,subcategorylist);
                        rvcategory.setAdapter(subcategoryadapter);
                    }
                    else{
                        // Any Success value other than "1" shows an empty grid.
                        subcategorylist.clear();
                        subcategoryadapter = new FileAdapter(activity,subcategorylist);
                        rvcategory.setAdapter(subcategoryadapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
            // Cleared after every load so the next pull-to-refresh is accepted.
            setRefresh=false;
        }
    }

    /**
     * Sends one file to the service in the order built by the dialog's submit handler.
     */
    private class cratefile extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivProcess.setVisibility(View.VISIBLE);
            ivProcess.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivProcess);

        }
        protected String doInBackground(String... args) {


            SoapObject request = new SoapObject(Webservice.NAMESPACE,Webservice.insertFile);
            request.addProperty("token","school");
            request.addProperty("folder_id",args[0]);
            request.addProperty("title",args[1]);
            // The whole file content travels inside the SOAP envelope as this text property.
            request.addProperty("base64",args[2]);
            request.addProperty("name",args[3]);
            request.addProperty("size",args[4]);
            request.addProperty("create_by",args[5]);


            SoapSerializationEnvelope sse = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            sse.dotNet = true;
            sse.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.insertFile, sse,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            }catch (IOException e){
                e.printStackTrace();
            }catch (XmlPullParserException e){
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) sse.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            String responseStr = null;
            if(response != null){
                responseStr = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseStr;
        }
        /**
         * On success it clears the name field, reloads the grid through update, shows a toast and
         * sets RESULT_OK for the launching screen. A null, "[]" or non-"1" reply shows the failure
         * toast, and a JSON error shows nothing.
         */
        protected void onPostExecute(String result) {
            ivProcess.setVisibility(View.GONE);
            if(result!=null && !result.equals("[]")){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("Success").equals("1")){
                        txt_name.setText("");
                        update();
                        Toast.makeText(activity,getString(R.string.file_uploaded_successfully),Toast.LENGTH_LONG).show();
                        setResult(RESULT_OK);
                    }else{
                        Toast.makeText(activity,getString(R.string.file_not_uploaded_successfully),Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity,getString(R.string.file_not_uploaded_successfully),Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
