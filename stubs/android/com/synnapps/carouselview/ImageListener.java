// Stand-in for the unavailable library com.synnapps:carouselview: only what the app calls.
package com.synnapps.carouselview;

import android.widget.ImageView;

/**
 * Fills the ImageView of one carousel page.
 */
public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
