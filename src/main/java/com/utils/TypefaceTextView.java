/*
 * A TextView subclass whose three constructors only forward to the matching TextView constructors,
 * so layouts can inflate it with or without attributes and a default style.
 */
package com.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view; it keeps the default font.
 */
public class TypefaceTextView extends TextView {

	public TypefaceTextView(Context context) {
		super(context);
	}

	public TypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
