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
        String tempUrl = boundaryText + text;
        SpannableString sstextUrl = new SpannableString(tempUrl);

        Drawable d = textView.getResources().getDrawable(
                R.drawable.ic_item_main_trck_click_sum);
        // 获得文字的内容区域高度
        Paint.FontMetrics fr = textView.getPaint().getFontMetrics();
        int hei = (int)(fr.descent - fr.ascent);
        // Icon is square, sized to the font's ascent-to-descent height and placed on the baseline.
        d.setBounds(0, (int)fr.ascent, hei, (int)fr.descent);
        ImageSpan image = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

        // Covers only the first character, so an empty text still works because the prefix is
        // always present.
        sstextUrl.setSpan(image, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sstextUrl);
    }
}
