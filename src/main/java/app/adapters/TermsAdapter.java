/*
 * Lists terms entries in one row layout, showing a checkbox, title and HTML-formatted content for
 * items of type 1 and hiding all three for any other type. Each bind tags the checkbox with the
 * item's id and then hands the checkbox and position to the fragment through
 * OnTermsToggleListener. The fragment therefore sees every row as it is bound, including when
 * recycled rows are bound again.
 */
package app.adapters;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.data.model.TermsItem;
import androidx.fragment.app.Fragment;
import ui.util.ViewStringUtils;

import java.util.ArrayList;

public class TermsAdapter extends RecyclerView.Adapter {
   public Fragment fragment;
   public ArrayList<TermsItem> terms;
   public OnTermsToggleListener listener;

    public interface OnTermsToggleListener {
        void onTermsToggled(View viewTag, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewStringUtils.inflateLayout(parent,
               R.layout.list_item_terms_secondary, parent, false);
        return new TermsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TermsViewHolder holder = (TermsViewHolder) viewHolder;
        // Set for every type, so even hidden rows carry their item's id.
        holder.termCheckBox.setTag(terms.get(position).getId());

        if (terms.get(position).type == 1) {
            // A reused row may have been hidden by an item of another type.
            holder.termCheckBox.setVisibility(View.VISIBLE);
            holder.termTitle.setVisibility(View.VISIBLE);
            holder.termContent.setVisibility(View.VISIBLE);
            // API 24 and up use the flagged fromHtml, in compact mode with a single line break
            // after div blocks, while older versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.termTitle.setText(Html.fromHtml(terms.get(position).title, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV));
                holder.termContent.setText(Html.fromHtml(terms.get(position).content, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV));
            } else {
                holder.termTitle.setText(Html.fromHtml(terms.get(position).title));
                holder.termContent.setText(Html.fromHtml(terms.get(position).content));
            }
        } else {
            holder.termCheckBox.setVisibility(View.GONE);
            holder.termTitle.setVisibility(View.GONE);
            holder.termContent.setVisibility(View.GONE);
        }

        // Called on every bind, for visible and hidden rows alike, with
        // holder.getAdapterPosition() rather than the position argument.
        listener.onTermsToggled(holder.termCheckBox, holder.getAdapterPosition());
    }

    public TermsAdapter(ArrayList<TermsItem> terms, Fragment fragment) {

        this.terms  = terms;
        this.fragment = fragment;
        // The fragment must implement OnTermsToggleListener, or this cast throws
        // ClassCastException.
        this.listener = (OnTermsToggleListener) fragment;
    }

    @Override
    public int getItemCount() {
        return terms.size();
    }

    public class TermsViewHolder extends RecyclerView.ViewHolder {
        public CheckBox termCheckBox;
        public TextView termTitle, termContent;

        public TermsViewHolder(View itemView) {
            super(itemView);
            termCheckBox = itemView.findViewById(R.id.terms_cbo);
            termTitle = itemView.findViewById(R.id.terms_tvTitle);
            termContent = itemView.findViewById(R.id.terms_tvContent);
        }
    }

}
