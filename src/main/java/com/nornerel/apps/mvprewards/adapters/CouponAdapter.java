/*
 * Binds purchased coupons to RecyclerView rows that show a partner image, a title, a description,
 * an expiry text read from the coupon's voucher JSON, and a VIEW button. The hosting fragment is
 * the Glide lifecycle owner and also receives button clicks through a cast to VoucherListener, so
 * it must implement that interface. clearAll empties the shared coupon list in place.
 */
package com.nornerel.apps.mvprewards.adapters;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.interfaces.CouponItemListener;
import com.nornerel.apps.mvprewards.models.MVPCoupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    static final String TAG = "CouponAdapter";

    private List<MVPCoupon> coupons;
    private Context context;
    private int couponType;
    private VoucherListener cb;
    private Fragment fragment;
    private CouponItemListener listener;

    /**
     * Casting fragment to VoucherListener throws ClassCastException here if the fragment does not
     * implement it. The coupons list is kept by reference, so clearAll also empties the caller's
     * list.
     */
    public CouponAdapter(Context context, Fragment fragment, ArrayList<MVPCoupon> coupons, int couponType) {
        this.context = context;
        this.coupons = coupons;
        this.couponType = couponType;
        this.fragment = fragment;
        this.cb = (VoucherListener) fragment;
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_coupon, viewGroup, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CouponViewHolder couponViewHolder, int i) {

        // Placeholder and error both use no_coupon, so a missing or failed image URL still shows a
        // picture. override asks Glide for a 100 by 75 pixel bitmap.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.no_coupon)
                .error(R.mipmap.no_coupon)
                .override(100, 75)
                .dontAnimate();

        String image    = coupons.get(i).getOfferImage();
        String title    = coupons.get(i).getOfferTitle();
        String desc     = coupons.get(i).getOfferDesc();
        coupons.get(i).getOfferDetails();
        coupons.get(i).getPurchasedDate();
        String jsonvouc = coupons.get(i).getPurchasedVoucher();

        // Stays empty when the voucher string is empty, and also when it is null, because the
        // NullPointerException is caught below.
        String expiryDate = "";

        try {
            if (!jsonvouc.equals("")) {
                // Each voucher overwrites expiryDate, so with three vouchers the third one's date
                // is shown. An empty array gives "No Expiry". A voucher without expiryDate throws
                // JSONException, which ends the loop and leaves the value from the previous
                // voucher.
                JSONArray vouchers = new JSONArray(jsonvouc);
                if (vouchers.length() > 0) {
                    for (int j=0; j < vouchers.length(); j++) {
                        JSONObject voucher = vouchers.getJSONObject(j);
                        expiryDate = voucher.getString("expiryDate");
                        if (expiryDate == null) { expiryDate = "No Expiry"; }
                    }
                } else { expiryDate = "No Expiry"; }
            }
        } catch (JSONException | NullPointerException ex) {
            ex.printStackTrace();
        }

        Glide.with(fragment).load(image).apply(options).into(couponViewHolder.couponImg);
        couponViewHolder.couponTitle.setText(title);
        couponViewHolder.couponDesc.setText(desc);
        couponViewHolder.couponDate.setText(expiryDate);
        couponViewHolder.btnRedeem.setText("VIEW");

        couponViewHolder.btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the button is clicked rather than captured at bind
                // time, so a shifted row still reports the coupon it now shows.
                cb.OnVoucherClicked(v, coupons.get(couponViewHolder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so it renders as an empty list.
        return coupons != null ? coupons.size() : 0;
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {

        ImageView couponImg;
        CustomTextView couponTitle;
        CustomTextView couponDesc;
        CustomTextView couponDate;
        Button btnRedeem;

        CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            couponImg   = itemView.findViewById(R.id.mvp_coupon_partner_logo);
            couponTitle = itemView.findViewById(R.id.mvp_list_item_coupon_title);
            couponDesc  = itemView.findViewById(R.id.mvp_list_item_coupon_desc);
            couponDate = itemView.findViewById(R.id.mvp_list_item_coupon_date);
            btnRedeem   = itemView.findViewById(R.id.mvp_list_item_coupon_btn);
        }
    }

    public interface VoucherListener {
        void OnVoucherClicked(View v, MVPCoupon coupon);
    }

    /**
     * notifyDataSetChanged runs even when the list was already empty, but nothing happens at all
     * when the list is null.
     */
    public void clearAll() {
        if (coupons != null) {
            if (coupons.size() > 0) {
                coupons.clear();
            }
            notifyDataSetChanged();
        }
    }
}
