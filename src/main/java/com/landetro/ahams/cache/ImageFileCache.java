/*
 * Caches small images as PNG files in the shared small-image directory, one file per image URL, so
 * callers can ask getBitmapExist before saveBitmap writes a downloaded bitmap.
 */
package com.landetro.ahams.cache;

import android.graphics.Bitmap;

import com.landetro.ahams.common.CommonConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 小图文件缓存，按图片地址命名
 */
public class ImageFileCache {

	private File dir = new File(CommonConfig.LocalStorage.COMMTENT_SMALL_IMAGE_PATH);

	private File file(String url) {
		// The name is the URL's hash code in hex plus .png, so the same URL always maps to the
		// same file.
		return new File(dir, Integer.toHexString(url.hashCode()) + ".png");
	}

	public boolean getBitmapExist(String url) {
		return file(url).exists();
	}

	public void saveBitmap(Bitmap bitmap, String url) {
		if (bitmap == null) {
			return;
		}
		// Creates the directory on first save; PNG is lossless, so the quality argument has no
		// effect for this format.
		dir.mkdirs();
		try {
			OutputStream out = new FileOutputStream(file(url));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
