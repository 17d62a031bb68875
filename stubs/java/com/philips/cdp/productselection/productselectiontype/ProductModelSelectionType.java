package com.philips.cdp.productselection.productselectiontype;

import com.philips.cdp.localematch.enums.Catalog;
import com.philips.cdp.localematch.enums.Sector;

/**
 * Stand-in for the maker's product-selection library, which no registry serves: which products the
 * consumer-care screens are about, with their catalog and sector.
 */
public abstract class ProductModelSelectionType {

	private Catalog mCatalog;
	private Sector mSector;

	/**
	 * @return the product codes (CTNs) to choose from
	 */
	public abstract String[] getHardCodedProductList();

	public void setCatalog(Catalog catalog) {
		mCatalog = catalog;
	}

	public void setSector(Sector sector) {
		mSector = sector;
	}
}
