/*
 * Wraps the search result entries in a list that starts empty rather than null when the object is
 * built.
 */
package com.dorrizo.fenvavex.activity.globalsearch.entity.object;

import java.io.Serializable;
import java.util.ArrayList;

public class GlobalSearchDatasObj implements Serializable {
	public ArrayList<GlobalSearchObj> search_list = new ArrayList<>();
}
