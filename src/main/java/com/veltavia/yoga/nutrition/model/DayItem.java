/*
 * Plain holder for one days-table row: the day number, plus title and description text keys and an
 * asset image name.
 */
package com.veltavia.yoga.nutrition.model;

public class DayItem {
    public int dayNumber;
    public String title, description, image;

    public DayItem(int dayNumber, String title, String description, String image) {
        this.dayNumber = dayNumber;
        this.title = title;
        this.description = description;
        this.image = image;
    }
}
