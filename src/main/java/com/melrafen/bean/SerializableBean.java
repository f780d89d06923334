/*
 * Serializable holder for one BankCardInfoEntitys, which stays null until setBean runs.
 */
package com.melrafen.bean;

import java.io.Serializable;

public class SerializableBean implements Serializable{
	
	private BankCardInfoEntitys bean;

	public void setBean(BankCardInfoEntitys bean) {
		this.bean = bean;
	}

	public BankCardInfoEntitys getBean() {
		return bean;
	}

}
