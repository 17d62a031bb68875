/*
 * Fills this LinearLayout with tiles inflated from ll_home_customscrollitem, one per addImageView
 * call, each with a background drawable, a fixed size and labels chosen by its position. Positions
 * 0, 1 and 3 open a fragment through AirfryerUtility.addFragment when the image is tapped.
 * Position 2 shows a play icon that starts the AirfryerActionStreaming activity on tablets with a
 * connection, and other positions get a placeholder label. addImageView fetches the inflater into
 * a field that addViewToParent then uses, and the view field holds the tile currently being built.
 * mContext is set only by the two- and three-argument constructors.
 */
package com.philips.cl.di.kitchenappliances.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.TBrowseRecipeFragmentCopy;
import com.philips.cl.di.kitchenappliances.fragments.TTipsNTricsMainViewFragment;
import com.philips.cl.di.kitchenappliances.mfragments.MeetTheAirfryerFragment;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.FontLoader;
import com.philips.cl.di.kitchenappliances.views.AirfryerActionStreaming;

public class XLinearScrollview extends LinearLayout{
	private static final int PADDING_OFFSET = 60;
	private static final int PADDING_LEFT = 100;
	private static final int PADDING_LEFT_NEXT = 50;
	/**
	 * Used for the inflater, the isDaily checks, the streaming launch and fragment navigation.
	 */
	Context mContext;
	LayoutInflater mLayoutInflater;
	/**
	 * Replaced on each addViewToParent call, so after a call it refers to the last tile added.
	 */
	View view;
	/**
	 * Leaves mContext unassigned, unlike the other two constructors.
	 */
	public XLinearScrollview(Context context) {
		super(context);
	}
	public XLinearScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}
	@SuppressLint("NewApi")
	public XLinearScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
	}
	/**
	 * Adds one tile. width and height go straight into LinearLayout.LayoutParams, so they are
	 * pixel sizes or the MATCH_PARENT and WRAP_CONTENT constants.
	 */
	public void addImageView(int drawableId,int position,int width,
			int height) {
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addViewToParent(drawableId,position, width, height);
	}
	private void addViewToParent(int drawableId,final int position, int width, int height) {
		// Inflating with a null parent drops the layout root's own layout params, which is why
		// explicit ones are set a few lines below.
		view = mLayoutInflater.inflate(
				R.layout.ll_home_customscrollitem, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_scrollitem);
		// The image's id becomes the position, for example 3 for the tips tile, so a later lookup
		// by R.id.iv_scrollitem no longer finds it.
		imageView.setId(position);
		view.setLayoutParams(new LayoutParams(width, height));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setAdjustViewBounds(true);
		// Set as the background rather than the image source, so the drawable stretches to the
		// tile bounds, and the FIT_XY scale type above affects only a source image.
		imageView.setBackgroundResource(drawableId);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Uses the final position captured at creation. Position 2 and any position above
                // 3 have no case, so tapping their image does nothing.
                switch (position) {
                case 0:
                    MeetTheAirfryerFragment meetTheAirfryerFragment = new MeetTheAirfryerFragment();
                    AirfryerUtility.addFragment(mContext, meetTheAirfryerFragment,
                            MeetTheAirfryerFragment.class.getSimpleName(), true);
                    break;

                case 1:
                    TBrowseRecipeFragmentCopy browseRecipePagerFragment = new TBrowseRecipeFragmentCopy();
                    Bundle bundle = new Bundle();
                    // The recipe fragment gets its launch filter through its arguments Bundle,
                    // which must be attached before the fragment is added.
                    bundle.putString("LAUNCH_FILTER_APPLIED", "RecipeTypes_HowTo");
                    browseRecipePagerFragment.setArguments(bundle);
                    AirfryerUtility.addFragment(mContext, browseRecipePagerFragment, TBrowseRecipeFragmentCopy.class.getSimpleName(),true);
                    break;
                    
                case 3:
                    TTipsNTricsMainViewFragment mTripTricTabFragment = new TTipsNTricsMainViewFragment();
                    AirfryerUtility.addFragment(mContext, mTripTricTabFragment, TTipsNTricsMainViewFragment.class.getSimpleName(),true);  
                    break;
                }
			}
		});
		// Each case ends with addView, so tiles appear in call order, not in position order.
		// Calling with positions 3 then 0 puts the tips tile first.
		switch (position) {
		case 0:
			XTextView tv_titlelineone=(XTextView)view.findViewById(R.id.tv_titlelineone);
             String temptext;
             XTextView tv_titlelinetwo = (XTextView) view.findViewById(R.id.tv_titlelinetwo);
            // When isDaily is true, line one reads meet_the_range and line two is set to GONE.
            // Line two is still styled and given text below but stays hidden. Otherwise line one
            // reads kcontainerlabelmeetthe and line two shows.
            if (AirfryerUtility.isDaily(mContext)) {
                temptext = mContext.getResources()
                        .getString(R.string.meet_the_range);
                tv_titlelinetwo.setVisibility(View.GONE);
            } else {
                temptext = mContext.getResources().getString(
                        R.string.kcontainerlabelmeetthe);
            }
			tv_titlelineone.setText(temptext);
			// getDimensionPixelSize already returns pixels, so the size is applied with
			// COMPLEX_UNIT_PX. Using the default sp unit would scale it a second time.
			FontLoader.getInstance().setTypeface(
                    tv_titlelineone,
                    "fonts/CentraleSans-Light.otf");
			tv_titlelineone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.home_bottombar_item1_fontsize));
			FontLoader.getInstance().setTypeface(tv_titlelinetwo,
					"fonts/CentraleSans-Xbold.otf");
			tv_titlelinetwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.home_bottombar_item1_fontsize));
			tv_titlelinetwo.setText(R.string.kcontainerlabelphilipsairfryers);
			addView(view);
			break;
			
		// Shows three white label views: the top line, the sub-line tv_titlelineonesubtwo made
		// visible here, and the second line.
		case 1:
            XTextView recipeTop = (XTextView) view
					.findViewById(R.id.tv_titlelineone);
			FontLoader.getInstance().setTypeface(recipeTop,
					"fonts/CentraleSans-Light.otf");
            recipeTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.home_bottombar_item1_fontsize));
            recipeTop.setTextColor(Color.WHITE);
            recipeTop.setText(R.string.home_recipes_to);
            XTextView tv_titlelineothree = (XTextView) view
                    .findViewById(R.id.tv_titlelinetwo);
            FontLoader.getInstance().setTypeface(tv_titlelineothree,
                    "fonts/CentraleSans-Xbold.otf");
            tv_titlelineothree.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.home_bottombar_item1_fontsize));
            tv_titlelineothree.setTextColor(Color.WHITE);
            tv_titlelineothree.setText(R.string.started);
			TextView recipeSecondtop = (TextView) view
					.findViewById(R.id.tv_titlelineonesubtwo);
            recipeSecondtop.setVisibility(View.VISIBLE);
			recipeSecondtop.setText(R.string.get);
			FontLoader.getInstance().setTypeface(recipeSecondtop,
					"fonts/CentraleSans-Xbold.otf");
			recipeSecondtop.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.home_bottombar_item1_fontsize));
			recipeSecondtop.setTextColor(Color.WHITE);
			addView(view);
			break;

		// Both title lines become INVISIBLE rather than GONE, so they keep their space while the
		// footer text shows. The footer is replaced only when isDaily is true and otherwise keeps
		// the layout's text.
		case 2:
			XTextView tv_titlelineonethree = (XTextView) view
					.findViewById(R.id.tv_titlelineone);
			tv_titlelineonethree.setVisibility(View.INVISIBLE);
			XTextView tv_titlelinefour = (XTextView) view
					.findViewById(R.id.tv_titlelinetwo);
			tv_titlelinefour.setVisibility(View.INVISIBLE);
			XTextView bottomTV = (XTextView) view
					.findViewById(R.id.tv_footer_text);
			bottomTV.setVisibility(View.VISIBLE);
            if (AirfryerUtility.isDaily(mContext)) {
                bottomTV.setText(R.string.kContainerLabelPhilipsLowFryerwithRapidAirTechnology);
            }
			ImageView iv_play = (ImageView) view
					.findViewById(R.id.iv_playicon);
			iv_play.setVisibility(View.VISIBLE);
			iv_play.setClickable(true);
			// The tile is added before the play listener is attached. Either order works because
			// the listener is consulted only on a tap.
			addView(view);
			iv_play.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The video only plays on tablets
					if(getResources().getBoolean(
							R.bool.key_tablet)){
						// On a tablet without a connection a short toast appears instead of the
						// activity. On phones the tap has no effect.
						if(AirfryerUtility.isConnectedToInternet(getContext())){
							Intent airFryerfullVideo = new Intent(getContext(),
									AirfryerActionStreaming.class);
							getContext().startActivity(airFryerfullVideo);
						}else{
						Toast.makeText(getContext(), getResources().getString(R.string.nontwrk),
								Toast.LENGTH_SHORT).show();	
						}
					}
				}
			});

			break;
		// The second title line becomes INVISIBLE, and the tips label plus two sub-lines spell out
		// the tips and tricks heading.
		case 3:
			XTextView tv_titlelineonefour=(XTextView)view.findViewById(R.id.tv_titlelineone);
			tv_titlelineonefour.setText(R.string.kcontainerlabeltips);
			FontLoader.getInstance().setTypeface(tv_titlelineonefour,
					"fonts/CentraleSans-Light.otf");
			tv_titlelineonefour.setTextColor(Color.WHITE);
			tv_titlelineonefour.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.home_bottombar_item1_fontsize));
			XTextView home_line_tv_2nd=(XTextView)view.findViewById(R.id.tv_titlelinetwo);
			home_line_tv_2nd.setVisibility(View.INVISIBLE);
			XTextView tv_partsnameone = (XTextView)view.findViewById(R.id.tv_airfryerpartone);
            // Part-name views are made visible only when isDaily returns false; otherwise they
            // keep the layout's visibility. Their colour is set in both cases.
            if (!AirfryerUtility.isDaily(getContext())) {
                tv_partsnameone.setVisibility(View.VISIBLE);    
            }
			tv_partsnameone.setTextColor(Color.WHITE);
			XTextView tv_partsnametwo = (XTextView)view.findViewById(R.id.tv_airfryerparttwo);
            if (!AirfryerUtility.isDaily(getContext())) {
                tv_partsnametwo.setVisibility(View.VISIBLE);
            }				
			tv_partsnametwo.setTextColor(Color.WHITE);
			TextView tips_top = (TextView) view
					.findViewById(R.id.tv_titlelineonesubtwo);
			tips_top.setVisibility(View.VISIBLE);
			tips_top.setText(getResources().getString(R.string.kcontainerlabeland));
			FontLoader.getInstance().setTypeface(tips_top,
					"fonts/CentraleSans-Xbold.otf");
			tips_top.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.home_bottombar_item1_fontsize));
			tips_top.setTextColor(Color.WHITE);
			TextView tips_second_top = (TextView) view
					.findViewById(R.id.tv_titlelineonesubthree);
			tips_second_top.setVisibility(View.VISIBLE);
			tips_second_top.setText(R.string.kcontainerlabeltricks);
			FontLoader.getInstance().setTypeface(tips_second_top,
					"fonts/CentraleSans-Light.otf");
			tips_second_top.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.home_bottombar_item1_fontsize));
			tips_second_top.setTextColor(Color.WHITE);
			addView(view);
			
			break;
		// Any position outside 0 to 3, such as 7 or -1, gets a literal Default label and a hidden
		// second line, with no tap action.
		default:
            XTextView defaultTextView = (XTextView) view
					.findViewById(R.id.tv_titlelineone);
			defaultTextView.setText("Default");
			defaultTextView.setTextColor(Color.WHITE);
			defaultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(R.dimen.home_bottombar_item1_fontsize));
			// Reuses the variable to reach the second title line.
			defaultTextView=(XTextView)view.findViewById(R.id.tv_titlelinetwo);
			defaultTextView.setVisibility(View.INVISIBLE);
			addView(view);
			break;
		}
	}
}
