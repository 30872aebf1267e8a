/*
 * Adapter view that pages its adapter items 7 at a time, placing each page one view-width to the
 * right of the last. Items sit on a grid of 5 columns by 2 rows, with each item's cell taken from
 * its LayoutParams. onLayout rebuilds the children only while an adapter is set and the dirty flag
 * is up. dispatchKeyEvent moves focus inside the group and scrolls one page through scrollByPage
 * at a page's left or right edge. getPageFirstPosition maps the current page back to its first
 * adapter position.
 */
package com.garvolio.androidtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.garvolio.androidtv.R;
import com.garvolio.androidtv.listeners.FocusScaleListener;

public class RecommendViewGroup extends DmAbstractAdapterView {

    private FocusFinder focusFinder = FocusFinder.getInstance();

    private int columns = 5;
    private int rows = 2;
    private int spacing = 16;
    /**
     * Pages hold 7 items although the grid has 10 cells. Where each item lands in the grid comes
     * from its LayoutParams, not from its index.
     */
    private int itemsPerPage = 7;

    private FocusScaleListener focusListener = new FocusScaleListener();


    public RecommendViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Enables custom drawing order; getChildDrawingOrder below returns the default order
        // unchanged.
        this.setChildrenDrawingOrderEnabled(true);
        resetLayout();
    }



    @Override
    public final void onAdapterDataChanged() { }

    @Override
    public final void resetLayout() {
        // Back to page 0 with a new accelerate-decelerate Scroller and the scroll offset reset to
        // 0,0.
        pageIndex = 0;
        scroller = new Scroller(getContext(),new AccelerateDecelerateInterpolator());
        scrollTo(0, 0);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing is rebuilt unless an adapter is set and dirty is raised; in that case
        // super.onLayout is skipped too.
        if (adapter != null && dirty) {

            // Rounded up, so a last page that is not full is laid out too. For example, 20 items
            // at 7 per page give 3 pages, the last holding 6 items.
            pageCount = (adapter.getCount() + itemsPerPage - 1) / itemsPerPage;

            for (int page = 0; page < pageCount; page++) {

                // For page 1 at 7 per page, firstItem is 7 and lastItem is 14.
                int firstItem = page * itemsPerPage;
                // The Math.min clamp stops the last page at the final item.
                int lastItem = Math.min((page + 1) * itemsPerPage, adapter.getCount());

                // The same on every page; width 1000 gives (1000 - 16) / 5 - 16 = 180.
                int widthPerColumn = (r - l - spacing) / columns - spacing;
                int heightPerRow = (b - t - spacing) / rows - spacing;


                for (int i = firstItem; i < lastItem; i++) {

                    View cachedView = getChildAt(i);
                    // The child at index i is offered for reuse; the adapter gets null as the
                    // parent view here.
                    View v = adapter.getView(i, cachedView,null);

                    // Adapter views must carry RecommendViewGroup.LayoutParams or none at all; a
                    // missing one becomes a default one-cell LayoutParams at column 0, row 0.
                    LayoutParams lp = (LayoutParams) v.getLayoutParams();

                    if (lp == null) {
                        lp = new LayoutParams();
                   }

                    lp.setMargins(spacing, spacing, spacing, spacing);

                    v.setFocusable(true);
                    v.setClickable(true);
                    v.setBackgroundResource(R.drawable.selector_common_content );
                    // A fresh listener is made on each pass, so item clicks report the position i
                    // from this layout.
                    v.setOnClickListener(new RecommendItemClickListener(this, i));
                    v.setOnFocusChangeListener(focusListener);

                    // Only a view the adapter did not reuse is inserted at index i, without
                    // requesting another layout.
                    if (cachedView != v) {
                        addViewInLayout(v, i, lp, true);
                    }

                    // Spanned size in pixels: span 2 at column width 180 and spacing 16 is 2 * 196
                    // - 16 = 376.
                    int w = (widthPerColumn + spacing) * lp.columnSpan - spacing;
                    int h = (heightPerRow + spacing) * lp.rowSpan - spacing;

                    v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                            MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));

                    // The cell comes from the LayoutParams, shifted by page times view width;
                    // column 2 on page 1 with width 1000 sits at 16 + 392 + 1000 = 1408.
                    int x =  spacing + lp.column * (spacing + widthPerColumn)
                            + page * getWidth();
                    int y =  spacing + lp.row * (spacing + heightPerRow);


                    v.layout(x, y, x + w, y + h);


                }



            }

            // Cleared so later passes keep the placed children until the flag is raised again.
            dirty = false;

            super.onLayout(changed, l, t, r, b);
        }

    }


    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return super.getChildDrawingOrder(childCount, i);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int action = event.getAction();
        int keyCode = event.getKeyCode();
        View newFocus = null;

        View focused = getFocusedChild();
        // Stays false unless an up or down move finds a target, so a failed vertical move reports
        // the event unhandled.
        boolean handled = false;

        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {

                case KeyEvent.KEYCODE_DPAD_UP:

                    newFocus = focusFinder.findNextFocus(this, focused, FOCUS_UP);
                    if (newFocus != null) {
                        newFocus.requestFocus();
                        handled = true;
                    }

                    return handled;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    newFocus = focusFinder.findNextFocus(this, focused, FOCUS_DOWN);
                    if (newFocus != null) {
                        newFocus.requestFocus();
                        handled = true;
                    }
                    return handled;
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    // Only at the left edge of a page; otherwise the default handling applies
                    if ((focused.getLeft() % getWidth()) == spacing) {
                        // At the left edge the page scrolls back only when a target exists to the
                        // left. The press is consumed either way, so no default left move runs at
                        // the edge.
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
                    if (getWidth() - focused.getRight() % getWidth() < columns + spacing) {
                        // The gap from the last column to the page end is spacing plus the
                        // remainder of the column division, below columns + spacing: width 1000
                        // leaves 20, which is under 21.
                        newFocus = focusFinder.findNextFocus(this, focused, FOCUS_RIGHT);

                        if (newFocus != null)
                        {
                            // Here focus moves before the page scroll, the reverse of the order at
                            // the left edge.
                            newFocus.requestFocus();
                            scrollByPage(1);
                        }
                        return true;
                    }

                    break;
                default:
                    return super.dispatchKeyEvent(event);

            }
        }

        // Left and right presses away from an edge, and events other than key-down, get the normal
        // dispatch.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final int getPageFirstPosition() {
        // With 7 items per page, page 2 starts at adapter position 14.
        return pageIndex * itemsPerPage;
    }

    /**
     * Cell placement and span of a child on the 5 by 2 grid. The defaults are one cell at column
     * 0, row 0, with fill-parent size.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int column = 0;
        public int row = 0;
        public int columnSpan = 1;
        public int rowSpan = 1;


        public LayoutParams() {
            super(FILL_PARENT, FILL_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }



}
