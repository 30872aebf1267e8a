package com.garvolio.androidtv.view;

/**
 * Stages of a loading cycle, called in the order they are declared.
 */
public interface LayoutCallbacks {
    void onPrepare();
    void onLoad();
    void onRefresh();
    void onFinish();

}
