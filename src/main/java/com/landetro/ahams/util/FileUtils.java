/*
 * Handles media files for attachments: creates camera output files, turns Uris into paths, loads
 * and rotates or scales bitmaps, saves pictures as JPEG and downloads files to the large-image
 * cache. Pictures live under the app's external files folder, downloads under the shared cache
 * root from CommonConfig.
 */
package com.landetro.ahams.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.landetro.ahams.common.CommonConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 附件文件处理：拍照文件、图片保存、下载录音视频
 */
public class FileUtils {

	/**
	 * Creates the folder under the app's external files directory when needed and returns it
	 * either way.
	 */
	private static File dir(Context context, String name) {
		File dir = new File(context.getExternalFilesDir(null), name);
		dir.mkdirs();
		return dir;
	}

	public static String getFilename(String path) {
		// With no slash, lastIndexOf gives -1, so the whole string is returned; a trailing slash
		// gives an empty name.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * 相机拍照的输出文件
	 */
	public static Uri getOutputMediaFileUri(Context context, int type) {
		// The name uses the current milliseconds, so each call gives a new name in the camera
		// folder; the file itself is written by whoever receives the Uri.
		return Uri.fromFile(new File(dir(context, "camera"), "IMG_" + System.currentTimeMillis() + ".jpg"));
	}

	/**
	 * Uri 转文件路径：file 直接取路径，content 查媒体库的 _data 列
	 */
	public static String getPath(Context context, Uri uri) {
		// Only content Uris need a lookup; file and any other scheme fall through to getPath.
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(0);
					}
				} finally {
					// Closed in finally so the cursor is released even on the early return above.
					cursor.close();
				}
			}
			return null;
		}
		return uri.getPath();
	}

	/**
	 * 读取图片并按角度旋转，0 不旋转
	 */
	public static Bitmap getPicByPath(String path, int degree) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		// decodeFile returns null for a missing or unreadable file, which is passed on unchanged.
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// A 90 degree turn of a 400x300 image yields a 300x400 bitmap; filtering smooths the
		// result.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 保存图片到本地，返回 [文件名, 路径]
	 */
	public static List<String> savePictureToLocal(Context context, Bitmap bitmap) {
		String name = "PIC_" + System.currentTimeMillis() + ".jpg";
		File file = new File(dir(context, "pictures"), name);
		List<String> result = new ArrayList<String>();
		try {
			// JPEG at quality 80; a failure is only printed, and the name and path are still
			// returned.
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		result.add(name);
		result.add(file.getAbsolutePath());
		return result;
	}

	/**
	 * 下载附件到本地缓存，返回 [文件名, 路径]，下载失败时路径为空
	 */
	public static List<String> saveFileLocal(Context context, String url, String filetype) {
		// The prefix keeps files of different types apart, e.g. filetype voice and a URL ending in
		// a.amr give voice_a.amr.
		String name = filetype + "_" + getFilename(url);
		File dir = new File(CommonConfig.LocalStorage.APP_USER_LARGE_IMAGE_PATH);
		dir.mkdirs();
		File file = new File(dir, name);
		List<String> result = new ArrayList<String>();
		result.add(name);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			// The path is added only after the copy finishes, so index 1 always exists and is
			// either the full path or an empty string.
			result.add(file.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			result.add("");
		}
		return result;
	}

	public static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
		Matrix matrix = new Matrix();
		// Each axis is scaled on its own, so the aspect ratio is not kept, e.g. 200x100 to 100x100
		// gives factors 0.5 and 1.
		matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
