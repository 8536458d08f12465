package com.horizontalscroll;

import android.view.View;

/**
 * Click on one cell of a HorizontalGallery: v is the cell's view, position its adapter index.
 */
public interface OnCustomListener {
	void onItemClick(View v, int position);
}
