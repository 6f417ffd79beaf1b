/*
 * Shows a list of UnitProgressBean rows in a RecyclerView, each row giving a name and a status.
 * The medium code is read once from LoginPreference at construction, so every bind picks between
 * the two name fields without reading preferences again, and a later change of medium only shows
 * up in a new adapter.
 */
package in.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.UnitProgressBean;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

import java.util.ArrayList;

public class UnitProgressAdapter extends RecyclerView.Adapter<UnitProgressAdapter.Myviewholder> {
    private Context context;
    private ArrayList<UnitProgressBean> unitstudentList;
    private LoginPreference loginPreference;
    private String medium="";
    public UnitProgressAdapter(Activity context, ArrayList<UnitProgressBean> unitstudentList){
        this.context=context;
        this.unitstudentList=unitstudentList;
        loginPreference=new LoginPreference(context);
        medium=loginPreference.getMedium();
    }
    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit_progress,parent,false);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder myviewholder, int position) {
        UnitProgressBean data=unitstudentList.get(position);
        // Only the exact code "g" selects getC_guj_name; any other medium value falls back to
        // getC_eng_name.
        if (medium.equals("g")){
            myviewholder.tv_subject.setText(data.getC_guj_name());
        }else {
            myviewholder.tv_subject.setText(data.getC_eng_name());
        }

        myviewholder.tv_status.setText(data.getP_status());
    }

    @Override
    public int getItemCount() {
        // The count reads the list reference passed to the constructor, so a caller that changes
        // that list must notify the adapter before the next layout.
        return unitstudentList.size();
    }
    public class Myviewholder extends RecyclerView.ViewHolder {
        private TextView tv_subject,tv_status;
        public Myviewholder(View view) {
            super(view);
            tv_subject=view.findViewById(R.id.tv_subject);
            tv_status=view.findViewById(R.id.tv_status);
        }
    }
}
