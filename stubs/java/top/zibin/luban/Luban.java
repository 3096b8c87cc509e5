// Stand-in for Luban (top.zibin.luban), the image compressor. launch() compresses each loaded file
// on a background thread and reports on the main thread: a file of ignoreBy KB or less comes back
// as it is; a larger one is decoded, scaled down by Luban's sample-size rule (by the long side and
// the aspect ratio) and written as a JPEG of quality 60 into the target dir (default: the app's
// cache dir), under a new name.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Luban {
    private static final Random RANDOM = new Random();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<File> files = new ArrayList<>();
        private int ignoreByKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(File file) {
            files.add(file);
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreByKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            // With no target dir, this stub writes straight into getCacheDir(), while Luban's
            // default is a luban_disk_cache folder inside the external cache dir.
            final File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
            final List<File> todo = new ArrayList<>(files);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (final File file : todo) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onStart();
                            }
                        });
                        try {
                            final File out = compress(file, dir, ignoreByKb);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onSuccess(out);
                                }
                            });
                        } catch (final Exception e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onError(e);
                                }
                            });
                        }
                    }
                }
            }, "luban").start();
        }
    }

    static File compress(File source, File dir, int ignoreByKb) throws IOException {
        if (!source.isFile()) throw new IOException("无法读取图片: " + source.getPath());
        if (source.length() <= ignoreByKb * 1024L) return source;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) throw new IOException("不是图片: " + source.getPath());
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        // Unlike Luban, which turns a JPEG upright by its EXIF orientation before writing it, this
        // stub keeps the decoded pixels as they are stored.
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) throw new IOException("图片解码失败: " + source.getPath());
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("无法创建目录: " + dir.getPath());
        File out = new File(dir, System.currentTimeMillis() + "" + RANDOM.nextInt(1000) + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            // Luban can keep PNG output for images with alpha when focusAlpha is set, but this
            // stub has no such option and always writes JPEG.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream)) throw new IOException("图片压缩失败");
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Luban's rule: how many times to shrink each side, from the long side and the aspect ratio. */
    static int sampleSize(int width, int height) {
        width = width % 2 == 1 ? width + 1 : width;
        height = height % 2 == 1 ? height + 1 : height;
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        float scale = (float) shortSide / longSide;
        if (scale <= 1 && scale > 0.5625) {
            if (longSide < 1664) return 1;
            if (longSide < 4990) return 2;
            if (longSide < 10240) return 4;
            return Math.max(1, longSide / 1280);
        } else if (scale <= 0.5625 && scale > 0.5) {
            return Math.max(1, longSide / 1280);
        }
        return (int) Math.ceil(longSide / (1280.0 / scale));
    }
}
