/*
 * One culture item, holding id, title, content and url strings and a list of image strings that
 * starts empty.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.obj;

import java.util.ArrayList;

public class CultureMainListObj {
    public ArrayList<String> culture_image;
    public String culture_id;
    public String culture_title;
    public String culture_content;
    public String culture_url;

    public CultureMainListObj() {
        culture_image = new ArrayList<>();
    }
}
