/*
 * Binds a list of NoticeBean records to item_notice_board rows in a RecyclerView. Each bind fills
 * the title, date and text, then rebuilds the row's file area from the bean's filelist, with one
 * inflated TextView per file. Tapping a file view starts DownloadFile for that URL when
 * ConnectionDetector reports a connection, and shows a toast otherwise.
 */
package in.android.gyansaurabhstudent.notice.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.DownloadFile;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.notice.bean.NoticeBean;

import java.util.ArrayList;

/**
 * Notices with title, date and text. A notice whose view_type is not "t" also lists its files;
 * tapping one downloads it.
 */
public class DisplayNoticeAdapter extends RecyclerView.Adapter<DisplayNoticeAdapter.MyViewHolder> {
    private Activity activity;
    private ArrayList<NoticeBean> noticeList;

    public DisplayNoticeAdapter(Activity activity, ArrayList<NoticeBean> noticeList) {
        this.activity = activity;
        this.noticeList = noticeList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_board, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        NoticeBean bean = noticeList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDate.setText(bean.getDate());
        holder.tvDesc.setText(bean.getDesc());

        // Rows are recycled, so file views added for an earlier notice must be cleared first;
        // without this, files from different notices would pile up in one row.
        holder.lnrFiles.removeAllViews();
        // view_type is compared directly, so it must be non-null; for any value other than "t" the
        // filelist must also be non-null, because the loop iterates over it.
        if (!bean.getView_type().equals("t")) {
            // Each file string is final so that its own click listener captures it, and each view
            // downloads the URL it shows.
            for (final String file : bean.getFilelist()) {
                TextView tvFile = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_notice_file, holder.lnrFiles, false);
                // Only the text after the last slash is shown, with %20 turned back into spaces;
                // e.g. ".../notes/Unit%201.pdf" shows as "Unit 1.pdf". With no slash, lastIndexOf
                // gives -1 and the whole string is shown.
                tvFile.setText(file.substring(file.lastIndexOf("/") + 1).replace("%20", " "));
                tvFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (new ConnectionDetector(activity).isConnectingToInternet()) {
                            new DownloadFile(activity, file);
                        } else {
                            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                holder.lnrFiles.addView(tvFile);
            }
        }
    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDate, tvDesc;
        private LinearLayout lnrFiles;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            lnrFiles = itemView.findViewById(R.id.lnrFiles);
        }
    }
}
