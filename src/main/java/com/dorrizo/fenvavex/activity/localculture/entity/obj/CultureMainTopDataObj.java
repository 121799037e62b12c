/*
 * Top-section data made of a list of CultureMainChannelObj entries and a list of image strings.
 * The constructor creates both lists empty, so neither starts null.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.obj;

import java.util.ArrayList;

public class CultureMainTopDataObj {
    public ArrayList<CultureMainChannelObj> culture_class_list;
    public ArrayList<String> culture_img_list;

    public CultureMainTopDataObj() {
        this.culture_class_list = new ArrayList<>();
        this.culture_img_list = new ArrayList<>();
    }
}
