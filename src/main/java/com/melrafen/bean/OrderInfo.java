/*
 * Plain mutable holder for one order together with its cardholder's card details. Every field is a
 * String that starts as null, with a getter and a setter and no checks. Amounts, times and ids
 * stay in whatever text form the caller gives them.
 */
package com.melrafen.bean;

/**
 * 订单及持卡人信息
 */
public class OrderInfo {

	private String merchant_id;	// 商户编号
	private String order_no;	// 订单号
	/**
	 * Free-form text; no date or time format is enforced here.
	 */
	private String transtime;	// 交易时间
	private String currency;	// 币种
	private String title;	// 商品名称
	private String body;	// 商品描述
	private String member_id;	// 用户编号
	private String terminal_type;	// 终端类型
	private String terminal_info;	// 终端信息
	private String notify_url;	// 异步通知地址
	private String member_ip;	// 用户IP
	private String seller_email;	// 卖家邮箱
	/**
	 * Kept as yuan text rather than a number. MelrafenUtil.yuan2Fen turns a string such as "12.5"
	 * into "1250" fen.
	 */
	private String total_fee;	// 金额(元)
	/**
	 * The cardholder fields sit in the same object as the order, so they travel wherever the order
	 * object is passed.
	 */
	private String owner;	// 持卡人姓名
	private String cert_no;	// 证件号
	private String card_no;	// 银行卡号
	private String phone;	// 银行预留手机号

	/**
	 * Getters and setters only read or assign the field. They do no trimming, validation or
	 * defaulting, so an unset field comes back as null.
	 */
	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getTranstime() {
		return transtime;
	}

	public void setTranstime(String transtime) {
		this.transtime = transtime;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getTerminal_type() {
		return terminal_type;
	}

	public void setTerminal_type(String terminal_type) {
		this.terminal_type = terminal_type;
	}

	public String getTerminal_info() {
		return terminal_info;
	}

	public void setTerminal_info(String terminal_info) {
		this.terminal_info = terminal_info;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getMember_ip() {
		return member_ip;
	}

	public void setMember_ip(String member_ip) {
		this.member_ip = member_ip;
	}

	public String getSeller_email() {
		return seller_email;
	}

	public void setSeller_email(String seller_email) {
		this.seller_email = seller_email;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getCert_no() {
		return cert_no;
	}

	public void setCert_no(String cert_no) {
		this.cert_no = cert_no;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
