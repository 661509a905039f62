/*
 * One adapter serving three modes chosen by isTransaction: 0 lists enrolled accounts, 1 lists a
 * partner's points and rebates transactions, and 2 shows a single "No activities at this time"
 * row. The mode indexes enrolledAccountLayout in onCreateViewHolder, picks which views the holder
 * looks up, and selects the branch in onBindViewHolder, so all three must stay in step. The first
 * constructor fixes mode 0 and takes the context as listener for unenroll and row taps. The second
 * takes the mode and partner name and sets no listener. clearAccounts and clearTransaction empty
 * the backing list and refresh.
 */
package com.nornerel.apps.mvprewards.adapters;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.customviews.CircularTextView;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.models.MVPEnrolledAccount;
import com.nornerel.apps.mvprewards.models.MVPPointsRebates;
import com.nornerel.apps.mvprewards.utilities.Globals;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PartnerEnrolledAccountsAdapter extends RecyclerView.Adapter<PartnerEnrolledAccountsAdapter.PartnerEnrolledAccountViewHolder> {


    private ArrayList<MVPEnrolledAccount> accounts;
    private ArrayList<MVPPointsRebates> pointsRebates;
    private String _partnerName;
    private Context context;
    /**
     * Order matters: index 0 is the account row, 1 the transaction row, 2 the empty-state row,
     * matching the mode values.
     */
    private int[] enrolledAccountLayout = {R.layout.list_item_enrolled_account_by_partner,
            R.layout.list_item_enrolled_partner_transaction,R.layout.list_item_no_items};

    /**
     * Must stay between 0 and 2, since it indexes enrolledAccountLayout; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private int isTransaction = 0;

    UnEnrollAccountListener listener;

    public PartnerEnrolledAccountsAdapter(Context context, ArrayList<MVPEnrolledAccount> accounts){
        this.context = context;
        this.accounts = accounts;
        // The context must implement UnEnrollAccountListener, or this cast throws
        // ClassCastException.
        listener = (UnEnrollAccountListener) context;
    }

    /**
     * Leaves listener unset; only the mode-0 branch attaches click handlers.
     */
    public PartnerEnrolledAccountsAdapter(Context context, ArrayList<MVPPointsRebates>  pointsRebates,int isTransaction,String partnerName){
        this.context = context;
        this.pointsRebates = pointsRebates;
        this.isTransaction = isTransaction;
        this._partnerName = partnerName;
    }

    @NonNull
    @Override
    public PartnerEnrolledAccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used; every row of the adapter gets the layout of the current mode.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(enrolledAccountLayout[isTransaction],parent,false);
        return new PartnerEnrolledAccountViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final PartnerEnrolledAccountViewHolder partnerEnrolledAccountViewHolder, int i) {
         switch (isTransaction){
             case 0:
                 String accountType = accounts.get(i).getAccountType();
                 String msisdn = accounts.get(i).getMsisdn();
                 String status = accounts.get(i).getAccountStatus();
                 String landline = accounts.get(i).getLandlineNum();
                 String accountNum = accounts.get(i).getAccountNumber();
                 String mobile = accounts.get(i).getMobileNum();
                 final String partnerName = accounts.get(i).getPartner();
                 final int unlink = accounts.get(i).getUnlink();

                 // A non-empty account number replaces the landline as the value shown when the
                 // type is not postpaid.
                 if(!accounts.get(i).getAccountNumber().equals("")){
                     landline = accountNum;
                 }

                 // Only the first two parts are kept: "a_b" becomes "a b", and "a_b_c" also
                 // becomes "a b".
                 if(accountType.contains("_")){
                     String[] splitStr = accountType.split("_");
                     accountType = splitStr[0]+" "+splitStr[1];
                 }

                 // The match is case-sensitive, so "Postpaid" shows the landline or account number
                 // rather than the mobile number.
                 String accountDesc = accountType.contains("postpaid")?mobile:landline;

                 partnerEnrolledAccountViewHolder.tvAccountMsisdn.setText(msisdn);
                 partnerEnrolledAccountViewHolder.tvAccountName.setText(accountType);
                 partnerEnrolledAccountViewHolder.tvAccountDesc.setText(accountDesc);
                 // "PENDING" becomes "Pending"; status must be non-empty, or substring(0, 1)
                 // throws.
                 partnerEnrolledAccountViewHolder.tvAccountStatus.setText(status.substring(0, 1).toUpperCase().concat(status.substring(1).toLowerCase()));

                 // Status is matched ignoring case: "pending" gets one colour, "not pending" or
                 // "verified" a second, and anything else a third.
                 if(status.equalsIgnoreCase("pending")){
                     partnerEnrolledAccountViewHolder.indicator.setSolidColor("#FFCE00");
                 }else if(status.equalsIgnoreCase("not pending") || status.equalsIgnoreCase("verified")){
                     partnerEnrolledAccountViewHolder.indicator.setSolidColor("#388e3c");
                 }else{
                     partnerEnrolledAccountViewHolder.indicator.setSolidColor("#721c24");
                 }

                 // When unlink is 0, the unenroll icon is GONE and cannot be tapped, even though a
                 // listener is attached below.
                 if(unlink == 0){
                     partnerEnrolledAccountViewHolder.unEnroll.setVisibility(View.GONE);
                     partnerEnrolledAccountViewHolder.unEnroll.setOnClickListener(null);
                 }else{
                     partnerEnrolledAccountViewHolder.unEnroll.setVisibility(View.VISIBLE);
                 }

                 partnerEnrolledAccountViewHolder.unEnroll.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // The position is read at click time, so the account matches the row even
                         // after list changes.
                         listener.onAccountUnenroll(accounts.get(partnerEnrolledAccountViewHolder.getAdapterPosition()));
                     }
                 });

                 partnerEnrolledAccountViewHolder.partnerMainLl.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         listener.onAccountClicked(accounts.get(partnerEnrolledAccountViewHolder.getAdapterPosition()));
                     }
                 });
                 break;
             case 1:
                 try{
                     String name = pointsRebates.get(i).getPartner();
                     String value = pointsRebates.get(i).getValue();
                     String rawDate = pointsRebates.get(i).getDate();
                     String entry = pointsRebates.get(i).getEntry();
                     String mType = pointsRebates.get(i).getType();
                     String opType = pointsRebates.get(i).getOperationType();

                     // "03/15/21 14:30" parses and is shown as "3/15/2021"; a ParseException here
                     // skips every setText below.
                     Date date = new SimpleDateFormat("MM/dd/yy HH:mm").parse(rawDate);
                     String shownDate = new SimpleDateFormat("M/dd/yyyy").format(date);

                     Globals.message_log(5,mType+" "+_partnerName+"value "+value);

                     partnerEnrolledAccountViewHolder.tvTransactionName.setText(name);
                     partnerEnrolledAccountViewHolder.tvTransactionDesc.setText(mType);

                     // "credit" in any case gets the success colour; every other operation type
                     // gets the alert colour.
                     if(opType.toLowerCase().equals("credit")){
                         partnerEnrolledAccountViewHolder.tvTransactionBal.setTextColor(context.getResources().
                             getColor(R.color.mvp_success_alert_text_color));
                     }else{
                         partnerEnrolledAccountViewHolder.tvTransactionBal.setTextColor(context.getResources().
                             getColor(R.color.mvp_login_alert_text_color));
                     }

                     // For the first four partner names, rebates show as "Php" plus two decimals
                     // ("12.5" gives "Php 12.50") and other types show the raw value; for the
                     // fifth name, every type shows the raw value; any other partner gets "Php"
                     // with two decimals for rebates and plain two decimals otherwise ("3" gives
                     // "3.00").
                     String tBal = _partnerName.equalsIgnoreCase("smart")||_partnerName.equalsIgnoreCase("sun")||
                             _partnerName.equalsIgnoreCase("tnt")||_partnerName.equalsIgnoreCase("easytrip")?
                             (mType.toLowerCase().contains("rebates")?String.format("Php %.02f",Float.parseFloat(value)):String.format("%s",value)):
                             _partnerName.equalsIgnoreCase("pldt")?(mType.toLowerCase().contains("rebates")?String.format("%s",value):
                                             String.format("%s",value)):(mType.toLowerCase().contains("rebates")?String.format("Php %.02f",Float.parseFloat(value)):
                             String.format("%.02f",Float.parseFloat(value)));

                     partnerEnrolledAccountViewHolder.tvTransactionBal.setText(tBal);

                     partnerEnrolledAccountViewHolder.tvTransactionDate.setText(shownDate);
                 }catch (ParseException | NullPointerException e){
                     e.printStackTrace();
                 }

                 break;

             case 2:
                 partnerEnrolledAccountViewHolder.noItems.setText("No activities at this time");
                 break;

         }
    }

    @Override
    public int getItemCount() {
        // Mode 2 always has exactly one row; mode 0 counts accounts, and any other mode counts
        // pointsRebates.
        return isTransaction == 2?1:isTransaction == 0?accounts.size():pointsRebates.size();
    }

    class PartnerEnrolledAccountViewHolder extends RecyclerView.ViewHolder{

        CustomTextView tvAccountMsisdn;
        CustomTextView tvAccountName;
        CustomTextView tvAccountDesc;
        CustomTextView tvAccountStatus;
        CircularTextView indicator;
        CustomTextView tvTransactionName;
        CustomTextView tvTransactionDesc;
        CustomTextView tvTransactionBal;
        CustomTextView tvTransactionDate;
        ImageView unEnroll;
        RelativeLayout partnerMainLl;
        CustomTextView noItems;

        PartnerEnrolledAccountViewHolder(View v){
            super(v);
            // The holder reads the adapter's current mode, so only that mode's views are found and
            // the rest stay null.
            switch (isTransaction){
                case 0:
                    tvAccountMsisdn = v.findViewById(R.id.mvp_enrolled_partner_list_item_msisdn);
                    tvAccountName = v.findViewById(R.id.mvp_enrolled_partner_list_item_accountName);
                    tvAccountDesc = v.findViewById(R.id.mvp_enrolled_partner_list_item_desc);
                    tvAccountStatus = v.findViewById(R.id.mvp_enrolled_partner_list_item_status);
                    indicator = v.findViewById(R.id.mvp_enrolled_partner_list_item_indicator);
                    unEnroll = v.findViewById(R.id.mvp_enrolled_partner_list_item_unenroll);
                    partnerMainLl = v.findViewById(R.id.mvp_enrolled_account_partner_relativell);
                    break;
                case 1:
                    tvTransactionName = v.findViewById(R.id.mvp_enrolled_partner_transaction_list_item_name);
                    tvTransactionDesc = v.findViewById(R.id.mvp_enrolled_partner_transaction_list_item_desc);
                    tvTransactionBal = v.findViewById(R.id.mvp_enrolled_partner_transaction_list_item_status);
                    tvTransactionDate = v.findViewById(R.id.mvp_enrolled_partner_transaction_list_item_date);
                    break;
                case 2:
                    noItems = v.findViewById(R.id.no_items);
            }
        }
    }

    /**
     * Implemented by the context passed to the account-mode constructor.
     */
    public interface UnEnrollAccountListener{
        void onAccountUnenroll(MVPEnrolledAccount account);
        void onAccountClicked(MVPEnrolledAccount account);
    }

    /**
     * Clears the caller's list in place, since the adapter holds the same list object.
     */
    public void clearAccounts(){
        if (accounts != null) {
            accounts.clear();
            notifyDataSetChanged();
        }
    }

    public void clearTransaction(){
        if (pointsRebates != null) {
            pointsRebates.clear();
            notifyDataSetChanged();
        }
    }
}
