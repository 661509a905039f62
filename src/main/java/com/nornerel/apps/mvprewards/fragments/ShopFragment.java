/*
 * Shows the shop screen: a carousel of slider images above three partner cards. onCreateView
 * inflates and binds the layout, sets up the action bar and reads the device id. It then sizes the
 * carousel from loadSliderUrls and makes this fragment the click listener of each card.
 * onViewCreated then sets the title, so it depends on the action bar set up earlier. Carousel
 * pages are filled by imageListener from the stored slider data. A card tap builds a partner URL
 * from the subscriber's msisdn and the device id, then opens the matching app or its store
 * listing.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import apps.smsgt.com.mvpapp.R;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import app.dialogs.ActionBarHelper;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class ShopFragment extends Fragment implements View.OnClickListener{
    public static final int DEFAULT_INDEX = 0;

    public ViewGroup rootView;

    public ActionBarHelper actionBarHelper;

    @BindView(R.id.shop_carousel)
    public CarouselView shopCarousel;

    @BindViews({R.id.shop_partner1, R.id.shop_partner2, R.id.shop_partner3})
    public List<CardView> shopPartners;

    /**
     * Shared with every caller of loadSliderUrls: each call empties and refills this same list
     * instead of making a new one.
     */
    public ArrayList<String> sliderImageUrls = new ArrayList<>();

    public SessionPrefs session;

    public String androidId;

    /**
     * Each page reads the stored slider list again and uses position as its index. Position 1 with
     * a stored second name "b.jpg" gives IMAGES_URL + "sliders/b.jpg".
     */
    public ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ArrayList<String> urls = loadSliderUrls();
            String url = ApiUrls.IMAGES_URL +"sliders/"+ urls.get(position);
            Log.e("ShopFragment",url);
            Glide.with(getActivity()).load(url).into(imageView);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        session = new SessionPrefs(getActivity());

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_shop, container, false);
        // Fills shopCarousel and shopPartners, so it must run before the carousel and card setup
        // below.
        ButterKnife.bind(this, rootView);

        // Set up the action bar and read the device id
        actionBarHelper = new ActionBarHelper(getActivity());
        // Set here because onViewCreated reads actionBarHelper.actionBarView.
        actionBarHelper.setupActionBar();
        // The id read here is later sent as both the ad id and the IMEI value in the second
        // partner's URL.
        androidId = Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        // The page count is fixed here from the slider data stored when the view is created.
        // Slider changes after this do not add or remove pages.
        shopCarousel.setPageCount(loadSliderUrls().size());
        shopCarousel.setImageListener(imageListener);

        // The cards share one listener, and onClick tells them apart by view id.
        for (int i = 0; i < shopPartners.size(); i++) {
            shopPartners.get(i).setOnClickListener(this);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Change the title to "Shop"
        TextView tvActionbarTitle = actionBarHelper.actionBarView.findViewById(R.id.actionbar_textview);
        tvActionbarTitle.setText("Shop");
    }

    @Override
    public void onClick(View v) {
        Intent goToAppIntent = new Intent(Intent.ACTION_VIEW);
        // The stored subscriber JSON must hold "msisdn". Otherwise getString throws, the catch
        // below prints it, and nothing opens.
        String subscriberJSON = session.getSubscriberDetail();
        try {
            JSONObject client = new JSONObject(subscriberJSON);
            String msisdn = client.getString("msisdn");

            String appAdId = androidId;
            String appIMEI = androidId;
            String appIMSI = msisdn;

            // Stays empty for any id not matched below, and an empty URL leads to the "Coming
            // soon!" toast.
            String partnerUrl = "";
            switch (v.getId()) {
                case R.id.shop_partner1:
                    partnerUrl = "https://isp-partner.example/plan";
                    break;
                case R.id.shop_partner2:
                    // Arguments fill the placeholders in order: idfa and sub_id1 get msisdn,
                    // gps_adid and imei get androidId, and imsi gets msisdn again.
                    partnerUrl = "https://c.lazada.com.ph/t/c.YOlh?" + String.format("idfa=%s&gps_adid=%s&imei=%s&imsi=%s&sub_id1=%s", msisdn, appAdId, appIMEI, appIMSI, msisdn);
                    break;
                case R.id.shop_partner3:
                    partnerUrl = "https://www.zalora.com.ph/mvprewards/?setDevice=mobile";
                    break;
            }

            if (!partnerUrl.equals("")) {
                Intent i;
                // The launch check and the market fallback both key on the package that the parsed
                // intent carries.
                i = Intent.parseUri(partnerUrl, Intent.URI_INTENT_SCHEME);
                PackageManager manager = getActivity().getPackageManager();
                // A non-null launch intent means an app with that package and a launcher activity
                // is installed.
                if (manager.getLaunchIntentForPackage(i.getPackage()) != null) {
                    startActivity(i, null);
                    // We found the activity now start the activity
                } else {
                    // Bring user to the market or let them choose an app?
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    // Opens the store listing for the same package, so the user can install it.
                    marketIntent.setData(Uri.parse("market://details?id=" + i.getPackage()));
                    startActivity(marketIntent, null);
                }
            } else {
                Toast.makeText(getActivity(), "Coming soon!", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | URISyntaxException e) {
            // JSON and URI errors are only printed, so the user sees no message and the tap does
            // nothing.
            e.printStackTrace();
        }


    }

    /**
     * Reads "slides_shop" from the stored sliders JSON. Its value is itself a JSON string holding
     * an array, so it is parsed a second time. Each element needs "mobile"; a missing key stops
     * the loop and keeps the entries already added. An empty stored string gives an empty list.
     * The list is rebuilt on every call, so repeated calls do not add the slides again.
     */
    public final ArrayList<String> loadSliderUrls() {
        String slidersFetched = session.getSliders();
        sliderImageUrls.clear();
        try {
            if (!slidersFetched.isEmpty()) {
                JSONObject jsonObject = new JSONObject(slidersFetched);
                if (jsonObject.has("slides_shop")) {
                    String slideshowString = jsonObject.getString("slides_shop");
                    JSONArray jsonArray = new JSONArray(slideshowString);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectEach = jsonArray.getJSONObject(i);
                            String imgUrl = jsonObjectEach.getString("mobile"); //Get the mobile image
                            sliderImageUrls.add(imgUrl);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns the shared field, not a copy, so a list held by a caller changes on the next
        // call.
        return sliderImageUrls;
    }

}
