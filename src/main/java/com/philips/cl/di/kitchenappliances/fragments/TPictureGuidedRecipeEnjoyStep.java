/*
 * Fragment that inflates the t_recipe_post_options layout and returns it. Its three BaseFragment
 * hooks have empty bodies, so the title, action-bar items and back button are left as they are.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.philips.cl.di.kitchenappliances.airfryer.R;

public class TPictureGuidedRecipeEnjoyStep extends BaseFragment{
    
    private View rootView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        // With no parent container there is nothing to attach to, so no view is built and rootView
        // stays unset.
        if (container == null)
            return null;  
        
        rootView =  inflater.inflate(R.layout.t_recipe_post_options, container, false);
        
        
        return rootView;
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
