/*
 * Shows gift rewards as rows with an image, title, description and date, or, when showGifts is
 * false, a single row from the not-enrolled layout with nothing bound into it. showGifts picks the
 * layout, the row count and whether binding runs, so it drives all three together. The gift button
 * of each row gets a RecordClickListener built from this adapter and its holder, and the fragment
 * must implement OnGiftClickListener.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.data.model.GiftItem;
import androidx.fragment.app.Fragment;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class GiftRewardsAdapter extends RecyclerView.Adapter {

    public Fragment fragment;
    public ArrayList<GiftItem> gifts;
    public OnGiftClickListener listener;

    /**
     * Set at construction: true means one row per gift, false means one placeholder row.
     */
    public boolean showGifts;

    public int[] layoutIds = new int[]{
            R.layout.list_item_gift,
            R.layout.list_item_rewards_gift_no_enroll
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Index 0 is the gift row layout and index 1 the not-enrolled layout.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(showGifts ? layoutIds[0] : layoutIds[1], parent, false);
        return new GiftViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GiftViewHolder holder = (GiftViewHolder) viewHolder;
        if (showGifts) {
            String title = gifts.get(position).title;
            String desc = gifts.get(position).description;
            String date = gifts.get(position).date;
            String fallback = gifts.get(position).fallbackDate;
            String reserveCode = gifts.get(position).note;
            String image = gifts.get(position).imageUrl;
            // Loads with no placeholder or error options, unlike the deal and account adapters.
            RequestBuilder<Drawable> giftRequest = Glide.with(this.fragment).load(image);
            giftRequest.into(holder.giftImage);
            holder.giftTitle.setText(title);
            holder.giftDesc.setText(desc);
            // An empty date falls back to fallbackDate, so date "" with fallback "Soon" shows
            // "Soon". A null date throws NullPointerException at equals.
            holder.giftDate.setText(date.equals("") ? fallback : date);
            holder.giftButton.setOnClickListener(new RecordClickListener(this, holder));
        }

    }

    public GiftRewardsAdapter(Fragment fragment, ArrayList<GiftItem> gifts, boolean showGifts) {
        this.fragment = fragment;
        this.gifts = gifts;
        this.showGifts = showGifts;
        this.listener = (OnGiftClickListener) fragment;
    }

    public interface OnGiftClickListener {
        void onGiftClick(GiftItem giftItem);
    }

    @Override
    public int getItemCount() {
        // With showGifts false, gifts is never read here or in binding.
        return showGifts ? gifts.size() : 1;
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {

        public Button giftButton;
        public CustomTextView giftTitle, giftDesc, giftDate;
        public ImageView giftImage;

        /**
         * Looks up all five gift views for either layout, and none are touched when showGifts is
         * false.
         */
        public GiftViewHolder(View itemView) {
            super(itemView);
            giftButton = itemView.findViewById(R.id.list_item_giftrewards_btn);
            giftTitle = itemView.findViewById(R.id.list_item_giftrewards_title);
            giftDesc = itemView.findViewById(R.id.list_item_giftrewards_desc);
            giftDate = itemView.findViewById(R.id.list_item_giftrewards_date);
            giftImage = itemView.findViewById(R.id.list_item_giftrewards_img);
        }
    }
}
