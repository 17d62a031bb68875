/*
 * A fragment whose single image starts the TipsNtricsStreaming activity when tapped. It inflates
 * its layout only when given a container and returns no view otherwise. The BaseFragment title,
 * action bar and back-button hooks are left empty.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.views.TipsNtricsStreaming;

public class MAirfryerActionFragment extends BaseFragment{
	private ImageView airfryImg;
	private View inflatedView;
	Context mContex;
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		if (container == null) {
			view = null;
		} else {
			
			inflatedView = inflater.inflate(R.layout.airfryer_action,
					container, false);
			
			airfryImg=(ImageView) inflatedView.findViewById(R.id.airfry_id);
			// Each tap logs the click and launches a new streaming activity with no extras.
			airfryImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					AppLogger.Log.d(getClass().getSimpleName(), "Imageid");

					Intent streamIntent = new Intent(getActivity(),
							TipsNtricsStreaming.class);
					startActivity(streamIntent);
					
					

				}
			});
			
			view = inflatedView;
		}
		return view;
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
	
	
	




}
