/*
 * Parameterless actions; the implementation reads its input from the view.
 */
package com.dorrizo.fenvavex.activity.loginsystem.register.p;

public interface IRegisterPresenter {
    void getAuthCode();

    void register();
}
