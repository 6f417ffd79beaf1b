/*
 * Shows comments in a RecyclerView, each row with name, time, text and a Picasso-loaded avatar.
 * Edit and delete buttons appear only on rows whose user id matches the logged-in id read from
 * LoginPreference in the constructor and whose type is "s". Edit opens a dialog that starts
 * commentEdit, which makes a SOAP updatePostComment call on a background thread; on a JSON
 * "Success" of "1" it patches the matching CommentBean in the shared list, tells the hosting
 * HomeActivity and refreshes. Delete takes the same path through an AlertDialog and commentDelete,
 * removing the row instead. Both tasks find the row by comment id, so a row that moved while the
 * request ran is still found.
 */
package in.android.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.CommentBean;
import in.android.gyansaurabhstudent.HomeActivity;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CommentUserAdapter extends RecyclerView.Adapter<CommentUserAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor stores the caller's list reference, and the tasks edit and remove entries in
     * it in place, so the caller sees those changes too.
     */
    private List<CommentBean> data;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    /**
     * Read once in the constructor and compared in onBindViewHolder with each comment's user id to
     * decide whether edit and delete show.
     */
    private String user_id = "";
    private String TAG = "CommentUserAdapter";


    public CommentUserAdapter(Context context, List<CommentBean> data, String type, String Title) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(this.context);
        connectionDetector = new ConnectionDetector(this.context);
        user_id = loginPreference.getId();
    }

   /**
    * Returns the same list the adapter renders and the tasks change.
    */
   public List<CommentBean> getData() {
        return data;
    }

    @Override
    public CommentUserAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_comment, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        CommentBean lgb = data.get(position);

        holder.tvName.setText(lgb.getName());
        holder.tvTime.setText(lgb.getDuration());
        holder.tvComment.setText(lgb.getComment());
        Log.e(TAG, "onBindViewHolder: "+lgb.getImage() );
        // Picasso shows ic_user while loading and again if the load fails, so a recycled row shows
        // the default icon until its own image arrives.
        Picasso.with(context)
                .load(lgb.getImage())
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.ivImage);

        // only the student's own comments can be edited or deleted
        if (lgb.getUser_id().equals(user_id) && lgb.getType().equals("s")) {
            // Both branches set visibility because holders are recycled; setting only VISIBLE
            // would leave the buttons showing on another user's comment bound to this holder
            // later.
            holder.tvEdit.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
        }
        else {
            holder.tvEdit.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so RecyclerView asks for no rows and data.get is never
        // reached.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Listeners are attached once per holder and read the current row through getAdapterPosition
     * at click time, so they stay correct after rows are removed or moved.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvTime, tvComment, tvEdit, tvDelete;
        public ImageView ivImage;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvName = view.findViewById(R.id.tvName);
            tvComment = view.findViewById(R.id.tvComment);
            tvTime = view.findViewById(R.id.tvTime);
            tvEdit = view.findViewById(R.id.tvEdit);
            tvDelete = view.findViewById(R.id.tvDelete);


            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION (-1) is returned while the row is being removed or right after a
                    // full refresh; returning early avoids data.get(-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    confirmDelete(data.get(getAdapterPosition()),getAdapterPosition());
                }
            });

            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    openUpdateDialog(getAdapterPosition(), data.get(getAdapterPosition()).getComment(), data.get(getAdapterPosition()).getComment_id());
                }
            });

        }
    }

    /**
     * Opens a dialog prefilled with the current text. Empty or whitespace-only input sets an error
     * on the field, and a missing connection shows a toast; in both cases the dialog stays open so
     * the typed text is kept.
     */
    private void openUpdateDialog(final int pos, final String comment,final String id) {
        final Dialog Editdialog = new Dialog(context);
        Editdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Editdialog.setCancelable(true);
        Editdialog.setContentView(R.layout.custom_edit_comment);
        final EditText etEdit = Editdialog.findViewById(R.id.etEdit);
        TextView tvCancel = Editdialog.findViewById(R.id.tvCancel);
        TextView tvOk = Editdialog.findViewById(R.id.tvOk);
        etEdit.setText(comment);
        // Places the cursor after the existing text; a null comment skips this step.
        if (comment != null && comment.length() > 0) {
            etEdit.setSelection(comment.length());
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edt = etEdit.getText().toString().trim();
                if (!edt.isEmpty()) {
                    if (connectionDetector.isConnectingToInternet()) {
                        // The id and new text go in twice: as execute arguments, read as args[0]
                        // and args[1] in doInBackground, and through the constructor, kept for the
                        // local patch in onPostExecute. The dialog closes at once, and the result
                        // is shown only by a toast.
                        new commentEdit(pos, edt, id).execute(id, edt);
                        Editdialog.dismiss();
                    }
                    else
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                } else {
                    etEdit.setError(context.getString(R.string.enter_comment));
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editdialog.dismiss();
            }
        });
        Editdialog.show();
    }

    /**
     * Sends updatePostComment with the token, args[0] as comment id and args[1] as the new text.
     * cmnt_id and newComment are kept so the local row can be patched once the server reports
     * success.
     */
    private class commentEdit extends AsyncTask<String, String, String> {
        int position;
        String newComment;
        String cmnt_id;
        commentEdit(int pos, String updated_comment, String comment_id) {
            position=pos;
            newComment=updated_comment;
            cmnt_id=comment_id;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Builds a SOAP 1.1 request carrying the token, comment id and new text, and returns
            // the raw reply string, or null when anything fails.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updatePostComment);

            request.addProperty("token", Webservice.Token);
            request.addProperty("comment_id", args[0]);
            request.addProperty("comment", args[1]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the style expected by .NET SOAP services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Stays null if the call or the reply parsing fails. onPostExecute then reports the
            // edit as not saved.
            String responseString = null;
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.updatePostComment;
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // "Connection: close" asks the server to drop the socket after replying. Failures
                // here are only printed; execution continues, getResponse below then yields no
                // primitive, and responseString stays null.
                httpTransport.call(SOAP_ACTION, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // The cast expects a plain value; a complex reply throws ClassCastException, which
                // the generic catch takes, leaving response null.
                response =(SoapPrimitive)envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                responseString = response.toString();
            }

            // Resets the transport and disconnects after every call, whether it succeeded or not.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        protected void onPostExecute(String response) {
            // Only the string "1" in field "Success" counts as success. Null or "[]" means there
            // is no usable answer, and the edit is reported as not saved.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getString(R.string.comment_updated), Toast.LENGTH_SHORT).show();
                        // Looks up by comment id, not position; if the row was deleted meanwhile,
                        // idx is -1, the list is left alone, and only the activity is told.
                        int idx = CommentBean.indexOf(data, cmnt_id);
                        if (idx != -1) data.get(idx).setComment(newComment);


                        ((HomeActivity) context).updateEditedComment(cmnt_id, newComment);

                        // A full refresh is used because the patched index can differ from the
                        // position captured at click time.
                        notifyDataSetChanged();

                    } else {
                        Toast.makeText(context, context.getString(R.string.comment_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks "Success" (getString throws), ends
                    // here with no toast at all.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.comment_not_updated), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }

    /**
     * The dialog is not cancelable, so back or outside taps do nothing and the user must answer
     * yes or no; only yes with a connection starts the request.
     */
    private void confirmDelete(final CommentBean lgb, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.confirm_msg));
        builder.setMessage(context.getString(R.string.are_you_sure_you_want_to_delete_comment_que));
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (connectionDetector.isConnectingToInternet()) {
                    // As with edit, the comment id is passed both as the execute argument and to
                    // the constructor for the later lookup.
                    new commentDelete(pos,lgb.getComment_id()).execute(lgb.getComment_id());
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Toast.makeText(context, context.getString(R.string.you_have_changed_your_mind), Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    /**
     * Sends deletePostComment with the token and args[0] as comment id. When "Success" is "1", the
     * row with the captured comment id is removed.
     */
    private class commentDelete extends AsyncTask<String, String, String> {
        int position;
        String cmnt_id;
        commentDelete(int pos,String comment_id) {
            this.position=pos;
            this.cmnt_id=comment_id;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Same SOAP sequence as commentEdit, with only the token and args[0] as comment id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deletePostComment);

            request.addProperty("token", Webservice.Token);
            request.addProperty("comment_id", args[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            String responseString = null;
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.deletePostComment;
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);

            try {
                httpTransport.call(SOAP_ACTION, envelope,
                        Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // A non-primitive or missing reply ends in null, which onPostExecute reports as
                // not deleted.
                response =(SoapPrimitive)envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                responseString = response.toString();
            }
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        protected void onPostExecute(String response) {
            // As with edit, only a "Success" value of "1" counts; null or "[]" gives the
            // not-deleted toast.
            if (response != null && !response.equals("[]")) {


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getString(R.string.comment_deleted), Toast.LENGTH_SHORT).show();
                        int idx = CommentBean.indexOf(data, cmnt_id);
                        // An idx of -1 means the row is already gone, for example removed by an
                        // earlier refresh, so nothing is removed twice.
                        if (idx != -1) data.remove(idx);
                        notifyDataSetChanged();

                        ((HomeActivity) context).updateDeletedComment(cmnt_id);

                    } else {
                        Toast.makeText(context, context.getString(R.string.comment_not_deleted), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing "Success" key ends here silently, with no toast.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.comment_not_deleted), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }

}
