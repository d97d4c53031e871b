/*
 * Assigns the fragment's four view fields, the class list, title text, action button and back
 * button, by id from its inflated layout. Each lookup throws if its id is missing or holds another
 * view type. ButterKnife.bind in onViewCreated reaches this class through the fragment's name with
 * _ViewBinding appended.
 */
package com.veltavia.yoga.Fragments.classes.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavia.yoga.R;

public class ClassesYogaFragment_ViewBinding implements Unbinder {

    public ClassesYogaFragment_ViewBinding(ClassesYogaFragment classesYogaFragment, View view) {
        classesYogaFragment.recyclerClasses = Utils.findRequiredViewAsType(view, R.id.recyclerClasses, "field 'recyclerClasses'", RecyclerView.class);
        // The title field is found under the textView4 id, so the fragment layout must keep that
        // id.
        classesYogaFragment.titleClasses = Utils.findRequiredViewAsType(view, R.id.textView4, "field 'titleClasses'", TextView.class);
        classesYogaFragment.buttonAction = Utils.findRequiredViewAsType(view, R.id.buttonAction, "field 'buttonAction'", ImageButton.class);
        classesYogaFragment.backToMain = Utils.findRequiredViewAsType(view, R.id.actionBackMenu, "field 'backToMain'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
