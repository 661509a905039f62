/*
 * Binds coupon records to card rows in a RecyclerView. Each bind loads the coupon image through
 * Glide with a fixed placeholder and size, and pulls a display expiry date out of the JSON array
 * stored in the item's voucher field. It also attaches a CouponButtonClickListener that reports
 * taps to the hosting fragment through CouponActionListener. The same fragment serves as both the
 * Glide lifecycle owner and the listener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.data.model.CouponItem;

import androidx.fragment.app.Fragment;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponAdapter extends RecyclerView.Adapter {

    public List<CouponItem> coupons;
    public CouponActionListener listener;
    public Fragment fragment;

    public CouponAdapter(Context context, Fragment fragment, ArrayList<CouponItem> coupons, int viewMode) {
        this.coupons = coupons;
        this.fragment = fragment;
        // The object passed as fragment must implement CouponActionListener, or this cast
        // throws during construction.
        this.listener = (CouponActionListener) fragment;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return (coupons != null) ? coupons.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CouponViewHolder _holder = (CouponViewHolder) holder;

        // Stays empty when voucher is the empty string, so the date row is blank; it becomes "No
        // Expiry" only for an empty JSON array.
        String expiryDate = "";
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.no_coupon)
                .error(R.mipmap.no_coupon)
                .override(100, 75)
                .dontAnimate();


        String coupLogo = coupons.get(position).image;
        String coupTitle = coupons.get(position).title;
        String coupDesc = coupons.get(position).description;
        String coupDate = coupons.get(position).date;
        String coupCode = coupons.get(position).code;
        String coupExpiry = coupons.get(position).voucher;

        // Malformed JSON, an element lacking expiryDate, or a null voucher is caught and printed,
        // and expiryDate keeps whatever value it held at that point.
        try {
            if(!coupExpiry.equals("")){
                JSONArray coups = new JSONArray(coupExpiry);

                if(coups.length() > 0){
                    // Each element overwrites expiryDate, so the last one wins: for
                    // [{"expiryDate":"A"},{"expiryDate":"B"}] the row shows B.
                    for (int i = 0; i < coups.length(); i++){
                        JSONObject jobj = coups.getJSONObject(i);

                        expiryDate = jobj.getString("expiryDate");
                        if(expiryDate == null) expiryDate = "No Expiry";
                    }
                } else {
                    expiryDate = "No Expiry";
                }
            }
        } catch (JSONException | NullPointerException e){e.printStackTrace();}


        // Glide.with(fragment) ties the image request to the fragment's lifecycle. The 100 by 75
        // size override and the no_coupon placeholder and error image come from options, applied
        // on the next line.
        RequestBuilder<Drawable> imgRequestOptions =  Glide.with(fragment)
                .load(coupLogo);
        imgRequestOptions.apply(options); //apply options
        imgRequestOptions.into(_holder.partnerLogo);

        _holder.title.setText(coupTitle);
        _holder.description.setText(coupDesc);
        _holder.date.setText(expiryDate);
        _holder.button.setText("VIEW");

        // A fresh listener on each bind keeps this holder, so the coupon is looked up by the
        // holder's position at tap time.
        _holder.button.setOnClickListener(new CouponButtonClickListener(this, _holder));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_coupon, parent, false);
        return new CouponViewHolder(v);
    }


    public interface CouponActionListener{
        void onCouponClick(View view, CouponItem item);
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {

        public ImageView partnerLogo;
        public CustomTextView title;
        public CustomTextView description;
        public CustomTextView date;
        public Button button;

        public CouponViewHolder(View view) {
            super(view);

            partnerLogo = view.findViewById(R.id.mvp_coupon_partner_logo);
            title = view.findViewById(R.id.mvp_list_item_coupon_title);
            description = view.findViewById(R.id.mvp_list_item_coupon_desc);
            date = view.findViewById(R.id.mvp_list_item_coupon_date);
            button = view.findViewById(R.id.mvp_list_item_coupon_btn);
        }
    }
}
