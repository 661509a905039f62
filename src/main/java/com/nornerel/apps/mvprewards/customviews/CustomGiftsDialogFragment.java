/*
 * Shows a gift reward popup with a title, a description, an image and a close button that
 * dismisses it. newInstance stores the three strings in the fragment arguments. onCreateDialog
 * reads them back, puts them into the inflated layout and wraps that view in an AlertDialog.
 */
package com.nornerel.apps.mvprewards.customviews;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nornerel.apps.mvprewards.R;

public class CustomGiftsDialogFragment extends DialogFragment {
    ImageView img;
    CustomTextView title, desc;
    ImageView closeBtn;
    String stTitle, stDesc, sImage;

    /**
     * The values go into a Bundle instead of fields, so a fragment the system recreates still has
     * them. The keys "title", "desc" and "image" must match the ones read in onCreateDialog.
     */
    public static CustomGiftsDialogFragment newInstance(String title, String desc, String img) {
        CustomGiftsDialogFragment frag = new CustomGiftsDialogFragment();
        Bundle args = new Bundle();
        args.putString(("title"), title);
        args.putString(("desc"), desc);
        args.putString(("image"), img);
        frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_giftrewards_layout, null);

        // With no arguments, the three strings stay null and are passed to the views and to Glide
        // as they are.
        if (getArguments() != null) {
            stTitle = getArguments().getString("title");
            stDesc = getArguments().getString("desc");
            sImage = getArguments().getString("image");
        }
        title = view.findViewById(R.id.mvp_giftrewards_title);
        desc = view.findViewById(R.id.mvp_giftrewards_desc);
        img = view.findViewById(R.id.mvp_rewardgift);
        closeBtn = view.findViewById(R.id.mvp_custom_giftrewards_dialog_close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomGiftsDialogFragment.this.dismiss();
            }
        });

        title.setText(stTitle);
        desc.setText(stDesc);
        // Glide fetches the image in the background and puts it into the view when it arrives, so
        // the dialog can appear before the image.
        Glide.with(getActivity()).load(sImage).into(img);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }
}
