package com.nornerel.apps.mvprewards;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import apps.smsgt.com.mvpapp.R;

import app.callbacks.FailureCallback;
import app.dialogs.ActionBarHelper;
import app.dialogs.VerifyOtpDialog;
import app.network.ApiRequestTask;

import b.b.c.i;
import b.l.b.c0;
import b.l.b.m;

import com.nornerel.apps.mvprewards.fragments.PartnerEnrollFragment;

/**
 * Hosts PartnerEnrollFragment and opens enrolled-partner details for it.
 */
public class PartnerEnrollmentActivity extends i implements ApiRequestTask.SessionListener, VerifyOtpDialog.OtpListener {

    // set by the opening screen before this activity starts
    public static m pendingListener;
    public ActionBarHelper actionBar;
    public String msisdn;
    public FailureCallback dashboardListener;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_partner_enrollment);

        C().p(true);
        C().n(true);

        actionBar = new ActionBarHelper(this);
        actionBar.setupActionBar();

        TextView tvActionbar = (TextView) actionBar.actionBarView.findViewById(R.id.actionbar_textview);
        tvActionbar.setText("Enroll");

        // pendingListener must implement FailureCallback. A null value is accepted, and
        // onBackPressed tolerates it.
        dashboardListener = (FailureCallback) pendingListener;

        Bundle extras = getIntent().getExtras();
        String accountTypes = extras.getString("accountTypes");
        String enrolledAccounts = extras.getString("enrolledAccounts");
        String partner = extras.getString("partner");
        String fullpage = extras.getString("fullpage");

        // The same four extras are copied into a new bundle for the fragment.
        PartnerEnrollFragment partnerEnrollFragment = new PartnerEnrollFragment();
        Bundle bundle = new Bundle();
        bundle.putString("accountTypes", accountTypes);
        bundle.putString("enrolledAccounts", enrolledAccounts);
        bundle.putString("partner", partner);
        bundle.putString("fullpage", fullpage);
        partnerEnrollFragment.N0(bundle);

        partner = extras.getString("partner");
        // Kept for openEnrolledPartner.
        msisdn = extras.getString("user_msisdn");



        c0 fragmentManager = x();
        b.l.b.a_2 fragmentTransaction = new b.l.b.a_2(fragmentManager);
        fragmentTransaction.h(R.id.mvp_partner_enrollment_content, partnerEnrollFragment);
        fragmentTransaction.k();

    }

    @Override
    public void onSessionExpired() {
        throw null;
    }

    @Override
    public void onOtpValidated() {}

    @Override
    public boolean G(){
        // Goes through onBackPressed so the dashboard listener is told the same way as for the
        // back key.
        onBackPressed();
        return true;
    }


    @Override
    public void openEnrolledPartner(String partner) {

        Intent intent = new Intent(PartnerEnrollmentActivity.this, EnrolledPartnerDetails.class);
        // Passes on the msisdn read in onCreate.
        intent.putExtra("partner", partner);
        intent.putExtra("msisdn", msisdn);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        BackPressHandler.handle();
        // A null listener only prints the stack trace.
        try{dashboardListener.onFailure();}catch(NullPointerException e){e.printStackTrace();}
    }
}
