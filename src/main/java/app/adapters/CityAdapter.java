/*
 * Supplies spinner rows for a list of city strings, using one layout for both the closed spinner
 * and its drop-down. getView and getDropDownView both hand off to getCityView. That method reuses
 * a recycled view or inflates layoutResId through the hosting Activity, then writes the city at
 * that position into the label. getCount and getItem read the same list that was given to the
 * superclass constructor.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import apps.smsgt.com.mvpapp.R;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends ArrayAdapter {

    public List<String> categories;
    public Context context;
    public int layoutResId;


    /**
     * context must be an Activity, because getCityView casts it to reach its LayoutInflater.
     */
    public CityAdapter(Context context, int textviewResId, ArrayList<String> objects){
        super(context,textviewResId,objects);
        this.categories = objects;
        this.context = context;
        this.layoutResId  = textviewResId;
        ArrayList<String> posts = new ArrayList<>(objects);
        ArrayList<String> catemp = new ArrayList<>();
    }
    @Override
    public int getCount() {
        return categories.size();
    }

    public View getCityView(int position, View convertView, ViewGroup parent){

        //return spinner values as a view
        try {
            if(convertView == null){
                Activity activity = (Activity) context;
                LayoutInflater inflater = activity.getLayoutInflater();
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            String city = categories.get(position);

            CustomTextView categoryLabel = convertView.findViewById(R.id.list_city_label_item);
            categoryLabel.setText(city);
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // ArrayAdapter's own getItemId returns the position itself.
        return super.getItemId(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        //get view when selecting category

        return getCityView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //get view selected
        return getCityView(position, convertView, parent);
    }
}
