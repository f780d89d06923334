/*
 * Gives each gateway message its two protections. The signature sorts the parameters, drops sign,
 * sign_type and empty values, appends the shared key and takes an MD5 digest. Encryption creates a
 * fresh AES-GCM key and IV for each call to seal the JSON, then seals that key with RSA-OAEP.
 * encryptData and decryptData use the same layout (12-byte IV, then ciphertext and tag) and the
 * same OAEP spec, so changing either one breaks the other side.
 */
package com.melrafen.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名与加解密.
 * 签名: 去掉 sign、sign_type 和空值, 按参数名升序拼成 k=v&k=v, 末尾接上密钥, 取 MD5 (小写十六进制).
 * 加密: 随机 AES-128 密钥以 AES/GCM 加密报文 (data = base64(12 字节 IV + 密文)),
 * 该密钥以对方 RSA 公钥 (OAEP, SHA-256) 加密 (encryptkey = base64).
 */
public class SecurityUtil {

	/**
	 * SHA-256 is fixed for both the OAEP digest and MGF1. The bare "OAEPPadding" transformation
	 * would otherwise leave the digests to the provider's defaults, so encrypt and decrypt share
	 * this one spec.
	 */
	private static final OAEPParameterSpec OAEP = new OAEPParameterSpec("SHA-256", "MGF1",
			MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT);

	/** MD5 签名 */
	public static String buildSign(Map<String, String> map, String key) {
		List<String> keys = new ArrayList<String>(map.keySet());
		// Sorting makes the signed string independent of the map's iteration order. For example,
		// {b=2, a=1, sign=x} gives "a=1&b=2", and the key is added after that.
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			String v = map.get(k);
			if ("sign".equals(k) || "sign_type".equals(k) || v == null || v.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(k).append('=').append(v);
		}
		// The key follows the last value directly with no '&'. If every value is skipped, only the
		// key itself is hashed.
		sb.append(key);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes from printing as a long run of f's. Each
				// byte gives exactly two lowercase hex digits, so the result is always 32
				// characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 加密报文: 返回 {data, encryptkey} */
	public static Map<String, String> encryptData(String json, String publicKey) throws Exception {
		// A new random key and IV on every call means a GCM key/IV pair is never reused across
		// messages.
		byte[] aesKey = new byte[16];
		byte[] iv = new byte[12];
		SecureRandom random = new SecureRandom();
		random.nextBytes(aesKey);
		random.nextBytes(iv);

		Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, iv));
		byte[] sealed = aes.doFinal(json.getBytes(StandardCharsets.UTF_8));
		// The data layout is bytes 0 to 11 for the IV, then the ciphertext, then the 16-byte tag
		// that GCM appends in doFinal.
		byte[] data = new byte[iv.length + sealed.length];
		System.arraycopy(iv, 0, data, 0, iv.length);
		System.arraycopy(sealed, 0, data, iv.length, sealed.length);

		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
		rsa.init(Cipher.ENCRYPT_MODE, key, OAEP);
		byte[] encryptkey = rsa.doFinal(aesKey);

		Map<String, String> map = new HashMap<String, String>();
		// NO_WRAP keeps each base64 value on one line, with no newlines inside the form field.
		map.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
		map.put("encryptkey", Base64.encodeToString(encryptkey, Base64.NO_WRAP));
		return map;
	}

	/** 解密报文 */
	public static String decryptData(String data, String encryptkey, String privateKey) throws Exception {
		// Works in the reverse order of encryptData: RSA recovers the AES key first, then GCM
		// opens the data.
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
		Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
		rsa.init(Cipher.DECRYPT_MODE, key, OAEP);
		byte[] aesKey = rsa.doFinal(Base64.decode(encryptkey, Base64.DEFAULT));

		byte[] bytes = Base64.decode(data, Base64.DEFAULT);
		Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"),
				new GCMParameterSpec(128, bytes, 0, 12));
		return new String(aes.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
	}
}
