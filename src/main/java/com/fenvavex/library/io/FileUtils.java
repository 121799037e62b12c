/*
 * Small helpers for reading and writing whole text files as UTF-8 and for deleting file trees. The
 * save and read helpers report failure through their return value instead of throwing, and both
 * close their stream in finally. The stream openers throw IOException so that callers see why a
 * file could not be opened.
 */
package com.fenvavex.library.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件读写
 */
public class FileUtils {

    public static InputStream openInputStream(File file) throws IOException {
        // isFile is false both for a missing path and for a directory, so either case fails here
        // with one message.
        if (!file.isFile()) {
            throw new IOException("File '" + file + "' does not exist or is a directory");
        }
        return new FileInputStream(file);
    }

    /**
     * 打开输出流，缺少的上级目录会被创建
     */
    public static OutputStream openOutputStream(File file, boolean append) throws IOException {
        File parent = file.getParentFile();
        // mkdirs is tried only when the parent is not already a directory. It also fails if a
        // plain file occupies the parent path.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Directory '" + parent + "' could not be created");
        }
        return new FileOutputStream(file, append);
    }

    public static void deleteFiles(String path) {
        deleteFiles(new File(path));
    }

    /**
     * 删除文件或整个目录
     */
    public static void deleteFiles(File file) {
        // listFiles returns null for a plain file, so the recursion stops there. A directory's
        // children are deleted first because a non-empty directory cannot be deleted. Failed
        // deletions are not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }

    public static boolean saveFileWithCreateFolder(String dir, String name, String content, boolean append) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(openOutputStream(new File(dir, name), append), "UTF-8");
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(writer);
        }
    }

    /**
     * @return 文件内容，文件不存在或读取失败时为 null
     */
    public static String readFile(String dir, String name) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(openInputStream(new File(dir, name)), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            // read returns -1 at the end of the stream, which ends the loop. An empty file yields
            // an empty string, not null.
            for (int n; (n = reader.read(buffer)) > 0; ) {
                sb.append(buffer, 0, n);
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        } finally {
            close(reader);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
