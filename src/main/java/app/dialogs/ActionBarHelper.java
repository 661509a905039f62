package app.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.smsgt.com.mvpapp.R;

import b.b.c.a_2;
import b.b.c.i;

/**
 * The context must be an instance of i, because setupActionBar casts it.
 */
public class ActionBarHelper {

    public Context context;
    public a_2 actionBar;
    public View actionBarView;

    public ActionBarHelper(Context context){
        this.context = context;
    }

    public void setupActionBar(){
        actionBar = ((i)context).C();
        actionBarView = ((i)context).getLayoutInflater().inflate(R.layout.custom_actionbar_layout, null);
        a_2.a_3 params = new a_2.a_3(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        actionBar.l(actionBarView, params);
        actionBar.o(true);
        actionBar.q(false);
        actionBar.t(android.R.color.transparent);
    }

    /**
     * setupActionBar must run first, because actionBarView is null until it does.
     */
    public void setTitle(String title){
        TextView text = actionBarView.findViewById(R.id.actionbar_textview);
        text.setText(title);
    }
}
