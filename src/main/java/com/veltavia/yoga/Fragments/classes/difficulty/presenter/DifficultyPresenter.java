/*
 * Pulls the category list from the ClassCategory data source and hands it unfiltered to the view,
 * within a single synchronous loadDifficulties call.
 */
package com.veltavia.yoga.Fragments.classes.difficulty.presenter;

import com.veltavia.yoga.my_class.ClassCategory;

import java.util.ArrayList;

public class DifficultyPresenter {

    private DifficultyView view;
    private ClassCategory dataSource;

    public DifficultyPresenter(DifficultyView view, ClassCategory dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    public void loadDifficulties(){
        ArrayList<ClassCategory> items = this.dataSource.loadCategories();
        view.showItems(items);
    }

}
