/*
 * Shows a three-column grid of the partners that have mechanics and opens a
 * MechanicsDetailsFragment for the one tapped. onCreateView binds the views, sets up the action
 * bar unless the screen type is "main", and fills the grid from the partners JSON kept in
 * SessionPrefs. A click finds the matching entry in the separate mechanics JSON, reshapes it into
 * the general_mechanics/logo/promos object the details screen reads, and swaps that screen into
 * dashboard_content on the back stack. onViewCreated titles the action bar that onCreateView
 * built, so both methods use the same screenType test.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import app.dialogs.ActionBarHelper;
import app.data.model.DetailRecord;
import app.prefs.SessionPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MechanicsFragment
  extends Fragment
  implements ItemClickListener
{
  public ViewGroup rootView;
  public ActionBarHelper actionBar;
  @BindView(R.id.mvp_mechanics_recycler)
  public RecyclerView rvPartners;
  public SessionPrefs dataStore;
  public ArrayList<DetailRecord> partners;
  /**
   * Comes from the "param1" argument and is compared case-insensitively with "main" to decide
   * whether this fragment sets up the action bar.
   */
  public String screenType;
  
  public MechanicsFragment() {}
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    // actionBar is created only in onCreateView under this same condition, and that method runs
    // first, so the field is set by the time this runs.
    if (!screenType.equalsIgnoreCase("main"))
    {
      TextView textTitle = actionBar.actionBarView.findViewById(R.id.actionbar_textview);
      textTitle.setText("Mechanics");
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle localBundle = getArguments();
    if (localBundle != null)
    {
      screenType = localBundle.getString("param1");
      localBundle.getString("param2");
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = ((ViewGroup)inflater.inflate(R.layout.fragment_mechanics, container, false));
    dataStore = new SessionPrefs(getActivity());
    ButterKnife.bind(this, rootView);
    if (!screenType.equalsIgnoreCase("main"))
    {
      actionBar = new ActionBarHelper(getActivity());
      actionBar.setupActionBar();
    }
    try
    {
      loadPartners();
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return rootView;
  }
  
  /**
   * Rebuilds partners from SessionPrefs.getPartners and attaches a fresh adapter; a parse error
   * propagates to onCreateView before any adapter is set.
   */
  public final void loadPartners() throws JSONException
  {
    GridLayoutManager partnerRecyclerLayoutManager = new GridLayoutManager(getActivity(), 3);
    String res = dataStore.getPartners();
    JSONArray partnersArr = new JSONArray(res);
    partners = new ArrayList();
    if (partnersArr.length() > 0)
    {
      for (int i = 0; i < partnersArr.length(); i++)
      {
        JSONObject partnerObj = partnersArr.getJSONObject(i);
        String partnerId = partnerObj.getString("id");
        String logoSrc = "";
        // A missing "mechanics" key counts as 0 and the partner is left out; for example,
        // [{"id":"5","mechanics":1},{"id":"6"}] yields one record, for id 5.
        int mechanics = 0;
        // A missing logo becomes "" instead of failing the parse.
        if (partnerObj.has("logo")) {
          logoSrc = partnerObj.getString("logo");
        }
        if (partnerObj.has("mechanics")) {
          mechanics = partnerObj.getInt("mechanics");
        }
        if (mechanics == 1) {
          partners.add(new DetailRecord("", "", logoSrc, partnerId, "", "", "", "", "", "", "", "", ""));
        }
      }
    }
    
    // The adapter is attached even when the list is empty, so the grid shows no items.
    rvPartners.setLayoutManager(partnerRecyclerLayoutManager);
    rvPartners.setHasFixedSize(false);
    MechanicsPartnerAdapter mechanicsAdapter = new MechanicsPartnerAdapter(partners, this);
    rvPartners.setAdapter(mechanicsAdapter);
  }
  
  /**
   * position indexes partners, so it refers to the list built by the most recent loadPartners
   * call.
   */
  @Override
  public void onItemClick(View view, int position)
  {
    String mechanics = dataStore.getMechanics();
    try
    {
      JSONArray mechanicsArray = new JSONArray(mechanics);
      if (mechanicsArray.length() > 0) {
        for (int i = 0; i < mechanicsArray.length(); i++)
        {
          JSONObject mechanicsObj = mechanicsArray.getJSONObject(i);
          String partnerId = mechanicsObj.getString("partner_id");
          // Matching compares the clicked record's description with partner_id; the first match
          // wins and the method returns, and if nothing matches the click does nothing.
          if (partners.get(position).description.equals(partnerId)) {
            String genMech = mechanicsObj.getString("general_mechanics");
            // "partners" holds a JSON object as text, and only its logo is kept.
            String mPartners = mechanicsObj.getString("partners");
            String mPromos = mechanicsObj.getString("promos");
            JSONObject partnerObj = new JSONObject(mPartners);
            String logoSrc = partnerObj.getString("logo");
            JSONObject newDetailsObj = new JSONObject();
            newDetailsObj.put("general_mechanics", genMech);
            newDetailsObj.put("logo", logoSrc);
            newDetailsObj.put("promos", new JSONArray(mPromos));
            String newDetailsString = newDetailsObj.toString();
            Fragment mechanicsDetailsFragment = new MechanicsDetailsFragment();
            Bundle arguments = new Bundle();
            arguments.putString("param1", newDetailsString);
            // An empty source makes MechanicsDetailsFragment put PARTNER_IMAGES_URL in front of
            // the logo.
            arguments.putString("param2", "");
            mechanicsDetailsFragment.setArguments(arguments);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.dashboard_content, mechanicsDetailsFragment);
            // Putting the transaction on the back stack lets Back return to this grid.
            fragmentTransaction.addToBackStack("mechanicsDetailsFragment");
            fragmentTransaction.commit();
            
            return;
          }
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
