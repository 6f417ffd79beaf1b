/*
 * Screen for composing or editing a student wall post: a required description plus attachments of
 * one kind, which can be images, documents, audio files, a live voice recording or YouTube links.
 * The intent extra "action" chooses between creating and editing. In edit mode loadEditPost
 * fetches the post over SOAP and fills the same shared lists that the pickers fill. Pickers, the
 * recorder and the link button feed imagesEncodedDoc or linkList, set epost to the attachment kind
 * and hide the buttons for other kinds. Share either sends a text-only post at once or goes
 * through confirmUpdate, which Base64-encodes new files and hands everything to insertPost or
 * EditinsertPost.
 */
package in.android.gyansaurabhstudent.studentPost.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;
import droidninja.filepicker.utils.Orientation;

import in.android.action.CompressImage;
import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.SubjectSpinnerAdapter;
import in.android.bean.SDPBean;
import in.android.bean.StreamBean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.mydiary.bean.FileBean;
import in.android.gyansaurabhstudent.studentPost.adapter.NoticeUploadListDocAdapter;
import in.android.gyansaurabhstudent.studentPost.adapter.SemesterAdapter;
import in.android.gyansaurabhstudent.studentPost.adapter.VideoLinkUploadList;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class DemoActivity extends AppCompatActivity {
    private ImageView ivBack, ivloader, ivImage, ivAddVideo;
    private Activity activity;
    private TextView tvShare, tvName, tvGeneral, tvStream;
    private EditText etDescription, etVideoLink;
    private String description, title;

    private Spinner actStandard;
    private SubjectSpinnerAdapter studentAdapter;
    private ArrayList<StreamBean> standardlist;

    private SemesterAdapter semAdapter;
    private ArrayList<StreamBean> categoriesList;

    private LinearLayout lnrGallary, lnrVideo, lnrDocument, lnrAudio, lnrYoutube;
    private GridLayoutManager lnrManager;

    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    private RecyclerView rvData;
    private NoticeUploadListDocAdapter noticeListAdaptersDco;
    /**
     * Attachment entries shown in rvData for images, documents and audio. Entries loaded for an
     * edited post carry the "hits" marker and new picks carry the other marker, which is how
     * confirmUpdate and the add methods tell them apart.
     */
    private ArrayList<FileBean> imagesEncodedDoc;

    private VideoLinkUploadList videoLinkUploadList;
    /**
     * YouTube links for a video post, shared with the VideoLinkUploadList adapter; links loaded
     * for an edited post are marked "hits", links added here are not.
     */
    private ArrayList<StreamBean> linkList;
    /**
     * Number of links added on this screen; it also becomes the id of each new link and tells
     * ivAddVideo whether the list adapter still has to be created, which is the case when it
     * reaches 1.
     */
    private int vlCount = 0;

    /**
     * Request codes matched in onActivityResult against a result carrying a comma-separated
     * "file_path" extra.
     */
    private int PICK_IMAGES=1234;
    private int PICK_FILE=7;

    private String post_id;
    /**
     * 1 while a live recording runs, 0 otherwise; the recording dialog's back button reads it to
     * decide whether the recorder must be stopped and released.
     */
    private int flag;

    public static final int RC_PHOTO_PICKER_PERM = 123;
    public static final int RC_FILE_PICKER_PERM = 321;

    /**
     * Cap on attachment entries, used both for the picker's max count and for the check made
     * before a picker opens.
     */
    private int MAX_ATTACHMENT_COUNT = 5;
    /**
     * Paths preselected in the photo and document pickers; they are rebuilt from imagesEncodedDoc
     * before each launch and refilled from the picker result.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> docPaths = new ArrayList<>();

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private File mOutputFile;
    private MediaRecorder mRecorder;

    private Handler mHandler = new Handler();

    /**
     * Ring buffer of recorder peak amplitudes written by tick; at one sample per 100 ms its 100
     * slots hold about the last 10 seconds.
     */
    private int[] amplitudes = new int[100];

    /**
     * elapsedRealtime at the moment recording started, reset to 0 when it stops; tick measures
     * elapsed time from it.
     */
    private long mStartTime = 0;
    private int itick = 0;

    /**
     * Holds whichever dialog was created last, the exit confirmation or the recording dialog. The
     * recording dialog's back button and stopRecording dismiss through this field.
     */
    private AlertDialog dialog;
    private AlertDialog secondaryDialog;
    TextView tvmin;

    /**
     * tAction is "edit" or anything else for a new post. ptype "1" is a general post sent with
     * standard "0", "0" a stream post sent with standard_id. epost is the attachment kind: "k"
     * none yet, "i" images, "d" documents, "a" audio, "v" video links. cilck_set records which
     * picker was opened, "doc", "audio" or "image", so addDocToView can type the returned files.
     */
    private String tAction = "", ptype = "1", epost = "k", cilck_set = "";
    private String user_id;
    private String standard_id = "";

    /**
     * Reposts itself every 100 ms, so the timer label and the amplitude buffer keep updating until
     * removeCallbacks runs in stopRecording or in the dialog's back button.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor, 100);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        // Read before initComponents, which branches on it to load the post for editing or to open
        // a picker straight away.
        tAction = getIntent().getStringExtra("action");
        // initVariables must run first because initComponents uses detector and loginPreference
        // and may start pickers whose results append to imagesEncodedDoc.
        initVariables();
        initComponents();
        setListeners();
        setStandard();
    }

    /**
     * Creates the connection and login helpers and the empty shared lists that the pickers,
     * recorder and loader fill.
     */
    private void initVariables() {
        activity = this;
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        categoriesList = new ArrayList<>();
        standardlist = new ArrayList<>();
        linkList = new ArrayList<>();
        imagesEncodedDoc = new ArrayList<>();
    }

    /**
     * Wires the buttons; the gallery and document buttons open their pickers only when storage
     * permission is held, and the video button only reveals the link row.
     */
    private void setListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves at once when nothing was typed; otherwise asks before the text is
                // discarded.
                if (etDescription.getText().toString().length() == 0) {
                    onBackPressed();
                } else {
                    askConfirmDialog();
                }

            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                description = etDescription.getText().toString();
                // A description is required for every post, with or without attachments; the error
                // is shown on the field and nothing is sent.
                if (description.length() == 0) {
                    etDescription.setError(getString(R.string.enter_description));
                } else {
                    if (tAction.equals("edit")) {
                        if (detector.isConnectingToInternet()) {
                            // epost still "k" means no attachment was chosen, so the post goes out
                            // at once as type "t" with empty file and Base64 lists. Any attachment
                            // goes through confirmUpdate, which encodes the files first.
                            if (epost.equals("k")) {
                                // General posts send standard "0"; stream posts send standard_id,
                                // which the stream tab sets from the login preference or
                                // loadEditPost sets from the stored post.
                                if (ptype.equals("1")) {
                                    // Arguments follow EditinsertPost.doInBackground: post id,
                                    // description, type, standard, file list, Base64 list.
                                    new EditinsertPost().execute(post_id, description, "t", "0", "", "");
                                } else {
                                    new EditinsertPost().execute(post_id, description, "t", standard_id, "", "");
                                }
                            } else {
                                confirmUpdate();
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (detector.isConnectingToInternet()) {
                            if (epost.equals("k")) {
                                if (ptype.equals("1")) {
                                    // insertPost takes the same values as the edit call, only
                                    // without the post id in front.
                                    new insertPost().execute(description, "t", "0", "", "");
                                } else {
                                    new insertPost().execute(description, "t", standard_id, "", "");
                                }
                            } else {
                                confirmUpdate();
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        tvGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab given the transparent background is the selected one; the general tab
                // leaves standard_id untouched because general posts send "0".
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_trans);
                tvStream.setBackgroundResource(R.drawable.inter_rectangle4);
                ptype = "1";
            }
        });

        tvStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_trans);
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle4);
                ptype = "0";
                // Stream posts are tied to the user's own standard as stored in the login
                // preference.
                standard_id = loginPreference.getStandardId();
            }
        });

        lnrGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // checkData only stores the current description and returns true, so the picker
                // opens whenever storage permission is held.
                if (checkData()) {
                    // Without WRITE_EXTERNAL_STORAGE a permission request is made instead, and the
                    // picker is not opened on this click.
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickPhoto();
                    } else {
                        EasyPermissions.requestPermissions(DemoActivity.this, getString(R.string.rationale_photo_picker), RC_PHOTO_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        });

        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkData()) {
                    // Only reveals the link entry row; nothing is added until ivAddVideo is
                    // tapped.
                    lnrYoutube.setVisibility(View.VISIBLE);
                }
            }
        });

        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkData()) {
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickDoc();
                    } else {
                        EasyPermissions.requestPermissions(DemoActivity.this, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        });

        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                description = etDescription.getText().toString();
                // The popup offers choosing an existing audio file or recording live; live
                // recording goes through the RECORD_AUDIO check, which opens the recording dialog
                // once the permission is held.
                PopupMenu popup = new PopupMenu(activity, lnrAudio);
                popup.inflate(R.menu.options_audio);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.audio_file:
                                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    onPickAudio();
                                } else {
                                    EasyPermissions.requestPermissions(DemoActivity.this, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                return true;
                            case R.id.live_recording:
                                checkAndRequestPermissions();
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });


        ivAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String link = etVideoLink.getText().toString();
                // getYoutubeVideoIdFromUrl returns "0" when no id is found, and its length of 1
                // fails the 11-character check below.
                String videoId = getYoutubeVideoIdFromUrl(link);

                if (!link.isEmpty() && videoId.length() == 11) {
                    // The current count becomes the entry id and the entry is not marked "hits",
                    // so confirmUpdate sends it as a new link in edit mode.
                    linkList.add(new StreamBean("" + vlCount, etVideoLink.getText().toString(), "sapra"));
                    vlCount++;
                    etVideoLink.setText("");
                    epost = "v";
                    // The first link creates the adapter over linkList and shows rvData; later
                    // links only refresh the existing adapter.
                    if (vlCount == 1) {
                        updateVideoData();
                    } else {
                        videoLinkUploadList.notifyDataSetChanged();
                    }
                    // Hides the other attachment buttons so a video post carries links only.
                    lnrDocument.setVisibility(View.GONE);
                    lnrAudio.setVisibility(View.GONE);
                    lnrGallary.setVisibility(View.GONE);
                } else {
                    // Empty input and a link without a valid id get different field errors.
                    if (link.isEmpty()) {
                        etVideoLink.setError(getString(R.string.enter_link));
                    } else if (videoId.length() != 11) {
                        etVideoLink.setError(getString(R.string.enter_valid_youtube_video));
                    }
                }
            }
        });
    }

    /**
     * Non-cancelable exit confirmation; Yes dismisses it and goes back, No only dismisses. The
     * dialog is kept in the shared dialog field.
     */
    public void askConfirmDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(getString(R.string.confirm_msg));

        alertDialogBuilder.setMessage(getString(R.string.are_you_sure_you_want_to_exit_from_wall_post_que));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                onBackPressed();

            }
        });

        alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        dialog = alertDialogBuilder.create();
        dialog.show();

    }

    /**
     * Binds the views, loads the profile picture, then either starts loading the post for editing
     * or, when creating, acts on the "actionnext" extra so the caller can open a picker or the
     * recorder directly.
     */
    private void initComponents() {
        ivBack = findViewById(R.id.ivBack);
        ivloader = findViewById(R.id.ivloader);

        ivImage = findViewById(R.id.ivImage);
        ivAddVideo = findViewById(R.id.ivAddVideo);

        tvShare = findViewById(R.id.tvShare);
        tvName = findViewById(R.id.tvName);
        tvGeneral = findViewById(R.id.tvGeneral);
        tvStream = findViewById(R.id.tvStream);

        etDescription = findViewById(R.id.etDescription);
        etVideoLink = findViewById(R.id.etVideoLink);

        lnrGallary = findViewById(R.id.lnrGallary);
        lnrVideo = findViewById(R.id.lnrVideo);
        lnrDocument = findViewById(R.id.lnrDocument);
        lnrAudio = findViewById(R.id.lnrAudio);
        lnrYoutube = findViewById(R.id.lnrYoutube);

        actStandard = findViewById(R.id.actStandard);

        tvName.setText(loginPreference.getName());

        rvData = findViewById(R.id.rvData);

        // The avatar is loaded only when online; offline a toast is shown and the image view is
        // left as the layout sets it.
        if (detector.isConnectingToInternet()) {
            Picasso.with(activity).load(loginPreference.getImage()).fade(100).placeholder(R.drawable.ic_user).into(ivImage);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        if (tAction.equals("edit")) {
            // The post id arrives in the "cid" extra and is kept for both the load and the later
            // update call.
            post_id = getIntent().getStringExtra("cid");
            if (detector.isConnectingToInternet()) {
                new loadEditPost().execute(post_id);
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Each "actionnext" value repeats what the matching attachment button does; "audio1"
            // goes straight to live recording and hides the other attachment buttons.
            if (getIntent().hasExtra("actionnext")) {
                if (getIntent().getStringExtra("actionnext").equals("gallery")) {
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickPhoto();
                    } else {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_photo_picker), RC_PHOTO_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (getIntent().getStringExtra("actionnext").equals("video")) {
                    lnrYoutube.setVisibility(View.VISIBLE);
                } else if (getIntent().getStringExtra("actionnext").equals("document")) {
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickDoc();
                    } else {
                        EasyPermissions.requestPermissions(this, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (getIntent().getStringExtra("actionnext").equals("audio")) {
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickAudio();
                    } else {
                        EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (getIntent().getStringExtra("actionnext").equals("audio1")) {
                    checkAndRequestPermissions();
                    lnrYoutube.setVisibility(View.GONE);
                    lnrVideo.setVisibility(View.GONE);
                    lnrGallary.setVisibility(View.GONE);
                    lnrDocument.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Builds the non-cancelable live recording dialog: start begins recording and shows the loader
     * animation, stop ends it and turns the file into the single audio attachment, back discards a
     * running recording. Start and stop are enabled alternately so only one of them can be used at
     * a time.
     */
    public void VoiceRecordingDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View layoutView = getLayoutInflater().inflate(R.layout.custom_dialog_liverecording, null);
        dialogBuilder.setView(layoutView);

        final LinearLayout img_start = layoutView.findViewById(R.id.lnr_start);
        final LinearLayout img_stop = layoutView.findViewById(R.id.lnr_stop);
        ImageView backButton = layoutView.findViewById(R.id.img_back);
        final ImageView img_front = layoutView.findViewById(R.id.img_front);
        final ImageView img_load = layoutView.findViewById(R.id.img_load);
        tvmin = layoutView.findViewById(R.id.tvmin);
        // Stop stays disabled until start is tapped, and start creates the recorder that
        // stopRecording uses.
        img_stop.setEnabled(false);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While recording, back stops and releases the recorder and halts the timer
                // without adding any attachment; when idle it only closes the dialog.
                if (flag == 1) {
                    dialog.dismiss();
                    mRecorder.stop();
                    mRecorder.release();
                    mRecorder = null;
                    mStartTime = 0;
                    mHandler.removeCallbacks(mTickExecutor);
                    flag = 0;

                } else {
                    dialog.dismiss();
                }

            }
        });

        img_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag is set before recording starts so the back button knows a recorder has to
                // be released.
                flag = 1;
                img_front.setVisibility(View.GONE);
                img_load.setVisibility(View.VISIBLE);
                img_load.bringToFront();
                Glide.with(activity).load(R.raw.splash_loader).into(img_load);
                img_start.setEnabled(false);
                img_stop.setEnabled(true);
                startRecording();

            }
        });

        img_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_front.setVisibility(View.VISIBLE);
                img_load.setVisibility(View.GONE);
                img_stop.setEnabled(false);
                img_start.setEnabled(true);
                // stopRecording dismisses the dialog itself once the recording has been added as
                // an attachment.
                stopRecording(false);

            }
        });

        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Returns true and opens the recording dialog when RECORD_AUDIO is already granted; otherwise
     * it requests the permission and returns false, and onRequestPermissionsResult opens the
     * dialog if the user grants it.
     */
    private boolean checkAndRequestPermissions() {
        int record = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (record != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.RECORD_AUDIO);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        VoiceRecordingDialog();
        return true;
    }

    /**
     * Handles only the RECORD_AUDIO request made by checkAndRequestPermissions; results for any
     * other request code are ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            Map<String, Integer> perms = new HashMap<>();

            // The map is pre-filled as granted and then overwritten by each returned result, so
            // the lookup below always finds the key.
            perms.put(android.Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
            // An empty result array means the request was interrupted; then the current permission
            // state alone decides whether the dialog opens.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    VoiceRecordingDialog();
                } else {
                    // While the system can still show its prompt, a dialog explains and its OK
                    // runs the request again; after a refusal without a prompt left, explain()
                    // shows the settings message instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.RECORD_AUDIO)) {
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
                    } else {
                        explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                    }
                }
            } else if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                VoiceRecordingDialog();
            }
        }
    }

    /**
     * One listener serves both buttons and tells them apart by the which argument.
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
     * Shows msg with Yes and Cancel buttons; both close the dialog through the builder's default
     * button handling.
     */
    private void explain(String msg) {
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
                            public void onDismiss(DialogInterface dialog2) {
                                dialog2.dismiss();
                            }
                        });
                    }
                });
        dialog.show();
    }


    /**
     * Updates the m:ss timer and stores one amplitude sample per call. Example: 75,300 ms elapsed
     * gives 1 minute and 15 seconds, shown as "1:15"; 65,000 ms shows "1:05" because seconds under
     * 10 get a leading zero.
     */
    private void tick() {
        // A negative start time counts as zero elapsed.
        long time = (mStartTime < 0) ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000) % 60;
        int milliseconds = (int) (time / 100) % 10;

        tvmin.setText(minutes + ":" + (seconds < 10 ? "0" + seconds : seconds));
        if (mRecorder != null) {
            // itick wraps from 99 back to 0, so the newest samples overwrite the oldest.
            amplitudes[itick] = mRecorder.getMaxAmplitude();
            if (itick >= (amplitudes.length - 1))
                itick = 0;
            else
                itick++;
        }
    }

    /**
     * Configures the recorder in the order MediaRecorder needs: source, output format, encoder
     * settings, output file, then prepare and start.
     */
    private void startRecording() {

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // From API 16 HE-AAC at 48 kbps, otherwise AAC at 64 kbps, both sampled at 16 kHz into an
        // MPEG-4 container.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
            mRecorder.setAudioEncodingBitRate(48000);
        } else {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioEncodingBitRate(64000);
        }
        mRecorder.setAudioSamplingRate(16000);

        mOutputFile = getOutputFile();
        // Creates the Voice_Recorder folder when it does not yet exist, since the recorder writes
        // straight to that path.
        mOutputFile.getParentFile().mkdirs();
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());

        try {
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            // The timer starts only after start() returns; on an IOException from prepare the
            // error is logged and nothing ticks.
            mHandler.postDelayed(mTickExecutor, 100);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Voice Recorder", "prepare() failed " + e.getMessage());
        }
    }

    /**
     * Ends the recording and replaces every current attachment with the single recorded file as an
     * audio entry, hiding the other attachment buttons.
     */
    protected void stopRecording(boolean saveFile) {
        try {
            // stop() throws a RuntimeException when too little audio was captured; it is swallowed
            // so release and the cleanup below still run.
            mRecorder.stop();

        } catch (RuntimeException stopException) {
        }
        mRecorder.release();
        flag = 0;


        mStartTime = 0;
        mHandler.removeCallbacks(mTickExecutor);

        final String[] itemsArray = mOutputFile.getAbsolutePath().split("/");
        // The entry's file name is the last path segment, e.g.
        // ".../Voice_Recorder/RECORDING_x.m4a" gives "RECORDING_x.m4a".
        String imgname = itemsArray[itemsArray.length - 1];
        long fileSizeInKB = 0;
        String basePath = null;

        try {
            // Size in whole KB, truncated: 2,047 bytes give 1.
            fileSizeInKB = new File(mOutputFile.getAbsolutePath()).length() / (1024);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            InputStream inputStream = new FileInputStream(new File(mOutputFile.getAbsolutePath()));
            byte[] buffer = new byte[1024];
            int bytesRead;
            try {
                while (-1 != (bytesRead = inputStream.read(buffer))) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
            } finally {
                inputStream.close();
            }
            // The file is read in 1 KB chunks and Base64-encoded with line breaks and spaces
            // removed; the attachment entry itself stores only the path, and confirmUpdate encodes
            // the file again when posting.
            basePath = android.util.Base64.encodeToString(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT).replace("\n", "").replace(" ", "");

            // A recording replaces any earlier files, so the post holds just this one audio entry.
            docPaths.clear();
            imagesEncodedDoc.clear();
            lnrYoutube.setVisibility(View.GONE);
            lnrVideo.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);

            docPaths.add(imgname);
            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(0)), true, "a", mOutputFile.getAbsolutePath(), "sapra"));
            epost = "a";
            // rvData visible means the grid adapter already exists and only needs a refresh;
            // otherwise it is created here.
            if (rvData.getVisibility() == View.VISIBLE) {
                noticeListAdaptersDco.notifyDataSetChanged();
            } else {
                updateDocData();
            }

            // Reached only when the file was read; on failure a toast is shown and the recording
            // dialog stays open.
            dialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
        }

        Log.e("VoicePath= ", imgname);
    }

    /**
     * Builds a unique name under Voice_Recorder in external storage from the current time down to
     * milliseconds, with the .m4a extension matching the MPEG-4 output.
     */
    private File getOutputFile() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath().toString()
                + "/Voice_Recorder/RECORDING_" + dateFormat.format(new Date()) + ".m4a");
    }


    /**
     * Asks for confirmation, then builds the file list and Base64 list from the current
     * attachments and starts the matching upload task. In edit mode entries marked "hits" already
     * exist on the server and are left out, so only new files or links are sent; when creating,
     * all links are sent and files are taken when selected. Both lists are comma-joined with a
     * trailing comma.
     */
    private void confirmUpdate() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(getString(R.string.confirm_msg));

        alertDialogBuilder.setMessage(getString(R.string.are_you_sure_you_want_to_action) + " " + tAction + " " + getString(R.string.post_que));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if (tAction.equals("edit")) {
                    if (epost.equals("v")) {
                        String links = "";
                        List<StreamBean> list = videoLinkUploadList.VideoList();
                        // An empty list stops here with a message; nothing is sent.
                        if (list.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_at_least_one_file), Toast.LENGTH_SHORT).show();
                        } else {
                            // Edit mode allows up to 10 entries, counting the ones loaded from the
                            // server.
                            if (list.size() <= 10) {
                                for (int i = 0; i < list.size(); i++) {
                                    StreamBean sBean = list.get(i);
                                    if (!sBean.getHits().equals("hits")) {
                                        String link = sBean.getName().toString();
                                        // Links are joined with a trailing comma: two new links
                                        // "a" and "b" give "a,b,".
                                        links += link + ",";
                                    }
                                }
                                if (detector.isConnectingToInternet()) {
                                    if (ptype.equals("1")) {
                                        new EditinsertPost().execute(post_id, description, epost, "0", links, "");
                                    } else {
                                        new EditinsertPost().execute(post_id, description, epost, standard_id, links, "");
                                    }
                                } else {
                                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        List<FileBean> list = noticeListAdaptersDco.ImageListDoc();
                        if (list.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_at_least_one_file), Toast.LENGTH_SHORT).show();
                        } else {
                            if (list.size() <= 10) {
                                String names = "";
                                String path = "";
                                for (int i = 0; i < list.size(); i++) {
                                    FileBean sBean = list.get(i);
                                    if (!sBean.getHits().equals("hits")) {
                                        // Images over 250 KB are compressed first inside
                                        // base64Conversion, which decides by epost.
                                        String encoded = base64Conversion(sBean.getPath().toString());
                                        if (encoded == null) {
                                            Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_SHORT).show();
                                            // A file that can't be opened aborts the whole upload
                                            // after the toast, so no partial list is sent.
                                            return;
                                        }
                                        // Encodings and file names are appended in the same order,
                                        // so the n-th name matches the n-th Base64 string.
                                        path = path + encoded + ",";
                                        String type = sBean.getType().toString();
                                        names += sBean.getFile_name().toString() + ",";

                                    }
                                }

                                if (detector.isConnectingToInternet()) {
                                    if (ptype.equals("1")) {
                                        new EditinsertPost().execute(post_id, description, epost, "0", names, path);
                                    } else {
                                        new EditinsertPost().execute(post_id, description, epost, standard_id, names, path);
                                    }
                                } else {
                                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    if (epost.equals("v")) {
                        List<StreamBean> list = videoLinkUploadList.VideoList();
                        if (list.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_at_least_one_file), Toast.LENGTH_SHORT).show();
                        } else {
                            // Creating allows up to 5 links.
                            if (list.size() <= 5) {
                                String path = "";
                                for (int i = 0; i < list.size(); i++) {
                                    StreamBean sBean = list.get(i);

                                    String type = sBean.getName().toString();
                                    path += type + ",";
                                }

                                if (detector.isConnectingToInternet()) {
                                    if (ptype.equals("1")) {
                                        new insertPost().execute(description, epost, "0", path, "");
                                    } else {
                                        new insertPost().execute(description, epost, standard_id, path, "");
                                    }
                                } else {
                                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        String names = "";
                        List<FileBean> list = noticeListAdaptersDco.ImageListDoc();
                        if (list.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_at_least_one_file), Toast.LENGTH_SHORT).show();
                        } else {
                            // Creating allows up to 5 file entries; only entries whose selected
                            // flag is set are encoded.
                            if (list.size() <= 5) {
                                String type = "";
                                String path = "";
                                for (int i = 0; i < list.size(); i++) {
                                    FileBean sBean = list.get(i);
                                    if (sBean.isSelected()) {
                                        String encoded = base64Conversion(sBean.getPath().toString());
                                        if (encoded == null) {
                                            Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        path = path + encoded + ",";
                                        // The post type sent is the type of the last selected
                                        // entry rather than epost.
                                        type = sBean.getType().toString();
                                        names += sBean.getFile_name().toString() + ",";
                                    }
                                }

                                if (detector.isConnectingToInternet()) {
                                    if (ptype.equals("1")) {
                                        new insertPost().execute(description, type, "0", names, path);
                                    } else {
                                        new insertPost().execute(description, type, standard_id, names, path);
                                    }
                                } else {
                                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // No keeps the screen and its attachments as they are.
        alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Toast.makeText(activity, getString(R.string.you_have_changed_your_mind), Toast.LENGTH_SHORT).show();
            }
        });

        alertDialogBuilder.show();

    }


    /**
     * Restores the loaded post into the form: the description text, the general or stream tab
     * chosen from the standard value, and only the attachment button matching the post's file
     * type, so further picks add the same kind.
     */
    private void editData(String post_id, String category_id, String des, String file_type, String semester) {
        etDescription.setText(des);
        // A standard of "0" marks a general post.
        if (semester.equals("0")) {
            tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_trans);
            tvStream.setBackgroundResource(R.drawable.inter_rectangle4);
            ptype = "1";
        } else {
            tvStream.setBackgroundResource(R.drawable.inter_rectangle_trans);
            tvGeneral.setBackgroundResource(R.drawable.inter_rectangle4);
            ptype = "0";
            setSemester();
        }

        // Text-only posts ("t") get no attachment buttons at all.
        if (file_type.equals("t")) {
            lnrGallary.setVisibility(View.GONE);
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
        } else if (file_type.equals("i")) {
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.VISIBLE);
        } else if (file_type.equals("d")) {
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.VISIBLE);
            lnrGallary.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
        } else if (file_type.equals("a")) {
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.VISIBLE);
        } else if (file_type.equals("v")) {
            lnrVideo.setVisibility(View.VISIBLE);
            lnrDocument.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
        }
    }


    /**
     * Stores the current description for later use; it returns true in every case, so callers go
     * ahead without a check.
     */
    private boolean checkData() {
        description = etDescription.getText().toString();
        return true;
    }

    /**
     * Returns the video id, or "0" when the URL holds none. For a youtu.be link the id is what
     * follows the last slash, up to a '?', '&' or '#': "/abcdefghijk?t=5" yields "abcdefghijk".
     */
    public String getYoutubeVideoIdFromUrl(String inUrl) {
        if (inUrl.toLowerCase().contains("youtu.be")) {
            return inUrl.substring(inUrl.lastIndexOf("/") + 1).split("[?&#]")[0];
        }

        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(inUrl);

        if (matcher.find()) {
            return matcher.group();
        }

        return "0";
    }


    /**
     * Reads a file fully and returns its Base64 text with line breaks and spaces stripped, so
     * several encodings can be joined with commas.
     */
    private String base64Conversion(String imagePath) {
        File imgFile = new File(imagePath);
        // Only image posts compress: at 300,000 bytes the size is 292 KB, above 250, so
        // CompressImage writes a smaller copy and that copy is encoded instead.
        if (epost.equals("i")) {
            long size = imgFile.length();
            size = size / 1024;
            if (size > 250) {
                CompressImage compressImage = new CompressImage(activity);
                String filePath = compressImage.compressImage(imagePath);
                imgFile = new File(filePath);
            }
        }
        String basePath = "";
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(imgFile.getAbsolutePath());
            // Reads in chunks of up to 9,500,000 bytes; the output stream grows as needed, so
            // larger files still arrive in several reads.
            byte[] buffer = new byte[9500000];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            basePath = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;

            // Base64.DEFAULT breaks lines every 76 characters; those breaks are removed here.
            basePath = basePath.replace("\n", "").replace(" ", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            basePath = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null when the file cannot be opened.
        return basePath;
    }

    /**
     * Shows linkList as a one-column list and creates a new adapter on each call; later additions
     * only notify it.
     */
    private void updateVideoData() {
        lnrManager = new GridLayoutManager(activity, 1);
        rvData.setLayoutManager(lnrManager);
        rvData.setHasFixedSize(true);
        rvData.setVisibility(View.VISIBLE);
        videoLinkUploadList = new VideoLinkUploadList(activity, linkList);
        rvData.setAdapter(videoLinkUploadList);
    }

    /**
     * Shows imagesEncodedDoc in a three-column grid with a new adapter; the add methods check
     * rvData's visibility to know whether this has already run.
     */
    private void updateDocData() {

        lnrManager = new GridLayoutManager(activity, 3);
        rvData.setLayoutManager(lnrManager);
        rvData.setHasFixedSize(true);
        rvData.setVisibility(View.VISIBLE);
        noticeListAdaptersDco = new NoticeUploadListDocAdapter(activity, imagesEncodedDoc);
        rvData.setAdapter(noticeListAdaptersDco);
    }

    /**
     * Fills categoriesList with a "Select Semester" placeholder under id "0" and semesters 1 to
     * 10, eleven entries in all.
     */
    private void setSemester() {
        categoriesList.clear();
        categoriesList.add(new StreamBean("0", "Select Semester"));
        for (int i = 1; i <= 10; i++) {
            categoriesList.add(new StreamBean(String.valueOf(i), String.valueOf(i)));
        }

        semAdapter = new SemesterAdapter(
                activity, android.R.layout.simple_spinner_item, categoriesList);
        semAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }


    /**
     * Fills the standard spinner with a placeholder under id "0", standards 1 to 10, and three
     * streams each for 11 and 12 with ids such as "11@s", seventeen entries in all, then selects
     * the placeholder.
     */
    public void setStandard() {

        standardlist.clear();
        standardlist.add(new StreamBean("0", "Select Standard"));
        standardlist.add(new StreamBean("1", "Standard 1"));
        standardlist.add(new StreamBean("2", "Standard 2"));
        standardlist.add(new StreamBean("3", "Standard 3"));
        standardlist.add(new StreamBean("4", "Standard 4"));
        standardlist.add(new StreamBean("5", "Standard 5"));
        standardlist.add(new StreamBean("6", "Standard 6"));
        standardlist.add(new StreamBean("7", "Standard 7"));
        standardlist.add(new StreamBean("8", "Standard 8"));
        standardlist.add(new StreamBean("9", "Standard 9"));
        standardlist.add(new StreamBean("10", "Standard 10"));

        standardlist.add(new StreamBean("11@s", "Standard 11 Science"));
        standardlist.add(new StreamBean("11@c", "Standard 11 Commerce"));
        standardlist.add(new StreamBean("11@a", "Standard 11 Arts"));
        standardlist.add(new StreamBean("12@s", "Standard 12 Science"));
        standardlist.add(new StreamBean("12@c", "Standard 12 Commerce"));
        standardlist.add(new StreamBean("12@a", "Standard 12 Arts"));

        studentAdapter = new SubjectSpinnerAdapter(activity, standardlist);
        actStandard.setAdapter(studentAdapter);
        actStandard.setSelection(0);

    }


///////////////////////Document File Picker/////////////////////////////////////////

    public void onPickDoc() {
        // Opens the document picker; the edit and create branches differ in how many more files
        // they allow.
        if (tAction.equals("edit")) {
            // Rebuilds docPaths from the current entries so the picker opens with them
            // preselected; entries without a path are skipped.
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    if (imagesEncodedDoc.get(i).getPath() != null)
                        docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            // Room left for the picker: cap minus all entries plus those preselected. Example: 3
            // entries, 1 with a path, give 5 - 3 + 1 = 3 picker slots, the preselected one
            // included, so the total can reach 5.
            int maxCount = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + docPaths.size();
            // A full list blocks the picker with a toast.
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.cannot_select_more_than) + " " + MAX_ATTACHMENT_COUNT + " " + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                // Tells addDocToView to store the returned files as documents of type "d".
                cilck_set = "doc";
                FilePickerBuilder.getInstance()
                        .setMaxCount(maxCount)
                        .setSelectedFiles(docPaths)
                        .setActivityTitle("Select Document")
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(this);
            }
        } else {
            // When creating, every entry contributes its path, and the full cap is offered because
            // the returned selection replaces the whole list.
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            int maxCount = MAX_ATTACHMENT_COUNT;
            if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.cannot_select_more_than) + " " + MAX_ATTACHMENT_COUNT + " " + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "doc";
                FilePickerBuilder.getInstance()
                        .setMaxCount(maxCount)
                        .setSelectedFiles(docPaths)
                        .setActivityTitle("Select Document")
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(this);
            }
        }
    }

    public void onPickAudio() {

        // Extension groups offered in the picker; document support is turned off below, so only
        // these audio types are listed.
        final String[] wavExt = {".wav"};
        final String[] wmaExt = {".wma"};
        final String[] mp3Ext = {".mp3", ".mpa"};
        final String[] oggExt = {".ogg"};
        final String[] midiExt = {".mid", ".midi"};
        final String[] aifExt = {".aif"};
        final String[] cdaExt = {".cda"};

        if (tAction.equals("edit")) {
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    if (imagesEncodedDoc.get(i).getPath() != null)
                        docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            // Same slot count as onPickDoc: cap minus entries plus preselected paths.
            int maxCount = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + docPaths.size();
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.cannot_select_more_than) + " " + MAX_ATTACHMENT_COUNT + " " + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                // Marks the result for addDocToView to store as audio entries of type "a".
                cilck_set = "audio";
                FilePickerBuilder.getInstance()
                        .setMaxCount(maxCount)
                        .setSelectedFiles(docPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setActivityTitle(getString(R.string.please_select_audio))
                        .addFileSupport("AIF", aifExt)
                        .addFileSupport("CD", cdaExt)
                        .addFileSupport("MIDI", midiExt)
                        .addFileSupport("MP3", mp3Ext)
                        .addFileSupport("OGG", oggExt)
                        .addFileSupport("WAV", wavExt)
                        .addFileSupport("WMA", wmaExt)
                        .enableDocSupport(false)
                        .enableSelectAll(true)
                        .sortDocumentsBy(SortingTypes.name)
                        .withOrientation(Orientation.UNSPECIFIED)
                        .pickFile(this);
            }
        } else {
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            int maxCount = MAX_ATTACHMENT_COUNT;
            if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.cannot_select_more_than) + " " + MAX_ATTACHMENT_COUNT + " " + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "audio";
                FilePickerBuilder.getInstance()
                        .setMaxCount(maxCount)
                        .setSelectedFiles(docPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setActivityTitle(getString(R.string.please_select_audio))
                        .addFileSupport("AIF", aifExt)
                        .addFileSupport("CD", cdaExt)
                        .addFileSupport("MIDI", midiExt)
                        .addFileSupport("MP3", mp3Ext)
                        .addFileSupport("OGG", oggExt)
                        .addFileSupport("WAV", wavExt)
                        .addFileSupport("WMA", wmaExt)
                        .enableDocSupport(false)
                        .enableSelectAll(true)
                        .sortDocumentsBy(SortingTypes.name)
                        .withOrientation(Orientation.UNSPECIFIED)
                        .pickFile(this);

            }
        }
    }


///////////////////////Image File Picker/////////////////////////////////////////

    public void onPickPhoto() {
        // Mirrors onPickDoc for images, using photoPaths for the preselection and pickPhoto to
        // launch.
        if (tAction.equals("edit")) {
            if (photoPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                photoPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    if (imagesEncodedDoc.get(i).getPath() != null)
                        photoPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            // Example: 4 entries with 2 paths leave 5 - 4 + 2 = 3 picker slots.
            int maxCount = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + photoPaths.size();
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.cannot_select_more_than) + " " + MAX_ATTACHMENT_COUNT + " " + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance()
                        .setMaxCount(maxCount)
                        .setActivityTitle("Select Image")
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(this);
            }
        } else {
            if (photoPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                photoPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    photoPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            int maxCount = MAX_ATTACHMENT_COUNT;
            if (photoPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.cannot_select_more_than) + " " + MAX_ATTACHMENT_COUNT + " " + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance()
                        .setMaxCount(maxCount)
                        .setSelectedFiles(photoPaths)
                        .setActivityTitle("Select Image")
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(this);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both "file_path" branches append each comma-separated path as a new entry without
        // clearing the list, then refresh or create the grid and hide the other buttons.
        if (requestCode == PICK_FILE && resultCode == RESULT_OK) {
            try {
                if (data.hasExtra("file_path")) {
                    String s = data.getStringExtra("file_path");
                    String[] separated;
                    separated = s.split(",");
                    for (int i = 0; i < separated.length; i++) {
                        // Entry type "d", stored with its file name and full path.
                        imagesEncodedDoc.add(new FileBean(getFile(separated[i]), true, "d", separated[i], "sapra"));
                    }

                    if (rvData.getVisibility() == View.VISIBLE) {
                        noticeListAdaptersDco.notifyDataSetChanged();
                    } else {
                        updateDocData();
                    }
                    lnrYoutube.setVisibility(View.GONE);
                    lnrVideo.setVisibility(View.GONE);
                    lnrGallary.setVisibility(View.GONE);
                    epost = "d";
                }
            } catch (Exception e) {
                Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == PICK_IMAGES && resultCode == RESULT_OK) {
            // If the extra is missing, separated stays null and the loop throws, which the catch
            // turns into the path toast.
            String[] separated = null;
            try {
                if (data.hasExtra("file_path")) {
                    String s = data.getStringExtra("file_path");
                    separated = s.split(",");
                }
                for (int i = 0; i < separated.length; i++) {
                    imagesEncodedDoc.add(new FileBean(getFile(separated[i]), true, "i", separated[i], "sapra"));
                }

                if (rvData.getVisibility() == View.VISIBLE) {
                    noticeListAdaptersDco.notifyDataSetChanged();
                } else {
                    updateDocData();
                }
                lnrYoutube.setVisibility(View.GONE);
                lnrVideo.setVisibility(View.GONE);
                lnrDocument.setVisibility(View.GONE);
                lnrAudio.setVisibility(View.GONE);
                epost = "i";

            } catch (Exception e) {
                Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 234) {
            // Documents returned by the file picker
            if (resultCode == Activity.RESULT_OK && data != null) {
                addDocToView(data.getStringArrayListExtra("SELECTED_DOCS"));
            }
        } else if (requestCode == 233) {
            // Photos returned by the file picker
            if (resultCode == Activity.RESULT_OK && data != null) {
                addPhotoToView(data.getStringArrayListExtra("SELECTED_PHOTOS"));
            }
        }
    }


    ///////////////////////Document File Picker append/////////////////////////////////////////

    private void addDocToView(ArrayList<String> docPath) {
        // A null list, as when the result lacks the extra, leaves everything unchanged.
        if (docPath != null) {
            try {
                // In edit mode the loaded "hits" entries at the front are kept and every earlier
                // pick is dropped, because the picker returns the whole selection, preselected
                // paths included; the returned paths are then appended with the type given by
                // cilck_set.
                if (tAction.equals("edit")) {
                    docPaths.clear();
                    ArrayList<FileBean> list = new ArrayList<>();
                    for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                        if (imagesEncodedDoc.get(i).getHits().equals("hits")) {
                            list.add(imagesEncodedDoc.get(i));
                        } else if (imagesEncodedDoc.get(i).getHits().equals("sapra")) {
                            // Scanning stops at the first picked entry, so any loaded entries
                            // after it are dropped together with the picks.
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(list);
                    if (cilck_set.equals("doc")) {
                        for (int i = 0; i < docPath.size(); i++) {
                            docPaths.add(docPath.get(i));
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "d", docPaths.get(i), "sapra"));
                        }
                    }
                    if (cilck_set.equals("audio")) {
                        for (int i = 0; i < docPath.size(); i++) {
                            docPaths.add(docPath.get(i));
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "a", docPaths.get(i), "sapra"));
                        }
                    }
                } else {
                    // When creating, the returned paths replace the list with duplicates removed,
                    // and the attachment buttons switch to show only the chosen kind.
                    docPaths.clear();
                    for (int i = 0; i < docPath.size(); i++) {
                        if (!docPaths.contains(docPath.get(i))) {
                            docPaths.add(docPath.get(i));
                        }
                    }
                    imagesEncodedDoc.clear();
                    if (cilck_set.equals("doc")) {

                        for (int i = 0; i < docPaths.size(); i++) {
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "d", docPaths.get(i), "sapra"));
                        }
                        epost = "d";
                        lnrYoutube.setVisibility(View.GONE);
                        lnrVideo.setVisibility(View.GONE);
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.VISIBLE);
                        lnrAudio.setVisibility(View.GONE);
                    }
                    if (cilck_set.equals("audio")) {
                        for (int i = 0; i < docPaths.size(); i++) {
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "a", docPaths.get(i), "sapra"));
                        }
                        epost = "a";
                        lnrYoutube.setVisibility(View.GONE);
                        lnrVideo.setVisibility(View.GONE);
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.GONE);
                        lnrAudio.setVisibility(View.VISIBLE);
                    }
                }

                // rvData visible means the grid adapter already exists and only needs a refresh.
                if (rvData.getVisibility() == View.VISIBLE) {
                    noticeListAdaptersDco.notifyDataSetChanged();
                } else {
                    updateDocData();
                }
            } catch (Exception e) {
                Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
            }
        }
    }

    ///////////////////////Images File Picker append/////////////////////////////////////////

    private void addPhotoToView(ArrayList<String> photoPath) {
        if (photoPath != null) {
            try {

                // Same merge rules as addDocToView, with every returned path stored as an image
                // entry of type "i".
                if (tAction.equals("edit")) {
                    photoPaths.clear();
                    ArrayList<FileBean> list = new ArrayList<>();
                    for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                        if (imagesEncodedDoc.get(i).getHits().equals("hits")) {
                            list.add(imagesEncodedDoc.get(i));
                        } else if (imagesEncodedDoc.get(i).getHits().equals("sapra")) {
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(list);
                    for (int i = 0; i < photoPath.size(); i++) {
                        photoPaths.add(photoPath.get(i));
                        imagesEncodedDoc.add(new FileBean(getFile(photoPath.get(i)), true, "i", photoPath.get(i), "sapra"));

                    }
                } else {
                    photoPaths.clear();
                    for (int i = 0; i < photoPath.size(); i++) {
                        if (!photoPaths.contains(photoPath.get(i))) {
                            photoPaths.add(photoPath.get(i));
                        }
                    }
                    imagesEncodedDoc.clear();
                    for (int i = 0; i < photoPaths.size(); i++) {
                        imagesEncodedDoc.add(new FileBean(getFile(photoPaths.get(i)), true, "i", photoPaths.get(i), "sapra"));
                    }
                }
                if (rvData.getVisibility() == View.VISIBLE) {
                    noticeListAdaptersDco.notifyDataSetChanged();
                } else {
                    updateDocData();
                }
                lnrYoutube.setVisibility(View.GONE);
                lnrVideo.setVisibility(View.GONE);
                lnrDocument.setVisibility(View.GONE);
                lnrAudio.setVisibility(View.GONE);
                epost = "i";

            } catch (Exception e) {
                Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the last path segment: "/storage/Docs/notes.pdf" gives "notes.pdf"; a path with no
     * '/' comes back whole.
     */
    private String getFile(String filepath) {
        String[] s = filepath.split("/");
        return s[s.length - 1];
    }


    /**
     * Fetches the post being edited: doInBackground calls the select-post SOAP operation with the
     * token and post id, and onPostExecute parses the JSON reply into the form and the attachment
     * lists.
     */
    private class loadEditPost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentSelectPost);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[0]);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request the way .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);

            try {
                // The "Connection: close" header stops the HTTP connection from being reused;
                // transport errors are logged and leave the envelope without a response.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.studentSelectPost, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;

            try {
                // With no response or a reply that isn't a primitive, the lookup or cast fails,
                // the error is logged and null is returned.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String res = null;
            if (response != null)
                res = response.toString();


            // The transport is reset and its connection closed whether or not the call worked.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;

        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            if (result != null) {
                // A null result or "[]" means nothing came back; only the loader is hidden.
                if (!result.equals("[]")) {
                    try {
                        JSONObject c = new JSONObject(result);
                        String status = c.getString("Success");
                        // A reply with "Success" equal to "1" carries the post rows in "result"
                        // and its files or links in "result1".
                        if (status.equals("1")) {
                            JSONArray jsonArray = c.getJSONArray("result");
                            JSONArray jsonArray1 = c.getJSONArray("result1");

                            Gson gson = new Gson();

                            SDPBean sdpBean = new SDPBean();
                            FileBean fileBean = new FileBean();
                            StreamBean streamBean = new StreamBean();

                            String type = null;
                            // With several post rows the last one's values win.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                sdpBean = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                                post_id = sdpBean.getPost_id();
                                standard_id = sdpBean.getSnd();
                                description = sdpBean.getDes();
                                type = sdpBean.getType();
                            }
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                // The post type chooses the target: "d", "a" and "i" rows become
                                // grid entries marked "hits", "v" rows become links marked "hits";
                                // updateDocData or updateVideoData runs per row and recreates the
                                // adapter each time.
                                if (type.equals("d")) {
                                    epost = "d";
                                    fileBean = gson.fromJson(jsonArray1.get(i).toString(), FileBean.class);
                                    imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(), fileBean.getFile_name(), "hits", type));
                                    updateDocData();

                                } else if (type.equals("a")) {
                                    epost = "a";
                                    fileBean = gson.fromJson(jsonArray1.get(i).toString(), FileBean.class);
                                    imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(), fileBean.getFile_name(), "hits", type));
                                    updateDocData();

                                } else if (type.equals("i")) {
                                    epost = "i";
                                    fileBean = gson.fromJson(jsonArray1.get(i).toString(), FileBean.class);
                                    imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(), fileBean.getFile_name(), "hits", type));
                                    updateDocData();
                                } else if (type.equals("v")) {
                                    epost = "v";
                                    streamBean = gson.fromJson(jsonArray1.get(i).toString(), StreamBean.class);
                                    linkList.add(new StreamBean(streamBean.getFile_id(), streamBean.getOrignal_file_name(), "hits"));
                                    updateVideoData();
                                }
                            }
                            // Only after all rows are loaded does editData set the text, tab and
                            // attachment buttons.
                            editData(post_id, title, description, type, standard_id);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Creates a post with the insert-post SOAP operation; the arguments are description, type,
     * standard, file list and Base64 list, and the creator id comes from the login preference.
     */
    private class insertPost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);

        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentInsertPost);
            request.addProperty("token", Webservice.Token);
            request.addProperty("des", strings[0]);
            request.addProperty("type", strings[1]);
            request.addProperty("snd", strings[2]);
            request.addProperty("create_by", loginPreference.getId());
            request.addProperty("file_list", strings[3]);
            request.addProperty("base64", strings[4]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.studentInsertPost, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String res = null;
            if (response != null)
                res = response.toString();


            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        JSONObject c = new JSONObject(result);
                        String status = c.getString("Success");
                        // On success the activity closes after broadcasting the refresh; any other
                        // status keeps the form open with a failure toast. JSON errors are only
                        // logged.
                        if (status.equals("1")) {
                            Toast.makeText(activity, getString(R.string.post_saved), Toast.LENGTH_SHORT).show();
                            Webservice.updateLoader(activity, "in.android.gyansaurabhstudent.REFRESH_STUDENT", true);
                            finish();
                        } else {
                            Toast.makeText(activity, getString(R.string.post_not_saved), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Updates an existing post; same flow as insertPost, but the first argument is the post id and
     * the editor's id is sent as modify_by.
     */
    private class EditinsertPost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.splash_loader).into(ivloader);

        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentUpdatePost);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[0]);
            request.addProperty("des", strings[1]);
            request.addProperty("type", strings[2]);
            request.addProperty("snd", strings[3]);
            request.addProperty("modify_by", loginPreference.getId());
            request.addProperty("file_list", strings[4]);
            request.addProperty("base64", strings[5]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.studentUpdatePost, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String res = null;
            if (response != null)
                res = response.toString();


            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;

        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        JSONObject c = new JSONObject(result);
                        String status = c.getString("Success");
                        if (status.equals("1")) {
                            Toast.makeText(activity, getString(R.string.post_updated), Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells the calling screen that the post changed.
                            setResult(Activity.RESULT_OK);
                            // the lists that show the post reload on this broadcast, as after a new post
                            Webservice.updateLoader(activity, "in.android.gyansaurabhstudent.REFRESH_STUDENT", true);
                            finish();
                        } else {
                            Toast.makeText(activity, getString(R.string.post_not_updated), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

}
