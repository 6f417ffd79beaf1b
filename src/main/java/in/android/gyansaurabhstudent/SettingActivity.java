/*
 * Shows the student's stored name and photo and sends each tapped row to its screen through one
 * click handler keyed on view id. The header is always rebuilt from LoginPreference, so it shows
 * whatever the profile screen has saved there. Only the profile editor is started for a result,
 * and only a RESULT_OK reply from it triggers that rebuild.
 */
package in.android.gyansaurabhstudent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.android.gyansaurabhstudent.iCard.iCardActivity;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

/**
 * Settings: the student's name and photo, and the profile, ID card, password, contact and
 * registration screens. Editing the profile returns RESULT_OK, which refreshes the header.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The request code for the profile editor, matched again in onActivityResult.
     */
    private static final int EDIT_PROFILE = 1;
    private Activity activity = this;
    private LoginPreference loginPreference;
    private ImageView ivBack, ivProfile;
    private TextView tvTitle, tvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        loginPreference = new LoginPreference(activity);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.setting_title));
        ivProfile = findViewById(R.id.ivProfile);
        tvName = findViewById(R.id.tvName);

        // The activity itself listens to the back button and all seven rows; onClick routes them
        // by id.
        ivBack.setOnClickListener(this);
        findViewById(R.id.tvProfile).setOnClickListener(this);
        findViewById(R.id.tvViewProfile).setOnClickListener(this);
        findViewById(R.id.tvICard).setOnClickListener(this);
        findViewById(R.id.tvChangePassword).setOnClickListener(this);
        findViewById(R.id.tvContactUs).setOnClickListener(this);
        findViewById(R.id.tvCompanyDetail).setOnClickListener(this);
        findViewById(R.id.tvRegister).setOnClickListener(this);

        setHeader();
    }

    private void setHeader() {
        tvName.setText(loginPreference.getName());
        String image = loginPreference.getImage();
        // With no stored image URL, Picasso is not called and ivProfile keeps its layout default.
        if (image != null && image.length() > 0) {
            Picasso.with(activity)
                    .load(image)
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(ivProfile);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in turn; an id matching none of them is ignored.
        int id = v.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.tvProfile) {
            // The only destination started for a result, so returning from it can refresh the
            // header.
            startActivityForResult(new Intent(activity, ProfileActivity.class), EDIT_PROFILE);
        } else if (id == R.id.tvViewProfile) {
            startActivity(new Intent(activity, ViewProfile.class));
        } else if (id == R.id.tvICard) {
            startActivity(new Intent(activity, iCardActivity.class));
        } else if (id == R.id.tvChangePassword) {
            startActivity(new Intent(activity, ChangePasswordActivity.class));
        } else if (id == R.id.tvContactUs) {
            startActivity(new Intent(activity, ContactUsActivity.class));
        } else if (id == R.id.tvCompanyDetail) {
            startActivity(new Intent(activity, CompanyDetailActivity.class));
        } else if (id == R.id.tvRegister) {
            startActivity(new Intent(activity, RegisterActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or any other request code leaves the header as it was.
        if (requestCode == EDIT_PROFILE && resultCode == RESULT_OK) {
            setHeader();
        }
    }
}
