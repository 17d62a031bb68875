package com.philips.cl.di.kitchenappliances.services.parser;

import android.content.Context;

import com.google.gson.Gson;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeItems;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeTipsNTricks;
import com.philips.cl.di.kitchenappliances.services.datamodels.settings.SettingsChangeModel;
import com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrick.airfryertips.AirfryerTips;
import com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrics.ContentUrl;
import com.philips.cl.di.kitchenappliances.services.datamodels.tipsntrics.VideoScreen;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	private static JsonParser mJsonParser;
	String url, defaulturl;
	String description;

	private JsonParser() {
	}

	public synchronized static JsonParser getInstance() {
		if (mJsonParser == null) {
			mJsonParser = new JsonParser();
		}
		return mJsonParser;
	}

	/**
	 * Parses the recipe detail json stored at the given location
	 * 
	 * @param mContext
	 *            the context
	 * @param jsonPath
	 *            location of the json file
	 * @param jsonFileName
	 *            name of the json file
	 * @return the recipedetail, or null if the file could not be read
	 */
	public RecipeDetail parseRecipeDetail(Context mContext, String jsonPath,
			String jsonFileName) {
		return getRecipeDetail(getJSONString(jsonPath, jsonFileName, mContext));
	}

	/**
	 * get the recipedetail from the string containing the json
	 * 
	 * @param pJsonObjectAsString
	 *            a string containing the json
	 * @return the recipedetail created from the json
	 */
	private RecipeDetail getRecipeDetail(String pJsonObjectAsString) {
		RecipeDetail mReturnValue = null;
		if (pJsonObjectAsString != null) {
			Gson gson = new Gson();
			mReturnValue = gson.fromJson(pJsonObjectAsString,
					RecipeDetail.class);
		}
		return mReturnValue;
	}

	public JSONArray getFilterItems(Context mContext) {
		JSONArray mReturnValue = null;
		if (mContext != null) {
			String mResultAsString = getJSONString(mContext
					.getString(R.string.home_json_assetsdir), mContext
					.getString(R.string.filterconfig_json_filename), mContext);

			JSONObject mRootJSON = null;
			try {
				mRootJSON = new JSONObject(mResultAsString);
				mReturnValue = mRootJSON.getJSONArray("FilterItems");
			} catch (JSONException mParsejsonException) {
			}
		}
		return mReturnValue;
	}

	/**
	 * This function is used to get the json files data in strings
	 * 
	 * @param pFileName
	 *            Name of the file to be read
	 * @param pFilePath
	 *            location of file
	 * @param mContext
	 *            the context
	 * @return String
	 */
	private String getJSONString(String pFilePath, String pFileName,
			Context mContext) {
		return AirfryerUtility.getDataAsString(pFilePath, pFileName, mContext);
	}

	/**
	 * This method is used to get the Recipe Items from the recipe data file
	 * in the preferred storage location
	 * 
	 * @param mContext
	 * @param shouldPickJsonFromAssets
	 *            not used; the recipe items are always read from storage
	 */
	public RecipeItems getRecipeItems(Context mContext,
			boolean shouldPickJsonFromAssets) {

		boolean pickFromAssets = false;
		RecipeItems mRecipeItems = pickFromAssets ? JsonParser
				.getInstance().getRecipeItems(
						mContext.getResources().getString(
								R.string.home_json_assetsdir)
								+ "/"
								+ mContext.getResources().getString(
										R.string.defaultrecipes_foldername), "",
						mContext, pickFromAssets)
				: JsonParser.getInstance().getRecipeItems(
						AirfryerUtility.getPreferredStorageLocation(mContext)
								+ "/"
								+ mContext.getResources().getString(
										R.string.af_app_name)
								+ "/"
								+ mContext.getResources().getString(
										R.string.dir_recipedata),
						mContext.getResources().getString(
								R.string.filename_recipedata), mContext,
						pickFromAssets);
		return mRecipeItems;
	}

	/**
	 * This method is used to read the serialized tips and tricks object
	 * 
	 * @param context
	 * @return RecipeTipsNTricks, or null if the file does not exist
	 */
	public RecipeTipsNTricks getRecipeTipsNTricks(Context context) {
		RecipeTipsNTricks mRecipeTipsNTricks = null;
		String logFileFolderPath = AirfryerUtility
				.getPreferredStorageLocation(context)
				+ "/"
				+ context.getResources().getString(R.string.af_app_name)
				+ "/" + context.getResources().getString(R.string.dir_tips_tricks);
		String filePath = logFileFolderPath
				+ "/"
				+ context.getResources().getString(
						R.string.filename_tipsNTricksInfo);
		if (AirfryerUtility.checkIfFileExists(filePath)) {
			mRecipeTipsNTricks = (RecipeTipsNTricks) AirfryerUtility
					.getSerializedObject(filePath);
		}
		return mRecipeTipsNTricks;
	}

	/**
	 * This method is used to get the Recipe Items from the provided file name
	 * and file path
	 * 
	 * @param pFileName
	 * @param pFilePath
	 * @param mContext
	 * @return RecipeItems
	 */
	public RecipeItems getRecipeItems(String pFilePath, String pFileName,
			Context mContext, boolean shouldPickJsonFromAssets) {
		RecipeItems mRecipeItems = null;
		if (mContext != null && pFilePath != null && pFileName != null
				&& (shouldPickJsonFromAssets || AirfryerUtility
						.checkIfFileExists(pFilePath + "/" + pFileName))) {
			if (shouldPickJsonFromAssets) {
				Gson gson = new Gson();
				StringBuilder listOfFilesData = new StringBuilder();
				if (pFileName.length() < 1) {
					String[] filesInPackage = null;
					try {
						filesInPackage = mContext.getAssets().list(pFilePath);
					} catch (IOException io) {
					}
					if (filesInPackage != null
							&& filesInPackage.length >= 0) {
						ArrayList<RecipeDetail> recipeItems = new ArrayList<RecipeDetail>();
						for (int i = 0; i < filesInPackage.length; i++) {
							recipeItems
									.add(gson.fromJson(AirfryerUtility
											.getDataAsString(pFilePath,
													filesInPackage[i],
													mContext),
											RecipeDetail.class));
						}
						mRecipeItems = new RecipeItems();
						mRecipeItems.setRequestId("9999");
						mRecipeItems.setRequestId("Success");
						mRecipeItems.setRecipeItems(recipeItems);
					}
				} else {
					listOfFilesData.append(AirfryerUtility.getDataAsString(
							pFilePath, pFileName, mContext));
					mRecipeItems = gson.fromJson(listOfFilesData.toString(),
							RecipeItems.class);
				}
			} else {
				mRecipeItems = (RecipeItems) AirfryerUtility
						.getSerializedObject(pFilePath + "/" + pFileName);
			}
		}

		return mRecipeItems;
	}

	/**
	 * This method is used to replace the file at the given path with the
	 * serialized object
	 * 
	 * @param pFilePath
	 * @return true if the object was stored
	 */
	public boolean saveSerializedObject(
			Serializable serializedObjectToPersist, String pFilePath,
			Context mContext) {
		boolean isObjectSaved = false;
		if (mContext != null && pFilePath != null
				&& AirfryerUtility.deleteIfFileExists(pFilePath)) {
			isObjectSaved = AirfryerUtility.storeSerializedObject(
					serializedObjectToPersist, pFilePath);
		}

		return isObjectSaved;
	}
	/**
	 * 
	 * @param mContext Context of application
	 * @param filename  name of json file from which to parse
	 */
	public List<VideoScreen> parseVideoItems(Context mContext, String filename) {
		List<VideoScreen> mReturnValue = null;
		
		JSONArray jarry = null;
		JSONObject jobj = null;
		List<VideoScreen> mVideoScreenList = null;
		String value_viva = null;
		String val_vivaplus = null;
		String val_avance = null;
		String val_default = null;
		String jsonString = getJSONString(mContext
				.getString(R.string.home_json_assetsdir), filename, mContext);
		if (jsonString != null) {
			try {
				jobj = new JSONObject(jsonString);

				jarry = jobj.getJSONArray("VideoScreen");
				mVideoScreenList = new ArrayList<VideoScreen>();
				for (int i = 0; i < jarry.length(); i++) {
					VideoScreen mVideoScreen = new VideoScreen();
					JSONObject jsonObj = jarry.getJSONObject(i);
					if (jsonObj.has("descriptionkey")) {
						int itemLangResId = mContext.getResources().getIdentifier(jsonObj.getString("descriptionkey"), "string", mContext.getPackageName());						
						mVideoScreen.setDescriptionkey(itemLangResId);
					}
					String thumbsImgUrl = jsonObj.getString("thumbnailimage");
					if (thumbsImgUrl == null || !thumbsImgUrl.contains("http")) {
						thumbsImgUrl = "drawable://"+R.drawable.landing_welcome_step2_step;
					}
					mVideoScreen.setThumbnailimage(thumbsImgUrl);

					if (jsonObj.has("contentUrl")) {

						ContentUrl contentUrl = new ContentUrl();
						JSONArray jarray = jsonObj.getJSONArray("contentUrl");
						Map<String,String> map= new HashMap<String, String>();
						for (int j = 0; j < jarray.length(); j++) {

							JSONObject jobj1 = jarray.getJSONObject(j);

							if (jobj1.has("viva")) {
								value_viva = jobj1.getString("viva");
								map.put("viva", value_viva);
							}
							if (jobj1.has("viva_plus")) {

								val_vivaplus = jobj1.getString("viva_plus");
								map.put("viva_plus", val_vivaplus);
								AppLogger.Log.d("","geting value"+map.get("viva_plus"));
							}
							if (jobj1.has("avance")) {
								val_avance = jobj1.getString("avance");
								map.put("avance", val_avance);
							}

							if (jobj1.has("default")) {
								val_default = jobj1.getString("default");
								map.put("default", val_default);
							}

						}
						contentUrl.setdeviceMap(map);
						mVideoScreen.setContentUrl(contentUrl);
					}
					mVideoScreenList.add(mVideoScreen);
				}
				mReturnValue = mVideoScreenList;
			} catch (JSONException mParsejsonException) {
				// keep the items parsed before the error
				mReturnValue = mVideoScreenList;
			}
		}
		return mReturnValue;
	}
	
	/**
	 * @param mContext Context of application
	 * @param fileName  name of json file from which to parse
	 * */
  public SettingsChangeModel parseModelUrls(Context mContext, String fileName) {
        
        SettingsChangeModel mReturnValue = null;
        
        String jsonString = getJSONString(mContext
                .getString(R.string.home_json_assetsdir),fileName,mContext);
        if (jsonString != null) {
            Gson gson = new Gson();
            mReturnValue =gson.fromJson(jsonString, SettingsChangeModel.class);
        }
        return mReturnValue;
    }
  /**
	 * 
	 * This method is used to parse airfryer tips json and return List<AirfryerTips>
	 * 
	 * @param mContext Context of application
	 * @param filename  name of json file from which to parse
	 */
  
  public List<AirfryerTips> parseAirFryerTipsImages(Context mContext, String filename) {
	  List<AirfryerTips> mReturnValue = null;
      
      JSONArray jarry = null;
      JSONObject jobj = null;
      List<AirfryerTips> mFryertipsImageList = null;
      String value_viva = null;
      String val_vivaplus = null;
      String val_avance = null;
      String val_default = null;
      String jsonString = getJSONString(mContext
              .getString(R.string.home_json_assetsdir), filename, mContext);
      if (jsonString != null) {
          try {
              jobj = new JSONObject(jsonString);

              jarry = jobj.getJSONArray("AirfryerTips");
              mFryertipsImageList = new ArrayList<AirfryerTips>();
              for (int i = 0; i < jarry.length(); i++) {
                  AirfryerTips mVideoScreen = new AirfryerTips();
                  JSONObject jsonObj = jarry.getJSONObject(i);
                  if (jsonObj.has("descriptionkey")) {
                	  int itemLangResId = mContext.getResources().getIdentifier(jsonObj.getString("descriptionkey"), "string", mContext.getPackageName());
                      
                      mVideoScreen.setDescriptionkey(itemLangResId);
                  }
                  String thumbsImgUrl = jsonObj.getString("thumbnailimage");
                  if (thumbsImgUrl == null || !thumbsImgUrl.contains("http")) {
                      thumbsImgUrl = "drawable://"+R.drawable.landing_welcome_step2_step;
                  }
                  mVideoScreen.setThumbnailimage(thumbsImgUrl);

                  if (jsonObj.has("contentUrl")) {

                      ContentUrl contentUrl = new ContentUrl();
                      JSONArray jarray = jsonObj.getJSONArray("contentUrl");
                      Map<String,String> map= new HashMap<String, String>();
                      for (int j = 0; j < jarray.length(); j++) {

                          JSONObject jobj1 = jarray.getJSONObject(j);

                          if (jobj1.has("viva")) {
                              value_viva = jobj1.getString("viva");
                              map.put("viva", value_viva);
                          }
                          if (jobj1.has("viva_plus")) {

                              val_vivaplus = jobj1.getString("viva_plus");
                              map.put("viva_plus", val_vivaplus);
                              AppLogger.Log.d("","geting value"+map.get("viva_plus"));
                          }
                          if (jobj1.has("avance")) {
                              val_avance = jobj1.getString("avance");
                              map.put("avance", val_avance);
                          }

                          if (jobj1.has("default")) {
                              val_default = jobj1.getString("default");
                              map.put("default", val_default);
                          }

                      }
                      contentUrl.setdeviceMap(map);
                      mVideoScreen.setContentUrl(contentUrl);
                  }
                  mFryertipsImageList.add(mVideoScreen);
              }
              mReturnValue = mFryertipsImageList;
          } catch (JSONException mParsejsonException) {
              // keep the items parsed before the error
              mReturnValue = mFryertipsImageList;
          }
      }
      return mReturnValue;
  }

}
