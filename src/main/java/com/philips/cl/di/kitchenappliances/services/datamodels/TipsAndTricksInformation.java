/*
 * Groups the tips for one language and appliance into three lists (cooking, appliance and
 * accessory), each starting empty so that getters return an empty list rather than null. Getters
 * return the stored lists and setters keep the given reference, so caller and object share one
 * list.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TipsAndTricksInformation implements Serializable{
	
	 /**
	  * Fixed so serialized tip groups stay readable while the field layout remains compatible.
	  */
	 private static final long serialVersionUID = -3352066128641164551L;
	
	private String language;
	private List<Tips_Cooking> cookingTips = new ArrayList<Tips_Cooking>();
	private List<Tips_Appliance> applianceTips = new ArrayList<Tips_Appliance>();
	private List<Tips_Accessory> accessoryTips = new ArrayList<Tips_Accessory>();
	private String applianceName;

	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	public List<Tips_Cooking> getCookingTips() {
		return cookingTips;
	}
	public void setCookingTips(List<Tips_Cooking> cookingTips) {
		this.cookingTips = cookingTips;
	}
	public List<Tips_Appliance> getApplianceTips() {
		return applianceTips;
	}
	public void setApplianceTips(List<Tips_Appliance> applianceTips) {
		this.applianceTips = applianceTips;
	}
	public String getApplianceName() {
		return applianceName;
	}
	public void setApplianceName(String applianceName) {
		this.applianceName = applianceName;
	}
	public List<Tips_Accessory> getAccessoryTips() {
		return accessoryTips;
	}
	public void setAccessoryTips(List<Tips_Accessory> accessoryTips) {
		this.accessoryTips = accessoryTips;
	}

}
