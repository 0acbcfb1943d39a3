package com.solnonia.entity.api.data;

import java.io.Serializable;

/**
 * One purchase option (ClassifyItem element) of a package in the older SDK's GetPack answer: its
 * id, name, type ("4" a yearly one), status ("1" on sale, "0" withdrawn) and price.
 */
public class ClassifyItem implements Serializable {

	private String id;
	private String name;
	private String type;
	private String status;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
