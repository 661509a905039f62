package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.data.model.MedalItem;
import androidx.fragment.app.Fragment;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import java.util.ArrayList;

/**
 * Shows medals. The layout is fixed for the whole adapter by viewType (0, 1 or 2).
 */
public class MedalAdapter extends RecyclerView.Adapter {

    public interface OnMedalClickListener {
        void onMedalClick(View actionView, MedalItem medalItem);
    }

    public ArrayList<MedalItem> medals;
    public OnMedalClickListener listener;
    public Fragment fragment;
    public int viewType;
    public int colorVariant;

    //statuses: PENDING, AWARDED, REDEEMED

    public static final String[] STATUSES = {"PENDING", "AWARDED", "REDEEMED"};

    // Layout ids for viewType positions
    public int[] layoutIds = new int[]{
            R.layout.list_medal_item,
            R.layout.list_item_rewards_medal,
            R.layout.list_item_no_items
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout index comes from the adapter's viewType field. Values outside 0–2 throw
        // ArrayIndexOutOfBoundsException.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutIds[this.viewType], parent, false);
        return new MedalViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MedalViewHolder holder = (MedalViewHolder) viewHolder;

        // For viewType 2 the count is 1 whatever the list holds. That row is the no-items row,
        // which shows no medal, so this guard keeps it from reading medals.get(0).
        if (viewType != 2) {
            String title = medals.get(position).title;
            String description = medals.get(position).description;
            String status = medals.get(position).status;

            // Only AWARDED medals get the awarded icon and a click listener. REDEEMED gets a
            // different icon and no listener. PENDING or any other status gets the layout's own
            // icon. A reused row first loses what an earlier medal gave it.
            holder.medalIcon.setImageDrawable(holder.layoutIcon);
            holder.medalContainer.setOnClickListener(null);
            if (STATUSES[1].equals(status)) {
                holder.medalIcon.setImageResource(R.mipmap.medal_awarded);
                holder.medalContainer.setOnClickListener(new MedalClickListener(this, holder));

            } else if(STATUSES[2].equals(status)){
                holder.medalIcon.setImageResource(R.mipmap.mvp_medal_bronze_filled);

            }
            holder.medalTitle.setText(title);
        }
    }

    public MedalAdapter(ArrayList<MedalItem> medals, int viewType, Fragment fragment) {
        this.medals = medals;
        this.viewType = viewType;
        this.fragment = fragment;
        this.listener = (OnMedalClickListener) fragment;
    }

    /**
     * colorVariant 1 gives white title text. The other constructor leaves it at 0, which gives
     * black.
     */
    public MedalAdapter(ArrayList<MedalItem> medals, int viewType, Fragment fragment, int colorVariant) {
        this.medals = medals;
        this.viewType = viewType;
        this.fragment = fragment;
        this.listener = (OnMedalClickListener) fragment;
        this.colorVariant = colorVariant;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows. viewType 0 and 1 give medals.size(). viewType 2 always gives
        // 1, for example for an empty list or a list of 5.
        return medals != null ? viewType == 0 ? medals.size() : viewType == 2 ? 1 : medals.size() : 0;
    }

    public class MedalViewHolder extends RecyclerView.ViewHolder {

        public ImageView medalIcon;
        public Drawable layoutIcon;
        public CustomTextView medalTitle;
        public LinearLayout medalContainer;

        public MedalViewHolder(View itemView) {
            super(itemView);
            // viewType 0 and 1 look up the medal views, which both their layouts hold. For the
            // no-items row of viewType 2 medalIcon, medalTitle and medalContainer stay null.
            if (viewType != 2) {
                medalIcon = itemView.findViewById(R.id.mvp_medal_image);
                layoutIcon = medalIcon.getDrawable();
                medalTitle = itemView.findViewById(R.id.mvp_medal_title);
                // The title colour is white when colorVariant is 1, otherwise black.
                medalTitle.setTextColor(fragment.getResources().getColor(colorVariant == 1 ? android.R.color.white : android.R.color.black));
                medalContainer = itemView.findViewById(R.id.mvp_medal_llayout);
            } else {
                CustomTextView noItems = itemView.findViewById(R.id.no_items);
            }
        }
    }

}
