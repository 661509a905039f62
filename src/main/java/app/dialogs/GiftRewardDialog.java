package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import apps.smsgt.com.mvpapp.R;

import com.bumptech.glide.Glide;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

/**
 * Read-only dialog that shows a title, a description and an image from the arguments "title",
 * "desc" and "image". Its only action is the close button, which dismisses it.
 */
public class GiftRewardDialog extends DialogFragment {

    public String title;
    public String desc;
    public String imageUrl;

    public CustomTextView titleText;
    public CustomTextView descText;
    public ImageView imageView;
    public ImageView closeButton;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_giftrewards_layout, null);

        final Bundle args = getArguments();
        // Without arguments the three fields stay null, and the views are given null text and a
        // null image url.
        if(args != null){
            title = args.getString("title");
            desc = args.getString("desc");
            imageUrl = args.getString("image");
        }

        titleText = dialogView.findViewById(R.id.mvp_giftrewards_title);
        descText = dialogView.findViewById(R.id.mvp_giftrewards_desc);
        imageView = dialogView.findViewById(R.id.mvp_rewardgift);
        closeButton = dialogView.findViewById(R.id.mvp_custom_giftrewards_dialog_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleText.setText(title);
        descText.setText(desc);
        // load the reward image from its url into the image view
        Glide.with(getActivity()).load(imageUrl).into(imageView);

        builder.setView(dialogView);
        return builder.create();
    }
}
