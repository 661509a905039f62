/*
 * Fills a RecyclerView in one of three modes chosen by viewMode: a partner's enrolled accounts
 * (0), its transactions (1), or a single placeholder row (2). The mode indexes layoutIds to pick
 * the row layout, decides which views the holder looks up, and selects the branch in
 * onBindViewHolder. All three must agree, and the mode must stay in 0 to 2. Only account rows
 * carry click listeners, which report back through EnrolledPartnerActionListener using the
 * position at tap time.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.data.model.AccountItem;
import app.data.model.ItemRecord;

import com.nornerel.apps.mvprewards.customviews.CircularTextView;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EnrolledPartnerAdapter extends RecyclerView.Adapter{

    public Context context;
    public EnrolledPartnerActionListener listener;
    public ArrayList<AccountItem> enrolledAccounts;
    public ArrayList<ItemRecord> transactions;

    public String partnerName;

    /**
     * Indexed by viewMode: account row, transaction row, placeholder row. A new mode needs an
     * entry here and matching cases in the holder and in onBindViewHolder.
     */
    public int[] layoutIds = {R.layout.list_item_enrolled_account_by_partner,
                                R.layout.list_item_enrolled_partner_transaction,
                                R.layout.list_item_no_items};
    /**
     * Defaults to the account list, which the first constructor relies on because it never sets
     * this field.
     */
    public int viewMode = 0;

    /**
     * Account mode; the context must implement EnrolledPartnerActionListener, or the cast throws
     * here.
     */
    public EnrolledPartnerAdapter(Context context, ArrayList<AccountItem> enrolledAccounts) {
        this.context = context;
        this.enrolledAccounts = enrolledAccounts;
        this.listener = (EnrolledPartnerActionListener) context;
    }

    /**
     * Used for transactions (mode 1) or the placeholder (mode 2); partnerName picks the amount
     * format in mode 1. No listener is taken from the context, and only mode 0 rows attach click
     * handlers.
     */
    public EnrolledPartnerAdapter(Context context, ArrayList<ItemRecord> transactions, int viewMode, String partnerName){
        this.context = context;
        this.transactions = transactions;
        this.viewMode = viewMode;
        this.partnerName = partnerName;
    }

    @Override
    public int getItemCount() {
        //for no items mode
        if(viewMode == 2){ return 1;}

        // Modes 0 and 1 each read their own list, which must be non-null in that mode.
        return (viewMode == 0) ? enrolledAccounts.size() : transactions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EnrolledPartnerViewHolder _holder = (EnrolledPartnerViewHolder) holder;

        String name, msisdn, status, description, accountNumber;
        int btnVisibility;
        switch (viewMode){
            case 0:

                name = enrolledAccounts.get(position).name;
                msisdn = enrolledAccounts.get(position).msisdn;
                status = enrolledAccounts.get(position).status;
                // The landline number, replaced by a non-empty account number, and by the mobile
                // number for a postpaid name below.
                description = enrolledAccounts.get(position).landline;
                accountNumber = enrolledAccounts.get(position).accountNumber;
                String postpaidDescription = enrolledAccounts.get(position).label;
                btnVisibility = enrolledAccounts.get(position).unlink;

                // An empty accountNumber keeps the landline as the description.
                if(!enrolledAccounts.get(position).accountNumber.equals("")){
                    description = accountNumber;
                }

                // Only the first two underscore parts are kept: "smart_postpaid" becomes "smart
                // postpaid", and "a_b_c" becomes "a b".
                if (name.contains("_")) {
                    String[] splits = name.split("_");
                    name = splits[0] + " " + splits[1];
                }

                // Runs after the underscore step and is case-sensitive, so "smart_postpaid"
                // matches here. Its description becomes the label field, overriding both earlier
                // choices.
                if(name.contains("postpaid")){
                    description = postpaidDescription;
                }


                _holder.msisdn.setText(msisdn);
                _holder.accountName.setText(name);
                _holder.accountDesc.setText(description);
                // Shows the status with only its first letter upper case: "PENDING" displays as
                // "Pending".
                _holder.accountStatus.setText(status.substring(0,1).toUpperCase() + status.substring(1).toLowerCase());


                // Every match ignores case: pending is yellow, not pending and verified are green,
                // and any other status is dark red.
                if(status.equalsIgnoreCase("pending")){
                    _holder.indicator.setSolidColor("#FFCE00");
                } else if(status.equalsIgnoreCase("not pending")){
                    _holder.indicator.setSolidColor("#388e3c");
                }  else if(status.equalsIgnoreCase("verified")){
                    _holder.indicator.setSolidColor("#388e3c");
                } else {
                    _holder.indicator.setSolidColor("#721c24");
                }

                // Clearing the listener while hidden keeps a recycled row from holding the
                // previous account's handler.
                if(btnVisibility == 0){
                    _holder.unenrollButton.setVisibility(View.GONE);
                    _holder.unenrollButton.setOnClickListener(null);
                } else {
                    _holder.unenrollButton.setVisibility(View.VISIBLE);
                    _holder.unenrollButton.setOnClickListener(new EnrolledPartnerUnenrollClickListener(this, _holder));
                }

                // Set on every account row; the handler reads the account by position when tapped.
                _holder.container.setOnClickListener(new EnrolledPartnerDetailClickListener(this, _holder));
                break;
            case 1:
                try {
                    // ItemRecord(value, entry, type, campaign, date, operationType) keeps them as
                    // code, title, subtitle, imageUrl, detail and link.
                    String amount = transactions.get(position).code;
                    String title = transactions.get(position).title;
                    String desc = transactions.get(position).subtitle;
                    String picture = transactions.get(position).imageUrl;
                    String txnType = transactions.get(position).link;
                    String date = transactions.get(position).detail;

                    // Converts the stored date from two-digit month, day and year plus hours and
                    // minutes into unpadded month, two-digit day and four-digit year. Parsing
                    // comes before any setText, so a date that fails to parse leaves none of this
                    // row's texts set.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy HH:mm");
                    Date parsedDate = sdf.parse(date);
                    SimpleDateFormat displayFormat = new SimpleDateFormat("M/dd/yyyy");
                    String finalDateString = displayFormat.format(parsedDate);

                    // The name text shows the campaign value kept in imageUrl, not an image.
                    _holder.transactionName.setText(picture);
                    _holder.transactionDesc.setText(desc);

                    // Only a type equal to credit, in any case, gets the success colour; every
                    // other type gets the alert colour.
                    if(txnType.toLowerCase().equals("credit")){
                        _holder.transactionStatus.setTextColor(context.getResources().getColor(R.color.mvp_success_alert_text_color));
                    } else {
                        _holder.transactionStatus.setTextColor(context.getResources().getColor(R.color.mvp_login_alert_text_color));
                    }

                    // Partner names match ignoring case. For these four, a description containing
                    // rebates turns "12.5" into "Php 12.50", and any other amount is shown as
                    // stored.
                    if(partnerName.equalsIgnoreCase("smart") ||
                            partnerName.equalsIgnoreCase("sun") ||
                            partnerName.equalsIgnoreCase("tnt") ||
                            partnerName.equalsIgnoreCase("easytrip"))
                    {
                        if(desc.toLowerCase().contains("rebates")){
                            amount = String.format("Php %.02f", Float.parseFloat(amount));
                        } else {
                            amount = String.format("%s", amount);
                        }
                    } else if(partnerName.equalsIgnoreCase("pldt")){
                        // For pldt, the amount is shown exactly as stored whether or not the
                        // description mentions rebates.
                        if(desc.toLowerCase().contains("rebates")){
                            amount = String.format("%s", amount);
                        } else {
                            amount = String.format("%s", amount);
                        }
                    }
                    else
                    {
                        // Any other partner always gets two decimals: "12.5" becomes "Php 12.50"
                        // for rebates and "12.50" otherwise, so the amount must parse as a float.
                        if(desc.toLowerCase().contains("rebates")){
                            amount = String.format("Php %.02f", Float.parseFloat(amount));
                        } else {
                            amount = String.format("%.02f", Float.parseFloat(amount));
                        }
                    }
                    _holder.transactionStatus.setText(amount);



                    _holder.transactionDate.setText(finalDateString);
                }  catch (ParseException | NullPointerException e){e.printStackTrace();}
                break;
            case 2:
                // The placeholder row's only text.
                _holder.noItems.setText("No activities at this time");
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout comes from the mode, not from viewType, so every row in one adapter uses the
        // same layout.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutIds[viewMode], parent, false);
        return new EnrolledPartnerViewHolder(itemView);
    }

    public interface EnrolledPartnerActionListener{
        void onAccountDetailClick(AccountItem account);
        void onAccountUnenroll(AccountItem account);
    }

    public class EnrolledPartnerViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView msisdn, accountName,  noItems, accountDesc, accountStatus, transactionName, transactionDesc,
                    transactionStatus, transactionDate;
        public ImageView unenrollButton;
        public CircularTextView indicator;
        public RelativeLayout container;


        public EnrolledPartnerViewHolder(View view) {
            super(view);

            // Looks up only the views in the current mode's layout. Fields for the other modes
            // stay null, so binding must use the same mode.
            switch (viewMode){
                case 0:
                    this.msisdn = view.findViewById(R.id.mvp_enrolled_partner_list_item_msisdn);
                    this.accountName = view.findViewById(R.id.mvp_enrolled_partner_list_item_accountName);
                    this.accountDesc = view.findViewById(R.id.mvp_enrolled_partner_list_item_desc);
                    this.accountStatus = view.findViewById(R.id.mvp_enrolled_partner_list_item_status);
                    this.indicator = view.findViewById(R.id.mvp_enrolled_partner_list_item_indicator);
                    this.unenrollButton = view.findViewById(R.id.mvp_enrolled_partner_list_item_unenroll);
                    this.container = view.findViewById(R.id.mvp_enrolled_account_partner_relativell);
                    break;
                case 1:
                    transactionName = view.findViewById(R.id.mvp_enrolled_partner_transaction_list_item_name);
                    transactionDesc = view.findViewById(R.id.mvp_enrolled_partner_transaction_list_item_desc);
                    transactionStatus = view.findViewById(R.id.mvp_enrolled_partner_transaction_list_item_status);
                    transactionDate = view.findViewById(R.id.mvp_enrolled_partner_transaction_list_item_date);
                    break;
                case 2:
                    this.noItems = view.findViewById(R.id.no_items);
            }

        }
    }

}
