/*
 * Displays frames decoded by a GifDecoder. The decoder's onParsed callback decides, per
 * decodeMode, whether to take the current frame, post a message to the FrameHandler or start a
 * FrameThread; onDraw takes a frame from the decoder when none is held, and onMeasure sizes the
 * view to the decoder's dimensions plus padding.
 */
package com.garvolio.util.dmimage.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View implements GifListener {
	GifDecoder decoder = null;
	Bitmap currentFrame = null;
	boolean playing = true;
	boolean finished = false;
	private int clipWidth = -1;
	private int clipHeight = -1;
	private Rect clipRect = null;
	private FrameThread frameThread = null;

	private DecodeMode decodeMode = DecodeMode.SYNC_DECODER;
	Handler handler = new FrameHandler(this);

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (decoder == null) {
			return;
		}
		if (this.currentFrame == null) {
			this.currentFrame = this.decoder.getFrame();
		}
		if (this.currentFrame == null) {
			return;
		}

		int saveCount = canvas.getSaveCount();
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		// A clipWidth of -1 draws the frame at its natural size; otherwise the whole bitmap is
		// scaled into clipRect.
		if (this.clipWidth == -1) {
			canvas.drawBitmap(this.currentFrame, 0.0F, 0.0F, null);
		} else {
			canvas.drawBitmap(this.currentFrame, null, this.clipRect, null);
		}

		canvas.restoreToCount(saveCount);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();

		int w = 1;
		int h = 1;
		if (this.decoder == null) {
			w = 1;
			h = 1;
		} else {
			w = this.decoder.width;
			h = this.decoder.height;
		}
		// Example: a 100 by 80 GIF with 5 px padding on each side asks for 110 by 90 before
		// resolveSize applies the measure spec.
		h += paddingTop + paddingBottom;
		w += paddingLeft + paddingRight;

		w =Math.max(w, getSuggestedMinimumWidth());
		h =Math.max(h, getSuggestedMinimumHeight());

		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	public final void onParsed(boolean result, int frameIndex) {
		if ((!result) || (this.decoder == null)) {
			return;
		}

		switch (this.decodeMode) {
		// Acts only on index -1; a multi-frame image gets a new FrameThread on each such call, a
		// single frame just a redraw.
		case WAIT_FINISH:
			if (frameIndex == -1) {
				int frameCount = this.decoder.getFrameCount();
				if (frameCount > 1) {
					new FrameThread(this).start();
					break;
				}

				requestRedraw();
			}
			break;
		// Index 1 shows the first frame at once; index -1 starts one FrameThread for a multi-frame
		// image, guarded by the frameThread field; other indices are ignored.
		case COVER:
			if (frameIndex == 1) {
				this.currentFrame = this.decoder.getFrame();
				requestRedraw();
			} else {
				if (frameIndex != -1)
					break;
				if (this.decoder.getFrameCount() > 1) {
					if (this.frameThread == null) {
						this.frameThread = new FrameThread(this);
						this.frameThread.start();
					}

				} else {
					requestRedraw();
				}
			}

			break;
		// Index 1 shows the first frame, -1 only redraws, and any other index starts the single
		// FrameThread.
		case SYNC_DECODER:
			if (frameIndex == 1) {
				this.currentFrame = this.decoder.getFrame();
				requestRedraw();
			} else if (frameIndex == -1) {
				requestRedraw();
			} else {
				if (this.frameThread == null) {
					this.frameThread = new FrameThread(this);
					this.frameThread.start();
				}
			}
			break;
		default:
			break;
		}
	}

	private void requestRedraw() {
		if (this.handler != null) {
			Message msg = this.handler.obtainMessage();

			this.handler.sendMessage(msg);
		}
	}
}
