/*
 * Callback that receives the list of ITips once a tips task finishes.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import com.philips.cl.di.kitchenappliances.services.datamodels.ITips;

import java.util.List;

public interface ICookingTipsTaskFinished {
    public void onTaskFinished(List<ITips> iTipsList);
}
