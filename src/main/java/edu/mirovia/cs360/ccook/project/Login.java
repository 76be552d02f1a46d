package edu.mirovia.cs360.ccook.project;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Login activity for user authentication
 * Handles user registration and login functionality
 */
public class Login extends AppCompatActivity {
    private EditText textUsername;
    private EditText textPassword;
    private Button buttonLogin;
    private Button buttonRegister;
    private Database dbHelper;
    // Checks, registering and logging in each close the helper's one connection when done, so
    // they run one at a time, in the order they were asked for.
    private static final Executor DATABASE_THREAD = Executors.newSingleThreadExecutor();
    // Counts the checks, so that only the latest one sets the buttons.
    private int buttonCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.login);

        // Initialize the database helper
        dbHelper = new Database(this);

        // Find and initialize UI components
        textUsername = findViewById(R.id.textUsername);
        textPassword = findViewById(R.id.textPassword);
        buttonLogin = findViewById(R.id.buttonLogin);
        buttonRegister = findViewById(R.id.buttonRegister);

        // Add text watchers for username and password fields to enable/disable buttons
        textUsername.addTextChangedListener(new UserTextWatcher());
        textPassword.addTextChangedListener(new PasswordTextWatcher());

        // Set click listeners for login and register buttons
        buttonLogin.setOnClickListener(v -> loginUser());
        buttonRegister.setOnClickListener(v -> registerUser());

        // Initial check to adjust the button state
        updateButtonStates();
    }

    /**
     * Updates the enabled/disabled state of the buttons based on user input
     */
    private void updateButtonStates() {
        // Both fields are trimmed here, as registerUser and loginUser send them trimmed.
        String username = textUsername.getText().toString().trim();
        boolean passwordEntered = !textPassword.getText().toString().trim().isEmpty();
        int check = ++buttonCheck;

        // Enable/disable the buttons based on field content
        if (!username.isEmpty() && passwordEntered) {
            // Run database check in a background thread
            DATABASE_THREAD.execute(() -> {
                // The existence check runs off the UI thread. Register is enabled only for an
                // unknown name and Login only for a known one, so the two are never enabled
                // together.
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = dbHelper.checkUserExists(db, username);

                boolean userExists = cursor.getCount() > 0;

                cursor.close();
                db.close();

                runOnUiThread(() -> {
                    if (check != buttonCheck) return;// a newer check has run since
                    buttonRegister.setEnabled(!userExists && passwordEntered);
                    buttonLogin.setEnabled(userExists && passwordEntered);
                });
            });
        } else {
            // Disable both buttons if fields are empty
            runOnUiThread(() -> {
                // Both buttons are disabled when either field is empty.
                buttonRegister.setEnabled(false);
                buttonLogin.setEnabled(false);
            });
        }
    }

    /**
     * Handles user registration
     */
    private void registerUser() {
        String username = textUsername.getText().toString().trim();
        String password = textPassword.getText().toString().trim();

        // Run registration in a background thread
        DATABASE_THREAD.execute(() -> {
            // Try-with-resources closes the database after registering, whether or not it
            // succeeds.
            try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
                dbHelper.registerUser(db, username, password);
                runOnUiThread(() -> {
                    Toast.makeText(this, getString(R.string.registration_successful), Toast.LENGTH_SHORT).show();
                    // Clearing the password fires the password watcher. Its empty-field branch
                    // disables both buttons as well.
                    textPassword.setText("");
                    buttonRegister.setEnabled(false);
                });

            } catch (Exception e) {
                Log.e(getString(R.string.loginactivity), getString(R.string.failed_to_register_user), e);
                runOnUiThread(() -> Toast.makeText(this, getString(R.string.registration_failed), Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Handles user login
     */
    private void loginUser() {
        String username = textUsername.getText().toString().trim();
        String password = textPassword.getText().toString().trim();

        // Run authentication in a background thread
        DATABASE_THREAD.execute(() -> {
            try (SQLiteDatabase db = dbHelper.getReadableDatabase()) {
                // The first column of a matching row is taken as the user id. No row means a
                // failed login and an id of -1.
                Cursor cursor = dbHelper.checkUserPassword(db, username, password);

                // Check if login was successful
                boolean loginSuccess = cursor.moveToFirst();
                // Retrieve the userId from the cursor, -1 if no match
                int userId = loginSuccess ? cursor.getInt(0) : -1;

                // Update UI on the main thread based on login result
                runOnUiThread(() -> {
                    if (loginSuccess) {
                        Toast.makeText(this, getString(R.string.login_successful), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this, Home.class);
                        intent.putExtra("userId", userId); // Pass userId to Home activity
                        startActivity(intent);
                        // Finishing removes Login from the back stack, so Back from Home does not
                        // return here.
                        finish();
                    } else {
                        Toast.makeText(this, getString(R.string.authentication_failed), Toast.LENGTH_SHORT).show();
                        textPassword.setText("");
                    }
                });

                // The UI lambda uses only the captured flag and id, so the cursor can be closed
                // right after posting it.
                cursor.close();

            } catch (Exception e) {
                Log.e(getString(R.string.loginactivity), getString(R.string.failed_to_login_user), e);
                runOnUiThread(() -> Toast.makeText(this, getString(R.string.login_error), Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * TextWatcher for username field to update button states
     */
    private class UserTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change to either field rechecks both buttons.
            updateButtonStates();
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }

    /**
     * TextWatcher for password field to update button states
     */
    private class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateButtonStates();
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }
}
