/*
 * Shows the logged-in student's identity card from values stored in LoginPreference, draws a QR
 * code from some of those values, and lets the student save the card as an image. onCreate first
 * finds the toolbar views, then creates the preference wrapper, then finds the card views, and
 * only then fills them, because filling reads both the preference and the views. The download
 * button snapshots the card layout to a JPEG file and adds it to the media store. It then hands
 * the file to openDocument, which lets the user pick a viewer.
 */
package in.android.gyansaurabhstudent.iCard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.siyamed.shapeimageview.CircularImageView;

import in.android.action.Webservice;
import in.android.gyansaurabhstudent.R;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.glxn.qrgen.android.QRCode;

public class iCardActivity extends AppCompatActivity{
    private Activity activity = iCardActivity.this;
    private TextView tvName,tvRollno,tvStandard,tvAddress,tvMobile,tvBlood,tvCity,tvGr,tvTitle;
    private CircularImageView ivProfile;
    private ImageView ivBack,iv_qr,ivDownload;
    private LinearLayout linear;
    private String strStandard;
    private LoginPreference loginPreference;
    /**
     * Comma-joined payload for the QR code, built once in setListners.
     */
    private String data="";
    public Bitmap myBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_card);
        initToolbar();
        initVaraibles();
        initComponets();
        setListners();
    }

    /**
     * The back button does normal back navigation and the download button runs download().
     */
    @SuppressLint("SetTextI18n")
    public void initToolbar(){
        ivBack = (ImageView)findViewById(R.id.ivBack);
        ivDownload = (ImageView)findViewById(R.id.ivDownload);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.i_card));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                download();
            }
        });

    }
    public void initVaraibles(){
        loginPreference = new LoginPreference(activity);
    }

    public void initComponets(){
        tvName = (TextView)findViewById(R.id.tvName);
        tvRollno = (TextView)findViewById(R.id.tvRollno);
        tvStandard = (TextView)findViewById(R.id.tvStandard);
        tvAddress = (TextView)findViewById(R.id.tvAddress);
        tvMobile = (TextView)findViewById(R.id.tvMobile);
        tvBlood = (TextView)findViewById(R.id.tvBlood);
        tvCity = (TextView)findViewById(R.id.tvCity);
        tvGr = (TextView)findViewById(R.id.tvGrno);
        ivProfile =(CircularImageView) findViewById(R.id.ivProfile);
        iv_qr = (ImageView)findViewById(R.id.iv_qr);

        linear = (LinearLayout)findViewById(R.id.linear);

    }
    public void setListners(){
        // Standard ids 13 to 16 map to pre-primary class names, so "15" shows as "LKG". Any other
        // id is shown as-is, so "7" shows as "7".
        if(loginPreference.getStandardId().equals("13")){
            strStandard ="Playhouse";
        }else if(loginPreference.getStandardId().equals("14")){
            strStandard ="Nursery";
        }
        else if(loginPreference.getStandardId().equals("15")){
            strStandard ="LKG";
        }
        else if(loginPreference.getStandardId().equals("16")){
            strStandard ="HKG";
        }else{
            strStandard =loginPreference.getStandardId();
        }
        tvName.setText(loginPreference.getName());
        tvRollno.setText(loginPreference.getRollNo());
        tvStandard.setText(strStandard);
        tvAddress.setText(loginPreference.getAddress());
        tvMobile.setText(loginPreference.getMobile());
        // Prefixing an empty string turns the value into text, so the CharSequence overload of
        // setText is used.
        tvBlood.setText(""+loginPreference.getBG());
        tvCity.setText(loginPreference.getCity());
        tvGr.setText(loginPreference.getGrNo());
        // Shows ic_user while the stored image URL loads, and keeps it if the load fails.
        Picasso.with(activity).load(loginPreference.getImage())
                .fade(100).placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user).into(ivProfile);

        // The standard here is the raw id, not the mapped name. For example, GR "G1", roll "5", id
        // "42" and standard "15" give "G1,5,42,15," followed by the image URL.
        data = loginPreference.getGrNo()+","+loginPreference.getRollNo()+","+loginPreference.getId()+","+loginPreference.getStandardId()+","+loginPreference.getImage();
        myBitmap = QRCode.from(data).bitmap();
        Log.e("qr bitmap",myBitmap.toString());
        iv_qr.setImageBitmap(myBitmap);

    }

    public void download(){
        // getDrawingCache returns the rendered layout only while the cache is on. The bitmap is
        // copied before the cache is turned off, because turning it off discards the cached
        // bitmap.
        linear.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(linear.getDrawingCache());
        linear.setDrawingCacheEnabled(false);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File mainFolder = Webservice.createFolders(activity,"i");
        // The file name is fixed, so each download overwrites the previous card image.
        // createNewFile only returns false when the file already exists, and the stream then
        // truncates it.
        File file = new File(mainFolder, "I-card.jpg");
        String path = mainFolder+"/I-card.jpg";
        try {
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
            // Also adds the bitmap to the system image store under the title "Screen", separately
            // from the file written above.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    bitmap, "Screen", "screen");
            openDocument(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void openDocument(String path){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getMimeTypeFromExtension(extension);

        // From Android N, passing a file URI to another app throws an exception. A FileProvider
        // content URI with authority "<package>.provider" is used there instead, and older
        // versions get the plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            if(!extension.equalsIgnoreCase("") && type!=null)
                intent.setDataAndType(FileProvider.getUriForFile(activity,activity.getPackageName()+".provider",file),type);
            else
                intent.setDataAndType(FileProvider.getUriForFile(activity,activity.getPackageName()+".provider",file),"*/*");
        } else {
            if(!extension.equalsIgnoreCase("") && type!=null)
                intent.setDataAndType(Uri.fromFile(file),type);
            else
                intent.setDataAndType(Uri.fromFile(file),"*/*");
        }
        // The grant flags let the chosen app open the content URI without holding storage
        // permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }
}
