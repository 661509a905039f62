/*
 * Checks the city picked in the profile's spinner. Position 0 counts as no choice and shows an
 * error. Any other position hides the error and copies the matching cityList entry into mCity2, so
 * cityList must be indexed the same way as the spinner's items.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.nornerel.apps.mvprewards.fragments.ProfileFragment;

public class ProfileCityItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final ProfileFragment fragment;

    public ProfileCityItemSelectedListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getSelectedItemPosition() == 0){
            fragment.errorLbl.setText("Please choose a City.");
            fragment.errorLbl.setVisibility(View.VISIBLE);
        } else {
            fragment.errorLbl.setVisibility(View.GONE);
            fragment.mCity2.setText(fragment.cityList.get(parent.getSelectedItemPosition()));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
