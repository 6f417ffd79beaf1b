/*
 * Shows a list of UserBean accounts and lets exactly one be marked through its isLogin string. The
 * row whose isLogin is "true" gets the switch_gray background and the others are transparent. A
 * tap moves the "true" flag to the tapped row and rebinds the whole list. select_pos is shared
 * between binding and the click handler to remember the flagged row, and the beans are changed in
 * place, so the caller's list carries the choice.
 */
package in.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.UserBean;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class UserTransferAdapter extends RecyclerView.Adapter<UserTransferAdapter.ViewHolder> {
    private List<UserBean> data;
    private Context context;
    /**
     * Index of the row last seen with isLogin "true"; stays 0 until a bind or a click finds one.
     */
    private int select_pos;
    private LoginPreference loginPreference;
    public UserTransferAdapter(Context context, List<UserBean> data){
        this.context=context;
        this.data=data;
        loginPreference=new LoginPreference(context);
    }
    @Override
    public UserTransferAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tranfer,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UserTransferAdapter.ViewHolder holder, int position) {
        UserBean userBean=data.get(position);
        // Binding calls equals on getIsLogin's result, so every bound bean needs a non-null value
        // here.
        if(userBean.getIsLogin().equals("true")){
            select_pos=position;
            holder.lnrMain.setBackgroundColor(ContextCompat.getColor(context,R.color.switch_gray));
        }else{
            holder.lnrMain.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
        }
        holder.tvName.setText(userBean.getName());
        // The ic_user drawable shows while the image loads and also replaces it when the load
        // fails.
        Picasso.with(context).load(userBean.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.tvProfile);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero rows.
        if(data!=null&&data.size()>0){
            return data.size();
        }
        return 0;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView tvProfile;
        private LinearLayout lnrMain;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tvName);
            tvProfile=itemView.findViewById(R.id.tvProfile);
            lnrMain=itemView.findViewById(R.id.lnrMain);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rescans the whole list instead of trusting select_pos, because binding only
                    // records the flagged row once that row has been bound; if several rows hold
                    // "true", the last one wins.
                    for(int i=0;i<data.size();i++){
                        if("true".equals(data.get(i).getIsLogin())){
                            select_pos=i;
                        }
                    }
                    // Tapping the row that is already flagged changes nothing. Otherwise, e.g.
                    // with row 2 flagged and row 4 tapped, row 4 becomes "true", row 2 "false",
                    // select_pos becomes 4, and notifyDataSetChanged rebinds every row so both
                    // backgrounds update.
                    if(select_pos!=getAdapterPosition()){
                        data.get(getAdapterPosition()).setIsLogin("true");
                        data.get(select_pos).setIsLogin("false");
                        select_pos = getAdapterPosition();
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
