/*
 * Shows one page of a paged recipe grid: six item views per page, each filled from a slice of a
 * shared recipe list chosen by the page index stored in the fragment arguments. onCreateView looks
 * up the six item views and fills them, and setAdapterData replaces the list and refills them,
 * whichever runs later supplying what the other lacked. Each filled item is tagged with its
 * absolute list index, and each empty slot is hidden and tagged -1. A click reads that tag to open
 * a detail fragment chosen by recipe type and to send analytics.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XDialog;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.FileUtils;

import java.util.ArrayList;

/*
 * This class is used to show the list of filtered recipes on view pager
 * @see BaseFragment
 */
public class TBrowseRecipeFragmentPagerItem extends BaseFragment {

    /*
     * Argument keys for the fragment
     */
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public static final String INDEXINPAGER = "indexInPager";
    private ArrayList<RecipeDetail> recipeDetails;
    private View inflatedView;
    private View[] view;
    private XDialog registrationConfirmationDialog;

    /**
     * The message key gets the index appended (for example "Page" and 2 give "Page2"), while
     * INDEXINPAGER keeps the bare index that updateFragments multiplies by the page size.
     */
    public static final TBrowseRecipeFragmentPagerItem newInstance(final String message, final int indexInViewPager) {
        TBrowseRecipeFragmentPagerItem browseRecipeFramgent = new TBrowseRecipeFragmentPagerItem();
        Bundle fragmentArgsBundle = new Bundle();
        fragmentArgsBundle.putString(EXTRA_MESSAGE, message + indexInViewPager);
        fragmentArgsBundle.putInt(INDEXINPAGER, indexInViewPager);
        browseRecipeFramgent.setArguments(fragmentArgsBundle);
        return browseRecipeFramgent;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // The array length is the page size: updateFragments uses view.length as the stride into
        // the recipe list, so it must match the six item lookups below.
        view = new View[6];

        // Inflated with a null parent, so the root's layout_ attributes from the XML are not
        // applied against the pager's container.
        inflatedView = inflater.inflate(R.layout.t_browse_recipe_pager_item, null);
        view[0] = inflatedView.findViewById(com.philips.cdp.uikit.R.id.item1);
        view[1] = inflatedView.findViewById(com.philips.cdp.uikit.R.id.item2);
        view[2] = inflatedView.findViewById(com.philips.cdp.uikit.R.id.item3);
        view[3] = inflatedView.findViewById(com.philips.cdp.uikit.R.id.item4);
        view[4] = inflatedView.findViewById(com.philips.cdp.uikit.R.id.item5);
        view[5] = inflatedView.findViewById(com.philips.cdp.uikit.R.id.item6);

        // If setAdapterData has not been called yet, recipeDetails is null here and all six slots
        // are hidden with tag -1 until the list arrives.
        updateFragments();
        return inflatedView;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.Log.i("backkeyissue", "onResume - TBrowseRecipeFragmentPagerItem ");
    }

    private void updateFragments() {
        AppLogger.Log.i("backkeyissue", " TBrowseRecipeFragmentPagerItem - updateFragments - view length ");
        // Requires arguments set through newInstance; getArguments returns null for a fragment
        // created any other way.
        int fragmentIndex = getArguments().getInt(INDEXINPAGER);
        // view is null until onCreateView runs, so a setAdapterData call before that only stores
        // the list and the items are filled when the view is created.
        if (view != null) {
            // Example: page 2 with six slots starts at index 12 and covers 12 to 17; with 14
            // recipes, slots 0 and 1 show recipes 12 and 13, and slots 2 to 5 are hidden.
            int actualItemIndex = fragmentIndex * view.length;
            for (int i1 = 0; i1 < view.length; i1++) {
                if (recipeDetails != null && recipeDetails.size() > actualItemIndex + i1) {
                    AppLogger.Log.i("backkeyissue",
                            " TBrowseRecipeFragmentPagerItem - updateFragments -if (recipeDetails != null ");

                    populateGridItem(view[i1], recipeDetails.get(actualItemIndex + i1));
                    // The tag is the absolute index into recipeDetails that the click listener
                    // reads back to pick the recipe.
                    view[i1].setTag(actualItemIndex + i1);
                } else {
                    populateGridItem(view[i1], null);
                    AppLogger.Log.i("backkeyissue",
                            " TBrowseRecipeFragmentPagerItem - updateFragments - else (recipeDetails != null");
                    view[i1].setTag(-1);
                }
            }
        }
    }

    @Override
    public void setTitle() {

    }

    @Override
    public void setActionBarItemsVisibility() {

    }

    @Override
    public void setBackButtomVisibility() {

    }

    /**
     * The list is kept by reference, so the click listener indexes this same list and later
     * changes to it change which recipe a tag points to.
     */
    public void setAdapterData(final ArrayList<RecipeDetail> matchingRecipeDetails) {
        recipeDetails = matchingRecipeDetails;
        updateFragments();
    }

    /*
     * Read single recipe from arraylist and populate into grid item
     *
     * @param item
     *
     * @param recipeDetail
     */
    private void populateGridItem(final View item, final RecipeDetail recipeDetail) {

        AppLogger.Log.i("backkeyissue", "TBrowseRecipeFragmentPagerItem - populateGridItem ");
        XTextView tv_recipe_name = (XTextView) item.findViewById(R.id.tv_recipe_name);
        XTextView tv_recipe_desc = (XTextView) item.findViewById(R.id.tv_recipe_desc);
        XTextView tv_total_time = (XTextView) item.findViewById(R.id.tv_total_time);
        XTextView tv_away_time = (XTextView) item.findViewById(R.id.tv_away_time);
        ImageView imageItem = (ImageView) item.findViewById(R.id.iv_recipe_image);
        ImageView imageItemRecipeType = (ImageView) item.findViewById(R.id.iv_recipe_card_type);
        ProgressBar progress = (ProgressBar) item.findViewById(R.id.progressBar);

        if (recipeDetail != null) {
            AppLogger.Log.i("backkeyissue",
                    "TBrowseRecipeFragmentPagerItem - populateGridItem - if (recipeDetail != null)");
            tv_recipe_name.setText(recipeDetail.getRecipeTitle());
            tv_recipe_desc.setText(recipeDetail.getShortDescription());

            // Concatenating with an empty string turns each value into its String form before it
            // is shown.
            tv_total_time.setText("" + recipeDetail.getTotalTime());
            tv_away_time.setText("" + recipeDetail.getCookingTime());

            // CENTER_CROP fills the image view and crops whatever overflows, for both the asset
            // and the downloaded image.
            imageItem.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // This check lowercases both sides, like the click handler. The recipe type must be
            // non-null here.
            if (recipeDetail.getTypeOfRecipe().toLowerCase().contains("Full".toLowerCase())) {
                imageItemRecipeType.setBackgroundResource(R.drawable.recipe_to_start_with);
            } else {
                imageItemRecipeType.setBackgroundResource(R.drawable.recipecard);
            }

            // Cover paths starting with "json" are read from bundled assets at the size returned
            // by getDimen; any other value, null included, is handed to downloadImage along with
            // the progress bar.
            if ((recipeDetail.getCoverImage()) != null && recipeDetail.getCoverImage().startsWith("json")) {
                int width = 0;
                int height = 0;
                // 8 is View.GONE: the bitmap is set synchronously below, so no progress is shown
                // for asset images.
                progress.setVisibility(8);
                ImageDownloadHandler.Dimension dimension = ImageDownloadHandler.getInstance(getActivity()).getDimen(
                        getActivity(), (byte) 1, true);
                width = dimension.screenWidth;
                height = dimension.screenHeight;
                imageItem.setImageBitmap(FileUtils.getInstance().getBitmapFromAsset(
                        getActivity(), recipeDetail.getCoverImage(), width, height));

            } else {
                ImageDownloadHandler.getInstance(getActivity()).downloadImage(recipeDetail.getCoverImage(), imageItem,
                        progress, false, (byte) 1);
            }
            // Made visible again because this slot may have been hidden by an earlier pass with
            // fewer recipes.
            item.setVisibility(View.VISIBLE);
            item.setOnClickListener(itemCLickListener);

        } else {
            AppLogger.Log.i("backkeyissue",
                    "TBrowseRecipeFragmentPagerItem - populateGridItem - else (recipeDetail != null)");
            // INVISIBLE keeps the slot's space in the layout while hiding it, and the listener is
            // removed so the empty slot cannot be clicked.
            item.setVisibility(View.INVISIBLE);
            item.setOnClickListener(null);
        }
    }

    /**
     * This is the listener for every recipe. It navigates to the
     * fragment page based on the type of the recipe
     */
    private View.OnClickListener itemCLickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            ADBMobile.trackAction("interaction", "description", "browse_recipe_screen:recipe");

            // The cast assumes an Integer tag as set by updateFragments; -1 marks an empty slot
            // and is rejected below.
            int position = ((Integer) v.getTag()).intValue();

            // Besides skipping empty slots, this requires a non-empty list; the index itself was
            // in range when the tag was set.
            if (position >= 0 && recipeDetails != null && recipeDetails.size() > 0) {

                RecipeDetail recipeDetail = recipeDetails.get(position);
                TRecipecardDetail tRecipeCardDetails = new TRecipecardDetail();

                TPictureGuidedRecipes tPictureGuidedRecipes = new TPictureGuidedRecipes();
                Bundle bundle = new Bundle();
                // The target fragment receives both the list position under "mRecipeObject" and
                // the recipe itself, serialized, under "ObjectData".
                bundle.putInt("mRecipeObject", position);
                bundle.putSerializable("ObjectData", recipeDetail);
                AppLogger.Log.d("recipetrace", "recipe id is" + recipeDetail.getRecipeId());

                // Same case-insensitive "full" test as populateGridItem, so the badge shown on the
                // card matches the screen that opens.
                if (recipeDetail.getTypeOfRecipe().toLowerCase().contains("Full".toLowerCase())) {
                    tPictureGuidedRecipes.setArguments(bundle);
                    AirfryerUtility.addFragment(getActivity(), tPictureGuidedRecipes,
                            TPictureGuidedRecipes.class.getSimpleName(), true);
                } else {
                    tRecipeCardDetails.setArguments(bundle);
                    AirfryerUtility.addFragment(getActivity(), tRecipeCardDetails,
                            TRecipecardDetail.class.getSimpleName(), true);
                }

                AppLogger.Log.d(getClass().getSimpleName(),
                        "position, image URL = " + position + ", " + recipeDetail.getCoverImage());
                if (recipeDetail != null) {
                    if (recipeDetail.getRecipeId() != null) {
                        AppLogger.Log.d("AnalyticsTest", "recipe viewed");
                        // Recipe-viewed analytics need a recipe id; the detailed event also needs
                        // an English title and a type, which is mapped to "HowTo" for types
                        // containing "full" and "RecipeCards" otherwise.
                        ADBMobile.trackRecipeViewed("sendData", recipeDetail.getRecipeId());

                        if (recipeDetail.getEnglishTitle() != null &&
                                recipeDetail.getTypeOfRecipe() != null) {
                            AirfryerUtility.sendAnalyticsRecipeViewedDetails(getActivity(),
                                    recipeDetail.getEnglishTitle(), recipeDetail.getTypeOfRecipe()
                                            .toLowerCase().contains("Full".toLowerCase()) ? "HowTo"
                                            : "RecipeCards");
                        }
                    }
                }
            }
        }
    };

    private XDialog.dialogOnClickListener mListener = new XDialog.dialogOnClickListener() {

        @Override
        public void onOkButtonClick() {

            registrationConfirmationDialog.dismiss();

            TSettingsMainViewFragment tSettingsFragment = new TSettingsMainViewFragment();
            AirfryerUtility.addFragment(getActivity(), tSettingsFragment,
                    TSettingsMainViewFragment.class.getSimpleName(), false);
        }

        @Override
        public void onCancelButtonClick() {
            registrationConfirmationDialog.dismiss();
        }
    };

}
