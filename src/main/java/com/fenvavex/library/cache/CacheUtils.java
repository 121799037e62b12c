/*
 * Picks and creates the cache root directory and clears cache files beneath it on a background
 * thread. createRootPath is called from CustomApplication.onCreate, which stores the result;
 * clearCache later reads that stored path, and clear walks the tree, using CacheInfo.parse on each
 * file name to decide by type and age whether to delete it. Work submitted through excuteWithAsync
 * shares one fixed pool of five threads.
 */
package com.fenvavex.library.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.fenvavex.library.CustomApplication;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheUtils {

    /**
     * At most five tasks run at once; further tasks wait in the pool's queue.
     */
    private final static ExecutorService CACHE_THREAD_POOL = Executors.newFixedThreadPool(5);
    /**
     * 判断是否有SD卡
     *
     * @return
     */
    private static boolean checkSDcard() {
        String flag = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount also falls back to internal storage.
        return flag.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获得SD卡的根路径
     *
     * @return
     */
    private static String rootSDCardPath() {
        return Environment.getExternalStorageDirectory()
                .getAbsolutePath();
    }

    /**
     * 获得内置存储中的根路径
     *
     * @param context
     * @return
     */
    private static String rootInnerPath(Context context) {
        // getDir creates the directory when needed and prefixes its name with app_ under the app's
        // data directory.
        return context.getDir(Constant.FILE_PATH_DIR_ROOT, Context.MODE_PRIVATE)//默认应用的私有路径下
                .getAbsolutePath();
    }

    public static String createRootPath(Context context) {
        // External storage when it is mounted, otherwise the app-private FILE_PATH_DIR_ROOT
        // directory. FILE_PATH_FENVAVEX is appended either way.
        String rootPath = checkSDcard() ? rootSDCardPath() : rootInnerPath(context);
        // The result always ends in a FILE_PATH_FENVAVEX segment, e.g. root plus /fenvavex.
        rootPath += File.separator + Constant.FILE_PATH_FENVAVEX;
        File rootPathFile = new File(rootPath);
        // mkdirs also creates missing parents; the same path string is returned whether or not the
        // directory already existed.
        if (!rootPathFile.exists()) {
            rootPathFile.mkdirs();
        }
        return rootPath;
    }

    public static void excuteWithAsync(Runnable run) {
        // Returns at once; the task runs later on a pool thread.
        CACHE_THREAD_POOL.execute(run);
    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        excuteWithAsync(new Runnable() {
            @Override
            public void run() {
                // Depends on CustomApplication.onCreate having stored the path; before then
                // getInstance returns null.
                String rootPath = CustomApplication.getInstance().get(CustomApplication.ZZB_ROOT_PATH_KEY);
                clear(rootPath);
            }
        });
    }

    /**
     * 递规清除限制文件
     *
     * @param folderPath
     */
    private static void clear(String folderPath) {
        // A missing path or a plain file ends the recursion here.
        File file = new File(folderPath);
        if (!file.isDirectory()) {
            return;
        }
        // The filter deletes files while listing and accepts only directories, so subDirs holds
        // just the subfolders to recurse into.
        File[] subDirs = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {

                File file = new File(dir, filename);
                if (file.isDirectory()) {
                    return true;
                }

                /** 不是缓存文件 **/
                if (!file.isFile()) {
                    return false;
                }

                /** 删除缓存文件 **/
                CacheInfo info = CacheInfo.parse(filename);
                // Names that CacheInfo.parse cannot turn into a CacheInfo are only logged, and the
                // file stays.
                if (info == null) {
                    Log.i("", "It will be deleted ,unknow file :" + filename);
                    return false;
                }
                switch (info.type()) {
                    // FOREVER files stay whatever their age.
                    case FOREVER:
                        //如果是Foverer 则继续查删(无需删除)
                        Log.i("", "Can't del this forever file :" + filename);
                        break;
                    case LIMIT:
                        // Age in milliseconds since last modification: with limit 600000, a file
                        // modified 300000 ms ago stays and one modified 700000 ms ago is deleted.
                        long validTime = System.currentTimeMillis() - file.lastModified();
                        /** 记录时间小于限定时间,不需要删除，  大于则删除 **/
                        if (validTime < info.time()) {
                            Log.i("", "Can't del this limit file :" + filename + "   valid:" + validTime);
                            break;
                        }
                        Log.i("", "It will be deleted , time over file :" + filename + "   valid:" + validTime);
                        file.delete();
                        break;
                    default:
                        //如果是Normal则删除
                        file.delete();
                        Log.i("", "It will be deleted ,normal file :" + filename);
                        break;
                }
                // Returning false keeps every file out of subDirs, whether deleted or not.
                return false;
            }
        });
        // listFiles returns null when the directory cannot be read.
        if (subDirs == null) {
            return;
        }
        // Directories are emptied of removable cache files but are themselves never deleted.
        for (File child : subDirs) {
            clear(child.getAbsolutePath());
        }
    }

}
