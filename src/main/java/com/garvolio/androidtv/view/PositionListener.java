package com.garvolio.androidtv.view;

/**
 * Pages are 0-based, as in the view groups.
 */
public interface PositionListener {

    void onPositionChanged(int pageIndex, int totalPages);

}
