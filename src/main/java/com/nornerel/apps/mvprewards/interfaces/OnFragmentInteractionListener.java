/*
 * Callback that tells the implementer whether to show the drawer toggle.
 */
package com.nornerel.apps.mvprewards.interfaces;

public interface OnFragmentInteractionListener {
    void showDrawerToggle(boolean state);
}
