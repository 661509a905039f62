/*
 * Lists a user's enrolled partner accounts, each row showing a partner logo that Glide loads from
 * the partner image base URL. When accounts is null the adapter reports one row and binds it as a
 * no-partner message with the logo and button hidden, while an empty non-null list yields no rows
 * at all. Taps on a logo row go through AccountClickListener to the fragment, which must implement
 * OnAccountClickListener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.data.model.AccountItem;
import app.network.ApiUrls;
import androidx.fragment.app.Fragment;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import ui.util.ViewStringUtils;

import java.util.ArrayList;

public class EnrollAccountAdapter extends RecyclerView.Adapter {

    public Fragment fragment;
    public ArrayList<AccountItem> accounts;
    public OnAccountClickListener listener;
    public Context context;

    public interface OnAccountClickListener {
        void onAccountClick(View actionView, AccountItem accountItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewStringUtils.inflateLayout(parent, R.layout.list_enroll_account_item, parent, false);
        return new AccountViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AccountViewHolder holder = (AccountViewHolder) viewHolder;

        // This branch is taken for every row of a non-null list, since a bound position implies at
        // least one item.
        if (getItemCount() > 0 && accounts != null) {
            // User has enrolled partners
            String logo = this.accounts.get(position).logoFile;
            holder.noPartnerText.setVisibility(View.GONE);
            holder.accountLogo.setVisibility(View.VISIBLE);
            holder.accountButton.setVisibility(View.VISIBLE);
            // Only account rows get a click listener; the no-partner row gets none here.
            holder.accountLayout.setOnClickListener(new AccountClickListener(this, holder));

            // Configure placeholder and error images
            int placeholder = R.mipmap.mvp_card_placeholder;
            int errorImage = R.mipmap.mvp_card_placeholder;
            RequestOptions options = new RequestOptions()
                    .placeholder(placeholder)
                    .error(errorImage).dontAnimate();

            // Loads through the stored context rather than the fragment, and the URL is
            // PARTNER_IMAGES_URL followed by logoFile.
            RequestBuilder<Drawable> logoImage = Glide.with(context)
                    .load(ApiUrls.PARTNER_IMAGES_URL + logo);
            logoImage.apply(options);
            logoImage.into(holder.accountLogo);

        } else {
            // User has no enrolled partners
            holder.noPartnerText.setVisibility(View.VISIBLE);
            holder.accountLogo.setVisibility(View.GONE);
            holder.accountButton.setVisibility(View.GONE);
        }

        // Applies the no-partner visibility again for a null list, so the row ends in that state.
        if (accounts == null) {
            // User has no enrolled partners
            holder.noPartnerText.setVisibility(View.VISIBLE);
            holder.accountLogo.setVisibility(View.GONE);
            holder.accountButton.setVisibility(View.GONE);
        }

    }

    /**
     * The fragment also serves as the listener, and the context is kept separately for Glide.
     */
    public EnrollAccountAdapter(Context context, ArrayList<AccountItem> accounts, Fragment fragment) {
        this.context = context;
        this.accounts = accounts;
        this.fragment = fragment;
        this.listener = (OnAccountClickListener) fragment;
    }

    @Override
    public int getItemCount() {
        // A null list gives one placeholder row: null gives 1, an empty list gives 0 and three
        // accounts give 3.
        return accounts != null ? accounts.size() : 1;
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout accountLayout;
        public ImageView accountLogo, accountButton;
        public CustomTextView noPartnerText;

        /**
         * The same four views are looked up for both kinds of row, and binding toggles their
         * visibility.
         */
        public AccountViewHolder(View itemView) {
            super(itemView);

            accountLayout = itemView.findViewById(R.id.mvp_dashboard_account_layout);

            accountLogo = itemView.findViewById(R.id.mvp_dashboard_enroll_account_logo);
            accountButton = itemView.findViewById(R.id.mvp_dashboard_account_button);
            noPartnerText = itemView.findViewById(R.id.mvp_dashboard_account_nopartner);
            CustomTextView viewMore = itemView.findViewById(R.id.mvp_dashboard_account_viewmore);

        }
    }
}
