package com.garvolio.androidtv.view;

/**
 * Called after each layout pass of a DmAbstractAdapterView.
 */
public interface ItemChangeListener {

    void onLayoutComplete();

}
