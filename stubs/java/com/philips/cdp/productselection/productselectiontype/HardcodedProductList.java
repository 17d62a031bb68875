package com.philips.cdp.productselection.productselectiontype;

/**
 * Stand-in for the maker's product-selection library, which no registry serves: a fixed list of
 * product codes (CTNs) given by the app.
 */
public class HardcodedProductList extends ProductModelSelectionType {

	private String[] mCtnList;

	public HardcodedProductList(String[] ctnList) {
		mCtnList = ctnList;
	}

	@Override
	public String[] getHardCodedProductList() {
		return mCtnList;
	}
}
