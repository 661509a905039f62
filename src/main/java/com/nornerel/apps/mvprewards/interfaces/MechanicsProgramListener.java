/*
 * Callback that receives the clicked View when a program entry is tapped.
 */
package com.nornerel.apps.mvprewards.interfaces;

import android.view.View;

public interface MechanicsProgramListener {
    void onProgramClicked(View v);
}
