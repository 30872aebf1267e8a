/*
 * Puts an icon in front of a TextView's text by prefixing three spaces and drawing an image over
 * the first one, sized to the font height.
 */
package com.garvolio.androidtv.util;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.garvolio.androidtv.R;

public final class IconTextHelper
{
    public static void setTextWithIcon(TextView textView, String text)
    {
        // 图片及文字间隔
        final String boundaryText = "   ";
        // ************************ 图片文字组合 ************************//
        String fullText = boundaryText + text;
        SpannableString spannable = new SpannableString(fullText);

        Drawable icon = textView.getResources().getDrawable(
                R.drawable.ic_item_main_trck_click_sum);
        // 获得文字的内容区域高度
        Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full text height; ascent -30 and
        // descent 8 give 38, making a 38 by 38 icon.
        int height = (int)(fontMetrics.descent - fontMetrics.ascent);
        icon.setBounds(0, (int)fontMetrics.ascent, height, (int)fontMetrics.descent);
        ImageSpan image = new ImageSpan(icon, ImageSpan.ALIGN_BASELINE);

        // Only the first of the three spaces becomes the image; the other two remain as the gap
        // before the text.
        spannable.setSpan(image, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
