/*
 * Fetches notifications for the given msisdn over the network and shows them in a vertical list
 * with dividers. onCreateView binds the views, sets up the action bar, shows a non-cancelable
 * progress dialog and starts an ApiRequestTask. The reply arrives through onResult, which passes
 * the "result" text to showNotifications and closes the dialog. An empty, failed or unparsable
 * reply becomes a single "No Notifications" row, and tapping a row opens
 * NotificationDetailsActivity with fields from that row's TripleHolder.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nornerel.apps.mvprewards.NotificationDetailsActivity;

import app.adapters.NotificationAdapter;
import app.callbacks.ResultCallback;
import app.data.model.TripleHolder;
import app.dialogs.ActionBarHelper;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment
  extends Fragment
  implements ResultCallback, NotificationAdapter.NotificationListener
{
  public ApiRequestTask apiTask;
  @BindView(R.id.mvp_notification_recycler)
  public RecyclerView notifRv;
  public ViewGroup rootView;
  public ProgressDialog progressDialog;
  public SessionPrefs dataStore;
  /**
   * Taken from "param2" and appended to the request URL as the msisdn query parameter.
   */
  public String msisdn;
  public ActionBarHelper actionBar;
  
  public NotificationFragment() {}
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle localBundle = getArguments();
    if (localBundle != null)
    {
      localBundle.getString("param1");
      msisdn = localBundle.getString("param2");
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView = ((ViewGroup)inflater.inflate(R.layout.fragment_notification, container, false));
    ButterKnife.bind(this, rootView);
    dataStore = new SessionPrefs(getActivity());
    // Created here so that onViewCreated, which runs after onCreateView, can set its title.
    actionBar = new ActionBarHelper(getActivity());
    actionBar.setupActionBar();
    progressDialog = new ProgressDialog(getActivity(), 
      R.style.MyProgressDialogTheme);
    progressDialog.setCancelable(false);
    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
    progressDialog.show();
    
    // "getNotifications" is the same request name that onResult checks before parsing.
    apiTask = new ApiRequestTask(this, getActivity(), true, "Bearer", null, 
      false, "getNotifications", dataStore.getToken());
    apiTask.execute("GET", ApiUrls.BASE_URL + "getNotifications?msisdn=" + msisdn);
    
    return rootView;
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    TextView textTitle = actionBar.actionBarView.
      findViewById(R.id.actionbar_textview);
    textTitle.setText("Notifications");
  }
  
  @Override
  public void onNotificationClick(TripleHolder data)
  {
    Intent intent = new Intent(getActivity(), NotificationDetailsActivity.class);
    
    intent.putExtra("campaignId", data.second);
    intent.putExtra("content", data.first);
    intent.putExtra("isUnread", data.third);
    startActivity(intent);
  }
  
  @Override
  public void onResult(String requestName, String response)
  {
    try
    {
      if (response != null)
      {
        Log.e("NotificationFragment", response);
        
        // A non-null response under any other request name is not parsed, and the dialog is left
        // as it is.
        if (requestName.equals("getNotifications"))
        {
          JSONObject jsonReader = new JSONObject(response);
          int status = jsonReader.getInt("status");
          // Any status other than 200 shows the placeholder row rather than an error.
          if (status == 200)
          {
            String result = jsonReader.getString("result");
            showNotifications(result);
          }
          else
          {
            showNotifications("");
          }
          
          if ((progressDialog != null) && (progressDialog.isShowing()))
          {
            progressDialog.dismiss();
          }
        }
      }
      else
      {
        showNotifications("");
        
        if ((progressDialog != null) && (progressDialog.isShowing())) {
          progressDialog.dismiss();
        }
      }
    } catch (NullPointerException|JSONException e) {
      e.printStackTrace();
      showNotifications("");
      
      if ((progressDialog != null) && (progressDialog.isShowing())) {
        progressDialog.dismiss();
      }
    }
  }
  
  /**
   * Builds the row list and attaches a new adapter; "" or "[]" yields one "No Notifications" row,
   * so showNotifications("") gives a list of size 1 with empty dates and ids.
   */
  public final void showNotifications(String result) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    ArrayList<TripleHolder> notifications = new ArrayList();
    try {
      if (!result.equals(""))
      {
        JSONArray messagesArray = new JSONArray(result);
        if (messagesArray.length() > 0) {
          for (int i = 0; i < messagesArray.length(); i++)
          {
            JSONObject messageObject = messagesArray.getJSONObject(i);
            String content = messageObject.getString("content");
            String startDate = messageObject.getString("startDate");
            String endDate = messageObject.getString("endDate");
            String campaignID = messageObject.getString("campaignId");
            // isNull is true for both a missing key and a JSON null, so either case becomes "".
            String isUnread = messageObject.isNull("subState") ? "" : messageObject.getString("subState");
            notifications.add(new TripleHolder(content, startDate, endDate, campaignID, isUnread));
          }
        } else {
          notifications.add(new TripleHolder("No Notifications", "", "", "", ""));
        }
      } else {
        notifications.add(new TripleHolder("No Notifications", "", "", "", ""));
      }
    } catch (JSONException e) {
      // A bad entry stops the loop, and the rows parsed before it are still shown.
      e.printStackTrace();
    }
    NotificationAdapter adapter = new NotificationAdapter(notifications, this);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
      notifRv.getContext(), 
      layoutManager.getOrientation());
    notifRv.addItemDecoration(dividerItemDecoration);
    notifRv.setHasFixedSize(false);
    notifRv.setNestedScrollingEnabled(false);
    notifRv.setLayoutManager(layoutManager);
    notifRv.setAdapter(adapter);
  }
}
