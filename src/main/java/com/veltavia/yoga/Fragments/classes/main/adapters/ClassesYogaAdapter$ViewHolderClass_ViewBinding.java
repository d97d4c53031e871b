/*
 * Assigns the six view fields of one class card holder by id from the inflated row: title,
 * description, image, lock icon, next button and show-poses text. Each lookup fails at once if its
 * id is absent or holds another view type. ButterKnife.bind in the holder constructor reaches this
 * class through the name ClassesYogaAdapter$ViewHolderClass_ViewBinding.
 */
package com.veltavia.yoga.Fragments.classes.main.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ClassesYogaAdapter$ViewHolderClass_ViewBinding implements Unbinder {

    public ClassesYogaAdapter$ViewHolderClass_ViewBinding(ClassesYogaAdapter.ViewHolderClass viewHolderClass, View view) {
        viewHolderClass.titleClasses = Utils.findRequiredViewAsType(view, R.id.titleClasses, "field 'titleClasses'", TextView.class);
        viewHolderClass.descClasses = Utils.findRequiredViewAsType(view, R.id.descClasses, "field 'descClasses'", TextView.class);
        viewHolderClass.imageClass = Utils.findRequiredViewAsType(view, R.id.imageClass, "field 'imageClass'", ImageView.class);
        viewHolderClass.locked = Utils.findRequiredViewAsType(view, R.id.locked, "field 'locked'", ImageView.class);
        // nextQuery must be a Button and showPoses a TextView in the layout, or the typed lookup
        // throws here.
        viewHolderClass.nextQuery = Utils.findRequiredViewAsType(view, R.id.nextQuery, "field 'nextQuery'", Button.class);
        viewHolderClass.showPoses = Utils.findRequiredViewAsType(view, R.id.showPoses, "field 'showPoses'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
