/*
 * Lists the shopping lists kept in the content provider's recipe table below a fixed header row,
 * and lets the user add, rename and delete them or open one in the right-hand fragment.
 * updateRecipeList queries the table and swaps the cursor into the adapter; adding and deleting
 * write through the ContentResolver and then requery, while renaming sets the row label directly.
 * The field switcher holds the row picked from the long-press menu; its Integer tag supplies the
 * _id for update and delete. Each action clears it, and starting another action first flips a
 * still-editing row back to its label.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ViewSwitcher;

import com.philips.cl.di.kitchenappliances.adapters.RecipeShoppingListAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.analytics.ADBMobile;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.provider.MyAirfrierContentProvider;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.ShoppingListUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;

public class ShoppingListLeftFragment extends BaseFragment implements OnItemLongClickListener{
	
	/**
	 * Row chosen from the long-press menu; non-null while it may be showing its edit child. Its
	 * tag must be an Integer row _id.
	 */
	private ViewSwitcher switcher;
	private ListView recipesListView;
	/**
	 * Held weakly and handed to the page analytics call in onResume.
	 */
	private WeakReference<Context> context;
	private RecipeShoppingListAdapter recipeListAdapter;

	@Override
	public void setTitle() {
		TextView titleText=(TextView) getActivity().findViewById(R.id.tvTitle);
		titleText.setText(getString(R.string.leftmenushopping_list));
	}
	
	@Override
	public void setActionBarItemsVisibility() {
		((AirFryerMainActivity)getActivity()).disableCartIcon();
		// The alarm icon is hidden only when no alarm fragment name is stored and no
		// cooking-session recipe id exists; either one alone enables it.
		if (AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) == null
				  && AirfryerUtility.getCookingSessionRecipeId(getActivity())==null) {
			((AirFryerMainActivity)getActivity()).disableAlarmIcon();
	 	 }else{
	 		((AirFryerMainActivity)getActivity()).enableAlarmIcon();
	 	 }
	}
	
	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity)getActivity()).setBackButtonVisibility(false);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Restores the cart icon that setActionBarItemsVisibility disabled, but only when
		// ShoppingListUtils allows it.
		if (ShoppingListUtils.shouldShowCartIcon(getActivity())) {
			((AirFryerMainActivity)getActivity()).enableCartIcon();
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Without a container there is no layout to attach to, so no view is built.
		if (container == null)
			return null;
		
		context = new WeakReference<Context>(getActivity());
		View view = inflater.inflate(R.layout.shopping_list_left_pane_fragment, container, false);
		// Starts with no cursor; updateRecipeList at the end of this method supplies the first
		// one.
		recipeListAdapter = new RecipeShoppingListAdapter(getActivity(), null, true);
		recipesListView = (ListView) view.findViewById(R.id.allRecipeShoppingListView);
		View currentSelectedItem = inflater.inflate(R.layout.shopping_recipe_list_header, null);
		// The header is added before setAdapter, as older ListView versions require, and is shown
		// highlighted only while no shopping list id is selected.
		recipesListView.addHeaderView(currentSelectedItem);
		if (((AirFryerMainActivity)getActivity()).getSelectedShoppingListId() == null) {
			highlightRecipeRow(currentSelectedItem, true);
		}else{
			highlightRecipeRow(currentSelectedItem, false);
		}
		recipesListView.setAdapter(recipeListAdapter);
		
		recipesListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
				
				// The row's tag becomes the selected list id; position counts the header as 0 and
				// is passed unchanged to highlightRowItem.
				Object tag = childView.getTag();
				XTextView textView = (XTextView) childView.findViewById(R.id.clickable_text_view);
				((AirFryerMainActivity)getActivity()).setSelectedShoppingListId(tag);
				ShoppingListRightFragment shoppingListFragment = new ShoppingListRightFragment();
				AirfryerUtility.addFragment(getActivity(), shoppingListFragment, ShoppingListRightFragment.class.getSimpleName(), true);
				ShoppingListUtils.highlightRowItem(getActivity(), textView, position);
			}
		});
		recipesListView.setOnItemLongClickListener(this);
		
		//Click on add list
		View addRecipeBtn = view.findViewById(R.id.addListBtn);
		addRecipeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A row left in edit mode is flipped back without saving and forgotten, so a later
				// commit cannot act on it.
				if (switcher != null) {
					switcher.showPrevious();
					switcher = null;
				}
				addNewShoppingList();
			}
		});
		
		updateRecipeList();
		return view;
	}
	
	/**
	 * Selected rows get the selected colour, bold font and a right arrow; unselected rows get the
	 * normal colour, no drawable and the book font. A null view is ignored.
	 */
	private void highlightRecipeRow(View currentSelectedItem, boolean highlighRow) {
		if (currentSelectedItem != null) {
			XTextView textView = (XTextView) currentSelectedItem.findViewById(R.id.clickable_text_view);
			if (highlighRow) {
				textView.setTextColor(getActivity().getResources().getColor(R.color.shopping_list_recipe_text_selected));
				textView.setTypeface("fonts/CentraleSans-Bold.otf");
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
			}else{
				textView.setTextColor(getActivity().getResources().getColor(R.color.shopping_list_recipe_text_normal));
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				textView.setTypeface("fonts/CentraleSans-Book.OTF");
			}
		}
	}
	
	//Add new to layout
	private void addNewShoppingList() {
		
		// The input row sits in the ListView's parent, not in the list. Each call clears the text,
		// rebinds both commit paths to addNewListInDB, then focuses the field and shows the
		// keyboard.
		final View parent = (View) recipesListView.getParent();
		parent.findViewById(R.id.seperator0).setVisibility(View.VISIBLE);
		parent.findViewById(R.id.addNewListLayout).setVisibility(View.VISIBLE);
		
		final EditText editText = (EditText) parent.findViewById(R.id.hidden_edit_view);
		editText.setText("");
		editText.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// && binds tighter than ||, so this is a hardware Enter key-down or an IME Done
				// action; a soft-keyboard Done can arrive with a null event and still commits.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN || actionId == EditorInfo.IME_ACTION_DONE) {
					showHideKeyboard(editText, false);
					addNewListInDB(editText.getText().toString());
					handled = true;
				}
				return handled;
			}
		});
		
		parent.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showHideKeyboard(editText, false);
				addNewListInDB(editText.getText().toString());
			}
		});
		editText.requestFocus();
		showHideKeyboard(editText, true);
		
		ADBMobile.trackAction("interaction", "description", "shopping_list_page:add_shopping_list");
		
	}
	
	/**
	 * Empty text leaves both the label and the database unchanged; either way the row flips back
	 * to its label. The database write reads text and id from the field switcher, which callers
	 * also pass here.
	 */
	private void updateListItem(ViewSwitcher switcher, TextView t, EditText e, Uri uri){
		String updatedString = e.getText().toString();
		if(!TextUtils.isEmpty(updatedString)){
			t.setText(updatedString);
			updateDatabaseWithNewName(uri);
		}
		switcher.showPrevious();
	}
	
	//Add into Table and Refresh
	private void addNewListInDB(String name){
		// Whitespace-only names are ignored, and names are stored trimmed, so "  Party " becomes
		// "Party". The input row is hidden in every case.
		if (!TextUtils.isEmpty(name.trim())) {
			ContentValues values = new ContentValues();
			values.put("name", name.trim());
			getActivity().getContentResolver().insert(MyAirfrierContentProvider.RECIPE_TABLE_URI, values);
			updateRecipeList();
		}
		//make it invisible
		final View parent = (View) recipesListView.getParent();
		parent.findViewById(R.id.seperator0).setVisibility(View.GONE);
		parent.findViewById(R.id.addNewListLayout).setVisibility(View.GONE);
	}
	
	//Update table
	private void updateDatabaseWithNewName(Uri tableUri) {
		// Unlike a new list, the edited name is stored as typed, untrimmed, and is_edited is set
		// to 1.
		EditText editText = (EditText) switcher.findViewById(R.id.hidden_edit_view);
		String editedName = editText.getText().toString();
		ContentValues updatePref = new ContentValues();
		updatePref.put("name", editedName);
		updatePref.put("is_edited", 1);
		getActivity().getContentResolver().update(tableUri, updatePref, "_id = ?", new String[ ] {String.valueOf((Integer)switcher.getTag())});
		// The row's undo button is hidden once the rename is saved.
		switcher.findViewById(R.id.undo_btn).setVisibility(View.GONE);
	}
		
	private void updateDatabaseWithDeletedName(Uri tableUri) {
		// Deletes the row whose _id is the switcher's tag; for the recipe table the ingredients
		// with that recipe_id go too, then the list is requeried.
		getActivity().getContentResolver().delete(tableUri, "_id = ?", new String[ ] {String.valueOf((Integer)switcher.getTag())});
		// Compared by reference, so it matches only when this same constant object is passed, as
		// the long-press menu does.
		if (tableUri == MyAirfrierContentProvider.RECIPE_TABLE_URI) {
			getActivity().getContentResolver().delete(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI, "recipe_id = ?", new String[ ] {String.valueOf((Integer)switcher.getTag())});
		}
		updateRecipeList();
	}
	
	private void updateRecipeList() {
		// No projection or selection, so every column and row is loaded. The cursor given back by
		// swapCursor is closed here; otherwise each refresh would leave one open.
		Cursor allShoppingList = getActivity().getContentResolver().query(MyAirfrierContentProvider.RECIPE_TABLE_URI, null, null, null, null); 
		Cursor oldCursor = recipeListAdapter.swapCursor(allShoppingList);
		if (oldCursor != null) {
			oldCursor.close();
		}
		recipeListAdapter.notifyDataSetChanged();
	}

	private void showHideKeyboard(EditText editText, boolean isToshow){
		InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isToshow) {
			// SHOW_IMPLICIT is passed to a toggle, so the keyboard's visibility flips; hiding uses
			// the field's window token.
			mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}else{
			mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AirfryerUtility.sendPageAnalytics(context, "shopping_list_page");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Records this page as the previous one for the next screen's analytics.
		AirFryerApplication.getInstance().setmPreviousPage("shopping_list_page");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, final View view, int pos, long arg3) {
		boolean shouldConsume = true;
		// Long-presses on an EditText are not consumed. Otherwise any editing row is reset and a
		// menu opens: index 0 edits the name in place, index 1 deletes the list.
		if (view instanceof EditText) {
			shouldConsume = false;
		}else{
			if (switcher != null) {
				switcher.showPrevious();
				switcher = null;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(R.array.menu, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	
			    	// switcher is set only when a menu item is picked, so cancelling the dialog
			    	// leaves it null.
			    	switcher = (ViewSwitcher) view;
			    	final TextView textView = (TextView) switcher.findViewById(R.id.clickable_text_view);
			    	
			    	switch (item) {
					case 0:
						// showNext swaps the row to its edit child; the field is pre-filled with
						// the current label below.
						switcher.showNext();
						final EditText editText = (EditText) switcher.findViewById(R.id.hidden_edit_view);
						editText.setOnEditorActionListener(new OnEditorActionListener() {

							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
								boolean handled = false;
								if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN || actionId == EditorInfo.IME_ACTION_DONE) {
									showHideKeyboard(editText, false);
									updateListItem(switcher, textView, editText, MyAirfrierContentProvider.RECIPE_TABLE_URI);
									// Cleared after the commit so the add button or a later
									// long-press does not flip this row back a second time.
									switcher = null;
									handled = true;
								}
								return handled;
							}
						});
						
						switcher.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								showHideKeyboard(editText, false);
								updateListItem(switcher, textView, editText, MyAirfrierContentProvider.RECIPE_TABLE_URI);
								switcher = null;
							}
						});
						
						editText.setText(textView.getText());
						editText.requestFocus();
						showHideKeyboard(editText, true);
						break;

					case 1:
						// Deletes using the long-pressed row's tag as _id, then forgets the row.
						updateDatabaseWithDeletedName(MyAirfrierContentProvider.RECIPE_TABLE_URI);
				    	switcher = null;
						break;
					}
			    	
			    }
			});
			builder.setCancelable(true);
			AlertDialog alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();
		}
		// Returning true stops the normal item click from following the long-press.
		return shouldConsume;
	}
}
