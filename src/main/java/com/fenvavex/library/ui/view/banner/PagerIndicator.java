/*
 * Contract for an indicator that holds a page count and a selected index.
 */
package com.fenvavex.library.ui.view.banner;

public interface PagerIndicator {
    public void setNum(int num);
    public int getTotal();
    public void setSelected(int position);
    public int getCurrentIndex();
}
