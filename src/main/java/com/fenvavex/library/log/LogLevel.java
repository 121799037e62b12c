/*
 * Two-valued logging switch with the constants FULL and NONE.
 */
package com.fenvavex.library.log;

public enum LogLevel {

    FULL,

    NONE;
}
