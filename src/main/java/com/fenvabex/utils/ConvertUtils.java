package com.fenvabex.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 转换工具类。
 */
public final class ConvertUtils {

	/**
	 * Value of dp to value of px.
	 *
	 * @param dpValue
	 *            The value of dp.
	 * @return int类型的像素值。
	 */
	public static int dip2px(float dpValue) {
		final float scale = UtilsManager.getAppContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel: 10dp at density 2.75 gives 27.5
		// + 0.5, which is 28. Negative results truncate toward zero.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Value of px to value of dp.
	 *
	 * @param pxValue
	 *            The value of px.
	 * @return int类型的dp值。
	 */
	public static int px2dip(float pxValue) {
		final float scale = UtilsManager.getAppContext().getResources().getDisplayMetrics().density;
		// For example, 100px at density 3 gives 33.33 + 0.5, which is 33dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * drawable转bitmap。
	 *
	 * @param drawable
	 *            Drawable引用。
	 * 
	 * @return 转换完成后bitmap引用。
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		// A BitmapDrawable with no bitmap falls through and is drawn like any other drawable.
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null) {
				return bitmapDrawable.getBitmap();
			}
		}

		Bitmap bitmap;
		// Drawables with no intrinsic size, such as colour drawables reporting -1, are drawn into
		// a 1 x 1 bitmap.
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			// Opaque drawables use RGB_565, which has no alpha and needs half the memory per pixel
			// of ARGB_8888.
			bitmap = Bitmap.createBitmap(1, 1,
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		}

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * bitmap转drawable。
	 *
	 * @param bitmap
	 *            要转换成drawable的bitmap。
	 * @return Drawable对象。
	 */
	public static Drawable bitmap2Drawable(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDrawable(UtilsManager.getAppContext().getResources(), bitmap);
	}

	/**
	 * 以指定格式设置日期。
	 *
	 * @param millis
	 *            Milliseconds to date.
	 * 
	 * @param pattern
	 *            The pattern of the date format : eg :yyyy-MM-dd HH:mm
	 * @return The date string.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String millis2Str(long millis, String pattern) {
		return date2Str(new Date(millis), pattern);
	}

	/**
	 * Date to string with given date format.
	 *
	 * @param date
	 *            The Date object.
	 * @param pattern
	 *            The format pattern : such as "yyyy-MM-dd HH:mm:ss"
	 * @return The date string.
	 */
	public static String date2Str(Date date, String pattern) {
		// Locale.ROOT keeps digits and month names independent of the device language.
		return date2Str(date, pattern, Locale.ROOT);
	}

	/**
	 * date to string with give date format and location.
	 *
	 * @param date
	 *            The Date object.
	 * @param pattern
	 *            The format pattern : such as "yyyy-MM-dd HH:mm:ss"
	 * @param locale
	 *            The Locale instance.
	 * @return The date string.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String date2Str(Date date, String pattern, Locale locale) {
		// A new formatter is created on each call because SimpleDateFormat is not thread-safe.
		final SimpleDateFormat df = new SimpleDateFormat(pattern, locale);
		return df.format(date);
	}

	/**
	 * String to millis seconds with given format.
	 * 
	 * @param dateText
	 *            The string of dateforamt.
	 * @param pattern
	 *            The format pattern : such as "yyyy-MM-dd HH:mm:ss"
	 * @return milliseconds.If parse failed the return 0.
	 */
	public static long str2Long(String dateText, String pattern) {
		Date tempDate = str2Date(dateText, pattern);
		if (tempDate != null) {
			return tempDate.getTime();
		}
		// The value 0 on parse failure equals the epoch, so the two cannot be told apart here.
		return 0;
	}

	/**
	 * string to DateTime Object.
	 *
	 * @param dateText
	 *            The string of Dateformat.
	 * @param pattern
	 *            The format pattern : such as "yyyy-MM-dd HH:mm:ss"
	 * @return If parse failed the return null,otherwise return the DateTime
	 *         object.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date str2Date(String dateText, String pattern) {
		Date date = null;
		try {
			final SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.ROOT);
			// The default lenient parsing rolls out-of-range fields over, so a month of 13 becomes
			// the first month of the next year. Text left over after a full match is ignored.
			date = df.parse(dateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	/**
	 * String to Date object with given format and location
	 * 
	 * @param dateText
	 *            The string of dateformat.
	 * @param pattern
	 *            The format pattern : such as "yyyy-MM-dd HH:mm:ss"
	 * @param locale
	 *            The Locale instance.
	 * @return If parse failed the return null,otherwise return the DateTime
	 *         object.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date str2Date(String dateText, String pattern, Locale locale) {
		Date date = null;
		try {
			final SimpleDateFormat df = new SimpleDateFormat(pattern, locale);
			date = df.parse(dateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}
	
	/**
	 * 权限类型编号转换为权限名称。
	 * @param values 以逗号分隔的权限类型编号。
	 * @return 权限名称数组，未知编号对应null。
	 */
	public static String[] str2Permission(String values) throws NumberFormatException, IllegalArgumentException {
		// Null or empty input throws IllegalArgumentException before any parsing.
		if (TextUtils.isEmpty(values)) {
			throw new IllegalArgumentException("permission param is null.");
		}

		// Each item must be a bare integer. An empty item from ",," or an item with spaces throws
		// NumberFormatException. For example, "1,5" maps to CAMERA and READ_PHONE_STATE.
		String[] permissionTypes = values.split(",");
		String[] permission = new String[permissionTypes.length];
		for (int i = 0; i < permissionTypes.length; i++) {
			int permissionType = Integer.parseInt(permissionTypes[i]);
			switch (permissionType) {
			case 1: {
				permission[i] = Manifest.permission.CAMERA;
				break;
			}
			case 2: {
				permission[i] = Manifest.permission.RECORD_AUDIO;
				break;
			}
			case 3: {
				permission[i] = Manifest.permission.READ_EXTERNAL_STORAGE;
				break;
			}
			case 4: {
				permission[i] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
				break;
			}
			case 5: {
				permission[i] = Manifest.permission.READ_PHONE_STATE;
				break;
			}
			case 6: {
				permission[i] = Manifest.permission.ACCESS_COARSE_LOCATION;
				break;
			}
			case 7: {
				permission[i] = Manifest.permission.ACCESS_FINE_LOCATION;
				break;
			}
			// Unknown codes such as 0 or 8 leave a null slot, so the result length always equals
			// the item count.
			default: {
				permission[i] = null;
				break;
			}
			}
		}

		return permission;
	}
}
