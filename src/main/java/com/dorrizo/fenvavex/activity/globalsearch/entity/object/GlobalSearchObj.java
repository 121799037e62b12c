/*
 * Holds one search result entry as a title string and a url string.
 */
package com.dorrizo.fenvavex.activity.globalsearch.entity.object;

import java.io.Serializable;

public class GlobalSearchObj implements Serializable {
	public String title;
	public String url;
}
