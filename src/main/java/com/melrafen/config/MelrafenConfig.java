package com.melrafen.config;

/**
 * The cashier's setting: the merchant's account at the bank-card gateway and the gateway's address.
 * On this machine the gateway is the stand-in in stubs/ (it serves the gateway's paths under
 * /gateway/); the system property "melrafen.api" points the module at another address.
 * The keys below were made for this setting: the app encrypts to the gateway's public key and
 * decrypts the gateway's replies with the merchant's private key; the stand-in holds the other halves.
 */
public class MelrafenConfig {

	/** 商户编号 */
	public static String merchant_id = "100000000000001";

	/** MD5 签名密钥 */
	public static String key = "64df30637a1a94dab1c5a39a0572aea2";

	/** 网关公钥 (X.509, base64): 请求的 AES 密钥用它加密 */
	public static String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmPfgTKjstivTbWTf8ZKF"
			+ "+HnXgI0OCOc18WAfAm8P3+ZaEcGqfpYHoyyDNkxqys58SHBm+uwUyTUsX2tTA3RF"
			+ "HP52taqYvcKQtNch3KVSgS077oiIhuNJ0Bm75mXRcRfoDrJpA10wHstSjFFoUrKb"
			+ "pZPOYVAEQKZ0oRuET//glNpU9NB8FNrDEhMU6i70UX8/N7IEnEPxZ5/oXpyjDKUV"
			+ "i/zbAIjSdE7oLFP1lIoCPvIZfHd+zDmsEZtV2Ivl/U74hE7QFVgbqvtg+hv41xf8"
			+ "kwtwnXK3Q6pdaml8HAVTsdqJzOvTQC8cLu3Ql3wi+4kOqduYP3KAjgLeoZZjaOuG"
			+ "cQIDAQAB";

	/** 商户私钥 (PKCS#8, base64): 用它解开应答的 AES 密钥 */
	public static String privateKey = "MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQDGMzAlMHt24oMF"
			+ "IeFPDeizh5CAhSkBNCj9yOWqh54KLQz97ZaFgp4xgFyR2Kv2ynd8OmAlF8OAAyVE"
			+ "ScOv8mQmmyVbTbAMyZXavpghLi7nLN/zkp6Bg8zu4vhVAxIEGPsLEQeC1F5u90oy"
			+ "fRa3clcfYcO8xc7uGbZRTO4DERKQOmS0fLEXOm9/+cYmASUESZ17ptHn+Hzxqr9A"
			+ "KhNl0+ujSPLbCVZojZga/M5Ttqf+IboHmmhMUk1P6OGzmE8caV545M4EliYw3Vvl"
			+ "CSACRRfD1P5t5FWoB/FD/mwSGKIO467Ui6RRku2fMY0/g7IGM02wWUxVJstQPi3O"
			+ "53j32InDAgMBAAECggEATE08hbSqc1Q0eG9Ym+SQ5zyTRsb8yDfaaAlFUWcwUl6R"
			+ "l9g1kGR+njP6bzNo0HOVmD+o7968JrYPTMDRExVPtQUZVpML6YBZroKdcnijGeBO"
			+ "vyh82QNyi6zZSXELKIStcM83gwha6oFNES7S5gCgxbYPcsb8KPHBHH9vScLy0I7c"
			+ "I8dMCE4UXb+KMlocgquz4ydBiY+coCdC+kP77T50e49bdr49Os3o0GXG8bwEKi58"
			+ "jnlZkbVc9/IaoG9FI5nlOb5RcbIFFw8YOO0p0VyarOCr2rXQnq61a+jN5eCuHW6V"
			+ "cza2wVbCpMSnvu+j+fpOZ3gkaKwRjaBRypzBd30PUQKBgQD4EFn3g9UPdDtbzekJ"
			+ "opwilSYufY3TxGdWfzbDqcSOAFxhtEjPuYRVHeL+k54+leHs1sgkTQCyCzfVHjMB"
			+ "W9pxccLbw3i4S9RaHwx704FHEjQWR9dYUGWM8ZlDZxNjWhenPvd+tbvZb3Oj1e3Q"
			+ "ujvli1J6oYyF5YlOLq/GTphGRQKBgQDMinM1xlnxeCv/8osZsHQ/T4I8CIfHo7I4"
			+ "LSUB/7GX25WpIxT8svD0RJFdtPw0gCXriix4Cfaav2ojeA16h9krsn5uXjiS4N+I"
			+ "4s9CCfgHjUo01+JhZ0696RdGbnBp+G1vAEJItzNP5OhCOFcAjWOgisBcrqA8L7xJ"
			+ "WDDrTBl0ZwKBgCThyX6Ti0oQ7gJoSw2zr6M0qcifwkaKHRMvNuVAiIjUZOfh9jFs"
			+ "U9CT8PwI1q5Xeo/MH1XGXSQbpuF46/x3u7LCR0aFeZ1tKNV9aE3A1KfMfRIS/GGV"
			+ "EoQyJ6dt2+QZsQqcwg+E1bkuaPMjC4jNJ7qpTEoPWuVNi2ykZF4HsXxBAoGAW04G"
			+ "Zd/YMKFLSuKzU1FgYw6T/UZ1jhm1qbwFRCIm3boI0cq2SKN8Sh39og3zc2AtDTrN"
			+ "5PvVmHiP4atqoOLZf9ca9xuaN36oakuM51bZ4E0i7fnctUxPaxkM6cTM65EZEK7V"
			+ "5+3Xuvdc8oqB095JtdWaTwUoxBUvALKci7yZtEsCgYAPDrmKmiuG+68l2UG3etFZ"
			+ "V/USCtZlfZ1Zdb6odi2LRHwhajQOOHScBd7bg4EfVA7+3v6C7YE17sFR5QIj6ftS"
			+ "YG4/jZ88Fc+y9BRTGRb6xbHRwjmyB9+1f6abRke0Mjldr3KMknIqEIKXz+SE5Nc/"
			+ "4M53zXbYrxtywzIUVbMScA==";

	/** 接口版本 */
	public static String version = "1.0.0";

	/** 正式环境 */
	public static String rongpay_api_formal = System.getProperty("melrafen.api", "http://127.0.0.1:8090/gateway");

	/** 测试环境 */
	public static String rongpay_api_test = System.getProperty("melrafen.api", "http://127.0.0.1:8090/gateway");

	/** 当前使用的网关地址, PayTask.start 按 formal 选定 */
	public static String rongpay_api = rongpay_api_test;

	/** 当前请求的接口路径 */
	public static String tail_url = "";

	/** 是否正式环境 */
	public static boolean formal = false;

	/** 快捷支付服务协议 */
	public static String protocol = "快捷支付服务协议\n\n"
			+ "一、本协议是您与支付服务提供方就银行卡快捷支付服务所订立的协议。您勾选“同意”并提交银行卡信息，即表示您已阅读并接受本协议。\n\n"
			+ "二、您应提供本人名下的真实有效的银行卡信息，包括持卡人姓名、身份证号、银行预留手机号，信用卡还包括安全码和有效期。\n\n"
			+ "三、您同意支付服务提供方将上述信息提交发卡银行进行验证，并在验证通过后保存绑卡信息，以便您以后使用该卡付款。\n\n"
			+ "四、每笔付款以发送至银行预留手机号的短信验证码确认。请勿将验证码告知他人，因泄露验证码造成的损失由您自行承担。\n\n"
			+ "五、付款金额以订单金额为准，款项由发卡银行从您的银行卡中扣划。付款结果以支付服务提供方的通知为准。\n\n"
			+ "六、如发现银行卡被盗用或信息泄露，请立即联系发卡银行和商户客服。\n\n"
			+ "七、本协议未尽事宜，按照国家有关法律法规及银行卡业务规定执行。\n";
}
