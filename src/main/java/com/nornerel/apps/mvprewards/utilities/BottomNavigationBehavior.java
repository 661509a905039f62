/*
 * Slides a BottomNavigationView off screen while content scrolls down and back when it scrolls up,
 * as a CoordinatorLayout behavior. The coordinator asks onStartNestedScroll whether to follow a
 * nested scroll, then feeds each pre-scroll delta to slideNavigation through onNestedPreScroll.
 */
package com.nornerel.apps.mvprewards.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior {

    public BottomNavigationBehavior() {
        super();
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isFrameLayout(dependency);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return isVerticalAxis(nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                                  int dx, int dy, int[] consumed) {
        // The child is cast without a check, so this behavior must be set only on a
        // BottomNavigationView; consumed is left untouched, so the scrolling view still gets the
        // whole dy.
        slideNavigation((BottomNavigationView) child, dy);
    }

    public void slideNavigation(BottomNavigationView child, int dy) {
        if (dy < 0) {
            child.animate().translationY(0);
        } else if (dy > 0) {
            child.animate().translationY(child.getHeight());
        }
    }

    public boolean isVerticalAxis(int nestedScrollAxes) {
        // Exact comparison: a flag holding both axes differs from the vertical flag alone, so such
        // scrolls are not followed.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
    }

    public boolean isFrameLayout(View dependency) {
        return dependency instanceof FrameLayout;
    }
}
