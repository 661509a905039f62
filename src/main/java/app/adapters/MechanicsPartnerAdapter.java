/*
 * Binds a RecyclerView of partner logo cards from one of two lists, picked by mode: 0 reads
 * DetailRecord items, and any other value reads TripleValue offers. Each bind loads the logo with
 * Glide from a URL prefix plus the record's reference or the offer's first value. It then gives
 * the card a PositionClickListener built from this adapter and the holder.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ItemClickListener;
import app.data.model.DetailRecord;
import app.data.model.TripleValue;
import app.network.ApiUrls;
import apps.smsgt.com.mvpapp.R;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import ui.util.ViewStringUtils;

import java.util.ArrayList;

public class MechanicsPartnerAdapter extends RecyclerView.Adapter {
    public ArrayList<DetailRecord> items;
    public ArrayList<TripleValue> offers;
    public Fragment host;
    public ItemClickListener callback;
    /**
     * Stays 0 under the two-argument constructor, which is the only one that sets items.
     */
    public int mode = 0;

    /**
     * The cast of host throws ClassCastException at construction if the fragment does not
     * implement ItemClickListener.
     */
    public MechanicsPartnerAdapter(ArrayList<DetailRecord> data, Fragment host) {
        this.items = data;
        this.host = host;
        this.callback = (ItemClickListener) host; // Fragment must implement interface
    }

    /**
     * mode must be nonzero here, since mode 0 reads items, which this constructor leaves null.
     */
    public MechanicsPartnerAdapter(ArrayList<TripleValue> offers, Fragment host, int mode) {
        this.offers = offers;
        this.host = host;
        this.mode = mode;
        this.callback = (ItemClickListener) host; // Fragment must implement interface
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewStringUtils.inflateLayout(parent, R.layout.list_item_mechanics, parent, false);
        return new MechanicsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MechanicsViewHolder.
        MechanicsViewHolder viewHolder = (MechanicsViewHolder) holder;
        if (mode == 0) {
            DetailRecord record = items.get(position);
            Glide.with(host)
                    .load(ApiUrls.PARTNER_IMAGES_URL + record.reference)
                    .into(viewHolder.logo);
            // A new listener on every bind replaces the one a recycled card carried from its
            // earlier position.
            viewHolder.card.setOnClickListener(new PositionClickListener(this, viewHolder));
        } else {
            TripleValue offer = offers.get(position);
            Glide.with(host)
                    .load(ApiUrls.MECHANICS_OTHERS_URL + offer.first)
                    .into(viewHolder.logo);
            viewHolder.card.setOnClickListener(new PositionClickListener(this, viewHolder));
        }
    }

    @Override
    public int getItemCount() {
        return mode == 0 ? items.size() : offers.size();
    }

    public class MechanicsViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public ImageView logo;

        public MechanicsViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.mvp_mechanics_item_card);
            logo = itemView.findViewById(R.id.mvp_mechanics_partner_logo);
        }
    }
}
