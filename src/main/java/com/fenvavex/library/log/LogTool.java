/*
 * Logging backend contract: one method per severity, each taking a tag and a message.
 */
package com.fenvavex.library.log;

public interface LogTool {
    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);

    void wtf(String tag, String message);
}
