/*
 * Robolectric tests open DashboardActivity, switch to the deals tab and check DealsFragment
 * against the deals ApiServer returns. They cover the featured pager and its three-second advance,
 * the category chips, the paged grid, the name sort, title search, a refused deals reply, and the
 * details screen a deal tap opens. The controller is kept in a field so tests can pause the
 * activity and read the intents it started. later advances the main looper to fire the timed
 * steps.
 */
package com.nornerel.apps.mvprewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apps.smsgt.com.mvpapp.R;

import app.data.model.SortableEntry;

import com.nornerel.apps.mvprewards.fragments.DealsFragment;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DealsTest extends AppTestSupport {

    /**
     * Set by openDeals or by the refused-reply test; selectDeals reads it, so one of those must
     * run first.
     */
    ActivityController<DashboardActivity> dashboard;

    DealsFragment openDeals() throws Exception {
        signIn();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        return selectDeals();
    }

    /**
     * Selects the deals tab, idles so the fragment transaction runs, then waits for dealsAdapter
     * so callers see a filled grid.
     */
    DealsFragment selectDeals() {
        dashboard.get().bottomNavigationView.setSelectedItemId(R.id.navigation_deals);
        idle();
        DealsFragment deals = (DealsFragment) content(dashboard.get());
        await(() -> deals.dealsAdapter != null);
        return deals;
    }

    /**
     * Runs the main-looper tasks that fall due within the given number of seconds.
     */
    static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Maps entries to their sortKey and keeps null for a null entry, such as the grid's loading
     * row, so lists containing it can still be compared.
     */
    static List<String> names(List<SortableEntry> entries) {
        List<String> names = new ArrayList<>();
        for (SortableEntry entry : entries) {
            names.add(entry == null ? null : entry.sortKey);
        }
        return names;
    }

    @Test
    public void openTabFillsFeaturedPagerThatAdvancesEveryThreeSecondsUntilPaused() throws Exception {
        DealsFragment deals = openDeals();
        // The first three featured items come in server order, and each item's extra holds its
        // image.
        assertEquals(Arrays.asList("Bistro Uno", "Pizza Roma", "Mall Outlet"), names(deals.featuredItems).subList(0, 3));
        assertEquals("deal-1-top.png", deals.featuredItems.get(0).extra);
        // The tab opens on the Dine category.
        assertEquals("Dine", deals.categoryLabel.getText().toString());

        // After 4 s the pager has moved one page and after 3 s more another. Pausing stops it, so
        // 6 s later it is still at page + 2.
        int page = deals.featuredCarousel.getCurrentItem();
        later(4);
        assertEquals(page + 1, deals.featuredCarousel.getCurrentItem());
        later(3);
        assertEquals(page + 2, deals.featuredCarousel.getCurrentItem());
        dashboard.pause();
        later(6);
        assertEquals(page + 2, deals.featuredCarousel.getCurrentItem());
    }

    @Test
    public void categoryChipsRefilterTheGridAndSetTheHeading() throws Exception {
        DealsFragment deals = openDeals();
        // Shop shows two deals and the sort button. Travel has none, so its heading adds "(No
        // result)".
        deals.catShop.performClick();
        assertEquals("Shop", deals.categoryLabel.getText().toString());
        assertEquals(Arrays.asList("Mall Outlet", "Book Nook"), names(deals.dealsAdapter.deals));
        assertEquals(View.VISIBLE, deals.btnSort.getVisibility());

        deals.catTravel.performClick();
        assertEquals("Travel (No result)", deals.categoryLabel.getText().toString());
        assertEquals(0, deals.dealsAdapter.getItemCount());

        deals.catEnjoy.performClick();
        assertEquals(Arrays.asList("Pizza Roma", "Cinema Plus", "Karaoke Hub"), names(deals.dealsAdapter.deals));
        // All Deals covers the twelve deals in allItems.
        deals.catAll.performClick();
        assertEquals("All Deals", deals.categoryLabel.getText().toString());
        assertEquals(12, deals.allItems.size());
    }

    @Test
    public void gridShowsFiveAtATimeThenTheSortButtonSortsByName() throws Exception {
        DealsFragment deals = openDeals();
        deals.catAll.performClick();
        idle();
        // the whole page is on screen: the loading row follows the first five
        assertEquals(6, deals.dealsAdapter.getItemCount());
        assertNull(deals.dealsAdapter.deals.get(5));
        assertEquals(View.INVISIBLE, deals.btnSort.getVisibility());
        // 2 s later the grid holds the first ten deals. The next 3 s bring the last page, hasMore
        // turns false and sort appears.
        later(2);
        assertEquals(names(deals.allItems.subList(0, 10)), names(deals.dealsAdapter.deals).subList(0, 10));
        later(3); // the next loading row comes with the next frame, its page 2 s later
        assertEquals(names(deals.allItems), names(deals.dealsAdapter.deals));
        assertFalse(deals.hasMore);
        assertEquals(View.VISIBLE, deals.btnSort.getVisibility());

        // The first press sorts names descending and the next ascending; sorted uses natural
        // String order through the null comparator.
        deals.btnSort.performClick();
        List<String> sorted = names(deals.allItems);
        sorted.sort(null);
        List<String> descending = new ArrayList<>(sorted);
        java.util.Collections.reverse(descending);
        assertEquals(descending, names(deals.dealsAdapter.deals));
        idle();
        deals.btnSort.performClick();
        assertEquals(sorted, names(deals.dealsAdapter.deals));
    }

    @Test
    public void searchFiltersTheCategoryByTitleAndClearingRestoresIt() throws Exception {
        DealsFragment deals = openDeals();
        // Uppercase "FREE" matches titles such as "Free pastry with coffee", so the search ignores
        // case. Clearing the text restores the full Dine list.
        deals.etSearch.setText("FREE");
        assertEquals(Arrays.asList("Cafe Verde", "Noodle Bar", "Sushi Go"), names(deals.dealsAdapter.deals));
        deals.etSearch.setText("");
        assertEquals("Dine", deals.categoryLabel.getText().toString());
        assertEquals(Arrays.asList("Bistro Uno", "Cafe Verde", "Pizza Roma", "Noodle Bar", "Grill House"),
                names(deals.dealsAdapter.deals).subList(0, 5));
    }

    @Test
    public void aRefusedDealsReplyLeavesTheCategoryChipsWorking() throws Exception {
        // Swaps the getAllDeals route for one answering HTTP 500 and puts it back in finally, so
        // the change does not outlast this test.
        ApiServer.Endpoint allDeals = ApiServer.routes.get("getAllDeals");
        ApiServer.routes.put("getAllDeals", r -> ApiServer.reply(500, "error", "{}"));
        try {
            signIn();
            dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
            dashboard.get().bottomNavigationView.setSelectedItemId(R.id.navigation_deals);
            idle();
            DealsFragment deals = (DealsFragment) content(dashboard.get());
            // Waits for progressDialog to close after the failure. The chips still set the heading
            // even though dealsAdapter was never created.
            await(() -> !deals.progressDialog.isShowing());
            deals.catShop.performClick();
            assertEquals("Shop", deals.categoryLabel.getText().toString());
            assertNull(deals.dealsAdapter);
        } finally {
            ApiServer.routes.put("getAllDeals", allDeals);
        }
    }

    @Test
    public void dealTapsOpenTheDealDetailsWithoutRedeem() throws Exception {
        DealsFragment deals = openDeals();
        // A tap starts a shared-element transition that holds the tab's layout: find both cards first.
        View gridCard = deals.allDeals.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mvp_deal_all_card);
        View featuredCard = ((RecyclerView) deals.featuredCarousel.getChildAt(0)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.mvp_deal_featured_container);
        gridCard.performClick();
        assertDealDetails(shadowOf(dashboard.get()).getNextStartedActivity(),
                "Free pastry with coffee", "deal-2.png", "<p>Free pastry with coffee at Cafe Verde.</p>");
        featuredCard.performClick();
        assertDealDetails(shadowOf(dashboard.get()).getNextStartedActivity(),
                "10% off dinner", "deal-1-top.png", "<p>10% off dinner at Bistro Uno.</p>");
    }

    /**
     * Checks that the intent targets MarketplaceDetailsActivity with isMarket false and the given
     * image, then builds that screen and checks its title, the hidden redeem button and the HTML
     * loaded into its WebView.
     */
    static void assertDealDetails(Intent intent, String title, String image, String details) {
        assertEquals(MarketplaceDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("isMarket", true));
        assertEquals(image, intent.getStringExtra("deal_image"));
        MarketplaceDetailsActivity screen = Robolectric.buildActivity(MarketplaceDetailsActivity.class, intent).setup().get();
        assertEquals(title, screen.detailTitle.getText().toString());
        assertEquals(View.GONE, screen.btnRedeem.getVisibility());
        assertEquals(details, shadowOf(screen.webView).getLastLoadData().data);
    }
}

