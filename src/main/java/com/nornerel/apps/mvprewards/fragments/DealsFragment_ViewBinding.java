/*
 * Connects DealsFragment to its inflated layout. Each field is filled by looking up a view by id
 * under source and casting it to the field's type, and ButterKnife's Utils throws if the view is
 * missing or is the wrong type. The sort button is both stored in btnSort and given a click
 * listener that calls onSortClicked. The six category label views are gathered into the
 * categoryLabels list. unbind has an empty body, so the fields keep their view references after it
 * is called.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class DealsFragment_ViewBinding implements Unbinder {
  /**
   * source must be the root that contains every id below. The first id that is missing stops the
   * constructor with an exception, so fields bound earlier stay set and later ones stay unset.
   */
  public DealsFragment_ViewBinding(final DealsFragment target, View source) {
    // The quoted description is used only to build the error message when this lookup or cast
    // fails.
    target.allDeals = Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_rv, "field 'allDeals'"), R.id.mvp_deal_all_rv, "field 'allDeals'", RecyclerView.class);
    target.catShop = Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_shop_ll, "field 'catShop'"), R.id.mvp_deal_all_shop_ll, "field 'catShop'", LinearLayout.class);
    target.catDine = Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_dine_ll, "field 'catDine'"), R.id.mvp_deal_all_dine_ll, "field 'catDine'", LinearLayout.class);
    target.catExp = Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_exp_ll, "field 'catExp'"), R.id.mvp_deal_all_exp_ll, "field 'catExp'", LinearLayout.class);
    target.catEnjoy = Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_enjoy_ll, "field 'catEnjoy'"), R.id.mvp_deal_all_enjoy_ll, "field 'catEnjoy'", LinearLayout.class);
    target.catTravel = Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_travel_ll, "field 'catTravel'"), R.id.mvp_deal_all_travel_ll, "field 'catTravel'", LinearLayout.class);
    target.catAll = Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_all_ll, "field 'catAll'"), R.id.mvp_deal_all_all_ll, "field 'catAll'", LinearLayout.class);
    target.etSearch = Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_et_search, "field 'etSearch'"), R.id.mvp_deal_all_et_search, "field 'etSearch'", EditText.class);
    target.categoryLabel = Utils.castView(Utils.findRequiredView(source, R.id.mvp_deall_all_category_label, "field 'categoryLabel'"), R.id.mvp_deall_all_category_label, "field 'categoryLabel'", CustomTextView.class);
    target.scrollView = Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_scrollview, "field 'scrollView'"), R.id.mvp_deal_all_scrollview, "field 'scrollView'", NestedScrollView.class);
    // One lookup serves both the btnSort field and the click handler, which is why the description
    // names both.
    View view = Utils.findRequiredView(source, R.id.mvp_deal_btn_sort, "field 'btnSort' and method 'onSortClicked'");
    target.btnSort = Utils.castView(view, R.id.mvp_deal_btn_sort, "field 'btnSort'", ImageView.class);
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps do not
    // call onSortClicked several times at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is declared final so that this anonymous listener can capture it.
        target.onSortClicked();
      }
    });
    // The array order is shop, dine, exp, enjoy, travel, all, matching the cat* layouts above.
    // Code that indexes categoryLabels depends on this order. findRequiredView throws instead of
    // returning null, so listFilteringNull always keeps all six entries.
    target.categoryLabels = Utils.listFilteringNull(
        Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_cat_shop_tv, "field 'categoryLabels'"), R.id.mvp_deal_all_cat_shop_tv, "field 'categoryLabels'", CustomTextView.class), 
        Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_cat_dine_tv, "field 'categoryLabels'"), R.id.mvp_deal_all_cat_dine_tv, "field 'categoryLabels'", CustomTextView.class), 
        Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_cat_exp_tv, "field 'categoryLabels'"), R.id.mvp_deal_all_cat_exp_tv, "field 'categoryLabels'", CustomTextView.class), 
        Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_cat_enjoy_tv, "field 'categoryLabels'"), R.id.mvp_deal_all_cat_enjoy_tv, "field 'categoryLabels'", CustomTextView.class), 
        Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_cat_travel_tv, "field 'categoryLabels'"), R.id.mvp_deal_all_cat_travel_tv, "field 'categoryLabels'", CustomTextView.class), 
        Utils.castView(Utils.findRequiredView(source, R.id.mvp_deal_all_cat_all_tv, "field 'categoryLabels'"), R.id.mvp_deal_all_cat_all_tv, "field 'categoryLabels'", CustomTextView.class));
  }

  /**
   * There is no cleanup here: listeners and field references set by the constructor stay in place.
   */
  @Override
  public void unbind() {
  }
}
