/*
 * Holds one accessory linked to a recipe: product family, model, name and id, all strings set and
 * read through plain accessors with no checks. RecipeDetail keeps a list of these objects.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels;

import java.io.Serializable;

public class RecipeAccessory implements Serializable {

	/**
	 * Fixed so that serialized accessories stay readable while the field layout remains
	 * compatible.
	 */
	private static final long serialVersionUID = -2980017834907998600L;
	private String productFamily,model,accessoryName;
	private String accessoryId;

	public String getProductFamily ()
    {
        return productFamily;
    }

    public void setProductFamily (String productFamily)
    {
        this.productFamily = productFamily;
    }

    public String getModel ()
    {
        return model;
    }

    public void setModel (String model)
    {
        this.model = model;
    }

    public String getAccessoryName ()
    {
        return accessoryName;
    }

    public void setAccessoryName (String accessoryName)
    {
        this.accessoryName = accessoryName;
    }

	public String getAccessoryId() {
		return accessoryId;
	}

	public void setAccessoryId(String accessoryId) {
		this.accessoryId = accessoryId;
	}
}
