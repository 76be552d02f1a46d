/*
 * Drives the Home screen under Robolectric against a real Database. Each test starts with user
 * "ann" and two stored weights, opens Home for that user id, acts through the views a user taps
 * (the add button's popup, row icons, the sort icon), then reads the list rows and the banner back
 * as text. Dialogs are found by their fragment tag. List checks poll through waitForRows, because
 * Home's work runs on other threads. Banner checks are made directly after setup or save, with no
 * polling.
 */
package edu.mirovia.cs360.ccook.project;

import static edu.mirovia.cs360.ccook.project.Background.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    // Noon UTC on two days in a row, so the dates read the same in nearly every time zone
    private static final String OLDER = "1700049600";
    private static final String NEWER = "1700136000";

    private Database database;
    /**
     * Writable handle shared by setup, register and the goal check, so the test and Home see the
     * same stored rows.
     */
    private SQLiteDatabase db;
    /**
     * Id read back from the users table, not assumed, and passed to Home as its "userId" extra.
     */
    private int userId;
    /**
     * Replaced by each openHome call, so a test that opens Home twice reads only the latest
     * screen.
     */
    private Home home;

    @Before
    public void storeAUserWithTwoWeights() {
        database = new Database(RuntimeEnvironment.getApplication());
        db = database.getWritableDatabase();
        userId = register("ann");
        database.addWeight(db, userId, OLDER, 150, "lb");
        // Tests expect this 80 kg entry to show as 176.0 lb, i.e. 2.2 lb per kg.
        database.addWeight(db, userId, NEWER, 80, "kg");
    }

    private int register(String name) {
        try {
            database.registerUser(db, name, "pw");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Cursor user = database.checkUserExists(db, name);
        // Column 0 of checkUserExists is read as the user's id.
        user.moveToFirst();
        return user.getInt(0);
    }

    private void openHome(int user) {
        // Same extra key that LoginTest expects Login to put on the Home intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Home.class).putExtra("userId", user);
        home = Robolectric.buildActivity(Home.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        // RecyclerView creates and binds child rows only after measure and layout, and nothing
        // lays the screen out in a test, so this does it by hand. 800 px is tall enough for the
        // few rows any test stores.
        RecyclerView list = home.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private List<String> rows() {
        // Each row becomes "date weight", e.g. "11/16/2023 176.0 lb"; only rows laid out on screen
        // are read.
        List<String> rows = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.dateTextView) + " " + text(list.getChildAt(i), R.id.weightTextView));
        }
        return rows;
    }

    private void waitForRows(String... expected) {
        // List equality is order-sensitive, so this also checks the sort order, not just the
        // contents.
        waitFor(() -> rows().equals(Arrays.asList(expected)));
    }

    /** Banner as the user reads it: current weight, goal, difference and its label. */
    private String banner() {
        View screen = home.getWindow().getDecorView();
        // With no goal, the goal reads "unset" and the difference is empty, which gives the double
        // space in " | unset |  to lose/gain".
        return text(screen, R.id.currentWeightButton) + " | " + text(screen, R.id.goalWeightButton) + " | "
                + text(screen, R.id.weightDifferenceButton) + " " + text(screen, R.id.losegainTextView);
    }

    private AlertDialog openFromAddButton(int item, String tag) {
        home.findViewById(R.id.addDataButton).performClick();
        // The popup is never shown on screen, so the item is clicked through the shadow's stored
        // listener.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        return dialog(tag);
    }

    private AlertDialog dialog(String tag) {
        // Showing a DialogFragment only queues a transaction; running it makes the fragment
        // findable by tag.
        home.getSupportFragmentManager().executePendingTransactions();
        return (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Types the weight, picks the unit unless it is 0 (the layout's default, pounds), and saves. */
    private void save(AlertDialog dialog, String weight, int unit) {
        ((EditText) dialog.findViewById(R.id.weight_input)).setText(weight);
        if (unit != 0) {
            ((RadioGroup) dialog.findViewById(R.id.weight_unit_group)).check(unit);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the save handler posted to the main looper, so toasts and banner updates
        // exist before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setGoal(String weight, int unit) {
        save(openFromAddButton(R.id.set_Goal, "SetGoal"), weight, unit);
    }

    @Test
    public void listShowsNewestFirstWithFormattedDatesAndKgInWholePounds() {
        openHome(userId);
        waitForRows("11/16/2023 176.0 lb", "11/15/2023 150.0 lb");
    }

    @Test
    public void sortIconFlipsTheDateOrderAndItsImage() {
        openHome(userId);
        ImageView sort = home.findViewById(R.id.sortByDateIcon);
        sort.performClick();
        waitForRows("11/15/2023 150.0 lb", "11/16/2023 176.0 lb");
        assertEquals(R.drawable.sortasc, shadowOf(sort.getDrawable()).getCreatedFromResId());
        sort.performClick();
        waitForRows("11/16/2023 176.0 lb", "11/15/2023 150.0 lb");
        assertEquals(R.drawable.sortdesc, shadowOf(sort.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void deleteIconRemovesThatEntryAndTheBannerFollows() {
        openHome(userId);
        waitForRows("11/16/2023 176.0 lb", "11/15/2023 150.0 lb");
        list().getChildAt(0).findViewById(R.id.deleteIcon).performClick();
        waitForRows("11/15/2023 150.0 lb");
        assertEquals("150.0 lb | unset |  to lose/gain", banner());
    }

    @Test
    public void bannerShowsTheNewestWeightTheGoalAndWhatIsLeft() {
        database.setWeightGoal(db, userId, 180, "lb");
        openHome(userId);
        assertEquals("176.0 lb | 180.0 lb | 4.0 lb to gain", banner());

        openHome(register("newcomer"));
        assertEquals("unset | unset |  to lose/gain", banner());
    }

    @Test
    public void recordWeightStoresANewEntryNow() {
        openHome(userId);
        save(openFromAddButton(R.id.record_weight, "RecordWeight"), "200", 0);
        String today = new SimpleDateFormat(home.getString(R.string.dateFormat)).format(new Date());
        waitForRows(today + " 200.0 lb", "11/16/2023 176.0 lb", "11/15/2023 150.0 lb");
        assertEquals("200.0 lb | unset |  to lose/gain", banner());
    }

    @Test
    public void recordWeightRefusesWeightsOutsideTheUnitsRange() {
        openHome(userId);
        String[][] refused = { { "44.9", "lb" }, { "950.1", "lb" }, { "", "lb" }, { ".", "lb" },
                { "19.9", "kg" }, { "430.1", "kg" } };
        for (String[] weight : refused) {
            boolean kg = weight[1].equals("kg");
            save(openFromAddButton(R.id.record_weight, "RecordWeight"), weight[0], kg ? R.id.unit_kg : R.id.unit_lb);
            assertEquals(kg ? "Weight must be between 20 kg and 430 kg" : "Weight must be between 45 lbs and 950 lbs",
                    ShadowToast.getTextOfLatestToast());
        }
        save(openFromAddButton(R.id.record_weight, "RecordWeight"), "20", R.id.unit_kg);
        String today = new SimpleDateFormat(home.getString(R.string.dateFormat)).format(new Date());
        waitForRows(today + " 44.0 lb", "11/16/2023 176.0 lb", "11/15/2023 150.0 lb");
    }

    @Test
    public void editIconOpensTheEntryAndSaveKeepsItsDate() {
        openHome(userId);
        waitForRows("11/16/2023 176.0 lb", "11/15/2023 150.0 lb");
        list().getChildAt(1).findViewById(R.id.editIcon).performClick();
        AlertDialog dialog = dialog("EditWeight");
        assertEquals("150.0", ((EditText) dialog.findViewById(R.id.weight_input)).getText().toString());
        save(dialog, "155", R.id.unit_lb);
        waitForRows("11/16/2023 176.0 lb", "11/15/2023 155.0 lb");
    }

    @Test
    public void setGoalStoresRefusesOrClearsTheGoal() {
        openHome(userId);
        setGoal("170", 0);
        assertEquals("176.0 lb | 170.0 lb | 6.0 lb to lose", banner());

        setGoal("500", R.id.unit_kg);
        assertEquals("Weight must be between 20 kg and 430 kg", ShadowToast.getTextOfLatestToast());
        assertEquals("176.0 lb | 170.0 lb | 6.0 lb to lose", banner());
        setGoal(".", R.id.unit_lb);
        assertEquals("Weight must be between 45 lbs and 950 lbs", ShadowToast.getTextOfLatestToast());
        assertEquals("176.0 lb | 170.0 lb | 6.0 lb to lose", banner());

        setGoal("", R.id.unit_lb);
        assertEquals("176.0 lb | unset |  to lose/gain", banner());
        Cursor goal = database.getWeightGoal(db, userId);
        goal.moveToFirst();
        assertEquals("lb", goal.getString(1));
    }

    @Test
    public void reachingTheGoalTextsOnceWithSmsPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        openHome(userId);
        setGoal("80", R.id.unit_kg);
        assertEquals("176.0 lb | 176.0 lb | Congrats! goal met", banner());
        SmsManager sms = SmsManager.getDefault();
        assertEquals(home.getString(R.string.phoneNumber), shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());

        shadowOf(sms).clearLastSentTextMessageParams();
        home.findViewById(R.id.sortByDateIcon).performClick();
        assertNull(shadowOf(sms).getLastSentTextMessageParams());
    }

    @Test
    public void reachingTheGoalWithoutSmsPermissionShowsACongratulation() {
        openHome(userId);
        setGoal("176", R.id.unit_lb);
        assertEquals(home.getString(R.string.congrats_on_reaching_your_goal_we_know_you_could_do_it),
                ShadowToast.getTextOfLatestToast());
    }
}
