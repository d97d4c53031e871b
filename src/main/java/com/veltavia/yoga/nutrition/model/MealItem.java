/*
 * Plain holder for one daysMeal row, filled fully by MealDao.getMealById or partly by
 * getMealsByDay.
 */
package com.veltavia.yoga.nutrition.model;

public class MealItem {
    public int mealId;
    public String title, image, description, detail;

    public MealItem(int mealId, String title, String image, String description, String detail) {
        this.mealId = mealId;
        this.title = title;
        this.image = image;
        this.description = description;
        this.detail = detail;
    }

    /**
     * Leaves description and detail null, for list rows that show only the title and image.
     */
    public MealItem(int mealId, String title, String image) {
        this.mealId = mealId;
        this.title = title;
        this.image = image;
    }
}
