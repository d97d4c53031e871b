/*
 * Callbacks a screen implements to receive a full list of class categories, or single-item updates
 * and insertions by position.
 */
package com.veltavia.yoga.Fragments.classes.main.selection;

import com.veltavia.yoga.my_class.ClassCategory;

import java.util.ArrayList;

public interface ClassesView {
    void showClasses(ArrayList<ClassCategory> classes);

    void updateItem(int position, ClassCategory classCategory);

    void addItem(int position, ClassCategory classCategory);
}
