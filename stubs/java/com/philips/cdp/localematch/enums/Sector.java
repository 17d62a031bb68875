package com.philips.cdp.localematch.enums;

/**
 * Stand-in for the maker's locale-matching library, which no registry serves: the business sector
 * a product belongs to.
 */
public enum Sector {
	B2C
}
