package com.garvolio.androidtv.view;

/**
 * Told which page a paged view has scrolled to (first, last or one between) and when a page
 * scroll ends.
 */
public interface LayoutCallbacks {
    void onLeftEnd();
    void onRightEnd();
    void onMiddle();
    void onScrollFinished();

}
