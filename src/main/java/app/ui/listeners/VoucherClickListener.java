/*
 * On click, shows a CouponVerifyDialog that the user cannot cancel. Its arguments carry the
 * partner and voucher code stored in the listener, the fixed location "android", and the token
 * read from the activity's prefs at click time.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;

import app.dialogs.CouponVerifyDialog;

import com.nornerel.apps.mvprewards.VoucherDetailActivity;

public class VoucherClickListener implements View.OnClickListener {
    public final VoucherDetailActivity activity;
    public final String partner;
    public final String voucherCode;

    public VoucherClickListener(VoucherDetailActivity activity, String partner, String voucherCode) {
        this.activity = activity;
        this.partner = partner;
        this.voucherCode = voucherCode;

    }

    @Override
    public void onClick(View view) {
        String location = "android";
        CouponVerifyDialog couponVerifyDialog = new CouponVerifyDialog();
        Bundle args = new Bundle();
        args.putString("partner", partner);
        args.putString("voucherCode", voucherCode);
        args.putString("location", location);
        // The token is fetched on every click, so a token that changed after the listener was
        // built is still picked up.
        args.putString("token", activity.prefs.getToken());

        couponVerifyDialog.setArguments(args);
        // Prep the dialog
        couponVerifyDialog.setCancelable(false);
        // Show the dialog
        couponVerifyDialog.show(activity.getSupportFragmentManager(), "couponDialog");
    }
}
