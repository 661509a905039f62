package com.nornerel.apps.mvprewards.fragments;

import app.callbacks.Marker;

/**
 * Set as the deals adapter's load-more listener; it only holds the fragment.
 */
public class DealsFragmentLoadMoreListener implements Marker {

    public final DealsFragment fragment;

    public DealsFragmentLoadMoreListener(DealsFragment fragment) {
        this.fragment = fragment;
    }

}
