/*
 * Holds one segment of rich-text content, flagged by isImage, with fields for input text, an image
 * path and the image as Base64 text.
 */
package com.dorrizo.fenvavex.activity.community.widget;

import java.io.Serializable;

/**
 * Description: 富文本 <br/>
 */
public class RichEditTextData implements Serializable {
    private static final long serialVersionUID = 2951470743689160157L;

    public boolean isImage;
    public String inputStr;
    public String imagePath;
    public String imageBase64Str;

}
