/*
 * Callback the module layouts use to report which list position was tapped.
 */
package com.dorrizo.fenvavex.activity.homepage.widget;

public interface OnDynamicModuleItemClickListener {
  
  void onItemClick(int index);
  
}
