/*
 * Shows one partner's mechanics: a JSON string from the arguments is parsed into a general text, a
 * logo loaded with Glide and a vertical list of promo titles and texts. onCreate copies the two
 * argument strings into fields, and onCreateView reads them after binding the views, so the
 * arguments must be set before the fragment is created. The second argument chooses which base URL
 * goes in front of the logo file name.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import app.adapters.MechanicsAdapter;
import app.network.ApiUrls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MechanicsDetailsFragment extends Fragment
{
  /**
   * JSON object with general_mechanics, logo and promos keys, taken from "param1" and read only in
   * onCreateView.
   */
  public String jsonData;
  /**
   * "others", in any case, selects MECHANICS_OTHERS_URL for the logo; any other value, including
   * "", selects PARTNER_IMAGES_URL.
   */
  public String source;
  public ArrayList<String> promoTitles;
  public ArrayList<String> promoTexts;
  public ViewGroup rootView;
  @BindView(R.id.mvp_mechanics_expandable_list)
  public RecyclerView promoExpandList;
  @BindView(R.id.mvp_mechanics_general)
  public CustomTextView generalMechanics;
  @BindView(R.id.mvp_mechanics_details_partner_logo)
  public ImageView partnerLogo;
  public MechanicsAdapter promoAdapter;
  
  public MechanicsDetailsFragment() {}
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle localBundle = getArguments();
    if (localBundle != null)
    {
      jsonData = localBundle.getString("param1");
      source = localBundle.getString("param2");
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = ((ViewGroup)inflater.inflate(R.layout.fragment_mechanics_details, container, false));
    SharedPreferences preferences = getActivity().getSharedPreferences("mvp", Context.MODE_PRIVATE);
    SharedPreferences.Editor prefsEditor = preferences.edit();
    prefsEditor.apply();
    // Binding has to happen before the try block, because the parse writes straight into the bound
    // views.
    ButterKnife.bind(this, rootView);
    try
    {
      JSONObject jsonReader = new JSONObject(jsonData);
      // All three keys are read before any view is touched, so if one is missing the exception
      // fires here and the text, logo and list all stay empty.
      String generalMechanics = jsonReader.getString("general_mechanics");
      String logo = source.equalsIgnoreCase("others") ? ApiUrls.MECHANICS_OTHERS_URL + jsonReader.getString("logo") : ApiUrls.PARTNER_IMAGES_URL + jsonReader.getString("logo");
      String promos = jsonReader.getString("promos");
      this.generalMechanics.setText(generalMechanics);
      Glide.with(this).load(logo).into(partnerLogo);
      // Callers store promos as a JSONArray; getString returns that array's JSON text, which is
      // parsed again here.
      JSONArray promoCollection = new JSONArray(promos);
      // An empty promos array leaves the RecyclerView with no adapter, so only the general text
      // and the logo are shown.
      if (promoCollection.length() > 0)
      {
        promoTitles = new ArrayList();
        promoTexts = new ArrayList();
        for (int i = 0; i < promoCollection.length(); i++)
        {
          JSONObject jsonItem = promoCollection.getJSONObject(i);
          String title = jsonItem.getString("title");
          // a promo without an image fails the parse
          jsonItem.getString("image");
          String promo = jsonItem.getString("promo");
          // The two lists stay index-aligned: entry i of each list comes from promo i.
          promoTitles.add(title);
          promoTexts.add(promo);
        }
        promoAdapter = new MechanicsAdapter(this, promoTitles, promoTexts);
        LinearLayoutManager expandedRecyclerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        promoExpandList.setLayoutManager(expandedRecyclerLayoutManager);
        promoExpandList.setHasFixedSize(true);
        promoExpandList.setAdapter(promoAdapter);
      }
    }
    catch (JSONException e)
    {
      // Parse errors are only logged, and the inflated view is still returned.
      e.printStackTrace();
    }
    return rootView;
  }
}
