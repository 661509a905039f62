/*
 * Single no-argument callback that asks the implementer to refresh marketplace data.
 */
package com.nornerel.apps.mvprewards.interfaces;

public interface RefreshMarketplaceListener {
    void doRefresh();
}
