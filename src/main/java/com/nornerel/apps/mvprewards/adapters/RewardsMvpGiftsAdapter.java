/*
 * Shows a list of reward gifts, or one placeholder row when the hasGift flag passed at
 * construction is false. That flag picks the layout in onCreateViewHolder, the row count in
 * getItemCount and whether onBindViewHolder fills anything, so all three stay consistent. Each
 * filled row loads the gift image with Glide, tied to the fragment, and forwards button taps to
 * that fragment, which must implement RewardsGiftListener.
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
import com.nornerel.apps.mvprewards.models.MVPGifts;

import java.util.ArrayList;

public class RewardsMvpGiftsAdapter extends RecyclerView.Adapter<RewardsMvpGiftsAdapter.GiftsViewHolder>{

    /**
     * Index 0 is the gift row, used when hasGift is true; index 1 is the placeholder row, used
     * otherwise.
     */
    private int[] item_list_layouts = { R.layout.list_item_gift, R.layout.list_item_rewards_gift_no_enroll };
    Fragment fragment;
    RewardsGiftListener listener;
    private ArrayList<MVPGifts> gifts;
    private boolean hasGift;

    public interface RewardsGiftListener {
        void onGiftsClicked(MVPGifts gift);
    }

    public RewardsMvpGiftsAdapter(Fragment fragment, ArrayList<MVPGifts> giftsList, boolean hasGift){
        this.fragment = fragment;
        this.gifts = giftsList;
        this.hasGift = hasGift;
        // The hosting fragment must implement RewardsGiftListener, or this cast throws
        // ClassCastException when the adapter is built.
        listener = (RewardsGiftListener) fragment;
    }

    @NonNull
    @Override
    public GiftsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(hasGift?item_list_layouts[0]:item_list_layouts[1], viewGroup, false);
        return new GiftsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GiftsViewHolder h, int i) {
        if(hasGift) {
            String name, desc, exp, start, end, image;
            name = gifts.get(i).getName();
            desc = gifts.get(i).getDesc();
            exp = gifts.get(i).getExpDate();
            start = gifts.get(i).getAwardDate();
            end = gifts.get(i).getRedeemDate();
            image = gifts.get(i).getImage();

            Glide.with(fragment).load(image).into(h.img);

            h.title.setText(name);
            h.desc.setText(desc);
            // An empty expiry string shows the award date instead. exp must be non-null because
            // equals is called on it.
            h.date.setText(exp.equals("") ? start : exp);

            h.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than taken from i, so the
                    // gift still matches the row after items shift without a rebind.
                    listener.onGiftsClicked(gifts.get(h.getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Without a gift the list shows exactly one placeholder row, whatever the size of gifts,
        // and onBindViewHolder leaves that row untouched.
        return (hasGift)?gifts.size():1;
    }

    class GiftsViewHolder extends RecyclerView.ViewHolder {
        CustomTextView title, desc, date;
        ImageView img;
        Button btn;
        GiftsViewHolder(View view) {
            super(view);
            btn = view.findViewById(R.id.list_item_giftrewards_btn);
            title = view.findViewById(R.id.list_item_giftrewards_title);
            desc = view.findViewById(R.id.list_item_giftrewards_desc);
            date = view.findViewById(R.id.list_item_giftrewards_date);
            img = view.findViewById(R.id.list_item_giftrewards_img);
        }
    }
}
