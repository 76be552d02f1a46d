package edu.mirovia.cs360.ccook.project;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * SMS permission screen, shown by Main when SEND_SMS is not granted.
 * Explains why the app wants to send texts and asks for the permission.
 */
public class SMS extends AppCompatActivity {
    private static final int SMS_PERMISSION_REQUEST = 1;

    /**
     * Called when the activity is first created.
     * Shows the explanation and sets up the request button.
     *
     * @param savedInstanceState Bundle containing the activity's previously saved state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms);

        // Ask for the permission when the user taps the button
        Button requestButton = findViewById(R.id.btnRequestSMSPermission);
        requestButton.setOnClickListener(v -> ActivityCompat.requestPermissions(this,
                new String[] { Manifest.permission.SEND_SMS }, SMS_PERMISSION_REQUEST));
    }

    /**
     * Called with the user's answer. Granted or not, the user goes on to the login screen:
     * without the permission, Home shows a toast in place of the text message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SMS_PERMISSION_REQUEST) {
            // Navigate to the login screen, and finish so Back does not return here
            startActivity(new Intent(this, Login.class));
            finish();
        }
    }
}
