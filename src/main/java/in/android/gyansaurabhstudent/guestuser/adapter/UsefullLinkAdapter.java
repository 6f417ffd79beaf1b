package in.android.gyansaurabhstudent.guestuser.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.UseFullLinkActivity;
import in.android.gyansaurabhstudent.guestuser.bean.Usefulllinkbean;

import java.util.ArrayList;

public class UsefullLinkAdapter extends RecyclerView.Adapter<UsefullLinkAdapter.Myviewholder> {
    private static final String TAG = "UsefullLinkAdapter";
    private Context context;
    private ArrayList<Usefulllinkbean> linklist ;

    /**
     * The activity is kept as the context that starts the view intents and looks up the toast
     * string.
     */
    public UsefullLinkAdapter(UseFullLinkActivity useFullLinkActivity, ArrayList<Usefulllinkbean> linklist) {
             this.context=useFullLinkActivity;
             this.linklist=linklist;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usefulllink, parent, false);
        return new UsefullLinkAdapter.Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder myviewholder, int position) {

    // `data` is final so the click listener can capture this row's bean. Each bind replaces the
    // previous listener on the recycled view.
    final   Usefulllinkbean data = linklist.get(position);
        myviewholder.tv_des.setText(data.getDesc());
        myviewholder.tv_link.setText(data.getLink());

        myviewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String link = data.getLink();
                try {
                    if (link.startsWith("http://") || link.startsWith("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + link));
                        context.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return linklist.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {

        private TextView tv_link,tv_des;

         public Myviewholder(View view) {
             super(view);
             tv_link = view.findViewById(R.id.tv_link);
             tv_des = view.findViewById(R.id.tv_des);
         }
     }
}
