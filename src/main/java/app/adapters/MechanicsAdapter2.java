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
import b.l.b.m;
import e.b.a.c_2;
import ui.util.ViewStringUtils;

import java.util.ArrayList;

/**
 * Serves one of two lists picked by mode. Mode 0 binds DetailRecord items and any other mode binds
 * TripleValue offers. Each constructor sets only its own list, so the other stays null.
 */
public class MechanicsAdapter2 extends RecyclerView.Adapter {
    public ArrayList<DetailRecord> items;
    public ArrayList<TripleValue> offers;
    public m host;
    public ItemClickListener callback;
    public int mode = 0;

    public MechanicsAdapter2(ArrayList<DetailRecord> data, m host) {
        this.items = data;
        this.host = host;
        // The cast runs when the adapter is built, so a host that does not implement
        // ItemClickListener fails with ClassCastException here rather than on the first click.
        this.callback = (ItemClickListener) host; // Fragment must implement interface
    }

    public MechanicsAdapter2(ArrayList<TripleValue> offers, m host, int mode) {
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
        MechanicsViewHolder viewHolder = (MechanicsViewHolder) holder;
        if (mode == 0) {
            DetailRecord record = items.get(position);
            // The logo URL is PARTNER_IMAGES_URL followed by record.reference. The offer branch
            // uses MECHANICS_OTHERS_URL followed by offer.first.
            c_2.f(host)
                    .m(ApiUrls.PARTNER_IMAGES_URL + record.reference)
                    .d(viewHolder.logo);
            viewHolder.card.setOnClickListener(new PositionClickListener(this, viewHolder));
        } else {
            TripleValue offer = offers.get(position);
            c_2.f(host)
                    .m(ApiUrls.MECHANICS_OTHERS_URL + offer.first)
                    .d(viewHolder.logo);
            viewHolder.card.setOnClickListener(new PositionClickListenerAlt(this, viewHolder));
        }
    }

    @Override
    public int getItemCount() {
        // Mode must match the constructor used, since only that constructor's list is non-null.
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
