/*
 * Binds featured deal cards for a ViewPager2. It makes the pager seem endless by doubling its own
 * item list whenever binding nears the end. Each card shows an entry's description and sortKey
 * with an image loaded from extra. A tap is passed to clickHandler with the entry at the current
 * position. items is the caller's list itself, so the doubling also grows that list.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import apps.smsgt.com.mvpapp.R;

import app.data.model.SortableEntry;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import ui.util.ViewStringUtils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import java.util.List;

public class FeaturedDealAdapter extends RecyclerView.Adapter {
    public List<SortableEntry> items;
    public Fragment host;
    public DealAdapter.OnDealClickListener clickHandler;
    public ViewPager2 viewPager;

    // Appends the items to themselves so the pager keeps scrolling.
    public Runnable repeatItemsTask = new Runnable() {
        @Override
        public void run() {
            // Adding the list to itself doubles it in repeated order, so 5 entries become 10.
            items.addAll(items);
            notifyDataSetChanged();
        }
    };

    public FeaturedDealAdapter(List<SortableEntry> items, Fragment host,
                               DealAdapter.OnDealClickListener handler,
                               ViewPager2 pager) {
        this.items = items;
        this.host = host;
        this.clickHandler = handler;
        this.viewPager = pager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewStringUtils.inflateLayout(parent, R.layout.list_item_deal, parent, false);
        return new FeaturedViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        FeaturedViewHolder newHolder = (FeaturedViewHolder) holder;
        newHolder.bind(items.get(pos));

        if (pos == items.size() - 2) {
            // Triggered while binding the second-to-last entry. Posting defers the list change and
            // notifyDataSetChanged until after the current bind pass. With 5 entries, binding
            // position 3 doubles the list to 10, then binding position 8 doubles it to 20.
            viewPager.post(repeatItemsTask);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FeaturedViewHolder extends RecyclerView.ViewHolder {

        public CardView container;

        public CustomTextView titleView;
        public CustomTextView descView;
        public ImageView imageView;

        public FeaturedViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.mvp_deal_featured_container);
            titleView = itemView.findViewById(R.id.mvp_deal_featured_item_title);
            descView = itemView.findViewById(R.id.mvp_deal_featured_item_desc);
            imageView = itemView.findViewById(R.id.mvp_deal_featured_item_img);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped. The last argument is 1 here, where
                    // DashboardDealAdapter passes 2.
                    clickHandler.onDealClick(imageView,
                            container,
                            items.get(getAdapterPosition()),
                            1);
                }
            });
        }

        public void bind(SortableEntry deal) {
            String title = deal.description;
            String desc = deal.sortKey;
            String imageUrl = deal.extra;

            // The placeholder shows during loading and replaces the image if loading fails.
            RequestOptions imageOptions = new RequestOptions()
                    .placeholder(R.mipmap.mvp_new2_placeholder)
                    .error(R.mipmap.mvp_new2_placeholder)
                    .dontAnimate();

            titleView.setText(title);
            descView.setText(desc);
            RequestBuilder<Drawable> imgLoader = Glide.with(host).load(imageUrl);
            imgLoader.apply(imageOptions);
            imgLoader.into(imageView);
        }
    }
}
