/*
 * Handles the user opening a OneSignal notification. When the notification carries additional
 * data, a nested payload whose Success is 1 is parsed into NotiBean entries, and each entry is
 * posted again as a local notification through showNotification. The home screen is then started.
 * showNotification picks the target by type: v opens the YouTube player with the video details,
 * and any other type opens the home screen. JSON or other failures while parsing are caught and do
 * not stop the navigation that follows. A notification without additional data starts nothing.
 */
package in.android.onesignal;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import in.android.action.Webservice;
import in.android.app.AppController;
import in.android.bean.NotiBean;
import in.android.gyansaurabhstudent.HomeActivity;
import in.android.gyansaurabhstudent.R;
import in.android.gyansaurabhstudent.YoutubePlayerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    private static final String TAG = MyNotificationOpenedHandler.class.getSimpleName();

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            Log.e("data---", data.toString());
            try
            {
                // A missing payload object throws here and falls to the silent outer catch, which
                // skips straight to navigation.
                JSONObject payload = data.getJSONObject("payload");
                try
                {
                    // Success must read as the string 1. A missing key throws into the inner
                    // catch, and any other value posts nothing.
                    if (payload.getString("Success").equals("1"))
                    {
                        JSONArray job = payload.getJSONArray("result");
                        Gson gson=new Gson();
                        NotiBean bean=new NotiBean();
                        if (job.length()>0){

                            for (int i = 0; job.length()>i; i++){

                                // Each array element is parsed on its own. An exception in one
                                // element or in showNotification ends the loop there, so later
                                // entries are not posted.
                                bean=gson.fromJson(job.get(i).toString(),NotiBean.class);

                                // Both branches make the same call, so whether the app is in the
                                // background does not change the result.
                                if (!NotificationUtils.isAppIsInBackground(AppController.getContext())) {
                                    showNotification(bean.getType(),bean.getTitle(),bean.getDesc(),bean.getUrl());

                                } else {
                                    showNotification(bean.getType(),bean.getTitle(),bean.getDesc(),bean.getUrl());
                                }

                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }


            }
            catch (JSONException e)
            {
            }catch (Exception e)
            {

            }


            // Every branch below starts HomeActivity with the same flags, so the home screen opens
            // whatever activityToBeOpened holds, including when the key is absent.
            String customKey = data.optString("activityToBeOpened", null);
            if (customKey != null && customKey.equals("MainActivity")) {
                Intent intent = new Intent(AppController.getContext(), HomeActivity.class);
                // REORDER_TO_FRONT brings an already running HomeActivity to the front instead of
                // stacking another. NEW_TASK allows the start from a context outside an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                AppController.getContext().startActivity(intent);

            } else if (customKey != null && customKey.equals("MainActivity")) {
                Intent intent = new Intent(AppController.getContext(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                AppController.getContext().startActivity(intent);

            }else {
                Intent intent = new Intent(AppController.getContext(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                AppController.getContext().startActivity(intent);
            }

        }
        // action buttons are not handled
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            if (result.action.actionID.equals("ActionOne")) {

            } else if (result.action.actionID.equals("ActionTwo")) {

            }
        }
    }





    /**
     * type must be non-null, since equals is called on it. Type v targets the video player and
     * posts under id 12, and any other type targets the home screen under id 13.
     */
    private void showNotification(String type, String title, String desc, String url) {

        if (type.equals("v")) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(AppController.getContext())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(title)
                            .setContentText(desc)
                            .setAutoCancel(true);
            Intent intent = new Intent(AppController.getContext(), YoutubePlayerActivity.class);
            // VTitle, Desc and the video id carry content. Title and id are sent as empty
            // strings.
            // url may be a YouTube link or the bare id.
            String videoId = url == null ? "" : Webservice.getYoutubeVideoIdFromUrl(url);
            // When no id can be read from the url, the raw url is passed on instead. A null url
            // gives an empty id.
            intent.putExtra("video_id", videoId != null ? videoId : url);
            intent.putExtra("Title","");
            intent.putExtra("VTitle",title);
            intent.putExtra("Desc",desc);
            intent.putExtra("id","");
            Bundle extras = new Bundle();
            // The mylist key is present but holds null, so the player receives no list.
            extras.putParcelableArrayList("mylist",null);
            intent.putExtras(extras);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier pending intent that
            // matches this target. An older notification's tap target is therefore cancelled and
            // only the newest stays live.
            PendingIntent pendingIntent = PendingIntent.getActivity(AppController.getContext(), 0,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT );
            mBuilder.setContentIntent(pendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) AppController.getContext().getSystemService(
                            Context.NOTIFICATION_SERVICE);
            // A fixed id means each new video notification replaces the previous one. With several
            // v results in one payload, only the last stays visible.
            mNotificationManager.notify(12, mBuilder.build());
        } else
            {

                NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(AppController.getContext())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(title)
                            .setContentText(desc)
                            .setAutoCancel(true);
            Intent intent = new Intent(AppController.getContext(), HomeActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(AppController.getContext(), 0,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT );
            mBuilder.setContentIntent(pendingIntent);

            NotificationManager mNotificationManager =
                    (NotificationManager) AppController.getContext().getSystemService(
                            Context.NOTIFICATION_SERVICE);
            // Same fixed-id rule as above: each non-video result replaces the previous home-screen
            // notification.
            mNotificationManager.notify(13, mBuilder.build());
        }
    }
}
