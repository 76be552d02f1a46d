/*
 * Holds one weight record: its id, the owning user's id, date string, weight value and unit
 * string, all fixed at construction and read through getters.
 */
package edu.mirovia.cs360.ccook.project;

public class WeightEntry {
    private final String date;
    private final String unit;
    private final int id;
    private final int userId;
    private final double weight;

    public WeightEntry(int id, int userId, String date, double weight, String unit) {
        this.id = id;
        this.userId = userId;
        this.date = date;
        this.weight = weight;
        this.unit = unit;
    }

    public String getDate() { return date; }
    public double getWeight() { return weight; }
    public String getWeightUnit() { return unit; }
    public int getId() { return id; }
    public int getUserId() { return userId; }
}
