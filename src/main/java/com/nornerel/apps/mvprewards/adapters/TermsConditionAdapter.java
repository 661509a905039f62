/*
 * Lists terms and conditions entries, each with a checkbox, and hands every bound checkbox back to
 * the host fragment. Enabled entries render their title and content as HTML. Disabled entries hide
 * all three views, so the row stays in the list but collapses. The checkbox tag carries the entry
 * id, and onTermsConditionLoad passes the checkbox and its position after each bind, so the
 * fragment can track checked state as rows are recycled.
 */
package com.nornerel.apps.mvprewards.adapters;

import android.os.Build;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.models.MVPTermsCondition;

import java.util.ArrayList;

public class TermsConditionAdapter extends RecyclerView.Adapter<TermsConditionAdapter.TermsConditionViewHolder>{

    static final String TAG = "TermsConditionAdapter";
    ArrayList<MVPTermsCondition> terms;
    private Fragment fragment;
    private TermsConditionListener listener;

    public TermsConditionAdapter(ArrayList<MVPTermsCondition> terms, Fragment fragment) {
        this.terms = terms;
        this.fragment = fragment;
        // The fragment must implement TermsConditionListener, or this cast fails at construction.
        listener = (TermsConditionListener) this.fragment;
    }

    @NonNull
    @Override
    public TermsConditionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_terms_secondary, viewGroup, false);
        return new TermsConditionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TermsConditionViewHolder h, int i) {
        // The id is tagged on every bind, disabled rows included, so a recycled checkbox never
        // keeps the previous entry's id.
        h.cb.setTag(terms.get(i).getId());
        if(terms.get(i).getEnabled() == 1){
            // recycled holders may have been hidden by a disabled item
            h.cb.setVisibility(View.VISIBLE);
            h.tvTitle.setVisibility(View.VISIBLE);
            h.tvContent.setVisibility(View.VISIBLE);
            // FROM_HTML_MODE_COMPACT exists only from API 24. Older versions use the one-argument
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                h.tvTitle.setText(Html.fromHtml(terms.get(i).getTitle(), Html.FROM_HTML_MODE_COMPACT));
                h.tvContent.setText(Html.fromHtml(terms.get(i).getContent(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                h.tvTitle.setText(Html.fromHtml(terms.get(i).getTitle()));
                h.tvContent.setText(Html.fromHtml(terms.get(i).getContent()));
            }
        }else{
            h.cb.setVisibility(View.GONE);
            h.tvTitle.setVisibility(View.GONE);
            h.tvContent.setVisibility(View.GONE);
        }

        // This runs after visibility is set, so the fragment sees the checkbox in its final state.
        // It is also called for disabled, hidden rows.
        listener.onTermsConditionLoad(h.cb, h.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return terms.size();
    }

    class TermsConditionViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb;
        TextView tvTitle;
        TextView tvContent;

        TermsConditionViewHolder(View view) {
            super(view);
            cb = view.findViewById(R.id.terms_cbo);
            tvTitle = view.findViewById(R.id.terms_tvTitle);
            tvContent = view.findViewById(R.id.terms_tvContent);
        }
    }

    public interface TermsConditionListener{
        void onTermsConditionLoad(View view, int position);
    }
}
