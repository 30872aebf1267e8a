/*
 * Draws a focus-highlight bitmap, vertically centred, and slides it sideways under a target view.
 * scrollToView starts a 200 ms overshoot scroll of this view's content, and computeScroll steps it
 * until it ends. The bitmap's own x stays fixed; only the scroll moves it.
 */
package com.garvolio.androidtv.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

import com.garvolio.androidtv.R;

public class MediaBtnScrollAnimView extends View {
    private int bitmapX, bitmapY;
    /**
     * Static, so all instances share one decoded bitmap. A constructor decodes it again only when
     * it is missing or recycled.
     */
    private static Bitmap focusBitmap;
    private boolean hidden = false;
    private Scroller scroller;
    private Paint paint;

    public MediaBtnScrollAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        scroller = new Scroller(context, new OvershootInterpolator());
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        if (focusBitmap == null || focusBitmap.isRecycled()) {
            focusBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_media_btn_focus);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Centres the bitmap vertically in the measured height.
        bitmapY = (getMeasuredHeight() - focusBitmap.getHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hidden)
            canvas.drawBitmap(focusBitmap, bitmapX, bitmapY, paint);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public final void scrollToView(View target) {
        // Centring the bitmap at x = target.left + (target.width - bitmap.width) / 2 needs a
        // scroll of minus that x. For example, with left 100, width 80 and bitmap 60, the target
        // is x 110, so from a final scroll of 0 the change is -110. Starting from the final x lets
        // a new call retarget a running scroll.
        int dx = -scroller.getFinalX() - (target.getLeft() + (target.getMeasuredWidth() - focusBitmap.getWidth()) / 2);
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, 0, 200);
        invalidate();
    }
}
