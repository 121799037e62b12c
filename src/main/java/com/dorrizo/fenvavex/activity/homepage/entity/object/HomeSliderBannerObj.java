/*
 * One banner slide, holding two strings: an image and a url.
 */
package com.dorrizo.fenvavex.activity.homepage.entity.object;

import java.io.Serializable;

// 广告
public class HomeSliderBannerObj implements Serializable {
    public String url;

    public String image;
}
