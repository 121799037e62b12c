/*
 * Response pairing a code string with a CultureMainTopDataObj that holds channels and image
 * strings.
 */
package com.dorrizo.fenvavex.activity.localculture.entity.res;

import com.dorrizo.fenvavex.activity.localculture.entity.obj.CultureMainTopDataObj;

public class CultureMainTopResBody {
    public String code;
    public CultureMainTopDataObj datas;
}
