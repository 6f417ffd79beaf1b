/*
 * Shows the UserBean accounts linked to one mobile number and logs in as the tapped one through a
 * SOAP call. A tap on a row's lnrSelected area checks connectivity with ConnectionDetector, then
 * starts an EmployeeLogin task carrying that row's adapter position. The task sends
 * Webservice.Token, the mobile number and the constructor's token, parses the JSON string reply
 * and takes the entry of its result array at the tapped position. On success it stores that entry
 * as the session in LoginPreference, opens HomeActivity and finishes the hosting OtpActivity.
 */
package in.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.UserBean;
import in.android.gyansaurabhstudent.HomeActivity;
import in.android.gyansaurabhstudent.OtpActivity;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class UserTransferSelectionAdapter extends RecyclerView.Adapter<UserTransferSelectionAdapter.ViewHolder> {
    private Context context;
    private List<UserBean> data;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    /**
     * mobile and token stay fixed for the adapter's life and are sent with every login; token goes
     * out as the device_id field.
     */
    private String mobile,TAG = "UserTransferSelectionAdapter",token="";
    public UserTransferSelectionAdapter(Context context, List<UserBean> data, String mobile,String token){
        this.context=context;
        this.data=data;
        loginPreference=new LoginPreference(this.context);
        detector = new ConnectionDetector(this.context);
        this.mobile=mobile;
        this.token=token;
    }
    @Override
    public UserTransferSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tranfer_photos,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UserTransferSelectionAdapter.ViewHolder holder, int position) {
        UserBean userBean=data.get(position);
        Animation leftToRight =
                AnimationUtils.loadAnimation(context, R.anim.left_right);
        Animation rightToLeft =
                AnimationUtils.loadAnimation(context, R.anim.right_left);
        // Even positions slide in with left_right and odd ones with right_left, so neighbouring
        // rows enter from opposite sides; the animations are loaded on each bind and replay
        // whenever a row is rebound.
        if(position%2 == 0){
            holder.lnrSelected.startAnimation(leftToRight);
        }else {
            holder.lnrSelected.startAnimation(rightToLeft);
        }
        holder.tvName.setText(userBean.getName());
        Picasso.with(context).load(userBean.getImage()).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.tvProfile);
        holder.lnrSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detector.isConnectingToInternet()) {
                    // getAdapterPosition is read at tap time rather than capturing the bind-time
                    // position, so the index follows any shift of items; it later picks the entry
                    // from the reply's result array.
                    new EmployeeLogin(holder.getAdapterPosition()).execute();
                } else {
                    // Without a connection no task starts; the user only sees this toast.
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(data==null){
            return 0;
        }else{
            return data.size();
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView tvProfile;
        private LinearLayout lnrSelected;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tvName);
            tvProfile=itemView.findViewById(R.id.tvProfile);
            lnrSelected=itemView.findViewById(R.id.lnrSelected);
        }
    }
    /**
     * Sends the login request on a background thread and handles the reply on the main thread;
     * position ties the reply back to the tapped row.
     */
    public class EmployeeLogin extends AsyncTask<String, String, String> {
        int position;

        public EmployeeLogin(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            String res = null;
            // The request names Webservice.userLogin in Webservice.NAMESPACE, and the same two
            // strings joined form the SOAP action used in the call below.
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.userLogin);
            PropertyInfo pro2 = new PropertyInfo();
            pro2.setName("token");
            pro2.setValue(Webservice.Token);
            pro2.setType(String.class);
            request.addProperty(pro2);

            PropertyInfo pro1 = new PropertyInfo();
            pro1.setName("mobile_no");
            pro1.setValue(mobile);
            pro1.setType(String.class);
            request.addProperty(pro1);

            PropertyInfo pro3 = new PropertyInfo();
            pro3.setName("device_id");
            pro3.setValue(token);
            pro3.setType(String.class);
            request.addProperty(pro3);

            // 110 is ksoap2's value for a SOAP 1.1 envelope, and dotNet true makes ksoap2 write
            // the request in the form .NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            // Transport and parsing errors are only logged. res then stays null and onPostExecute
            // shows a failure message.
            try {
                // The Connection: close header asks the server not to keep the socket alive, which
                // fits the explicit disconnect after the reply is read.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.userLogin,
                        envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // The reply is expected as a single primitive holding a JSON string; a SOAP fault,
                // or any other failure such as a complex reply failing the cast, leaves response
                // null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                res = response.toString();
            }
            // The transport is reset and its connection closed whether or not a reply arrived; an
            // error while closing is only logged.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            // String.valueOf lets a null reply log as "null" instead of throwing.
            Log.e(TAG,String.valueOf(s));
            // A null reply shows a failure message. A literal "[]" is ignored without any message.
            if (s != null && !s.equals("[]")) {

                try {

                    JSONObject jsonOb = new JSONObject(s);
                    String success = jsonOb.getString("Success");

                    // Only a Success value of exactly "1" counts as a login; any other value shows
                    // "Invalid Mobile No".
                    if (success.equals("1")) {
                        JSONArray jsonArray = jsonOb.getJSONArray("result");
                        // The result array is indexed by the tapped row's position, so the server
                        // must list accounts in the same order as this adapter's data; a shorter
                        // array throws a JSONException that is only logged.
                        JSONObject result = jsonArray.getJSONObject(position);
                        // Apart from the fixed literals "s", "1" and "d", every value comes from
                        // the reply, and each named key must be present: getString throws on a
                        // missing key, and the login is then dropped with only a log entry.
                        loginPreference.setSession(result.getString("std_id"),
                                result.getString("name"),
                                result.getString("email"),
                                result.getString("profile_pic"), "s", "1", result
                                        .getString("standard"),
                                result.getString("streem"), result.getString("mobile_no"),
                                "d", result.getString("med"), result.getString("_class"), result.getString("roll_no"),
                                result.getString("bg"),
                                result.getString("dob"), result.getString("gender"), result.getString("parents_mobile_no"),
                                result.getString("parents_email"), result.getString("city"), result.getString("add"), result.getString("gr_no"),
                                result.getString("parents_name"),result.getString("ins_id"),
                                result.getString("clas_teacher"));

                        Toast.makeText(context, "Login successfully", Toast.LENGTH_SHORT).show();

                        // HomeActivity starts before the context is cast to OtpActivity and
                        // finished, so this adapter must be hosted by an OtpActivity; with any
                        // other context the cast throws, the catch below only logs it, and the
                        // current screen stays open behind HomeActivity.
                        Intent log_intent = new Intent(context, HomeActivity.class);
                        context.startActivity(log_intent);
                        ((OtpActivity)context).finish();
                    } else {
                        Toast.makeText(context, "Invalid Mobile No", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (s == null) {
                // Only a missing reply gets this message.
                Toast.makeText(context, "Unable to login, please try again", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
