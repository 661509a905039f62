/*
 * Finds the others-grid RecyclerView in the inflated layout and stores it in
 * MechanicsOthersFragment.rvPartners; a missing id, or a view that is not a RecyclerView, throws
 * with the field name.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MechanicsOthersFragment_ViewBinding
  implements Unbinder
{
  public MechanicsOthersFragment_ViewBinding(MechanicsOthersFragment target, View source)
  {
    target.rvPartners = Utils.castView(Utils.findRequiredView(source, R.id.mvp_mechanics_others_recycler, "field 'rvPartners'"), R.id.mvp_mechanics_others_recycler, "field 'rvPartners'", RecyclerView.class);
  }
  
  public void unbind() {}
}
