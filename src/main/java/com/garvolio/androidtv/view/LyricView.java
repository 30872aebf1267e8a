package com.garvolio.androidtv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.garvolio.androidtv.IdGroups;
import com.garvolio.androidtv.R;
import com.garvolio.app.GarvolioApp;
import com.garvolio.media.lyric.text.core.parser.Lyric;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Draws the current lyric line with a left-to-right colour sweep for progress and the other lines
 * above and below it.
 */
public class LyricView extends View {
    private int animationDuration = 200, currentLine = -1, textColor, highlightColor;
    private boolean highlightOnly, enabled, showPlainText;
    float textWidth, textHeight, centerY, textSize, highlightTextSize,
            lineSpacing, highlightLineHeight;
    private float baseline, lineHeight, highlightBaseline;
    private long refreshInterval = 0L;
    private String plainText;
    private Lyric lyric;
    private TextPaint normalPaint, highlightPaint;
    private Paint plainPaint;
    LyricHandler refreshHandler;
    private LyricTransitionAnimation animator;
    private Timer refreshTimer;
    private TimerTask refreshTask;

    public LyricView(Context context, AttributeSet set) {
        super(context, set);

        final TypedArray a = getContext().obtainStyledAttributes(set, IdGroups.lyricViewAttrs);
        highlightOnly = a.getBoolean(6, false);
        textColor = a.getColor(0, getResources().getColor(R.color.text_white));
        highlightColor = a.getColor(1, getResources().getColor(R.color.grass_green));
        textSize = a.getFloat(2, 28f);
        highlightTextSize = a.getFloat(3, 44f);
        // Attribute 5 is the refresh interval and attribute 4 the line spacing.
        refreshInterval = a.getInt(5, 50);
        lineSpacing = a.getDimension(4, 15.0F);
        enabled = true;

        a.recycle();

        normalPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        plainPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        initPaint(plainPaint, textColor, textSize);

        Paint.FontMetrics fontMetrics = initPaint(normalPaint, textColor, textSize);
        lineHeight = fontMetrics.bottom - fontMetrics.top;
        baseline = fontMetrics.bottom;

        // The highlight paint starts in the normal text colour; its visible colour comes from the
        // shader in onDraw.
        fontMetrics = initPaint(highlightPaint, textColor, highlightTextSize);
        highlightLineHeight = fontMetrics.bottom - fontMetrics.top;
        highlightBaseline = fontMetrics.bottom;

        refreshHandler = new LyricHandler(this);

        animator = new LyricTransitionAnimation(this);
        animator.setDuration(animationDuration);
    }

    // init Paint.
    private static Paint.FontMetrics initPaint(Paint paint, int textColor, float textSize) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        return paint.getFontMetrics();
    }

    public final float getHighlightTextSize() {
        return this.highlightTextSize;
    }

    public final void setLyric(Lyric lyric) {
        stopRefresh();

        this.lyric = lyric;
        showPlainText = false;

        // A non-null lyric with lines set is not redrawn here; redraw waits for startRefresh or
        // the next invalidate.
        if ((lyric == null) || (lyric.lines == null)) {
            invalidate();
        }
    }

    public final void setPlainText(String text) {
        stopRefresh();

        showPlainText = true;
        plainText = text;
        lyric = null;

        invalidate();
    }

    public final void startRefresh() {
        stopRefresh();

        if ((lyric == null) || (lyric.lines == null)) {
            invalidate();
            return;
        }

        // A daemon timer, so it does not keep the process alive; stopRefresh must be called to end
        // it.
        refreshTimer = new Timer("startRefreshLyric", true);
        refreshTask = new LyricRefreshTask(this);

        // refreshInterval comes from attribute 5, 50 ms by default, and Timer.schedule throws if
        // it is zero or less.
        refreshTimer.schedule(refreshTask, 0L, refreshInterval);
    }

    public final void stopRefresh() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }

        if (this.refreshTask != null) {
            this.refreshTask.cancel();
            this.refreshTask = null;
        }
    }

    /** Called by LyricRefreshTask on each timer tick; the redraw runs on the handler's thread. */
    static void refreshLyric(LyricView view) {
        view.refreshHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lyric != null && lyric.lines != null) {
            long currentPosition = GarvolioApp.storage.getPlayer().getPosition();
            // Player position and lyric times are both in milliseconds.
            int lindex = lyric.findLineIndex(currentPosition);
            // 超出索引
            if (!(lyric.lines == null || lyric.lines.length <= lindex)) {
                // centerY is fixed at the first draw, so a later height change does not move the
                // centre.
                if (this.centerY == 0.0F)
                    this.centerY = getMeasuredHeight() / 2.0F;
                float x = getMeasuredWidth() / 2.0F;
                float lyricWidth = highlightPaint.measureText(lyric.lines[lindex]);

                // 当前歌词位置
                long playLength = GarvolioApp.storage.getPlayer().getDuration();
                int currIndex = lyric.findLineIndex(currentPosition);
                float currOffset = 0.0F;
                if (!(lyric.times == null || lyric.times.length <= currIndex)) {
                    long currTime = lyric.times[currIndex];
                    // Progress through the current line: with times 10000 and 14000 and position
                    // 12000, (12000-10000)/(14000-10000) = 0.5. The last line runs to the track
                    // duration.
                    currOffset = (float) (currentPosition - currTime) / ((currIndex + 1 < lyric.times.length ? lyric.times[(currIndex + 1)] : playLength) - currTime);
                }

                // 歌词渐变
                Shader lyricShader = new LinearGradient((getWidth() - lyricWidth) / 2.0F, 0,
                        (getWidth() + lyricWidth) / 2.0F, 0,
                        new int[]{highlightColor, highlightColor, textColor, textColor},
                        new float[]{0, currOffset, currOffset, 1},
                        Shader.TileMode.CLAMP);

                float y = centerY + highlightLineHeight / 2.0F - highlightBaseline;
                highlightPaint.setShader(lyricShader);   // 渐变效果
                canvas.drawText(lyric.lines[lindex], x, y, highlightPaint);

                if (!highlightOnly) {
                    for (int i = 0; i < lyric.lines.length; i++) {
                        if (i == lindex) continue;
                        if (i > lindex) {
                            // Lines below the current one are pushed down, and lines above pushed
                            // up, by half the extra height of the larger highlight line.
                            y = centerY + (i - lindex) * (lineHeight + lineSpacing) + (highlightLineHeight - lineHeight) / 2.0F;
                        } else {
                            y = centerY + (i - lindex) * (lineHeight + lineSpacing) - (highlightLineHeight - lineHeight) / 2.0F;
                        }
                        y += lineHeight / 2 - baseline;
                        canvas.drawText(lyric.lines[i], x, y, normalPaint);
                    }
                }
            }
        } else if (showPlainText) {
            // Plain text is centred using textSize rather than lineHeight.
            float y = getMeasuredHeight() / 2.0F + textSize / 2.0F - baseline;
            float centerX = getMeasuredWidth() / 2.0F;
            canvas.drawText(plainText, centerX, y, plainPaint);
        }
    }
}
