/*
 * Feeds the view from one ClassCategory: load copies the result of dataSource.getClasses() into a
 * new ArrayList and passes it to showClasses.
 */
package com.veltavia.yoga.Fragments.classes.main.selection;

import com.veltavia.yoga.my_class.ClassCategory;

import java.util.ArrayList;

public class ClassesPresenter {
    private ClassesView view;
    private ClassCategory dataSource;

    public ClassesPresenter(ClassesView view, ClassCategory dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    public void load() {
        view.showClasses(new ArrayList<>(dataSource.getClasses()));
    }
}
