package edu.mirovia.cs360.ccook.project;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Home activity for displaying and managing weight entries
 * Shows RecyclerView of weight entries and allows adding/editing entries
 */
public class Home extends AppCompatActivity implements WeightEntryAdapter.OnEntryInteractionListener {
    // Instance variables
    private Database dbHelper;
    private RecyclerView recyclerView;
    private double currentWeight;
    private double goalWeight;
    private TextView losegainTextView;
    private Button currentWeightButton;
    private Button goalWeightButton;
    private Button weightDifferenceButton;
    boolean sortDesc = true;

    /**
     * Flag to track if SMS was sent in the current session to avoid duplicate messages
     */
    private boolean sentTextMessageThisSession = false;

    /**
     * Initialize the activity, set up UI elements, and load data
     *
     * @param savedInstanceState Bundle containing the activity's previously saved state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is drawn behind the system bars, so the insets listener at the end of onCreate
        // pads the list to keep rows out from under them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.home);


        // Initialize database helper
        dbHelper = new Database(this);

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Initialize UI components
        goalWeightButton = findViewById(R.id.goalWeightButton);
        currentWeightButton = findViewById(R.id.currentWeightButton);
        weightDifferenceButton = findViewById(R.id.weightDifferenceButton);
        losegainTextView = findViewById(R.id.losegainTextView);
        FloatingActionButton addButton = findViewById(R.id.addDataButton);
        ImageView sortByDateIcon = findViewById(R.id.sortByDateIcon);
        sortByDateIcon.setOnClickListener(v -> toggleSortOrder());

        // Get user ID from intent
        int userId = getIntent().getIntExtra("userId", -1);

        // Load weight entries for the user
        fetchWeightEntries(userId, sortDesc);

        // Set up log/add button
        addButton.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(this, v);
            popup.getMenuInflater().inflate(R.menu.add, popup.getMenu());

            // Handle menu item clicks
            popup.setOnMenuItemClickListener(item -> {
                final int selectedItemId = item.getItemId();

                if (selectedItemId == R.id.record_weight) {
                    // Unlike onEditClicked, which passes the entry's stored id, date and weight,
                    // this passes -1 for the id, today's date and -1.0 for the weight.
                    RecordWeight newRecord = RecordWeight.newInstance(userId, -1, RecordWeight.getDate(), -1.0, false);
                    newRecord.show(getSupportFragmentManager(), "RecordWeight");
                    fetchWeightEntries(getIntent().getIntExtra("userId", -1), sortDesc);
                    return true;
                } else if (selectedItemId == R.id.set_Goal) {
                    SetGoal setGoalDialog = SetGoal.newInstance(userId);
                    setGoalDialog.show(getSupportFragmentManager(), "SetGoal");
                    return true;
                }
                return false;
            });
            popup.show();
        });

        // Set up banner widgets with user data
        setBannerWidgets(userId);

        // Handle window insets for edge-to-edge layout
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, (v, insets) -> {
            // Padding uses all four system insets. Returning CONSUMED stops the list's children
            // from applying the same insets again.
            v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Flips the order flag and swaps the icon to show the new direction. It then reloads the list
     * and the banner, keeping the same user id from the launching intent.
     */
    private void toggleSortOrder() {
        sortDesc = !sortDesc;
        ImageView sortByDateIcon = findViewById(R.id.sortByDateIcon);
        if (sortDesc) {
            sortByDateIcon.setImageResource(R.drawable.sortdesc);
        } else {
            sortByDateIcon.setImageResource(R.drawable.sortasc);
        }
        // refresh
        fetchWeightEntries(getIntent().getIntExtra("userId", -1), sortDesc);
        // set banner
        setBannerWidgets(getIntent().getIntExtra("userId", -1));
    }

    /**
     * Convert pounds to kilograms
     *
     * @param lbs Weight in pounds
     * @return Weight in kilograms
     */
    public double lbsToKg(double lbs) {
        // For example, 150 lb gives 68.04 kg.
        return 0.453592 * lbs;
    }

    /**
     * Convert kilograms to pounds
     *
     * @param kg Weight in kilograms
     * @return Weight in pounds
     */
    public double kgToLbs(double kg) {
        // For example, 80 kg gives 176.37 lb, which callers round to 176.0.
        return 2.20462 * kg;
    }

    /**
     * Fetch weight entries for a given user and update the RecyclerView
     *
     * @param userId   ID of the current user
     * @param sortDesc whether entries are sorted by date descending
     */
    @SuppressLint("NotifyDataSetChanged")
    void fetchWeightEntries(int userId, boolean sortDesc) {
        // Run on a background thread to avoid blocking the UI
        new Thread(() -> {
            // List to hold weight entries
            List<WeightEntry> weightEntries = new ArrayList<>();

            // Open a readable database connection
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // Query to retrieve weight entries for the user
            Cursor cursor = dbHelper.getUserWeights(db, userId, sortDesc);

            // The catch is outside the loop. A bad row, such as a non-numeric date or a missing
            // column, ends the loop, but the entries read before it are still shown.
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Retrieve data from the cursor
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        String date = cursor.getString(cursor.getColumnIndex("date"));
                        double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                        String weightUnit = cursor.getString(cursor.getColumnIndex("weight_unit"));

                        // Convert the date string (Unix epoch timestamp) to a formatted date
                        long timestampSeconds = Long.parseLong(date);
                        // The column holds Unix seconds and Date expects milliseconds. For
                        // example, 86400 becomes 86400000, one day after the epoch.
                        long timestampMillis = timestampSeconds * 1000; // Convert to milliseconds
                        @SuppressLint("SimpleDateFormat")
                        SimpleDateFormat format = new SimpleDateFormat(getString(R.string.dateFormat));
                        String formattedDate = format.format(new Date(timestampMillis));
                        // Set weight unit text // lb by default
                        if (weightUnit.equalsIgnoreCase(getString(R.string.kg))) {
                            // Kilogram rows are shown in whole pounds so the list uses one unit.
                            // Math.round returns a long, so the stored value becomes, for example,
                            // 176.0.
                            weight = kgToLbs(weight);
                            // round to whole number
                            weight = Math.round(weight);
                            weightUnit = getString(R.string.lb);
                        }

                        // Create a WeightEntry object
                        WeightEntry weightEntry = new WeightEntry(id,
                                userId,
                                formattedDate,
                                weight,
                                weightUnit);

                        // Add the entry to the list
                        weightEntries.add(weightEntry);
                    } while (cursor.moveToNext());
                } else {
                    // With no rows, the field is reset to 0, which setLoseGainText treats as
                    // unset.
                    currentWeight = 0; // set to 0
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Close the cursor
            cursor.close();

            // A new adapter is built on every call, on the UI thread, with this activity as the
            // edit and delete listener.
            runOnUiThread(() -> recyclerView.setAdapter(new WeightEntryAdapter(weightEntries, this)));
        }).start();
    }


    /**
     * Send a text message when user's goal weight is achieved
     * Only sends once per session to avoid spamming
     */
    private void goalAchieved() {
        // The flag is set after either branch, so this sends at most one SMS or shows one toast
        // per activity instance. It is not saved in the instance state, so a recreated activity
        // can send again.
        if (!sentTextMessageThisSession) {

            // Check for SMS permission and send a message
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS)
                    == PackageManager.PERMISSION_GRANTED) {
                String phoneNo = getString(R.string.phoneNumber);
                String message = getString(R.string.congrats_on_reaching_your_goal);

                try {
                    SmsManager smsManager = SmsManager.getDefault();
                    // No sent or delivery intents are passed, so a failure is only reported when
                    // this call throws.
                    smsManager.sendTextMessage(phoneNo, null, message, null, null);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.sms_failed_to_send_please_try_again, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(this, R.string.congrats_on_reaching_your_goal_we_know_you_could_do_it, Toast.LENGTH_LONG).show();
            }
        }
        // set the 'sent this session' variable
        sentTextMessageThisSession = true;
    }


    /**
     * Retrieve and set the user's goal weight in the UI banner
     *
     * @param userId ID of the current user
     */
    private void setGoalWeightText(int userId) {
        // Open a readable database connection
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Retrieve the user's goal weight
        Cursor cursor = dbHelper.getWeightGoal(db, userId);

        // Variables to hold goal weight and unit
        double goalWeight;
        String goalWeightUnit;

        // Check if a goal weight exists and retrieve values
        if (cursor.moveToFirst()) {
            // Only the first goal row is read. With no row, the goal field and the button text
            // keep their previous values.
            goalWeight = cursor.getDouble(cursor.getColumnIndex("goal_weight"));
            goalWeightUnit = cursor.getString(cursor.getColumnIndex("goal_weight_unit"));

            // Set weight unit text // lb by default
            if (goalWeightUnit.equalsIgnoreCase(getString(R.string.kg))) {
                goalWeight = kgToLbs(goalWeight);
                // round to whole number
                goalWeight = Math.round(goalWeight);
                goalWeightUnit = getString(R.string.lb);

            }

            // Set the goal weight text
            String setGoalText = String.valueOf(goalWeight);
            // A zero or negative goal shows as unset. The value is still stored so that
            // setLoseGainText sees it as unset too.
            if (goalWeight <= 0) {
                setGoalText = getString(R.string.unset);
            } else {
                setGoalText += " " + goalWeightUnit;
            }

            // store goal weight in the field for later
            this.goalWeight = goalWeight;

            // Update the goal weight button
            goalWeightButton.setText(setGoalText);
        }
        cursor.close();
    }

    /**
     * Update the UI to show how much the user needs to lose or gain to reach their goal
     */
    private void setLoseGainText() {
        // calculate weight difference to goal
        double loseGainAmount = goalWeight - currentWeight;

        // Reads the fields set by setCurrentWeight and setGoalWeightText, so those must run first,
        // as they do in setBannerWidgets. For example, goal 150 and current 160 give -10, shown as
        // "10.0 lb".
        String loseGainString = Math.abs(loseGainAmount) + " " + getString(R.string.lb);

        // A value of 0 or less on either side counts as unset. No number is shown and the goal
        // check is skipped.
        if (goalWeight <= 0 || currentWeight <= 0) {
            // if either is unset, do not display a number
            losegainTextView.setText(getString(R.string.lose_gain));
            loseGainString = "";

        } else {
            // Both are set
            if (loseGainAmount == 0) {
                // Goal met, celebrate
                losegainTextView.setText(getString(R.string.goal_met));
                loseGainString = getString(R.string.congrats);
                // This fires only when the two doubles are exactly equal. Kilogram values are
                // rounded to whole pounds before they get here.
                goalAchieved();
            }
            // This is a separate if. At a difference of zero, neither branch matches, so the
            // goal-met label set above is kept.
            if (loseGainAmount < 0) {
                // Need to lose weight
                losegainTextView.setText(getString(R.string.to_lose));
            } else if (loseGainAmount > 0) {
                // Need to gain weight
                losegainTextView.setText(getString(R.string.to_gain));
            }
        }
        // Update gain/lose text
        weightDifferenceButton.setText(loseGainString);
    }

    /**
     * Get the user's most recent weight from database
     * and store it in a field
     *
     * @param userId ID of the current user
     */
    private void setCurrentWeight(int userId) {
        // This text stays when there is no recent entry or its weight is 0 or less.
        String currentWeightString = getString(R.string.unset);

        // Open a readable database connection
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Retrieve recent weight entry for current weight calculation
        Cursor cursor = dbHelper.getRecentWeight(db, userId);

        // Variables to hold current weight and unit
        double currentWeight;
        String currentWeightUnit;
        // Stays 0 when no row is found, so the field reads as unset in setLoseGainText.
        currentWeight = 0;

        // Check if a recent weight entry exists and retrieve values
        if (cursor.moveToFirst()) {
            currentWeight = cursor.getDouble(cursor.getColumnIndex("weight"));
            currentWeightUnit = cursor.getString(cursor.getColumnIndex("weight_unit"));

            // Set weight unit text // lb by default
            if (currentWeightUnit.equalsIgnoreCase(getString(R.string.kg))) {
                currentWeight = kgToLbs(currentWeight);
                // round to whole number
                currentWeight = Math.round(currentWeight);
                currentWeightUnit = getString(R.string.lb);
            }
            // Set the weight button text based on user weight
            if (currentWeight > 0) {
                currentWeightString = currentWeight + " " + currentWeightUnit;
            } // else user has not set their weight yet
        }
        cursor.close();

        // set variable to current weight
        this.currentWeight = currentWeight;
        // Update the current weight button
        currentWeightButton.setText(currentWeightString);

    }

    /**
     * Set up all the banner widgets with user data
     *
     * @param userId ID of the current user
     */
    void setBannerWidgets(int userId) {
        // Retrieve and display the user's current weight
        setCurrentWeight(userId);

        // Retrieve and display the user's goal weight
        setGoalWeightText(userId);

        // Display how much the user needs to lose or gain to reach their goal
        setLoseGainText();
    }

    //IMPLEMENTS WeightEntryAdapter.OnEntryInteractionListener
    @Override
    public void onEditClicked(WeightEntry weightEntry) {
        // Opens the same dialog as the add menu, but with this entry's own id, date and weight,
        // under the tag "EditWeight".
        RecordWeight editDataFragment = RecordWeight.newInstance(weightEntry.getUserId(),
                weightEntry.getId(),
                weightEntry.getDate(),
                weightEntry.getWeight(),
                Objects.equals(weightEntry.getWeightUnit(), String.valueOf(R.string.kg)));
        editDataFragment.show(getSupportFragmentManager(), "EditWeight");
        fetchWeightEntries(weightEntry.getUserId(), sortDesc);
        setBannerWidgets(weightEntry.getUserId());
    }

    @Override
    public void onDeleteClicked(WeightEntry weightEntry) {
        // Remove the weight entry from the database
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // After removal, the list and the banner are reloaded, so the current weight follows
        // whichever entry is now the most recent.
        dbHelper.removeWeight(db, weightEntry.getId());
        db.close();
        fetchWeightEntries(weightEntry.getUserId(), this.sortDesc);
        setBannerWidgets(weightEntry.getUserId());
    }

}
