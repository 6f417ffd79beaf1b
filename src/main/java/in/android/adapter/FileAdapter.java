/*
 * Shows the files of a folder as rows with a title, size and type icon, and runs the file
 * operations behind each row. A row tap or the download menu item hands the file name to
 * DownloadFile. The other two menu items open the rename and delete dialogs, which start a
 * fileAction task. fileAction sends the SOAP request; on a success reply it shows a message and
 * calls update on the hosting FileSaveActivity.
 */
package in.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.DownloadFile;
import in.android.action.Webservice;
import in.android.bean.FolderSaveBean;
import in.android.gyansaurabhstudent.FileSaveActivity;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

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
 * The files of one folder (FileSaveActivity). A tap downloads the file; its menu renames,
 * downloads or deletes it, and FileSaveActivity reloads after a change.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.MyViewHolder> {
    private Activity activity;
    /**
     * The activity's list, held by reference; rows read it by adapter position at tap time.
     */
    private ArrayList<FolderSaveBean> fileList;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    /**
     * The rename dialog built most recently. Its back and submit handlers dismiss it through this
     * field, so the field must be assigned before any tap can arrive.
     */
    private AlertDialog fileDialog;

    public FileAdapter(Activity activity, ArrayList<FolderSaveBean> fileList) {
        this.activity = activity;
        this.fileList = fileList;
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_file, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Title and size come straight from the bean, and file_size is shown as received.
        FolderSaveBean bean = fileList.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_item.setText(bean.getFile_size());

        String name = bean.getFile_name();
        // The type is the text after the last dot, lower-cased, so "Notes.PDF" gives "pdf". A name
        // with no dot gives the whole name, which gets the generic icon unless it equals one of
        // the known extensions.
        String type = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        if (type.equals("txt")) {
            holder.img_filetype.setImageResource(R.drawable.ic_txt);
        } else if (type.equals("pdf")) {
            holder.img_filetype.setImageResource(R.drawable.ic_pdf);
        } else if (type.equals("ppt") || type.equals("pptx")) {
            holder.img_filetype.setImageResource(R.drawable.ic_ppt);
        } else if (type.equals("xls") || type.equals("xlsx")) {
            holder.img_filetype.setImageResource(R.drawable.ic_xls);
        } else if (type.equals("doc") || type.equals("docx")) {
            holder.img_filetype.setImageResource(R.drawable.ic_docx);
        } else {
            // Any other extension, including the empty one left by a trailing dot, gets ic_file.
            holder.img_filetype.setImageResource(R.drawable.ic_file);
        }
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    private void download(FolderSaveBean bean) {
        // Online, the file name is handed to a new DownloadFile whose instance is not kept;
        // offline, only a toast appears.
        if (detector.isConnectingToInternet()) {
            new DownloadFile(activity, bean.getFile_name());
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void renameDialog(final FolderSaveBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.createfile_dialog, null);
        builder.setView(dialogView);
        // Not cancelable, so the dialog closes only through the back image or a valid submit.
        builder.setCancelable(false);

        ImageView img_back = dialogView.findViewById(R.id.img_back);
        TextView tv_dialogtitle = dialogView.findViewById(R.id.tv_dialogtitle);
        final TextView tv_error = dialogView.findViewById(R.id.tv_error);
        final EditText txt_filetitle = dialogView.findViewById(R.id.txt_filetitle);
        Button btn_submit = dialogView.findViewById(R.id.btn_submit);

        // The createfile_dialog layout is relabelled for updating and prefilled with the current
        // title.
        tv_dialogtitle.setText(activity.getString(R.string.update_file_title));
        txt_filetitle.setText(bean.getTitle());
        btn_submit.setText(activity.getString(R.string.update));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileDialog.dismiss();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty title shows the error and keeps the dialog open; offline, a toast
                // appears and the dialog also stays open for another try.
                if (txt_filetitle.getText().length() == 0) {
                    tv_error.setVisibility(View.VISIBLE);
                } else if (detector.isConnectingToInternet()) {
                    tv_error.setVisibility(View.GONE);
                    fileDialog.dismiss();
                    // Sends file_id, the new title and modify_by as name-value pairs, which
                    // fileAction adds in this order after the token.
                    new fileAction(Webservice.updateFile, activity.getString(R.string.file_title_updated))
                            .execute("file_id", bean.getFile_id(), "title", txt_filetitle.getText().toString(), "modify_by", loginPreference.getId());
                } else {
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The dialog is stored before it is shown, so the listeners above find it in fileDialog.
        fileDialog = builder.create();
        fileDialog.show();
    }

    private void deleteDialog(final FolderSaveBean bean) {
        // This confirmation dialog stays local; only the rename dialog is kept in a field.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(activity.getString(R.string.confirmation));
        dialog.setMessage(activity.getString(R.string.are_you_sure_you_want_to_delete_this_que));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Yes deletes the file when online, sending file_id and delete_by; offline, only a
                // toast shows and the file stays.
                if (detector.isConnectingToInternet()) {
                    new fileAction(Webservice.deleteFile, activity.getString(R.string.file_deleted))
                            .execute("file_id", bean.getFile_id(), "delete_by", loginPreference.getId());
                } else {
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // No cancels without sending any request.
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_item;
        private ImageView img_filetype, img_more;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_item = itemView.findViewById(R.id.tv_item);
            img_filetype = itemView.findViewById(R.id.img_filetype);
            img_more = itemView.findViewById(R.id.img_more);

            // A tap on the row itself downloads the file at the holder's current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    download(fileList.get(getAdapterPosition()));
                }
            });

            img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean is fixed when the menu opens, so a later choice acts on that file
                    // even if the list changes in between.
                    final FolderSaveBean bean = fileList.get(getAdapterPosition());
                    // The popup is anchored on the row's more icon and built from menu_file_item.
                    PopupMenu popup = new PopupMenu(activity, img_more);
                    popup.inflate(R.menu.menu_file_item);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Ids one and two lead to rename and delete; unknown ids return false,
                            // so the menu event is not consumed.
                            if (item.getItemId() == R.id.one) {
                                renameDialog(bean);
                            } else if (item.getItemId() == R.id.download) {
                                download(bean);
                            } else if (item.getItemId() == R.id.two) {
                                deleteDialog(bean);
                            } else {
                                return false;
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }
    }

    /**
     * Calls one file operation; params are property name, value pairs after the token. On success
     * shows the message and reloads the folder.
     */
    private class fileAction extends AsyncTask<String, String, String> {
        private String operation, message;

        /**
         * operation names the SOAP method and action, and message is the toast shown on success.
         */
        fileAction(String operation, String message) {
            this.operation = operation;
            this.message = message;
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, operation);
            request.addProperty("token", Webservice.Token);
            // Reads params as pairs and stops before a lone trailing name. Example: six strings
            // add three properties, and five strings add two.
            for (int i = 0; i + 1 < params.length; i += 2) {
                request.addProperty(params[i], params[i + 1]);
            }
            // Same SOAP 1.1 .NET call as elsewhere: errors are printed and leave the result null.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + operation, envelope,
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            // The transport is reset and disconnected whether or not the call succeeded.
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
            // A null result or "[]" counts as failure. Otherwise the reply must be a JSON object
            // whose Success field is "1" to get the message and the folder reload, and the hosting
            // activity must be a FileSaveActivity.
            if (result != null && !result.equals("[]")) {
                try {
                    if (new JSONObject(result).getString("Success").equals("1")) {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        ((FileSaveActivity) activity).update();
                    } else {
                        Toast.makeText(activity, R.string.please_try_again, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed, with no toast.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, R.string.please_try_again, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
