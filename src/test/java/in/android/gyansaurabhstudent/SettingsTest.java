/*
 * Drives a logged-in student's settings screen under Robolectric and checks each result against
 * the test server's database, the session preferences and the local user table. Each test starts
 * from openSettings, which logs in and follows the home screen's settings entry. When an activity
 * is started for a result, startedForResult hands over its intent so that the child can be started
 * directly. Its result is then fed back with receiveResult. The profile test covers a
 * permission-guarded image pick, the crop, the save and what the settings and view-profile screens
 * show afterwards. The other tests check that invalid input never reaches the save call, and that
 * the ID card's QR and download are correct.
 */
package in.android.gyansaurabhstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import in.android.action.Webservice;
import in.android.bean.StreamBean;
import in.android.database.DataHelper;
import in.android.gyansaurabhstudent.iCard.iCardActivity;
import in.android.preference.LoginPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import school.server.SchoolServer;

public class SettingsTest extends AppTestBase {

    @Test
    public void editedProfileAndPhotoAreStoredAndShown() throws Exception {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.tvProfile).performClick();
        Intent toProfile = startedForResult(setting);
        ProfileActivity profile = start(ProfileActivity.class, toProfile);
        Spinner classes = profile.findViewById(R.id.edt_sp_class);
        // The class spinner is filled in the background, so this waits for more than one entry;
        // the saved class name asserted later depends on that list having arrived.
        waitFor("class list", () -> classes.getAdapter().getCount() > 1);

        // a picked image that needs the storage permission: it is asked for, and once granted the crop opens
        Uri guarded = Uri.parse("content://media/external/images/media/7");
        // Reading this URI throws a SecurityException, so the profile screen must ask for
        // READ_EXTERNAL_STORAGE instead of going straight to the crop.
        shadowOf(profile.getContentResolver()).registerInputStreamSupplier(guarded, () -> {
            throw new SecurityException("needs READ_EXTERNAL_STORAGE");
        });
        profile.findViewById(R.id.ivCamera).performClick();
        // startedForResult removes the picker intent from both queues, so the next call returns
        // whatever the pick itself started.
        shadowOf(profile).receiveResult(startedForResult(profile), Activity.RESULT_OK, new Intent().setData(guarded));
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Permission is granted for the exact request code and permissions that were asked for;
        // the crop must launch only after this.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CropImageActivity.class.getName(), startedForResult(profile).getComponent().getClassName());

        // a new photo: picked, then cropped by the cropper
        File picked = new File(profile.getCacheDir(), "picked.png");
        // A real PNG on disk lets the crop activity decode the picked image.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(SchoolServer.png(7));
        }
        profile.findViewById(R.id.ivCamera).performClick();
        Intent pick = startedForResult(profile);
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent toCrop = startedForResult(profile);
        CropImageActivity crop = start(CropImageActivity.class, toCrop);
        // The cropper's confirm button is found by its text, the platform's "OK" string, with a
        // search through the whole window.
        buttonWith(crop.getWindow().getDecorView(), crop.getString(android.R.string.ok)).performClick();
        // Passes the crop's own result back under its request intent, as the framework would when
        // the crop finishes.
        shadowOf(profile).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // nanoTime makes the address differ on every run, so the checks cannot pass on a value
        // left by an earlier save.
        String address = "House " + System.nanoTime() + ", Lake Road";
        ((EditText) profile.findViewById(R.id.edt_stud_adr)).setText(address);
        ((EditText) profile.findViewById(R.id.edt_stud_blood_group)).setText("AB-");
        profile.findViewById(R.id.tvsave).performClick();
        // Saving goes to the server asynchronously; the activity finishing marks the end of that
        // round trip.
        waitFor("profile saved", profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        // Class, standard and stream columns are checked next to the edited fields, so a save that
        // lost the spinner values would fail.
        Map<String, Object> row = server.db().one("SELECT * FROM student WHERE std_id = 3");
        assertEquals(address, row.get("address"));
        assertEquals("AB-", row.get("bg"));
        assertEquals("A", row.get("class_name"));
        assertEquals("11", row.get("snd"));
        assertEquals("s", row.get("streem"));
        String photo = (String) row.get("profile_pic");
        // The stored picture must be a new .jpg rather than the seeded file name, showing the
        // cropped upload replaced it; the name doubles as the failure message.
        assertTrue(photo, photo.endsWith(".jpg") && !photo.equals("seed_student_kabir.png"));
        assertNotNull(server.file(photo));

        LoginPreference session = new LoginPreference(setting);
        assertEquals(address, session.getAddress());
        assertEquals("AB-", session.getBG());
        // Session and local table must both hold the server URL of the new file, not the local
        // cropped path.
        assertEquals(server.fileUrl(photo), session.getImage());
        assertEquals(server.fileUrl(photo), new DataHelper(setting).selectUser().get(0).getImage());

        // Settings gets the profile's result code with no data intent, as on a normal return; its
        // header is then checked.
        shadowOf(setting).receiveResult(toProfile, shadowOf(profile).getResultCode(), null);
        assertEquals("Kabir Patel", ((TextView) setting.findViewById(R.id.tvName)).getText().toString());
        setting.findViewById(R.id.tvViewProfile).performClick();
        ViewProfile view = next(ViewProfile.class);
        assertTrue(showsText(view.getWindow().getDecorView(), address));
    }

    @Test
    public void profileRefusesAnEmptyRollNumberOrAShortParentMobile() {
        SettingActivity setting = openSettings();
        // a stored standard of 1 to 10, such as 8, is the one selected
        setting.getSharedPreferences(Webservice.preference_name, 0).edit().putString("Standard", "8").putString("StreamId", "").commit();
        setting.findViewById(R.id.tvProfile).performClick();
        ProfileActivity profile = start(ProfileActivity.class, startedForResult(setting));
        assertEquals("8", ((StreamBean) ((Spinner) profile.findViewById(R.id.edt_sp_standard)).getSelectedItem()).getName());
        // Save calls are counted before the invalid attempts, so the final comparison proves
        // neither attempt reached the server.
        long saves = server.calls().stream().filter("update_student_profile"::equals).count();
        EditText roll = profile.findViewById(R.id.edt_stud_roll_no);
        // A single space triggers the roll-number error, so blank input counts as empty.
        roll.setText(" ");
        profile.findViewById(R.id.tvsave).performClick();
        assertEquals(profile.getString(R.string.enter_roll_no), String.valueOf(roll.getError()));

        EditText parentMobile = profile.findViewById(R.id.edt_prt_mobile);
        roll.setText("3");
        // Five digits fail the mobile check while the roll number now passes, isolating the second
        // error.
        parentMobile.setText("98765");
        profile.findViewById(R.id.tvsave).performClick();
        assertEquals(profile.getString(R.string.enter_valid_mobile_no), String.valueOf(parentMobile.getError()));
        // Letting the class list finish loading gives background work time to run before the
        // no-save checks.
        waitFor("class list", () -> ((Spinner) profile.findViewById(R.id.edt_sp_class)).getAdapter().getCount() > 1);
        assertTrue(!profile.isFinishing());
        assertEquals(saves, server.calls().stream().filter("update_student_profile"::equals).count());
    }

    @Test
    public void idCardShowsTheStudentAndAQrOfItsData() throws Exception {
        SettingActivity setting = openSettings();
        setting.findViewById(R.id.tvICard).performClick();
        iCardActivity card = next(iCardActivity.class);
        LoginPreference session = new LoginPreference(card);
        assertTrue(showsText(card.findViewById(R.id.linear), "Kabir Patel"));

        ImageView qrView = card.findViewById(R.id.iv_qr);
        Bitmap qr = ((BitmapDrawable) qrView.getDrawable()).getBitmap();
        // the whole code is shown, square, inside the view (not cropped to a strip)
        layout(qrView);
        RectF shown = new RectF(0, 0, qr.getWidth(), qr.getHeight());
        qrView.getImageMatrix().mapRect(shown);
        // The half-pixel slack absorbs float rounding in the image matrix.
        assertTrue(shown.left >= 0 && shown.top >= 0 && shown.right <= qrView.getWidth() + 0.5f && shown.bottom <= qrView.getHeight() + 0.5f);
        assertEquals(shown.width(), shown.height(), 0.5f);
        // Pixels are read as ARGB ints with a row stride equal to the bitmap width, the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The payload is comma-separated: GR number, roll number, id, the literal 11, then the
        // image URL.
        assertEquals(session.getGrNo() + "," + session.getRollNo() + "," + session.getId() + ",11," + session.getImage(), text);

        // Without mounted external storage the download has nowhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        card.findViewById(R.id.ivDownload).performClick();
        // createFolders is called with the same arguments as the download, so the check reads the
        // file the activity wrote.
        File saved = new File(Webservice.createFolders(card, "i"), "I-card.jpg");
        assertTrue(saved.length() > 0);
        // Sharing is started through the application's queue, so the chooser is read from there,
        // not from the card activity.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // the other entries of the settings screen
        setting.findViewById(R.id.tvChangePassword).performClick();
        next(ChangePasswordActivity.class);
        setting.findViewById(R.id.tvContactUs).performClick();
        next(ContactUsActivity.class);
        setting.findViewById(R.id.tvCompanyDetail).performClick();
        next(CompanyDetailActivity.class);
        setting.findViewById(R.id.tvRegister).performClick();
        next(RegisterActivity.class);
    }

    private static SettingActivity openSettings() {
        HomeActivity home = loginStudent();
        home.findViewById(R.id.lnrSetting).performClick();
        return next(SettingActivity.class);
    }

    /** The intent the activity started for a result (taken off the app's list of started activities too). */
    private static Intent startedForResult(Activity from) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        // Dropping the same intent from the application queue keeps later reads of that queue from
        // returning it again.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started.intent;
    }

    /**
     * Depth-first search of the view tree; returns the first Button whose text matches exactly, or
     * null if none does.
     */
    private static View buttonWith(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = buttonWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
