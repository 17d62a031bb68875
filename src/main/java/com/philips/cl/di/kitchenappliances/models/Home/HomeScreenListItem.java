/*
 * One serializable home screen entry, with a name, an order id and normal and selected image
 * strings, sortable by its order id.
 */
package com.philips.cl.di.kitchenappliances.models.Home;

import java.io.Serializable;

public class HomeScreenListItem implements Serializable, Comparable<HomeScreenListItem> {
	private static final long serialVersionUID = -2145078142997562620L;

	private String listItemName;
	private Integer listItemOrderId;
	private String listItemImage;
	private String listItemSelectedImage;

	public String getListItemName() {
		return listItemName;
	}

	public void setListItemName(String listItemName) {
		this.listItemName = listItemName;
	}

	public Integer getListItemOrderId() {
		return listItemOrderId;
	}

	public void setListItemOrderId(Integer listItemOrderId) {
		this.listItemOrderId = listItemOrderId;
	}

	public String getListItemImage() {
		return listItemImage;
	}

	public void setListItemImage(String listItemImage) {
		this.listItemImage = listItemImage;
	}

	public String getListItemSelectedImage() {
		return listItemSelectedImage;
	}

	public void setListItemSelectedImage(String listItemSelectedImage) {
		this.listItemSelectedImage = listItemSelectedImage;
	}

	/**
	 * Sorts ascending by listItemOrderId: 3 against 5 gives -2, so 3 comes first. Both order ids
	 * are unboxed here, so both items must have one set before sorting.
	 */
	@Override
	public int compareTo(HomeScreenListItem homeScreenListItem) {
		int compareOrderId=homeScreenListItem.getListItemOrderId();
		return this.listItemOrderId - compareOrderId;
	}
}
