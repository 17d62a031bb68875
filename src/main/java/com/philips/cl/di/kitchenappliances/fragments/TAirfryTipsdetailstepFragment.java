/*
 * Shows one step of an appliance tip as a ViewPager page: newInstance packs the step index and the
 * serialized tip into arguments, and onCreateView reads them back to load the step image,
 * description and a "Step n/total" label. The pager is held in a static field shared by all
 * instances and overwritten by each newInstance call. The button moves the pager to the next page
 * or, on the last step, pops the back stack. onDestroy clears the pager only when the activity is
 * finishing or changing configuration.
 */
package com.philips.cl.di.kitchenappliances.fragments;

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
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Appliance;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_RelatedApplianceTipStep;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

public class TAirfryTipsdetailstepFragment extends BaseFragment implements View.OnClickListener{
	
	private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	private View rootView;
	private Tips_Appliance mTipsStepdetails;
	private ImageView applianceStepImageView;
	private TextView stepNo;
	private TextView step_description;
	private XTextView nextButton;
	private int stepNumber;
	private List<Tips_RelatedApplianceTipStep> tipsdetails;
	private WeakReference<Context> context;
	/**
	 * Static, so every step page uses the pager passed to the most recent newInstance call.
	 */
	private static ViewPager fryerpager;
	
	/**
	 * Creating Instance of this fragment.
	 * @param index Current position of ViewPager
	 * @return TAirfryTipsdetailstepFragment
	 */
	public static final TAirfryTipsdetailstepFragment newInstance(int index, Serializable object, ViewPager pager) {
		TAirfryTipsdetailstepFragment tApplianceGuide = new TAirfryTipsdetailstepFragment();
		fryerpager = pager;
		Bundle bdl = new Bundle();
		bdl.putInt(EXTRA_MESSAGE, index);
		bdl.putSerializable("Imagedata", object);
		tApplianceGuide.setArguments(bdl);
		return tApplianceGuide;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		context = new WeakReference<Context>(getActivity());
		rootView = (View) inflater.inflate(R.layout.tab_appliancedetails_step, container, false);
		mTipsStepdetails = (Tips_Appliance) getArguments().getSerializable("Imagedata");
		// The step number is a zero-based index into the tip's step list.
		stepNumber = getArguments().getInt(EXTRA_MESSAGE);
		tipsdetails = mTipsStepdetails.getRelatedApplianceTipSteps();
		applianceStepImageView = (ImageView)rootView.findViewById(R.id.iv_appimage);
		step_description = (TextView)rootView.findViewById(R.id.stepdescription_id);
        nextButton = (XTextView) rootView.findViewById(R.id.nextbtn_id);
        nextButton.setOnClickListener(this);
		ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.progressBar);
        ImageDownloadHandler.getInstance(getActivity()).downloadImage(String.valueOf(tipsdetails.get(stepNumber).getImage()), applianceStepImageView, progress, false, (byte) 2);
		stepNo = (TextView)rootView.findViewById(R.id.step_id);
		step_description.setText(tipsdetails.get(stepNumber).getDescription().toString());
		// For index 2 of a five-step tip the label reads the step string followed by "3/5".
		stepNo.setText(getResources().getString(R.string.step)+" "+Integer.toString(stepNumber+1)+"/"+Integer.toString(mTipsStepdetails.getRelatedApplianceTipSteps().size()));
		// The last page is judged here by the pager adapter's count, and its button then shows the
		// done label.
		if(fryerpager != null && stepNumber == fryerpager.getAdapter().getCount() -1){
			nextButton.setText(getResources().getString(R.string.done));
		}
		return rootView;
	}

	@Override
	public void setTitle() {
		AirFryerMainActivity airFryerMainActivity = (AirFryerMainActivity)getActivity();
		airFryerMainActivity.setTitle(mTipsStepdetails.getTitle());
	}

	@Override
	public void setActionBarItemsVisibility() {

	}

	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity)getActivity()).setBackButtonVisibility(true);
	}

	@Override
	public void onClick(View v) {
		// Here the last step is judged by the size of the step list, not the pager count; on it
		// the button pops the back stack to leave the tip, otherwise it scrolls the pager to the
		// next page with animation.
		if( mTipsStepdetails != null 
				&&  mTipsStepdetails.getRelatedApplianceTipSteps() != null 
				&& stepNumber ==  mTipsStepdetails.getRelatedApplianceTipSteps().size() - 1){
			getActivity().getSupportFragmentManager().popBackStack();
		}
		else if(fryerpager != null){
			fryerpager.setCurrentItem(stepNumber + 1, true);
		}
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
		super.onDestroy();
		// The static pager is released only when the activity is finishing or being recreated, so
		// it is not cleared while the pager's other pages still use it.
		if (getActivity() != null && (getActivity().isFinishing() || getActivity().isChangingConfigurations())) {
			fryerpager = null;
		}
	}

}
