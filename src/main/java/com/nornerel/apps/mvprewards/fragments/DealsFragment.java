/*
 * Shows the deals screen: a swipeable featured carousel above a two-column grid of deals filtered
 * by category, with search, sort and paged loading. onCreateView binds the views, builds the
 * carousel, styles Dine as selected and sends one getAllDeals request behind a modal progress
 * dialog. onResult stores the result array text in responseJson and calls populateDeals("dine").
 * Each later category tap parses responseJson again, with no new request, and rebuilds
 * featuredItems, allItems and the first page in visibleItems before attaching a new adapter.
 * pageNumber and loadedCount are static, so every instance of this fragment shares them. onResume
 * schedules one carousel advance three seconds later, and onPause cancels it.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import apps.smsgt.com.mvpapp.R;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.adapters.DashboardDealAdapter;
import app.adapters.DealAdapter;
import app.adapters.FeaturedDealAdapter;
import app.callbacks.ResultCallback;
import app.data.model.SortableEntry;
import app.dialogs.ActionBarHelper;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;
import app.ui.listeners.DealsPageChangeCallback;
import app.ui.listeners.DealsSearchWatcher;
import app.ui.listeners.ScalePageTransformer;

import com.nornerel.apps.mvprewards.MarketplaceDetailsActivity;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealsFragment extends Fragment implements ResultCallback, DealAdapter.OnDealClickListener, View.OnClickListener {

    @BindView(R.id.mvp_deal_all_shop_ll)
    public LinearLayout catShop;
    @BindView(R.id.mvp_deal_all_dine_ll)
    public LinearLayout catDine;
    @BindView(R.id.mvp_deal_all_exp_ll)
    public LinearLayout catExp;
    @BindView(R.id.mvp_deal_all_enjoy_ll)
    public LinearLayout catEnjoy;
    @BindView(R.id.mvp_deal_all_travel_ll)
    public LinearLayout catTravel;
    @BindView(R.id.mvp_deal_all_all_ll)
    public LinearLayout catAll;
    /**
     * The order matters: updateCategoryStyles reads these labels by index 0 to 5 as shop, dine,
     * experience, enjoy, travel and all.
     */
    @BindViews({ R.id.mvp_deal_all_cat_shop_tv, R.id.mvp_deal_all_cat_dine_tv, R.id.mvp_deal_all_cat_exp_tv,
                  R.id.mvp_deal_all_cat_enjoy_tv, R.id.mvp_deal_all_cat_travel_tv, R.id.mvp_deal_all_cat_all_tv, })
    public List<CustomTextView> categoryLabels;

    @BindView(R.id.mvp_deall_all_category_label)
    public CustomTextView categoryLabel;

    @BindView(R.id.mvp_deal_all_rv)
    public RecyclerView allDeals;

    @BindView(R.id.mvp_deal_btn_sort)
    public ImageView btnSort;

    @BindView(R.id.mvp_deal_all_scrollview)
    public NestedScrollView scrollView;
    @BindView(R.id.mvp_deal_all_et_search)
    public EditText etSearch;

    /**
     * Not bound by Butter Knife. onCreateView looks it up by id.
     */
    public ViewPager2 featuredCarousel;
    public FeaturedDealAdapter featuredAdapter;
    /**
     * The empty list created here is the one handed to FeaturedDealAdapter. populateDeals later
     * replaces this reference with a new list on each call.
     */
    public List<SortableEntry> featuredItems = new ArrayList<>();
    public Handler autoScrollHandler = new Handler();
    /**
     * Advances the carousel by one page per run. In the code shown, only onResume posts it.
     */
    public Runnable autoScrollRunnable = new Runnable() {
        @Override public void run() {
            int next = featuredCarousel.getCurrentItem() + 1;
            featuredCarousel.setCurrentItem(next);
        }
    };
    public SessionPrefs sessionManager;
    public DashboardDealAdapter dealsAdapter;
    /**
     * onClick sets this back to 0 on every category tap, so the first sort after a tap is always
     * descending.
     */
    public int sortOrder = 0; // 0 = asc, 1 = desc
    /**
     * Static, so it is shared across instances. onCreateView and populateDeals reset it to 1.
     */
    public static int pageNumber;
    /**
     * The number of entries from allItems copied into visibleItems, starting at the first page
     * size.
     */
    public static int loadedCount = 0;
    /**
     * Set to 5 when a category has more than five matches, and otherwise to the match count, which
     * can be 0.
     */
    public int pageSize;
    public String selectedCategory;
    /**
     * When it is non-null and has entries, onSortClicked reorders this list instead of
     * visibleItems.
     */
    public ArrayList<SortableEntry> filteredItems;
    /**
     * Holds the raw result array text from getAllDeals. An empty string means there is no data,
     * and populateDeals then builds nothing.
     */
    public String responseJson = "";
    /**
     * Stays null until populateDeals first runs with a non-empty responseJson.
     */
    public ArrayList<SortableEntry> allItems, visibleItems;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * True while a category has more than one page of matches. onSortClicked reorders only when it
     * is false.
     */
    public boolean hasMore = true;
    public ViewGroup rootView;
    public ProgressDialog progressDialog;

    /**
     * populateDeals removes every pending callback and message on this handler when it tears down
     * the previous list.
     */
    public Handler handler = new Handler();
    public ActionBarHelper actionBarHelper;

    /**
     * Rebuilds the grid for one category from responseJson. Parsing throws JSONException if any
     * entry lacks id, name, image, details, category, topOffer or topImage. title is optional and
     * defaults to "". For "all", every entry is listed. For any other category, the category field
     * is parsed as a JSON array of strings, and an entry is listed for each string that matches
     * case-insensitively. Entries whose topOffer is "yes" become featured in both branches,
     * whatever their category.
     */
    public final void populateDeals(String category) throws JSONException {
        btnSort.setVisibility(View.INVISIBLE); // load more first

        // A non-null adapter means an earlier call built a list. This block clears that list's
        // data, resets the page counters and drops the load-more hook, so nothing from the
        // previous category carries into the new one.
        if(allDeals.getAdapter() != null){
            allItems.clear();
            visibleItems.clear();
            allDeals.setAdapter(null);
            pageNumber = 1;
            loadedCount = 0;
            dealsAdapter.loadMoreListener = null;
            handler.removeCallbacksAndMessages(null);
        }

        // An empty responseJson (before any deals arrived, or set after a null response or a parse
        // error) rebuilds nothing. If a list was shown, the block above has already detached it,
        // so the grid stays empty.
        if(responseJson.equals("")){

        }
        else{
            // The whole unfiltered array is parsed again on each call. Filtering happens only in
            // the loop below.
            JSONArray jsonArray = new JSONArray(responseJson);
            // These are new list objects. The carousel adapter gets the new featured list only in
            // onResult, so a later category tap does not change what the carousel shows.
            this.featuredItems = new ArrayList<>();
            this.allItems = new ArrayList<>();
            if(jsonArray.length() > 0){

                    for(int a = 0; a < jsonArray.length(); a++){
                        JSONObject jsonObject = jsonArray.getJSONObject(a);
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        String image = jsonObject.getString("image");
                        String title;

                        if(jsonObject.has("title")){
                            title = jsonObject.getString("title");
                        }
                        else {
                            title = "";
                        }

                        String details = jsonObject.getString("details");
                        String cat = jsonObject.getString("category");
                        String topOffer = jsonObject.getString("topOffer");
                        String topImage = jsonObject.getString("topImage");

                        if(category.equalsIgnoreCase("all")){
                            //load all
                            //items with topOffer == yes are also featured
                            if(topOffer.equalsIgnoreCase("yes")){
                                featuredItems.add(new SortableEntry(id, name, image, title, details, cat, topOffer, topImage));
                            }
                            allItems.add(new SortableEntry(id, name, image, title, details, cat, topOffer, topImage));
                        }
                        else {
                            //check cat for category
                            JSONArray jArray = new JSONArray(cat);
                            // Save featured item regardless of category
                            if (topOffer.equalsIgnoreCase("yes")) {
                                featuredItems.add(new SortableEntry(id, name, image, title, details, cat, topOffer, topImage));
                            }
                            if(jArray.length() > 0) {
                                // If an entry's array lists the requested category twice, for
                                // example "Dine" and "dine", the entry is added twice.
                                for (int b = 0; b < jArray.length(); b++) {
                                    String sub = jArray.getString(b);

                                    if (sub.equalsIgnoreCase(category)) {
                                        //add to list
                                        allItems.add(new SortableEntry(id, name, image, title, details, cat, topOffer, topImage));
                                    }
                                }
                            }
                        }
                    }

            }

            // With 12 matches, pageSize is 5, visibleItems holds entries 0 to 4 and loadedCount is
            // 5, while the sort button stays hidden. With 3 matches, all three show at once,
            // hasMore is false and sort becomes available.
            if(allItems.size() > 5){
                pageSize = 5;
                hasMore = true;
            }
            else {
                btnSort.setVisibility(View.VISIBLE);
                pageSize = allItems.size();
                hasMore = false;
            }

            if(allItems.size() > 0){

            }
            else {
                // Appends to the text that the caller set just before this call, giving for
                // example "Shop (No result)". With no matches, pageSize is 0 and visibleItems ends
                // up empty.
                categoryLabel.setText(categoryLabel.getText().toString() + " (No result)");
            }
            // The ArrayList constructor copies the sublist, so visibleItems is a separate list
            // from allItems with the same entries.
            visibleItems = new ArrayList<>(allItems.subList(0, pageSize));
            loadedCount = pageSize;

            // Each call creates a new two-column grid layout manager, replacing the previous one.
            GridLayoutManager mLayoutManager=new GridLayoutManager(getActivity(), 2 );
            allDeals.setLayoutManager(mLayoutManager);
            allDeals.setHasFixedSize(true);
            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_down_to_up);

        // The adapter gets both the first page and the full match list. A new adapter is built on
        // each call.
        dealsAdapter = new DashboardDealAdapter(allDeals, this, visibleItems, allItems);
        allDeals.setLayoutAnimation(controller);
        allDeals.setItemAnimator(new DefaultItemAnimator());

        allDeals.setAdapter(dealsAdapter);

        // The load-more hook is set only after the adapter is installed. The next call's teardown
        // block clears it again before building the next list.
        dealsAdapter.loadMoreListener = new AdapterCallback(this);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Depends on onCreateView having already created actionBarHelper and set up its action bar
     * view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        TextView title = actionBarHelper.actionBarView.findViewById(R.id.actionbar_textview);
        title.setText("Deals");

    }

    /**
     * Opens the details screen for the tapped deal, with a shared-element transition on the two
     * views passed in. Each view's own transition name is used as its shared name. When position
     * is 1, the entry's extra field is sent as deal_image, and any other value sends its label
     * field. The static pendingListener is cleared before the launch.
     */
    @Override
    public void onDealClick(View sharedView1, View sharedView2, SortableEntry sortableEntry, int position) {
        MarketplaceDetailsActivity.pendingListener = null;
        Intent intent = new Intent(getActivity(), MarketplaceDetailsActivity.class);
        intent.putExtra("isMarket", false);
        intent.putExtra("deal_name", sortableEntry.sortKey);
        intent.putExtra("deal_title", sortableEntry.description);
        intent.putExtra("deal_image", position == 1 ? sortableEntry.extra : sortableEntry.label);
        intent.putExtra("deal_details", sortableEntry.amount);
        intent.putExtra("dashboard", false);


        String image1Trans = sharedView1.getTransitionName();
        Pair<View, String> p1 = new Pair<>(sharedView1, image1Trans);

        String image2Trans = sharedView2.getTransitionName();
        Pair<View, String> p2 = new Pair<>(sharedView2, image2Trans);

        ActivityOptionsCompat options =
            ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1, p2);

        startActivity(intent, options.toBundle());
    }

    /**
     * Every bound field is used only after the bind call below. This method builds the carousel,
     * resets paging to page 1 with page size 5, hides sort and wires the six category tiles to
     * onClick. It also styles Dine and starts the deals request. The progress dialog cannot be
     * cancelled, so the screen stays blocked until onResult dismisses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        sessionManager = new SessionPrefs(getActivity());

        rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_deals, container, false);
        // Fills every @BindView field and wires onSortClicked. The field accesses below depend on
        // this call.
        ButterKnife.bind(this, rootView);

        actionBarHelper = new ActionBarHelper(getActivity());
        actionBarHelper.setupActionBar();

        featuredCarousel = rootView.findViewById(R.id.mvp_deal_featured_carousel);
        featuredCarousel.setClipToPadding(false);
        featuredCarousel.setClipChildren(false);

        // Receives the still-empty featuredItems list. onResult later gives the adapter the
        // populated list.
        featuredAdapter = new FeaturedDealAdapter(this.featuredItems, this, this, featuredCarousel);
        featuredCarousel.setAdapter(featuredAdapter);

        // With clipping turned off, keeping three pages on each side laid out lets the
        // neighbouring pages show beside the current one.
        featuredCarousel.setOffscreenPageLimit(3);
        // ViewPager2's first child is its internal RecyclerView, and this turns off that view's
        // overscroll effect.
        featuredCarousel.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        CompositePageTransformer transformer = new CompositePageTransformer();
        // MarginPageTransformer takes its margin in pixels.
        transformer.addTransformer(new MarginPageTransformer(5)); // space between pages
        transformer.addTransformer(ScalePageTransformer.INSTANCE);
        featuredCarousel.setPageTransformer(transformer);

        // Register page change callback
        featuredCarousel.registerOnPageChangeCallback(new DealsPageChangeCallback(this));

        // These counters are static, so resetting them here also resets them for any other
        // instance of this fragment.
        pageNumber = 1;
        loadedCount = 0;
        pageSize = 5;
        btnSort.setVisibility(View.INVISIBLE);

        catShop.setOnClickListener(this);
        catDine.setOnClickListener(this);
        catExp.setOnClickListener(this);
        catEnjoy.setOnClickListener(this);
        catTravel.setOnClickListener(this);
        catAll.setOnClickListener(this);

        // Matches the dine category that onResult loads first once the reply arrives.
        updateCategoryStyles("dine"); // set initial selected

        // The session token is sent with the request. The reply comes back through onResult under
        // the tag getAllDeals.
        String secureToken = sessionManager.getToken();

        this.progressDialog = new ProgressDialog(getActivity(), R.style.MyProgressDialogTheme);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        this.progressDialog.show();
        new ApiRequestTask(this, getActivity(), true,
                "Bearer", null, false, "getAllDeals", secureToken).execute(
                "GET",
                ApiUrls.BASE_URL + "getAllDeals"
        );

        // The search watcher gets this fragment, so it can reach the lists and the adapter held in
        // these fields.
        etSearch.addTextChangedListener(new DealsSearchWatcher(this));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Handles the getAllDeals reply, which must be a JSON object with status 200 and a result
     * field. Another tag or another status leaves the screen as it is. A null response clears
     * responseJson. A JSONException, from the reply or from populateDeals, is logged and also
     * clears responseJson. Each of these paths ends by dismissing the progress dialog if it is
     * still showing.
     */
    @Override
    public void onResult(String requestTag, String response) {

        JSONObject jsonObject;
        int status;
        try {
            if(response != null){
                if(requestTag.equals("getAllDeals")){
                    jsonObject = new JSONObject(response);

                    status = jsonObject.getInt("status");
                    if(status == 200){
                        // Kept as text so that each category tap can filter it again without
                        // another request.
                        this.responseJson = jsonObject.getString("result");
                        // populating the deals also collects the featured items
                        categoryLabel.setText("Dine");
                        // If this throws, selectedCategory keeps its old value, and the catch
                        // below clears responseJson.
                        populateDeals("dine");
                        this.selectedCategory = "dine";

                        // This is the only place the carousel adapter gets the new featured list.
                        // If there are no featured entries, it keeps its earlier list.
                        if(featuredItems.size() > 0){
                            featuredAdapter.items = featuredItems;
                            featuredAdapter.notifyDataSetChanged();
                        }

                    }

                    if(this.progressDialog != null && this.progressDialog.isShowing()){
                        this.progressDialog.dismiss();
                    }
                }
            }
            else {
                // With responseJson cleared, later populateDeals calls build nothing.
                this.responseJson = "";
            }
            if(this.progressDialog != null && this.progressDialog.isShowing()){
                this.progressDialog.dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.responseJson = "";
            if(this.progressDialog != null && this.progressDialog.isShowing()){
                this.progressDialog.dismiss();
            }
        }
    }

    /**
     * Every click first resets the sort direction and scrolls to the top. Each category tile then
     * restyles the tiles, sets the label and rebuilds the grid. The label must be set before
     * populateDeals, because that method appends " (No result)" to it. selectedCategory changes
     * only when populateDeals does not throw. A view whose id matches no case gets only the reset
     * and the scroll.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        try {
            this.sortOrder = 0;
            // Jumps to the top, then also runs a 250 ms smooth scroll to the origin.
            scrollView.fullScroll(View.FOCUS_UP);
            scrollView.smoothScrollTo(0, 0, 250);
            switch (id){
                case R.id.mvp_deal_all_shop_ll:

                    updateCategoryStyles("shop");
                    categoryLabel.setText("Shop");
                    populateDeals("shop");
                    this.selectedCategory = "shop";
                    break;
                case R.id.mvp_deal_all_dine_ll:
                    updateCategoryStyles("dine");
                    categoryLabel.setText("Dine");
                    populateDeals("dine");
                    this.selectedCategory = "dine";
                    break;
                case R.id.mvp_deal_all_exp_ll:
                    updateCategoryStyles("experience");
                    categoryLabel.setText("Experience");
                    populateDeals("experience");
                    this.selectedCategory = "experience";
                    break;
                case R.id.mvp_deal_all_enjoy_ll:
                    updateCategoryStyles("enjoy");
                    categoryLabel.setText("Enjoy");
                    populateDeals("enjoy");
                    this.selectedCategory = "enjoy";
                    break;
                case R.id.mvp_deal_all_travel_ll:
                    updateCategoryStyles("travel");
                    categoryLabel.setText("Travel");
                    populateDeals("travel");
                    this.selectedCategory = "travel";
                    break;
                case R.id.mvp_deal_all_all_ll:
                    updateCategoryStyles("all");
                    categoryLabel.setText("All Deals");
                    populateDeals("all");
                    this.selectedCategory = "all";
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void updateCategoryStyles(String selected) {
        catShop.setBackground(!selected.equals("shop") ? getResources().getDrawable(R.drawable.mvp_profile_custom_edittext) : getResources().getDrawable(R.drawable.layout_deals_category_selected));
        categoryLabels.get(0).setTextColor(selected.equals("shop") ? getResources().getColor(android.R.color.white) : getResources().getColor(R.color.black));

        catDine.setBackground(!selected.equals("dine") ? getResources().getDrawable(R.drawable.mvp_profile_custom_edittext) : getResources().getDrawable(R.drawable.layout_deals_category_selected));
        categoryLabels.get(1).setTextColor(selected.equals("dine") ? getResources().getColor(android.R.color.white) : getResources().getColor(R.color.black));

        catExp.setBackground(!selected.equals("experience") ? getResources().getDrawable(R.drawable.mvp_profile_custom_edittext) : getResources().getDrawable(R.drawable.layout_deals_category_selected));
        categoryLabels.get(2).setTextColor(selected.equals("experience") ? getResources().getColor(android.R.color.white) : getResources().getColor(R.color.black));

        catEnjoy.setBackground(!selected.equals("enjoy") ? getResources().getDrawable(R.drawable.mvp_profile_custom_edittext) : getResources().getDrawable(R.drawable.layout_deals_category_selected));
        categoryLabels.get(3).setTextColor(selected.equals("enjoy") ? getResources().getColor(android.R.color.white) : getResources().getColor(R.color.black));

        catTravel.setBackground(!selected.equals("travel") ? getResources().getDrawable(R.drawable.mvp_profile_custom_edittext) : getResources().getDrawable(R.drawable.layout_deals_category_selected));
        categoryLabels.get(4).setTextColor(selected.equals("travel") ? getResources().getColor(android.R.color.white) : getResources().getColor(R.color.black));

        catAll.setBackground(!selected.equals("all") ? getResources().getDrawable(R.drawable.mvp_profile_custom_edittext) : getResources().getDrawable(R.drawable.layout_deals_category_selected));
        categoryLabels.get(5).setTextColor(selected.equals("all") ? getResources().getColor(android.R.color.white) : getResources().getColor(R.color.black));
    }

    /**
     * Toggles the order of the shown list. It uses filteredItems when that has entries, and
     * visibleItems otherwise. Reordering happens only when hasMore is false, which after
     * populateDeals is also the only case in which the button is shown. The order follows
     * SortableEntry's natural ordering or its reverse. Collections.sort works in place, so each
     * assignment back to a field stores the same object.
     */
    @OnClick(R.id.mvp_deal_btn_sort)
    public void onSortClicked() {
        ArrayList<SortableEntry> listToSort = 
            (filteredItems != null && filteredItems.size() > 0)
                ? filteredItems
                : visibleItems;

        if(!hasMore){
            if (sortOrder == 0) {
                // Sort descending
                if(filteredItems != null && filteredItems.size() > 0){
                    Collections.sort(listToSort, Collections.reverseOrder());
                    filteredItems = listToSort;
                }
                else {
                    Collections.sort(listToSort, Collections.reverseOrder());
                    visibleItems = listToSort;
                }
                sortOrder = 1;
                Log.e("DealsFragment", "Sorted descending");
            } else {
                // Sort ascending
                if(filteredItems != null && filteredItems.size() > 0){
                    Collections.sort(listToSort);
                    filteredItems = listToSort;
                }
                else {
                    Collections.sort(listToSort);
                    visibleItems = listToSort;
                }
                sortOrder = 0;
                Log.e("DealsFragment", "Sorted ascending");
            }
        }


        // Notify adapter of data changes
        try {
            // Redraws only the rows on screen. With visible positions 2 to 5, first is 2 and last
            // is 5, so 4 items are refreshed. Before the first populateDeals there is no layout
            // manager or adapter, and the resulting NullPointerException is caught and logged.
            GridLayoutManager gridLayoutManager = 
                (GridLayoutManager) allDeals.getLayoutManager();
            int first = gridLayoutManager.findFirstVisibleItemPosition();
            int last = gridLayoutManager.findLastVisibleItemPosition();
            dealsAdapter.notifyItemRangeChanged(first, last - first + 1);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancels a pending carousel advance, so it does not run while the fragment is paused.
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a single advance. The runnable shown here does not post itself again.
        autoScrollHandler.postDelayed(autoScrollRunnable, 3000); // 3 s delay
    }
}
