/*
 * Small helpers for the payment screens. They load images from assets, pick a bank's icon by its
 * name, make random ids and convert yuan to fen.
 */
package com.melrafen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

public class MelrafenUtil {

	/** 从 assets 读取图片, 读不到时返回 null */
	public static Drawable getResDrawable(Context context, String asset) {
		InputStream is = null;
		try {
			is = context.getAssets().open(asset);
			// decodeStream returns null for data it cannot decode, so this can return a drawable
			// with no bitmap. The method returns null only when opening the asset throws.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			return new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * BANKS and BANK_ICONS are parallel arrays, where index i of one matches index i of the other.
	 * A bank must be added to both at the same position.
	 */
	private static final String[] BANKS = {"农业银行", "工商银行", "建设银行", "民生银行", "邮政储蓄", "兴业银行", "光大银行", "招商银行",
			"中信银行", "中国银行", "上海银行", "交通银行", "华夏银行", "广发银行", "浦发银行", "平安银行", "北京银行"};
	private static final String[] BANK_ICONS = {"ny", "gs", "js", "ms", "yz", "xy", "gd", "zs", "zx", "zg", "sh", "jt", "hx", "gf", "pf", "pa", "bj"};

	/** 按银行名称取银行图标 (与银行列表所用的图标相同), 未知银行用 unknown.png */
	public static Drawable getResBankDrawable(Context context, String bankName) {
		for (int i = 0; i < BANKS.length; i++) {
			if (BANKS[i].equals(bankName)) {
				// For example, "招商银行" is at index 7 and gives "bank_zs.png". Names must match
				// exactly, with no trimming.
				return getResDrawable(context, "bank_" + BANK_ICONS[i] + ".png");
			}
		}
		return getResDrawable(context, "unknown.png");
	}

	/** 32 位十六进制的随机编号 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** 元转分, 例如 "12.5" 得 "1250"; 不足一分的部分四舍五入 */
	public static String yuan2Fen(String yuan) {
		// Example: " 12.345 " trims to 12.345, moves to 1234.5 and rounds half up to "1235".
		// Non-numeric text throws NumberFormatException, and null throws before trim.
		return new BigDecimal(yuan.trim()).movePointRight(2)
				.setScale(0, RoundingMode.HALF_UP).toPlainString();
	}
}
