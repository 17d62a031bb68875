/*
 * Shows shopping lists (rows of the recipe table) beside their items (rows of the ingredients
 * table), and lets the user add, rename, delete and tick off entries through the app's content
 * provider. Two cursor loaders fill both adapters at first; every later refresh queries the
 * provider directly and goes through swapCursor, which closes replaced cursors except the loaders'
 * own. The selected list row decides which items are shown: a row with no tag means all items, an
 * Integer tag is a list id. The context menu must run before onContextItemSelected, since it sets
 * tableUri, and the selected row is stored in switcher while being edited.
 */
package com.philips.cl.di.kitchenappliances.fragments;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.philips.cl.di.kitchenappliances.adapters.IngredientsShoppingListAdapter;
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

public class TShoppingListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * onCreateLoader and onLoadFinished tell the two loaders apart only by these ids, so the two
     * values must stay distinct.
     */
    private static final int RECIPE_LOADER_ID = 1;
    private static final int INGREDIENTS_LOADER_ID = 2;
    private RecipeShoppingListAdapter recipeListAdapter;
    private IngredientsShoppingListAdapter ingredientsListAdapter;
    private ListView recipesListView, ingridientslistView;
    private View inflatedView;
    private View recipeListHeader;
    /**
     * The row whose items are shown: either the header, for all items, or a list row with an
     * Integer tag. Its tag drives updateIngridientsList and addNewItemInDB. It stays null until
     * the first click or displayAllRecipeAndIngredientsList, which onResume always calls.
     */
    private View currentSelectedRecipeListItem;
    private TextView shoppingListNameTextView;
    /**
     * The row currently flipped to its edit view, or null. Each path that starts another edit or
     * opens a menu flips it back first, so at most one row is in edit mode.
     */
    private ViewSwitcher switcher;
    private CursorLoader recipeCursorLoader, ingredientsCursorLoader;
    /**
     * The last cursors each loader delivered, kept only so swapCursor can recognise them and leave
     * them open.
     */
    private Cursor recipeLoaderCursor, ingredientsLoaderCursor;
    /**
     * Table of the row whose context menu was opened last. onContextItemSelected, the rename path
     * and the delete path all act on this table.
     */
    private Uri tableUri;
    /**
     * Held weakly and handed to the page analytics calls.
     */
    private WeakReference<Context> context;

    @Override
    public void setTitle() {
        ((TextView) getActivity().findViewById(R.id.tvTitle)).setText(getString(R.string.leftmenushopping_list));
    }

    @Override
    public void setActionBarItemsVisibility() {
        ((AirFryerMainActivity) getActivity()).disableCartIcon();
        // The alarm icon is hidden only when there is no stored alarm fragment name and no cooking
        // session recipe id. Either one alone keeps it enabled.
        if (AirfryerSharedPreferences.GetInstance(getActivity()).getAirfryerPrefs(
                getString(R.string.prefs_key_alarm_fragmentname)) == null
                && AirfryerUtility.getCookingSessionRecipeId(getActivity()) == null) {
            ((AirFryerMainActivity) getActivity()).disableAlarmIcon();
        } else {
            ((AirFryerMainActivity) getActivity()).enableAlarmIcon();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((AirFryerMainActivity) getActivity()).disableEmailIcon();
        // On leaving this screen, the cart icon comes back only if ShoppingListUtils decides there
        // is something to show.
        if (ShoppingListUtils.shouldShowCartIcon(getActivity()))
            ((AirFryerMainActivity) getActivity()).enableCartIcon();

    }

    @Override
    public void setBackButtomVisibility() {
        ((AirFryerMainActivity) getActivity()).setBackButtonVisibility(false);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without a container there is nothing to attach the view to, so no view is built.
        if (container == null) {
            return null;
        }
        // The view built the first time is reused. Returning here skips re-inflation, loader setup
        // and listener setup, which have already run.
        if (inflatedView != null) {
            return inflatedView;
        }
        context = new WeakReference<Context>(getActivity());
        inflatedView = inflater.inflate(R.layout.t_shopping_list_layout, container, false);

        recipeListAdapter = new RecipeShoppingListAdapter(getActivity(), null, true);
        ingredientsListAdapter = new IngredientsShoppingListAdapter(getActivity(), null, true);
        recipesListView = (ListView) inflatedView.findViewById(R.id.allRecipeShoppingListView);
        ingridientslistView = (ListView) inflatedView.findViewById(R.id.allItemsShoppingListView);
        // Both loaders have no selection, so their first cursors hold every list and every item.
        // onLoadFinished drops empty results.
        getLoaderManager().initLoader(RECIPE_LOADER_ID, null, this);
        getLoaderManager().initLoader(INGREDIENTS_LOADER_ID, null, this);
        // The click listener treats a row with no tag as this header, which selects the all items
        // view.
        recipeListHeader = inflater.inflate(R.layout.shopping_recipe_list_header, null);
        recipesListView.addHeaderView(recipeListHeader);
        recipesListView.setAdapter(recipeListAdapter);
        ingridientslistView.setAdapter(ingredientsListAdapter);
        shoppingListNameTextView = (TextView) inflatedView.findViewById(R.id.shoppingListNameTextView);

        recipesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List rows carry their recipe row id as an Integer tag, while the all items
                // header has none.
                Object tag = view.getTag();

                if (tag == null) {
                    // The all items view has no list to attach a new item to, so the add item
                    // button is hidden.
                    displayAllRecipeAndIngredientsList();
                    inflatedView.findViewById(R.id.addItemBtn).setVisibility(View.GONE);
                    AirfryerUtility.sendPageAnalytics(TShoppingListFragment.this.context,"shopping list_page:all items");

                }
                else {
                    inflatedView.findViewById(R.id.addItemBtn).setVisibility(View.VISIBLE);
                    // A tag of 7 becomes "7" and is bound to recipe_id, so only that list's items
                    // are queried.
                    String colId = String.valueOf(((Integer) tag).intValue());
                    Cursor cursor = getActivity().getContentResolver().query(
                            MyAirfrierContentProvider.INGREDIENTS_TABLE_URI, null, "recipe_id = ?",
                            new String[] {
                                colId
                            }, null);
                    swapCursor(ingredientsListAdapter, cursor);
                    AirfryerUtility.sendPageAnalytics(TShoppingListFragment.this.context,"shopping_list_page:" + ((TextView) view.findViewById(R.id.clickable_text_view)).getText().toString());
                }
                shoppingListNameTextView.setText(((TextView) view.findViewById(R.id.clickable_text_view)).getText());
                ingredientsListAdapter.notifyDataSetChanged();

                // The old row is un-highlighted before the field moves on. Reversing these steps
                // would leave two rows bold.
                highlightRecipeRow(currentSelectedRecipeListItem, false);
                currentSelectedRecipeListItem = view;
                highlightRecipeRow(currentSelectedRecipeListItem, true);
                ((AirFryerMainActivity) getActivity()).setSelectedShoppingListId(tag);
            }
        });
        ingridientslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CursorAdapter.getItem moves the adapter's cursor to the tapped position and
                // returns it, so togglePurchased reads that row. The list is then re-queried so
                // the new state shows.
                ShoppingListUtils.togglePurchased(getActivity(), (Cursor) ingredientsListAdapter.getItem(position));
                updateIngridientsList();
            }
        });
        // Both lists get long-press menus, built in onCreateContextMenu and removed again in
        // onDestroy.
        registerForContextMenu(recipesListView);
        registerForContextMenu(ingridientslistView);

        inflatedView.findViewById(R.id.addListBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An open inline rename is flipped back and dropped before the new list row opens,
                // so two inputs are never live at once.
                if (switcher != null) {
                    switcher.showPrevious();
                    switcher = null;
                }
                addNewShoppingList();
            }
        });

        inflatedView.findViewById(R.id.addItemBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (switcher != null) {
                    switcher.showPrevious();
                    switcher = null;
                }
                addNewItemInShoppingList();
            }
        });
        return inflatedView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterForContextMenu(recipesListView);
        unregisterForContextMenu(ingridientslistView);
    }
    
    /**
     * Accepts null so callers can pass a previous selection that does not exist yet. Rows must
     * hold an XTextView with the clickable_text_view id.
     */
    private void highlightRecipeRow(View currentSelectedItem, boolean highlight) {
        if (currentSelectedItem != null) {
            XTextView textView = (XTextView) currentSelectedItem.findViewById(R.id.clickable_text_view);
            if (highlight) {
                textView.setTextColor(getActivity().getResources()
                        .getColor(R.color.shopping_list_recipe_text_selected));
                // Selected rows use the bold font and an arrow on the right, and normal rows go
                // back to the book font with no drawable.
                textView.setTypeface("fonts/CentraleSans-Bold.otf");
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
            }
            else {
                textView.setTextColor(getActivity().getResources().getColor(R.color.shopping_list_recipe_text_normal));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textView.setTypeface("fonts/CentraleSans-Book.OTF");
            }
        }
    }

    /**
     * Reveals the hidden input row under the items list. The keyboard's Done or Enter and the OK
     * button both commit through addNewItemInDB.
     */
    private void addNewItemInShoppingList() {
        View parent = (View) ingridientslistView.getParent();
        parent.findViewById(R.id.seperator2).setVisibility(View.VISIBLE);
        parent.findViewById(R.id.addNewItemLayout).setVisibility(View.VISIBLE);
        final EditText editText = ((EditText) parent.findViewById(R.id.add_item_hidden_edit_view));
        editText.setText("");
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Fires on a hardware Enter key-down or on the IME Done action. Any other action
                // returns false, so the editor's default handling goes on.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE) {
                    showHideKeyboard(editText, false);
                    addNewItemInDB(editText.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        parent.findViewById(R.id.add_item_ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showHideKeyboard(editText, false);
                addNewItemInDB(editText.getText().toString());
            }
        });
        editText.requestFocus();
        showHideKeyboard(editText, true);
    }

    /**
     * Names are trimmed, and a name that is blank after trimming inserts nothing. Either way the
     * input row is hidden again afterwards.
     */
    protected void addNewItemInDB(String name) {
        if (!TextUtils.isEmpty(name.trim())) {
            ContentValues values = new ContentValues();
            values.put("name", name.trim());
            // Needs a current selection. Under a list row the item is linked by recipe_id; under
            // the header it is stored with no list.
            if (currentSelectedRecipeListItem.getTag() != null) {
                values.put("recipe_id", ((Integer) currentSelectedRecipeListItem.getTag()).intValue());
            }
            getActivity().getContentResolver().insert(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI, values);
            updateIngridientsList();
        }
        View parent = (View) ingridientslistView.getParent();
        parent.findViewById(R.id.seperator2).setVisibility(View.GONE);
        parent.findViewById(R.id.addNewItemLayout).setVisibility(View.GONE);
    }

    private void addNewShoppingList() {
        View parent = (View) recipesListView.getParent();
        parent.findViewById(R.id.seperator0).setVisibility(View.VISIBLE);
        parent.findViewById(R.id.addNewListLayout).setVisibility(View.VISIBLE);
        final EditText editText = ((EditText) parent.findViewById(R.id.hidden_edit_view));

        editText.setText("");
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE) {
                    showHideKeyboard(editText, false);
                    addNewListInDB(editText.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        parent.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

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
     * Re-queries all lists and all items, shows them, updates the e-mail icon from the list
     * cursor, and makes the header the selected row.
     */
    private void displayAllRecipeAndIngredientsList() {
        Cursor cursor = getActivity().getContentResolver().query(MyAirfrierContentProvider.RECIPE_TABLE_URI, null,
                null, null, null);
        swapCursor(recipeListAdapter, cursor);
        recipeListAdapter.notifyDataSetChanged();
        ShoppingListUtils.showEmailIcon(((AirFryerMainActivity) getActivity()), cursor);

        // The e-mail icon was already set from the list cursor above, so reusing the variable here
        // does not affect it.
        cursor = getActivity().getContentResolver().query(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI, null, null,
                null, null);
        swapCursor(ingredientsListAdapter, cursor);

        shoppingListNameTextView.setText(getString(R.string.shoppinglist_all_item));
        if (currentSelectedRecipeListItem != null) {
            highlightRecipeRow(currentSelectedRecipeListItem, false);
        }
        // The header becomes the selection, so its null tag routes later refreshes back to this
        // method.
        currentSelectedRecipeListItem = recipeListHeader;
        highlightRecipeRow(currentSelectedRecipeListItem, true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Unknown ids return null.
        CursorLoader loader = null;
        if (id == RECIPE_LOADER_ID) {
            recipeCursorLoader = new CursorLoader(getActivity(), MyAirfrierContentProvider.RECIPE_TABLE_URI, null,
                    null, null, null);
            loader = recipeCursorLoader;
        }
        else if (id == INGREDIENTS_LOADER_ID) {
            ingredientsCursorLoader = new CursorLoader(getActivity(), MyAirfrierContentProvider.INGREDIENTS_TABLE_URI,
                    null, null, null, null);
            loader = ingredientsCursorLoader;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty result is dropped, so the adapter keeps whatever cursor it already had.
        if (data == null || data.getCount() == 0) {
            return;
        }
        // Two separate checks on the id send each result only to the adapter of the loader that
        // produced it.
        if (loader.getId() == RECIPE_LOADER_ID) {
            recipeLoaderCursor = data;
            swapCursor(recipeListAdapter, data);
        }
        if (loader.getId() == INGREDIENTS_LOADER_ID) {
            ingredientsLoaderCursor = data;
            swapCursor(ingredientsListAdapter, data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Shows the cursor in the adapter and closes the one it replaces, unless that is a loader's:
     * the loader closes its own.
     */
    private void swapCursor(CursorAdapter adapter, Cursor cursor) {
        Cursor oldCursor = adapter.swapCursor(cursor);
        // Loader cursors are recognised by reference only, against the last cursor each loader
        // delivered. Every other replaced cursor was opened here by a direct query.
        if (oldCursor != null && oldCursor != recipeLoaderCursor && oldCursor != ingredientsLoaderCursor) {
            oldCursor.close();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Opening a menu abandons any rename in progress by flipping that row back.
        if (switcher != null) {
            switcher.showPrevious();
            switcher = null;
        }
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (v.getId() == R.id.allItemsShoppingListView) {
            tableUri = MyAirfrierContentProvider.INGREDIENTS_TABLE_URI;
            // getChildAt indexes only the visible children, so the adapter position is shifted by
            // the first visible one. For example, position 12 with first visible 9 gives child 3.
            int selectedPosition = info.position - ingridientslistView.getFirstVisiblePosition();
            // Item rows must carry an Integer tag, because intValue is called on it directly.
            String ingredientRowID = String.valueOf(((Integer) ingridientslistView.getChildAt(selectedPosition)
                    .getTag()).intValue());
            Cursor cursor = getActivity().getContentResolver().query(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI,
                    null, "_id = ?",
                    new String[] {
                        ingredientRowID
                    }, null);
            // If no row matches the id, no menu items are added.
            if (cursor.moveToFirst()) {
                boolean isPurchased = cursor.getInt(cursor.getColumnIndex("is_purchased")) == 1 ? true : false;
                boolean isDeleted = cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1 ? true : false;
                if (isPurchased || isDeleted) {
                    // purchased or deleted items get no menu
                }
                else {
                    createMenu(menu);
                }
            }
            cursor.close();

        }
        else {
            tableUri = MyAirfrierContentProvider.RECIPE_TABLE_URI;

            int selectedPosition = info.position - recipesListView.getFirstVisiblePosition();

            // Here the tag goes through String.valueOf(Object), so the header's null tag becomes
            // the string "null" rather than failing.
            String recipeRowID = String.valueOf((Integer) recipesListView.getChildAt(selectedPosition).getTag());
            Cursor cursor = getActivity().getContentResolver().query(MyAirfrierContentProvider.RECIPE_TABLE_URI, null,
                    "_id = ?",
                    new String[] {
                        recipeRowID
                    }, null);
            if (cursor.moveToFirst()) {
                boolean isDeleted = cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1 ? true : false;
                if (!isDeleted) {
                    createMenu(menu);
                }
            }
            cursor.close();

        }

    }

    /**
     * Each entry's item id is its array index. onContextItemSelected maps id 0 to rename and id 1
     * to delete, and any further entries fall to the default case and do nothing.
     */
    private void createMenu(ContextMenu menu) {
        String[] menuItems = getResources().getStringArray(R.array.menu);

        for (int i = 0; i < menuItems.length; i++) {
            menu.add(Menu.NONE, i, i, menuItems[i]);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Rows in both lists must be ViewSwitchers. The row is stored in the field so the editor
        // listeners and update methods below can find it.
        switcher = (ViewSwitcher) info.targetView;

        final TextView textView = (TextView) switcher.findViewById(R.id.clickable_text_view);

        int menuItemIndex = item.getItemId();
        switch (menuItemIndex) {
            case 0:
                // showNext shows the row's edit child. updateListItem flips it back with
                // showPrevious.
                switcher.showNext();
                final EditText editText = (EditText) switcher.findViewById(R.id.hidden_edit_view);

                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE) {
                            showHideKeyboard(editText, false);
                            // updateListItem reads switcher through updateDatabaseWithNewName, so
                            // the field is cleared only after that call.
                            updateListItem(switcher, textView, editText, tableUri);
                            switcher = null;
                            handled = true;
                        }
                        return handled;
                    }
                });

                switcher.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showHideKeyboard(editText, false);
                        updateListItem(switcher, textView, editText, tableUri);
                        switcher = null;

                    }
                });

                // The edit box starts with the row's current name.
                editText.setText(textView.getText());
                editText.requestFocus();
                showHideKeyboard(editText, true);

                break;

            case 1:
                // Deletes from the table chosen when the menu opened, then clears the field
                // because the row leaves the screen.
                updateDatabaseWithDeletedName(tableUri);
                switcher = null;
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Empty text leaves the stored name and the label unchanged and only flips the row back. The
     * check is on the untrimmed text, unlike the add paths.
     */
    private void updateListItem(ViewSwitcher switcher, TextView textView, EditText editText, Uri tableUri) {
        String updatedText = editText.getText().toString();
        if (!TextUtils.isEmpty(updatedText)) {
            textView.setText(updatedText);
            updateDatabaseWithNewName(tableUri);
        }
        switcher.showPrevious();
    }

    private void addNewListInDB(String name) {
        if (!TextUtils.isEmpty(name.trim())) {
            ContentValues values = new ContentValues();
            values.put("name", name.trim());
            getActivity().getContentResolver().insert(MyAirfrierContentProvider.RECIPE_TABLE_URI, values);
            updateRecipeList();
        }
        View parent = (View) recipesListView.getParent();
        parent.findViewById(R.id.seperator0).setVisibility(View.GONE);
        parent.findViewById(R.id.addNewListLayout).setVisibility(View.GONE);
    }

    /**
     * Reads the text again from the switcher field, so that field must still be set when this
     * runs.
     */
    private void updateDatabaseWithNewName(Uri tableUri) {
        EditText editText = (EditText) switcher.findViewById(R.id.hidden_edit_view);

        String updatedText = editText.getText().toString();
        // compareTo returns 0 for an equal URI. Renaming a list also renames the heading, which
        // assumes that list is the one shown.
        if (tableUri.compareTo(MyAirfrierContentProvider.RECIPE_TABLE_URI) == 0) {
            shoppingListNameTextView.setText(updatedText);
        }
        ContentValues values = new ContentValues();
        values.put("name", updatedText);
        // Marks the row as renamed by the user.
        values.put("is_edited", Integer.valueOf(1));
        getActivity().getContentResolver().update(
                tableUri,
                values,
                "_id = ?",
                new String[] {
                    String.valueOf(((Integer) switcher.getTag()).intValue())
                });
        // Only the items are re-queried. A renamed list row already shows the new text, which
        // updateListItem set directly.
        updateIngridientsList();
        // The row's undo button is hidden once a rename has been saved.
        switcher.findViewById(R.id.undo_btn).setVisibility(View.GONE);
    }

    private void updateDatabaseWithDeletedName(Uri tableUri) {
        getActivity().getContentResolver().delete(tableUri, "_id = ?",
                new String[] {
                    String.valueOf(((Integer) switcher.getTag()).intValue())
                });
        // The identity check works because tableUri is assigned the constant itself in
        // onCreateContextMenu.
        if (tableUri == MyAirfrierContentProvider.RECIPE_TABLE_URI) { // deleting a list also removes its items
            getActivity().getContentResolver().delete(
                    MyAirfrierContentProvider.INGREDIENTS_TABLE_URI,
                    "recipe_id = ?",
                    new String[] {
                        String.valueOf(((Integer) switcher.getTag()).intValue())
                    });
        }
        // After any delete the screen falls back to "all items", since the selected list may no
        // longer exist, and so does the list the e-mail sends.
        ((AirFryerMainActivity) getActivity()).setSelectedShoppingListId(null);
        displayAllRecipeAndIngredientsList();
    }

    /**
     * Re-queries the items for the current selection. It needs currentSelectedRecipeListItem to be
     * set, and a null tag hands off to the full all items refresh.
     */
    private void updateIngridientsList() {

        Object tag = currentSelectedRecipeListItem.getTag();

        if (tag == null) {
            displayAllRecipeAndIngredientsList();
        }
        else {
            String colId = String.valueOf(((Integer) tag).intValue());
            Cursor cursor = getActivity().getContentResolver().query(MyAirfrierContentProvider.INGREDIENTS_TABLE_URI,
                    null, "recipe_id = ?",
                    new String[] {
                        colId
                    }, null);

            // The list id comes from the tag in the same way as in the click listener, so items of
            // list 7 are matched by recipe_id "7".
            swapCursor(ingredientsListAdapter, cursor);
        }
        ingredientsListAdapter.notifyDataSetChanged();

    }

    /**
     * Refreshes the lists after an insert and re-evaluates the e-mail icon from the new cursor.
     */
    private void updateRecipeList() {
        Cursor cursor = getActivity().getContentResolver().query(MyAirfrierContentProvider.RECIPE_TABLE_URI, null,
                null, null, null);
        swapCursor(recipeListAdapter, cursor);
        recipeListAdapter.notifyDataSetChanged();
        ShoppingListUtils.showEmailIcon(((AirFryerMainActivity) getActivity()), cursor);
    }

    private void showHideKeyboard(EditText editText, boolean show) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // toggleSoftInput toggles the current state, so it shows the keyboard only when it is
            // hidden. Hiding goes through the edit field's window token.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
        else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen logs a page view, clears the selected list id in the activity
        // and shows all items.
        AirfryerUtility.sendPageAnalytics(context, "shopping_list_page");
        ((AirFryerMainActivity) getActivity()).setSelectedShoppingListId(null);
        // This also makes the header the current selection, so click and refresh handlers always
        // find a non-null row after resume.
        displayAllRecipeAndIngredientsList();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Records this screen as the previous page for the next screen's use.
        AirFryerApplication.getInstance().setmPreviousPage("shopping_list_page");

    }

}
