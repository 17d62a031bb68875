/*
 * Holds one recipe step: its text, image, ingredient text and machine settings, all set and read
 * through plain accessors with no checks.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels;

import java.io.Serializable;

public class RecipeStep implements Serializable {

	/**
	 * Fixed so serialized steps stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 5417395582660021369L;
	/**
	 * sequence is a String, so ordering steps by it as text would put "10" before "2".
	 * recipeStepIngredients is one string, not a list.
	 */
	private String stepImage,sequence,recipeType,recipeStepIngredients,stepDescription,recipeStepId;
	/**
	 * lid and machineParametersStirrer are Boolean wrappers, so null means unset, and unboxing a
	 * null into a boolean throws NullPointerException.
	 */
	private Boolean lid;
	/**
	 * Typed as Object, so duration, temperature and tool can hold a value of any type; callers
	 * must check the runtime type before casting or doing arithmetic.
	 */
	private Object machineParametersDuration,machineParametersTemperature,stepTool;
	private Boolean machineParametersStirrer;
	public Boolean getLid() {
		return lid;
	}
	public void setLid(Boolean lid) {
		this.lid = lid;
	}
	public String getStepImage() {
		return stepImage;
	}
	public void setStepImage(String stepImage) {
		this.stepImage = stepImage;
	}
	public Object getMachineParametersDuration() {
		return machineParametersDuration;
	}
	public void setMachineParametersDuration(Object machineParametersDuration) {
		this.machineParametersDuration = machineParametersDuration;
	}
	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	public String getRecipeType() {
		return recipeType;
	}
	public void setRecipeType(String recipeType) {
		this.recipeType = recipeType;
	}
	public String getRecipeStepIngredients() {
		return recipeStepIngredients;
	}
	public void setRecipeStepIngredients(String recipeStepIngredients) {
		this.recipeStepIngredients = recipeStepIngredients;
	}
	public String getStepDescription() {
		return stepDescription;
	}
	public void setStepDescription(String stepDescription) {
		this.stepDescription = stepDescription;
	}
	public String getRecipeStepId() {
		return recipeStepId;
	}
	public void setRecipeStepId(String recipeStepId) {
		this.recipeStepId = recipeStepId;
	}
	public Object getMachineParametersTemperature() {
		return machineParametersTemperature;
	}
	public void setMachineParametersTemperature(Object machineParametersTemperature) {
		this.machineParametersTemperature = machineParametersTemperature;
	}
	public Boolean getMachineParametersStirrer() {
		return machineParametersStirrer;
	}
	public void setMachineParametersStirrer(Boolean machineParametersStirrer) {
		this.machineParametersStirrer = machineParametersStirrer;
	}
	public Object getStepTool() {
		return stepTool;
	}
	public void setStepTool(Object stepTool) {
		this.stepTool = stepTool;
	}

}
