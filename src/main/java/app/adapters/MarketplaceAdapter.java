/*
 * Binds marketplace items into cards. Each card shows an image, a shortened title and description,
 * and a points label whose unit word depends on the brand given to the constructor. The host
 * fragment is cast to MarketplaceClickListener. Each card's tap goes through
 * MarketplaceItemClickListener, which reads this adapter's items and listener.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.data.model.MarketplaceItem;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import ui.util.ViewStringUtils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import java.util.ArrayList;

public class MarketplaceAdapter extends RecyclerView.Adapter {

    public ArrayList<MarketplaceItem> items;
    public Fragment host;
    public MarketplaceClickListener itemClickListener;
    /**
     * Compared ignoring case against fixed names to pick the points unit; the same brand applies
     * to every row.
     */
    public String brand;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewStringUtils.inflateLayout(parent, R.layout.list_item_marketplace, parent, false);
        return new MarketplaceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MarketplaceViewHolder holder = (MarketplaceViewHolder) viewHolder;
        String itemTitle = items.get(i).title;
        String itemDesc = items.get(i).description;
        String itemPoints = items.get(i).points;
        String itemImage = items.get(i).image;
        String itemBrand = items.get(i).partner;

        // centerCrop fills the image view, and the placeholder covers both loading and failure.
        RequestOptions imageOptions = new RequestOptions()
                .placeholder(R.mipmap.mvp_placeholder)
                .error(R.mipmap.mvp_placeholder)
                .centerCrop()
                .dontAnimate();

        RequestBuilder<Drawable> imageLoader = Glide.with(host).load(itemImage);
        imageLoader.apply(imageOptions);
        imageLoader.into(holder.logoView);

        // Titles over 16 characters keep only their first 13 plus an ellipsis, so a 20-character
        // title shows as 16 characters.
        holder.titleView.setText(itemTitle.length() > 16 ?
                itemTitle.substring(0,13).concat("...") : itemTitle);
        // Descriptions over 23 characters keep 23 plus an ellipsis and show as 26 characters.
        holder.descView.setText(itemDesc.length() > 23 ?
                itemDesc.substring(0,23).concat("...") : itemDesc);

        // The unit of the points label depends on the brand.
        String itemPointsFmt = "";
        // If points is not an integer, the stack trace is printed and the label stays empty.
        try {
            int pointsInt = Integer.parseInt(itemPoints);
            // Exactly 1 takes the singular word. Every other value, 0 and negatives included,
            // takes the plural.
            if (pointsInt == 1) {
                // Worked cases: 1 with brand Smart gives "1 Star", and 1 with an unlisted brand
                // gives "1 point".
                itemPointsFmt = (brand.equalsIgnoreCase("smartpldt")
                        || brand.equalsIgnoreCase("smarttnt")
                        || brand.equalsIgnoreCase("smart")
                        || brand.equalsIgnoreCase("tnt"))
                        ? String.format("%s Star", pointsInt)
                        : brand.equalsIgnoreCase("maynilad")
                        ? String.format("%s raffle", pointsInt)
                        : brand.equalsIgnoreCase("mvpr")
                        ? String.format("%s Reward", pointsInt)
                        : brand.equalsIgnoreCase("pldt")
                        ? String.format("%s crystal", pointsInt)
                        : String.format("%s point", pointsInt);
            } else {
                // Worked cases: 5 with pldt gives "5 crystals", and 5 with maynilad gives "5
                // raffles".
                itemPointsFmt = (brand.equalsIgnoreCase("smartpldt")
                        || brand.equalsIgnoreCase("smarttnt")
                        || brand.equalsIgnoreCase("smart")
                        || brand.equalsIgnoreCase("tnt"))
                        ? String.format("%s Stars", pointsInt)
                        : brand.equalsIgnoreCase("maynilad")
                        ? String.format("%s raffles", pointsInt)
                        : brand.equalsIgnoreCase("mvpr")
                        ? String.format("%s Rewards", pointsInt)
                        : brand.equalsIgnoreCase("pldt")
                        ? String.format("%s crystals", pointsInt)
                        : String.format("%s points", pointsInt);
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        holder.pointsView.setText(itemPointsFmt);

        // A new listener per bind ties the card to this holder. The entry itself is looked up at
        // tap time.
        holder.cardView.setOnClickListener(new MarketplaceItemClickListener(
                MarketplaceAdapter.this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MarketplaceViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public ImageView logoView;
        public CustomTextView titleView;
        public CustomTextView descView;
        public CustomTextView pointsView;

        public MarketplaceViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.mvp_marketplace_card);
            logoView = itemView.findViewById(R.id.mvp_marketplace_logo);
            titleView = itemView.findViewById(R.id.mvp_marketplace_title);
            descView = itemView.findViewById(R.id.mvp_marketplace_desc);
            pointsView = itemView.findViewById(R.id.mvp_marketplace_points);
        }
    }

    public MarketplaceAdapter(ArrayList<MarketplaceItem> items, Fragment host, String brand) {
        this.items = items;
        this.host = host;
        // Throws ClassCastException unless host implements MarketplaceClickListener.
        this.itemClickListener = (MarketplaceClickListener) host;
        this.brand = brand;
    }

    public interface MarketplaceClickListener {
        public void onItemClick(View posterView, MarketplaceItem item);
    }
}
