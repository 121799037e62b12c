/*
 * Wraps the about-us entry list; it starts empty, not null.
 */
package com.dorrizo.fenvavex.activity.member.entity.object;

import java.io.Serializable;
import java.util.ArrayList;

public class AboutUsResDatasObj implements Serializable {
    public ArrayList<AboutUsResObj> article_list = new ArrayList<AboutUsResObj>();
}
