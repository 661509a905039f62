/*
 * Lists partners from DetailRecord entries, each row with a logo that Glide loads and an action
 * button whose label depends on the partner code. Every button tap goes to a PartnerClickListener
 * holding this adapter and the row's holder, which reads partners and listener from the adapter.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.data.model.DetailRecord;
import app.network.ApiUrls;
import androidx.fragment.app.Fragment;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.bumptech.glide.Glide;
import ui.util.ViewStringUtils;

import java.util.ArrayList;

public class PartnerAdapter extends RecyclerView.Adapter {

    /**
     * Declares no methods. PartnerClickListener casts the stored listener to DashboardFragment, so
     * that is what must be passed in.
     */
    public interface OnPartnerActionListener {
    }

    public ArrayList<DetailRecord> partners;
    public OnPartnerActionListener listener;
    public Fragment fragment;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewStringUtils.inflateLayout(parent,
                R.layout.list_partner_item, parent, false);
        return new PartnerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PartnerViewHolder holder = (PartnerViewHolder) viewHolder;
        String code = this.partners.get(position).code;
        String imageUrl = this.partners.get(position).reference;

        // Only the code "pldt" gets "Link Account" and any other code gets "Get Rewards". The
        // match is case-sensitive, and a null code throws NullPointerException.
        if (!code.equals("pldt")) {
            holder.enrollButton.setText("Get Rewards");
        } else {
            holder.enrollButton.setText("Link Account");
        }

        // Set on every bind so a recycled row's button acts for its new position.
        holder.enrollButton.setOnClickListener(new PartnerClickListener(this, holder));

        // The URL is PARTNER_IMAGES_URL followed by reference. Unlike EnrollAccountAdapter, no
        // RequestOptions are applied here.
        Glide.with(fragment).load(ApiUrls.PARTNER_IMAGES_URL + imageUrl)
                .into(holder.partnerLogo);
    }

    public PartnerAdapter(ArrayList<DetailRecord> partners,
                          Fragment fragment, OnPartnerActionListener listener) {
        this.partners = partners;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts partners directly, so a null list throws NullPointerException when the
        // RecyclerView asks for the count.
        return partners.size();
    }

    public class PartnerViewHolder extends RecyclerView.ViewHolder {

        public ImageView partnerLogo;
        public Button enrollButton;

        public PartnerViewHolder(View itemView) {
            super(itemView);

            partnerLogo = itemView.findViewById(R.id.mvp_partner_logo);
            CustomTextView partnerTitle = itemView.findViewById(R.id.mvp_partner_title);
            enrollButton = itemView.findViewById(R.id.mvp_partner_enrollBtn);
        }
    }
}
