package com.garvolio.androidtv.view;

/**
 * Called once the view it is set on has been laid out for the first time.
 */
public interface ScrollListener {
    void onReady();
}
