/*
 * Wraps one response: a request id, a message and the recipes it returned, with the recipe list
 * starting empty.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class RecipeItems implements Serializable {

	private static final long serialVersionUID = 8317816675416193358L;
	private String requestId;
	private ArrayList<RecipeDetail> recipeInformation = new ArrayList<RecipeDetail>();
	private String message;
	public String getRequestId() {
		return requestId;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	/**
	 * The property is exposed as recipeItems but stored in recipeInformation, and the live list is
	 * returned rather than a copy.
	 */
	public ArrayList<RecipeDetail> getRecipeItems() {
		return recipeInformation;
	}
	public void setRecipeItems(ArrayList<RecipeDetail> recipeItems) {
		this.recipeInformation = recipeItems;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	
}
