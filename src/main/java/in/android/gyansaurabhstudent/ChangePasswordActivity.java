/*
 * Shows the change-password layout; onCreate only inflates it and attaches no listeners or logic.
 */
package in.android.gyansaurabhstudent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ChangePasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
    }
}
