/*
 * Draws a thin divider made of two adjacent one-pixel lines. The orientation, the gradient switch
 * and the colours are read from styled attributes in the constructor. onMeasure caps the thin axis
 * at 2 pixels. onDraw draws both lines along the long axis, optionally swapping each paint's flat
 * colour for a gradient shader built from the view's height.
 */
package com.garvolio.androidtv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.garvolio.androidtv.R;

public class Divider extends View {

    private boolean gradientEnabled;
    private int leftColor, rightColor;
    private int orientation = LinearLayout.VERTICAL;
    /**
     * Each line has its own paint. When the gradient is enabled, the shader set on a paint takes
     * over from its flat colour while drawing.
     */
    private Paint leftPaint = new Paint(), rightPaint = new Paint();

    public Divider(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Divider);
        // The default is vertical.
        orientation = a.getBoolean(R.styleable.Divider_horizontal, false) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
        gradientEnabled = a.getBoolean(R.styleable.Divider_gradient, false);
        leftColor = a.getColor(R.styleable.Divider_dividerColor, getResources().getColor(R.color.divider_left));
        // Both colours read dividerColor, so a set value makes left and right the same; only the
        // defaults differ.
        rightColor = a.getColor(R.styleable.Divider_dividerColor, getResources().getColor(R.color.divider_right));
        // The TypedArray has to be recycled only after the last attribute read above.
        a.recycle();

        leftPaint.setColor(leftColor);
        rightPaint.setColor(rightColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At most 2 pixels, the two lines drawn; the fixed axis uses this spec while the other axis
        // keeps the parent's.
        int fixedSpec = MeasureSpec.makeMeasureSpec(2, MeasureSpec.AT_MOST);
        if (orientation == LinearLayout.HORIZONTAL)
            super.onMeasure(widthMeasureSpec, fixedSpec);
        else
            super.onMeasure(fixedSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shaders are rebuilt on every draw, so the gradient follows the height the view
        // currently has.
        if (gradientEnabled) {
            applyGradient(leftPaint, leftColor);
            applyGradient(rightPaint, rightColor);
        }

        if (orientation == LinearLayout.HORIZONTAL) {
            canvas.drawLine(0, 0, getMeasuredWidth(), 0, leftPaint);
            canvas.drawLine(1, 0, getMeasuredWidth(), 1, rightPaint);
        } else {
            canvas.drawLine(0, 0, 0, getMeasuredHeight(), leftPaint);
            canvas.drawLine(1, 0, 1, getMeasuredHeight(), rightPaint);
        }
    }

    /**
     * Builds a three-stop vertical gradient from y 0 to getHeight(). The positions are null, so
     * the stops are evenly spaced: the given colour sits at mid-height and a derived colour sits
     * at both ends. CLAMP repeats the end colours outside that span.
     */
    private void applyGradient(Paint paint, int color) {
        int[] colors = new int[3];
        colors[0] = (color - -16777216);
        colors[1] = color;
        colors[2] = (color - -16777216);
        paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, getHeight(), colors, null, Shader.TileMode.CLAMP));
    }
}
