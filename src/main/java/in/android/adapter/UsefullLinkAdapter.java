/*
 * Lists UsefullLinkbean entries as description and link text, and opens the link in a viewer when
 * a row is tapped. Binding sets both texts and a click listener that builds an ACTION_VIEW intent
 * from the stored link. The activity passed in is used both to start that intent and to show the
 * toast when nothing can handle it.
 */
package in.android.adapter;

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

import in.android.bean.UsefullLinkbean;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.UseFullLinkActivity;

import java.util.ArrayList;

public class UsefullLinkAdapter  extends RecyclerView.Adapter<UsefullLinkAdapter.Myviewholder> {
    private Context context;
    private ArrayList<UsefullLinkbean>linklist;
    public UsefullLinkAdapter(UseFullLinkActivity context, ArrayList<UsefullLinkbean>linklist){
        this.context=context;
        this.linklist=linklist;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_usefulllink,parent,false);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder myviewholder, int position) {
        // Final so the anonymous click listener can capture this row's bean; each bind replaces
        // the listener, so a recycled view always opens the item it currently shows.
        final UsefullLinkbean data=linklist.get(position);
        myviewholder.tv_des.setText(data.getDesc());
        myviewholder.tv_link.setText(data.getLink());
        myviewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url=data.getLink();
                try{
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    }else{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + url));
                        context.startActivity(intent);
                    }

                }
                catch (android.content.ActivityNotFoundException ex) {
                    // When no installed app can handle the intent, startActivity throws
                    // ActivityNotFoundException; catching it here turns the tap into a short toast
                    // instead of a crash.
                    ex.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.no_activity_found), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return linklist.size();
    }
    public class Myviewholder extends RecyclerView.ViewHolder {
        private TextView tv_link,tv_des;
        public Myviewholder(View view) {
            super(view);
            tv_link=view.findViewById(R.id.tv_link);
            tv_des=view.findViewById(R.id.tv_des);
        }
    }
}
