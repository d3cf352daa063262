/*
 * An immutable pair holding a prescription's creation text and stylist name, which Products
 * displays.
 */
package com.fenvarix.dynfly.integration;

/**
 * One prescription: when it was written and by which stylist.
 */
public class PrescObj {

	private final String created, stylist;

	public PrescObj(String created, String stylist) {
		this.created = created;
		this.stylist = stylist;
	}

	public String getCreated() {
		return created;
	}

	public String getStylist() {
		return stylist;
	}
}
