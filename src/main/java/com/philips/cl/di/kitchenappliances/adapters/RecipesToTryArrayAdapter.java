/*
 * Lists recipes by title in drawer-style rows and marks locked recipes when the user is not
 * registered. The list is held in recipeDetails, which getView and getCount read and updateData
 * replaces.
 */
package com.philips.cl.di.kitchenappliances.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.services.datamodels.RecipeDetail;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;

import java.util.List;

public class RecipesToTryArrayAdapter extends ArrayAdapter<RecipeDetail>
{
	private List<RecipeDetail> recipeDetails;
    private LayoutInflater inflater;
    private boolean isUserRegistered;
	public RecipesToTryArrayAdapter(Context context,List<RecipeDetail> values)
	{
	    super(context, R.layout.drawer_list_item, values);
	    recipeDetails = values;
	    inflater = (LayoutInflater) (context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Read once at construction; a registration made later shows only in a newly built
	    // adapter.
	    isUserRegistered = AirfryerUtility.isRegisteredUser(context);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
	    View row = convertView;
	    if (row == null) 
	    {
	        row = inflater.inflate(R.layout.drawer_list_item, parent, false);
	    }
	    
	    TextView recipeName = (TextView) row.findViewById(R.id.tvMenuTitle);
	    row.setTag(position);
	    
	    RecipeDetail recipe = recipeDetails.get(position);
	    recipeName.setText(recipe.getRecipeTitle());
	    // Locked rows get a lock icon at the right of the text (the third argument) and a lighter
	    // grey. Both branches set the icon and the colour, so a recycled row never keeps the lock
	    // of its previous recipe. A locked recipe shown to a registered user takes the else
	    // branch.
	    if (recipe.getLocked() && !isUserRegistered) 
	    {
    		recipeName.setCompoundDrawablesWithIntrinsicBounds(0, 0 , R.drawable.lock_grey, 0);
    		recipeName.setTextColor(getContext().getResources().getColor(R.color.list_text_light_grey_for_locked_item));
		} 
	    else 
		{
	        recipeName.setCompoundDrawablesWithIntrinsicBounds(0, 0 , 0, 0);
	        recipeName.setTextColor(getContext().getResources().getColor(R.color.list_text_light_grey));
		}
	    
	    row.setTag(position);
	    return row;
	}
	
	@Override
	public int getCount() 
	{
	    // A null list counts as zero rows, so getView is never asked for a position.
	    return recipeDetails == null ? 0 : recipeDetails.size();
	}
	
	public List<RecipeDetail> getRecipeDetails() 
	{
	    return recipeDetails;
	}

	    
    /**
     * Swaps the list and notifies the view; getView then reads the new list by position.
     */
    public void updateData(List<RecipeDetail> values)
    {
        recipeDetails = values;
        notifyDataSetChanged();
    }	
}
