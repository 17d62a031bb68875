/*
 * Callback that is handed the Tips_RelatedApplianceTipStep list when the task producing it
 * finishes.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import com.philips.cl.di.kitchenappliances.services.datamodels.Tips_RelatedApplianceTipStep;

import java.util.List;

public interface ITipsApplianceDetails {
    public void onTaskFinished(List<Tips_RelatedApplianceTipStep> iTipsList);
}
