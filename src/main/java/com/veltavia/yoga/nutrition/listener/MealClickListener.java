/*
 * Receives the id and numbered label of a tapped MealAdapter row.
 */
package com.veltavia.yoga.nutrition.listener;

public interface MealClickListener {
    void onMealClick(int mealId, String mealTitle);
}
