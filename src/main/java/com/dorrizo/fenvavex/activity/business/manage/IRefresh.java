/*
 * Callbacks that reload the online and offline goods lists after changes.
 */
package com.dorrizo.fenvavex.activity.business.manage;

public interface IRefresh {
    public void refreshOnline();

    public void refreshOffline();
}
