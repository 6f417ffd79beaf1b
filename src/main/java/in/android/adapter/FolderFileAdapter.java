/*
 * Shows a user's saved folders and files in a RecyclerView and lets the user open, download,
 * rename, move, copy or delete each entry through a row tap or an overflow menu. Tapping a folder
 * starts FileSaveActivity for a result, while tapping a file hands its stored name to DownloadFile
 * after a connectivity check. Each server change runs as an AsyncTask that sends a SOAP 1.1
 * request through ksoap2 on a background thread and reads a JSON string back; on a "Success" of
 * "1" it calls update() on the hosting FolderSaveActivity so the list reloads. State is shared
 * through fields: the menu handler stores the chosen file's id, title, name, size and a
 * move-or-copy flag that moveDialog and its picker read later, and the rename dialogs reuse one
 * set of view fields that the update tasks clear and dismiss.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.DownloadFile;
import in.android.action.Webservice;
import in.android.bean.FolderSaveBean;
import in.android.filter.FolderFilefilter;
import in.android.gyansaurabhstudent.FileSaveActivity;
import in.android.gyansaurabhstudent.FolderSaveActivity;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The context passed in must be a FolderSaveActivity. It is cast to Activity to inflate dialogs
 * and start activities, and to FolderSaveActivity in the success path of six of the seven server
 * tasks.
 */
public class FolderFileAdapter extends RecyclerView.Adapter<FolderFileAdapter.Myviewholder> {
    /**
     * Held as a plain Context but always given an Activity by the constructor, which is what the
     * casts below depend on.
     */
    private Context context;
    /**
     * The same list object is passed to FolderFilefilter by getFilter, so the filter and the
     * adapter start from one shared list; rows are read from it by index at bind and click time.
     */
    public ArrayList<FolderSaveBean> categorylist;
    /**
     * Created on the first getFilter call and then reused.
     */
    private FolderFilefilter filter;
    /**
     * Refers to the most recently opened rename-folder dialog; updatefolder dismisses whichever
     * dialog this points to when its response arrives.
     */
    private AlertDialog folderDialog;
    /**
     * The view fields below are shared by all three dialogs. Each dialog that opens looks them up
     * again, so after a new dialog opens they point at that dialog's views.
     */
    private ImageView img_back;
    private EditText txt_name;
    private TextView tv_dialogtitle;
    private TextView tv_error;
    private Button btn_submit;
    private ConnectionDetector detector;
    /**
     * Read from LoginPreference in the constructor. The file-title submit and moveDialog read it
     * again before use, while folder rename and all deletes use the value held at that moment.
     */
    private String user_id;
    private LoginPreference loginPreference;
    /**
     * Title input of the rename-file dialog; updatefileTitle clears it after a successful update.
     */
    private EditText txt_filetitle;
    /**
     * Most recent rename-file dialog, dismissed by updatefileTitle on success and also passed to
     * MoveFileAdpter when the picker is bound.
     */
    private AlertDialog fileDialog;
    /**
     * Set by the move and copy menu actions and read later by the move-dialog button and by
     * displayall, so it describes the file whose menu was used last.
     */
    private String fileid;
    private String filetitle;
    /**
     * Together with filetitle and filename, set only by the copy action and sent only by copyfile;
     * a move leaves them as the last copy set them.
     */
    private String size;
    private TextView move;
    private RecyclerView rvmove;
    /**
     * Null until the first successful displayall load, and the move-dialog button does nothing
     * while it is null.
     */
    private MoveFileAdpter moveadpter;
    /**
     * Separate from categorylist, so filling the picker never alters the rows this adapter shows.
     */
    private ArrayList<FolderSaveBean> movelist = new ArrayList<>();
    private ImageView ivProcess;
    private String filename;
    /**
     * "m" for move or "c" for copy; moveDialog reads it with equals, so it has to be set before
     * moveDialog runs.
     */
    private String action;
    private SwipeRefreshLayout swipe_container;

    /**
     * Reads the logged-in user id once here and builds one ConnectionDetector that the dialogs and
     * the delete confirmation reuse.
     */
    public FolderFileAdapter(Activity context, ArrayList<FolderSaveBean> categorylist) {
        this.context = context;
        this.categorylist = categorylist;
        detector = new ConnectionDetector(context);
        loginPreference = new LoginPreference(context);
        user_id = loginPreference.getId();

    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout parameters are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_folder_file, viewGroup, false);
        return new Myviewholder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Myviewholder myviewholder, int i) {

        // The type must be non-null. Only the exact string "folder" is treated as a folder, and
        // any other value is shown as a file.
        final FolderSaveBean bean = categorylist.get(i);
        if (bean.getType().equals("folder")) {
            myviewholder.img_filetype.setImageResource(R.drawable.folder);
            myviewholder.tv_title.setText(bean.getFoldername());
            // Shows the item count followed by the localized item string; for example a count of 3
            // gives "3 " plus that string.
            myviewholder.tv_item.setText(bean.getItem() + " " + context.getString(R.string.item));
        } else {
            myviewholder.tv_title.setText(bean.getTitle());
            myviewholder.tv_item.setText(bean.getFile_size());
            String filetitle = bean.getFile_name();

            if (filetitle != null) {
                // Takes the fourth piece of the name after splitting on literal dots, so the name
                // needs at least three dots; for "a.b.c.pdf" the pieces are a, b, c, pdf and the
                // type is "pdf".
                String filetype = filetitle.split("\\.")[3];

                // The extension tests are case-sensitive, so "PDF" gets the generic ic_file icon
                // from the final else.
                if (filetype.equals("txt")) {
                    myviewholder.img_filetype.setImageResource(R.drawable.ic_txt);


                } else if (filetype.equals("pdf")) {
                    myviewholder.img_filetype.setImageResource(R.drawable.ic_pdf);

                } else if (filetype.equals("ppt") || filetype.equals("pptx")) {
                    myviewholder.img_filetype.setImageResource(R.drawable.ic_ppt);


                } else if (filetype.equals("xlsx") || filetype.equals("xls")) {
                    myviewholder.img_filetype.setImageResource(R.drawable.ic_xls);


                } else if (filetype.equals("doc") || filetype.equals("docx")) {
                    myviewholder.img_filetype.setImageResource(R.drawable.ic_docx);

                } else {
                    myviewholder.img_filetype.setImageResource(R.drawable.ic_file);
                }
            }


        }


    }

    @Override
    public int getItemCount() {
        return categorylist.size();
    }

    /**
     * Listeners are attached once per holder and look up the bean at click time through
     * getAdapterPosition, so a recycled holder acts on whichever row it currently shows.
     */
    public class Myviewholder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_item;
        private ImageView img_filetype;
        private ImageView img_more;

        public Myviewholder(@NonNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_item = itemView.findViewById(R.id.tv_item);
            img_filetype = itemView.findViewById(R.id.img_filetype);
            img_more = itemView.findViewById(R.id.img_more);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the current position rather than one captured at bind time, because
                    // the list can change after the row was bound.
                    FolderSaveBean bean = categorylist.get(getAdapterPosition());
                    if (bean.getType().equals("folder")) {
                        // The folder id and name go to FileSaveActivity as extras, and request
                        // code 1 lets the hosting activity recognise the result when it returns.
                        Intent intent = new Intent(context, FileSaveActivity.class);
                        intent.putExtra("folderid", bean.getFolder_id());
                        intent.putExtra("foldername", bean.getFoldername());
                        ((Activity) context).startActivityForResult(intent, 1);
                    } else {
                        // Checks connectivity before downloading; offline, only a toast is shown
                        // and nothing is downloaded.
                        ConnectionDetector detector = new ConnectionDetector(context);
                        if (detector.isConnectingToInternet()) {
                            // Constructing DownloadFile with the context and the stored file name
                            // is the whole call here, and no reference to it is kept.
                            new DownloadFile(context, bean.getFile_name());
                        } else {
                            Toast.makeText(context, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });

            img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final FolderSaveBean bean = categorylist.get(getAdapterPosition());
                    // Folders and files get different menu resources; the switch below handles
                    // item ids from both, and an unknown id returns false so the event is not
                    // consumed.
                    PopupMenu popup = new PopupMenu(context, img_more);
                    if (bean.getType().equals("folder")) {
                        popup.inflate(R.menu.option_setting_menu);

                    } else {
                        popup.inflate(R.menu.option_menu_all);

                    }


                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                // The same item id means rename for both types, and the bean type
                                // chooses between the folder dialog and the file dialog.
                                case R.id.one:
                                    if (bean.getType().equals("folder")) {
                                        crateFolderDialog(bean.getFoldername(), bean.getFolder_id());
                                    } else {
                                        crateFileDialog(bean.getTitle(), bean.getFile_id());
                                    }


                                    return true;

                                case R.id.download:
                                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                                        new DownloadFile(context, bean.getFile_name());
                                    } else {
                                        Toast.makeText(context, R.string.check_connection, Toast.LENGTH_SHORT).show();
                                    }
                                    return true;

                                // Only fileid and action are set for a move; movefile sends just
                                // the file id and the destination folder.
                                case R.id.move:
                                    fileid = bean.getFile_id();
                                    action = "m";
                                    moveDialog();

                                    return true;

                                // action is set before moveDialog runs because moveDialog picks
                                // its labels and the button behaviour from it.
                                case R.id.copy:
                                    action = "c";
                                    fileid = bean.getFile_id();
                                    filetitle = bean.getTitle();
                                    String name = bean.getFile_name();
                                    // Takes the sixth slash-separated piece, so the stored name
                                    // needs at least five slashes; "/a/b/c/d/x.pdf" splits into
                                    // "", a, b, c, d, x.pdf and gives "x.pdf".
                                    String[] spilit = name.split("/");
                                    filename = spilit[5];
                                    size = bean.getFile_size();
                                    moveDialog();
                                    return true;

                                // Confirmation uses the framework AlertDialog, not the androidx
                                // one used for the other dialogs, and it cannot be dismissed by
                                // tapping outside.
                                case R.id.two:
                                    final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).create();
                                    dialog.setTitle(context.getString(R.string.confirmation));
                                    dialog.setMessage(context.getString(R.string.are_you_sure_you_want_to_delete_this_que));
                                    dialog.setCancelable(false);
                                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int which) {
                                            // The dialog is closed only when a request is actually
                                            // sent; offline it stays open behind the toast, so Yes
                                            // can be pressed again.
                                            if (bean.getType().equals("folder")) {
                                                if (detector.isConnectingToInternet()) {
                                                    dialog.cancel();

                                                    // Argument order matches deletefolder, where
                                                    // strings[0] is the folder id and strings[1] is the
                                                    // user sent as delete_by.
                                                    new deletefolder().execute(bean.getFolder_id(), user_id);
                                                } else {
                                                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                if (detector.isConnectingToInternet()) {
                                                    dialog.cancel();

                                                    // Argument order matches deletefile: file id first,
                                                    // then the user sent as delete_by.
                                                    new deletefile().execute(bean.getFile_id(), user_id);
                                                } else {
                                                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();


                                                }
                                            }


                                        }
                                    });
                                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });


                                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                                    dialog.show();


                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popup.show();
                }
            });
        }
    }

    /**
     * Built from whatever list categorylist refers to at the first call and reused afterwards.
     */
    public FolderFilefilter getFilter() {
        if (filter == null) {
            filter = new FolderFilefilter(categorylist, FolderFileAdapter.this);
        }

        return filter;
    }

    /**
     * Opens a rename dialog prefilled with the current folder name; the folder id is captured as
     * final for the submit listener.
     */
    @SuppressLint("SetTextI18n")
    public void crateFolderDialog(String foldername, final String folderid) {
        AlertDialog.Builder factory = new AlertDialog.Builder(context);
        // Inflated with a null root because the dialog supplies the parent when setView installs
        // the view.
        final View deleteDialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.createfolder_dialog, null);
        factory.setView(deleteDialogView);
        factory.setCancelable(false);

        img_back = deleteDialogView.findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // folderDialog is assigned at the end of this method, before the dialog is shown,
                // so it is set by the time this click can happen.
                folderDialog.dismiss();
            }
        });

        txt_name = deleteDialogView.findViewById(R.id.txt_name);
        txt_name.setText(foldername);
        tv_dialogtitle = deleteDialogView.findViewById(R.id.tv_dialogtitle);
        tv_dialogtitle.setText(context.getString(R.string.update_folder));

        tv_error = deleteDialogView.findViewById(R.id.tv_error);

        btn_submit = deleteDialogView.findViewById(R.id.btn_submit);
        btn_submit.setText(context.getString(R.string.update));
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order: an empty name shows the inline error; 30 or more characters
                // clears the field and shows a toast, so 29 is the longest name accepted; only
                // then is connectivity checked.
                if (txt_name.getText().length() == 0) {
                    tv_error.setVisibility(View.VISIBLE);
                } else if (txt_name.getText().length() >= 30) {
                    txt_name.setText("");
                    Toast.makeText(context, context.getString(R.string.please_enter_thirty_character), Toast.LENGTH_SHORT).show();
                } else if (detector.isConnectingToInternet()) {
                    // The inline error is hidden only when a request is sent; the dialog stays
                    // open until updatefolder reports success.
                    tv_error.setVisibility(View.GONE);

                    // Argument order matches updatefolder: folder id, new name, then the user sent
                    // as modify_by.
                    new updatefolder().execute(folderid, txt_name.getText().toString(), user_id);
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Stored in the field so that both the back button and updatefolder can dismiss this
        // dialog.
        folderDialog = factory.create();
        folderDialog.show();
    }

    /**
     * Opens a rename dialog for a file title; the entered text is read from txt_filetitle, while
     * txt_name is looked up only because the shared field is reassigned.
     */
    public void crateFileDialog(String filetitle, final String fileid) {
        AlertDialog.Builder factory = new AlertDialog.Builder(context);
        final View deleteDialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.createfile_dialog, null);
        factory.setView(deleteDialogView);
        factory.setCancelable(false);

        img_back = deleteDialogView.findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileDialog.dismiss();
            }
        });

        txt_name = deleteDialogView.findViewById(R.id.txt_name);
        tv_dialogtitle = deleteDialogView.findViewById(R.id.tv_dialogtitle);
        tv_dialogtitle.setText(context.getString(R.string.update_file_title));
        tv_error = deleteDialogView.findViewById(R.id.tv_error);

        txt_filetitle = deleteDialogView.findViewById(R.id.txt_filetitle);
        txt_filetitle.setText(filetitle);
        btn_submit = deleteDialogView.findViewById(R.id.btn_submit);
        btn_submit.setText(context.getString(R.string.update));
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the user id at submit time, so the modify_by value follows the current
                // login rather than the one cached at construction.
                user_id = loginPreference.getId();
                // Only an empty title is rejected here; unlike the folder dialog there is no
                // length limit.
                if (txt_filetitle.getText().length() == 0) {
                    tv_error.setVisibility(View.VISIBLE);
                } else if (detector.isConnectingToInternet()) {
                    tv_error.setVisibility(View.GONE);
                    // Argument order matches updatefileTitle: file id, new title, then the user
                    // sent as modify_by.
                    new updatefileTitle().execute(fileid, txt_filetitle.getText().toString(), user_id);

                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Stored so that the back button, updatefileTitle and the picker adapter can all refer to
        // this dialog.
        fileDialog = factory.create();
        fileDialog.show();
    }

    /**
     * Shows a folder picker for moving or copying the file chosen in the menu. action and fileid
     * must already be set, and for a copy filetitle, filename and size must be set too.
     */
    public void moveDialog() {
        final AlertDialog.Builder factory = new AlertDialog.Builder(context);

        final View deleteDialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.move_dialog, null);
        factory.setView(deleteDialogView);
        factory.setCancelable(false);
        // The dialog is created before the listeners are attached so they can capture it as a
        // final local and dismiss it.
        final AlertDialog dialog = factory.create();

        img_back = deleteDialogView.findViewById(R.id.img_back);
        ivProcess = deleteDialogView.findViewById(R.id.ivProcess);
        rvmove = deleteDialogView.findViewById(R.id.rvmove);
        tv_dialogtitle = deleteDialogView.findViewById(R.id.tv_dialogtitle);
        move = deleteDialogView.findViewById(R.id.move);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Only "c" counts as copy; any other action value, including "m", is labelled and handled
        // as a move.
        if (action.equals("c")) {
            move.setText(context.getString(R.string.copy));
            tv_dialogtitle.setText(context.getString(R.string.copy_file));
        } else {
            move.setText(context.getString(R.string.move));
            tv_dialogtitle.setText(context.getString(R.string.move_file));
        }

        move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns quietly until a folder list has loaded and bound a picker adapter, so
                // the button does nothing while the list is still loading or after a failed load.
                if (moveadpter == null) {
                    return;
                }
                // The value returned by the picker is sent as the destination folder id for both
                // copy and move.
                String foldername = moveadpter.itemclick();
                if (action.equals("c")) {
                    if (detector.isConnectingToInternet()) {

                        dialog.dismiss();
                        // Argument order matches copyfile's strings[0] to strings[4]: destination
                        // folder, title, file name, size and creator.
                        new copyfile().execute(foldername, filetitle, filename, size, user_id);
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (detector.isConnectingToInternet()) {

                        dialog.dismiss();
                        // Argument order matches movefile: file id, then the destination folder.
                        new movefile().execute(fileid, foldername);
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        // Refreshes the user id before it is sent as the user whose folders are listed, and later
        // as the copy's creator.
        user_id = loginPreference.getId();
        if (detector.isConnectingToInternet()) {
            // This empties the picker's own list. displayall then refills it with the result of
            // displayFolderFile and hands it to MoveFileAdpter, so the displayed list is untouched.
            movelist.clear();

            // The dialog is shown right after the task starts, so the spinner set up in
            // onPreExecute appears inside it while the list loads; offline, the dialog still opens
            // but nothing is loaded.
            new displayall(dialog).execute(user_id);
        } else {
            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
        dialog.show();


    }

    /**
     * Asks the server to copy the file into the chosen folder. The title, file name and size all
     * come from the bean whose menu started the copy.
     */
    private class copyfile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.copyFile);
            // The same fixed token is sent as the first property of every request in this file.
            String token = "school";
            String to_folder_id = strings[0];
            String title = strings[1];
            String name = strings[2];
            String size = strings[3];
            String create_by = strings[4];


            request.addProperty("token", token);
            request.addProperty("to_folder_id", to_folder_id);
            request.addProperty("title", title);
            request.addProperty("name", name);
            request.addProperty("size", size);
            request.addProperty("create_by", create_by);


            // SOAP 1.1 envelope with ksoap2's dotNet flag set, which changes how the request body
            // is encoded for a .NET-style service; every task here builds its envelope the same
            // way.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                // The SOAPAction is the namespace joined with the method name, and the Connection:
                // close header asks the server not to keep the HTTP connection open afterwards.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.copyFile, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                // A response that is a fault or is not a primitive ends in one of these catches,
                // which leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (org.ksoap2.SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null)
                res = response.toString();

            // The transport is reset and its connection closed on every path, including after a
            // failed call; a failure to close is only logged.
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

            // A null result, meaning any failure above, or the literal text "[]" is skipped
            // without any message to the user.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject o = new JSONObject(result);
                    // getString throws JSONException when the key is missing or the text is not a
                    // JSON object; that is caught below and only logged, again without a toast.
                    String Success = o.getString("Success");
                    if (Success.equals("1")) {

                        // After the toast the hosting activity reloads its list, and that step
                        // depends on the context being a FolderSaveActivity.
                        Toast.makeText(context, context.getString(R.string.file_copied), Toast.LENGTH_LONG).show();
                        ((FolderSaveActivity) context).update();

                    } else {
                        // Any Success value other than "1" gets the same generic toast that every
                        // task in this file uses.
                        Toast.makeText(context, context.getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Moves one file to the chosen folder. Only the file id and the destination are sent, with no
     * user id.
     */
    private class movefile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.moveFile);
            String token = "school";
            // strings[0] is the file id and strings[1] is the destination returned by the picker.
            String file_id = strings[0];
            String to_folder_id = strings[1];


            request.addProperty("token", token);
            request.addProperty("file_id", file_id);
            request.addProperty("to_folder_id", to_folder_id);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.moveFile, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (org.ksoap2.SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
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

            // Same result rules as copyfile: null or "[]" is ignored, and only a Success of
            // exactly "1" counts as done.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject o = new JSONObject(result);
                    String Success = o.getString("Success");
                    if (Success.equals("1")) {

                        // The move dialog was already dismissed before the request went out, so
                        // success only shows the toast and reloads the list.
                        Toast.makeText(context, context.getString(R.string.file_moved), Toast.LENGTH_LONG).show();
                        ((FolderSaveActivity) context).update();

                    } else {
                        Toast.makeText(context, context.getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Loads the user's folders and files into the picker's list and binds the move picker.
     * strings[0] is the user id.
     */
    private class displayall extends AsyncTask<String, String, String> {
        /**
         * Called from moveDialog with the dialog being shown.
         */
        public displayall(AlertDialog dialog) {


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the spinner can be shown and raised above the
            // list here before the request starts.
            ivProcess.setVisibility(View.VISIBLE);
            ivProcess.bringToFront();

            // Glide loads the raw progress resource into the spinner view for as long as the task
            // is loading.
            Glide
                    .with(context)
                    .load(R.raw.progress)
                    .into(ivProcess);


        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayFolderFile);
            String token = "school";
            // strings[0] is the user id passed in by moveDialog.
            String user_id = strings[0];

            request.addProperty("token", token);
            request.addProperty("user_id", user_id);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayFolderFile, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (org.ksoap2.SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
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
            // The spinner is hidden first so that it goes away on every outcome, including a
            // failure or an empty result.
            ivProcess.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject o = new JSONObject(result);
                    String Success = o.getString("Success");
                    if (Success.equals("1")) {

                        // Clearing again just before refilling means the list holds only the
                        // entries from this response.
                        if (movelist.size() > 0) {
                            movelist.clear();
                        }
                        JSONArray ary = o.getJSONArray("result");
                        Gson gson = new Gson();
                        // The bean created here is replaced on the first pass; each array element
                        // is turned back into text and parsed by Gson into a fresh FolderSaveBean.
                        FolderSaveBean folderbean = new FolderSaveBean();
                        for (int i = 0; i < ary.length(); i++) {
                            folderbean = gson.fromJson(ary.get(i).toString(), FolderSaveBean.class);
                            movelist.add(folderbean);
                        }
                        // A new layout manager is set on each successful load; the RecyclerView
                        // needs one before it can lay out the adapter set next.
                        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(context);
                        rvmove.setLayoutManager(linearlayoutManager);
                        // The picker adapter receives the picker list, the current fileid and the
                        // current fileDialog field value.
                        moveadpter = new MoveFileAdpter(context, movelist, fileid,fileDialog);
                        // From here on the move button has an adapter to read its selection from.
                        rvmove.setAdapter(moveadpter);
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Deletes one file and sends the current user as delete_by.
     */
    private class deletefile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteFile);
            String token = "school";
            String file_id = strings[0];
            // strings[0] is the file id and strings[1] is the user id, in the order used by the
            // delete confirmation.
            String user_id = strings[1];

            request.addProperty("token", token);
            request.addProperty("file_id", file_id);
            request.addProperty("delete_by", user_id);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deleteFile, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (org.ksoap2.SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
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


            // Same result rules as the other tasks; a failed delete ends silently when the result
            // is null or "[]".
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject o = new JSONObject(result);
                    String Success = o.getString("Success");
                    // Reloads the list before showing the toast; the confirmation dialog was
                    // already cancelled when the request started.
                    if (Success.equals("1")) {

                        ((FolderSaveActivity) context).update();
                        Toast.makeText(context, context.getString(R.string.file_deleted), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Updates a file's title and sends the current user as modify_by.
     */
    private class updatefileTitle extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updateFile);
            String token = "school";
            String file_id = strings[0];
            String title = strings[1];
            // strings[2] is the user id that crateFileDialog read at submit time.
            String user_id = strings[2];

            request.addProperty("token", token);
            request.addProperty("file_id", file_id);
            request.addProperty("title", title);
            request.addProperty("modify_by", user_id);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updateFile, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (org.ksoap2.SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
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


            // Same result rules as the other tasks; on any failure the rename dialog stays open
            // with the typed title.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject o = new JSONObject(result);
                    String Success = o.getString("Success");
                    if (Success.equals("1")) {
                        // Clears and dismisses the most recently opened rename-file dialog through
                        // the shared fields, then reloads the list.
                        txt_filetitle.setText("");
                        fileDialog.dismiss();
                        ((FolderSaveActivity) context).update();
                        Toast.makeText(context, context.getString(R.string.file_title_updated), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Deletes a folder. strings[0] is the folder id, held in the local named user_id and sent as
     * folder_id, and strings[1] is the user sent as delete_by.
     */
    private class deletefolder extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteFolder);
            String token = "school";
            String user_id = strings[0];
            String created_by = strings[1];

            request.addProperty("token", token);
            // The first argument goes to folder_id even though its local is named user_id.
            request.addProperty("folder_id", user_id);
            request.addProperty("delete_by", created_by);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deleteFolder, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (org.ksoap2.SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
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


            // Same result rules as the other tasks; only a Success of "1" reloads the list and
            // shows the toast.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject o = new JSONObject(result);
                    String Success = o.getString("Success");
                    if (Success.equals("1")) {

                        ((FolderSaveActivity) context).update();
                        Toast.makeText(context, context.getString(R.string.folder_deleted_sucessfully), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Renames a folder and sends the current user as modify_by.
     */
    private class updatefolder extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updateFolder);
            String token = "school";
            String folderid = strings[0];
            String name = strings[1];
            // strings[0] is the folder id, strings[1] the new name and strings[2] the user,
            // matching the order used in crateFolderDialog.
            String user_id = strings[2];

            request.addProperty("token", token);
            request.addProperty("folder_id", folderid);
            request.addProperty("name", name);
            request.addProperty("modify_by", user_id);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updateFolder, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (org.ksoap2.SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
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


            // On any failure the rename-folder dialog stays open with the typed name, so the user
            // can submit again.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject o = new JSONObject(result);
                    String Success = o.getString("Success");
                    if (Success.equals("1")) {
                        // Clears the shared name field and dismisses the dialog held in
                        // folderDialog, which is the most recently opened rename-folder dialog.
                        txt_name.setText("");
                        folderDialog.dismiss();

                        ((FolderSaveActivity) context).update();
                        Toast.makeText(context, context.getString(R.string.folder_updated_successfully), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, context.getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }

    }
}
