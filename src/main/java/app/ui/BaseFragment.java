/*
 * Inflates the layout a subclass names and binds its annotated views with ButterKnife. It then
 * calls onViewReady, so that subclasses run their setup against views that are already bound.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = getLayoutResId();
        ViewGroup rootView = (ViewGroup) inflater.inflate(layoutResId, container, false);
        getActivity().getSharedPreferences("mvp", 0).edit().apply();
        ButterKnife.bind(this, rootView);
        onViewReady();
        return rootView;
    }

    /**
     * Subclasses override this, because the returned id is passed straight to inflate.
     */
    public int getLayoutResId() {
        return 0;
    }

    public void onViewReady() {
    }
}
