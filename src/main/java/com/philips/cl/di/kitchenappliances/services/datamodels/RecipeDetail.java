/*
 * Holds one recipe as a serializable bean: descriptive values as strings, times as nullable
 * Integers, and ingredients, accessories, steps and tips as lists that start empty. Getters hand
 * back the stored list and BitSet objects themselves, so changes made through them alter this
 * recipe. The filter bit set is created on first read. Recipes order by title through compareTo,
 * so a list of them can be passed straight to Collections.sort.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Implements the raw Comparable type, so compareTo takes Object and the compiler does not check
 * the argument type. Two different recipes with the same title compare as 0, while equals,
 * inherited from Object, still tells them apart, so a sorted set built on this ordering keeps only
 * one of them.
 */
public  class RecipeDetail implements Serializable,ITips ,Comparable{

	/**
	 * Fixed version number keeps serialized recipes readable across builds as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1271387175392909601L;
	/**
	 * Free-text attributes are kept as strings exactly as set; none is parsed here, so servings
	 * and lastUpdatedTime carry no numeric or date meaning inside this class.
	 */
	private String region,course,countryOfOrigin,lastUpdatedTime,recipeTitle,recipeDescription,servings,recipeId,coverImage,
			cookingMethod,language,temperatureUnit,season,typeOfRecipe,englishTitle,source;
	private String englishCusine,englishCourse,ingredientImageURL,toolsImageURL,shortDescription;
	/**
	 * totalTime, preparationTime and cookingTime are separate nullable fields. Nothing here
	 * derives one from the others, so totalTime can be null even when both of the other two are
	 * set.
	 */
	private Integer totalTime;
	/**
	 * Typed as Object, so it holds whatever value was put in; readers must check its runtime type
	 * before casting, and the same holds for recipeTags and advice.
	 */
	private Object recipeImageURL; 
	/**
	 * List fields start as empty ArrayLists, so a freshly built recipe returns empty lists rather
	 * than null; only a setter given null makes them null.
	 */
	private List<RecipeIngredient> recipeIngredients = new ArrayList<RecipeIngredient>();
	private List<RecipeAccessory> recipeAccessory = new ArrayList<RecipeAccessory>();
	private Object recipeTags,advice;
	private List<Object> recipeTipsAndTricks =new ArrayList<Object>();
	private List<RecipeStep>  recipeSteps = new ArrayList<RecipeStep>();	
	/**
	 * These Boolean wrappers have three states: true, false, and null for unset.
	 */
	private Boolean locked;
	private String mainIngredients;
	/**
	 * Primitive, so it defaults to false and never reads as null, unlike locked and vegetarian.
	 */
	private boolean isFavourite;
	/**
	 * Stays null until getFiltersIndex first runs.
	 */
	private BitSet filtersIndex;
	private Boolean vegetarian;
	private Integer cookingTime;
	 public String getToolsImageURL() {
		return toolsImageURL;
	}

	public void setToolsImageURL(String toolsImageURL) {
		this.toolsImageURL = toolsImageURL;
	}

	public String getIngredientImageURL() {
		return ingredientImageURL;
	}

	public void setIngredientImageURL(String ingredientImageURL) {
		this.ingredientImageURL = ingredientImageURL;
	}

	private Integer preparationTime;

	
	
	 public String getEnglishCusine() {
		return englishCusine;
	}

	public void setEnglishCusine(String englishCusine) {
		this.englishCusine = englishCusine;
	}

	public String getEnglishCourse() {
		return englishCourse;
	}

	public void setEnglishCourse(String englishCourse) {
		this.englishCourse = englishCourse;
	}

	/**
	 * Returns the wrapper; unboxing it into a boolean while it is unset throws
	 * NullPointerException.
	 */
	public Boolean getLocked() {
		return locked;
	}

	public void setLocked(Boolean locked) {
		this.locked = locked;
	}

	public String getCourse() {
		 return course;
	 }

	 public void setCourse(String course) {
		 this.course = course;
	 }
	 
	 public String getSource() {
		 return source;
	 }

	 public void setSource(String source) {
		 this.source = source;
	 }
	 
	 public String getRegion() {
			return region;
		}

		public void setRegion(String region) {
			this.region = region;
		}

	 /**
	  * Returns the stored list itself, not a copy, so adding to it changes this recipe.
	  */
	 public List<RecipeIngredient> getRecipeIngredients() {
		return recipeIngredients;
	}
	 


	/**
	 * Stores the given reference, so later changes to the caller's list show up here.
	 */
	public void setRecipeIngredients(List<RecipeIngredient> recipeIngredients) {
		this.recipeIngredients = recipeIngredients;
	}

	  
	
	  
	  public String getEnglishTitle() {
		return englishTitle;
	}

	public void setEnglishTitle(String englishTitle) {
		this.englishTitle = englishTitle;
	}

	public String getTemperatureUnit() {
		return temperatureUnit;
	}

	public void setTemperatureUnit(String temperatureUnit) {
		this.temperatureUnit = temperatureUnit;
	}

	public String getServings() {
		return servings;
	}

	public void setServings(String servings) {
		this.servings = servings;
	}

	public String getRecipeTitle() {
		return recipeTitle;
	}

	public void setRecipeTitle(String recipeTitle) {
		this.recipeTitle = recipeTitle;
	}

	public String getRecipeDescription() {
		return recipeDescription;
	}

	public void setRecipeDescription(String recipeDescription) {
		this.recipeDescription = recipeDescription;
	}

	  public String getLastUpdatedTime ()
	    {
	        return lastUpdatedTime;
	    }

	    public void setLastUpdatedTime (String lastUpdatedTime)
	    {
	        this.lastUpdatedTime = lastUpdatedTime;
	    }
	    
	 

	    public Integer getTotalTime() {
			return totalTime;
		}

		public void setTotalTime(Integer totalTime) {
			this.totalTime = totalTime;
		}

		public String getRecipeId() {
			return recipeId;
		}

		public void setRecipeId(String recipeId) {
			this.recipeId = recipeId;
		} 

		public String getShortDescription() {
			return shortDescription;
		}

		public void setShortDescription(String shortDescription) {
			this.shortDescription = shortDescription;
		}

		/**
		 * Returns the stored accessory list; the RecipeAccessory entries in it are shared, not
		 * copied.
		 */
		public List<RecipeAccessory> getRecipeAccessory() {
			return recipeAccessory;
		}

		public void setRecipeAccessory(List<RecipeAccessory> recipeAccessory) {
			this.recipeAccessory = recipeAccessory;
		}

		public String getCoverImage() {
			return coverImage;
		}

		public void setCoverImage(String coverImage) {
			this.coverImage = coverImage;
		}

		public String getCountryOfOrigin() {
			return countryOfOrigin;
		}

		public void setCountryOfOrigin(String countryOfOrigin) {
			this.countryOfOrigin = countryOfOrigin;
		}

		public String getCookingMethod() {
			return cookingMethod;
		}

		public void setCookingMethod(String cookingMethod) {
			this.cookingMethod = cookingMethod;
		} 

		/**
		 * Elements are plain Objects, so any kind of tip can be stored, and readers must check
		 * each element's type.
		 */
		public List<Object> getRecipeTipsAndTricks() {
			return recipeTipsAndTricks;
		}

		public void setRecipeTipsAndTricks(List<Object> recipeTipsAndTricks) {
			this.recipeTipsAndTricks = recipeTipsAndTricks;
		}
		
		public Object getRecipeTags() {
			return recipeTags;
		}

		public void setRecipeTags(Object recipeTags) {
			this.recipeTags = recipeTags;
		} 

		public String getSeason() {
			return season;
		}

		public void setSeason(String season) {
			this.season = season;
		}  

		public Object getRecipeImageURL() {
			return recipeImageURL;
		}

		public void setRecipeImageURL(Object recipeImageURL) {
			this.recipeImageURL = recipeImageURL;
		}

		public String getLanguage() {
			return language;
		}

		public void setLanguage(String language) {
			this.language = language;
		} 	 

		public Integer getCookingTime() {
			return cookingTime;
		}

		public void setCookingTime(Integer cookingTime) {
			this.cookingTime = cookingTime;
		}

		/**
		 * Steps stay in the order they were added; nothing here sorts them by their sequence
		 * value.
		 */
		public List<RecipeStep> getRecipeSteps() {
			return recipeSteps;
		}

		public void setRecipeSteps(List<RecipeStep> recipeSteps) {
			this.recipeSteps = recipeSteps;
		}

		public String getTypeOfRecipe() {
			return typeOfRecipe;
		}

		public void setTypeOfRecipe(String typeOfRecipe) {
			this.typeOfRecipe = typeOfRecipe;
		}

		public Integer getPreparationTime() {
			return preparationTime;
		}

		public void setPreparationTime(Integer preparationTime) {
			this.preparationTime = preparationTime;
		}

		public Boolean getVegetarian() {
			return vegetarian;
		}

		public void setVegetarian(Boolean vegetarian) {
			this.vegetarian = vegetarian;
		}

		/**
		 * Named getIsFavourite, so bean tools that derive property names from accessors see a
		 * property called isFavourite.
		 */
		public boolean getIsFavourite() {
			return isFavourite;
		}

		public void setIsFavourite(boolean isFavourite) {
			this.isFavourite = isFavourite;
		}

		public String getMainIngredients() {
			return mainIngredients;
		}

		public void setMainIngredients(String mainIngredients) {
			this.mainIngredients = mainIngredients;
		}

		public Object getAdvice() {
			return advice;
		}

		public void setAdvice(Object advice) {
			this.advice = advice;
		}

		/**
		 * Creates an empty BitSet on the first call and keeps it, so bits set on the returned set
		 * persist. A later setFiltersIndex(null) brings back the lazy creation on the next read.
		 */
		public BitSet getFiltersIndex() {
			if(filtersIndex == null){

				filtersIndex = new BitSet();
			}
			return filtersIndex;
		}

		public void setFiltersIndex(BitSet filtersIndex) {
			this.filtersIndex = filtersIndex;
		}

		/**
		 * Orders recipes by title, ignoring case. Untitled recipes sort before titled ones and
		 * compare equal to each other. Passing anything other than a
		 * RecipeDetail throws ClassCastException at the cast.
		 */
		@Override
		public int compareTo(Object another) {
			// A null title on either side is handled first because compareToIgnoreCase throws
			// NullPointerException on a null receiver or argument.
			if (recipeTitle == null || ((RecipeDetail)another).getRecipeTitle() == null) {
				// Worked cases: null vs null gives 0, null vs "Soup" gives -1, "Soup" vs null
				// gives 1. Otherwise "Soup" vs "salad" folds case, matches 's', then finds 'o'
				// after 'a' and returns a positive result.
				return recipeTitle == null ? (((RecipeDetail)another).getRecipeTitle() == null ? 0 : -1) : 1;
			}
			else return recipeTitle.compareToIgnoreCase(((RecipeDetail)another).getRecipeTitle());
		}
}
