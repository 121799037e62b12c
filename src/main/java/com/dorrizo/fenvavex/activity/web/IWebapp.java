/*
 * Lets a caller reach the WebViewActivity that implements it.
 */
package com.dorrizo.fenvavex.activity.web;

public interface IWebapp {
    public WebViewActivity getWebViewActivity();
}
