/*
 * Connects the three bound fields of MechanicsDetailsFragment to views in its inflated layout;
 * ButterKnife.bind(this, rootView) in that fragment reaches this constructor. Each lookup throws
 * with the field's name if the id is absent or the view has a different type, so the layout must
 * contain all three.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class MechanicsDetailsFragment_ViewBinding
  implements Unbinder
{
  public MechanicsDetailsFragment_ViewBinding(MechanicsDetailsFragment target, View source)
  {
    target.promoExpandList = Utils.castView(Utils.findRequiredView(source, R.id.mvp_mechanics_expandable_list, "field 'promoExpandList'"), R.id.mvp_mechanics_expandable_list, "field 'promoExpandList'", RecyclerView.class);
    target.generalMechanics = Utils.castView(Utils.findRequiredView(source, R.id.mvp_mechanics_general, "field 'generalMechanics'"), R.id.mvp_mechanics_general, "field 'generalMechanics'", CustomTextView.class);
    target.partnerLogo = Utils.castView(Utils.findRequiredView(source, R.id.mvp_mechanics_details_partner_logo, "field 'partnerLogo'"), R.id.mvp_mechanics_details_partner_logo, "field 'partnerLogo'", ImageView.class);
  }
  
  public void unbind() {}
}
