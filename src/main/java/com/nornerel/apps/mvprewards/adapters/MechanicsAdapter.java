/*
 * Shows a grid or list of clickable logo cards in one of two modes, fixed by the constructor used.
 * When othersMech is 0, rows come from the MVPPartner list with PARTNER_LOGO_IMAGE_URL. Otherwise
 * they come from the MVPMechanic list with OTHER_MECHANICS_IMAGE_URL. Binding and the item count
 * use the same test, and a tap passes only the clicked view and adapter position to the
 * CouponItemListener fragment, which has to map that position back to the list in use.
 */
package com.nornerel.apps.mvprewards.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.interfaces.CouponItemListener;
import com.nornerel.apps.mvprewards.models.MVPMechanic;
import com.nornerel.apps.mvprewards.models.MVPPartner;
import com.nornerel.apps.mvprewards.utilities.Constants;

import java.util.ArrayList;

public class MechanicsAdapter extends RecyclerView.Adapter<MechanicsAdapter.MechanicsViewHolder> {

    private CouponItemListener listener;
    private ArrayList<MVPPartner> partners;
    private ArrayList<MVPMechanic> others;
    /**
     * Zero means partner mode, and any other value means the MVPMechanic list is used.
     */
    private int othersMech = 0;
    private Fragment fragment;

    public MechanicsAdapter(ArrayList<MVPPartner> partners, Fragment fragment) {
        this.partners = partners;
        this.fragment = fragment;
        // The cast throws ClassCastException unless the fragment implements CouponItemListener.
        listener = (CouponItemListener) fragment;
    }

    public MechanicsAdapter(ArrayList<MVPMechanic> others, Fragment fragment, int mech){
        this.others = others;
        this.fragment = fragment;
        this.othersMech = mech;
        listener = (CouponItemListener) fragment;
    }

    @NonNull
    @Override
    public MechanicsAdapter.MechanicsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_mechanics,viewGroup,false);
        return new MechanicsViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final MechanicsViewHolder mechanicsViewHolder, int i) {
        // Logo names are appended straight to the base URL constant, so each name has to carry
        // whatever path or extension the server expects.
        if(othersMech == 0){
            String logo = partners.get(i).getLogo();
            Glide.with(fragment).load(Constants.PARTNER_LOGO_IMAGE_URL + logo).into(mechanicsViewHolder.partnerLogo);
            mechanicsViewHolder.mechanicsCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(v, mechanicsViewHolder.getAdapterPosition());
                }
            });
        } else {
            String logo = others.get(i).getImage();
            Glide.with(fragment).load(Constants.OTHER_MECHANICS_IMAGE_URL + logo).into(mechanicsViewHolder.partnerLogo);
            mechanicsViewHolder.mechanicsCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClicked(v, mechanicsViewHolder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the same mode test as binding, so rows and data always come from the
        // same list.
        if(othersMech == 0) {
            return partners.size();
        } else {
            return others.size();
        }
    }

    class MechanicsViewHolder extends RecyclerView.ViewHolder{

        CardView mechanicsCard;
        ImageView partnerLogo;

        MechanicsViewHolder(@NonNull View itemView) {
            super(itemView);
            mechanicsCard  = itemView.findViewById(R.id.mvp_mechanics_item_card);
            partnerLogo    = itemView.findViewById(R.id.mvp_mechanics_partner_logo);
        }
    }
}
