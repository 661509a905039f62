/*
 * Lists the mechanics stored in SessionPrefs under getOtherMechanics as a three-column grid and
 * opens MechanicsDetailsFragment for the item tapped. Unlike MechanicsFragment, each grid entry
 * already holds its general text and promos, so a click needs no second lookup. The click only
 * reshapes the stored entry into the details JSON and passes "others" as the source.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.adapters.MechanicsPartnerAdapter;
import app.callbacks.ItemClickListener;
import app.data.model.TripleValue;
import app.prefs.SessionPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MechanicsOthersFragment
  extends Fragment
  implements ItemClickListener
{
  public ViewGroup rootView;
  @BindView(R.id.mvp_mechanics_others_recycler)
  public RecyclerView rvPartners;
  public SessionPrefs dataStore;
  /**
   * Null until onCreateView finds non-empty stored data; onItemClick indexes it by adapter
   * position.
   */
  public ArrayList<TripleValue> partners;
  
  public MechanicsOthersFragment() {}
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle localBundle = getArguments();
    if (localBundle != null)
    {
      localBundle.getString("param1");
      localBundle.getString("param2");
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = ((ViewGroup)inflater.inflate(R.layout.fragment_mechanics_others, container, false));
    dataStore = new SessionPrefs(getActivity());
    ButterKnife.bind(this, rootView);
    try
    {
      // An empty stored string skips everything, leaving the grid with no adapter.
      if (!dataStore.getOtherMechanics().equals(""))
      {
        partners = new ArrayList();
        JSONArray mechanicsArray = new JSONArray(dataStore.getOtherMechanics());
        // An empty array also leaves the grid with no adapter.
        if (mechanicsArray.length() > 0)
        {
          for (int i = 0; i < mechanicsArray.length(); i++)
          {
            JSONObject mechanicsObj = mechanicsArray.getJSONObject(i);
            String itemId = mechanicsObj.getString("id");
            String logoSrc = mechanicsObj.getString("image");
            String generalmechs = mechanicsObj.getString("general_mechanics");
            // promos is kept as JSON text and is parsed back into an array only on click.
            String promos = mechanicsObj.getString("promos");
            // A missing key in any entry throws, and the whole list is dropped, because the
            // adapter is set only after the loop.
            partners.add(new TripleValue(itemId, logoSrc, generalmechs, promos));
          }
          GridLayoutManager partnerRecyclerLayoutManager = new GridLayoutManager(getActivity(), 3);
          MechanicsPartnerAdapter mechanicsAdapter = new MechanicsPartnerAdapter(partners, this, 1);
          rvPartners.setLayoutManager(partnerRecyclerLayoutManager);
          rvPartners.setHasFixedSize(true);
          rvPartners.setAdapter(mechanicsAdapter);
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      e.getCause();
    }
    return rootView;
  }
  
  @Override
  public void onItemClick(View view, int position)
  {
    try
    {
      JSONObject newDetailsObj = new JSONObject();
      // Reads second as the general text, first as the logo and third as the promos text of the
      // TripleValue at the clicked position.
      newDetailsObj.put("general_mechanics", partners.get(position).second);
      newDetailsObj.put("logo", partners.get(position).first);
      newDetailsObj.put("promos", new JSONArray(partners.get(position).third));
      String newDetailsString = newDetailsObj.toString();
      Fragment mechanicsDetailsFragment = new MechanicsDetailsFragment();
      Bundle arguments = new Bundle();
      arguments.putString("param1", newDetailsString);
      // "others" makes MechanicsDetailsFragment put MECHANICS_OTHERS_URL in front of the logo.
      arguments.putString("param2", "others");
      mechanicsDetailsFragment.setArguments(arguments);
      FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.replace(R.id.dashboard_content, mechanicsDetailsFragment);
      fragmentTransaction.addToBackStack("mechanicsDetailsFragment");
      fragmentTransaction.commit();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
