/*
 * Replaces the host activity's support action bar content with a custom inflated layout and sets
 * its title text. setupActionBar must run before setTitle, because setTitle looks up the text view
 * inside the view that setupActionBar stores in actionBarView.
 */
package app.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.smsgt.com.mvpapp.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The context must be an AppCompatActivity, because setupActionBar casts it.
 */
public class ActionBarHelper {

    public Context context;
    public ActionBar actionBar;
    public View actionBarView;

    public ActionBarHelper(Context context){
        this.context = context;
    }

    public void setupActionBar(){
        actionBar = ((AppCompatActivity)context).getSupportActionBar();
        actionBarView = ((AppCompatActivity)context).getLayoutInflater().inflate(R.layout.custom_actionbar_layout, null);
        // WRAP_CONTENT width with CENTER gravity centres the custom view in the bar, and
        // MATCH_PARENT gives it the bar's full height.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        actionBar.setCustomView(actionBarView, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // A transparent color resource as the icon leaves no visible icon beside the custom view.
        actionBar.setIcon(android.R.color.transparent);

    }

    public void setTitle(String title){
        TextView text = actionBarView.findViewById(R.id.actionbar_textview);
        text.setText(title);
    }
}
