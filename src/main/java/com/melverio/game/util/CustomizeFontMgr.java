package com.melverio.game.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Loads one typeface from the assets and applies it to text views and paints.
 */
public class CustomizeFontMgr {

	private Typeface _typeface;

	/**
	 * assetPath is relative to the assets folder, for example "fonts/DUNGEON.ttf". It must be
	 * called before any setFont.
	 */
	public void init(Context context, String assetPath) {
		_typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
	}

	public void setFont(TextView textView) {
		textView.setTypeface(_typeface);
	}

	public void setFont(Paint paint) {
		paint.setTypeface(_typeface);
	}
}
