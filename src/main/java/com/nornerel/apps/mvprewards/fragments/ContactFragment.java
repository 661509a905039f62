/*
 * Contact screen with four buttons. Three open social pages, preferring the installed app's deep
 * link through createAppIntent and falling back to the web URL. The fourth lists installed email
 * apps in a chooser dialog and opens the chosen one with a mailto address. onCreateView inflates
 * the layout, binds the clicks and sets up the action bar, and onViewCreated, which runs after it,
 * writes the bar's title.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dialogs.ActionBarHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends Fragment {
    public ActionBarHelper actionBarHelper;

    public ViewGroup rootView;


    public ContactFragment() {
        // Required empty public constructor
    }

    // Opens the app link when the app is installed, otherwise the browser URL
    public static Intent createAppIntent(Context context, String appLink, String browserUrl, String appPackage)
    {
        // A NameNotFoundException from getPackageInfo means the app is not installed. Any other
        // exception in this outer try also yields the browser intent, built without the package
        // check.
        try {
            final Intent intent;
            PackageManager packageManager = context.getPackageManager();
            boolean isAppInstalled;
            try {
                packageManager.getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES);
                isAppInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isAppInstalled = false;
            }
            if(isAppInstalled){
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
            }
            else{
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl));
            }
            return intent;
        } catch ( Exception e ) {
            return new Intent(Intent.ACTION_VIEW,Uri.parse(browserUrl));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // actionBarHelper is created in onCreateView, which the fragment lifecycle runs before
        // this callback.
        TextView titleTv = actionBarHelper.actionBarView.findViewById(R.id.actionbar_textview);
        titleTv.setText("Contact Us");
    }

    @OnClick(R.id.mvp_contact_fbpage)
    public void btnFbClicked()
    {
        // The messenger button below builds this same page intent.
        Intent fbSpecificIntent = createAppIntent(getActivity(), "fb://page/100000000000000",
                "https://www.facebook.com/ExamplePage/", "com.facebook.katana");
        // startActivity throws ActivityNotFoundException when no installed app can open the chosen
        // URI.
        startActivity(fbSpecificIntent, null);
    }

    @OnClick(R.id.mvp_contact_insta)
    public void btnInstaClicked()
    {
        Intent instaIntent = createAppIntent(getActivity(), "http://instagram.com/_u/ExamplePage",
                "https://www.instagram.com/ExamplePage/", "com.instagram.android");
        startActivity(instaIntent, null);
    }

    @OnClick(R.id.mvp_contact_messenger)
    public void btnMessengerClicked()
    {
        Intent fbMessengerIntent = createAppIntent(getActivity(),"fb://page/100000000000000",
                "https://www.facebook.com/ExamplePage/", "com.facebook.katana");
        startActivity(fbMessengerIntent, null);
    }


    @OnClick(R.id.mvp_contact_email)
    public void btnEmailClicked()
    {
        try {
            ArrayList<String> activityNames = new ArrayList<>();
            final ArrayList<String> packageNames = new ArrayList<>();

                // A SENDTO intent with a mailto URI matches only apps that handle email, so
                // querying it lists them without launching anything.
                Intent testIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "user@example.com", null));
                List<ResolveInfo> queryIntentActivities = getContext().getPackageManager().queryIntentActivities(testIntent, 0);
                // With no matching app, no dialog is shown and the click does nothing.
                if (!queryIntentActivities.isEmpty()) {
                    for (ResolveInfo resolveInfo : queryIntentActivities) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        String activityName = resolveInfo.loadLabel(getActivity().getPackageManager()).toString();
                        activityNames.add(activityName);
                        // Labels and packages are added at the same index, so the dialog's item
                        // index picks the matching package.
                        packageNames.add(packageName);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Select email client");
                    String[] items = new String[0];
                    items = activityNames.toArray(items);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Copies the probe intent and pins it to the chosen package, so the
                            // system opens that app directly instead of showing its own chooser.
                            Intent intent = new Intent(testIntent);
                            intent.setPackage(packageNames.get(which));
                            startActivity(intent, null);
                        }
                    });
                    builder.create().show();
                }
        }catch (ActivityNotFoundException ex){
            ex.printStackTrace();
        }

    }

    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_contact, container, false);
        ButterKnife.bind(this, rootView);
        actionBarHelper = new ActionBarHelper(getActivity());
        actionBarHelper.setupActionBar();

        return rootView;
    }


}
