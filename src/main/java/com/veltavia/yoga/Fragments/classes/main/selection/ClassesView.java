package com.veltavia.yoga.Fragments.classes.main.selection;

import com.veltavia.yoga.my_class.YogaClass;

import java.util.ArrayList;

/**
 * Screen contract for the class list. The list type is ArrayList, which is why callers copy into
 * one.
 */
public interface ClassesView {
    void showClasses(ArrayList<YogaClass> classes);

    void updateItem(int position, YogaClass yogaClass);

    void addItem(int position, YogaClass yogaClass);
}
