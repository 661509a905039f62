/*
 * Single no-argument callback that asks the implementer to redirect to redeeming.
 */
package com.nornerel.apps.mvprewards.interfaces;

public interface FragmentRedeemListener {
    void redirectToRedeem();
}
