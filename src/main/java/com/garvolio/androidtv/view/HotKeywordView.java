/*
 * Lays out adapter items as chips that flow left to right and wrap into rows. The layout is
 * rebuilt only after bindAdapter sets needsRelayout. Each item's view is obtained, reusing the
 * existing child at the same index where the adapter returns it. The view is then measured, placed
 * at the row cursor and given a click listener. The chip that ends each row, and the last chip,
 * get a HotKeyKeyListener. After the pass, leftover children are removed and the cursor is reset
 * for the next rebuild.
 */
package com.garvolio.androidtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.garvolio.androidtv.R;

public class HotKeywordView extends DmAbstractAdapterView {
    private int horizontalSpacing = 10, verticalSpacing = 10;

    /**
     * The layout cursor: the top-left corner of the next chip, starting one spacing in from the
     * edges.
     */
    private int rowX = horizontalSpacing, rowY = verticalSpacing;
    private int contentHeight;
    private boolean needsRelayout = false;

    public HotKeywordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        bindAdapter((ListAdapter) adapter);
    }

    @Override
    public final void bindAdapter(ListAdapter adapter) {
        needsRelayout = true;
        super.bindAdapter(adapter);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int i) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout passes without a pending rebuild leave the chips where they are. Because
        // super.onLayout is not called, the layout listener is not notified by this view.
        if (adapter == null || !needsRelayout) return;

        resetLayout();
        needsRelayout = false;

        View childView;
        for (int i = 0; i < adapter.getCount(); i++) {
            childView = getChildAt(i);
            // The adapter can return the child passed in, or a new view that then replaces the
            // child at index i.
            View child = adapter.getView(i, childView, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            if (child != childView) {
                removeViewInLayout(childView);
                addViewInLayout(child, i, params, true);
            }

            child.setClickable(true);
            child.setBackgroundResource(R.drawable.selector_hot_keyword);
            AdapterView.OnItemClickListener listener = getOnItemClickListener();
            if (listener != null) child.setOnClickListener(new HotKeyClickListener(this, listener, i));

            // Each chip is at most the view's width wide and at most 75 pixels tall.
            child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(75, MeasureSpec.AT_MOST));
            int childW = child.getMeasuredWidth(), childH = child.getMeasuredHeight();
            int rowEndIndex = -1;
            // Wraps when the chip and its trailing spacing would pass the right edge. For example,
            // with width 600, rowX 500 and childW 100, 500 + 100 + 10 = 610 > 600. The chip moves
            // to x 10, one spacing below the lowest bottom so far, and chip i-1 becomes the end of
            // the previous row. If the first chip wraps, i-1 is -1 and no row end is marked.
            if (rowX + childW + horizontalSpacing > getWidth()) {
                rowY = contentHeight + verticalSpacing;
                rowX = horizontalSpacing;
                rowEndIndex = i - 1;
            }

            // 最后一行
            // The last chip takes the listener itself, as rowEndIndex may already name the chip
            // that ends the previous row.
            if (i == adapter.getCount() - 1) {
                child.setOnKeyListener(new HotKeyKeyListener(this));
            }

            if (rowEndIndex != -1) {
                childView = getChildAt(rowEndIndex);
                if (childView != null) {
                    childView.setOnKeyListener(new HotKeyKeyListener(this));
                }
            }

            child.layout(rowX, rowY, rowX + childW, rowY + childH);
            rowX += childW + horizontalSpacing;
            // contentHeight tracks the lowest chip bottom so far, which is where the next row
            // starts.
            contentHeight = rowY + childH > contentHeight ? rowY + childH : contentHeight;
        }

        // Drops the children left over from a longer previous list.
        removeViewsInLayout(adapter.getCount(), getChildCount() - adapter.getCount());
        resetLayout();
    }

    /**
     * 重置布局游标
     */
    @Override
    public final void resetLayout() {
        // Also restores both spacings to 10.
        rowX = horizontalSpacing = 10;
        rowY = verticalSpacing = 10;
        contentHeight = 0;
    }

    @Override
    public final void onAdapterDataChanged() {

    }

}
