/*
 * Hosts PartnerEnrollFragment for one partner and moves the user on to EnrolledPartnerDetails once
 * an OTP check succeeds. onCreate copies the accountTypes, enrolledAccounts, partner and fullpage
 * extras into the fragment's arguments and keeps the user_msisdn extra for the next screen. The
 * static pendingListener, set before launch, is used twice: it is cast to FailureCallback for back
 * presses, and it is handed on to EnrolledPartnerDetails when a partner is opened.
 */
package com.nornerel.apps.mvprewards;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import apps.smsgt.com.mvpapp.R;

import app.callbacks.FailureCallback;
import app.dialogs.ActionBarHelper;
import app.dialogs.VerifyOtpDialog;
import app.network.ApiRequestTask;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nornerel.apps.mvprewards.fragments.PartnerEnrollFragment;

public class PartnerEnrollmentActivity extends AppCompatActivity implements ApiRequestTask.SessionListener, VerifyOtpDialog.OtpListener {

    // set by the opening screen before this activity starts
    public static Fragment pendingListener;
    public ActionBarHelper actionBar;
    public String msisdn;
    /**
     * Receives onFailure when the user backs out; it is null when no listener was set.
     */
    public FailureCallback dashboardListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_enrollment);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        actionBar = new ActionBarHelper(this);
        actionBar.setupActionBar();

        TextView tvActionbar = actionBar.actionBarView.findViewById(R.id.actionbar_textview);
        tvActionbar.setText("Enroll");

        // The fragment in pendingListener must implement FailureCallback, or this cast throws; a
        // null pendingListener simply leaves the field null.
        dashboardListener = (FailureCallback) pendingListener;

        // Extras must be present, since getExtras returns null otherwise and the reads below would
        // throw.
        Bundle extras = getIntent().getExtras();
        String accountTypes = extras.getString("accountTypes");
        String enrolledAccounts = extras.getString("enrolledAccounts");
        String partner = extras.getString("partner");
        String fullpage = extras.getString("fullpage");

        PartnerEnrollFragment partnerEnrollFragment = new PartnerEnrollFragment();
        Bundle bundle = new Bundle();
        bundle.putString("accountTypes", accountTypes);
        bundle.putString("enrolledAccounts", enrolledAccounts);
        bundle.putString("partner", partner);
        bundle.putString("fullpage", fullpage);
        partnerEnrollFragment.setArguments(bundle);

        partner = extras.getString("partner");
        msisdn = extras.getString("user_msisdn");



        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps whatever is in the container for the new fragment, and commit only
        // schedules the transaction.
        fragmentTransaction.replace(R.id.mvp_partner_enrollment_content, partnerEnrollFragment);
        fragmentTransaction.commit();

    }

    @Override
    public void onSessionExpired() {
        LoginActivity.signOut(this);
    }

    @Override
    public void onOtpValidated() { openEnrolledPartner(getIntent().getStringExtra("partner")); }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }


    @Override
    public void openEnrolledPartner(String partner) {

        // Hands on the opening screen, which opens a partner's marketplace from the details.
        EnrolledPartnerDetails.handoffTarget = pendingListener;
        // The details screen receives the partner name and the msisdn saved in onCreate.
        Intent intent = new Intent(PartnerEnrollmentActivity.this, EnrolledPartnerDetails.class);
        intent.putExtra("partner", partner);
        intent.putExtra("msisdn", msisdn);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling; when no listener is set, the NullPointerException
        // is caught and logged.
        try{dashboardListener.onFailure();}catch(NullPointerException e){e.printStackTrace();}
    }
}
