/*
 * Shows a birthday card built from the logged-in student's stored profile, with name, standard,
 * class, photo and date of birth, and shares a picture of it. getIntentData reads these values
 * from LoginPreference, and setViews puts them into the views that initView looked up. The share
 * button needs write-storage permission. If granted, the card layout is drawn into a bitmap,
 * written to birthday_card.png and sent through an ACTION_SEND chooser; if not, permission is
 * requested, and onRequestPermissionsResult repeats the same three steps. saveBitmap sets
 * imagePath and shareIt reads it, so they must run in that order.
 */
package in.android.gyansaurabhstudent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import in.android.action.MarshmallowPermission;
import in.android.action.Webservice;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class BirthDayCardActivity extends AppCompatActivity {
    private TextView txtDate, txtStandard, txtDivision, txtStudentName, tvShare;
    private Activity activity = this;
    private ImageView imgStudentImg, ivBack;
    private String TAG = "BirthDayCardActivity";
    private LoginPreference loginPreference;
    String name, standard, bod, profile_pic, _class;
    /**
     * Stays "" when the date of birth is missing or cannot be parsed, so the card then shows no
     * date.
     */
    String formatedDOB = "";
    MarshmallowPermission marshmallowPermission;
    File imagePath;
    private LinearLayout llContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_birth_day_card);

        loginPreference = new LoginPreference(activity);
        marshmallowPermission = new MarshmallowPermission();
        // initView must precede setViews, which writes into the views it finds, and getIntentData
        // must also come first, so the fields are set before display.
        initView();
        getIntentData();
        setViews();
    }

    private void getIntentData() {
        name = loginPreference.getName();
        standard = loginPreference.getStandardId();
        bod = loginPreference.getDOB();
        // A stored literal "null" is treated as missing; the resulting empty string fails to parse
        // in setViews.
        if (bod == null || bod.equals("null"))
            bod = "";
        profile_pic = loginPreference.getImage();
        _class = loginPreference.getSClass();
    }

    private void setViews() {
        // Only an empty string skips loading; while loading, or if it fails, the ic_user image is
        // shown.
        if (!"".equals(profile_pic)) {
            Picasso.with(activity).load(profile_pic).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(imgStudentImg);
        }

        // Parses the stored ISO-style timestamp and reformats it as a two-digit day, a short month
        // name and the year, each on its own line.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("dd \n MMM \n yyyy");
        try {
            formatedDOB = formatter.format(simpleDateFormat.parse(bod));
            Log.d(TAG, "DOBNEW===" + formatedDOB);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txtStudentName.setText(name);
        txtDate.setText(formatedDOB);
        txtStandard.setText(standard);
        txtDivision.setText(_class);
    }

    private void initView() {
        txtStudentName = findViewById(R.id.txt_student_name);
        txtDivision = findViewById(R.id.txt_division);
        imgStudentImg = findViewById(R.id.img_student_img);
        txtDate = findViewById(R.id.txt_date);
        txtStandard = findViewById(R.id.txt_standard);
        tvShare = findViewById(R.id.tvShare);
        llContent = findViewById(R.id.ll_content);

        ivBack = findViewById(R.id.ivBack);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check the marshmallow permission for writing permission ,if not then request the permission
                if (!marshmallowPermission.checkPermissionForExternalStorage(activity))
                    marshmallowPermission.requestPermissionForExternalStorage(activity);
                else {
                    Bitmap b = captureScreenShot();
                    saveBitmap(b);
                    shareIt();
                }
            }
        });

    }

    private Bitmap captureScreenShot() {

        Bitmap screenshot;
        // The bitmap matches the laid-out size of llContent, so only the card area is captured,
        // and the view must already have a non-zero size.
        screenshot = Bitmap.createBitmap(llContent.getWidth(),
                llContent.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(screenshot);
        // Drawing the layout into the canvas renders its current content without taking a real
        // screenshot.
        llContent.draw(canvas);

        return screenshot;
    }


    public void saveBitmap(Bitmap bitmap) {
        imagePath = Webservice.createFolders(activity, "i");
        // The same file name is used on every share, and FileOutputStream truncates an existing
        // file, so each share replaces the previous card.
        imagePath = new File(imagePath + "/birthday_card.png");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            // Quality 100 is the highest JPEG setting; flush and close follow so the file is
            // complete before shareIt reads it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("GREC", e.getMessage(), e);
        }
    }


    private void shareIt() {
        // Builds a file URI from the imagePath set by saveBitmap and attaches it, with a subject
        // and text, to a chooser for any app that accepts images.
        Uri uri = Uri.fromFile(imagePath);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        String shareBody = "In Virtual School , My Birthday card with screen shot";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My Birthday card");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 2 is handled, and the permission is checked again directly instead of
        // reading grantResults; if it is still denied, a toast explains why.
        switch (requestCode) {
            case 2:
                if (marshmallowPermission.checkPermissionForExternalStorage(this)) {
                    Bitmap b = captureScreenShot();
                    saveBitmap(b);
                    shareIt();
                } else {
                    Toast.makeText(this, "You must have to enable Write permission", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
