package com.philips.cdp.digitalcare;

/**
 * Stand-in for the maker's consumer-care library, which no registry serves: the product the
 * consumer-care screens are about, as the app describes it.
 */
public abstract class ConsumerProductInfo {

	public abstract String getGroup();

	public abstract String getSector();

	public abstract String getCatalog();

	public abstract String getCategory();

	public abstract String getSubCategory();

	public abstract String getCtn();

	public abstract String getProductTitle();
}
