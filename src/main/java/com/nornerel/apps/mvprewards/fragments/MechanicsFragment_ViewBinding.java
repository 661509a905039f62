/*
 * Finds the partner RecyclerView in the inflated layout and casts it into
 * MechanicsFragment.rvPartners, throwing with the field name if the id is absent or the view has
 * another type.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MechanicsFragment_ViewBinding
  implements Unbinder
{
  public MechanicsFragment_ViewBinding(MechanicsFragment target, View source)
  {
    target.rvPartners = Utils.castView(Utils.findRequiredView(source, R.id.mvp_mechanics_recycler, "field 'rvPartners'"), R.id.mvp_mechanics_recycler, "field 'rvPartners'", RecyclerView.class);
  }
  
  public void unbind() {}
}
