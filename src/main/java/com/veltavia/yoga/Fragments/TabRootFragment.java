package com.veltavia.yoga.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m;
import androidx.fragment.app.v;

import com.veltavia.yoga.R;

/**
 * Container for one tab. The name in its "root" argument is passed to showRootFragment for the
 * child placed in R.id.fragment.
 */
public class TabRootFragment extends Fragment {


    private void showRootFragment(String rootFragmentName) {
        m fm = X();
        if (fm.h0(R.id.fragment) != null) {
            // Fragment was (re)moved by the system and loaded by the fragment manager.
            // No need to add the root fragment, we just want to reference the reloaded fragment.
            return;
        }
        v ft = fm.l();
        ft.r(R.id.fragment, Fragment
                .H0(R(), rootFragmentName));
        ft.j();
    }
    @Override
    public void V0(Bundle savedInstanceState) {
        super.V0(savedInstanceState);
        // The "root" argument must be present; its value becomes rootFragmentName.
        showRootFragment(W().getString("root"));
    }

    @Override
    public View f1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_root, container, false);
    }

    public boolean popChildBackStack() {
        return X().Y0();
    }
}
