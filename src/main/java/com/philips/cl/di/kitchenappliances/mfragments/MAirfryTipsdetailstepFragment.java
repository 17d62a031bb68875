/*
 * Displays one step of an appliance tip: its image, its description and an "n/total" step label.
 * newInstance packs the step index and the Tips_Appliance into the arguments, and stores the
 * ViewPager in a static field shared by every instance. onCreateView reads both arguments back and
 * fills the views. setTitle depends on mTipsStepdetails, which is set only in onCreateView, so it
 * must run after the view is created.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Appliance;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_RelatedApplianceTipStep;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class MAirfryTipsdetailstepFragment extends BaseFragment{
	private WeakReference<Context> context;
	private View rootView;
	private List<Tips_RelatedApplianceTipStep> tipsdetails;
	private TextView step_description,stepNo;
	private ImageView applianceStepImageView;
	private Tips_Appliance mTipsStepdetails;
	private int stepNumber;

	private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

	/**
	 * Static, so each newInstance call replaces the pager for all instances; onDestroy clears it.
	 */
	static ViewPager fryerpager;
	public static final MAirfryTipsdetailstepFragment newInstance(int message,
			final Serializable object, ViewPager viewPager) {
		MAirfryTipsdetailstepFragment tApplianceGuide = new MAirfryTipsdetailstepFragment();
		fryerpager = viewPager;
		Bundle bdl = new Bundle();
		bdl.putInt(EXTRA_MESSAGE, message);
		bdl.putSerializable("Imagedata", object);
		tApplianceGuide.setArguments(bdl);
		return tApplianceGuide;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;

		// With no container the fragment shows no view and leaves its fields unset.
		if (container == null) {
			view = null;
		} else {
			context = new WeakReference<Context>(getActivity());
			rootView = inflater.inflate(R.layout.mtipsdetails_desc, container,
					false);
			mTipsStepdetails =(Tips_Appliance) getArguments().getSerializable(
					"Imagedata");
			// The index is zero-based and must fall within the tip's step list, since it indexes
			// tipsdetails directly for both the image and the description.
			stepNumber = getArguments().getInt(EXTRA_MESSAGE);
			tipsdetails = mTipsStepdetails
					.getRelatedApplianceTipSteps();
			applianceStepImageView = (ImageView) rootView
					.findViewById(R.id.iv_appimage);
			step_description=(TextView) rootView
					.findViewById(R.id.stepdescription_id);
			ProgressBar mProgressBar = (ProgressBar) rootView
					.findViewById(R.id.progressBar);
			ImageDownloadHandler.getInstance(getActivity()).downloadImage(
					String.valueOf(tipsdetails.get(stepNumber).getImage()),
					applianceStepImageView, mProgressBar, false,(byte)2);

			stepNo =(TextView) rootView.findViewById(R.id.step_id);
			step_description.setText(tipsdetails.get(stepNumber)
					.getDescription().toString());

			// Shown one-based: index 0 of a four-step tip reads as the step string followed by
			// "1/4".
			stepNo.setText(getResources().getString(
					R.string.step) + " " + Integer.toString(stepNumber + 1)
					+ "/" + Integer.toString(mTipsStepdetails.getRelatedApplianceTipSteps().size()));
			view = rootView;
		}
		return view;
	}
	@Override
	public void setTitle() {
		AirFryerMainActivity airFryerMainActivity =(AirFryerMainActivity)getActivity();
		airFryerMainActivity.setTitle(mTipsStepdetails.getTitle());
	}

	@Override
	public void setActionBarItemsVisibility() {

	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(true);
	}



	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {
		// The static pager is released only when the activity is finishing or being recreated for
		// a configuration change, not when this page alone is destroyed.
		if (getActivity() != null
				&& (getActivity().isFinishing() || getActivity().isChangingConfigurations())) {
			fryerpager = null;
		}
		super.onDestroy();
	}
}
