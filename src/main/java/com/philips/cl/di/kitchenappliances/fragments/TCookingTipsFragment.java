/*
 * Shows a list of cooking tips next to a detail panel for the selected tip. Each onResume starts a
 * ReadCookingTipsAsyncTask, and its result comes back through onTaskFinished. A non-empty result
 * fills the list and selects the first tip. An empty result shows a message panel and registers a
 * local broadcast receiver, so a later broadcast on the filter action runs the read again.
 * Network-state callbacks refresh the message text, and they restart the background service once
 * after the receiver has seen a timeout; the isTimeOut flag carries that state between the two
 * callbacks.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.philips.cl.di.kitchenappliances.adapters.CookingTipsArrayAdapter;
import com.philips.cl.di.kitchenappliances.adapters.ImageDownloadHandler;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.airfryer.services.AirFryerTipsDataHandlerService;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.listeners.NetworStateListener;
import com.philips.cl.di.kitchenappliances.recievers.AirfryerServiceBroadcastReceiver;
import com.philips.cl.di.kitchenappliances.services.datamodels.ITips;
import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Cooking;
import com.philips.cl.di.kitchenappliances.tasks.ReadCookingTipsAsyncTask;
import com.philips.cl.di.kitchenappliances.utils.AirfryerParams;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.AppLogger;
import com.philips.cl.di.kitchenappliances.utils.CookingTipsUtility;
import com.philips.cl.di.kitchenappliances.utils.NetworkUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class TCookingTipsFragment extends BaseFragment implements ICookingTipsTaskFinished, NetworStateListener{
    // Views
    private ProgressBar progress;
    private ListView listView;
    private ImageView recipeImage;
    /**
     * Text views in the detail panel; each is rewritten every time a tip is selected.
     */
    private XTextView recipeTitle, weightTip, timeTip,
    temperatureTip, tipsDescriptionFromPhilips;
    private CookingTipsArrayAdapter adapter;

    // Models
    private List<Tips_Cooking> cookingTips;

    /**
     * Both unit preferences are read once in onCreateView, so a change made elsewhere shows only
     * after the view is created again.
     */
    private AirfryerParams.UserWeightPreference weightPref;
    private AirfryerParams.UserTemperaturePreference tempPref;

    private View inflatedView;
    /**
     * Set by the broadcast receiver from the "timeOuted" extra and consumed by
     * onNetWorkStateReceived, which clears it after restarting the service.
     */
    private boolean isTimeOut;
    /**
     * Registered only when a read returns no tips, and unregistered in onStop.
     */
    private AirfryerServiceBroadcastReceiver receiver;
    /**
     * Weak reference handed to the analytics calls so they do not hold the activity strongly.
     */
    private WeakReference<Context> context;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is built, so every view field stays null.
        if (container == null) {
            return null;
        }
        
        context=new WeakReference<Context>(getActivity());
        inflatedView = inflater.inflate(R.layout.t_cooking_tips_layout, container, false);

        progress = (ProgressBar) inflatedView.findViewById(R.id.progressBar);
        listView = (ListView) inflatedView.findViewById(R.id.recipeTipsListView);
        recipeImage = (ImageView) inflatedView.findViewById(R.id.recipeImageView);
        recipeTitle = (XTextView) inflatedView.findViewById(R.id.recipeTitleTextView);
        weightTip = (XTextView) inflatedView.findViewById(R.id.weightTipTextView);
        timeTip = (XTextView) inflatedView.findViewById(R.id.timeTipTextView);
        temperatureTip = (XTextView) inflatedView.findViewById(R.id.temperatureTipTextView);
        // In daily mode the temperature line is hidden, but updateTemp still writes text into it.
        if(AirfryerUtility.isDaily(getActivity())){
            temperatureTip.setVisibility(View.GONE);
        }
        tipsDescriptionFromPhilips = (XTextView) inflatedView.findViewById(R.id.tipsDescriptionFromPhilipsTextView);

        weightPref = AirfryerUtility.getUserWeightMetricsPreference(getActivity());
        tempPref = AirfryerUtility.getUserTemperatureUnitPreference(getActivity());

        // Listens for the tips-ready broadcast while the empty-state message is shown and triggers
        // a fresh read from the cache.
        receiver =new AirfryerServiceBroadcastReceiver(this,AirfryerParams.TipsSelection.CookingTip) {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any other action is ignored, even though the receiver is registered with a
                // filter for this action only.
                if (intent.getAction().equals("com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER")) {
                    if (intent.getExtras() != null) {
                        // The timeout flag changes only when extras exist and contain "timeOuted";
                        // otherwise the previous value of isTimeOut is kept.
                        if (intent.hasExtra("timeOuted")) {
                            TTipsNTricsMainViewFragment.isStarted = false;
                            isTimeOut = intent.getBooleanExtra("timeOuted", false);
                        }
                    }
                    // The read task is started on the UI thread because an AsyncTask has to be
                    // executed from the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        
                        @Override
                        public void run() {
                            ReadCookingTipsAsyncTask cookingTipsCache = new ReadCookingTipsAsyncTask(TCookingTipsFragment.this);
                            cookingTipsCache.execute(AirfryerParams.TipsSelection.CookingTip);
                        }
                    });
                }
            }
        };
        // A tapped row becomes the selection, and its row index is used directly as the index into
        // cookingTips.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateCookingTipsDetails(position);
            }
        });

        return inflatedView;
    }

    @Override
    public void setTitle() {
        XTextView titleText = (XTextView) getActivity().findViewById(R.id.tvTitle);
        titleText.setText(getString(R.string.leftmenutips_and_tricks));
       
    }
    

	

    @Override
    public void setActionBarItemsVisibility() {
    }

    @Override
    public void setBackButtomVisibility() {

        ((AirFryerMainActivity)getActivity()).setBackButtonVisibility(false);
    }
    @Override
    public void onResume() {
        super.onResume();
        AirfryerUtility.sendPageAnalytics(context,"tips_and_tricks_page:cooking_tips_page");
        // The tips are read again on every resume; onTaskFinished then decides between the list
        // view and the empty-state message.
        ReadCookingTipsAsyncTask cookingTipsCache =  new ReadCookingTipsAsyncTask(this);
        cookingTipsCache.execute(AirfryerParams.TipsSelection.CookingTip);
        
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Records this page as the previous page for later analytics.
        AirFryerApplication.getInstance().setmPreviousPage("tips_and_tricks_page:cooking_tips_page");
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Registered on each start and removed in onStop.
        AirFryerApplication.getInstance().registerNetworkStateListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AirFryerApplication.getInstance().unRegisterNetworkListener(this);
        // The receiver may never have been registered if every read returned tips.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);

    }

    /**
     * Updates UI with the details of the CookingTip which is selected.
     * 
     * @param position
     *            index of CookingTip in the list
     */
    private void updateCookingTipsDetails(int position) {

        // Needs the adapter and cookingTips from a non-empty onTaskFinished result, and position
        // must lie in 0 to size-1.
        adapter.setSelectedPosition(position);

        Tips_Cooking tip = cookingTips.get(position);
        
		ImageDownloadHandler.getInstance(getActivity()).downloadImage(tip.getImage(), recipeImage, progress, false,
				(byte) 2);
        recipeTitle.setText(tip.getTitle());

        updateWeight(tip);

        updateTemp(tip);

        updateTime(tip);

        updateTipsFromPhilips(tip);

        // The event name is the fixed prefix followed by "::" and tip.getEnglishTitle().
        AirfryerUtility.sendPageAnalytics(context, "cooking_tips_page:cooking_tip_selected::" + tip.getEnglishTitle());

    }

    private void updateTemp(Tips_Cooking tip) {
        String temperature = CookingTipsUtility.getTemperatureTip(getActivity(), tip, tempPref);
        temperatureTip.setText(temperature);
    }

    private void updateWeight(Tips_Cooking tip) {
        String weight = CookingTipsUtility.getWeightTip(getActivity(), tip, weightPref);
        weightTip.setText(weight);
    }

    protected void updateTime(Tips_Cooking tip) {
    	// The minutes label is formatted into the unit pattern and then appended to the total
    	// time; for example, a total time of 15 becomes "15" followed by that formatted string.
    	String text = String.format(getResources().getString(R.string.unit), getResources().getString(R.string.klabelmin));
        timeTip.setText(tip.getTotalTime() + text);
    }

    protected void updateTipsFromPhilips(Tips_Cooking tip) {
        CookingTipsUtility.createTipsFromPhilipsSpannableText(getActivity(), tipsDescriptionFromPhilips,
                tip.getDescription());
        // Stores the tip id on the description view as its tag.
        tipsDescriptionFromPhilips.setTag(tip.getCookingTipId());
    }

    @Override
    public void onTaskFinished(List<ITips> dataOfCookingTips) {
        // A result that arrives after the page was left is dropped: onResume reads again.
        if (!isResumed()) {
            return;
        }

        // Unchecked cast: every element is expected to be a Tips_Cooking, and any other ITips type
        // would fail with a ClassCastException in updateCookingTipsDetails.
        cookingTips = (List) dataOfCookingTips;
        // An empty result hides the content layout with INVISIBLE, so the layout keeps its space,
        // and shows the message view in its place.
        if (dataOfCookingTips.size() == 0) {
            inflatedView.findViewById(R.id.dataUnAvailableTextView).setVisibility(View.VISIBLE);
        	inflatedView.findViewById(R.id.parentLayout).setVisibility(View.INVISIBLE);
            // Unregistering before registering keeps repeated empty results from adding the same
            // receiver twice.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                    new IntentFilter("com.philips.cl.di.kitchenappliances.fragments.BrowseRecipePagerFragment.FILTER"));
            handleDisplayText();
        }else{
            inflatedView.findViewById(R.id.dataUnAvailableTextView).setVisibility(View.GONE);
            inflatedView.findViewById(R.id.parentLayout).setVisibility(View.VISIBLE);
        adapter = new CookingTipsArrayAdapter(getActivity(), cookingTips);
        listView.setAdapter(adapter);
        // The first tip is selected automatically, so the detail panel is never left blank after a
        // successful read.
        updateCookingTipsDetails(0);
         TTipsNTricsMainViewFragment.isStarted = false;
            }
        
    }
    private void handleDisplayText() {
        // Online with isTipsEmpty set gives the unknown-error text and an error event. Online
        // otherwise gives the loading text. Offline gives the no-network text and an error event.
        if (NetworkUtils.getInstance().hasInternetConnection(getActivity())) {
            if (AirFryerTipsDataHandlerService.isTipsEmpty) {
                ((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(R.string.common_unknowerror);
                ADBMobile.trackAction("sendData", "error",
                        "Unable_to_process_your_request");
            } else if (!AirFryerTipsDataHandlerService.isTipsEmpty) {
                ((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(R.string.loading_recipe_msg);
            }
        } else {
            ((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(R.string.nontwrk);
            ADBMobile.trackAction("sendData", "error", "No_network_available");
        }
    }

    @Override
    public void onNetWorkStateReceived(boolean isOnline) {
        AppLogger.Log.d(getClass().getSimpleName(), "online status is " + isOnline);
        // The message text is updated on every network change, even while the message view is
        // hidden.
        if (!isOnline) {
            ((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(getActivity().getResources().getString(R.string.nontwrk));
            ADBMobile.trackAction("sendData", "error", "No_network_available");
        } else {
            if (AirFryerTipsDataHandlerService.isTipsEmpty) {
                    ((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(getActivity().getResources().getString(
                            R.string.common_unknowerror));
                    ADBMobile.trackAction("sendData", "error",
                            "Unable_to_process_your_request");
            } else {
                ((XTextView) inflatedView.findViewById(R.id.dataUnAvailableTextView)).setText(getActivity().getResources().getString(
                        R.string.loading_recipe_msg));

            }
            
        }
        // After a timeout the background service is restarted once, and clearing the flag stops
        // later network events from restarting it again until another timeout broadcast arrives.
        if(isTimeOut){
            AirFryerApplication.getInstance().callBackgroundService();
            isTimeOut = false;
        }
    }
    
    

}
