/*
 * Shows each document URL as a row with a readable name, an extension label and a matching icon,
 * and turns a tap or menu choice into opening or sharing the file. openOrDownload checks the
 * network and looks for a saved copy in folder d. It either passes that copy straight to
 * openDocument or starts DownloadFileFromURL, whose onPostExecute calls openDocument later. The
 * chosen mode is kept in the field co between those steps, and openDocument reads it.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Lists the document URLs of a post; a row opens or shares the local copy, downloading it first.
 */
public class DisplayFilesNewAdapter extends RecyclerView.Adapter<DisplayFilesNewAdapter.ViewHolder> {
    private Context context;
    private List<String> data;
    private String Title;
    // 0 opens the file, 1 shares it
    private int co = 0;

    public DisplayFilesNewAdapter(Context context, List<String> data, String type, String ttl) {
        this.context = context;
        this.data = data;
        this.Title = ttl;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_files_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String str = data.get(position);
        // Only the last path segment is used; a string with no slash yields the whole string.
        String arr[] = str.split("/");
        // The name shown drops the upload prefix up to the first underscore: ".../12_my%20notes.pdf"
        // shows "my notes.pdf".
        String name = arr[arr.length - 1].substring(arr[arr.length - 1].indexOf("_") + 1).replace("%20", " ");
        // A segment with no underscore is shown whole: indexOf returns -1, so the substring starts
        // at 0.
        holder.tvName.setText(name);
        // The extension is taken after the last dot and lower-cased, so notes.PDF matches pdf. A
        // name with no dot gets an empty label and the generic icon.
        String extension = name.contains(".") ? name.substring(name.lastIndexOf(".") + 1).toLowerCase() : "";
        holder.tvType.setText(extension.toUpperCase());
        // This is 10 dp turned into pixels: at density 2.0 it gives 20 px on each side.
        final int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        holder.ivFiles.setPadding(padding, padding, padding, padding);
        if (extension.equals("pdf")) {
            holder.ivFiles.setImageResource(R.drawable.ic_pdf);
        } else if (extension.equals("doc")) {
            holder.ivFiles.setImageResource(R.drawable.ic_doc);
        } else if (extension.equals("docx")) {
            holder.ivFiles.setImageResource(R.drawable.ic_docx);
        } else if (extension.equals("ppt") || extension.equals("pptx")) {
            holder.ivFiles.setImageResource(R.drawable.ic_ppt);
        } else if (extension.equals("xls") || extension.equals("xlsx")) {
            holder.ivFiles.setImageResource(R.drawable.ic_xls);
        } else if (extension.equals("txt")) {
            holder.ivFiles.setImageResource(R.drawable.ic_txt);
        } else {
            holder.ivFiles.setImageResource(R.drawable.ic_file);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivFiles, ivMenu;
        private TextView tvName, tvType;

        public ViewHolder(View view) {
            super(view);
            ivFiles = view.findViewById(R.id.ivFiles);
            ivMenu = view.findViewById(R.id.ivMenu);
            tvName = view.findViewById(R.id.tvName);
            tvType = view.findViewById(R.id.tvType);
            ivMenu.setColorFilter(Color.argb(128, 128, 128, 128));

            // Handlers are set once per holder and read getAdapterPosition at click time, so a
            // recycled holder acts on the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrDownload(getAdapterPosition(), 0);
                }
            });
            // The popup's download item also uses mode 0, which opens the file just like tapping
            // the row; share passes mode 1.
            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(context, ivMenu);
                    popup.inflate(R.menu.options_menu_doc);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.download:
                                    openOrDownload(getAdapterPosition(), 0);
                                    return true;
                                case R.id.share:
                                    openOrDownload(getAdapterPosition(), 1);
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
     * mode 0 opens the file, 1 shares it. A copy already in folder "d" is used as it is.
     */
    private void openOrDownload(int position, int mode) {
        // The network check comes first, so without a connection even a copy already saved is not
        // opened.
        if (new ConnectionDetector(context).isConnectingToInternet()) {
            String arr[] = data.get(position).split("/");
            // The saved file keeps the raw segment, prefix and %20 included, unlike the name shown
            // in the row. Two URLs ending in the same segment therefore share one local copy.
            String name = arr[arr.length - 1];
            // Stored before the branch because a download finishes later, in onPostExecute, and
            // openDocument reads the mode from this field only then.
            co = mode;
            // File's toString gives its path, so this builds the path of the file inside folder d.
            File file = new File(Webservice.createFolders(context, "d") + "/" + name);
            if (file.exists()) {
                openDocument(file.getPath());
            } else {
                new DownloadFileFromURL().execute(data.get(position));
            }
        } else {
            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public void openDocument(String path) {
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        else
            uri = Uri.fromFile(file);
        if (co == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
            // The grant flags let the chosen app use the content URI, which it could not read
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
        } else {
            // Reset so that the next tap opens the file by default, even after a share.
            co = 0;
            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, Title);
            share.setType("*/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, "Share File"));
        }
    }

    /**
     * Saves the URL's last path segment into folder "d" while a dialog shows the percentage, then
     * hands the path to openDocument.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built on the UI thread before doInBackground starts and cannot be
            // cancelled. It stays up until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String arr[] = f_url[0].split("/");
            String name = arr[arr.length - 1];
            File dir = Webservice.createFolders(context, "d");
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength gives -1 when the server sends no length; progress is then
                // never published and the dialog stays at 0%.
                int lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(dir + "/" + name);
                byte data[] = new byte[1024];
                // total is a long so total * 100 cannot overflow. For example, 512000 bytes of
                // 1024000 gives 51200000 / 1024000 = 50.
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // The partial file is removed so the exists check in openOrDownload cannot mistake
                // it for a finished copy. null makes onPostExecute show the connection message.
                new File(dir + "/" + name).delete();
                return null;
            } finally {
                // Both streams are closed whichever way the try ends, including after the failure
                // path returns null.
                Webservice.closeQuietly(output);
                Webservice.closeQuietly(input);
            }
            // This is the same path openOrDownload checks, so a later tap on this URL finds the
            // copy and skips the download.
            return dir + "/" + name;
        }

        @Override
        protected void onPostExecute(String path) {
            progressDialog.dismiss();
            if (path != null) {
                openDocument(path);
            } else {
                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
