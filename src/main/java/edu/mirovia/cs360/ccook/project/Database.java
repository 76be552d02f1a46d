/*
 * Stores users and their dated weight entries in a local SQLite database with two tables: users,
 * which also holds each user's goal weight, and weight, whose rows point back to a user through
 * user_id. Callers open an SQLiteDatabase from this helper and pass it into every method, which
 * runs one parameterized statement. Query methods return Cursors the caller must read and close.
 * Passwords are hashed the same way on registration and on login, so stored and checked values
 * match.
 */
package edu.mirovia.cs360.ccook.project;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class Database extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which wipes both
     * tables.
     */
    private static final int VERSION = 17;
    /**
     * A string resource id, not the file name itself; the constructor resolves it through the
     * Context.
     */
    private static final int DATABASE_NAME = R.string.database_file;
    /**
     * Kept so later calls can read string resources, such as the default goal unit.
     */
    private final Context context;

    public Database(Context context) {
        super(context, context.getString(DATABASE_NAME), null, VERSION);
        this.context = context;
    }

    /**
     * Runs only when the database file does not exist yet. The user and weight tables get their
     * own AUTOINCREMENT _id keys.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(String.valueOf(R.string.database), String.valueOf(R.string.creating_new_database_with_tables));
        db.execSQL("CREATE TABLE " + UserTable.TABLE + " ("
                + UserTable.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + UserTable.COL_USERNAME + " TEXT, "
                + UserTable.COL_PASSWORD + " TEXT, "
                + UserTable.COL_GOAL + " REAL, "
                + UserTable.COL_GOAL_UNIT + " TEXT)");
        db.execSQL("CREATE TABLE " + WeightTable.TABLE + " ("
                + WeightTable.COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + WeightTable.COL_USER_ID + " INTEGER, "
                + WeightTable.COL_DATE + " TEXT, "
                + WeightTable.COL_WEIGHT + " REAL, "
                + WeightTable.COL_WEIGHT_UNIT + " TEXT)");
    }

    /**
     * Drops and recreates both tables instead of migrating them, so every stored user and weight
     * is lost on a version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(String.valueOf(R.string.database), String.valueOf(R.string.upgrading_database_due_to_version_change_wiping_data));
        db.execSQL("DROP TABLE IF EXISTS " + UserTable.TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + WeightTable.TABLE);
        this.onCreate(db);
    }

    /**
     * Produces the bracketed decimal text of the 32-byte SHA-256 digest, for example "[-12, 7,
     * ...]", where bytes above 127 print as negatives. Stored and checked passwords must both pass
     * through here to compare equal.
     */
    private String hashPassword(String password) throws NoSuchAlgorithmException {
        MessageDigest hash = MessageDigest.getInstance("SHA-256");
        return Arrays.toString(hash.digest(password.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Returns a cursor of matching _id values; an empty cursor means the name is free.
     * registerUser does not run this check itself.
     */
    public Cursor checkUserExists(SQLiteDatabase db, String username) {
        Log.d(String.valueOf(R.string.database), R.string.checking_database_for_user + username);
        return db.rawQuery("SELECT " + UserTable.COL_ID
                + " FROM " + UserTable.TABLE + " WHERE " + UserTable.COL_USERNAME + " = ?",
                new String[] { username });
    }

    /**
     * A row comes back only when both the username and the hashed password match, so an empty
     * cursor means the login failed.
     */
    public Cursor checkUserPassword(SQLiteDatabase db, String username, String password) throws NoSuchAlgorithmException {
        Log.d(String.valueOf(R.string.database), R.string.validating_password_for_user + username);
        return db.rawQuery("SELECT " + UserTable.COL_ID
                        + " FROM " + UserTable.TABLE
                        + " WHERE " + UserTable.COL_USERNAME + " = ?"
                        + " AND " + UserTable.COL_PASSWORD + " = ?",
                new String[] { username, hashPassword(password) });
    }

    /**
     * Inserts a new user row with the hashed password and a default goal.
     */
    public void registerUser(SQLiteDatabase db, String username, String password) throws NoSuchAlgorithmException {
        // A goal of -1 is the same value clearWeightGoal writes back. Stored via String.valueOf as
        // "-1.0", it is read as a number because the column is REAL.
        double defaultGoalWeight = -1;
        String defaultGoalUnit = context.getString(R.string.lb);
        Log.d(String.valueOf(R.string.database), String.valueOf(R.string.registering_new_user) + username);
        db.execSQL(
                "INSERT INTO " + UserTable.TABLE + " ("
                        + UserTable.COL_USERNAME + ", " + UserTable.COL_PASSWORD + ", "
                        + UserTable.COL_GOAL + ", " + UserTable.COL_GOAL_UNIT
                        + ") VALUES (?, ?, ?, ?)",
                new String[] { username, hashPassword(password), String.valueOf(defaultGoalWeight), defaultGoalUnit}
        );
    }

    /**
     * Numbers are bound as strings, and the REAL and INTEGER column types turn them back into
     * numbers on insert.
     */
    public void addWeight(SQLiteDatabase db, int user_id, String date, double weight, String weight_unit) {
        Log.d(String.valueOf(R.string.database), String.valueOf(R.string.adding_weight_for_user_id) + user_id);
        db.execSQL("INSERT INTO " + WeightTable.TABLE + " ("
                    + WeightTable.COL_USER_ID + ", "
                    + WeightTable.COL_DATE + ", "
                    + WeightTable.COL_WEIGHT + ", "
                    + WeightTable.COL_WEIGHT_UNIT
                + ") VALUES (?, ?, ?, ?)",
                new String[] { String.valueOf(user_id), date, String.valueOf(weight), weight_unit });
    }

    /**
     * Sorts on the TEXT date column, so the order is chronological only if dates are stored in a
     * form that sorts as text, such as yyyy-MM-dd.
     */
    public Cursor getUserWeights(SQLiteDatabase db, int userId, boolean sortDesc) {
        Log.d(String.valueOf(R.string.database), String.valueOf(R.string.grabbing_weights_in_for_user_id) + userId);
        String sort = "DESC";
        if (!sortDesc)
            sort = "ASC";
        return db.rawQuery(
                "SELECT * FROM weight"
                        + " WHERE user_id = ?"
                        + " ORDER BY date " + sort,
                new String[] { String.valueOf(userId) });
    }

    /**
     * Returns every entry for that user on exactly that date string; more than one row can come
     * back.
     */
    public Cursor getWeight(SQLiteDatabase db, int userId, String date) {
        return db.rawQuery("SELECT * FROM weight"
                        + " WHERE user_id = ?"
                        + " AND date = ?",
                new String[] { String.valueOf(userId), date });
    }

    /**
     * Returns at most one row holding the entry whose date sorts last, or an empty cursor if the
     * user has none.
     */
    public Cursor getRecentWeight(SQLiteDatabase db, int user_id) {
        return db.rawQuery(
                "SELECT weight,weight_unit FROM weight"
                        + " WHERE user_id = ?"
                        + " ORDER BY date DESC LIMIT 1",
                new String[] { String.valueOf(user_id) });
    }

    /**
     * Deletes by the entry's own _id, not by user id.
     */
    public void removeWeight(SQLiteDatabase db, int id) {
        db.execSQL("DELETE FROM " + WeightTable.TABLE + " WHERE " + WeightTable.COL_ID + " = ?",
                new String[] { String.valueOf(id) });
    }

    /**
     * Overwrites both goal columns for one user; an unknown userId changes nothing.
     */
    public void setWeightGoal(SQLiteDatabase db, int userId, double goalWeight, String goalWeightUnit) {
        db.execSQL("UPDATE " + UserTable.TABLE + " SET " + UserTable.COL_GOAL + " = ?,"
                + UserTable.COL_GOAL_UNIT + " = ?" + " WHERE " + UserTable.COL_ID + " = ?",
                new String[] { String.valueOf(goalWeight), goalWeightUnit, String.valueOf(userId) });
    }

    /**
     * Puts the goal back to the registration defaults: -1 and the lb string.
     */
    public void clearWeightGoal(SQLiteDatabase db, int userId) {
        db.execSQL("UPDATE " + UserTable.TABLE + " SET " + UserTable.COL_GOAL + " = ?,"
                        + UserTable.COL_GOAL_UNIT + " = ?" + " WHERE " + UserTable.COL_ID + " = ?",
                new String[]{"-1", context.getString(R.string.lb), String.valueOf(userId)});
    }

    /**
     * Uses literal table and column names, so renaming UserTable constants means changing this
     * query too.
     */
    public Cursor getWeightGoal(SQLiteDatabase db, int userId) {
        return db.rawQuery(
                "SELECT goal_weight,goal_weight_unit FROM users"
                        + " WHERE _id = ?",
                new String[] { String.valueOf(userId) });
    }

    /**
     * Changes weight and unit only; the entry's date and owner stay the same.
     */
    public void updateWeight(SQLiteDatabase db, int id, double weight, String weightUnit) {
        db.execSQL("UPDATE " + WeightTable.TABLE + " SET " + WeightTable.COL_WEIGHT + " = ?,"
                        + WeightTable.COL_WEIGHT_UNIT + " = ?" + " WHERE " + WeightTable.COL_ID + " = ?",
                new String[] { String.valueOf(weight), weightUnit, String.valueOf(id) });
    }

    /**
     * Column names used in most statements; some queries still spell them out literally.
     */
    public static final class UserTable {
        public static final String TABLE = "users";
        public static final String COL_ID = "_id";
        public static final String COL_USERNAME = "username";
        public static final String COL_PASSWORD = "password";
        public static final String COL_GOAL = "goal_weight";
        public static final String COL_GOAL_UNIT = "goal_weight_unit";
    }

    /**
     * The queries for reading weights also hard-code these names.
     */
    public static final class WeightTable {
        public static final String TABLE = "weight";
        public static final String COL_ID = "_id";
        public static final String COL_USER_ID = "user_id";
        public static final String COL_DATE = "date";
        public static final String COL_WEIGHT = "weight";
        public static final String COL_WEIGHT_UNIT = "weight_unit";
    }
}
