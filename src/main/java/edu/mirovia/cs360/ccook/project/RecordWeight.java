/*
 * Shows a dialog that records a new weight entry for a user, or edits an existing one when the
 * entryId argument is not -1. newInstance packs the ids, weight, date and unit flag into the
 * fragment's arguments. onCreateDialog reads these back, prefills the inputs when editing and
 * wires the Save button. Save parses and range-checks the input for the chosen unit and passes it
 * to the Database helper to add or update. The handler then asks the host Home activity to reload
 * its entries and banner.
 */
package edu.mirovia.cs360.ccook.project;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class RecordWeight extends DialogFragment {

    private Database dbHelper;
    private EditText weightInput;
    private RadioGroup weightUnitGroup;

    /**
     * Pass -1 as entryId to open the dialog for a new entry; any other value makes it an edit of
     * that entry.
     */
    public static RecordWeight newInstance(
            int userId, int entryId, String date, double weight, boolean isKg
    ) {
        RecordWeight fragment = new RecordWeight();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt("entryId", entryId);
        args.putDouble("weight", weight);
        args.putString("date", date);
        args.putBoolean("isKg", isKg);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Returns the current Unix time in whole seconds as a string, used as the date of new entries;
     * for example 1234567 ms gives "1234".
     */
    public static String getDate() {
        long timestamp = System.currentTimeMillis();// current time in milliseconds
        return String.valueOf(timestamp / 1000);// convert milliseconds to seconds and return as string
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dbHelper = new Database(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflating the layout
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.record_weight, null);

        // Find the input views in the custom layout
        weightInput = view.findViewById(R.id.weight_input);
        weightUnitGroup = view.findViewById(R.id.weight_unit_group);

        Bundle args = getArguments();
        assert args != null;
        // A missing entryId also reads as -1, so the dialog then opens in record mode with empty
        // inputs.
        final int entryId = args.getInt("entryId", -1);

        if (entryId != -1) {
            double weight = args.getDouble("weight");
            boolean isKg = args.getBoolean("isKg");
            weightInput.setText(String.valueOf(weight));
            weightUnitGroup.check(isKg ? R.id.unit_kg : R.id.unit_lb);
        }

        // Build the alert dialog
        builder.setView(view)
                .setMessage(entryId == -1 ? "Record Weight" : "Edit Weight")
                .setPositiveButton("Save", (dialog, id) -> {
                    assert getArguments() != null;
                    // The host activity must be Home, because the lines after this cast
                    // getActivity() to it to refresh the list in its current sort order and the
                    // banner.
                    validateAndAddOrEditWeight(entryId);
                    ((Home) getActivity()).fetchWeightEntries(getArguments().getInt("userId", -1), ((Home) getActivity()).sortDesc);
                    ((Home) getActivity()).setBannerWidgets(getArguments().getInt("userId", -1));
                }).setNegativeButton("Cancel", (dialog, id) -> dismiss());

        return builder.create();
    }

    private void validateAndAddOrEditWeight(int entryId) {
        int userId = getArguments().getInt("userId", -1);
        String weightStr = weightInput.getText().toString();
        double weight;
        try {
            weight = weightStr.isEmpty() ? 0.0 : Double.parseDouble(weightStr);// default to 0.0 if empty
        } catch (NumberFormatException e) {
            weight = -1;// a partial number such as "." fails the range check below
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // If no unit button is checked the id is -1, so the weight is treated as pounds.
        boolean isKg = weightUnitGroup.getCheckedRadioButtonId() == R.id.unit_kg;
        String weightUnit = isKg ? getString(R.string.kg) : getString(R.string.lb);

        // validate weight range for the selected unit
        if (isKg && (weight < 20.0 || weight > 430.0) || !isKg && (weight < 45.0 || weight > 950.0)) {
            // Reached when the weight is out of range for its unit, e.g. 15 kg or 960 lb; an empty
            // field parses as 0.0 and lands here too, so nothing is written.
            Toast.makeText(getContext(), isKg ? "Weight must be between 20 kg and 430 kg" : "Weight must be between 45 lbs and 950 lbs", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only new entries get a timestamp; an update passes just the entry id, weight and unit.
        if(entryId == -1)
            dbHelper.addWeight(db, userId, getDate(), weight, weightUnit);
        else
            dbHelper.updateWeight(db, entryId, weight, weightUnit);
    }
}
