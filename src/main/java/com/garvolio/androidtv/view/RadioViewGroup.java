/*
 * Adapter view that lays adapter items out on a grid of 5 columns by 2 rows per page, with each
 * page placed one view-width to the right of the last. onLayout rebuilds the children only while
 * an adapter is set and the dirty flag is up, and records the first adapter position of each page
 * in pageStarts and the page count. Each item's cell and span come from its LayoutParams, while
 * its page follows from the running count of cells used. A left or right press at a page edge
 * scrolls one page through scrollByPage.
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

import java.util.ArrayList;

public class RadioViewGroup extends DmAbstractAdapterView {

    private int columns = 5;
    private int rows = 2;
    private int spacing = 16;
    private FocusFinder focusFinder = FocusFinder.getInstance();
    /** ArrayList of 0-based positions of the items that begins a page*/
    ArrayList pageStarts;

    private FocusScaleListener focusListener = new FocusScaleListener();

    public RadioViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        resetLayout();
    }

    public final int getColumns() {
        return columns;
    }

    public final int getRows() {
        return rows;
    }

    @Override
    public final void onAdapterDataChanged() {
        // Reloads spacing from the dimension resource each time the observer reports changed data;
        // before the first call the field keeps its initial 16.
        spacing = (int) getResources().getDimension(R.dimen.custom_grid_layout_spaceing);
    }

    @Override
    public final void resetLayout() {
        // Returns to the first page: a new Scroller with accelerate-decelerate easing replaces the
        // old one, and the scroll offset goes back to 0,0.
        pageIndex = 0;
        scroller = new Scroller(getContext(),new AccelerateDecelerateInterpolator());
        scrollTo(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are built and placed only when an adapter is set and the dirty flag is up;
        // otherwise this pass leaves them as they are and skips super.onLayout.
        if (adapter != null && dirty) {


            int width = r - l;
            int height = b - t;

            // Example: width 1000 and spacing 16 give (1000 - 16) / 5 - 16 = 180 per column, so
            // five columns and six gaps fill 996 of the 1000 pixels.
            int columnWidth = (width - spacing) / columns - spacing;
            int rowHeight = (height - spacing) / rows - spacing;

            int itemsPerPage = columns * rows;

            // Rebuilt on each pass, so it holds only the page starts of the current data.
            pageStarts = new ArrayList();

            int firstEmptyCell = 0;


            for (int i = 0; i < adapter.getCount(); i++) {

                // A page start is recorded when the cells used so far are a whole multiple of 10.
                // If spans make the count step over a multiple, as from 9 to 11, no start is
                // recorded for that page.
                if (firstEmptyCell % itemsPerPage == 0) {
                    pageStarts.add(i);
                }

                // The child at index i is offered to the adapter for reuse; a different view
                // handed back is inserted at index i below.
                View cachedView = getChildAt(i);
                View v = adapter.getView(i, cachedView, this);

                // The cast needs the adapter's views to carry RadioViewGroup.LayoutParams or none
                // at all; a missing one becomes a default one-cell LayoutParams at column 0, row
                // 0.
                LayoutParams lp = (LayoutParams) v.getLayoutParams();

                if (lp == null) {
                    lp = new LayoutParams();
                }

                lp.setMargins(spacing, spacing, spacing, spacing);


                v.setFocusable(true);
                v.setClickable(true);

                v.setBackgroundResource(R.drawable.selector_common_content);
                // A new listener is made on each pass, fixing the position i the item has in this
                // layout.
                v.setOnClickListener(new RadioItemClickListener(this,i));
                v.setOnFocusChangeListener(focusListener);

                // Only views the adapter did not reuse are inserted; passing true adds them
                // without requesting another layout.
                if (cachedView != v) {
                    addViewInLayout(v, i, lp, true);
                }


                // Spanned size covers the spanned columns and the gaps between them, e.g. span 2
                // with column width 180 and spacing 16 gives 2 * 196 - 16 = 376.
                int w = (columnWidth + spacing) * lp.columnSpan - spacing;
                int h = (rowHeight + spacing) * lp.rowSpan - spacing;

                v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));


                // The page offset is the number of cells used so far divided by 10, times the view
                // width. With width 1000, an item at column 1 after 12 used cells sits at 16 + 196
                // + 1000 = 1212.
                int x = spacing + lp.column * (spacing + columnWidth) + (firstEmptyCell / itemsPerPage) * width;
                int y = spacing + lp.row * (spacing + rowHeight);

                v.layout(x, y, x + w, y + h);

                // increase empty cell pointer
                firstEmptyCell += lp.columnSpan * lp.rowSpan;

            }

            // The page count equals the number of recorded starts; clearing dirty makes later
            // passes keep this layout until the flag is raised again.
            pageCount = pageStarts.size();
            dirty = false;

            super.onLayout(changed, l, t, r, b);
        }

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int action = event.getAction();
        int keyCode = event.getKeyCode();
        View newFocus = null;

        View focused = getFocusedChild();
        boolean handled = true;

        // Only key-down is handled here. Up and down moves search for a target inside this group
        // with FocusFinder and report the event unhandled when none is found.
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {

                case KeyEvent.KEYCODE_DPAD_UP:

                    newFocus = focusFinder.findNextFocus(this, focused, FOCUS_UP);
                    if (newFocus != null) {
                        newFocus.requestFocus();
                    } else {
                        handled = false;
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    newFocus = focusFinder.findNextFocus(this, focused, FOCUS_DOWN);
                    if (newFocus != null) {
                        newFocus.requestFocus();
                    } else {
                        handled = false;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    // A first-column item's left is spacing plus a whole number of page widths, so
                    // left modulo width equals spacing. If a target exists to the left of it, the
                    // view first scrolls back one page.
                    boolean isEdgeLeft = (focused.getLeft() % getWidth()) == spacing;
                    newFocus = focusFinder.findNextFocus(this, focused, FOCUS_LEFT);

                    if (newFocus != null)
                    {
                        if (isEdgeLeft) {
                            scrollByPage(-1);
                        }
                        newFocus.requestFocus();
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    // In the last column the gap to the page end is spacing plus the remainder of
                    // the column division, which is always below columns. Example: width 1000 puts
                    // the right side at 980, a gap of 20, which is under 21.
                    boolean isEdgeRight = getWidth() - focused.getRight() % getWidth() < columns + spacing;
                    newFocus = focusFinder.findNextFocus(this, focused, FOCUS_RIGHT);

                    if (newFocus != null)
                    {
                        if (isEdgeRight) {
                            scrollByPage(1);
                        }
                        newFocus.requestFocus();
                    }

                    break;
                default:
                    // Other key-down events, and every event that is not a key-down, go through
                    // the normal dispatch.
                    handled = super.dispatchKeyEvent(event);
                    break;

            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;

    }

    @Override
    public final int getPageFirstPosition() {
        // Returns 0 before the first layout or when pageIndex falls outside the recorded starts.
        // Otherwise it returns the position that opens the current page, e.g. starts [0, 10] with
        // pageIndex 1 give 10.
        if (pageStarts == null || pageIndex < 0 || pageIndex >= pageStarts.size()) {
            return 0;
        }

        return (Integer)pageStarts.get(pageIndex);
    }

    /**
     * Cell placement of a child within a page: its column, its row and how many cells it spans.
     * The defaults are one cell at column 0, row 0, with fill-parent size.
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
