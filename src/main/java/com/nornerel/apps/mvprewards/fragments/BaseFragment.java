/*
 * Abstract fragment base: onCreateView inflates the subclass's layout, creates a SharedPrefManager
 * from the host activity, binds ButterKnife views, and then calls main() so subclasses can run
 * setup.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.nornerel.apps.mvprewards.sharedpref.SharedPrefManager;

public abstract class BaseFragment extends Fragment {
    SharedPrefManager prefManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
                // Subclasses must override loadLayout to return a layout whose root is a
                // ViewGroup, because the default 0 names no layout resource and any other root
                // fails the cast.
                ViewGroup v = (ViewGroup) inflater.inflate(loadLayout(), container, false);
                prefManager  = new SharedPrefManager(getActivity());
                ButterKnife.bind(this, v);
                // main() runs last, so prefManager and the bound views are ready when it runs.
                main();
                return v;
    }

    protected int loadLayout() { return 0; }
    protected void main() { }
}
