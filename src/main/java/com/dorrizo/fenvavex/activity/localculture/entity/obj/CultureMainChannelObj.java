/*
 * Plain holder for one channel entry, made of cc_id, img and name strings.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.obj;

public class CultureMainChannelObj {
    public String cc_id;
    public String img;
    public String name;
}
