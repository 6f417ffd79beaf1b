/*
 * Resolves a PDF URL from the intent and looks for a cached copy, named after the URL's last path
 * segment, in the folder from Webservice.createFolders. It opens the cached file directly, or
 * downloads it first when online. Once open, a PdfRenderer over a read-only descriptor renders one
 * page at a time into a bitmap for the ZoomImageView. The previous and next buttons go through
 * showPage, which clamps the index and closes the old page before opening the new one. The page,
 * renderer and descriptor stay open for the activity's lifetime and are closed in that order in
 * onDestroy.
 */
package in.android.gyansaurabhstudent.PdfViewer.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import java.net.URL;
import java.net.URLConnection;

/**
 * Shows the PDF of the "url" extra page by page, starting at the "page" extra.
 */
public class ViewerActivity extends AppCompatActivity {

    private Activity activity = this;
    private ZoomImageView ivPage;
    private ImageView ivBack, ivPrevious, ivNext;
    private TextView tvTitle, tvPage;
    private ProgressBar progressBar;
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer pdfRenderer;
    private PdfRenderer.Page currentPage;
    /**
     * Zero-based. It holds the requested start page until the first page is shown, and the current
     * page after that.
     */
    private int pageIndex = 0;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        initVariables();
        initComponents();
        setListeners();
        loadFile();
    }

    private void initVariables() {
        url = getIntent().getStringExtra("url");
        // A list passed in its toString() form keeps only its first entry.
        url = url.replace("[", "").replace("]", "");
        if (url.contains(",")) {
            // For example, "[a.pdf, b.pdf]" becomes "a.pdf, b.pdf" and then "a.pdf".
            url = url.substring(0, url.indexOf(","));
        }
        // Spaces are escaped only after trimming, so leading and trailing blanks are dropped
        // rather than encoded.
        url = url.trim().replace(" ", "%20");
        // "page" is a 1-based page number; 0 or none opens the first page.
        pageIndex = getIntent().getIntExtra("page", 0) - 1;
    }

    private void initComponents() {
        ivPage = findViewById(R.id.ivPage);
        ivBack = findViewById(R.id.ivBack);
        ivPrevious = findViewById(R.id.ivPrevious);
        ivNext = findViewById(R.id.ivNext);
        tvTitle = findViewById(R.id.tvTitle);
        tvPage = findViewById(R.id.tvPage);
        progressBar = findViewById(R.id.progressBar);
        ivPage.setBackgroundColor(Color.WHITE);
        tvTitle.setText(getIntent().getStringExtra("title"));
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showPage clamps the index and updates pageIndex, so these handlers need no
                // bounds checks of their own.
                showPage(pageIndex - 1);
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(pageIndex + 1);
            }
        });
    }

    private void loadFile() {
        String arr[] = url.split("/");
        // The cache file is named after the last path segment, so ".../books/maths.pdf" is stored
        // as "maths.pdf".
        File file = new File(Webservice.createFolders(activity, "b"), arr[arr.length - 1]);
        // A zero-length file counts as absent and is downloaded again.
        if (file.exists() && file.length() > 0) {
            openRenderer(file);
        } else if (new ConnectionDetector(activity).isConnectingToInternet()) {
            new DownloadFileFromURL(file).execute(url);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void openRenderer(File file) {
        try {
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(fileDescriptor);
            // Without a "page" extra, pageIndex is -1 here; showPage clamps it to the first page.
            showPage(pageIndex);
        } catch (Exception e) {
            e.printStackTrace();
            // A broken download is removed so the next visit fetches it again.
            file.delete();
            Toast.makeText(activity, getString(R.string.something_went_wrong_elip), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pages outside the document are clamped: the first and last page stay where they are.
     */
    private void showPage(int index) {
        // Nothing can be shown until openRenderer has created the renderer.
        if (pdfRenderer == null) {
            return;
        }
        if (index < 0) {
            index = 0;
        }
        // For example, with 10 pages a request for index 12 becomes 9.
        if (index >= pdfRenderer.getPageCount()) {
            index = pdfRenderer.getPageCount() - 1;
        }
        if (currentPage != null) {
            // PdfRenderer allows only one open page at a time, so the previous page must be closed
            // before the next is opened.
            currentPage.close();
        }
        currentPage = pdfRenderer.openPage(index);
        pageIndex = index;
        // Rendered at twice the page size so zooming in stays readable.
        Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth() * 2, currentPage.getHeight() * 2, Bitmap.Config.ARGB_8888);
        // A new ARGB bitmap starts transparent, so it is filled white before rendering.
        bitmap.eraseColor(Color.WHITE);
        // With no destination clip and no transform, the page is scaled to fill the whole bitmap,
        // which here is twice its size.
        currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // A new image also resets ZoomImageView's zoom, so each page starts at the fitted size.
        ivPage.setImageBitmap(bitmap);
        tvPage.setText((index + 1) + " / " + pdfRenderer.getPageCount());
        ivPrevious.setEnabled(index > 0);
        // For example, at index 9 of 10 pages, 10 < 10 is false, so next is disabled.
        ivNext.setEnabled(index + 1 < pdfRenderer.getPageCount());
    }

    @Override
    protected void onDestroy() {
        // Resources are closed page first, then renderer, then descriptor; an exception skips the
        // rest and is only logged.
        try {
            if (currentPage != null) {
                currentPage.close();
            }
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
            if (fileDescriptor != null) {
                fileDescriptor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Writes the PDF to a temporary name and renames it when complete, so an interrupted download
     * is never taken for the book.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, Boolean> {
        private File file;

        DownloadFileFromURL(File file) {
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... f_url) {
            // The temporary file sits next to the target, with ".part" added to its name.
            File part = new File(file.getPath() + ".part");
            try {
                URLConnection connection = new URL(f_url[0]).openConnection();
                connection.connect();
                try (InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                     OutputStream output = new FileOutputStream(part)) {
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                // The rename result becomes the task result; false leads to the not-available
                // toast.
                return part.renameTo(file);
            } catch (IOException e) {
                e.printStackTrace();
                // Any I/O failure removes the partial file, so the target name never holds an
                // incomplete download.
                part.delete();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            progressBar.setVisibility(View.GONE);
            if (done) {
                // openRenderer deletes the file again if the renderer cannot read it.
                openRenderer(file);
            } else {
                Toast.makeText(activity, getString(R.string.book_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
