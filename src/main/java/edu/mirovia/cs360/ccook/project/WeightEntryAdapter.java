package edu.mirovia.cs360.ccook.project;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter showing one row per weight entry, with its date, weight and unit,
 * and icons to edit or delete the entry
 */
public class WeightEntryAdapter extends RecyclerView.Adapter<WeightEntryAdapter.ViewHolder> {

    /**
     * Receives the edit and delete taps of a row, with that row's entry
     */
    public interface OnEntryInteractionListener {
        void onEditClicked(WeightEntry weightEntry);
        void onDeleteClicked(WeightEntry weightEntry);
    }

    private final List<WeightEntry> weightEntries;
    private final OnEntryInteractionListener listener;

    public WeightEntryAdapter(List<WeightEntry> weightEntries, OnEntryInteractionListener listener) {
        this.weightEntries = weightEntries;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weight_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WeightEntry weightEntry = weightEntries.get(position);
        holder.dateTextView.setText(weightEntry.getDate());
        // Weight and unit are written as the banner writes them, e.g. "176.0 lb"
        holder.weightTextView.setText(weightEntry.getWeight() + " " + weightEntry.getWeightUnit());
        holder.editIcon.setOnClickListener(v -> listener.onEditClicked(weightEntry));
        holder.deleteIcon.setOnClickListener(v -> listener.onDeleteClicked(weightEntry));
    }

    @Override
    public int getItemCount() {
        return weightEntries.size();
    }

    /**
     * Holds the views of one weight_items row
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView dateTextView;
        final TextView weightTextView;
        final ImageView editIcon;
        final ImageView deleteIcon;

        ViewHolder(View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            weightTextView = itemView.findViewById(R.id.weightTextView);
            editIcon = itemView.findViewById(R.id.editIcon);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
        }
    }
}
