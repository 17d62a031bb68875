/*
 * Plain value holder read only through getters; no method here sets a field, so each getter
 * returns null until the fields are filled from outside, for example by deserialization.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels;

import java.io.Serializable;

/**
 * Serializable record of one recipe ingredient, with its amount in each weight system.
 */
public class RecipeIngredient implements Serializable {

	/**
	 * The fixed serialVersionUID keeps earlier serialized copies readable after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = -6240917437582243716L;
	private String ingredientId, ingredientName, quantity, unit;
	private String amountMetric, amountUSCustomary, amountUKImperial;

	public String getIngredientId() {
		return ingredientId;
	}

	public String getIngredientName() {
		return ingredientName;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getUnit() {
		return unit;
	}

	public String getAmountMetric() {
		return amountMetric;
	}

	public String getAmountUSCustomary() {
		return amountUSCustomary;
	}

	public String getAmountUKImperial() {
		return amountUKImperial;
	}
}
