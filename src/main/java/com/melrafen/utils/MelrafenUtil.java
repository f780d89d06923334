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

	/** 按银行名称取银行图标, 未知银行用 unknown.png */
	public static Drawable getResBankDrawable(Context context, String bankName) {
		String imageName = "unknown.png";
		if (bankName != null) {
			switch (bankName) {
			case "农业银行":
				imageName = "bank_ny.png";
				break;
			case "工商银行":
				imageName = "bank_gs.png";
				break;
			case "建设银行":
				imageName = "bank_js.png";
				break;
			case "民生银行":
				imageName = "bank_ms.png";
				break;
			case "邮政储蓄":
				imageName = "bank_yz.png";
				break;
			case "兴业银行":
				imageName = "bank_xy.png";
				break;
			case "光大银行":
				imageName = "bank_gd.png";
				break;
			case "招商银行":
				imageName = "bank_zs.png";
				break;
			case "中信银行":
				imageName = "bank_zx.png";
				break;
			case "中国银行":
				imageName = "bank_zg.png";
				break;
			case "上海银行":
				imageName = "bank_sh.png";
				break;
			case "交通银行":
				imageName = "bank_jt.png";
				break;
			case "华夏银行":
				imageName = "bank_hx.png";
				break;
			case "广发银行":
				imageName = "bank_gf.png";
				break;
			case "浦发银行":
				imageName = "bank_pf.png";
				break;
			case "平安银行":
				imageName = "bank_pa.png";
				break;
			case "北京银行":
				imageName = "bank_bj.png";
				break;
			}
		}
		return getResDrawable(context, imageName);
	}

	/** 32 位十六进制的随机编号 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** 元转分, 例如 "12.5" 得 "1250"; 不足一分的部分四舍五入 */
	public static String yuan2Fen(String yuan) {
		return new BigDecimal(yuan.trim()).movePointRight(2)
				.setScale(0, RoundingMode.HALF_UP).toPlainString();
	}
}
