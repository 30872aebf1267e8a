package com.garvolio.androidtv.view;

/**
 * Callback with no arguments for a change of item.
 */
public interface ItemChangeListener {

    void onChanged();

}
