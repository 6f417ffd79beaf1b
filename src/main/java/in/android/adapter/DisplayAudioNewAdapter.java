/*
 * Lists audio file URLs and lets the user open or share each one, downloading it first when it is
 * not already in the audio folder returned by Webservice.createFolders(context, "a"). A row tap or
 * the menu's download item sets co to 0, and the share item sets it to 1. openDocument then runs
 * at once for a file already saved, or DownloadFileFromURL saves the file and calls openDocument
 * from onPostExecute. co is adapter-wide state read by openDocument, so it is set before either
 * path starts and is reset to 0 after a share.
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
import android.os.Handler;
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

public class DisplayAudioNewAdapter extends RecyclerView.Adapter<DisplayAudioNewAdapter.ViewHolder> {
    private Context context;
    /**
     * Each entry is a full file URL; its last path segment is both the display source and the
     * local file name.
     */
    private List<String> data;
    private String type,Title;
    private int selectedPos = -1;
    private Handler handler1;

    private boolean isDownload = false;
    private int progress = 0;
    private Handler handler;
    // 0 opens the file, 1 shares it
    private int co=0;

    public DisplayAudioNewAdapter(Context context, List<String> data, String type, String ttl) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.Title = ttl;
        this.handler = new Handler();
    }

   public List<String> getData() {
        return data;
    }

    @Override
    public DisplayAudioNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_files_new, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.ivFiles.setVisibility(View.VISIBLE);
        String str = data.get(position);
        String arr[] = str.split("/");
        // Drops everything up to the first underscore of the last segment. Example:
        // "a/b/12_my%20song.mp3" gives "my%20song.mp3", shown as "my song.mp3"; with no
        // underscore, indexOf is -1 and substring(0) keeps the whole name.
        String arr1 = arr[arr.length - 1].substring(arr[arr.length - 1].indexOf("_") + 1);
        holder.tvName.setText(arr1.replace("%20", " "));

        // Converts 10 dp to pixels; at density 2.0 that is 20 px on each side.
        final int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        holder.ivFiles.setPadding(padding,padding,padding,padding);
        holder.ivFiles.setImageResource(R.drawable.ic_audio);
        holder.tvType.setText(context.getString(R.string.audio_caps));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector connectionDetector=new ConnectionDetector(context);
                // The connection check comes before the local file check, so opening a file
                // already saved also needs a connection.
                if(connectionDetector.isConnectingToInternet()){
                    String str = data.get(position);
                    String arr[] = str.split("/");
                    String  name = arr[arr.length - 1];
                    if(checkFile(name,"a")){
                        co =0;
                        File dir=Webservice.createFolders(context, "a");
                        openDocument(dir+"/"+name);
                    }else {
                        co =0;
                        // Passes the full URL; the task works out the file name from it in the
                        // same way as here.
                        new DownloadFileFromURL(position).execute(data.get(position));
                    }
                }
                else
                {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download item repeats the row-tap logic, and the share item does the same
                // with co set to 1.
                PopupMenu popup = new PopupMenu(context,holder.ivMenu);
                popup.inflate(R.menu.options_menu_doc);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.download:
                                ConnectionDetector connectionDetector=new ConnectionDetector(context);
                                if(connectionDetector.isConnectingToInternet()){
                                    String str = data.get(position);
                                    String arr[] = str.split("/");
                                    String  name = arr[arr.length - 1];
                                    if(checkFile(name,"a")){
                                        co =0;
                                        File dir=Webservice.createFolders(context, "a");
                                        openDocument(dir+"/"+name);
                                    }else {
                                        co =0;
                                        new DownloadFileFromURL(position).execute(data.get(position));
                                    }
                                }
                                else
                                {
                                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            case R.id.share:
                                ConnectionDetector connectionDetector1=new ConnectionDetector(context);
                                if(connectionDetector1.isConnectingToInternet()){
                                    String str = data.get(position);
                                    String arr[] = str.split("/");
                                    String  name = arr[arr.length - 1];
                                    if(checkFile(name,"a")){
                                        // co must be 1 before openDocument runs so that it takes
                                        // the share branch.
                                        co =1;
                                        File dir=Webservice.createFolders(context, "a");
                                        openDocument(dir+"/"+name);
                                    }else {
                                        // Set before the task starts because onPostExecute calls
                                        // openDocument later, which reads co then.
                                        co =1;
                                        new DownloadFileFromURL(position).execute(data.get(position));
                                    }
                                }
                                else
                                {
                                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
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

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivFiles;
        private ImageView ivMenu;
        private TextView tvName, tvType;
        public ViewHolder(View view) {
            super(view);
            ivFiles = view.findViewById(R.id.ivFiles);
            ivMenu = view.findViewById(R.id.ivMenu);
            tvName = view.findViewById(R.id.tvName);
            tvType = view.findViewById(R.id.tvType);
            // Tints the menu icon grey at half opacity.
            ivMenu.setColorFilter(Color.argb(128, 128, 128, 128));
        }
    }

    public void openDocument(String path) {
        if(co ==0){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File pdfFile = new File(path);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(pdfFile).toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!extension.equalsIgnoreCase("") && mimeType != null)
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider",pdfFile), mimeType);
                else
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider",pdfFile), "*/*");
            } else {
                if (!extension.equalsIgnoreCase("") && mimeType != null)
                    intent.setDataAndType(Uri.fromFile(pdfFile), mimeType);
                else
                    intent.setDataAndType(Uri.fromFile(pdfFile), "*/*");
            }
            // The grant flags let the chosen app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
        }else{
            // Reset so that the next tap or download opens by default.
            co =0;
            Uri myFileUri;
            File myfile = new File(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                myFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", myfile);
            else
                myFileUri = Uri.parse("file://" + myfile.getAbsolutePath());

            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, myFileUri);
            share.setType("audio/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, "Share File"));
        }
    }

    /**
     * Returns true when a file with that name already exists in the audio folder; the existence
     * check is the only test.
     */
    private boolean checkFile(String name, String type){
        boolean check= false;
        File dir=Webservice.createFolders(context, "a");
        File file =new File(dir+"/"+name);
        if(file.exists()){
            check=true;
        }
        return check;
    }

    /**
     * Shows a non-cancelable progress dialog, streams the URL into the audio folder, publishes
     * percent progress, and returns the saved path or null.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private int pos = 0;

        public DownloadFileFromURL(int position) {
            this.pos=position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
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
            // values[0] is the percentage string passed to publishProgress.
            progressDialog.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String arr[] = f_url[0].split("/");
            // The name keeps URL encoding such as "%20", matching the name checkFile looks for, so
            // a saved file is found on the next tap.
            String name = arr[arr.length - 1];
            File dir=Webservice.createFolders(context, "a");
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);

                // getContentLength returns -1 when the server sends no length; then no progress is
                // published and the message stays "Downloading 0%".
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // FileOutputStream replaces any existing file of the same name.
                output = new FileOutputStream(dir+"/" + name);
                byte data[] = new byte[1024];

                long total = 0;

                // Progress is bytes so far over the total: 512000 of 1024000 bytes gives 50. total
                // is a long, so total * 100 does not overflow for large files.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // Any failure closes both streams and deletes the partial file, so checkFile will
                // not count it as saved; null then triggers the toast.
                Webservice.closeQuietly(output);
                Webservice.closeQuietly(input);
                new File(dir+"/" + name).delete();
                return null;
            }
            // The path is returned only after a complete download, and onPostExecute opens or
            // shares the file there.
            return dir+"/" + name;
        }

        @Override
        protected void onPostExecute(String url) {
            // The dialog is dismissed in every case, and then the file is opened or shared
            // according to co.
            progressDialog.dismiss();
            if (url != null)
                openDocument(url);
            else
                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
