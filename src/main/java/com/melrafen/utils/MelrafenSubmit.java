/*
 * Signs a parameter map with the configured key and adds the sign and sign_type entries. It then
 * turns the map into JSON, encrypts that with the configured public key, and posts the encrypted
 * fields plus merchant_id to the configured base URL joined with the given path. The raw response
 * body is returned, and the caller decrypts it.
 */
package com.melrafen.utils;

import com.alibaba.fastjson.JSON;
import com.melrafen.config.MelrafenConfig;
import com.melrafen.security.SecurityUtil;

import java.util.Map;

/*  * 接口请求处理层  */

public class MelrafenSubmit {

	static String post;

	/**
	 * Mutates the given map by adding the signing entries, so the map must be modifiable.
	 */
	public static String buildSubmit(Map<String, String> map, String url) throws Exception {
		// The signature is computed before sign and sign_type are added, so it covers only the
		// caller's own entries.
		String mysign = SecurityUtil.buildSign(map, MelrafenConfig.key);
		System.out.println("mysign =================>" + mysign);

		/* 把签名和签名类型添加到map中 */
		map.put("sign", mysign);// 签名
		map.put("sign_type", "MD5");// 签名类型
		map.put("sign", mysign);

		/* map 转换成json */
		String jsonStr = JSON.toJSONString(map);
		LogUtil.e("json:============>" + jsonStr);

		/* json加密 */
		Map<String, String> encrMap = SecurityUtil.encryptData(jsonStr, MelrafenConfig.publicKey);

		encrMap.put("merchant_id", MelrafenConfig.merchant_id);

		/* 加密后请求 */
		String response = WebUtils.doPost(MelrafenConfig.rongpay_api + url, encrMap, 10000, 10000);
		LogUtil.e("url----->" + MelrafenConfig.rongpay_api + url);
		System.out.println("请求完成!==============>");
		return response;
	}

}
