/*
 * Forwards adapter data-set notifications to the adapter view it was given, calling the view's
 * reset, markDirty, invalidate and requestLayout in that order. onChanged first calls
 * onAdapterDataChanged so the view can reload adapter-dependent settings; onInvalidated skips that
 * step.
 */
package com.garvolio.androidtv.view;

import android.database.DataSetObserver;
import android.util.Log;

final class AdapterDataObserver extends DataSetObserver {

    final DmAbstractAdapterView view;

    AdapterDataObserver(DmAbstractAdapterView view) {
        this.view = view;
    }

    @Override
    public final void onChanged() {

        Log.d("DmAbstractAdapterView","Adapter DataSet onChanged");
        view.onAdapterDataChanged();
        view.resetLayout();
        view.markDirty();
        view.invalidate();
        view.requestLayout();



    }

    @Override
    public final void onInvalidated() {
        Log.d("DmAbstractAdapterView","Adapter DataSet onInvalidated");
        view.resetLayout();
        view.markDirty();
        view.invalidate();
        view.requestLayout();
    }
}
