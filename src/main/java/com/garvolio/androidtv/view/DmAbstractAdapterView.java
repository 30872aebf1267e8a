/*
 * Base for paged adapter views. It holds the adapter, a page index and count, and a Scroller that
 * moves the content one view width per page. bindAdapter moves the data observer to the new
 * adapter, clears the children, calls the subclass's resetLayout and requests a layout.
 * scrollByPage updates pageIndex, tells the page listener which edge it is at and starts the
 * scroller; computeScroll then keeps stepping that scroll until it ends. After each layout the
 * layout listener is called. Subclasses supply resetLayout and onAdapterDataChanged.
 */
package com.garvolio.androidtv.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

public abstract class DmAbstractAdapterView extends AdapterView {
    /**
     * 数据适配器
     */
    ListAdapter adapter;
    /**
     * 当前页面索引
     */
    int pageIndex = 0;
    /**
     * 页面总数
     */
    int pageCount = 0;
    /**
     * Set by markDirty and bindAdapter; nothing in this class clears it.
     */
    boolean dirty;
    private LayoutCallbacks pageListener;
    private ItemChangeListener layoutListener;
    /**
     * 数据监听器
     */
    private DataSetObserver dataSetObserver = new AdapterDataObserver(this);
    /**
     * 滚动器
     */
    Scroller scroller = new Scroller(getContext());

    public DmAbstractAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DmAbstractAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Any adapter that is not a ListAdapter fails this cast.
        bindAdapter((ListAdapter) adapter);
    }

    public final void markDirty() {
        dirty = true;
    }

    public final int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (layoutListener != null)
            layoutListener.onLayoutComplete();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // Reported once, on the step that ends the page scroll.
            if (scroller.isFinished() && pageListener != null) {
                pageListener.onScrollFinished();   // 滚动结束
            }
        }
    }

    /**
     * 绑定适配器
     */
    public void bindAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // The adapter must be non-null: a null argument throws here, after the old adapter's
        // observer has already been removed.
        this.adapter.registerDataSetObserver(dataSetObserver);
        dirty = true;

        // The children are removed without a layout pass, and the subclass cursor is reset before
        // the single requestLayout, so the next layout rebuilds everything from an empty view.
        removeAllViewsInLayout();
        resetLayout();

        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return getFocusedChild();
    }

    @Override
    public void setSelection(int position) {
        // The position is used as a child index, not an adapter position. An index with no child
        // does nothing.
        View currSelectView = getChildAt(position);
        if (currSelectView != null) currSelectView.requestFocus();
    }

    /**
     * 左右
     *
     * @param direction +1 下一页， -1 上一页
     */
    public final void scrollByPage(int direction) {
        // A direction of 0 leaves pageIndex as it is but still notifies the listener and starts a
        // zero-distance scroll. pageIndex is not clamped to the range 0 to pageCount.
        if (direction < 0) {
            pageIndex--;
        } else if (direction > 0) {
            pageIndex++;
        }

        if (pageListener != null) {
            // Page 0 or below reports onLeftEnd, the last page reports onRightEnd, and any page in
            // between reports onMiddle.
            if (pageIndex <= 0) {
                pageListener.onLeftEnd();
            } else if (pageIndex + 1 >= pageCount) {
                pageListener.onRightEnd();
            } else {
                pageListener.onMiddle();
            }
        }

        // The scroll starts from the scroller's final position, so a call made during a running
        // scroll adds to its target. For example, with width 1280 and a final x of 1280, another
        // +1 aims at 2560.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), getWidth() * direction, 0);
        invalidate();
    }

    /**
     * Position of the first item on the current page
     */
    public int getPageFirstPosition() {
        // Always 0 here.
        return 0;
    }

    public final void setPageListener(LayoutCallbacks pageListener) {
        this.pageListener = pageListener;
    }

    public final void setLayoutListener(ItemChangeListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public abstract void onAdapterDataChanged();

    public abstract void resetLayout();
}
