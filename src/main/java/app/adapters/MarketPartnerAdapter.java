/*
 * Lists market partners as rows with a logo, a name, a label and a redeem button. The host
 * fragment is cast to PartnerRedeemHandler. Taps on an enabled button reach it through
 * PartnerItemClickListener with the entry at the current position. A count of zero disables the
 * button for that row.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.data.model.DetailRecord;
import app.network.ApiUrls;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import ui.util.ViewStringUtils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import java.util.ArrayList;

public class MarketPartnerAdapter extends RecyclerView.Adapter {

    public ArrayList<DetailRecord> items;
    public Fragment host;
    public PartnerRedeemHandler redeemHandler;

    public MarketPartnerAdapter(ArrayList<DetailRecord> items, Fragment host) {
        this.items = items;
        this.host = host;
        // Throws ClassCastException unless host implements PartnerRedeemHandler.
        this.redeemHandler = (PartnerRedeemHandler) host;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = ViewStringUtils.inflateLayout(viewGroup, R.layout.list_item_market_partner, viewGroup, false);

        return new PartnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {

        PartnerViewHolder holder = (PartnerViewHolder) viewHolder;

        String name = items.get(i).name;
        // MarketFragment stores the partner's points in type, its logo in reference and enrolled
        // in count.
        String displayName = items.get(i).type;
        String brand = items.get(i).reference;
        int redeem = items.get(i).count;

        // The logo URL is the public base, a fixed path and the reference. For example, reference
        // abc gives PUBLIC_URL followed by MVP/partner/abc.png.
        String imageUrl = ApiUrls.PUBLIC_URL + "MVP/partner/" + brand + ".png";

        // No request options are applied here, so no placeholder is set for loading or failure.
        RequestBuilder<Drawable> imageLoader = Glide.with(host).load(imageUrl);
        imageLoader.into(holder.logoView);

        // The points icon is hidden on every row.
        holder.pointsIconView.setVisibility(View.GONE);
        holder.partnerNameView.setText(name);
        holder.pointsLabelView.setText(displayName);

        // Partners that cannot be redeemed get a dimmed, inactive button.
        if (redeem == 0) {
            // Both branches set the enabled state, the alpha and the listener. Holders are
            // recycled and would otherwise keep the state of a previously bound row.
            holder.redeemButton.setEnabled(false);
            holder.redeemButton.setAlpha(0.8f);
            holder.redeemButton.setOnClickListener(null);
        } else {
            // Any nonzero count, negative included, enables the button.
            holder.redeemButton.setEnabled(true);
            holder.redeemButton.setAlpha(1.0f);
            holder.redeemButton.setOnClickListener(
                    new PartnerItemClickListener(MarketPartnerAdapter.this, holder));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface PartnerRedeemHandler {
        public void onRedeemClick(View v, DetailRecord p);
    }

    public class PartnerViewHolder extends RecyclerView.ViewHolder {

        public Button redeemButton;
        public ImageView logoView;
        public ImageView pointsIconView;
        public CustomTextView pointsLabelView;
        public CustomTextView partnerNameView;

        public PartnerViewHolder(View itemView) {
            super(itemView);

            redeemButton = itemView.findViewById(R.id.market_partner_btn_redeem);
            logoView = itemView.findViewById(R.id.market_partner_logo);
            partnerNameView = itemView.findViewById(R.id.mvp_redeem_partnername);
            pointsLabelView = itemView.findViewById(R.id.mvp_redeem_points_label);
            pointsIconView = itemView.findViewById(R.id.mvp_redeem_points_icon);
        }
    }
}
