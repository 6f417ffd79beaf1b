/*
 * Downloads a file from a URL in the background and then offers it to other apps through an
 * ACTION_VIEW chooser. Constructing DownloadFile starts the task at once. The task shows a
 * non-cancelable progress dialog, streams the bytes into the folder Webservice.createFolders
 * returns for type a, and updates the dialog's percentage as it goes. On success it passes the
 * saved path to openDocument. The Context given to the constructor is used for the dialog, the
 * folder lookup, the FileProvider call and startActivity.
 */
package in.android.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile {
    private Context context;
    /**
     * The download starts during construction, so the object is used only for its side effects;
     * each new instance starts a separate download.
     */
    public DownloadFile(Context context, String strurl) {
        this.context = context;
        new DownloadFileFromURL().execute(strurl);
    }

    /**
     * Inner class so it can read the enclosing context; the progress type is String, carrying a
     * whole percentage as text.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Non-cancelable, so the dialog stays up until onPostExecute dismisses it, on success
            // and on failure alike.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread for each publishProgress call; values[0] is the percent text,
            // so 25 shows Downloading 25%.
            progressDialog.setMessage("Downloading "+values[0]+"%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            // The file name is the last path segment after dropping any query or fragment.
            // Example: a URL ending in /files/report.pdf?v=2#top gives report.pdf. split drops
            // trailing empty strings, so a URL ending in a slash yields the segment before that
            // slash.
            String[] temp = f_url[0].split("[?#]")[0].split("/");
            String file_name = temp[temp.length - 1];
            // Type a resolves to db_name/Media/Audio under external or internal storage, and every
            // download is written there whatever its kind.
            File folder = Webservice.createFolders(context, "a");
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);

                // The length comes from this connection, while the bytes are read through a second
                // stream opened by url.openStream below.
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(folder + "/" + file_name);

                // Reads in 1 KB chunks from the 8 KB buffered stream; count is how many bytes that
                // read returned.
                byte data[] = new byte[1024];

                // total is a long, so total * 100 cannot overflow int for large files.
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        // getContentLength returns -1 when the server sends no length, and then no
                        // progress is published. Example: 512 of 2048 bytes gives 51200 / 2048 =
                        // 25.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as a malformed URL or a write error, returns null, so
                // onPostExecute skips openDocument.
                return null;
            } finally {
                // finally also runs after the explicit closes above; closeQuietly accepts the
                // nulls left when a failure happens before a stream was opened.
                Webservice.closeQuietly(output);
                Webservice.closeQuietly(input);
            }

            // This is the same path string the FileOutputStream was opened with.
            return folder + "/" +file_name;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Dismissal comes before the null check, so the dialog closes whether or not the
            // download succeeded.
            progressDialog.dismiss();
            if (file_url != null) {
                openDocument(file_url);
            }
        }
    }

    public void openDocument(String path){
        Intent it = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        Uri selectedUri = Uri.fromFile(file);
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(selectedUri.toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(fileExtension.equalsIgnoreCase("") || mimeType == null){
                it.setDataAndType(FileProvider.getUriForFile(context,context.getPackageName() + ".provider",file), "*/*");
            } else{
                it.setDataAndType(FileProvider.getUriForFile(context,context.getPackageName() + ".provider",file), mimeType);
            }
        } else{
            // Below N the plain file URI is passed directly.
            if(fileExtension.equalsIgnoreCase("") || mimeType == null){
                it.setDataAndType(Uri.fromFile(file), "*/*");
            } else{
                it.setDataAndType(Uri.fromFile(file), mimeType);
            }
        }
        // Ensure that the system expects the result to contain a valid URI
        // and that the opening application can query the file contents.
        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // createChooser makes the user pick a viewing app each time instead of using a saved
        // default.
        context.startActivity(Intent.createChooser(it, "Choose an Application:"));
    }
}
