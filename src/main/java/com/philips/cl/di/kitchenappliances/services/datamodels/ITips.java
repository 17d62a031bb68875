/*
 * Declares no methods; RecipeDetail implements it, so recipes can be held as ITips.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels;

public interface ITips {

}
