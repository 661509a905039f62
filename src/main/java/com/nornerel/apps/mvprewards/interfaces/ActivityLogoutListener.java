/*
 * Single no-argument callback, onLogout, that implementers use to react to logout.
 */
package com.nornerel.apps.mvprewards.interfaces;

public interface ActivityLogoutListener { void onLogout(); }
