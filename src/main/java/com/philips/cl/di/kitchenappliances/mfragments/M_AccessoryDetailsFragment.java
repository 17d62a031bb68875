/*
 * Shows the details of one accessory tip taken from the fragment arguments: a list header with the
 * accessory image, its description and the things you can make, one per line, followed by recipes
 * loaded in the background for that accessory. onCreate reads the tip. onCreateView builds the
 * header, installs an empty adapter, starts the image download and starts
 * GetRecipesToTryAsyncTask. That task reports back through onTaskFinished, which fills the
 * adapter. Tapping a recipe row opens a recipe card unless the recipe is locked and the user is
 * not registered.
 */
package com.philips.cl.di.kitchenappliances.mfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.adapters.RecipesToTryArrayAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.fragments.BaseFragment;
import com.philips.cl.di.kitchenappliances.fragments.ICookingTipsTaskFinished;
import com.philips.cl.di.kitchenappliances.services.datamodels.ITips;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Accessory;
import com.philips.cl.di.kitchenappliances.tasks.GetRecipesToTryAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.util.List;

public class M_AccessoryDetailsFragment extends BaseFragment implements
		ICookingTipsTaskFinished {

	private Tips_Accessory tips;
	private View inflatedView;
	private ListView listView;
	private ProgressBar progress;
	private RecipesToTryArrayAdapter adapter;
	private boolean isUserRegistered;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a Tips_Accessory under "data", because onCreateView and setTitle
		// dereference this field without a null check.
		tips = (Tips_Accessory) getArguments().get("data");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container nothing is built, so neither the image download nor the recipe task
		// is started.
		if (container == null) {
			return null;
		}

		inflatedView = inflater.inflate(R.layout.m_accessory_tips_details_layout,container, false);
		View header = inflater.inflate(R.layout.m_accessory_details_listview_header_layout,	container, false);
		listView = (ListView) inflatedView.findViewById(R.id.recipesToTryListView);
		header.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,ListView.LayoutParams.WRAP_CONTENT));
		// Passing false makes the header unselectable, so item clicks only come from recipe rows.
		listView.addHeaderView(header, null, false);
		ImageView accessoryImageView = (ImageView) header.findViewById(R.id.accessory_imageView);
		progress = (ProgressBar) header.findViewById(R.id.progressBar);
		// The adapter starts with null data, so the list shows only the header until
		// onTaskFinished supplies recipes.
		adapter = new RecipesToTryArrayAdapter(getActivity(), null);
		listView.setAdapter(adapter);
		ImageDownloadHandler.getInstance(getActivity()).downloadImage(String.valueOf(tips.getImage()),accessoryImageView, progress, false,(byte) 4);
		XTextView textView = (XTextView) header.findViewById(R.id.accessoryDetailsTextView);
		textView.setText(tips.getDescription1());
		String thingsToMake = tips.getDescription2();
		// Each ", " separator becomes a line break, so "Cake, Bread" displays as two lines.
		thingsToMake = thingsToMake.replace(", ", "\r\n");
		XTextView thingsTextView = (XTextView) header.findViewById(R.id.thingsYouCanMakeDetailsTextView);
		thingsTextView.setText(thingsToMake);
        GetRecipesToTryAsyncTask task = new GetRecipesToTryAsyncTask(getActivity(), M_AccessoryDetailsFragment.this);
        // This fragment is passed as the listener, so the task's result arrives in onTaskFinished.
        task.execute(tips.getAccessoryId());
	    listView.setOnItemClickListener(itemClickListener);
	    // Registration is read once per view creation, and the click listener uses this cached
	    // value.
	    isUserRegistered = AirfryerUtility.isRegisteredUser(getActivity());
        return inflatedView;
	}
	
	@Override
	public void setTitle() {
		((AirFryerMainActivity) getActivity()).setTitle(tips.getTitle());
	}
	
	@Override
	public void setActionBarItemsVisibility() {
		// The alarm icon is hidden only when there is neither a stored alarm fragment name nor a
		// cooking session recipe id.
		if (AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) == null && AirfryerUtility.getCookingSessionRecipeId(getActivity()) == null){
			((AirFryerMainActivity) getActivity()).disableAlarmIcon();
		}else{
			((AirFryerMainActivity) getActivity()).enableAlarmIcon();
		}
	}
	
	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(true);
	}

	@Override
	public void onTaskFinished(List<ITips> tips) {
		// After onCreateView the adapter is already set, so the usual path is updateData; the
		// other branch only runs if no view was built.
		if (adapter == null) {
			adapter = new RecipesToTryArrayAdapter(getActivity(),(List) tips);
			listView.setAdapter(adapter);
		} else {
			adapter.updateData((List) tips);
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// the list header occupies position 0
			RecipeDetail recipeDetails = (RecipeDetail) adapter.getRecipeDetails().get(position - 1);
			// An unlocked recipe always opens, and a locked one opens only for a registered user;
			// otherwise the tap does nothing.
			if (recipeDetails.getLocked() == false || isUserRegistered) {
				MRecipecardDetail fragment = new MRecipecardDetail();
				Bundle bundle = new Bundle();
				// The stored position still includes the header offset, so position 1 corresponds
				// to recipe index 0.
				bundle.putInt("mRecipeObject", position);
				bundle.putSerializable("ObjectData",recipeDetails);
				fragment.setArguments(bundle);
				AirfryerUtility.addFragment(getActivity(), fragment,MRecipecardDetail.class.getSimpleName(), true);
			}
		}
	};
}
