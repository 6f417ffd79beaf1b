/*
 * Intercepts each incoming OneSignal notification before display, logs it, and prepares a
 * NotificationCompat extender that sets the launcher icon as the large icon and applies a color.
 * Returning true tells OneSignal that the notification was handled here, so OneSignal does not
 * show its own default display.
 */
package in.android.onesignal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import in.android.app.AppController;
import in.android.gyansaurabhstudent.R;

import java.math.BigInteger;

public class MyNotificationExtenderService extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {


        Log.e("NotiData1111----", "ecieve----" + receivedResult.toString());

        OverrideSettings overrideSettings = new OverrideSettings();

        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Sets the large icon and a green notification color.
                Bitmap icon = BitmapFactory.decodeResource(
                        AppController.getContext().getResources(),
                        R.mipmap.ic_launcher);

                // The hex value exceeds Integer.MAX_VALUE, so Integer.parseInt would throw.
                // BigInteger parses it, and intValue keeps the low 32 bits, giving the same ARGB
                // bits as a negative int.
                return builder.setLargeIcon(icon).setColor(new BigInteger("FF00FF00", 16).intValue());
            }
        };
        Log.e("OneSignalExample", "Notification displayed with id: ");
        return true;

    }
}
