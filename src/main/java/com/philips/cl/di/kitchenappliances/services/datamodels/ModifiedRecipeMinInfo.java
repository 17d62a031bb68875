package com.philips.cl.di.kitchenappliances.services.datamodels;

/**
 * One entry of the modified-recipes reply.
 */
public class ModifiedRecipeMinInfo {

	private String recipeId;

	public String getRecipeId() {
		return recipeId;
	}
}
