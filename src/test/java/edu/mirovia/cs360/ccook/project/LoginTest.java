/*
 * Runs Login as a user reaches it: SEND_SMS is granted so Main forwards to Login, and Login is
 * built from the intent Main started. Tests type into the username and password fields, then wait
 * through Background.waitFor for the buttons' enabled state and the toasts that Login's checks
 * produce on other threads. The database is then read directly to confirm what was stored and
 * which user id Home receives.
 */
package edu.mirovia.cs360.ccook.project;

import static edu.mirovia.cs360.ccook.project.Background.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Login login;
    private EditText username;
    private EditText password;
    private Button loginButton;
    private Button registerButton;

    @Before
    public void openLoginFromMain() {
        // With the permission granted, Main opens Login rather than the SMS screen, as MainTest
        // checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        login = Robolectric.buildActivity(Login.class, shadowOf(main).getNextStartedActivity()).setup().get();
        username = login.findViewById(R.id.textUsername);
        password = login.findViewById(R.id.textPassword);
        loginButton = login.findViewById(R.id.buttonLogin);
        registerButton = login.findViewById(R.id.buttonRegister);
    }

    private boolean toasted(int message) {
        // Compares the latest toast with a string resource, so a stale toast from an earlier step
        // only matches if it is the same message.
        return login.getString(message).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerStoresAnUnknownUserWithAHashedPassword() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Exceptions on Login's worker threads would not fail the test by themselves; collecting
        // them here lets the final assert catch any crash.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        password.setText("secret");
        // With the username empty, both buttons start disabled.
        assertFalse(registerButton.isEnabled());
        assertFalse(loginButton.isEnabled());
        for (char letter : "annabelle.whitfield".toCharArray()) {
            username.append(String.valueOf(letter));// each letter starts a check, as typing does
        }
        waitFor(registerButton::isEnabled);
        assertFalse(loginButton.isEnabled());

        registerButton.performClick();
        waitFor(() -> toasted(R.string.registration_successful));
        // After registering, the password is cleared and register turns off, since the name is now
        // taken.
        assertEquals("", password.getText().toString());
        assertFalse(registerButton.isEnabled());

        Database database = new Database(login);
        SQLiteDatabase db = database.getReadableDatabase();
        try (Cursor stored = db.rawQuery(
                "SELECT password, goal_weight_unit FROM users WHERE username = 'annabelle.whitfield'", null)) {
            assertTrue(stored.moveToFirst());
            // The stored password differs from the typed one, and a new user's goal unit defaults
            // to "lb"; checkUserPassword still matches exactly one row.
            assertNotEquals("secret", stored.getString(0));
            assertEquals("lb", stored.getString(1));
        }
        assertEquals(1, database.checkUserPassword(db, "annabelle.whitfield", "secret").getCount());
        // Reset before the assert, so the handler does not outlive this test even when the assert
        // fails.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aKnownUserLogsInWithTheRightPasswordOnly() throws Exception {
        Database database = new Database(login);
        SQLiteDatabase db = database.getWritableDatabase();
        database.registerUser(db, "bob", "right");
        Cursor user = database.checkUserExists(db, "bob");
        user.moveToFirst();
        int userId = user.getInt(0);

        username.setText("bob");
        password.setText("wrong");
        // A known name enables login and not register; a wrong password toasts failure, clears the
        // password and keeps Login open.
        waitFor(loginButton::isEnabled);
        assertFalse(registerButton.isEnabled());
        loginButton.performClick();
        waitFor(() -> toasted(R.string.authentication_failed));
        assertEquals("", password.getText().toString());
        assertFalse(login.isFinishing());

        password.setText("right");
        // Changing the text starts a new check, so the button is waited on again.
        waitFor(loginButton::isEnabled);
        loginButton.performClick();
        waitFor(login::isFinishing);
        // The right password finishes Login and starts Home carrying the user's id as the "userId"
        // extra.
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals(userId, home.getIntExtra("userId", -1));
    }
}
