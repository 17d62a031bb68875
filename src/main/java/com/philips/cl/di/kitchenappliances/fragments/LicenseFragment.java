/*
 * Shows the license screen with four underlined text links, each opening a url from string
 * resources and reporting the exit link to analytics. onCreateView locks the orientation, picks
 * the tablet or phone layout, then underlines the links and registers them. onClick maps the
 * tapped id to its string resource and passes that string to openLink.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

public class LicenseFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	private XTextView link1;
	private XTextView link2;
	private XTextView link3;
	private XTextView link4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		boolean isTablet = getResources().getBoolean(R.bool.key_tablet);

		if (isTablet) {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			 
			view = inflater.inflate(R.layout.t_license_fragment, container, false);
			 
		} else {
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			 
			view = inflater.inflate(R.layout.m_license_fragment, container, false);
			 
		}
		link1 = (XTextView) view.findViewById(R.id.tv_license_link1); 
		// OR-ing UNDERLINE_TEXT_FLAG into the current paint flags adds the underline while keeping
		// every flag already set; the same step repeats for each link.
		link1.setPaintFlags(link1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		link2 = (XTextView) view.findViewById(R.id.tv_license_link2); 
		link2.setPaintFlags(link2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		link3 = (XTextView) view.findViewById(R.id.tv_license_link3); 
		link3.setPaintFlags(link3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		link4 = (XTextView) view.findViewById(R.id.tv_license_link4); 
		link4.setPaintFlags(link4.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		link1.setOnClickListener(this);
		link2.setOnClickListener(this);
		link3.setOnClickListener(this);
		link4.setOnClickListener(this);
		return view;
	}

	@Override
	public void setTitle() {
		TextView tv_title = (TextView) getActivity().findViewById(R.id.tvTitle);
		tv_title.setText(getString(R.string.license));

	}

	@Override
	public void setActionBarItemsVisibility() {

	}

	/**
	 * Unlike the help screen, this screen shows the back button.
	 */
	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(true);

	}

	@Override
	public void onClick(View v) {
		// Each link id maps to the string resource with the same number, for example
		// tv_license_link3 to license_link3; other ids do nothing.
		switch (v.getId()) {
		case R.id.tv_license_link1:
			openLink(getActivity().getResources().getString(R.string.license_link1));
			break;
		case R.id.tv_license_link2:
			openLink(getActivity().getResources().getString(R.string.license_link2));
			break;
		case R.id.tv_license_link3:
			openLink(getActivity().getResources().getString(R.string.license_link3));
			break;
		case R.id.tv_license_link4:
			openLink(getActivity().getResources().getString(R.string.license_link4));
			break;

		default:
			break;
		}
		
	}

	/**
	 * The browser is started before trackAction, so tracking runs only after the intent is sent.
	 * If startActivity throws because no app handles the url, trackAction is not reached.
	 */
	private void openLink(String link) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(link));
		startActivity(i);
		ADBMobile.trackAction("sendData", "exitLinkName",Uri.parse(link));
	}

}
