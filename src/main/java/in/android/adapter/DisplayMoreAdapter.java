/*
 * Shows a list of URL strings as RecyclerView rows, and the type string passed at construction
 * sets how rows look and what taps do. "i" rows load the image itself. "v" rows load a YouTube
 * thumbnail and open a player when tapped. "d" rows, and rows of any other type, show a file icon
 * and a name. Tapping a file icon, or the share strip shown by a long press, downloads the file in
 * an AsyncTask unless a copy is already stored, then passes the local path to openDocument. The
 * mode field carries the choice to view or share from the click, through the download, to
 * openDocument, so it has to be set before either path starts.
 */
package in.android.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeThumbnailView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gyansaurabhstudent.GalleryViewActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.YoutubePlayerActivity;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class DisplayMoreAdapter extends RecyclerView.Adapter<DisplayMoreAdapter.ViewHolder> {

    private Context context;
    /**
     * Each entry is a URL. Its last '/' segment is used as the file name for the displayed label,
     * the existence check and the saved copy.
     */
    private List<String> data;
    /**
     * Compared with "i", "d" and "v" both when binding and when handling clicks. It is set once in
     * the constructor.
     */
    private String type;
    // 0 = open the document, 1 = share it
    private int mode = 0;
    /**
     * Created in the constructor, so the delayed hide runnables run on the thread that built the
     * adapter.
     */
    private Handler handler;

    /**
     * The list is kept by reference, so changes the caller makes to it appear after the usual
     * notify calls.
     */
    public DisplayMoreAdapter(Context context, List<String> data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
        handler = new Handler();
    }

    /**
     * Returns the same list the adapter reads, so changes made through it alter what is bound.
     */
    public List<String> getData(){
        return data;
    }

    @Override
    public DisplayMoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sdp_viewmore_item, parent, false);
        return new DisplayMoreAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DisplayMoreAdapter.ViewHolder holder, final int position) {

        // Image rows keep ivImage visible. A blurred drawable acts as the thumbnail until Glide
        // loads the URL.
        if (type.equals("i")) {
                Glide.with(context)
                        .load(data.get(position))
                        .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                        .into(holder.ivImage);
        }
        else if (type.equals("d")) {
            // Document rows hide the image frame and show the file frame and its icon instead.
            holder.ivImage.setVisibility(View.GONE);
            holder.frmimg.setVisibility(View.GONE);
            holder.frmFiles.setVisibility(View.VISIBLE);
            holder.ivFiles.setVisibility(View.VISIBLE);

            // The label is the text between the first and second '_' of the last path segment. For
            // ".../12_Notes%20One_x.pdf" it shows "Notes One". A name with no '_' shows the whole
            // segment.
            String[] pathparts = data.get(position).split("/");
            // The last segment includes any query string, because only '/' is split on.
            String filename = pathparts[pathparts.length - 1];
            String[] filesplittion = filename.split("_");

            holder.tvName.setText(filesplittion[filesplittion.length > 1 ? 1 : 0].replace("%20"," "));


            // The icon is chosen by the lower-cased URL ending, so ".PDF" and ".pdf" both get the
            // PDF icon. Endings that match none of the tests get the generic file icon.
            if (data.get(position).toLowerCase().endsWith(".pdf")) {
                holder.ivFiles.setImageResource(R.drawable.ic_pdf);
            }
            else if (data.get(position).toLowerCase().endsWith(".xlsx") || data.get(position).toLowerCase().endsWith(".xls")) {
                holder.ivFiles.setImageResource(R.drawable.ic_xls);
            }
            else if (data.get(position).toLowerCase().endsWith(".pptx") || data.get(position).toLowerCase().endsWith(".ppt")) {
                holder.ivFiles.setImageResource(R.drawable.ic_ppt);
            }
            else if (data.get(position).toLowerCase().endsWith(".docx") || data.get(position).toLowerCase().endsWith(".doc")) {
                holder.ivFiles.setImageResource(R.drawable.ic_docx);
            }
            else if (data.get(position).toLowerCase().endsWith(".txt")) {
                holder.ivFiles.setImageResource(R.drawable.ic_text);
            }
            else {
                holder.ivFiles.setImageResource(R.drawable.ic_file);
            }
        }
        else if(type.equals("v")){
            holder.ivImage.setVisibility(View.GONE);
            holder.frmimg.setVisibility(View.GONE);
            holder.frmVideo.setVisibility(View.VISIBLE);

            // Builds the thumbnail address from the video id taken from the URL, using the
            // img.youtube.com path with "0.jpg". The common drawable shows while the image loads.
            Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(data.get(position)) + "/0.jpg").placeholder(R.drawable.ic_common).into(holder.ytThumbnail);
        }
        else{
            // Any other type shows the whole last path segment as its name. There is no '_'
            // splitting or %20 replacement as for documents, and the icon is always the generic
            // file icon.
            String[] pathparts = data.get(position).split("/");
            String filename = pathparts[pathparts.length - 1];

            holder.tvName.setText(filename);

            holder.ivImage.setVisibility(View.GONE);
            holder.frmimg.setVisibility(View.GONE);
            holder.frmFiles.setVisibility(View.VISIBLE);
            holder.ivFiles.setVisibility(View.VISIBLE);

            holder.ivFiles.setImageResource(R.drawable.ic_file);
        }

        // A long press on the file frame shows the share strip with a grow animation, then hides
        // it after four seconds. This listener returns false and leaves the event unconsumed,
        // while the icon's listener below returns true.
        holder.frmFiles.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.lnrShare.setVisibility(View.VISIBLE);

                // Scales Y from 0 to 1 over 300 ms, pivoting on the strip's right edge and
                // vertical middle, so the strip opens outward from its centre line.
                ScaleAnimation fade_in =  new ScaleAnimation(1f, 1f, 0f, 1f,Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,0.5f);
                fade_in.setDuration(300);
                holder.lnrShare.startAnimation(fade_in);

                // Each long press posts its own hide runnable. Two presses within four seconds
                // queue two hides, and the first hide removes the strip even though the second
                // press showed it again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.lnrShare.setVisibility(View.GONE);
                    }
                },4000);
                return false;
            }
        });

        holder.ivFiles.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.lnrShare.setVisibility(View.VISIBLE);

                ScaleAnimation fade_in =  new ScaleAnimation(1f, 1f, 0f, 1f,Animation.RELATIVE_TO_SELF,1f,Animation.RELATIVE_TO_SELF,0.5f);
                fade_in.setDuration(300);
                holder.lnrShare.startAnimation(fade_in);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.lnrShare.setVisibility(View.GONE);
                    }
                },4000);
                return true;
            }
        });

        // The share tap uses the position captured at bind time, not getAdapterPosition. It relies
        // on the row being rebound after any insert or removal.
        holder.lnrShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (new ConnectionDetector(context).isConnectingToInternet()) {
                    String[] pathparts = data.get(position).split("/");
                    String filename = pathparts[pathparts.length - 1];

                    // Only the "d" folder is checked here. If a copy is stored, it is shared at
                    // once. Otherwise mode is set to 1 before the download starts, so
                    // onPostExecute shares the file instead of viewing it.
                    Boolean isExist = checkFile(filename, "d");
                    if (isExist) {
                        mode = 1;
                        File file = Webservice.createFolders(context, "d");
                        String filepath = file + "/" + filename;
                        openDocument(filepath);
                    } else
                    {
                        mode = 1;
                        new DownloadFileFromURL(position).execute(data.get(position));
                    }
                }
                else {
                    Toast.makeText(context,""+ context.getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                }

                // The strip is hidden right after a tap. Any pending four-second hide still runs
                // later, which has no visible effect.
                holder.lnrShare.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }

    /**
     * Finds the row's child views once. Its listeners read getAdapterPosition when clicked, so
     * they follow the row if items move.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvImage1,tvImage2,tvImage;
        private ImageView ivFiles, ivImage, ivDownload, ivShare;
        private FrameLayout frmimg, frmFiles,frmVideo;
        private ProgressBar progressbar;
        private YouTubeThumbnailView ytThumbnail;
        private LinearLayout lnrShare;

        public ViewHolder(View itemView) {
            super(itemView);

            progressbar = itemView.findViewById(R.id.progressbar);
            tvName = itemView.findViewById(R.id.tvName);
            ivFiles = itemView.findViewById(R.id.ivFiles);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivDownload = itemView.findViewById(R.id.ivDownload);
            ivShare = itemView.findViewById(R.id.ivShare);
            frmimg = itemView.findViewById(R.id.frmimg);
            frmFiles = itemView.findViewById(R.id.frmFiles);
            frmVideo = itemView.findViewById(R.id.frmVideo);
            ytThumbnail = itemView.findViewById(R.id.ytThumbnail);
            lnrShare = itemView.findViewById(R.id.lnrShare);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Item taps act only for "v" and "i". Documents open through the icon listener
                    // below.
                    if (type.equals("v")) {

                        Intent intent = new Intent(context, YoutubePlayerActivity.class);
                        // The title and description extras are passed as empty strings, so the
                        // player gets only the video id.
                        intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(data.get(getAdapterPosition())));
                        intent.putExtra("VTitle", "");
                        intent.putExtra("Desc", "");
                        intent.putExtra("Title", "");
                        context.startActivity(intent);
                    }
                    else if (type.equals("i")) {
                        // The whole list is copied into an ArrayList because
                        // putStringArrayListExtra takes that type. The position is sent as a
                        // string extra "pos", for example "3" for the fourth image.
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.addAll(data);

                        Intent intent = new Intent(context, GalleryViewActivity.class);
                        intent.putStringArrayListExtra("list", arrayList);
                        intent.putExtra("pos", "" + getAdapterPosition());
                        context.startActivity(intent);
                    }
                }
            });

            ivFiles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The connectivity check wraps both branches, so an offline tap shows the
                    // toast even when the file is already stored. mode is set to 0 in both
                    // branches so that openDocument views the file instead of sharing it.
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        String[] pathparts = data.get(getAdapterPosition()).split("/");
                        String filename = pathparts[pathparts.length - 1];


                            Boolean isExist = checkFile(filename, "d");
                            if (isExist) {
                                File file = Webservice.createFolders(context, "d");
                                String filepath = file + "/" + filename;
                                mode = 0;
                                openDocument(filepath);
                            } else
                            {
                                mode = 0;
                                new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()));
                            }
                        }
                    else {
                        Toast.makeText(context,""+ context.getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Downloads one URL to a local folder on a background thread and shows percent progress in a
     * dialog that cannot be cancelled. On success it passes the saved path to openDocument, which
     * then acts on the adapter's current mode.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private int pos = 0;
        private ProgressDialog progressDialog;

        public DownloadFileFromURL(int pos) {
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the UI thread before doInBackground starts. onPostExecute
            // dismisses it on both success and failure.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String[] pathparts = f_url[0].split("/");
            String filename = pathparts[pathparts.length - 1];
            File file;
            // Names ending in .jpg, .png or .gif, all lower case or all upper case, are saved to
            // the "i" folder. Everything else goes to the "d" folder, including a mixed-case
            // ending such as ".Jpg".
            if (filename.endsWith(".JPG") || filename.endsWith(".jpg")) {
                file = Webservice.createFolders(context, "i");
            } else if (filename.endsWith(".png") || filename.endsWith(".PNG")) {
                file = Webservice.createFolders(context, "i");
            }else if (filename.endsWith(".GIF") || filename.endsWith(".gif")) {
                file = Webservice.createFolders(context, "i");
            }
             else {
                file = Webservice.createFolders(context, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL urls = new URL(f_url[0]);
                URLConnection connections = urls.openConnection();
                connections.connect();

                // getContentLength gives -1 when the server sends no length. In that case no
                // progress is published and the dialog stays at "Downloading 0%".
                int lenghts = connections.getContentLength();
                // download the file
                input = new BufferedInputStream(urls.openStream(), 8192);
                // Output stream
                output = new FileOutputStream(file + "/" + filename);
                byte data[] = new byte[1024];

                long totals = 0;

                while ((count = input.read(data)) != -1) {
                    totals += count;
                    if (lenghts > 0) {
                        // The percent is computed as a long before the cast, so the product does
                        // not overflow int for large files. For example, 1024 bytes of 2048 gives
                        // (1024*100)/2048 = 50.
                        publishProgress("" + (int) ((totals * 100) / lenghts));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // output is non-null only after the FileOutputStream has opened, so a partial file
                // is deleted only when one may exist. Returning null makes onPostExecute show the
                // failure toast.
                if (output != null) {
                    new File(file + "/" + filename).delete();
                }
                return null;
            } finally {
                Webservice.closeQuietly(output);
                Webservice.closeQuietly(input);
            }
            // The returned path is the folder, then '/', then the URL's last segment, the same
            // form checkFile builds.
            return file + "/" + filename;
        }

        @Override
        protected void onPostExecute(String file_url) {
            progressDialog.dismiss();
            if (file_url == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            openDocument(file_url);
        }
    }

    /**
     * Mode 0 opens the file for viewing through a chooser. Any other mode shares it and first
     * resets mode to 0, so later calls view the file unless a click sets mode again.
     */
    public void openDocument(String filename) {
        if (mode == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File mediaFile = new File(filename);

            String mediaext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(mediaFile).toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mediaext);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (mediaext.equalsIgnoreCase("") || mimeType == null) {
                    intent.setDataAndType(FileProvider.getUriForFile(context,
                            context.getPackageName() + ".provider",
                            mediaFile), "*/*");
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(context,
                            context.getPackageName() + ".provider",
                            mediaFile), mimeType);
                }
            } else {
                if (mediaext.equalsIgnoreCase("") || mimeType == null) {
                    intent.setDataAndType(Uri.fromFile(mediaFile), "*/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(mediaFile), mimeType);
                }
            }
            // The grant flags let the app the user picks in the chooser access the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
        }
        else{
            mode = 0;
            File mediaFile = new File(filename);
            Uri photoURI ;
            String url = "file://"+mediaFile.getAbsolutePath();
            photoURI = Uri.parse(url);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String mediaext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(mediaFile).toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mediaext);

            if (mediaext.equalsIgnoreCase("") || mimeType == null) {
                shareIntent.setType("*/*");
            } else {
                shareIntent.setType(mimeType);
            }
            // The stream extra uses the same Android N split as the view branch, and only read
            // permission is granted.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", mediaFile)
                    : Uri.fromFile(mediaFile));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(Intent.createChooser(shareIntent, "Share File"));
        }
    }

    /**
     * Type "d" checks the document folder and any other type checks the image folder. It returns
     * true only when a file with exactly that name already exists there.
     */
    private boolean checkFile(String filename, String type) {
        File file = null;
        if (type.equals("d")) {
            file = Webservice.createFolders(context, "d");
        } else {
            file = Webservice.createFolders(context, "i");
        }
        File filepath = new File(file + "/" + filename);
        boolean exists = false;
        if (filepath.exists()) {
            exists = true;
        }
        return exists;
    }
}
