/*
 * Wraps the hot keyword entries in a list that starts empty rather than null when the object is
 * built.
 */
package com.dorrizo.fenvavex.activity.globalsearch.entity.object;

import java.io.Serializable;
import java.util.ArrayList;

public class GlobalSearchHotKeywordDatasObj implements Serializable {
	public ArrayList<GlobalSearchHotKeywordObj> hot_search = new ArrayList<>();
}
