package com.calritra.yuqiling.buletooth.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩: scales a picture down to at most 480x800 and writes it as JPEG at the given quality.
 */
public class ImageUtils {

    /**
     * Compresses filePath into targetPath (they may be the same file) and returns targetPath. A
     * file that cannot be decoded is left as it is and filePath is returned; filePath is also
     * returned when targetPath cannot be written.
     */
    public static String compressImage(String filePath, String targetPath, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth / 480, options.outHeight / 800));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }
        File outputFile = new File(targetPath);
        if (outputFile.getParentFile() != null) {
            outputFile.getParentFile().mkdirs();
        }
        boolean written = false;
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return written ? outputFile.getPath() : filePath;
    }
}
