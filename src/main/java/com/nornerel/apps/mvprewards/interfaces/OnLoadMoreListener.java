/*
 * Single no-argument callback, fired when more items should be loaded.
 */
package com.nornerel.apps.mvprewards.interfaces;

public interface OnLoadMoreListener { void onLoadMore(); }
