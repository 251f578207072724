package com.galvevio.model;

/** One navigation drawer row: its label and its icon's drawable id. */
public class DrawerItem {
	private String catName;
	private int icon;

	public DrawerItem(String catName, int icon) {
		this.catName = catName;
		this.icon = icon;
	}

	public String getCatName() {
		return catName;
	}

	public int getIcon() {
		return icon;
	}
}
