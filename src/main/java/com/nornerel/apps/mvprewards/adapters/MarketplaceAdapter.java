/*
 * Binds a list of MVPMarket items to card rows in a RecyclerView. Each row shows a Glide-loaded
 * image, a shortened title and description, and a points label. The unit word of that label
 * depends on the partner string given at construction and on whether the count is exactly one. The
 * fragment passed in is both the Glide lifecycle owner and, through a cast, the click listener, so
 * it must implement MarketplaceItemListener. A tap reports the row's image view and the item at
 * the holder's current adapter position, and clear() empties the list in place before refreshing.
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
import com.bumptech.glide.request.RequestOptions;
import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.models.MVPMarket;

import java.util.ArrayList;

public class MarketplaceAdapter extends RecyclerView.Adapter<MarketplaceAdapter.MarketplaceViewHolder>{

    private ArrayList<MVPMarket> marketArrayList;
    private MarketplaceItemListener listener;
    private Fragment fragment;
    private String mPartner;

    /**
     * The list is kept by reference, so clear() and the rows all work on the caller's own
     * ArrayList. The cast throws ClassCastException if the fragment lacks MarketplaceItemListener.
     */
    public MarketplaceAdapter(ArrayList<MVPMarket> arrayList, Fragment fragment, String partner) {
        this.marketArrayList = arrayList;
        this.fragment = fragment;
        this.listener = (MarketplaceItemListener) fragment;
        this.mPartner = partner;
    }

    @NonNull
    @Override
    public MarketplaceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_marketplace,viewGroup,false);
        return new MarketplaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MarketplaceAdapter.MarketplaceViewHolder marketplaceViewHolder, int i) {
        String title = marketArrayList.get(i).getTitle();
        String desc = marketArrayList.get(i).getDesc();
        String points = marketArrayList.get(i).getPoints();
        String logo = marketArrayList.get(i).getImage();
        String partnername = marketArrayList.get(i).getPartnerName();

        // The same placeholder image is shown while the image loads and if it fails to load.
        // dontAnimate stops a fade when a recycled row swaps images.
        RequestOptions options = new RequestOptions()
                                     .placeholder(R.mipmap.mvp_placeholder)
                                     .error(R.mipmap.mvp_placeholder)
                                     .centerCrop()
                                     .dontAnimate();

        Glide.with(fragment).load(logo).apply(options).into(marketplaceViewHolder.market_image);
        // A title longer than 16 characters is cut to 13 characters plus "...", so it stays at 16;
        // a 20-character title becomes 16 characters. A description longer than 23 keeps 23
        // characters plus "...", 26 in all.
        marketplaceViewHolder.market_title.setText((title.length() > 16) ? (title.substring(0,13).concat("...")) : title);
        marketplaceViewHolder.market_desc.setText((desc.length() > 23) ? (desc.substring(0,23).concat("...")) : desc);

        try {
            // Only a whole-number string gets a unit: "1" for partner "smart" gives "1 Star", and
            // "250" for "maynilad" gives "250 raffles". A partner matching none of the listed
            // names falls back to "point"/"points".
            int ptsCtr = Integer.parseInt(points);
            if (ptsCtr == 1) {
                // Partner names match without regard to case. Both branches check the same names
                // in the same order and differ only in singular or plural wording.
                if (mPartner.equalsIgnoreCase("smartpldt") ||
                        mPartner.equalsIgnoreCase("smarttnt")  ||
                        mPartner.equalsIgnoreCase("smart")      ||
                        mPartner.equalsIgnoreCase("tnt"))
                    points = String.format("%s Star", ptsCtr);
                else if (mPartner.equalsIgnoreCase("maynilad"))
                    points = String.format("%s raffle", ptsCtr);
                else if (mPartner.equalsIgnoreCase("mvpr"))
                    points = String.format("%s Reward", ptsCtr);
                else if (mPartner.equalsIgnoreCase("pldt"))
                    points = String.format("%s crystal", ptsCtr);
                else
                    points = String.format("%s point", ptsCtr);
            } else {
                if (mPartner.equalsIgnoreCase("smartpldt") ||
                        mPartner.equalsIgnoreCase("smarttnt")  ||
                        mPartner.equalsIgnoreCase("smart")      ||
                        mPartner.equalsIgnoreCase("tnt"))
                    points = String.format("%s Stars", ptsCtr);
                else if (mPartner.equalsIgnoreCase("maynilad"))
                    points = String.format("%s raffles", ptsCtr);
                else if (mPartner.equalsIgnoreCase("mvpr"))
                    points = String.format("%s Rewards", ptsCtr);
                else if (mPartner.equalsIgnoreCase("pldt"))
                    points = String.format("%s crystals", ptsCtr);
                else
                    points = String.format("%s points", ptsCtr);
            }
        } catch (NumberFormatException ex){
            // Non-numeric points, such as "" or "1.5", leave the label empty instead of showing
            // the raw text.
            ex.printStackTrace();
            points = "";
        }
        marketplaceViewHolder.market_pts.setText(points);
        marketplaceViewHolder.market_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so the
                // item reported follows any moves since binding.
                listener.onItemClicked(marketplaceViewHolder.market_image, marketArrayList.get(marketplaceViewHolder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return marketArrayList.size();
    }

    class MarketplaceViewHolder extends RecyclerView.ViewHolder{

        CardView market_item;
        ImageView market_image;
        CustomTextView market_title;
        CustomTextView market_desc;
        CustomTextView market_pts;

        MarketplaceViewHolder(@NonNull View itemView) {
            super(itemView);
            market_item  = itemView.findViewById(R.id.mvp_marketplace_card);
            market_image = itemView.findViewById(R.id.mvp_marketplace_logo);
            market_title = itemView.findViewById(R.id.mvp_marketplace_title);
            market_desc  = itemView.findViewById(R.id.mvp_marketplace_desc);
            market_pts   = itemView.findViewById(R.id.mvp_marketplace_points);
        }
    }

    public interface MarketplaceItemListener{
        void onItemClicked(View view, MVPMarket market);
    }

    /**
     * The list is only cleared and the view only refreshed when there is something to remove. A
     * null or empty list is left alone.
     */
    public void clear(){
        if(marketArrayList != null && marketArrayList.size() > 0){
            marketArrayList.clear();
            notifyDataSetChanged();
        }
    }
}
