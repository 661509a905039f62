package com.nornerel.apps.mvprewards;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import apps.smsgt.com.mvpapp.R;

import app.dialogs.ActionBarHelper;
import app.dialogs.CouponVerifyDialog;
import app.network.ApiRequestTask;
import app.prefs.SessionPrefs;
import app.ui.listeners.VoucherClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows one purchased voucher from the coupon lists: title, description, details, image, code and
 * partner. Only a voucher opened from the VALID list ("module" "valid") shows the redeem button,
 * which opens CouponVerifyDialog.
 */
public class VoucherDetailActivity extends AppCompatActivity implements CouponVerifyDialog.CouponListener, ApiRequestTask.SessionListener {

    /**
     * Set by ValidCouponFragment to the coupon screen, which must implement VoucherDetailListener;
     * it is told to reload once a redeem succeeds.
     */
    public static Fragment pendingListener;
    public SessionPrefs prefs;
    public ActionBarHelper actionBar;

    public interface VoucherDetailListener {
        void onRedeemConfirmed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_detail);
        prefs = new SessionPrefs(this);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionBar = new ActionBarHelper(this);
        actionBar.setupActionBar();
        actionBar.setTitle("Voucher");

        ImageView image = findViewById(R.id.mvp_voucher_detail_img);
        TextView title = findViewById(R.id.mvp_voucher_detail_title);
        TextView desc = findViewById(R.id.mvp_voucher_detail_desc);
        TextView detail = findViewById(R.id.mvp_voucher_detail_detail);
        TextView code = findViewById(R.id.mvp_voucher_detail_code);
        TextView partner = findViewById(R.id.mvp_voucher_detail_partner);
        Button redeem = findViewById(R.id.mvp_voucher_detail_redeem);

        // The coupon lists always start this screen with all seven extras.
        Bundle extras = getIntent().getExtras();
        String voucherCode = extras.getString("voucher_code");
        String partnerName = extras.getString("partnerName");
        String details = extras.getString("detail");

        title.setText(extras.getString("title"));
        desc.setText(extras.getString("desc"));
        // Offer details are HTML, as on the marketplace screen.
        detail.setText(details == null ? "" : Html.fromHtml(details));
        code.setText(voucherCode);
        partner.setText(partnerName);

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.no_coupon)
                .error(R.mipmap.no_coupon)
                .dontAnimate();
        RequestBuilder<Drawable> imageRequest = Glide.with(this).load(extras.getString("image"));
        imageRequest.apply(options);
        imageRequest.into(image);

        if ("valid".equals(extras.getString("module"))) {
            redeem.setVisibility(View.VISIBLE);
            redeem.setOnClickListener(new VoucherClickListener(this, partnerName, voucherCode));
        } else {
            redeem.setVisibility(View.GONE);
        }
    }

    /**
     * CouponVerifyDialog's close after a successful redeem: the coupon screen reloads, so the
     * voucher moves from VALID to USED, and this screen closes with the dialog.
     */
    @Override
    public void onCloseRequested() {
        ((VoucherDetailListener) pendingListener).onRedeemConfirmed();
        finish();
    }

    @Override
    public void onSessionExpired() {
        LoginActivity.signOut(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
