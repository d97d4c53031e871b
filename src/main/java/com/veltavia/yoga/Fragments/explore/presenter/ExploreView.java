/*
 * Screen-side callbacks: showCategories receives the list built by
 * ExplorePresenter.loadCategories; openCategory takes one selected option.
 */
package com.veltavia.yoga.Fragments.explore.presenter;

import com.veltavia.yoga.Fragments.explore.model.ExploreOption;
import java.util.ArrayList;

public interface ExploreView {

    void showCategories(ArrayList<ExploreOption> exploreOptionList);

    void openCategory(ExploreOption selectedOption);
}
