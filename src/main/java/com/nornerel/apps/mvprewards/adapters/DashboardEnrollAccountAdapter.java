/*
 * Lists the partner accounts a user has enrolled as rows of partner logos on the dashboard;
 * tapping a row opens the account through PartnerAccountListener. A null list is shown as a single
 * row with the no-partner label instead of logos, while an empty list shows no rows. The fragment
 * passed in must implement PartnerAccountListener, and the account list is shared by reference
 * with the caller, which clearAccounts empties.
 */
package com.nornerel.apps.mvprewards.adapters;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.models.MVPEnrolledAccount;
import com.nornerel.apps.mvprewards.utilities.Constants;

import java.util.ArrayList;

public class DashboardEnrollAccountAdapter extends RecyclerView.Adapter<DashboardEnrollAccountAdapter.EnrolledAccountViewHolder> {

    private static final String LOG = "DashboardEnrollAccountAdapter";

    private ArrayList<MVPEnrolledAccount> enrolledAccounts;
    private Context context;
    private PartnerAccountListener listener;
    private Fragment fragment;

    public DashboardEnrollAccountAdapter(Context context, ArrayList<MVPEnrolledAccount> enrolledAccounts, Fragment fragment) {
        this.context = context;
        this.enrolledAccounts = enrolledAccounts;
        this.fragment = fragment;
        // Throws ClassCastException here if the fragment does not implement
        // PartnerAccountListener.
        this.listener = (PartnerAccountListener) fragment;

    }

    @NonNull
    @Override
    public EnrolledAccountViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                                    .inflate(R.layout.list_enroll_account_item, viewGroup, false);
        return new EnrolledAccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final EnrolledAccountViewHolder enrolledAccountViewHolder, int i) {
        // With a non-null list this branch runs for every bound row, because an empty list yields
        // no rows to bind. It shows the logo and arrow and hides the no-partner label.
        if (getItemCount() > 0 && enrolledAccounts != null) {
            String partnerLogo = enrolledAccounts.get(i).getLogo();
            enrolledAccountViewHolder.noPartnerLabel.setVisibility(View.GONE);
            enrolledAccountViewHolder.partnerLogo.setVisibility(View.VISIBLE);
            enrolledAccountViewHolder.partnerArrow.setVisibility(View.VISIBLE);

            enrolledAccountViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a shifted row reports the account it
                    // now shows.
                    listener.onPartnerAccountClicked(v, enrolledAccounts.get(enrolledAccountViewHolder.getAdapterPosition()));
                }
            });

            RequestOptions options = new RequestOptions()
                                        .placeholder(R.mipmap.mvp_card_placeholder)
                                        .error(R.mipmap.mvp_card_placeholder)
                                        .dontAnimate();

            // The image address is Constants.PARTNER_LOGO_IMAGE_URL followed directly by the
            // account's logo value, with no separator added. Glide is bound to the context here
            // rather than to the fragment.
            Glide.with(context).load(Constants.PARTNER_LOGO_IMAGE_URL + partnerLogo).apply(options).into(enrolledAccountViewHolder.partnerLogo);

        } else {
            // Reached only when the list is null, where getItemCount reports one row so that this
            // placeholder appears.
            enrolledAccountViewHolder.noPartnerLabel.setVisibility(View.VISIBLE);
            enrolledAccountViewHolder.partnerLogo.setVisibility(View.GONE);
            enrolledAccountViewHolder.partnerArrow.setVisibility(View.GONE);
        }

        if (enrolledAccounts == null) {
            enrolledAccountViewHolder.noPartnerLabel.setVisibility(View.VISIBLE);
            enrolledAccountViewHolder.partnerLogo.setVisibility(View.GONE);
            enrolledAccountViewHolder.partnerArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1, not 0, for a null list so that a single placeholder row is drawn; an empty
        // list returns 0.
        return enrolledAccounts != null ? enrolledAccounts.size() : 1;
    }

    class EnrolledAccountViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        ImageView partnerLogo;
        ImageView partnerArrow;
        CustomTextView noPartnerLabel;
        CustomTextView viewMoreLabel;

        EnrolledAccountViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.mvp_dashboard_account_layout);
            partnerLogo = itemView.findViewById(R.id.mvp_dashboard_enroll_account_logo);
            partnerArrow = itemView.findViewById(R.id.mvp_dashboard_account_button);
            noPartnerLabel = itemView.findViewById(R.id.mvp_dashboard_account_nopartner);
            viewMoreLabel = itemView.findViewById(R.id.mvp_dashboard_account_viewmore);
        }
    }

    /**
     * Does nothing for a null or already empty list, so no redraw is posted in those cases.
     * Clearing also empties the caller's list, since it is the same object.
     */
    public void clearAccounts() {
        if (enrolledAccounts != null && enrolledAccounts.size() > 0) {
            enrolledAccounts.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the clicked view and the account of the tapped row.
     */
    public interface PartnerAccountListener {
        void onPartnerAccountClicked(View v, MVPEnrolledAccount mvpEnrolledAccount);
    }
}
