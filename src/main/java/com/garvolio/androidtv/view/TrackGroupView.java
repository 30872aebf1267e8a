package com.garvolio.androidtv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.garvolio.androidtv.IdGroups;
import com.garvolio.androidtv.R;
import com.garvolio.androidtv.listeners.FocusScaleListener;

/**
 * A single row of columns items per page, with pages side by side horizontally; columns and
 * first-item focus can be set from XML attributes.
 */
public class TrackGroupView extends DmAbstractAdapterView {

    /**
     * Whether the first item can take focus
     */
    private boolean firstItemFocusable=true;

    private int columns = 5;


    private FocusFinder focusFinder = FocusFinder.getInstance();

    private FocusScaleListener focusListener = new FocusScaleListener();

    private int padding = 16;

    public TrackGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the attribute array is read as the column count and index 1 as first-item
        // focusability.
        TypedArray a = getContext().obtainStyledAttributes(attrs, IdGroups.trackGroupViewAttrs);
        columns = a.getInt(0, columns);
        firstItemFocusable = a.getBoolean(1,firstItemFocusable);
        a.recycle();
        resetLayout();
    }

    @Override
    public final void onLayoutDone() { }

    @Override
    public final void resetLayout() {
        pageIndex = 0;
        scroller = new Scroller(getContext());
        scrollTo(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (adapter != null && dirty) {



            int widthPerColumn = (r - l - padding) / columns - padding;
            // One row fills the full height minus padding on top and bottom.
            int heightPerRow = (b - t - 2 * padding);




            // Count number of pages
            pageCount = (int) Math.ceil(adapter.getCount() / (double) columns);


            for (int page = 0; page < pageCount; page++) {

                int firstItem = page * columns;
                int lastItem = Math.min((page + 1) * columns, adapter.getCount());

                for (int i = firstItem; i < lastItem; i++) {

                    View cachedView = getChildAt(i);
                    View v = adapter.getView(i, cachedView, this);

                    ViewGroup.LayoutParams lp = v.getLayoutParams();

                    // Any other layout params type is replaced, so the margin cast below always
                    // succeeds.
                    if (lp == null || !(lp instanceof ViewGroup.MarginLayoutParams)){
                        lp = new ViewGroup.MarginLayoutParams( ViewGroup.LayoutParams.FILL_PARENT,  ViewGroup.LayoutParams.FILL_PARENT);
                    }

                    ((ViewGroup.MarginLayoutParams)lp).setMargins(padding,padding,padding,padding);


                    if (v != cachedView) {
                        addViewInLayout(v, i, lp);
                    }

                    // A click listener is attached only if an item listener is already set at
                    // layout time; one set later takes effect only on the next dirty layout.
                    if(getOnItemClickListener()!=null){
                        v.setOnClickListener(new TrackItemClickListener(this, i));
                    }
                    boolean focusable=true;
                    int background = R.drawable.selector_common_content;
                    // When disabled, the first item is shown without the selector and cannot be
                    // focused or clicked.
                    if(0==i&&!firstItemFocusable){
                        background=android.R.color.transparent;
                        focusable=false;
                    }
                    v.setBackgroundResource(background);
                    v.setFocusable(focusable);
                    v.setClickable(focusable);
                    v.setOnFocusChangeListener(focusListener);

                    v.measure(MeasureSpec.makeMeasureSpec(widthPerColumn, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(heightPerRow, MeasureSpec.AT_MOST));

                    int x;
                    // The column comes from i % columns, and each page is offset by the view
                    // width.
                    x = padding+ page * getWidth() + i % columns  * (padding + widthPerColumn);

                    v.layout(x, padding, x + widthPerColumn, padding + heightPerRow);

                }

            }

            dirty = false;

            super.onLayout(changed, l, t, r, b);

        }

    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            int keyCode = event.getKeyCode();
            View focused = getFocusedChild();
            View newFocus = null;

            switch (keyCode)
            {

                case KeyEvent.KEYCODE_DPAD_LEFT:

                    // Only at the left edge of a page; otherwise the default handling applies
                    if ((focused.getLeft() % getWidth()) == padding) {
                        newFocus = focusFinder.findNextFocus(this, focused, FOCUS_LEFT);


                        if (newFocus != null)
                        {
                            scrollByPage(-1);
                            newFocus.requestFocus();
                        }
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    // Only at the right edge of a page; otherwise the default handling applies
                    if (getWidth() - focused.getRight() % getWidth() < columns + padding) {
                        newFocus = focusFinder.findNextFocus(this, focused, FOCUS_RIGHT);

                        Log.d("DmAbstractAdapterView","view==null : " +(newFocus==null));
                        if (newFocus != null)
                        {
                            scrollByPage(1);
                            newFocus.requestFocus();
                        }
                        return true;
                    }
                    break;

                default:
                    break;

            }




        }



        return super.dispatchKeyEvent(event);
    }



    @Override
    public final int getPageSize() {
        // Returns the first item position of the current page.
        return pageIndex * columns;
    }

}
