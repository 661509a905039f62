/*
 * Holds the DealsFragment that populateDeals installs as the deals adapter's loadMoreListener,
 * typed as a Marker.
 */
package com.nornerel.apps.mvprewards.fragments;

import app.callbacks.Marker;

public class AdapterCallback implements Marker {

    public final DealsFragment dealsFragment;

    public AdapterCallback(DealsFragment dealsFragment) {
        this.dealsFragment = dealsFragment;
    }

}
