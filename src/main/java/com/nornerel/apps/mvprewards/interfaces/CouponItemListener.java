/*
 * Click callback that passes the calling View and the item's integer index.
 */
package com.nornerel.apps.mvprewards.interfaces;

import android.view.View;

public interface CouponItemListener { void onItemClicked(View caller, int index); }
