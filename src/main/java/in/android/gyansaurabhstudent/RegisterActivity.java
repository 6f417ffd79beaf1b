/*
 * Displays the activity_register layout when created and sets up no listeners, views or data
 * handling.
 */
package in.android.gyansaurabhstudent;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }
}
