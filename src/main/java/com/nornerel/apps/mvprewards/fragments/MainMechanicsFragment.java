/*
 * Builds the Mechanics screen as a two-page tab pager. onCreateView inflates the layout, binds the
 * tab and pager views, sets up the shared action bar and fills the adapter's two parallel lists.
 * The framework then calls onViewCreated, which writes the title into that action bar. The pages
 * live in the child fragment manager, so they belong to this fragment.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import apps.smsgt.com.mvpapp.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import app.dialogs.ActionBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mechanics screen: one tab with the partners' mechanics grid (MechanicsFragment in "main"
 * mode, which leaves the action bar to this screen) and one with the other mechanics.
 */
public class MainMechanicsFragment extends Fragment {

    /**
     * Null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.mvp_main_mechanics_tab) public TabLayout tab;
    @BindView(R.id.mvp_main_mechanics_viewpager) public ViewPager viewPager;

    public ViewGroup rootView;
    public ActionBarHelper actionBarHelper;
    public MechanicsPagerAdapter pagerAdapter;

    public MainMechanicsFragment() {
        // Required empty public constructor
    }

    /**
     * Needs actionBarHelper, which onCreateView creates just before this runs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView titleTextView = actionBarHelper.actionBarView.findViewById(R.id.actionbar_textview);
        titleTextView.setText("Mechanics");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main_mechanics, container, false);
        // Must come before setAdapter and setupWithViewPager below, which use the bound views.
        ButterKnife.bind(this, rootView);
        actionBarHelper = new ActionBarHelper(getActivity());
        actionBarHelper.setupActionBar();

        pagerAdapter = new MechanicsPagerAdapter(getChildFragmentManager());

        Fragment mechanicsFragment = new MechanicsFragment();
        Bundle mechanicsArgs = new Bundle();
        mechanicsArgs.putString("param1", "main");
        mechanicsFragment.setArguments(mechanicsArgs);
        // Position 0 is PARTNERS and position 1 is OTHERS: each fragment's title goes in at the
        // same index, so the two lists must stay the same length.
        pagerAdapter.fragments.add(mechanicsFragment);
        pagerAdapter.titles.add("PARTNERS");

        pagerAdapter.fragments.add(new MechanicsOthersFragment());
        pagerAdapter.titles.add("OTHERS");

        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter so the tabs are made from the adapter's two page titles.
        tab.setupWithViewPager(viewPager);

        return rootView;
    }

    public class MechanicsPagerAdapter extends FragmentStatePagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public MechanicsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Hands back the instance made in onCreateView rather than a new one.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
