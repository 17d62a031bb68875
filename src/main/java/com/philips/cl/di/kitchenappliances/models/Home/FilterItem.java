/*
 * Defines one node of a tree of filter options. Each node carries a display name, an English name,
 * a string resource id, a server tag, an index, a digital flag, an icon resource id and its own
 * child nodes, so nested filter groups are built by adding FilterItems to a parent's child list.
 */
package com.philips.cl.di.kitchenappliances.models.Home;

import java.util.ArrayList;

public class FilterItem {

	private String itemname;
	private String englishname;
	private int localstringid;
	private String serverTag;
	private int itemindex;
	private boolean isDigital;
	private int itemIconResID;
	/**
	 * Created on first read by getChilditems; there is no setter, so children are added through
	 * the list that getter returns.
	 */
	private ArrayList<FilterItem> childitems;

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public int getLocalstringid() {
		return localstringid;
	}

	public void setLocalstringid(int localstringid) {
		this.localstringid = localstringid;
	}

	public String getServerTag() {
		return serverTag;
	}

	public void setServerTag(String serverTag) {
		this.serverTag = serverTag;
	}

	public int getItemindex() {
		return itemindex;
	}

	public void setItemindex(int itemindex) {
		this.itemindex = itemindex;
	}

	public boolean isDigital() {
		return isDigital;
	}

	public void setDigital(boolean isDigital) {
		this.isDigital = isDigital;
	}

	public int getItemIconResID() {
		return itemIconResID;
	}

	public void setItemIconResID(int itemIconResID) {
		this.itemIconResID = itemIconResID;
	}

	public ArrayList<FilterItem> getChilditems() {
		// Lazy creation means callers never get null and can add to the result at once, and every
		// later call returns the same list.
		if (childitems == null) {
			childitems = new ArrayList<FilterItem>();
		}
		return childitems;
	}

	public String getEnglishname() {
		return englishname;
	}

	public void setEnglishname(String englishname) {
		this.englishname = englishname;
	}
}
