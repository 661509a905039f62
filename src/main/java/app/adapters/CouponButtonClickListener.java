package app.adapters;

import android.view.View;

public class CouponButtonClickListener implements View.OnClickListener {

    public final CouponAdapter adapter;
    public final CouponAdapter.CouponViewHolder holder;

    public CouponButtonClickListener(CouponAdapter adapter, CouponAdapter.CouponViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Passes the clicked view along with the coupon found at click time through holder.getAdapterPosition().
        adapter.listener.onCouponClick(view, adapter.coupons.get(holder.getAdapterPosition()));
    }
}
