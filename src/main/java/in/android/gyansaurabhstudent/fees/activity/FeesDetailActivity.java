/*
 * Fetches the fee receipt for the fee id given in the intent, downloads the file it points to,
 * shows its first page as a zoomable image, and lets the user open the file in another app.
 * Control runs through a chain of background tasks. The SOAP task stores the returned address in
 * url_. The download task writes the file and passes its path to loadfile. The render task draws
 * page 0 into a bitmap that Glide places in the zoom view. pdfFile holds the downloaded file, and
 * keep decides whether that file is deleted when the user backs out.
 */
package in.android.gyansaurabhstudent.fees.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.PdfViewer.Utils.ZoomImageView;
import in.android.gyansaurabhstudent.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class FeesDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack, ivSearch;
    /**
     * The inner tasks use this field as their context for toasts, folders and Glide.
     */
    private Activity activity = this;
    private ConnectionDetector connectionDetector;
    RelativeLayout layout_progress;
    private ProgressBar mProgress;
    private TextView tv;

    private String fee_id;
    private String TAG = "FeesDetailActivity";
    /**
     * Set only by DownloadReceipt when the service returns a non-empty result, and read by the
     * download task.
     */
    private String url_;

    /**
     * Held as fields so the render task's finally block can close whichever of the three was
     * opened.
     */
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer mPdfRenderer;
    private PdfRenderer.Page mPdfPage;
    private File pdfFile;

    /**
     * Stays false until the user opens the file through the download button; while it is false,
     * going back deletes the downloaded file.
     */
    private Boolean keep = false;

    private ZoomImageView pdf_view_android;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_fees_detail);

        // Views are bound first because getIntentData starts the request, and that request's
        // callbacks show progress and the image in those views.
        initView();
        getIntentData();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ivSearch) {
            // The view is made visible in loadfile right after pdfFile is set, so a visible view
            // means a file is ready to hand to StartDownload. The toast appears straight away, and
            // keep is set so the file survives going back.
            if(pdf_view_android.getVisibility() == View.VISIBLE){
                StartDownload();
                Toast.makeText(activity , "File Downloaded....",Toast.LENGTH_SHORT).show();
                keep = true;
            }else{
                Toast.makeText(activity , "Try again after result is loaded...",Toast.LENGTH_LONG).show();
            }
        }

        if (view.getId() == ivBack.getId()) {
            onBackPressed();
        }
    }

    private void getIntentData() {
        fee_id = getIntent().getStringExtra("fee_id");

        new DownloadReceipt().execute();
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tvTitle);
        ivSearch = findViewById(R.id.ivSearch);
        pdf_view_android = findViewById(R.id.pdf_view_android);
        ivSearch.setImageResource(R.drawable.ic_att_download);
        ivSearch.setOnClickListener(this);
        connectionDetector = new ConnectionDetector(activity);
        tvTitle.setText(getString(R.string.fee_detail));

        layout_progress = findViewById(R.id.layout_progress);
        layout_progress.setVisibility(View.GONE);

        Drawable progressDrawable = getResources().getDrawable(R.drawable.circular);

        mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);
        tv = findViewById(R.id.tv);
        // With max 100 and the secondary bar full, the whole-number percentages published by the
        // download task map one to one onto the bar.
        mProgress.setSecondaryProgress(100);
        mProgress.setMax(100);
        mProgress.setProgressDrawable(progressDrawable);
    }


    @SuppressLint("StaticFieldLeak")
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String fileName;
        File storedImageDir;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            layout_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // The value arrives as the percentage string built in doInBackground and is parsed
            // back to an int for the bar.
            mProgress.setProgress(Integer.valueOf(values[0]));
            tv.setText(values[0] + "%");
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            // The task reads the shared url_ field rather than its execute argument, so url_ must
            // be set before it runs.
            final String url = url_;
            String[] img_url1 = url_.split("/");
            final SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm'_'");
            final String date = df.format(new Date());
            // The name is twelve digits from year down to minute, an underscore, then the last
            // path segment. A URL ending in /receipt.pdf gives those digits followed by
            // _receipt.pdf. If the address has no slash, the whole string becomes the segment.
            fileName = date + img_url1[img_url1.length - 1];
            storedImageDir = Webservice.createFolders(activity, "d");
            int count;
            InputStream is = null;
            OutputStream os = null;
            try {
                System.out.println("Downloading");
                URL imageurl = new URL(url);
                URLConnection ucon = imageurl.openConnection();
                ucon.connect();
                // This first connection is used only for the length. The length is -1 when the
                // server does not send one, and then no progress is published.
                int lenghtOfFile = ucon.getContentLength();
                is = new BufferedInputStream(imageurl.openStream(), 8192);
                os = new FileOutputStream(Webservice.createFolders(activity, "d") + "/" + fileName);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = is.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // total is a long, so total*100 does not overflow on large files. For
                        // example, 512 of 2048 bytes publishes "25".
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    os.write(data, 0, count);
                }
                os.flush();
                os.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // On any failure the partly written file is deleted and null is returned, which
                // onPostExecute turns into an error toast.
                new File(storedImageDir + "/" + fileName).delete();
                return null;
            } finally {
                // These closes matter on the failure path, where the streams were never closed in
                // the try block.
                try {
                    if (os != null) os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return storedImageDir + "/" + fileName;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog after the file was downloaded
         **/
        @Override
        protected void onPostExecute(String file_url) {
            layout_progress.setVisibility(View.GONE);
            Log.e("DOWNLOAD", "DownloadFileFromURL: Download Complete");
            // The spinner itself is hidden as well as its layout, so a later download in the same
            // screen would not show it again.
            mProgress.setVisibility(View.GONE);

            if (file_url == null) {
                Toast.makeText(activity, "Unable to Process File...", Toast.LENGTH_LONG).show();
                return;
            }

            // Use the path the file was written to, not a name rebuilt from a later time
            File file = new File(file_url);


            loadfile(file);

        }

    }

    /**
     * The download starts only when a connection is reported. Otherwise only a toast appears and
     * the image view stays as it was.
     */
    private void showpdf() {
        if (connectionDetector.isConnectingToInternet()) {
            new DownloadFileFromURL().execute(url_);
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }


    public void loadfile(File pdf_file) {
        try {
            pdfFile = pdf_file;

            if (pdfFile != null) {
                // The view is made visible before rendering finishes; the picture appears later,
                // when the render task hands its bitmap to Glide.
                new BackgroundImageTask(pdf_view_android, pdfFile).execute();
                pdf_view_android.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(activity, "Invalid File", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(activity, "Unable to Process File...", Toast.LENGTH_LONG).show();
        }
    }

    public void StartDownload() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        final MimeTypeMap mime = MimeTypeMap.getSingleton();
        final String ext = mime.getFileExtensionFromUrl(Uri.fromFile(pdfFile).toString());
        String type = mime.getMimeTypeFromExtension(ext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ext.equalsIgnoreCase("") || type == null) {
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", pdfFile), "*/*");
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", pdfFile), type);
            }
        } else {
            if (ext.equalsIgnoreCase("") || type == null) {
                intent.setDataAndType(Uri.fromFile(pdfFile), "*/*");
            } else {
                intent.setDataAndType(Uri.fromFile(pdfFile), type);
            }
        }
        // These grants let the chosen app read and write through the content URI for the length of
        // the viewing.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first and the file is deleted afterwards. If no file was ever
        // loaded, pdfFile is null and the resulting exception is caught and printed.
        super.onBackPressed();

        if(!keep){
            try{
                pdfFile.delete();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders only page 0 at the page's own size. The descriptor, renderer and page are held in
     * the activity's fields and closed once rendering ends.
     */
    class BackgroundImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        ZoomImageView mImageView;
        File file;

        public BackgroundImageTask(ZoomImageView mImageView, File file) {
            this.mImageView = mImageView;
            this.file = file;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The descriptor, renderer and page are written to the activity's fields from this
                // background thread.
                fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

                mPdfRenderer = new PdfRenderer(fileDescriptor);

                mPdfPage = mPdfRenderer.openPage(0);

                // The page size is in PDF points, so the bitmap has one pixel per point. An A4
                // page of 595 by 842 points gives a 595 by 842 bitmap.
                bitmap = Bitmap.createBitmap(mPdfPage.getWidth(), mPdfPage.getHeight(), Bitmap.Config.ARGB_8888);
                // With no clip and no transform, the whole page is scaled to fill the bitmap.
                mPdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // The page is closed before the renderer, because PdfRenderer refuses to close
                    // while a page is still open. The descriptor is closed last.
                    if (mPdfPage != null) mPdfPage.close();
                    if (mPdfRenderer != null) mPdfRenderer.close();
                    if (fileDescriptor != null) fileDescriptor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Nothing is loaded once the activity is finishing or destroyed, because Glide rejects
            // a destroyed activity. isDestroyed exists only from API 17, hence the version check.
            if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                return;
            }
            Glide.with((Activity) activity).load(bitmap).into(mImageView);
        }
    }

    private class DownloadReceipt extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The request carries the service token and the fee id received in the intent.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.PRINT_FEE_RECEIPT);

            request.addProperty("token", Webservice.Token);
            request.addProperty("fee_id", fee_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            //Needed to make the envelope Dot Net compatible
            envelope.dotNet = true;
            //Sets the SOAP request using the SOAP envelope
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {

                // The Connection: close header stops the connection from being reused. Transport
                // errors are only printed, after which reading the response fails and it stays
                // null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.PRINT_FEE_RECEIPT, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // The response must be a primitive; any other shape raises an exception caught by
                // the general catch, which leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String jsonstr = null;
            if (response != null) {
                jsonstr = response.toString();
            }
            // The transport is reset and its connection dropped whatever the outcome of the call.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return jsonstr;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, "onPostExecute: " + result);

            // A null result or "[]" shows nothing at all. A Success of "1" with a non-empty result
            // stores it as the file address and starts the download. Any other Success value shows
            // the no-data toast. A missing key throws JSONException, which is only printed.
            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        String success = jsonObject.getString("Success");
                        if (success.equals("1")) {
                            if (!jsonObject.getString("result").isEmpty()) {

                                url_ = jsonObject.getString("result");

                                showpdf();
                            }else{
                                Toast.makeText(activity , "No Receipt Available",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }
}
