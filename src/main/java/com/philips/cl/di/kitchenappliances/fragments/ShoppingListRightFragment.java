/*
 * Shows the ingredient rows of one shopping list, or of every list when the activity has no
 * selected list id, and lets the user add, tick off, rename or delete rows through the content
 * provider. Each change writes to the ingredients table and then calls updateIngridientsList,
 * which re-queries, hands the new cursor to the adapter and updates the email icon. Renaming works
 * on a row's ViewSwitcher kept in the switcher field, which the long-click dialog, the add button
 * and the update helpers share. That field must be set before updateDatabaseWithNewName or
 * updateDatabaseWithDeletedName run, since both read the row id from its tag.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.philips.cl.di.kitchenappliances.adapters.IngredientsShoppingListAdapter;
import com.philips.cl.di.kitchenappliances.airfryer.AirFryerApplication;
import com.philips.cl.di.kitchenappliances.airfryer.R;
import com.philips.cl.di.kitchenappliances.custom.XTextView;
import com.philips.cl.di.kitchenappliances.provider.MyAirfrierContentProvider;
import com.philips.cl.di.kitchenappliances.utils.AirfryerSharedPreferences;
import com.philips.cl.di.kitchenappliances.utils.AirfryerUtility;
import com.philips.cl.di.kitchenappliances.utils.ShoppingListUtils;
import com.philips.cl.di.kitchenappliances.views.AirFryerMainActivity;

import java.lang.ref.WeakReference;

public class ShoppingListRightFragment extends BaseFragment implements AdapterView.OnItemLongClickListener {
	private ListView ingridientslistView;
	private ViewSwitcher switcher;
	private IngredientsShoppingListAdapter ingredientsListAdapter;
	/**
	 * Weak reference to the hosting activity, passed to the page analytics call in onResume.
	 */
	WeakReference<Context> context;
	/**
	 * Name of the selected list, or null in the all-items view, in which case onResume and onPause
	 * fall back to a fixed page name.
	 */
	String itemTitle;
	@Override
	public void setTitle() {
		TextView titleText = (TextView) getActivity().findViewById(R.id.tvTitle);
		titleText.setText(getString(R.string.leftmenushopping_list));

	}
	public void setActionBarItemsVisibility() {
		// The alarm icon is disabled only when no alarm fragment name is stored and no cooking
		// session recipe id exists; either one alone enables it.
		if(AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(getString(R.string.prefs_key_alarm_fragmentname)) == null
				&& AirfryerUtility.getCookingSessionRecipeId(getActivity()) == null) {
			((AirFryerMainActivity)getActivity()).disableAlarmIcon();
		} else {
			((AirFryerMainActivity) getActivity()).enableAlarmIcon();
		}

	}
	@Override
	public void onDetach() {
		super.onDetach();
		((AirFryerMainActivity)getActivity()).disableEmailIcon();
	}
	@Override
	public void setBackButtomVisibility() {
		((AirFryerMainActivity) getActivity()).setBackButtonVisibility(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container no view is built and the adapter and list stay unset, so none of the
		// list operations below may run.
		if (container == null) {
			return null;
		}
		context = new WeakReference<Context>(getActivity());
		View rootView = inflater.inflate(R.layout.shopping_list_right_pane_fragment,
				container, false);
		// The adapter starts with no cursor; updateIngridientsList at the end of this method
		// supplies the first one.
		ingredientsListAdapter = new IngredientsShoppingListAdapter(getActivity(), null, true);
		ingridientslistView = (ListView) rootView.findViewById(R.id.allItemsShoppingListView);
		ingridientslistView.setAdapter(ingredientsListAdapter);
		XTextView shoppingListNameTextView = (XTextView) rootView.findViewById(R.id.shoppingListNameTextView);
		Object recipeId= ((AirFryerMainActivity)getActivity()).getSelectedShoppingListId() ;
		if(recipeId != null) {
			// Looks up the selected list's row for its name and deletion flag; moveToFirst is not
			// checked, so a row with this id is expected to exist.
			Cursor c = getActivity().getContentResolver().query(MyAirfrierContentProvider.RECIPE_TABLE_URI, new String[]{"name", "is_deleted"}, "_id = ?", new String[] {String.valueOf(recipeId)}, null);
			c.moveToFirst();
			itemTitle = c.getString(c.getColumnIndex("name"));
			shoppingListNameTextView.setText(itemTitle);
			// is_deleted equal to 1 marks a deleted list; the add button is made visible only for
			// a list that is not deleted, otherwise it keeps its layout visibility.
			boolean isDeleted = c.getInt(c.getColumnIndex("is_deleted")) == 1;
			c.close();
			if(!isDeleted) {
				rootView.findViewById(R.id.addItemBtn).setVisibility(View.VISIBLE);
			}
		} else {
			shoppingListNameTextView.setText(getResources().getString(R.string.shoppinglist_all_item));
			rootView.findViewById(R.id.addItemBtn).setVisibility(View.GONE);
		}
		ingridientslistView.setOnItemLongClickListener(ShoppingListRightFragment.this);
		ingridientslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap flips the purchased state of the row the adapter cursor points at for this
				// position, then reloads so the row redraws.
				ShoppingListUtils.togglePurchased(getActivity(), (Cursor) ingredientsListAdapter.getItem(position));
				updateIngridientsList();
			}
		});
		//Add New Item Button Layout
		rootView.findViewById(R.id.addItemBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips any row still open for editing back to its text view, dropping the unsaved
				// edit, before the add row opens.
				if(switcher != null) {
					switcher.showPrevious();
					switcher = null;
				}
				addNewItemInShoppingList();
			}
		});
		updateIngridientsList();
		return rootView;
	}
	//Add Item Operations
	private void addNewItemInShoppingList() {
		// The add-item row and its separator are siblings of the list inside the list's parent
		// layout.
		View view = (View)ingridientslistView.getParent();
		view.findViewById(R.id.seperator2).setVisibility(View.VISIBLE);
		view.findViewById(R.id.addNewItemLayout).setVisibility(View.VISIBLE);
		final EditText editText = (EditText)view.findViewById(R.id.add_item_hidden_edit_view);
		editText.requestFocus();
		// Clears text left from an earlier add so each new item starts empty.
		editText.setText("");
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts either a hardware Enter key-down or the keyboard's Done action; any
				// other action returns false so the editor handles it.
				if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
				    showHideKeyboard(editText, false);
				    addNewItemInDB(editText.getText().toString());
					return true;
				}
				return false;
			}
		});
		view.findViewById(R.id.add_item_ok_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showHideKeyboard(editText, false);
				addNewItemInDB(editText.getText().toString());
			}
		});
		showHideKeyboard(editText, true);
	}
	/**
	 * Blank or whitespace-only input inserts nothing but still hides the add row. For "  milk "
	 * the stored name is "milk". recipe_id is set only when a list is selected, so an item added
	 * in the all-items view belongs to no list. The selected id is cast to Integer.
	 */
	protected void addNewItemInDB(String string) {
		if(!TextUtils.isEmpty(string.trim())) {
			ContentValues values = new ContentValues();
			values.put("name", string.trim());
			if(((AirFryerMainActivity)getActivity()).getSelectedShoppingListId() != null) {
				values.put("recipe_id", (Integer)((AirFryerMainActivity)getActivity()).getSelectedShoppingListId());
			}
			getActivity().getContentResolver().insert(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI, values);
			updateIngridientsList();
		}
		// Runs whether or not a row was inserted, closing the add row in both cases.
		View view = (View)ingridientslistView.getParent();
		view.findViewById(R.id.seperator2).setVisibility(View.GONE);
		view.findViewById(R.id.addNewItemLayout).setVisibility(View.GONE);
	}
	//Edit Item Operations:-
	private void updateListItem(ViewSwitcher switcher, TextView textView, EditText editText, Uri uri) {
		// Empty text keeps the old name in both the view and the database. Unlike adding, the text
		// is not trimmed, so a name of spaces is saved as is.
		String text = editText.getText().toString();
		if(!TextUtils.isEmpty(text)) {
			textView.setText(text);
			updateDatabaseWithNewName(uri);
		}
		switcher.showPrevious();
	}

	private void updateDatabaseWithNewName(Uri uri) {
		// Reads the new name from the switcher field's edit view rather than a parameter, so
		// callers clear switcher only after this returns.
		String name = ((EditText)switcher.findViewById(R.id.hidden_edit_view)).getText().toString();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("is_edited", 1);
		// The row id comes from the switcher's tag, which is cast to Integer.
		getActivity().getContentResolver().update(uri, values, "_id = ?", new String[] {String.valueOf((Integer)switcher.getTag())});
		updateIngridientsList();
		switcher.findViewById(R.id.undo_btn).setVisibility(View.GONE);
	}
	private void updateDatabaseWithDeletedName(Uri uri) {
		getActivity().getContentResolver().delete(uri, "_id = ?",  new String[] {String.valueOf((Integer)switcher.getTag())});
		updateIngridientsList();
	}

	//Update IngridientList
	private void updateIngridientsList() {
		// A null id loads every ingredient row; otherwise only the rows whose recipe_id matches
		// the selected list.
		Object recipeID = ((AirFryerMainActivity)getActivity()).getSelectedShoppingListId();
		Cursor cursor;
		if(recipeID == null) {
			cursor = getActivity().getContentResolver().query(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI, null,null,null, null);
		} else {
			String recipeId = String.valueOf((Integer)recipeID);
			cursor = getActivity().getContentResolver().query(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI, null,"recipe_id = ?",new String[] {recipeId}, null);
		}
		ingredientsListAdapter.changeCursor(cursor);
		ingredientsListAdapter.notifyDataSetChanged();
		// The email icon state is derived from the freshly loaded cursor.
		ShoppingListUtils.showEmailIcon((AirFryerMainActivity)getActivity(), cursor);
	}
	private void showHideKeyboard(EditText editText, boolean needSHow) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Showing uses toggleSoftInput, which flips the keyboard state rather than forcing it
		// open; hiding is tied to the edit view's window token.
		if(needSHow) 
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		else 
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	@Override
	public void onResume() {
		super.onResume();
		// A list named "Pasta" is reported as "shopping_list_page:Pasta"; with no title the fixed
		// all-items name is used.
		String pageName = itemTitle!=null ? itemTitle : "shopping list_page:all items";
		AirfryerUtility.sendPageAnalytics(context,"shopping_list_page:"+pageName);
	}
	@Override
	public void onPause() {
		super.onPause();
		String pageName = itemTitle!=null ? itemTitle : "shopping list_page:all items";
		// Stores the same page name as the previous page, for use by the next screen's analytics.
		AirFryerApplication.getInstance().setmPreviousPage("shopping_list_page:"+pageName);
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, final View view, int arg2,
			long arg3) {
		// A long press on an EditText is not consumed, so the edit field keeps its own long-press
		// handling.
		boolean consumed = true;
		if(view instanceof EditText)
			consumed = false;
		else {
			// Closes a row still being edited before the menu opens for another row.
			if(switcher != null) {
				switcher.showPrevious();
				switcher = null;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setItems(R.array.menu, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The switcher is taken from the pressed row only once a menu entry is picked;
					// the row view is cast to ViewSwitcher.
					switcher = (ViewSwitcher) view;
					final TextView textView = (TextView) switcher.findViewById(R.id.clickable_text_view);
					switch (item) {
					// Menu index 0 edits and index 1 deletes, matching the order of entries in
					// R.array.menu.
					case 0: //Edit
						switcher.showNext();
						final EditText editText = (EditText)switcher.findViewById(R.id.hidden_edit_view);
						editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
								if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
									showHideKeyboard(editText, false);
									updateListItem(switcher, textView, editText, MyAirfrierContentProvider.INGREDIENTS_TABLE_URI);
									// Clearing the switcher after saving stops a later long press
									// or add from flipping this row back again.
									switcher = null;
									return true;
								}
								return false;
							}
						});

						switcher.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showHideKeyboard(editText, false);
								updateListItem(switcher, textView, editText, MyAirfrierContentProvider.INGREDIENTS_TABLE_URI);
								switcher = null;
							}
						});
						// Pre-fills the edit view with the current name so the user edits it
						// rather than retyping it.
						editText.setText(textView.getText());
						editText.requestFocus();
						showHideKeyboard(editText, true);
						break;
					case 1: //Delete
						// Deletes the row whose id is in the switcher tag set just above, then
						// reloads the list.
						updateDatabaseWithDeletedName(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI);
						switcher = null;
						break;
					}
				}
			});
			builder.setCancelable(true);
			final AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
		return consumed;
	}
}
