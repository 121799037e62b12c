package com.fenvavex.library.log;

/**
 * Printer 的日志设置
 */
public final class Settings {
}
