/*
 * Holds one hot keyword entry as a single name string.
 */
package com.dorrizo.fenvavex.activity.globalsearch.entity.object;

import java.io.Serializable;

public class GlobalSearchHotKeywordObj implements Serializable {
	public String name;
}
