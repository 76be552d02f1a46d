/*
 * Shows a dialog where a user sets or clears a goal weight. newInstance stores the user id in the
 * arguments. onCreateDialog inflates the input layout, and on Set it validates the value and
 * writes it through the Database helper. It then asks the host Home activity to refresh its banner
 * for that user. A value of zero or an empty field clears the goal instead of setting one.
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

public class SetGoal extends DialogFragment {

    private Database dbHelper;
    private EditText weightInput;
    private RadioGroup weightUnitGroup;
    private boolean toLose;

    public static SetGoal newInstance(int userId) {
        SetGoal fragment = new SetGoal();
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dbHelper = new Database(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflating the layout
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.set_goal, null);

        weightInput = view.findViewById(R.id.weight_input);
        weightUnitGroup = view.findViewById(R.id.weight_unit_group);

        // Build the alert dialog
        builder.setView(view)
                .setMessage("Set Goal")
                .setPositiveButton("Set", (dialog, id) -> {
                    // The host must be Home, since the next line casts getActivity() to it to
                    // refresh the banner.
                    validateAndAddWeight();
                    ((Home) getActivity()).setBannerWidgets(getArguments().getInt("userId", -1));
                }).setNegativeButton("Cancel", (dialog, id) -> dismiss());

        return builder.create();
    }

    private void validateAndAddWeight() {
        assert getArguments() != null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int userId = getArguments().getInt("userId", -1);
        String weightStr = weightInput.getText().toString();
        double weight;
        try {
            weight = weightStr.isEmpty() ? 0.0 : Double.parseDouble(weightStr);// default to 0.0 if empty
        } catch (NumberFormatException e) {
            weight = -1;// a partial number such as "." fails the range check below
        }
        // Pounds is the default unit, which is also used when no radio button is checked.
        String weightUnit = getString(R.string.lb);
        boolean isKg = weightUnitGroup.getCheckedRadioButtonId() == R.id.unit_kg;
        if (isKg) {
            weightUnit = getString(R.string.kg);
        }
        // Zero, from an empty field or a typed 0, skips the range check and clears the goal rather
        // than showing an error.
        if (weight != 0.0) {
            // validate weight range for the selected unit
            if (isKg && (weight < 20.0 || weight > 430.0) || !isKg && (weight < 45.0 || weight > 950.0)) {
                // An out-of-range goal such as 500 kg returns before any database call, so no goal
                // is written.
                Toast.makeText(getContext(), isKg ? "Weight must be between 20 kg and 430 kg" : "Weight must be between 45 lbs and 950 lbs", Toast.LENGTH_SHORT).show();
                return;
            }
            dbHelper.setWeightGoal(db, userId, weight, weightUnit);
        } else {
            dbHelper.clearWeightGoal(db, userId);
        }
    }
}
