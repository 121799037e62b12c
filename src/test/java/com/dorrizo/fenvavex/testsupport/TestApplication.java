package com.dorrizo.fenvavex.testsupport;

import com.dorrizo.fenvavex.application.FenvaVexApplication;

/**
 * The app's Application under Robolectric (robolectric.properties names it). Robolectric creates the
 * application before any @Before, and the app reads Config while it starts, so the server stand-in
 * must be running and fenvavex.host set before that: this class does it when it is loaded.
 */
public class TestApplication extends FenvaVexApplication {
    static {
        TestServer.get();
    }
}
