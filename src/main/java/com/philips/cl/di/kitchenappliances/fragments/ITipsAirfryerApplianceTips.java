/*
 * Callback that receives the Tips_Appliance list once its loading task has finished.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_Appliance;

import java.util.List;

public interface ITipsAirfryerApplianceTips {
    public void onTaskFinished(List<Tips_Appliance> iTipsList);
}
