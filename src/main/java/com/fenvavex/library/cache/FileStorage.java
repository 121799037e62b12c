/*
 * Wraps the name-based operations of IFileStorage with variants driven by CacheInfo. Each public
 * method builds or receives a CacheInfo, ties it to mDirPath and passes its name() to the
 * inherited file, stream, read, write or delete call. The normal and forever helpers differ only
 * in the Type they put on the CacheInfo. In the shown code that type matters only when reading: a
 * LIMIT entry older than its time() is deleted and reported as missing. Async variants run the
 * synchronous method inside CacheUtils.excuteWithAsync and hand its result to an optional
 * callback.
 */
package com.fenvavex.library.cache;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Description: 操作文件缓存
 */

public abstract class FileStorage extends IFileStorage {

    /*********************************************************************************************************
     *                                                                                                       *
     *                                                  文件File                                              *
     *                                                                                                       *
     * *******************************************************************************************************/
    private CacheInfo build(String name, Type type) {
        // Shared builder for the fileNormal/fileForever and stream helpers. The directory is
        // always this storage's mDirPath, so callers choose only the name and the Type.
        return new CacheInfo.Builder().dir(mDirPath).name(name).type(type).build();
    }

    /**
     * 获取文件
     *
     * @return 文件
     */
    public File file(CacheInfo cacheInfo) {
        // Only the info's name reaches the path, giving new File(mDirPath, cacheInfo.name()). A
        // null cacheInfo throws NullPointerException here, unlike the stream methods, which return
        // null.
        return file(cacheInfo.name());
    }

    /**
     * 获取普通文件
     *
     * @param fileName fileName
     * @return 文件
     */
    public File fileNormal(String fileName) {
        // Builds a NORMAL info and resolves it through file(CacheInfo). This only makes a File
        // handle and creates nothing on disk.
        return file(build(fileName, Type.NORMAL));
    }

    /**
     * 获取永久文件
     *
     * @param fileName fileName
     * @return 文件
     */
    public File fileForever(String fileName) {
        // Same as fileNormal but stamps the FOREVER type on the info.
        return file(build(fileName, Type.FOREVER));
    }

    /*********************************************************************************************************
     *                                                                                                       *
     *                                                  输出流Out                                              *
     *                                                                                                       *
     * *******************************************************************************************************/

    public OutputStream outputStream(CacheInfo cacheInfo) {
        // A null info gives a null stream. Otherwise the file is opened without append, and
        // getOutputStream swallows IOException, so null can also mean the open failed. The caller
        // closes a returned stream.
        return cacheInfo == null ? null : getOutputStream(cacheInfo.name());
    }

    /*********************************************************************************************************
     *                                                                                                       *
     *                                            输入流Input                                                  *
     *                                                                                                       *
     * *******************************************************************************************************/

    public InputStream inputStream(CacheInfo cacheInfo) {
        // A null info gives null. So does a file that fails to open, because getInputStream
        // swallows the IOException.
        return cacheInfo == null ? null : getInputStream(cacheInfo.name());
    }

    /*********************************************************************************************************
     *                                                                                                       *
     *                                               持久化流                                                  *
     *                                                                                                       *
     * *******************************************************************************************************/


    public OutputStream getForeverOutputStream(String fileName) {
        // Opens a FOREVER-typed info for writing with append false.
        return outputStream(build(fileName, Type.FOREVER));
    }

    /*********************************************************************************************************
     *                                                                                                       *
     *                                               非持久化流                                                 *
     *                                                                                                       *
     * *******************************************************************************************************/


    public OutputStream getNormalOutputStream(String fileName) {
        return outputStream(build(fileName, Type.NORMAL));
    }

    /*********************************************************************************************************
     *                                                                                                       *
     *                                               持久化读流                                                  *
     *                                                                                                       *
     * *******************************************************************************************************/

    public InputStream getForeverInputStream(String fileName) {
        // Reading through these helpers skips canRead, so a LIMIT-type check never applies to
        // stream access.
        return inputStream(build(fileName, Type.FOREVER));
    }

    /*********************************************************************************************************
     *                                                                                                       *
     *                                               非持久化读流                                                 *
     *                                                                                                       *
     * *******************************************************************************************************/

    public InputStream getNormalInputStream(String fileName) {
        return inputStream(build(fileName, Type.NORMAL));
    }

    /*********************************************************************************************************
     *                                                                                                       *
     *                                               写文件流                                                   *
     *                                                                                                       *
     * *******************************************************************************************************/


    /**
     * 写文件
     *
     * @param content content
     * @param append  append
     * @return result
     */
    public boolean write(CacheInfo cacheInfo, String content, boolean append) {
        boolean result = false;
        // A null info skips the write and leaves the result false.
        if (cacheInfo != null) {
            // Sets the info's directory to this storage's mDirPath, whatever directory it was
            // built with, before its name is used.
            cacheInfo.edit().dir(mDirPath).commit();
            // Delegates to IFileStorage.write, whose boolean comes from
            // FileUtils.saveFileWithCreateFolder.
            result = write(cacheInfo.name(), content, append);
        }
        return result;
    }


    /**
     * 普通存储
     *
     * @param fileName fileName
     * @param content  content
     */
    public void writeCache(String fileName, String content) {
        // Always overwrites (append false). The boolean from write is discarded, so the caller
        // cannot see a failed save.
        write(new CacheInfo.Builder().dir(mDirPath).name(fileName).type(Type.NORMAL).build(), content, false);
    }

    /**
     * 永久存储
     *
     * @param fileName fileName
     * @param content  content
     */
    public void writeCacheForever(String fileName, String content) {
        // Same as writeCache with the FOREVER type; the result is discarded here too.
        write(new CacheInfo.Builder().dir(mDirPath).name(fileName).type(Type.FOREVER).build(), content, false);
    }

    // 异步写文件流

    public void writeWithAsync(final CacheInfo cacheInfo, final String content, final boolean append, final WriteCallback c) {
        // The Runnable calls the synchronous write(CacheInfo, ...), so the null-info and directory
        // rules are the same. When and where it runs is decided by CacheUtils.excuteWithAsync.
        CacheUtils.excuteWithAsync(new Runnable() {
            @Override
            public void run() {
                boolean ret = write(cacheInfo, content, append);
                // The callback is optional. When given, it is invoked from inside the Runnable, on
                // whatever thread runs it, not necessarily the caller's.
                if (c != null) {
                    c.onFinished(ret);
                }
            }
        });
    }

    /**
     * 普通存储异步写
     *
     * @param fileName fileName
     * @param c        c
     */
    public void writeCacheWithAsync(String fileName, String content, WriteCallback c) {
        // Asynchronous overwrite of a NORMAL entry; c may be null.
        writeWithAsync(new CacheInfo.Builder().dir(mDirPath).name(fileName).type(Type.NORMAL).build(),
                content, false, c);
    }

    /**
     * 永久存储的异步写
     *
     * @param fileName fileName
     * @param c        c
     */
    public void writeCacheForeverWithAsync(String fileName, String content, WriteCallback c) {
        writeWithAsync(new CacheInfo.Builder().dir(mDirPath).name(fileName).type(Type.FOREVER).build(),
                content, false, c);
    }

    /**
     * Receives write's boolean. False covers both a null CacheInfo and a failed save.
     */
    public interface WriteCallback {
        void onFinished(boolean result);
    }

    /*********************************************************************************************************
     *                                                                                                       *
     *                                               读文件读流                                                 *
     *                                                                                                       *
     * *******************************************************************************************************/

    /**
     * 读文件
     *
     * @param cacheInfo cacheInfo
     * @return result
     */
    public String read(CacheInfo cacheInfo) {
        String content = null;
        // canRead is false for a null info, a missing or unreadable file, or an expired LIMIT
        // entry, and all of these make read return null.
        if (canRead(cacheInfo)) {
            // The directory is set to mDirPath only after canRead, but both resolve the path
            // through mDirPath plus name().
            cacheInfo.edit().dir(mDirPath).commit();
            content = read(cacheInfo.name());
        }
        return content;
    }

    /**
     * 普通读流
     *
     * @param fileName fileName
     * @return result
     */
    public String readCache(String fileName) {
        // Reads a NORMAL-typed entry. NORMAL never expires in canRead, so this returns content
        // whenever the file exists and is readable.
        return read(new CacheInfo.Builder().dir(mDirPath).name(fileName).type(Type.NORMAL).build());
    }

    /**
     * 永久读流
     *
     * @param fileName fileName
     * @return result
     */
    public String readCacheForever(String fileName) {
        return read(new CacheInfo.Builder().dir(mDirPath).name(fileName).type(Type.FOREVER).build());
    }

    /**
     * read with async
     *
     * @param cacheInfo cacheInfo
     * @param c         c
     */
    public void readWithAsync(final CacheInfo cacheInfo, final ReadCallback c) {
        CacheUtils.excuteWithAsync(new Runnable() {
            @Override
            public void run() {
                // Runs the synchronous read(CacheInfo), so the expiry check and any deletion
                // happen on the thread that executes the Runnable.
                String ret = read(cacheInfo);
                if (c != null) {
                    c.onFinished(ret);
                }
            }
        });
    }

    /**
     * 普通读流异步读
     *
     * @param fileName fileName
     * @param c        c
     */
    public void readCacheWithAsync(String fileName, ReadCallback c) {
        readWithAsync(new CacheInfo.Builder().dir(mDirPath).name(fileName).type(Type.NORMAL).build(), c);
    }

    /**
     * 永久读流异步读
     *
     * @param fileName fileName
     * @param c        c
     */
    public void readCacheForeverWithAsync(String fileName, ReadCallback c) {
        readWithAsync(new CacheInfo.Builder().dir(mDirPath).name(fileName).type(Type.FOREVER).build(), c);
    }

    /**
     * Receives null when the info was null or the file was missing, unreadable or expired.
     */
    public interface ReadCallback {
        void onFinished(String result);
    }

    /*********************************************************************************************************
     *                                                                                                       *
     *                                                删除文件                                                  *
     *                                                                                                       *
     * *******************************************************************************************************/

    public void delete(CacheInfo cacheInfo) {
        // A null info is ignored without error.
        if (cacheInfo != null) {
            cacheInfo.edit().dir(mDirPath).commit();
            // Removes new File(mDirPath, name()) through FileUtils.deleteFiles.
            delete(cacheInfo.name());
        }
    }

    /**
     * delete cache file
     *
     * @param fileName fileName
     */
    public void deleteCache(String fileName) {
        // Deletes by name under mDirPath; only the name, through name(), determines which file
        // goes.
        delete(new CacheInfo.Builder().dir(mDirPath).name(fileName).type(Type.NORMAL).build());
    }

    /**
     * delete cache file
     *
     * @param fileName fileName
     */
    public void deleteCacheForever(String fileName) {
        delete(new CacheInfo.Builder().dir(mDirPath).name(fileName).type(Type.FOREVER).build());
    }

    /*********************************************************************************************************
     *                                                                                                       *
     *                                                 私有方法                                                 *
     *                                                                                                       *
     * *******************************************************************************************************/

    private boolean canRead(CacheInfo cacheInfo) {
        boolean result = false;
        if (cacheInfo != null) {
            // Checks mDirPath plus name(), regardless of the directory stored in the info.
            File file = file(cacheInfo.name());
            if (file.exists() && file.canRead()) {
                // Only LIMIT entries expire. NORMAL and FOREVER files stay readable as long as
                // they exist.
                if (cacheInfo.type() == Type.LIMIT) {
                    // Age in milliseconds since the last modification. With time() of 60000 and a
                    // file written 90000 ms ago, delta 90000 exceeds it, so the file is deleted
                    // and false is returned. A delta of exactly 60000 still reads.
                    long delta = System.currentTimeMillis() - file.lastModified();
                    if (delta > cacheInfo.time()) {
                        // Deleting here means later reads also find nothing. The return value of
                        // delete() is ignored and result stays false.
                        file.delete();
                        return result;
                    }
                }
                result = true;
            }
        }
        return result;
    }

}
