package com.dorrizo.fenvavex.utils.dialog.list;

import android.view.View;

/**
 * Implementations decide dismissal. Returning false keeps the dialog open, so several items can be
 * acted on.
 */
public interface DialogAction {

	/**
	 * Do something regarding to a dialog's action, e.g. add or remove an item of a list.
	 * 
	 * @param itemId
	 *            The index or id of a dialog's item
	 * @param listItemView
	 *            An item view of a dialog, maybe null
	 * @return {@code true} if the dialog needs dismiss; {@code false} for else.
	 */
	public boolean act(int itemId, View listItemView);
}
