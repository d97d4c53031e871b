/*
 * Holds what one day row needs: the day number used as its id, a two-letter lowercase name such as
 * "mo", and an image file name in the imageDay assets folder.
 */
package com.veltavia.yoga.Fragments.plans.model;

public class DayItem {
    private Integer dayNumber;
    private String shortName;   // e.g. "mo"
    private String imageFile;   // e.g. "images_day_1.jpg" or "day_off.png"

    public Integer getDayNumber() { return dayNumber; }
    public String getShortName() { return shortName; }
    public String getImageFile() { return imageFile; }
    public void setImageFile(String v) { imageFile = v; }

    public void setDayNumber(Integer v) { dayNumber = v; }
    public void setFullName(String v) { }
    public void setShortName(String v) { shortName = v; }
}
