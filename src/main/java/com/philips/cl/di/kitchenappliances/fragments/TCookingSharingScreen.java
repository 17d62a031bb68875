/*
 * Shows the closing screen of a cooking session for one recipe, passed serialized under the
 * "ObjectData" argument: the description of its "enjoy" step, its cover image, social share
 * buttons, a favourite toggle and the activity's easy-share icon. The Facebook and Twitter buttons
 * store the chosen network in shared preferences, send page analytics and open a dialog whose two
 * options store "isOpenCamera" as "true" or "false". Toggling the favourite updates the recipe,
 * queues it in TBrowseRecipeFragmentCopy's changed-recipe list and sends analytics. onResume and
 * onPause send and record a page name built from the English title, and onStop clears the
 * application's guided-recipe-popped flag.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class TCookingSharingScreen extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private XTextView tv_description;

    AlertDialog selectRegistrationDialog;

    CheckBox favoriteIcon;

    ImageView easyShare;

    private RecipeDetail mRecipeDetail;
    
    private Bundle bundle;
    private WeakReference<Context> context;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
    	
    	// Captured before the container check and used by the analytics calls in the click
    	// listeners and onResume.
    	context = new WeakReference<Context>(getActivity());
        // With no container, no view is built and the recipe is never read, so mRecipeDetail stays
        // null; the null checks in onResume, onPause and onClick cover that case.
        if (container == null) {
            return null;
        }
        bundle = getArguments();
        mRecipeDetail = (RecipeDetail) bundle.getSerializable("ObjectData");
        AppLogger.Log.d("recipetrace", "mRecipeDetail" + mRecipeDetail);

        rootView = inflater.inflate(R.layout.t_recipe_post_options, container, false);
        // The easy-share icon belongs to the activity's layout, not this fragment's view; this
        // fragment becomes its listener, and onClick filters by id.
        easyShare = (ImageView) getActivity().findViewById(R.id.iv_easy_share);
        easyShare.setOnClickListener(this);
        tv_description = (XTextView) rootView.findViewById(R.id.tv_recipe_post_serve_and_enjoy);
        ImageView recipeImage = (ImageView) rootView.findViewById(R.id.recipeImageView);
        ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.progress);

        String description = null;

        // The loop does not stop at the first match, so the last step whose type equals "enjoy" in
        // any letter case wins; with no match, description stays null.
        for (int i = 0; i < mRecipeDetail.getRecipeSteps().size(); i++) {

            if (mRecipeDetail.getRecipeSteps().get(i).getRecipeType().equalsIgnoreCase("enjoy")) {

                description = mRecipeDetail.getRecipeSteps().get(i).getStepDescription();
            }
        }

        tv_description.setText(description);

        ImageDownloadHandler.getInstance(getActivity()).downloadImage(mRecipeDetail.getCoverImage(), recipeImage, progress, true,
                (byte) 4);
        setBackButtomVisibility();
        ImageView facebook = (ImageView) rootView.findViewById(R.id.ib_facebook);
        ImageView twitter = (ImageView) rootView.findViewById(R.id.ib_twitter);
        
        // When the default locale string is "zh_CN" or the stored country code is 27, the first
        // button shows the WeChat image, but its click still records "facebook".
        if(Locale.getDefault().toString().equals("zh_CN") || AirfryerUtility.getCountryCode(getActivity()) == 27) {
        	facebook.setImageResource(R.drawable.wechat_t);
        }

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	AirfryerUtility.sendPageAnalytics(context, "recipe_card_page:facebook_recipe_share");
                // The network choice is saved before the dialog opens, so it is already stored
                // when a picture option is picked.
                AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("socialNetwork", "facebook");
                showDialog();
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	AirfryerUtility.sendPageAnalytics(context, "recipe_card_page:twitter_recipe_share");
                AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("socialNetwork", "twitter");
                showDialog();
            }
        });

        favoriteIcon = (CheckBox) rootView.findViewById(R.id.iv_favorite);
        // The initial state is set before the listener is attached, so showing the stored value
        // neither queues the recipe nor sends favourite analytics.
        favoriteIcon.setChecked(mRecipeDetail.getIsFavourite());

        CompoundButton.OnCheckedChangeListener checkBoxOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {

                mRecipeDetail.setIsFavourite(isChecked);
                // Each toggle adds the same recipe object again, with its flag already updated to
                // the new state.
                TBrowseRecipeFragmentCopy.getListOfChangedRecipes().add(mRecipeDetail);

                AirfryerUtility.sendFavAnalytics(favoriteIcon.isChecked(), mRecipeDetail.getRecipeId());
            }
        };

        favoriteIcon.setOnCheckedChangeListener(checkBoxOnCheckedChangeListener);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != mRecipeDetail && null != mRecipeDetail.getEnglishTitle()) {
        	AirfryerUtility.sendPageAnalytics(context, "how_to_view_page:"+mRecipeDetail.getEnglishTitle()+":presentation_step");
        }
    }

    /**
     * Builds a new cancelable dialog on each call and keeps it in selectRegistrationDialog; its
     * two options only save the "isOpenCamera" preference.
     */
    public void showDialog() {

        AlertDialog.Builder myBuilder = new AlertDialog.Builder(getActivity());
        myBuilder.setCancelable(true);
        myBuilder.setInverseBackgroundForced(true);

        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_dialog, null);
        myBuilder.setView(view);

        TextView take_picture = (TextView) view.findViewById(com.philips.cdp.uikit.R.id.textView2);
        TextView use_picture = (TextView) view.findViewById(com.philips.cdp.uikit.R.id.textView3);

        take_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("isOpenCamera", "true");
            }
        });

        use_picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                AirfryerSharedPreferences.GetInstance(getActivity()).saveAirfryerStringPrefs("isOpenCamera", "false");

            }
        });

        selectRegistrationDialog = myBuilder.create();
        selectRegistrationDialog.show();
    }

    @Override
    public void setTitle() {

        AirFryerMainActivity airFryerMainActivity = (AirFryerMainActivity) getActivity();
        // Reads mRecipeDetail without a null check, so it relies on onCreateView having loaded the
        // recipe.
        airFryerMainActivity.setTitle(mRecipeDetail.getRecipeTitle());
    };

    @Override
    public void setActionBarItemsVisibility() {

    	
    	((AirFryerMainActivity)getActivity()).disableSearchIcon();
    	((AirFryerMainActivity)getActivity()).enableEasyShareIcon();
    	
    	// When the stored cooking-session step number equals 222 the alarm icon is disabled; any
    	// other value enables it.
    	if(AirfryerUtility.getCookingSessionStepNumber(getActivity()) == 222) {
    		((AirFryerMainActivity)getActivity()).disableAlarmIcon();
    	}else {
    		((AirFryerMainActivity)getActivity()).enableAlarmIcon();
    	}
    };

    @Override
    public void setBackButtomVisibility() {

        ((AirFryerMainActivity) getActivity()).setBackButtonVisibility(true);
    };

    @Override
    public void onPause() {
        super.onPause();
        // Records the same page name that onResume reports, so the next screen can read it as the
        // previous page.
        if(null != mRecipeDetail && null != mRecipeDetail.getEnglishTitle()) {
        	AirFryerApplication.getInstance().setmPreviousPage("how_to_view_page:"+mRecipeDetail.getEnglishTitle()+":presentation_step");
        }
    }

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.iv_easy_share) {

			if (mRecipeDetail != null) {
				
				AirfryerUtility.callEasyShareFragment(getActivity(),
						mRecipeDetail);
				
			}
		}

	}

	
	@Override
	public void onStop() {
	    super.onStop();
	    // Clears the application-wide guided-recipe-popped flag each time this screen stops.
	    AirFryerApplication.getInstance().setisGuidedRecipePopped(false);
	}
	
}
