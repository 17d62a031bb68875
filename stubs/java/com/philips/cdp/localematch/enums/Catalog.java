package com.philips.cdp.localematch.enums;

/**
 * Stand-in for the maker's locale-matching library, which no registry serves: the product catalog
 * a product is looked up in.
 */
public enum Catalog {
	CARE
}
