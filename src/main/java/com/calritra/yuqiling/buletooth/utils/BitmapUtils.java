/*
 * Saves bitmaps as JPEG files under a fixed external-storage folder, naming each file from the
 * current time to the millisecond. compressImageFile shrinks an image file before saving it. It
 * reads the bounds first, then decodes with a sample size that caps the longer side near 480 or
 * 800 pixels. It re-encodes at falling JPEG quality until the bytes fit in about 100 KB, writes
 * the result to a new file and recycles the bitmap.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**保存图片到本地
*
*/
public class BitmapUtils {

	public static String createFileName(){
		Date date = new Date();
		
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// Two saves within the same millisecond get the same name, and the second overwrites the
		// first.
		String returnFilename = simpledateformat.format(date)+".jpg";
		return returnFilename;
	}

	public static String saveBitmap(Bitmap bitmap) {
		String filename = createFileName();
		return saveBitmapWithName(bitmap, filename);
	}
	public static String saveBitmapWithName(Bitmap bitmap,String filename){
		
		File file = new File("/sdcard/sunday");
		
        // The result of mkdirs is ignored; if the folder can't be made, opening the file below
        // fails and is only logged.
        if(!file.exists())file.mkdirs();  
		return saveBitmapToPath(bitmap, "/sdcard/sunday", filename);
	}
	

	public static String saveBitmapToPath(Bitmap mBitmap, String saveDir,
			String filename) {

		FileOutputStream fos = null;
		String imgPath =null;
		try {
			 // The path is returned even when opening or writing fails, so a non-null result does
			 // not prove the file exists.
			 imgPath = saveDir + "/" + filename;
			File f = new File(imgPath);

			fos = new FileOutputStream(f);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return imgPath;
	}
	/**
     * 压缩图片文件
     *
     * @param path
     * @return
     */
    public static String compressImageFile(String path) {
        Bitmap bm = decodeSampledBitmap(path);
        String filePath = saveBitmap(bm);
        // recycle frees the pixels once the file is written; the bitmap must not be used after
        // this.
        bm.recycle();
        return filePath;
    }


    /**
     * 质量压缩Bitmap到 100kb以下
     *
     * @param bitmap 原始bitmap
     * @return 经过质量压缩的bitmap
     */
    private static Bitmap compressToSizeLimit(Bitmap bitmap) {
        int options = 100;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
        // Quality steps down 100, 90, 80 and so on. Integer division means the loop stops once the
        // size drops below 101 × 1024 = 103424 bytes, so a 103423-byte result counts as fitting.
        while ((os.toByteArray().length / 1024) > 100) {
            os.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, os);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()), null, null);
    }

    /**
     * 按照inSampleSize压缩Bitmap
     *
     * @param path 原始图片路径
     * @return 经过简单尺寸压缩的bitmap
     */
    private static Bitmap decodeSampledBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels. The flag must
        // be cleared before the real decode, or that decode also returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        final float hardCodeMaxPx = 480;//目标最大宽度
        int inSampleSize = 1;
        if (options.outWidth >= options.outHeight && options.outWidth > hardCodeMaxPx) {
            // For example, a 1920x1080 landscape image gives 1920/480 = 4, while a 1080x1920
            // portrait image gives (int)(1920/800) = 2.
            inSampleSize = (int) (options.outWidth / hardCodeMaxPx);
        } else if (options.outWidth < options.outHeight && options.outHeight > 800) {
            inSampleSize = (int) (options.outHeight / 800f);
        }
        // Keeps the sample size at least 1 whatever the ratio came out as.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        return compressToSizeLimit(BitmapFactory.decodeFile(path, options));
    }
}
