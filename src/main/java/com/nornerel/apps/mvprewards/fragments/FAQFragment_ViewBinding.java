/*
 * Binds FAQFragment's faqList field to the required ExpandableListView with that id under source.
 * A missing or wrongly typed view throws. unbind has an empty body.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FAQFragment_ViewBinding implements Unbinder {
  public FAQFragment_ViewBinding(FAQFragment target, View source) {
    target.faqList = Utils.castView(Utils.findRequiredView(source, R.id.mvp_faq_expandable_list, "field 'faqList'"), R.id.mvp_faq_expandable_list, "field 'faqList'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
  }
}
