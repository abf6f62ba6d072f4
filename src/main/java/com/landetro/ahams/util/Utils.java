/*
 * Small helpers for empty strings, number display and picture file names.
 */
package com.landetro.ahams.util;

import java.math.BigDecimal;
import java.util.Locale;

public class Utils {

	private static final String[] PICTURE_TYPES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 去掉小数末尾的 0：120.50 显示为 120.5，120.00 显示为 120；空值显示为空
	 */
	public static String formatNumber(Number number) {
		if (number == null) {
			return "";
		}
		// Going through the number's string form avoids binary fractions, and toPlainString
		// matters because 120.00 strips to 1.2E+2 but prints as 120.
		return new BigDecimal(number.toString()).stripTrailingZeros().toPlainString();
	}

	/**
	 * 按文件扩展名判断是否图片
	 */
	public static boolean isPicture(String filename) {
		if (filename == null) {
			return false;
		}
		// Locale.ROOT keeps lower-casing the same in every locale, so PHOTO.JPG matches .jpg.
		String name = filename.toLowerCase(Locale.ROOT);
		for (String type : PICTURE_TYPES) {
			if (name.endsWith(type)) {
				return true;
			}
		}
		return false;
	}
}
