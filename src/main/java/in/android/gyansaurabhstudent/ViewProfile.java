/*
 * Shows the logged-in student's profile and parent details read from LoginPreference, plus a QR
 * code built from some of the same values. onCreate binds the views first. getIntentData then
 * creates the preference object and copies its values into fields, and setListeners writes those
 * fields to the views and wires the back arrow. generateQrCode runs last because it reads
 * loginPreference, which is null until getIntentData has run.
 */
package in.android.gyansaurabhstudent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import net.glxn.qrgen.android.QRCode;

public class ViewProfile extends AppCompatActivity {

    private Activity activity = this;
    private LoginPreference loginPreference;
    private ImageView ivBack;
    private TextView std_name, std_standard, std_roll_no, std_gr_no, std_mob, std_email, std_bg, std_bod;
    private TextView prt_name, prt_address, prt_mob, prt_email, prt_city;
    private String profile_pic, s_r_no, s_mob, s_eml, s_bg, s_bod, s_gr_no, p_nm, p_add, p_mob, p_eml, p_cty, name;
    /**
     * Stays empty when the stored DOB cannot be parsed, so the DOB view shows blank.
     */
    private String formatedDOB = "";
    private ImageView std_profile,iv_qr;
    private String standard;
    public Bitmap myBitmap;
    /**
     * Holds the comma-separated QR payload that generateQrCode builds.
     */
    private String data = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_profile);
        initComponents();
        getIntentData();
        setData();
        setListeners();
        generateQrCode();
    }

    public void generateQrCode()
    {
        // The payload order is GR number, roll number, id, standard id, image, for example
        // "A1,7,301,5,pic.jpg".
        data = loginPreference.getGrNo() + "," + loginPreference.getRollNo()+ "," + loginPreference.getId() + "," + loginPreference.getStandardId()+ "," + loginPreference.getImage();
        // QRGen renders the payload to a Bitmap, which is set directly on iv_qr.
        myBitmap = QRCode.from(data).bitmap();
        Log.e("qr bitmap",myBitmap.toString());
        iv_qr.setImageBitmap(myBitmap);
    }

    private void initComponents() {

        std_profile = findViewById(R.id.std_profile);
        std_name = findViewById(R.id.std_det_name);
        std_roll_no = findViewById(R.id.std_det_roll_no);
        std_mob = findViewById(R.id.std_det_mob);
        std_email = findViewById(R.id.std_det_email);
        std_bg = findViewById(R.id.std_det_bg);
        std_standard = findViewById(R.id.std_det_standard);
        std_gr_no = findViewById(R.id.std_det_gr_no);
        std_bod = findViewById(R.id.std_det_bod);

        prt_name = findViewById(R.id.prt_det_name);
        prt_address = findViewById(R.id.prt_det_address);
        prt_city = findViewById(R.id.prt_det_city);
        prt_email = findViewById(R.id.prt_det_email);
        prt_mob = findViewById(R.id.prt_det_mob);

        ivBack = findViewById(R.id.ivBack);
        iv_qr = findViewById(R.id.iv_qr);

    }

    public void getIntentData() {

        loginPreference = new LoginPreference(activity);

        profile_pic = loginPreference.getImage();
        String.valueOf(profile_pic).split("/");

        // Standard ids 13 to 16 map to pre-primary names (13 Playhouse, 14 Nursery, 15 LKG, 16
        // HKG); any other id, such as "5", is shown as it is.
        if (loginPreference.getStandardId().equalsIgnoreCase("13"))
        {
            standard="Playhouse";
        }
        else
        {
            if (loginPreference.getStandardId().equalsIgnoreCase("14"))
            {
                standard="Nursery";
            }
            else
            {
                if (loginPreference.getStandardId().equalsIgnoreCase("15"))
                {
                    standard="LKG";
                }
                else
                {
                    if (loginPreference.getStandardId().equalsIgnoreCase("16"))
                    {
                        standard="HKG";
                    }
                    else
                    {
                        standard=loginPreference.getStandardId();
                    }
                }
            }
        }

        name = loginPreference.getName();
        s_r_no = loginPreference.getRollNo();
        s_mob = loginPreference.getMobile();
        s_eml = loginPreference.getEmail();
        s_gr_no = loginPreference.getGrNo();
        s_bod = loginPreference.getDOB();

        // A stored DOB such as "2010-03-15T10:00:00" is reformatted to "15 Mar 2010"; a
        // ParseException is only logged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat sdfnew = new SimpleDateFormat("dd MMM yyyy");

        try {
            formatedDOB = sdfnew.format((sdf.parse(s_bod)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        s_bg = loginPreference.getBG();
        p_nm = loginPreference.getParent_name();
        p_add = loginPreference.getAddress();
        p_cty = loginPreference.getCity();
        p_mob = loginPreference.getParentMobileNO();
        p_eml = loginPreference.getParentEmail();

    }

    private void setListeners() {
        // The picture is requested only when the stored path is non-empty; ic_user is shown while
        // loading and on error.
        if (!profile_pic.equals(""))
            Picasso.with(activity).load(profile_pic).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(std_profile);
        // These texts come from the fields filled in getIntentData, so this method must run after
        // it.
        std_name.setText(name);
        std_standard.setText(standard);
        std_roll_no.setText(s_r_no);
        std_gr_no.setText(s_gr_no);
        std_bg.setText(s_bg);
        std_bod.setText(formatedDOB);
        std_mob.setText(s_mob);
        std_email.setText(s_eml);

        prt_name.setText(p_nm);
        prt_mob.setText(p_mob);
        prt_email.setText(p_eml);
        prt_city.setText(p_cty);
        prt_address.setText(p_add);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back action.
                ViewProfile.this.onBackPressed();
            }
        });
    }

    public void setData() {

    }
}
