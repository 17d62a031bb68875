package com.philips.cl.di.kitchenappliances.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Drawer layout with two children: the first is the menu pane, the second the content. The menu
 * pane sits at the left edge with the width its layout asks for. While the pane is open it is
 * shown and the content is moved right by the pane's width; while closed the pane is hidden and
 * the content fills the layout.
 */
public class SlidingPaneLayout extends ViewGroup {

	private boolean isOpen = false;

	public SlidingPaneLayout(Context context) {
		super(context);
	}

	public SlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateMenuPaneVisibility();
	}

	/**
	 * Shows the menu pane and moves the content aside.
	 */
	public void openPane() {
		isOpen = true;
		updateMenuPaneVisibility();
		requestLayout();
	}

	/**
	 * Hides the menu pane and lets the content fill the layout again.
	 */
	public void closePane() {
		isOpen = false;
		updateMenuPaneVisibility();
		requestLayout();
	}

	/**
	 * @return true while the menu pane is open
	 */
	public boolean isOpen() {
		return isOpen;
	}

	private void updateMenuPaneVisibility() {
		if (getChildCount() > 0) {
			getChildAt(0).setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);

		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (i == 0) {
				// The menu pane keeps the width its layout asks for.
				child.measure(getChildMeasureSpec(exactWidth, 0, child.getLayoutParams().width),
						exactHeight);
			} else {
				child.measure(exactWidth, exactHeight);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = getChildCount() > 0 ? getChildAt(0).getMeasuredWidth() : 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (i == 0) {
				child.layout(0, 0, menuWidth, height);
			} else {
				int offset = isOpen ? menuWidth : 0;
				child.layout(offset, 0, offset + width, height);
			}
		}
	}
}
