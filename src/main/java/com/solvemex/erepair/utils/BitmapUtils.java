/*
 * Holds two image-file helpers. One decodes a file with a power-of-two sample size chosen from its
 * stored size, and the other writes a bitmap out as a JPEG and can recycle it afterwards.
 */
package com.solvemex.erepair.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * 按目标宽高取2的幂缩小采样后读取图片文件，宽高不大于0时不缩小
	 */
	public static Bitmap decodeSampledBitmapFromResource(File file, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the width and height into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int inSampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			// Doubles the sample size while halving again still keeps both sides at or above the
			// target. A 4000x3000 image asked for at 1000x700 goes to 2, then to 4, which gives
			// 1000x750, and stops because 500 is below 1000.
			while (options.outWidth / (inSampleSize * 2) >= reqWidth
					&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		// The flag must be reset, or the second call would again return only bounds.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * 以JPEG写入文件，recycle为true时写完回收图片
	 */
	public static boolean writeToFile(Bitmap bitmap, String path, int quality, boolean recycle) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			return false;
		} finally {
			// The finally block recycles even when the write fails, so with recycle set the bitmap
			// is unusable after this call whatever it returns.
			if (recycle) {
				bitmap.recycle();
			}
		}
	}
}
