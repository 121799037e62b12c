package com.dorrizo.fenvavex.widget.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 * @param initialPosition
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>
	 * Set the current page of both the ViewPager and indicator.
	 * </p>
	 * 
	 * <p>
	 * This <strong>must</strong> be used if you need to set the page before the
	 * views are drawn on screen (e.g., default start page).
	 * </p>
	 * 
	 * @param item
	 */
	public void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 * 
	 * @param listener
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * <p>
	 * This is just a convenience triggerer to notify the indicator that the
	 * total page number is updated. It's totally fine if one doesn't use this
	 * method at all. use this method with caution.
	 * </p>
	 * <p>
	 * It's recommended that you still let the indicator to register page change
	 * listener via {@link ViewPager#setOnPageChangeListener()
	 * setOnPageChangeListener(OnPageChangeListener)}, and notify in the
	 * callback: {@link ViewPager.OnPageChangeListener#onPageSelected(int) onPageSelected(int)},
	 * rather than calling this method separately.
	 * </p>
	 */
	public void notifyDataSetChanged();
}
