/*
 * Base for file caches scoped to one directory. Construction fixes that directory under a root
 * path taken from the application, and every name-based open, read, write, delete and list call
 * resolves against it. Subclasses pick the subdirectory through getSubPath and isNeedUnderRootDir;
 * the I/O itself goes through FileUtils.
 */
package com.fenvavex.library.cache;

import android.text.TextUtils;

import com.fenvavex.library.CustomApplication;
import com.fenvavex.library.io.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Package: com.fenvavex.library.cache
 * Description: 操作文件缓存
 */

public abstract class IFileStorage {
    /**
     * Read once per instance from CustomApplication.getInstance().get("zzb_root_path"). Because
     * the field is final, later changes to that value do not move an existing storage.
     */
    protected final String ROOT_PATH_TC = CustomApplication.getInstance().get("zzb_root_path");
    /**
     * Called while the superclass initializes, before subclass fields are set, so getSubPath must
     * not rely on subclass instance state.
     */
    protected final String mSubPath = getSubPath();
    /**
     * An empty subpath gives ROOT plus separator when isNeedUnderRootDir is true, otherwise
     * ROOT/<simple class name>. Any other subpath gives ROOT/<subpath>, for example ROOT/fejson
     * for the JSON storage.
     */
    protected final String mDirPath = ROOT_PATH_TC + File.separator + (TextUtils.isEmpty(mSubPath) ? isNeedUnderRootDir() ? "" : getClass().getSimpleName() : mSubPath);
    protected final File mDir = new File(mDirPath);

    /**
     * 子路径:相对于ROOT_PATH
     *
     * @return 为空时：isNeedUnderRootDir为true则直接使用根目录，否则使用类名作为子目录
     */
    public abstract String getSubPath();

    /**
     * Override to true to keep files directly under the root when getSubPath is empty; it is also
     * consulted during construction.
     */
    protected boolean isNeedUnderRootDir() {
        return false;
    }

    //==============常用字符串open操作 start ===================

    public InputStream getInputStream(String fileName) {
        // IOException is swallowed, so null means the file could not be opened. The caller owns
        // and closes a returned stream.
        InputStream in = null;
        try {
            in = FileUtils.openInputStream(new File(mDirPath, fileName));
        } catch (IOException e) {

        }
        return in;
    }

    /**
     * append true keeps the existing content; a failed open returns null.
     */
    public OutputStream getOutputStream(String fileName, boolean append) {
        OutputStream os = null;
        try {
            os = FileUtils.openOutputStream(new File(mDirPath, fileName), append);
        } catch (IOException e) {

        }
        return os;
    }

    public OutputStream getOutputStream(String fileName) {
        return getOutputStream(fileName, false);
    }

    //==============常用字符串open操作 end ==========

    /**
     * 删除当前根目录下的缓存
     */
    public void deleteDir() {
        // Removes mDirPath through FileUtils.deleteFiles. When the storage sits directly at the
        // root, this targets the root itself.
        FileUtils.deleteFiles(mDirPath);
    }

    /**
     * 删除文件
     *
     * @param fileName fileName
     */
    public void delete(String fileName) {
        FileUtils.deleteFiles(new File(mDirPath, fileName));
    }

    /**
     * write without append
     *
     * @return result，判断是否保存成功
     */
    public boolean write(String fileName, String content) {
        return write(fileName, content, false);
    }

    /**
     * write with append flag
     *
     * @return result，判断是否保存成功
     */
    public boolean write(String fileName, String content, boolean append) {
        return FileUtils.saveFileWithCreateFolder(mDirPath, fileName, content, append);
    }

    /**
     * @param fileName fileName
     * @return 文件内容
     */
    public String read(String fileName) {
        return FileUtils.readFile(mDirPath, fileName);
    }

    /**
     * File.list returns null when the directory does not exist or cannot be read, so callers must
     * handle null.
     */
    public String[] list() {
        return mDir.list();
    }

    public String[] list(FilenameFilter filter) {
        return mDir.list(filter);
    }

    public File[] listFiles() {
        return mDir.listFiles();
    }

    public File[] listFiles(FileFilter filter) {
        return mDir.listFiles(filter);
    }

    public File[] listFiles(FilenameFilter filter) {
        return mDir.listFiles(filter);
    }

    /**
     * Only builds a path; nothing is checked or created.
     */
    public File file(String fileName) {
        return new File(mDirPath, fileName);
    }
}
