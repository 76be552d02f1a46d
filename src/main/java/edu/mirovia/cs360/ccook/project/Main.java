package edu.mirovia.cs360.ccook.project;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Main entry point for the application.
 * Initializes the database and checks permissions before showing the login screen.
 */
public class Main extends AppCompatActivity {

    /**
     * Called when the activity is first created.
     * Initializes the database and checks permissions.
     *
     * @param savedInstanceState Bundle containing the activity's previously saved state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the database
        initializeDatabase();

        // Check permissions and navigate accordingly
        checkPermissions();
    }

    /**
     * Initializes the database by creating an instance of the database helper.
     * Shows an error message if database initialization fails.
     */
    private void initializeDatabase() {
        try {
            // Create and initialize the database
            Database dbHelper = new Database(this);
            // Opening a writable database here makes the helper create or upgrade the schema at
            // startup. A failure is only shown and logged, and startup continues.
            dbHelper.getWritableDatabase();
        } catch (Exception e) {
            // Show an error message if database initialization fails
            Toast.makeText(this, "Error initializing database", Toast.LENGTH_SHORT).show();
            Log.e("Main", "Error initializing database", e);
        }
    }

    /**
     * Checks if the app has the required permissions and navigates to appropriate screens.
     * If permissions are granted, shows login screen.
     * If permissions are not granted, requests SMS permissions.
     */
    private void checkPermissions() {
        // Check if SMS permission is granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
            // Permissions are granted, show the login screen
            showLogin();
        } else {
            // Request permissions
            requestSMS();
        }

        // Finish the current activity to prevent returning to it
        finish();
    }

    /**
     * Shows the login screen by starting the Login activity.
     */
    private void showLogin() {
        // Navigate to the login screen
        Intent loginIntent = new Intent(this, Login.class);
        // Both branches start the next screen, and checkPermissions then finishes this activity,
        // so Back never returns to it.
        startActivity(loginIntent);
    }

    /**
     * Requests SMS permissions by starting the SMS activity.
     */
    private void requestSMS() {
        // Request the SMS permission
        Intent smsIntent = new Intent(this, SMS.class);
        // Without SEND_SMS, Login is not started from here. The SMS activity is started instead.
        startActivity(smsIntent);
    }
}
