/*
 * Binds the views of the enrolled-partner detail screen into an EnrolledPartnerDetails target: the
 * constructor looks up each view in the source hierarchy by resource id and assigns it to the
 * matching target field. Three of them, the point card, the rebate card and the enroll image, also
 * get a debouncing click listener that calls a method on the target. All lookups run in one pass
 * inside the constructor, so the target's view fields are usable only after it returns, and one
 * missing or wrongly typed view stops the whole binding.
 */
package com.nornerel.apps.mvprewards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.synnapps.carouselview.CarouselView;

public class EnrolledPartnerDetails_ViewBinding implements Unbinder {
  /**
   * Every lookup goes through the required-view helpers, which throw instead of returning null
   * when the id is absent or the view is not of the requested class. The quoted description string
   * is what appears in that error message, so it names the field, and the method where one is
   * bound.
   */
  public EnrolledPartnerDetails_ViewBinding(final EnrolledPartnerDetails target, View source) {
    target.enrolledAccountCarousel = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_detail_carousel, "field 'enrolledAccountCarousel'", CarouselView.class);
    target.enrolledAccount = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_rv, "field 'enrolledAccount'", RecyclerView.class);
    target.accountTransaction = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_transaction_rv, "field 'accountTransaction'", RecyclerView.class);
    target.scrollPoint = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_scroll_point_ll, "field 'scrollPoint'", LinearLayout.class);
    // The shadow field is a plain View, so it is assigned straight from findRequiredView with no
    // cast.
    target.shadow = Utils.findRequiredView(source, R.id.mvp_enrolled_account_partner_shadow, "field 'shadow'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_detail_scroll, "field 'scrollView'", NestedScrollView.class);
    // One lookup serves both the field and the click handler: the view is found once, cast into
    // pointCard, and the same reference receives the listener. The local view is then reused for
    // the rebate card and the enroll control.
    View view = Utils.findRequiredView(source, R.id.mvp_enrolled_account_partner_point_card, "field 'pointCard' and method 'onPointCardClicked'");
    target.pointCard = Utils.castView(view, R.id.mvp_enrolled_account_partner_point_card, "field 'pointCard'", CardView.class);
    // The debouncing listener ignores clicks that arrive too soon after one it has just
    // dispatched, so a quick double tap reaches onPointCardClicked once. target is final so this
    // anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPointCardClicked();
      }
    });
    target.pointImg = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_point_img, "field 'pointImg'", ImageView.class);
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_point, "field 'tvPoints'", CustomTextView.class);
    target.imgPointArrow = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_point_arrow, "field 'imgPointArrow'", ImageView.class);
    target.tvPointDesc = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_point_desc, "field 'tvPointDesc'", CustomTextView.class);
    view = Utils.findRequiredView(source, R.id.mvp_enrolled_account_partner_rebate_card, "field 'rebateCard' and method 'onRebateCardClicked'");
    target.rebateCard = Utils.castView(view, R.id.mvp_enrolled_account_partner_rebate_card, "field 'rebateCard'", CardView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRebateCardClicked();
      }
    });
    target.rebateImg = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_rebate_img, "field 'rebateImg'", ImageView.class);
    target.tvRebate = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_rebate, "field 'tvRebate'", CustomTextView.class);
    target.rebateArrow = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_rebate_arrow, "field 'rebateArrow'", ImageView.class);
    target.tvRebateDesc = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_rebate_desc, "field 'tvRebateDesc'", CustomTextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_partner_logo, "field 'imgLogo'", ImageView.class);
    target.bayadCenterHowTo = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_howto_card, "field 'bayadCenterHowTo'", CardView.class);
    target.bayadCenterHowToTv = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_how_to, "field 'bayadCenterHowToTv'", CustomTextView.class);
    target.imgHowTo = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_how_to_img, "field 'imgHowTo'", ImageView.class);
    target.howToLabel = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_how_to_label, "field 'howToLabel'", CustomTextView.class);
    target.accountListCard = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_account_list, "field 'accountListCard'", CardView.class);
    target.accountTransactionCard = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_account_partner_transaction_card, "field 'accountTransactionCard'", CardView.class);
    view = Utils.findRequiredView(source, R.id.mvp_enrolled_account_partner_enroll, "field 'addEnrollButton' and method 'addButtonEnrollClicked'");
    // The enroll control is cast to ImageView, not a button, so its click handling comes only from
    // the listener set below.
    target.addEnrollButton = Utils.castView(view, R.id.mvp_enrolled_account_partner_enroll, "field 'addEnrollButton'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addButtonEnrollClicked();
      }
    });
    target.lazadaLayout = Utils.findRequiredViewAsType(source, R.id.mvp_enrolled_partner_lazada_layout, "field 'lazadaLayout'", CardView.class);
  }

  @Override
  public void unbind() {
  }
}
