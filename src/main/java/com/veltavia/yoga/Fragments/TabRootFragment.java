package com.veltavia.yoga.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltavia.yoga.R;

/**
 * Container for one tab. The name in its "root" argument is passed to showRootFragment for the
 * child placed in R.id.fragment.
 */
public class TabRootFragment extends Fragment {


    private void showRootFragment(String rootFragmentName) {
        FragmentManager fm = getChildFragmentManager();
        if (fm.findFragmentById(R.id.fragment) != null) {
            // Fragment was (re)moved by the system and loaded by the fragment manager.
            // No need to add the root fragment, we just want to reference the reloaded fragment.
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment, Fragment
                .instantiate(getActivity(), rootFragmentName));
        ft.commit();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "root" argument must be present; its value becomes rootFragmentName.
        showRootFragment(getArguments().getString("root"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_root, container, false);
    }

    public boolean popChildBackStack() {
        return getChildFragmentManager().popBackStackImmediate();
    }
}
