/*
 * Read-only holder of a product's name, price and description; money is a string and is sent
 * exactly as given, for example "6".
 */
package com.ck.android.app;

public class ProductInfo {
	private String name;
	private String money;
	private String desc;

	public ProductInfo(String name, String money, String desc) {
		this.name = name;
		this.money = money;
		this.desc = desc;
	}

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public String getDesc() {
		return desc;
	}
}
