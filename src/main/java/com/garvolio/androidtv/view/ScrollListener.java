package com.garvolio.androidtv.view;

/**
 * Called when the scroll position changes.
 */
public interface ScrollListener {
    void onUpdate();
}
