/*
 * Final serve-and-enjoy screen of a guided recipe, driven by the RecipeDetail passed as
 * "ObjectData". It shows the cover image, the description of the "enjoy" step, a favourite toggle
 * and share buttons. The Facebook and Twitter buttons save the chosen network in shared
 * preferences and open a dialog whose two options save isOpenCamera as "true" or "false". That
 * dialog is kept in selectRegistrationDialog so onDestroyView can dismiss it. The activity's
 * easy-share icon reaches onClick and hands the recipe to AirfryerUtility.callEasyShareFragment,
 * while resume and pause send and record the same analytics page name.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeStep;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class MCookingGuideShareScreen extends BaseFragment implements
        OnClickListener {
    private ImageView shareRecipeImage;
    private XTextView tv_serve_and_enjoy;
    private View rootView;
    private Bundle bundle;
    private RecipeDetail mRecipeDetail;

    CheckBox favoriteIcon;
    ImageView easyShare;
    AlertDialog selectRegistrationDialog;
    private WeakReference<Context> context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The context is taken before the container check, so analytics can use it even when no
        // view is created.
        context = new WeakReference<Context>(getActivity());
        if (container == null) {
            return null;
        }

        bundle = getArguments();
        mRecipeDetail = (RecipeDetail) bundle.getSerializable("ObjectData");
        rootView = inflater.inflate(R.layout.m_cookingguideshare, container,
                false);
        // The easy-share icon belongs to the activity layout, not rootView, and this fragment
        // becomes its click listener each time the view is created.
        easyShare = (ImageView) getActivity()
                .findViewById(R.id.iv_easy_share);
        easyShare.setOnClickListener(this);
        shareRecipeImage = (ImageView) rootView
                .findViewById(R.id.imageview_cookingsharescreen);

        ProgressBar progress = (ProgressBar) rootView
                .findViewById(R.id.progressBar);

        tv_serve_and_enjoy = (XTextView) rootView
                .findViewById(R.id.tv_recipe_post_serve_and_enjoy);

        // The description of the last "enjoy" step is shown
        String description = null;
        // The loop does not stop at the first match, so with several "enjoy" steps the last
        // description wins; with none, description stays null.
        for (int i = 0; i < mRecipeDetail.getRecipeSteps().size(); i++) {
            if (((RecipeStep) mRecipeDetail.getRecipeSteps().get(i)).getRecipeType()
                    .equalsIgnoreCase("enjoy")) {
                description = ((RecipeStep) mRecipeDetail.getRecipeSteps().get(i))
                        .getStepDescription();
            }
        }

        tv_serve_and_enjoy.setText(description);

        ImageDownloadHandler
                .getInstance(getActivity())
                .downloadImage(mRecipeDetail.getCoverImage(), shareRecipeImage,
                        progress, true, (byte) 1);

        ImageView facebook = (ImageView) rootView
                .findViewById(R.id.ib_facebook);
        ImageView twitter = (ImageView) rootView.findViewById(R.id.ib_twitter);

        // For the zh_CN locale or country code 27, the Facebook button shows a WeChat icon, but
        // its click still saves "facebook".
        if (Locale.getDefault().toString().equals("zh_CN")
                || AirfryerUtility.getCountryCode(getActivity()) == 27) {
            facebook.setImageResource(R.drawable.wechat_t);
        }

        facebook.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AirfryerUtility.sendPageAnalytics(context, "recipe_card_page:facebook_recipe_share");
                // The saved network name is left in preferences for whatever code reacts to the
                // dialog that opens next.
                AirfryerSharedPreferences.GetInstance((getActivity()))
                        .saveAirfryerStringPrefs(
                                "socialNetwork", "facebook");
                showDialog();
            }
        });

        twitter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AirfryerUtility.sendPageAnalytics(context, "recipe_card_page:twitter_recipe_share");
                AirfryerSharedPreferences.GetInstance((getActivity()))
                        .saveAirfryerStringPrefs(
                                "socialNetwork", "twitter");
                showDialog();
            }
        });

        favoriteIcon = (CheckBox) rootView.findViewById(R.id.iv_moverview_favorite);
        // The initial state is set before the listener is attached, so loading the recipe does not
        // count as a change.
        favoriteIcon.setChecked(mRecipeDetail.getIsFavourite());
        CheckBox.OnCheckedChangeListener checkBoxOnCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                mRecipeDetail.setIsFavourite(isChecked);
                // Every toggle adds the recipe again, so toggling twice leaves two entries of the
                // same object in the changed list.
                MBrowseRecipeFragmentCopy.getListOfChangedRecipes().add(mRecipeDetail);
                AirfryerUtility.sendFavAnalytics(favoriteIcon.isChecked(), mRecipeDetail.getRecipeId());
			}
		};
		favoriteIcon.setOnCheckedChangeListener(checkBoxOnCheckedChangeListener);
	
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRecipeDetail != null && mRecipeDetail.getEnglishTitle() != null) {
			StringBuilder builder = new StringBuilder("how_to_view_page").append(":").append(mRecipeDetail.getEnglishTitle()).append(":").append("presentation_step");
			AirFryerApplication.getInstance().setmPreviousPage(builder.toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen clears the application's guided-recipe-popped flag.
        AirFryerApplication.getInstance().setisGuidedRecipePopped(false);
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps a visible dialog from staying attached to the activity after the
        // view is gone, and clearing the reference drops it.
        if (selectRegistrationDialog != null && selectRegistrationDialog.isShowing()) {
            selectRegistrationDialog.dismiss();
        }
        selectRegistrationDialog = null;
        super.onDestroyView();
    }

    /**
     * Each call builds a new dialog and overwrites selectRegistrationDialog, so only the latest
     * dialog is dismissed in onDestroyView.
     */
    public void showDialog() {
        AlertDialog.Builder myBuilder = new AlertDialog.Builder(getActivity());
        myBuilder.setCancelable(true);

        myBuilder.setInverseBackgroundForced(true);

        LayoutInflater inflaterLogin = getActivity().getLayoutInflater();
        View view = inflaterLogin.inflate(R.layout.custom_dialog, null);
        myBuilder.setView(view);

        // The rows in custom_dialog are looked up with the uikit library's ids, and they only save
        // isOpenCamera as "true" or "false".
        TextView take_picture = (TextView) view
                .findViewById(com.philips.cdp.uikit.R.id.textView2);
        TextView use_picture = (TextView) view
                .findViewById(com.philips.cdp.uikit.R.id.textView3);

        take_picture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AirfryerSharedPreferences
                        .GetInstance(getActivity())
                        .saveAirfryerStringPrefs("isOpenCamera",
                                "true");

            }
        });

        use_picture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                AirfryerSharedPreferences
                        .GetInstance(getActivity())
                        .saveAirfryerStringPrefs("isOpenCamera",
                                "false");
            }
        });

        selectRegistrationDialog = myBuilder.create();
        selectRegistrationDialog.show();

    }

    @Override
    public void setTitle() {
        AirFryerMainActivity airFryerMainActivity = (AirFryerMainActivity) getActivity();
        airFryerMainActivity.setTitle(mRecipeDetail.getRecipeTitle());
    }

    @Override
    public void setActionBarItemsVisibility() {
        ((AirFryerMainActivity) getActivity()).disableSearchIcon();
        // The alarm icon is hidden when the stored cooking-session step number equals 222 and
        // shown for any other value; the easy-share icon is enabled in both cases.
        if (AirfryerUtility.getCookingSessionStepNumber(getActivity()) == 222) {
            ((AirFryerMainActivity) getActivity()).disableAlarmIcon();
        } else {
            ((AirFryerMainActivity) getActivity()).enableAlarmIcon();
        }
        ((AirFryerMainActivity) getActivity()).enableEasyShareIcon();
    }

    @Override
    public void setBackButtomVisibility() {
        ((AirFryerMainActivity) getActivity()).setBackButtonVisibility(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_easy_share:
                // The recipe is null only if onCreateView returned before reading the arguments,
                // and then the tap does nothing.
                if (null != mRecipeDetail) {
                	AirfryerUtility
					.callEasyShareFragment(getActivity(), mRecipeDetail);
				}
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page name matches the one onPause stores as the previous page,
        // "how_to_view_page:<English title>:presentation_step".
        if (mRecipeDetail != null && mRecipeDetail.getEnglishTitle() != null) {
			StringBuilder analyticsSbuilder = new StringBuilder("how_to_view_page").append(":").append(mRecipeDetail.getEnglishTitle()).append(":").append("presentation_step");
			AirfryerUtility.sendPageAnalytics(context, analyticsSbuilder.toString());
        }
    }

}
