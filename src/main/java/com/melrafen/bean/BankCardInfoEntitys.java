/*
 * Models a bank card list reply: one merchant and member id pair plus a list of nested card
 * records, each repeating those ids beside bank, card-prefix, card-suffix and phone strings. Both
 * classes are Serializable and have public fields and constructors that only assign values.
 */
package com.melrafen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 返回银行卡列表实体类
 * 
 */
public class BankCardInfoEntitys implements Serializable{
	/**
	 * Stored by reference, not copied, so a list passed to the constructor or setter stays shared
	 * with the caller.
	 */
	private List<BankCardInfoEntity> bind_card_list;	//绑卡信息列表
    public String merchant_id;	//商户编号
    public String member_id;	//用户编号

    /**
     * Leaves every field null, so getBind_card_list returns null until a list is set.
     */
    public BankCardInfoEntitys(){}
    
    public BankCardInfoEntitys(List<BankCardInfoEntity> bind_card_list,
			String merchant_id, String member_id) {
		super();
		this.bind_card_list = bind_card_list;
		this.merchant_id = merchant_id;
		this.member_id = member_id;
	}

    public void setBind_card_list(List<BankCardInfoEntity> bind_card_list){
    	this.bind_card_list = bind_card_list;
   	}
    public List<BankCardInfoEntity> getBind_card_list(){
   		 return this.bind_card_list;
   	}

    /**
     * 银行卡信息实体类
     */
    public static class BankCardInfoEntity implements Serializable {
        public String bank_card_type;//卡类型
        public String bank_code; //所属银行代码
        public String bank_name; //所属银行名称
        public String bind_id;   //绑卡信息编号
        public String card_last; //卡号末尾
        public String card_top;  //卡号开头
        public String member_id; //用户编号
        public String merchant_id;  //商户编号
        public String phone;
        
        public BankCardInfoEntity() {
		}

		public BankCardInfoEntity(String bank_card_type, String bank_code,
				String bank_name, String bind_id, String card_last,
				String card_top, String member_id, String merchant_id,
				String phone) {
			super();
			this.bank_card_type = bank_card_type;
			this.bank_code = bank_code;
			this.bank_name = bank_name;
			this.bind_id = bind_id;
			this.card_last = card_last;
			this.card_top = card_top;
			this.member_id = member_id;
			this.merchant_id = merchant_id;
			this.phone = phone;
		}

		}
	}
