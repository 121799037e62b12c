/*
 * Builds a request URL from the action a subclass supplies and hands the service name straight
 * through from the subclass. A full http or https action is used as it is, while a relative action
 * is joined onto the host name, which subclasses may override.
 */
package com.dorrizo.fenvavex.utils.net;

import android.text.TextUtils;

import com.dorrizo.fenvavex.Config;

public abstract class WebService implements IService {

    private static final long serialVersionUID = -2237712537716280872L;

    @Override
    public String url() {
        String url = getAction();
        // A null or empty action fails at once, so a service can never produce a blank URL.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("service action is empty or null,call 007!");
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // Relative actions must not begin with '/'; for example "/list" throws, while "list"
            // is appended to the host.
            if (url.startsWith("/")) {
                throw new RuntimeException("service action cannot start with '/' for'" + url + "'");
            }

            // The host and action are joined with nothing added between them, so the result is the
            // host string followed directly by the action text.
            url = getHostName() + getAction();
        }

        return url;
    }

    @Override
    public String serviceName() {
        return getServiceName();
    }

    protected String getHostName() {
        return Config.HOST_NAME;
    }

    protected abstract String getServiceName();

    protected abstract String getAction();
}
