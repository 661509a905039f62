/*
 * Lists partners in a RecyclerView, each row showing a shortened name, an enroll button and a
 * logo. The logo is loaded by Glide from a base URL joined with the partner's logo value. Enroll
 * taps go to the DashboardPartnerListner given to the three-argument constructor, with the partner
 * looked up by the holder's position at tap time. The partner list is held by reference, so
 * clearPartners empties the caller's list.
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
import com.nornerel.apps.mvprewards.interfaces.CouponItemListener;
import com.nornerel.apps.mvprewards.models.MVPPartner;
import com.nornerel.apps.mvprewards.utilities.Constants;

import java.util.ArrayList;

public class DashboardPartnerAdapter extends RecyclerView.Adapter<DashboardPartnerAdapter.PartnerViewHolder> {

    /**
     * Must not be null: getItemCount reads its size without a check.
     */
    private ArrayList<MVPPartner> partners;

    private Fragment fragment;
    private CouponItemListener listener;
    private DashboardPartnerListner callback;

    public DashboardPartnerAdapter(ArrayList<MVPPartner> partner, Fragment fragment) {
        this.partners = partner;
        this.fragment = fragment;
        // The fragment must implement CouponItemListener, or this cast throws. callback is set
        // only by the three-argument constructor; without it the enroll button does nothing.
        this.listener = (CouponItemListener) fragment;
    }

    /**
     * Sets no CouponItemListener, so the fragment here need not implement any interface.
     */
    public DashboardPartnerAdapter(ArrayList<MVPPartner> partner, Fragment fragment, DashboardPartnerListner callback) {
        this.partners = partner;
        this.fragment = fragment;
        this.callback = callback;
    }

    class PartnerViewHolder extends RecyclerView.ViewHolder {

        CustomTextView partnerName;
        Button btnEnrollPartner;
        ImageView partnerLogo;

        PartnerViewHolder(View itemView) {
            super(itemView);

            partnerLogo = itemView.findViewById(R.id.mvp_partner_logo);
            partnerName = itemView.findViewById(R.id.mvp_partner_title);
            btnEnrollPartner = itemView.findViewById(R.id.mvp_partner_enrollBtn);

        }
    }

    @NonNull
    @Override
    public PartnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_partner_item, parent, false);
        return new PartnerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PartnerViewHolder partnerViewHolder, int i) {

        String partnerName = partners.get(i).getMVPPartnerName();
        String logo = partners.get(i).getLogo();

        // Names over 10 characters keep the first 10 and get an ellipsis, e.g. "Partner Name X"
        // (14 characters) becomes "Partner Na..."; a null name throws here.
        partnerName = partnerName.length() > 10 ? partnerName.substring(0, 10).concat("...") : partnerName;

        partnerViewHolder.partnerName.setText(partnerName);
        // A new listener replaces the one a recycled row carried, and the callback is checked at
        // tap time, so a missing callback makes the button do nothing.
        partnerViewHolder.btnEnrollPartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.OnEnrollClicked(view, partners.get(partnerViewHolder.getAdapterPosition()));
            }
        });

        // Glide is tied to the fragment, so the image load follows the fragment's lifecycle.
        Glide.with(fragment)
                .load(Constants.PARTNER_LOGO_IMAGE_URL + logo)
                .into(partnerViewHolder.partnerLogo);
    }

    @Override
    public int getItemCount() {
        return partners.size();
    }

    public void clearPartners() {
        if(partners != null) {
            partners.clear();
            notifyDataSetChanged();
        }
    }

    public interface DashboardPartnerListner {
        void OnEnrollClicked (View view, MVPPartner partner);
    }
}
