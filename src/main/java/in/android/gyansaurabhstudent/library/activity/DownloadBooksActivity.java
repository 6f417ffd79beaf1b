/*
 * Shows a remote book inside a WebView through an online document viewer, and lets the user
 * download the raw file. onCreate reads the title and URL extras, picks a viewer prefix from the
 * URL's extension, sets up the toolbar and then loads the viewer page. The download button runs
 * DownloadFileFromURL, which streams the file into a local folder off the main thread and shows
 * percentage progress in a dialog. On success it passes the saved path to openDocument so another
 * app can open the file.
 */
package in.android.gyansaurabhstudent.library.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadBooksActivity extends AppCompatActivity {
    private Activity activity = DownloadBooksActivity.this;
    private WebView webView;
    private TextView tv_title;
    private ImageView ivBack, ivDownload;
    private String url, title, url1, extension;
    private String docUrl, pdfUrl, txtUrl;
    private String TAG = "DownloadBooks";
    private int position=-1;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_books);
        // Each prefix takes the book URL appended as a query value for an online viewer. doc, docx
        // and txt share one viewer, and pdf uses another.
        docUrl = "http://docs.google.com/gview?embedded=true&url=";
        pdfUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=";
        txtUrl = "http://docs.google.com/gview?embedded=true&url=";

        title = getIntent().getStringExtra("title");
        url1 = getIntent().getStringExtra("url");
        // The extension is the text after the last dot in the whole URL, so ".../book.final.PDF"
        // gives "PDF", which is matched case-insensitively. A URL with no dot yields the whole
        // URL.
        String[] downloadExt =url1.split("\\.");
        extension= downloadExt[downloadExt.length-1];
        if (extension.equalsIgnoreCase("pdf")) {
            url = pdfUrl + url1;
        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
            url = docUrl + url1;
        } else if (extension.equalsIgnoreCase("txt")) {
            url = txtUrl + url1;
        }else{
            Toast.makeText(activity,getString(R.string.data_not_available),Toast.LENGTH_SHORT).show();
        }

        initToolbar();
        init();
        SetListener();
        readBook();
    }

    /**
     * Script support and a wide viewport let the viewer page render and scale to the screen, and
     * zoom controls let the user enlarge it.
     */
    public void readBook() {
        webView.setWebViewClient(new AppWebViewClients());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(url);
    }

    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tv_title = findViewById(R.id.tvTitle);
        ivDownload = findViewById(R.id.ivDownload);
        tv_title.setText(title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Downloads the raw book URL rather than the viewer URL, so the saved file is the
                // original document.
                new DownloadFileFromURL(DownloadBooksActivity.this.position).execute(url1);
            }
        });
    }

    private void init() {
        webView = findViewById(R.id.webView1);
    }

    private void SetListener() {

    }
    /**
     * Keeps link navigation inside this WebView by loading each requested URL itself and reporting
     * it as handled.
     */
    public class AppWebViewClients extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public void openDocument(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getMimeTypeFromExtension(extension);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            if (!extension.equalsIgnoreCase("") && type != null)
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), type);
            else
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), "*/*");
        } else {
            if (!extension.equalsIgnoreCase("") && type != null)
                intent.setDataAndType(Uri.fromFile(file), type);
            else
                intent.setDataAndType(Uri.fromFile(file), "*/*");
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }

    /**
     * The transfer runs on a background thread. onPreExecute and onPostExecute run on the main
     * thread and own the dialog, showing it before the transfer and dismissing it after.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog p;
        private int pos = 0;
        public DownloadFileFromURL(int pos){
            this.pos = pos;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(activity);
            p.setMessage("Downloading 0%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user waits until the download ends or fails.
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            p.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String fileName = "";
            // The saved file keeps the last path segment of the URL, so ".../uploads/math.pdf" is
            // saved as "math.pdf" in the folder returned by createFolders.
            String[] filename = f_url[0].split("/");
            fileName = filename[filename.length - 1];

            File mainfolder = Webservice.createFolders(activity, "b");
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = null;
                try {

                // Output stream
                output = new FileOutputStream(mainfolder + "/" + fileName);

                byte data[] = new byte[1024];

                long total = 0;

                // Progress is published only when the server reports a length. For example, 512 of
                // 2048 bytes gives 512*100/2048 = 25. total is a long, so total*100 does not
                // overflow for large files.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                } finally {

                // closing streams
                if (output != null) output.close();
                // These closes sit in finally, so both streams close even when reading or writing
                // throws.
                input.close();
                }
            } catch (Exception e) {
                // Any failure, such as a bad URL or a network error, returns null. onPostExecute
                // turns null into a message instead of opening a file.
                return null;
            }
            return mainfolder + "/" + fileName;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog **
         */
        @Override
        protected void onPostExecute(String file_url) {
            p.dismiss();
            if (file_url == null) {
                Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                return;
            }
            openDocument(file_url);
        }
    }
}
