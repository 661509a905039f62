package com.nornerel.apps.mvprewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.CouponVerifyDialog;
import apps.smsgt.com.mvpapp.R;

import com.nornerel.apps.mvprewards.fragments.CouponFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest extends AppTestSupport {

    /**
     * Set by openCoupons; the tests read from it the intents that the coupon lists start.
     */
    DashboardActivity dashboard;

    /** The Coupons tab as the bottom navigation opens it, once its coupons have landed. */
    CouponFragment openCoupons() throws Exception {
        signIn();
        dashboard = open();
        dashboard.bottomNavigationView.setSelectedItemId(R.id.navigation_coupons);
        await(() -> content(dashboard) instanceof CouponFragment);
        CouponFragment coupons = (CouponFragment) content(dashboard);
        // The coupons load on another thread; the adapter stays null until they land, and the
        // progress dialog hides when loading ends.
        await(() -> coupons.pagerAdapter != null && !coupons.progressDialog.isShowing());
        return coupons;
    }

    /** The list of tab i (VALID, USED, EXPIRED), shown in the pager. */
    static RecyclerView tab(CouponFragment coupons, int i, int list) {
        coupons.couponViewPager.setCurrentItem(i);
        // Waits until the pager has created this page's view.
        await(() -> coupons.pagerAdapter.getItem(i).getView() != null);
        View page = coupons.pagerAdapter.getItem(i).getView();
        RecyclerView rv = page.findViewById(list);
        // Measuring with zero specs and laying out at a fixed 1000 by 2000 makes the RecyclerView
        // create its rows, so getChildAt returns them.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    @Test
    public void couponsTabListsValidUsedAndExpiredCoupons() throws Exception {
        CouponFragment coupons = openCoupons();
        assertEquals("VALID", coupons.couponTab.getTabAt(0).getText().toString());
        assertEquals(3, coupons.couponTab.getTabCount());
        // In the stored VALID list, the first entry's voucher field, read as text and parsed as an
        // array, holds the code.
        assertEquals("SMT50-7Q2K", new JSONArray(new JSONArray(prefs().getString("valid", "")).getJSONObject(0)
                .getString("voucher")).getJSONObject(0).getString("code"));
        assertTrue(prefs().getString("couponOffer", "").contains("P100 Bill Rebate"));

        RecyclerView valid = tab(coupons, 0, R.id.mvp_coupon_valid_rv);
        assertEquals(1, valid.getAdapter().getItemCount());
        View row = valid.getChildAt(0);
        assertEquals("P50 Smart Load", text(row, R.id.mvp_list_item_coupon_title));
        assertEquals("P50 regular load for any Smart number", text(row, R.id.mvp_list_item_coupon_desc));
        assertEquals("2027-02-28", text(row, R.id.mvp_list_item_coupon_date));
        assertEquals("VIEW", text(row, R.id.mvp_list_item_coupon_btn));

        RecyclerView used = tab(coupons, 1, R.id.mvp_coupon_used_rv);
        assertEquals("P100 Bill Rebate", text(used.getChildAt(0), R.id.mvp_list_item_coupon_title));
        RecyclerView expired = tab(coupons, 2, R.id.mvp_coupon_expired_rv);
        assertEquals("2026-08-14", text(expired.getChildAt(0), R.id.mvp_list_item_coupon_date));

        // Pull-to-refresh reloads them: the valid coupon has expired meanwhile.
        ApiServer.data.getJSONArray("coupons").getJSONObject(0).put("state", "expired");
        coupons.onRefresh();
        await(() -> !coupons.progressDialog.isShowing());
        tab(coupons, 0, R.id.mvp_coupon_valid_rv);
        // With its one coupon gone, the VALID page shows its no-data view.
        assertEquals(View.VISIBLE, coupons.pagerAdapter.getItem(0).getView().findViewById(R.id.mvp_coupon_valid_no_data).getVisibility());
        // The seed's expired coupon plus the one that just expired.
        assertEquals(2, tab(coupons, 2, R.id.mvp_coupon_expired_rv).getAdapter().getItemCount());
    }

    @Test
    public void viewOpensTheVoucherDetails() throws Exception {
        CouponFragment coupons = openCoupons();
        RecyclerView used = tab(coupons, 1, R.id.mvp_coupon_used_rv);
        used.getChildAt(0).findViewById(R.id.mvp_list_item_coupon_btn).performClick();

        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // Builds the detail screen from the intent the VIEW click started, as the system would.
        VoucherDetailActivity detail = Robolectric.buildActivity(VoucherDetailActivity.class, intent).setup().get();
        assertEquals("P100 Bill Rebate", ((TextView) detail.findViewById(R.id.mvp_voucher_detail_title)).getText().toString());
        assertEquals("P100 off your next Meralco bill", ((TextView) detail.findViewById(R.id.mvp_voucher_detail_desc)).getText().toString());
        assertEquals("Present at a Meralco business center.", text(detail.findViewById(R.id.mvp_voucher_detail_detail)));
        assertEquals("MER100-4H8D", ((TextView) detail.findViewById(R.id.mvp_voucher_detail_code)).getText().toString());
        assertEquals("meralco", ((TextView) detail.findViewById(R.id.mvp_voucher_detail_partner)).getText().toString());
        // The image extra is checked on the intent, since the screen hands it to Glide.
        assertEquals("offer-meralco-rebate.png", intent.getStringExtra("image"));
        // A used voucher can't be redeemed again.
        assertEquals(View.GONE, detail.findViewById(R.id.mvp_voucher_detail_redeem).getVisibility());
    }

    @Test
    public void aCouponWhoseOfferIsWithdrawnShowsNoOtherOffersImage() throws Exception {
        JSONArray offers = ApiServer.data.getJSONArray("offers");
        // Walking backwards keeps each removal from shifting entries not yet checked; the pattern
        // matches exactly the ids 501 and 502.
        for (int i = offers.length() - 1; i >= 0; i--) {
            if (offers.getJSONObject(i).getString("id").matches("50[12]")) {
                offers.remove(i);
            }
        }
        CouponFragment coupons = openCoupons();
        int[] lists = {R.id.mvp_coupon_valid_rv, R.id.mvp_coupon_used_rv, R.id.mvp_coupon_expired_rv};
        for (int i = 0; i < lists.length; i++) {
            // The first row of each tab: VALID, USED and EXPIRED in turn.
            tab(coupons, i, lists[i]).getChildAt(0).findViewById(R.id.mvp_list_item_coupon_btn).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass reads the intent
            // from its own click.
            assertNull(shadowOf(dashboard).getNextStartedActivity().getStringExtra("image"));
        }
    }

    /** The VALID voucher's detail screen, opened by its VIEW, and its redeem dialog. */
    CouponVerifyDialog openRedeem(CouponFragment coupons) {
        tab(coupons, 0, R.id.mvp_coupon_valid_rv).getChildAt(0).findViewById(R.id.mvp_list_item_coupon_btn).performClick();
        VoucherDetailActivity detail = Robolectric.buildActivity(VoucherDetailActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.mvp_voucher_detail_redeem).performClick();
        // Lets the dialog's transaction commit so findFragmentByTag finds it.
        idle();
        CouponVerifyDialog dialog = (CouponVerifyDialog) detail.getSupportFragmentManager().findFragmentByTag("couponDialog");
        dialog.getDialog().findViewById(R.id.mvp_custom_coupon_dialog_submit).performClick();
        // The redeem call finishes on another thread; the progress layout hides when it answers.
        await(() -> dialog.progressLayout.getVisibility() == View.GONE);
        return dialog;
    }

    @Test
    public void redeemingAValidVoucherMovesItToUsed() throws Exception {
        CouponFragment coupons = openCoupons();
        CouponVerifyDialog dialog = openRedeem(coupons);
        assertEquals("Voucher SMT50-7Q2K redeemed.", text(dialog.errorText));
        assertEquals("used", ApiServer.data.getJSONArray("coupons").getJSONObject(0).getString("state"));

        dialog.getDialog().findViewById(R.id.mvp_custom_coupon_dialog_close_btn).performClick();
        // After a successful redeem, close finishes the detail screen and tells the coupon screen
        // to reload.
        assertTrue(dialog.getActivity().isFinishing());
        // The reload rebuilds the adapter, so this waits for three tabs and the dialog hidden.
        await(() -> coupons.pagerAdapter.getCount() == 3 && !coupons.progressDialog.isShowing());
        RecyclerView valid = tab(coupons, 0, R.id.mvp_coupon_valid_rv);
        assertEquals(View.VISIBLE, coupons.pagerAdapter.getItem(0).getView().findViewById(R.id.mvp_coupon_valid_no_data).getVisibility());
        // An empty VALID list shows its no-data view and gets no adapter.
        assertNull(valid.getAdapter());
        // The seed's used voucher plus the one just redeemed.
        assertEquals(2, tab(coupons, 1, R.id.mvp_coupon_used_rv).getAdapter().getItemCount());
    }

    @Test
    public void aVoucherUsedMeanwhileShowsTheServersErrorAndCloseKeepsTheDetails() throws Exception {
        CouponFragment coupons = openCoupons();
        // Changed after the lists loaded, so the voucher still shows as VALID with its redeem
        // button.
        ApiServer.data.getJSONArray("coupons").getJSONObject(0).put("state", "used");
        CouponVerifyDialog dialog = openRedeem(coupons);
        assertEquals("This voucher is used.", text(dialog.errorText));
        assertEquals(View.VISIBLE, dialog.errorLayout.getVisibility());

        VoucherDetailActivity detail = (VoucherDetailActivity) dialog.getActivity();
        dialog.getDialog().findViewById(R.id.mvp_custom_coupon_dialog_close_btn).performClick();
        // Lets the dismissal run before getDialog is checked.
        idle();
        assertNull(dialog.getDialog());
        // After a failed redeem, close drops only the dialog, and the detail screen stays open.
        assertFalse(detail.isFinishing());
    }
}
