/*
 * Shows a list of medals in a RecyclerView in one of three modes, picked by isDashboard at
 * construction. The mode chooses both the row layout and which views each holder looks up. Binding
 * sets each row's title and an image from the medal's badge status. Only awarded medals get a
 * click handler, which passes the current medal to the MedalListener fragment. Mode 2 instead
 * shows a single no-items row whenever a list is present.
 */
package com.nornerel.apps.mvprewards.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.models.MVPMedal;

import java.util.ArrayList;

public class DashboardMedalAdapter extends RecyclerView.Adapter<DashboardMedalAdapter.MedalViewHolder> {

    static final String TAG = "DashboardMedalAdapter";

    /**
     * Held by reference, not copied, so clearMedals empties the caller's list as well; a null list
     * gives zero rows.
     */
    private ArrayList<MVPMedal> mvpMedals;

    MedalListener listener;

    /**
     * Binding compares only index 1 (awarded image and click handling) and index 2 (redeemed
     * image). Any other status gets list_medal_item's plain star.
     */
    private static final String[] badgeStatus = {"PENDING", "AWARDED", "REDEEMED"};

    /**
     * Must be 0, 1 or 2 because it indexes list_item_layouts directly; any other value throws when
     * a row is created.
     */
    private int isDashboard;
    Fragment fragment;
    /**
     * Stays 0 in the constructors that take no color, which gives black titles.
     */
    private int color;

    private int[] list_item_layouts = {
            R.layout.list_medal_item,
            R.layout.list_item_rewards_medal,
            R.layout.list_item_no_items,
    };

    /**
     * Leaves listener and fragment null, so tapping an awarded medal does nothing.
     */
    public DashboardMedalAdapter(ArrayList<MVPMedal> mvpMedal, int isDashboard) {
        this.mvpMedals = mvpMedal;
        this.isDashboard = isDashboard;
    }

    /**
     * The fragment must implement MedalListener or the cast throws ClassCastException; the same
     * holds for the four-argument constructor.
     */
    public DashboardMedalAdapter(ArrayList<MVPMedal> mvpMedal, int isDashboard, Fragment fragment) {
        this.mvpMedals = mvpMedal;
        this.isDashboard = isDashboard;
        this.fragment = fragment;
        this.listener = (MedalListener) fragment;
    }

    public DashboardMedalAdapter(ArrayList<MVPMedal> mvpMedals, int isDashboard, Fragment fragment, int color) {
        this.mvpMedals = mvpMedals;
        this.isDashboard = isDashboard;
        this.fragment = fragment;
        this.listener = (MedalListener) fragment;
        this.color = color;
    }

    class MedalViewHolder extends RecyclerView.ViewHolder {

        ImageView medalImage;

        LinearLayout medalLayout;

        RelativeLayout medalRelativeLayout;

        CustomTextView medalTitle;

        CustomTextView noItem;

        MedalViewHolder(View itemView) {
            super(itemView);

            // Modes 0 and 1 look up the medal views. In mode 2 medalImage, medalTitle and
            // medalLayout stay null and only noItem is set.
            if(isDashboard != 2) {
                medalImage = itemView.findViewById(R.id.mvp_medal_image);
                medalTitle = itemView.findViewById(R.id.mvp_medal_title);
                // A color of 1 gives white title text; any other value gives black.
                medalTitle.setTextColor(itemView.getResources().getColor(color == 1 ? android.R.color.white : android.R.color.black));
                medalLayout = itemView.findViewById(R.id.mvp_medal_llayout);
            } else {
                noItem = itemView.findViewById(R.id.no_items);
            }

        }
    }

    @NonNull
    @Override
    public MedalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the one layout for the adapter's mode and viewType is ignored; for
        // example isDashboard 1 inflates list_item_rewards_medal for all rows.
        View view = LayoutInflater.from(parent.getContext()).inflate(list_item_layouts[isDashboard], parent, false);
        return new MedalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MedalViewHolder medalViewHolder, int i) {

        // In mode 2 getItemCount reports one row, the no-items row, and this check keeps that row
        // from reading a medal.
        if (isDashboard != 2 && mvpMedals.size() > 0) {

            String medalTitle = mvpMedals.get(i).getMedalName();
            String medalDesc = mvpMedals.get(i).getMedalDescription();
            String medalBadge = mvpMedals.get(i).getSubscriberBadgeStatus();

            // A recycled row may hold the awarded image and click handling of an earlier medal.
            medalViewHolder.medalLayout.setOnClickListener(null);
            if(badgeStatus[1].equals(medalBadge)) {
                medalViewHolder.medalImage.setImageResource(R.mipmap.medal_awarded);
                medalViewHolder.medalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time, so a row that has moved still reports
                        // the medal now at its position.
                        if (listener != null)
                            listener.OnMedalClicked(medalViewHolder.medalLayout, mvpMedals.get(medalViewHolder.getAdapterPosition()));
                    }
                });
            }
            else if(badgeStatus[2].equals(medalBadge))
                medalViewHolder.medalImage.setImageResource(R.mipmap.mvp_medal_bronze_filled);
            else
                medalViewHolder.medalImage.setImageResource(android.R.drawable.star_big_off);

            medalViewHolder.medalTitle.setText(medalTitle);

        }

    }

    @Override
    public int getItemCount() {

        if(mvpMedals != null) {
            // Any mode other than 2 returns the list size, so an empty list shows nothing; mode 2
            // returns 1 even for an empty list, so the no-items row still appears.
            if(isDashboard == 0 || isDashboard != 2) {
                return mvpMedals.size();
            } else {
                return 1;
            }
        } else {
            return 0;
        }

    }

    /**
     * Empties the shared list in place and redraws all rows; a null list is left as is and nothing
     * is redrawn.
     */
    public void clearMedals () {
        if(mvpMedals != null) {
            mvpMedals.clear();
            notifyDataSetChanged();
        }
    }

    public interface MedalListener {
        void OnMedalClicked(View view, MVPMedal medal);
    }

}
