/*
 * Forwards a tap on an enrolled-account row to the adapter's OnAccountClickListener, passing the
 * tapped view and the AccountItem at the holder's current adapter position in the adapter's
 * accounts list.
 */
package app.adapters;

import android.view.View;

public class AccountClickListener implements View.OnClickListener {

    public final EnrollAccountAdapter adapter;
    public final EnrollAccountAdapter.AccountViewHolder viewHolder;

    public AccountClickListener(EnrollAccountAdapter adapter, EnrollAccountAdapter.AccountViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onAccountClick(view, adapter.accounts.get(this.viewHolder.getAdapterPosition()));
    }
}
