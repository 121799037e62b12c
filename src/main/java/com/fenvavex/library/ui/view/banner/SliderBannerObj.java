/*
 * Plain data holder with two public, mutable string fields: url and title.
 */
package com.fenvavex.library.ui.view.banner;

public class SliderBannerObj {

    public String url;
    public String title;
}
