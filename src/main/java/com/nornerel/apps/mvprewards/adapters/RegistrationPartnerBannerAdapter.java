/*
 * Shows a row of partner logos, each loaded by Glide from Constants.PARTNER_LOGO_IMAGE_URL
 * followed by the partner's logo value. Both the list and the fragment come from the two-argument
 * constructor, and binding and counting depend on them.
 */
package com.nornerel.apps.mvprewards.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.models.MVPPartner;
import com.nornerel.apps.mvprewards.utilities.Constants;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class RegistrationPartnerBannerAdapter extends RecyclerView.Adapter<RegistrationPartnerBannerAdapter.PartnerBannerViewHolder> {

    private ArrayList <MVPPartner> listPartner;
    private Fragment fragment;

    /**
     * Leaves the list and fragment null, so getItemCount and onBindViewHolder would throw until
     * they are set.
     */
    public RegistrationPartnerBannerAdapter(){}

    public RegistrationPartnerBannerAdapter(ArrayList<MVPPartner> listPartner, Fragment fragment){
        this.listPartner = listPartner;
        this.fragment = fragment;
    }

    @NonNull
    @NotNull
    @Override
    public PartnerBannerViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_registration_partner_banner,parent,false);
        return new PartnerBannerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull PartnerBannerViewHolder holder, int position) {
        String logo = listPartner.get(position).getLogo();
        // A logo value of "a.png" loads the base URL followed directly by "a.png"; Glide is tied
        // to the fragment's lifecycle.
        Glide.with(fragment)
                .load(Constants.PARTNER_LOGO_IMAGE_URL+logo)
                .into(holder.img);
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, there is no null check here; the list must be set.
        return listPartner.size();
    }

    class PartnerBannerViewHolder extends RecyclerView.ViewHolder{

        ImageView img;
        PartnerBannerViewHolder(View v){
            super(v);
            img = v.findViewById(R.id.mvp_registration_partner_img);
        }
    }
}
