package com.garvolio.androidtv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.garvolio.androidtv.IdGroups;
import com.garvolio.androidtv.R;

/**
 * Draws two one-pixel lines side by side, the second offset by one pixel, optionally with a
 * vertical gradient.
 */
public class Divider extends View {

    private boolean gradientEnabled;
    private int leftColor, rightColor;
    private int orientation = 1;
    private Paint leftPaint = new Paint(), rightPaint = new Paint();

    public Divider(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, IdGroups.dividerAttrs);
        // Attribute 0 true means horizontal (orientation 0); the default is vertical (1).
        orientation = Boolean.valueOf(a.getBoolean(0, false)).booleanValue() ? 0 : 1;
        gradientEnabled = a.getBoolean(1, false);
        leftColor = a.getColor(2, getResources().getColor(R.color.divider_left));
        // Both colours read attribute index 2, so a set value makes left and right the same; only
        // the defaults differ.
        rightColor = a.getColor(2, getResources().getColor(R.color.divider_right));
        a.recycle();

        leftPaint.setColor(leftColor);
        rightPaint.setColor(rightColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At most 2 pixels, the two lines drawn; the fixed axis uses this spec while the other axis
        // keeps the parent's.
        int fixedSpec = MeasureSpec.makeMeasureSpec(2, MeasureSpec.AT_MOST);
        if (orientation == 0)
            super.onMeasure(widthMeasureSpec, fixedSpec);
        else
            super.onMeasure(fixedSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gradient depends on getHeight(), so it is rebuilt on every draw rather than once in
        // the constructor.
        if (gradientEnabled) {
            applyGradient(leftPaint, leftColor);
            applyGradient(rightPaint, rightColor);
        }

        if (orientation == 0) {
            canvas.drawLine(0, 0, getMeasuredWidth(), 0, leftPaint);
            canvas.drawLine(1, 0, getMeasuredWidth(), 1, rightPaint);
        } else {
            canvas.drawLine(0, 0, 0, getMeasuredHeight(), leftPaint);
            canvas.drawLine(1, 0, 1, getMeasuredHeight(), rightPaint);
        }
    }

    private void applyGradient(Paint paint, int c) {
        int[] colors = new int[3];
        // Subtracting -16777216 adds 0xFF000000 to the colour, changing its alpha byte with
        // wraparound, so the ends differ from the middle only in alpha.
        colors[0] = (c - -16777216);
        colors[1] = c;
        colors[2] = (c - -16777216);
        paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, getHeight(), colors, null, Shader.TileMode.CLAMP));
    }
}
