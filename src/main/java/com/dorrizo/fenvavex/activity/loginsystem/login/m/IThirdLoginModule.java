/*
 * Lifecycle of a third-party login: check with prepare, start with attach, release with detach.
 */
package com.dorrizo.fenvavex.activity.loginsystem.login.m;

public interface IThirdLoginModule {

    boolean prepare();

    void attach();

    void detach();
}
