/*
 * Image view whose createMask gives the MaskedImage base class an oval that fills the view's full
 * bounds, so a square view shows a circular image.
 */
package com.dradelio.hjbus.untils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {
	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public Bitmap createMask() {
		// The bitmap is sized to the current view, so this must run after layout; a zero width or
		// height makes createBitmap throw.
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// An opaque black oval is drawn on a transparent ARGB_8888 bitmap, so pixels outside the
		// oval stay fully transparent.
		paint.setColor(Color.BLACK);
		canvas.drawOval(new RectF(0, 0, getWidth(), getHeight()), paint);
		return mask;
	}
}
