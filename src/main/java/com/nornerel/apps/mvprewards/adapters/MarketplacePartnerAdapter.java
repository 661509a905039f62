/*
 * Binds MVPPartner entries to rows that show a partner logo, name, points text and a redeem
 * button. Logos come from a URL built from a shared base constant and each partner's logo name.
 * The enrolled flag decides whether the button is active. The fragment passed in is both the Glide
 * lifecycle owner and, through a cast, the RedeemListener that receives the tapped button and the
 * partner at the holder's current position.
 */
package com.nornerel.apps.mvprewards.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.models.MVPPartner;
import com.nornerel.apps.mvprewards.utilities.Constants;

import java.util.ArrayList;

public class MarketplacePartnerAdapter extends RecyclerView.Adapter<MarketplacePartnerAdapter.MarketplacePartnerViewHolder>{
    private ArrayList<MVPPartner> partners;
    private RedeemListener listener;
    private Fragment frag;

    /**
     * The cast throws ClassCastException unless the fragment implements RedeemListener.
     */
    public MarketplacePartnerAdapter(ArrayList<MVPPartner> partners, Fragment frag){
        this.partners = partners;
        this.frag = frag;
        this.listener = (RedeemListener)frag;
    }

    @NonNull
    @Override
    public MarketplacePartnerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_market_partner,viewGroup,false);
        return new MarketplacePartnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MarketplacePartnerViewHolder marketplacePartnerViewHolder, int position) {
        String label_partnername = partners.get(position).getPartner();
        String label_points = partners.get(position).getPoints();
        String partner_logo = partners.get(position).getLogo();
        int partner_enrolled = partners.get(position).getEnrolled();
        // A logo name "abc" yields REDEEM_IMG_URL followed by "MVP/partner/abc.png".
        String thumb_url = Constants.REDEEM_IMG_URL +"MVP/partner/"+ partner_logo+".png";

        Glide.with(frag).load(thumb_url).into(marketplacePartnerViewHolder.marketPartnerLogo);
        // The points icon is hidden on every row, so the points label stands alone.
        marketplacePartnerViewHolder.pointsIcon.setVisibility(View.GONE);
        marketplacePartnerViewHolder.partnerName.setText(label_partnername);
        marketplacePartnerViewHolder.partnerPoints.setText(label_points);
        // An enrolled value of 0 disables and dims the button and removes its listener. Any other
        // value, including negatives, enables it. Both branches set every property because a
        // recycled holder would otherwise keep the state of the row it last showed.
        if(partner_enrolled == 0){
            marketplacePartnerViewHolder.btnRedeem.setEnabled(false);
            marketplacePartnerViewHolder.btnRedeem.setAlpha(0.8f);
            marketplacePartnerViewHolder.btnRedeem.setOnClickListener(null);
        } else {
            marketplacePartnerViewHolder.btnRedeem.setEnabled(true);
            marketplacePartnerViewHolder.btnRedeem.setAlpha(1.0f);
            marketplacePartnerViewHolder.btnRedeem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read when the tap happens, so the partner passed on
                    // matches the row as it is now.
                    listener.redeemButtonClicked(v, partners.get(marketplacePartnerViewHolder.getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return partners.size();
    }

    class MarketplacePartnerViewHolder extends RecyclerView.ViewHolder{

        Button btnRedeem;
        ImageView marketPartnerLogo, pointsIcon;
        CustomTextView partnerName, partnerPoints;

        MarketplacePartnerViewHolder(View view){
            super(view);
            btnRedeem           = view.findViewById(R.id.market_partner_btn_redeem);
            marketPartnerLogo   = view.findViewById(R.id.market_partner_logo);
            partnerName         = view.findViewById(R.id.mvp_redeem_partnername);
            partnerPoints       = view.findViewById(R.id.mvp_redeem_points_label);
            pointsIcon          = view.findViewById(R.id.mvp_redeem_points_icon);
        }
    }

    public interface RedeemListener{
        void redeemButtonClicked(View view, MVPPartner mvpPartner);
    }

}
