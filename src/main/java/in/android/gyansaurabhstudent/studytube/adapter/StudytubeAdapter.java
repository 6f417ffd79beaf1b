/*
 * Shows subjects from a list of StudytubeBean, each as a name plus a cover image loaded through
 * Picasso. Tapping the cover opens StudyTubeOptionActivity for that subject. The medium is read
 * from LoginPreference in the constructor and is used both when binding and when tapping. It
 * chooses between the sub_name and guj getters and the E_sub_name and eng getters. As a result, a
 * row's label and the extras sent on a tap come from the same set.
 */
package in.android.gyansaurabhstudent.studytube.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.StudytubeBean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.studytube.activities.StudyTubeOptionActivity;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class StudytubeAdapter extends RecyclerView.Adapter<StudytubeAdapter.ViewHolder> {

    private Context context;
    private List<StudytubeBean> data;
    private LoginPreference loginPreference;
    private String medium;

    public StudytubeAdapter(Context context, List<StudytubeBean> data) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(this.context);
        // The medium is read once per adapter, so a preference change only shows in adapters
        // created later.
        medium = loginPreference.getMedium();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studytube, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StudytubeBean studytubeBean = data.get(position);
        // A medium of "g", in any letter case, selects the sub_name and guj getters; any other
        // value falls to the else branch.
        if (medium.equalsIgnoreCase("g")){
            holder.tvSubName.setText(studytubeBean.getSub_name());
            // Picasso shows ic_common until the cover arrives, then scales the loaded image to 200
            // by 200 pixels before setting it on the ImageView.
            Picasso.with(context)
                    .load(studytubeBean.getLive_guj_front_page())
                    .placeholder(R.drawable.ic_common)   // optional
                    .resize(200, 200)// optional
                    .into(holder.ivSubject);
        }else {
            holder.tvSubName.setText(studytubeBean.getE_sub_name());
            Picasso.with(context)
                    .load(studytubeBean.getLive_eng_front_page())
                    .placeholder(R.drawable.ic_common)   // optional
                    .resize(200, 200)// optional
                    .into(holder.ivSubject);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubName;
        private ImageView ivSubject;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSubName = itemView.findViewById(R.id.tvSubName);
            ivSubject = itemView.findViewById(R.id.ivSubject);
            // Only the image view takes taps; the name text has no listener. The item is looked up
            // by adapter position at tap time because this listener outlives individual binds.
            ivSubject.setOnClickListener(view -> {
                StudytubeBean studytubeBean = data.get(getAdapterPosition());
                Intent intent = new Intent(context, StudyTubeOptionActivity.class);
                if (medium.equalsIgnoreCase("g")){
                    intent.putExtra("sub_name", studytubeBean.getSub_name());
                }else {
                    intent.putExtra("sub_name", studytubeBean.getE_sub_name());
                }
                // sub_id is sent the same way whatever the medium.
                intent.putExtra("sub_id", studytubeBean.getSub_id());
                // The semester extra is always the string "1", not a number, whichever subject is
                // tapped.
                intent.putExtra("semester", "1");
                if (medium.equalsIgnoreCase("g")){
                    // sub_download carries the book getter that matches the medium, in the same
                    // way as sub_name above.
                    intent.putExtra("sub_download", studytubeBean.getGuj_book());
                }else {
                    intent.putExtra("sub_download", studytubeBean.getEng_book());
                }

                context.startActivity(intent);
            });
        }
    }
}
