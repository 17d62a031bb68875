package com.philips.cl.di.kitchenappliances.services.datamodels;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the modified-recipes lookup: a message, the server time and the ids of the recipes
 * changed since the given time.
 */
public class ModifiedRecipeIds {

	private String message;
	private String serverTime;
	private List<ModifiedRecipeMinInfo> recipeInformation = new ArrayList<ModifiedRecipeMinInfo>();

	public String getMessage() {
		return message;
	}

	public String getServerTime() {
		return serverTime;
	}

	public List<ModifiedRecipeMinInfo> getRecipeInformation() {
		return recipeInformation;
	}
}
