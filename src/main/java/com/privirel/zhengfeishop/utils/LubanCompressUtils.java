/*
 * Compresses images with the Luban library into a shop folder on external storage. The single-file
 * method sends files over 512 KB to Luban and hands smaller ones straight back. The multi-file
 * method chains that call over the paths one by one, collecting results in a list the caller
 * supplies and reporting once at the end.
 */
package com.privirel.zhengfeishop.utils;

import android.os.Environment;
import android.util.Log;

import com.privirel.zhengfeishop.app.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Luban进行压缩图片类
 */
public class LubanCompressUtils {



    public interface MultiFileListener {
        void onSuccess(List<File> file);

        void onError(Throwable e);
    }

    static final String STOREPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "shop";

    /**
     * 压缩文件单个文件
     */
    public static void compressFile(String path, OnCompressListener listener) {
        File file = new File(path);
        Log.e("Luban","file "+file.getPath() +" "+file.length());
        File storeDir = new File(STOREPATH);
        if (!storeDir.exists()) {
            storeDir.mkdir();
        }
        // 512 * 1024 is 524288 bytes, so a file of exactly that size is not compressed.
        if (file.length() > 512 * 1024) {
            Luban.with(MyApp.getContext())
                    .load(file)
                    .ignoreBy(100)
                    .setTargetDir(STOREPATH)
                    .setCompressListener(listener).launch();//启动压缩
        }else {
            // Small files succeed synchronously, without onStart being called.
            listener.onSuccess(file);
        }
    }


    /**
     * At least one path is needed, since the first is read by index; results are appended to files
     * in path order.
     */
    public static void compressFile(final MultiFileListener multiFileListener, final List<File> files, String... paths) {
        final List<String> fileStrings = new ArrayList<>(Arrays.asList(paths));
        compressFile(fileStrings.get(0), new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                fileStrings.remove(0);
                files.add(file);
                if (fileStrings.size() == 0) {
                    multiFileListener.onSuccess(files);
                } else {
                    compressFile(multiFileListener, files, fileStrings.toArray(new String[fileStrings.size()]));
                }
            }

            @Override
            public void onError(Throwable e) {
                // The first failure stops the chain; files already compressed stay in the list.
                multiFileListener.onError(e);
            }
        });
    }


}
