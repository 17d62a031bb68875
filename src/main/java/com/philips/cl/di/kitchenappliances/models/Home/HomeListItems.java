/*
 * Serializable holder for the list of home screen entries.
 */
package com.philips.cl.di.kitchenappliances.models.Home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeListItems implements Serializable {
	private static final long serialVersionUID = -8417052617218668034L;

	private List<HomeScreenListItem> homeScreenListItems;

	public HomeListItems() {
		// Starts empty so getHomeScreenListItems returns a usable list until a setter call
		// replaces it.
		homeScreenListItems = new ArrayList<HomeScreenListItem>();
	}

	public List<HomeScreenListItem> getHomeScreenListItems() {
		return homeScreenListItems;
	}

	public void setHomeScreenListItems(List<HomeScreenListItem> homeScreenListItems) {
		this.homeScreenListItems = homeScreenListItems;
	}
}
