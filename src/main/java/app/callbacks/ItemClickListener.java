/*
 * Single-method callback handed a View and an int position when invoked.
 */
package app.callbacks;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
