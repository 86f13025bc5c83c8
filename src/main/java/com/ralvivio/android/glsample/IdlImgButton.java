/*
 * An image button that always uses the idl_button background and stretches its image to fill. On
 * each draw it moves four pixels of padding from the bottom to the top when it is pressed or
 * disabled.
 */
package com.ralvivio.android.glsample;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;

public class IdlImgButton extends ImageButton {

	public IdlImgButton(Context context) {
		super(context);
		init();
	}
	
	public IdlImgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public IdlImgButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Shared by all three constructors, so buttons built in code and buttons inflated from XML
	 * start out the same.
	 */
	private void init() {
		setBackgroundResource(R.drawable.idl_button);
		setPadding(0, 0, 0, 4);
		setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Shift the image down while pressed or disabled
		if (isEnabled() && !isPressed()) {
			setPadding(0, 0, 0, 4);
		} else {
			setPadding(0, 4, 0, 0);
		}
		super.onDraw(canvas);
	}
	
	
}
