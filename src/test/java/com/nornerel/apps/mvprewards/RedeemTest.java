/*
 * Drives the app's redeem flow end to end under Robolectric: sign in, switch the dashboard's
 * bottom navigation to the redeem tab, open a partner's marketplace, tap an offer card, then
 * redeem it on the details screen or on the screen that screen starts. The tests edit ApiServer's
 * data and subscriber records directly, then check both what the screens show and the balances and
 * coupons ApiServer keeps. The helpers must run in order: openRedeem sets the dashboard field that
 * openMarketplace and openOffer read, and each helper waits with await and idle until the
 * asynchronous loads it depends on have landed.
 */
package com.nornerel.apps.mvprewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apps.smsgt.com.mvpapp.R;

import app.data.model.MarketplaceItem;

import com.nornerel.apps.mvprewards.fragments.MarketFragment;
import com.nornerel.apps.mvprewards.fragments.MarketplaceFragment;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest extends AppTestSupport {

    /**
     * Set by openRedeem; openOffer reads started intents from it, so openMarketplace and openOffer
     * only work after openRedeem in the same test.
     */
    DashboardActivity dashboard;

    /**
     * Signs in, opens the dashboard and selects the redeem tab, then waits for the partner list's
     * adapter; the second idle lets the RecyclerView lay out rows so that partnerRow can find
     * their view holders.
     */
    MarketFragment openRedeem() throws Exception {
        signIn();
        dashboard = open();
        dashboard.bottomNavigationView.setSelectedItemId(R.id.navigation_redeem);
        idle();
        MarketFragment market = (MarketFragment) content(dashboard);
        // The test treats a non-null adapter as the sign that the partners have loaded.
        await(() -> market.rvPartners.getAdapter() != null);
        idle();
        return market;
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, so a position
     * beyond the visible rows throws NullPointerException here.
     */
    View partnerRow(MarketFragment market, int position) {
        return market.rvPartners.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the redeem button of the given partner row and returns the fragment that then fills the
     * dashboard's content, once its offers adapter exists.
     */
    MarketplaceFragment openMarketplace(int partnerRow) throws Exception {
        MarketFragment market = openRedeem();
        partnerRow(market, partnerRow).findViewById(R.id.market_partner_btn_redeem).performClick();
        idle();
        MarketplaceFragment marketplace = (MarketplaceFragment) content(dashboard);
        await(() -> marketplace.offersAdapter != null);
        idle();
        return marketplace;
    }

    /** Taps the offer's card and opens the details screen it starts, once its fulfillment fields are in. */
    MarketplaceDetailsActivity openOffer(MarketplaceFragment marketplace, String id) {
        // Looks the id up in the adapter's current items, not in the loaded list, so the position
        // follows any category filter or sort applied before; an id that is absent gives -1, and
        // the view holder lookup below then fails.
        int position = ids(marketplace.offersAdapter.items).indexOf(id);
        // Scrolls first so that the card has a view holder even when it sits below the visible
        // rows.
        marketplace.rvMarket.scrollToPosition(position);
        idle();
        marketplace.rvMarket.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mvp_marketplace_card).performClick();
        // getNextStartedActivity removes the intent from the dashboard's queue, so each call reads
        // the activity started by its own tap.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isMarket", false));
        // Robolectric records started activities without launching them, so the details screen is
        // built here from the captured intent.
        MarketplaceDetailsActivity details = Robolectric.buildActivity(MarketplaceDetailsActivity.class, intent).setup().get();
        await(() -> details.actions != null);
        return details;
    }

    /** Redeems on the details screen and opens the screen that it starts. */
    <T extends android.app.Activity> T redeemOpens(MarketplaceDetailsActivity details, Class<T> next) {
        details.btnRedeem.performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // The details screen finishes itself when it hands off to the next screen.
        assertTrue(details.isFinishing());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /**
     * Keeps the list order, so the assertions check both which offers appear and in what order.
     */
    static List<String> ids(List<MarketplaceItem> offers) {
        List<String> ids = new ArrayList<>();
        for (MarketplaceItem offer : offers) {
            ids.add(offer.id);
        }
        return ids;
    }

    /**
     * Reads the balance on the server side, which the redeem calls change, rather than the points
     * a screen shows.
     */
    static int points(String partner) throws Exception {
        return ApiServer.subscriber(MSISDN).getJSONObject("points").getInt(partner);
    }

    @Test
    public void redeemTabListsPartnersWithTheirPointsAndRefreshes() throws Exception {
        MarketFragment market = openRedeem();
        assertEquals("Redeem", ((TextView) dashboard.findViewById(R.id.actionbar_textview)).getText().toString());
        // The carousel's first child is a ViewPager with a single page.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) market.carousel.getChildAt(0)).getAdapter().getCount());
        assertEquals(3, market.rvPartners.getAdapter().getItemCount());
        // Expected name and points label for each row, in adapter order; the third partner has
        // zero points.
        String[][] rows = {{"MVP Wallet", "1500"}, {"Smart", "300"}, {"Meralco", "0"}};
        for (int i = 0; i < rows.length; i++) {
            View row = partnerRow(market, i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.mvp_redeem_partnername)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.mvp_redeem_points_label)).getText().toString());
            // Meralco has no enrolled account
            assertEquals(i < 2, row.findViewById(R.id.market_partner_btn_redeem).isEnabled());
        }

        // Changes the balance only on the server; the row keeps showing 300 until onRefresh
        // reloads the list, after which it must show 280.
        ApiServer.subscriber(MSISDN).getJSONObject("points").put("smart", 280);
        market.onRefresh();
        await(() -> market.rvPartners.getAdapter() != null);
        idle();
        assertEquals("280", ((TextView) partnerRow(market, 1).findViewById(R.id.mvp_redeem_points_label)).getText().toString());
    }

    @Test
    public void marketplaceListsThePartnersOffersByPriorityWithCategoriesSortAndBalance() throws Exception {
        MarketplaceFragment marketplace = openMarketplace(1);
        assertEquals("smart", marketplace.partnerCode);
        // Loaded order follows priority, not id: 509 comes second, ahead of 506.
        assertEquals(Arrays.asList("501", "509", "506", "504", "503", "505"), ids(marketplace.offers));
        assertEquals("300 Stars", marketplace.tvPoints.getText().toString());
        assertEquals(4, marketplace.categorySpinner.getAdapter().getCount());
        assertEquals("All Rewards", marketplace.categories.get(0).name);
        assertEquals("Vouchers", marketplace.categories.get(3).name);

        // Position 3 is the Vouchers category, which leaves three of the six offers.
        marketplace.categorySpinner.setSelection(3);
        idle();
        assertEquals(Arrays.asList("509", "506", "505"), ids(marketplace.offersAdapter.items));
        // The first tap sorts by points from highest to lowest, so 509, the 500-point offer, comes
        // first.
        marketplace.marketItemSortBtn.performClick();
        assertEquals(Arrays.asList("509", "505", "506"), ids(marketplace.offersAdapter.items));
        idle();
        // A second tap reverses the order to lowest first.
        marketplace.marketItemSortBtn.performClick();
        assertEquals(Arrays.asList("506", "505", "509"), ids(marketplace.offersAdapter.items));

        // Choosing All Rewards again drops the filter and shows all six offers.
        marketplace.categorySpinner.setSelection(0);
        idle();
        assertEquals(6, marketplace.offersAdapter.getItemCount());

        // With a balance of 1 the label takes the singular form, "1 Star" rather than "1 Stars".
        ApiServer.subscriber(MSISDN).getJSONObject("points").put("smart", 1);
        marketplace.onRefresh();
        await(() -> marketplace.tvPoints.getText().toString().equals("1 Star"));
    }
    @Test
    public void anOfferWithoutPointsSortsAsNone() throws Exception {
        // Blanks the points of the third offer in ApiServer's data before anything loads, so both
        // the marketplace and its sort see the empty value from the start.
        ApiServer.data.getJSONArray("offers").getJSONObject(2).put("points", "");
        MarketplaceFragment marketplace = openMarketplace(1);
        assertEquals(Arrays.asList("501", "509", "503", "506", "504", "505"), ids(marketplace.offers));
        marketplace.marketItemSortBtn.performClick();
        // The offer with blank points still takes part in the sort; the expected list pins where
        // it lands.
        assertEquals(Arrays.asList("509", "505", "504", "506", "501", "503"), ids(marketplace.offersAdapter.items));
    }

    @Test
    public void aRefreshAfterAFailedLoadShowsTheOffersWithoutTheNoResultsLabel() throws Exception {
        MarketplaceFragment marketplace = openMarketplace(1);
        // Removing the partner's filters makes the next load fail; the removed value is kept so it
        // can be put back below.
        Object filters = ApiServer.data.getJSONObject("offerFilters").remove("smart");
        marketplace.onRefresh();
        await(() -> !marketplace.progressDialog.isShowing());
        // The failed load shows the no-results label.
        assertEquals(View.VISIBLE, marketplace.tvNoSearchLbl.getVisibility());

        // Restoring the filters and refreshing again must load all six offers and hide the label
        // that the failed load left visible.
        ApiServer.data.getJSONObject("offerFilters").put("smart", filters);
        marketplace.onRefresh();
        await(() -> !marketplace.progressDialog.isShowing());
        assertEquals(6, marketplace.offersAdapter.getItemCount());
        assertEquals(View.GONE, marketplace.tvNoSearchLbl.getVisibility());
    }

    @Test
    public void offerCardOpensItsDetailsWithRedeemOnlyForTheBalance() throws Exception {
        MarketplaceFragment marketplace = openMarketplace(1);
        MarketplaceDetailsActivity details = openOffer(marketplace, "501");
        assertEquals("P50 Smart Load", details.detailTitle.getText().toString());
        assertEquals("50 points", details.detailName.getText().toString());
        assertEquals("<p>Show the code at any Smart store.</p>", shadowOf(details.webView).getLastLoadData().data);
        // actions is compared as the JSON text of a one-element array; openOffer waits for it
        // because it arrives after the screen is created.
        assertEquals(new org.json.JSONArray().put("load").toString(), details.actions);
        // 501 costs 50 against a balance of 300, so redeem is enabled.
        assertTrue(details.btnRedeem.isEnabled());

        // 500 points against a balance of 300
        MarketplaceDetailsActivity phone = openOffer(marketplace, "509");
        assertEquals("Smartphone Voucher", phone.detailTitle.getText().toString());
        assertFalse(phone.btnRedeem.isEnabled());
    }

    @Test
    public void redeemingACouponSpendsThePointsAndShowsTheCouponOverlay() throws Exception {
        MarketplaceFragment marketplace = openMarketplace(1);
        MarketplaceDetailsActivity details = openOffer(marketplace, "501");
        // Coupon count before redeeming, so the new coupon can be found at index coupons.
        int coupons = ApiServer.data.getJSONArray("coupons").length();
        details.btnRedeem.performClick();
        // The details screen finishes once the coupon is issued, and the marketplace fragment then
        // shows the coupon overlay.
        await(details::isFinishing);
        assertEquals(View.VISIBLE, marketplace.couponLayout.getVisibility());
        // 300 minus the 50 that 501 costs.
        assertEquals(250, points("smart"));
        assertEquals(coupons + 1, ApiServer.data.getJSONArray("coupons").length());
        JSONObject coupon = ApiServer.data.getJSONArray("coupons").getJSONObject(coupons);
        assertEquals(MSISDN + " 501 valid smart", coupon.getString("msisdn") + " " + coupon.getString("offerId") + " "
                + coupon.getString("state") + " " + coupon.getString("partner"));

        // the balance was spent elsewhere since the screen opened: the stand-in refuses
        MarketplaceDetailsActivity again = openOffer(marketplace, "501");
        // Lowers the balance after the screen opened with 250, so the button is still enabled and
        // only the server's check refuses the redeem.
        ApiServer.subscriber(MSISDN).getJSONObject("points").put("smart", 30);
        again.btnRedeem.performClick();
        await(() -> again.errorLabel.getVisibility() == View.VISIBLE);
        // The error text is wrapped in newlines; no coupon is added and the balance stays at 30.
        assertEquals("\nInsufficient points.\n", again.errorLabel.getText().toString());
        assertFalse(again.isFinishing());
        assertEquals(coupons + 1, ApiServer.data.getJSONArray("coupons").length());
        assertEquals(30, points("smart"));

        // a session that has expired since: login opens with the member's number
        ApiServer.data.put("sessions", new JSONObject());
        idle();
        again.btnRedeem.performClick();
        await(again::isFinishing);
        Intent login = shadowOf(again).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // LoginActivity receives the member's number in its mobile extra.
        assertEquals("9171234567", login.getStringExtra("mobile"));
    }

    @Test
    public void offerNeitherMultisysNorCouponTakesItsProgressDialogDown() throws Exception {
        // Clearing this flag on 501 leaves it neither a coupon nor a claim-page offer, so the
        // redeem has no follow-up; the progress dialog must be down right after the click, with no
        // await.
        ApiServer.data.getJSONArray("offers").getJSONObject(0).put("multisysOffer", "0");
        MarketplaceDetailsActivity details = openOffer(openMarketplace(1), "501");
        details.btnRedeem.performClick();
        assertFalse(details.progressDialog.isShowing());
    }

    @Test
    public void multisysOfferOpensItsClaimPageWhoseScriptCanToastAndGoBack() throws Exception {
        MarketplaceFragment marketplace = openMarketplace(1);
        MarketplaceDetailsActivity details = openOffer(marketplace, "506");
        details.btnRedeem.performClick();
        // The claim page starts only after the redeem call returns, so the queue is polled with
        // peekNextStartedActivity before the intent is removed.
        await(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewMarketplace.class.getName(), intent.getComponent().getClassName());
        // The balance is charged by the redeem call itself, before the claim page opens.
        assertEquals(220, points("smart"));

        WebViewMarketplace page = Robolectric.buildActivity(WebViewMarketplace.class, intent).setup().get();
        assertEquals(intent.getStringExtra("url"), shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(intent.getStringExtra("url").startsWith("https://portal.loyalty-hub.example/marketplace/claim/"));
        // The page registers a JsBridge under the name Android; calling its methods here does what
        // the page's script would.
        WebViewMarketplace.JsBridge android = (WebViewMarketplace.JsBridge) shadowOf(page.webView).getJavascriptInterface("Android");
        android.showToast("Claimed");
        assertEquals("Claimed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // backToMarketPlace finishes the page.
        android.backToMarketPlace();
        assertTrue(page.isFinishing());
    }

    @Test
    public void affiliateOfferChecksItsFieldsAndShowsTheReceipt() throws Exception {
        MarketplaceFragment marketplace = openMarketplace(1);
        // fields that fail to load leave nothing to check the input against: submit sends nothing
        MarketplaceDetailsActivity details = openOffer(marketplace, "504");
        // Removing the fulfillment data before redeeming makes the affiliate screen's field load
        // fail; the value is kept to restore below.
        Object fields = ApiServer.data.remove("fulfillment");
        AffiliateActivity unloaded = redeemOpens(details, AffiliateActivity.class);
        await(() -> !unloaded.progressDialog.isShowing());
        click(unloaded.findViewById(R.id.mvp_affiliate_btnSubmit));
        // With no field rules loaded, submit sends no request, so the balance stays at 300.
        assertEquals(300, points("smart"));

        ApiServer.data.put("fulfillment", fields);
        AffiliateActivity affiliate = redeemOpens(openOffer(marketplace, "504"), AffiliateActivity.class);
        // Waits for all four field rules, which drive the label, the amount, the prefix and the
        // length checks below.
        await(() -> affiliate.fieldInfo.size() == 4);
        assertEquals("Mobile Number", affiliate.account_label.getText().toString());
        assertEquals("100.00", affiliate.amountVal.getText().toString());
        // The account field starts with the prefix 63 and keeps it even when cleared.
        assertEquals("63", affiliate.account_field.getText().toString());
        affiliate.account_field.setText("");
        assertEquals("63", affiliate.account_field.getText().toString());

        affiliate.account_field.setText("6391711");
        affiliate.findViewById(R.id.mvp_affiliate_btnSubmit).performClick();
        // Seven digits fail the minimum length of 12.
        assertEquals("Must not be less than 12 characters", affiliate.errorLabel.getText().toString());
        affiliate.account_field.setText("6391711122223");
        idle();
        click(affiliate.findViewById(R.id.mvp_affiliate_btnSubmit));
        // Thirteen digits fail the maximum length; the check stops the submit, so the balance
        // stays at 300.
        assertEquals("Must not be more than 12 characters", affiliate.errorLabel.getText().toString());
        assertEquals(300, points("smart"));

        affiliate.account_field.setText("639171112222");
        idle();
        affiliate.findViewById(R.id.mvp_affiliate_btnSubmit).performClick();
        await(() -> affiliate.successView.getVisibility() == View.VISIBLE);
        assertTrue(affiliate.successTransNum.getText().toString().startsWith("MVP"));
        assertEquals("100.00", affiliate.successAmt.getText().toString());
        // 300 minus the offer's amount of 100.00.
        assertEquals(200, points("smart"));

        affiliate.findViewById(R.id.mvp_affiliate_btnClose).performClick();
        assertTrue(affiliate.isFinishing());
        // Closing the receipt makes the marketplace reload its balance, whose label must reach
        // 200.
        await(() -> marketplace.tvPoints.getText().toString().equals("200 Stars"));
    }

    @Test
    public void partnerTransactionsTakeTheirAccountAndShowTheReceipt() throws Exception {
        MarketplaceFragment marketplace = openMarketplace(1);
        SmartKapartnerTransactionActivity easytrip = redeemOpens(openOffer(marketplace, "505"), SmartKapartnerTransactionActivity.class);
        assertEquals("Input your Account number:", easytrip.accountLbl.getText().toString());
        easytrip.easyTripEt.setText("12345678901");
        // Eleven digits keep submit disabled.
        assertFalse(easytrip.btnSubmit.isEnabled());
        easytrip.easyTripEt.setText("1234567890123");
        // The field caps input at 12 characters and drops the thirteenth; 12 characters enable
        // submit.
        assertEquals("123456789012", easytrip.easyTripEt.getText().toString());
        assertTrue(easytrip.btnSubmit.isEnabled());
        easytrip.btnSubmit.performClick();
        await(() -> easytrip.successView.getVisibility() == View.VISIBLE);
        assertEquals("150.00", easytrip.successAmt.getText().toString());
        // 300 minus the 150.00 shown on the receipt.
        assertEquals(150, points("smart"));

        // gigaload: the enrolled account is taken from the spinner
        SmartKapartnerTransactionActivity giga = redeemOpens(openOffer(marketplace, "503"), SmartKapartnerTransactionActivity.class);
        // The spinner of enrolled accounts fills after an asynchronous load, so the test waits for
        // its adapter, then idles so the selected view exists.
        await(() -> giga.adapter != null);
        idle();
        assertEquals(1, giga.spinner.getAdapter().getCount());
        assertEquals("639181112222", ((TextView) giga.spinner.getSelectedView().findViewById(R.id.list_partner_enroll_label)).getText().toString());
        giga.btnSubmit.performClick();
        await(() -> giga.successView.getVisibility() == View.VISIBLE);
        assertEquals("Giga Video 50", giga.successAmt.getText().toString());
        // 150 minus the 120 that this offer costs.
        assertEquals(30, points("smart"));

        // the marketplace still holds the balance it loaded: the stand-in refuses
        SmartKapartnerTransactionActivity refused = redeemOpens(openOffer(marketplace, "505"), SmartKapartnerTransactionActivity.class);
        refused.easyTripEt.setText("123456789012");
        refused.btnSubmit.performClick();
        await(() -> refused.lblError.getVisibility() == View.VISIBLE);
        assertEquals("\nInsufficient points.\n", refused.lblError.getText().toString());
        // The receipt stays hidden and the balance is unchanged.
        assertEquals(View.GONE, refused.successView.getVisibility());
        assertEquals(30, points("smart"));
    }

    @Test
    public void partnerTransactionWithoutAnEnrolledAccountOrAValidEmailSendsNothing() throws Exception {
        MarketplaceFragment wallet = openMarketplace(0);
        // Offer 508 from the partner in row 0 opens the same transaction screen, which finds no
        // enrolled account.
        SmartKapartnerTransactionActivity retailer = redeemOpens(openOffer(wallet, "508"), SmartKapartnerTransactionActivity.class);
        await(() -> retailer.lblError.getVisibility() == View.VISIBLE);
        assertEquals("Please enroll smart retailer account to avail this offer.", retailer.lblError.getText().toString());
        assertFalse(retailer.btnSubmit.isEnabled());

        // mpic takes an email instead
        Intent intent = new Intent(retailer.getIntent()).putExtra("fullfillment", "mpic");
        SmartKapartnerTransactionActivity mpic = Robolectric.buildActivity(SmartKapartnerTransactionActivity.class, intent).setup().get();
        assertEquals("Email Address:", mpic.accountLbl.getText().toString());
        mpic.etEmail.setText("juan.example.com");
        mpic.btnSubmit.performClick();
        assertEquals("Please input a valid Email", mpic.lblError.getText().toString());
        // The invalid email is rejected before any request, so the progress dialog is never
        // created.
        assertNull(mpic.progressDialog);
        // The partner in row 0 keeps its full 1500 points.
        assertEquals(1500, points("mvpr"));
    }
}
