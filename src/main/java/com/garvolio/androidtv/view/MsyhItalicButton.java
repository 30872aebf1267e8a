/*
 * A Button that, in both constructors, replaces its text with the same characters wrapped in one
 * italic span. Only the text present at construction is styled, and any spans it had are dropped
 * by toString.
 */
package com.garvolio.androidtv.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.Button;

public class MsyhItalicButton extends Button {

    public MsyhItalicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyItalic();
    }

    public MsyhItalicButton(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        applyItalic();
    }

    /**
     * Italic
     */
    private void applyItalic() {
        SpannableStringBuilder builder = new SpannableStringBuilder(getText().toString());
        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.ITALIC);   //字体样式
        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the span is not
        // italicised.
        builder.setSpan(styleSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}
