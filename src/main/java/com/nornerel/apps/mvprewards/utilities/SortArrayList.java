/*
 * Sorts the list it was given in place by MVPDeal's natural ordering, then returns that same list.
 */
package com.nornerel.apps.mvprewards.utilities;

import com.nornerel.apps.mvprewards.models.MVPDeal;

import java.util.ArrayList;
import java.util.Collections;

public class SortArrayList {

    private ArrayList<MVPDeal> mvpDeals;

    public SortArrayList(ArrayList<MVPDeal> mvpDeals) {
        this.mvpDeals = mvpDeals;
    }


    //Sorting is done here
    public ArrayList<MVPDeal> sortAscending() {

        Collections.sort(mvpDeals);
        return mvpDeals;
    }

    public ArrayList<MVPDeal> sortDescending() {

        // Reverses the natural order, so the largest deal comes first.
        Collections.sort(mvpDeals, Collections.reverseOrder());
        return mvpDeals;
    }

}
