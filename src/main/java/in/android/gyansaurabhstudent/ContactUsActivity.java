/*
 * Shows the contact-us layout; onCreate only inflates it and attaches no listeners or logic.
 */
package in.android.gyansaurabhstudent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ContactUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_contact_us);
    }
}
