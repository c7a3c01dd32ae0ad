/*
 * Lets the user pick a prenatal care index or care item from a searchable list, or type a new
 * name, and hands the choice back to the calling screen as an activity result. onCreate reads the
 * mode flags and any already-chosen entries (as JSON) from the launching intent. It then shows
 * either the add panel with a save button, or the search list filled from PregnantMgr's cached
 * data, asking PregnantMgr to refresh in that case. rebuildList turns index or item lists into
 * list rows, reusing rows by id, and the listener, handler and adapter classes reach this
 * activity's private state through the public static wrappers. A tapped row is checked against the
 * already-chosen entries, serialized to JSON and returned through returnEntry.
 */
package com.dw.btime.shopping.bpgnt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.pregnant.api.PrenatalCareIndex;
import com.bravero.webser.pregnant.api.PrenatalCareItem;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.PregnantMgr;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.Common;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.CustomTypeToken;
import unnamed.PrenatalCareItemListHandler;
import unnamed.PrenatalCareItemListType;
import unnamed.BackClickListener4;
import unnamed.ClearTextClickListener;
import unnamed.ClearButtonVisibilityWatcher;
import unnamed.SearchResultItemClickListener;
import unnamed.FilterTextWatcher;
import unnamed.SaveClickListener2;
import unnamed.PrenatalCareIndexListHandler;
import unnamed.PrenatalCareIndexAdapter;
import unnamed.PrenatalCareEntryItem;

/**
 * The mode is fixed for the activity's life by the intent flags read in onCreate: isAdd selects
 * the free-name panel, otherwise isIndex selects index rows over care-item rows.
 */
public class PgntPrenatalCustom extends BaseActivity {
    private ListView listView;
    private View loadingView;
    
    private int state;
    private boolean isAdd = false;
    private boolean isIndex;
    
    private TitleBar titleBar;         
    private View selectPanel; 
    private View addPanel; 
    private EditText nameEdit;
    private ImageView clearButton;
    private View inputContainer;
    private TextView inputLabel;
    private EditText valueInput;
    
    private EditText searchInput;
    private PrenatalCareIndexAdapter adapter;
    /**
     * Rows currently behind the list; rebuildList replaces this list wholesale, and other classes
     * read or swap it through getItems and setItems.
     */
    private List<Common.Item> items;
    /**
     * Entries already chosen on the calling screen, parsed from the intent JSON; they stay null
     * when the extra is empty or fails to parse, and then the contains checks always report false.
     */
    private List<PrenatalCareIndex> indexes;
    private List<PrenatalCareItem> careItems;
    
    // Accessors used by the listener, handler and adapter classes.
    public static EditText getSearchInput(PgntPrenatalCustom custom) {
        return custom.searchInput;
    }

    public static ListView getListView(PgntPrenatalCustom custom) {
        return custom.listView;
    }

    public static PrenatalCareIndexAdapter getAdapter(PgntPrenatalCustom custom) {
        return custom.adapter;
    }

    public static boolean isIndexMode(PgntPrenatalCustom custom) {
        return custom.isIndex;
    }

    public static List getItems(PgntPrenatalCustom custom) {
        return custom.items;
    }

    @SuppressWarnings("unchecked")
    public static void setItems(PgntPrenatalCustom custom, List items) {
        custom.items = items;
    }

    public static ImageView getClearButton(PgntPrenatalCustom custom) {
        return custom.clearButton;
    }

    public static EditText getNameEdit(PgntPrenatalCustom custom) {
        return custom.nameEdit;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // These extra keys are the same ones that returnEntry and saveCareName write into the
        // result intent.
        isIndex = getIntent().getBooleanExtra("pgnt_is_index", false);
        isAdd = getIntent().getBooleanExtra("is_pgnt_add", false);
        String name = getIntent().getStringExtra("pgnt_care_name");
        String jsonStr = getIntent().getStringExtra("pgnt_index_custom");
        // A parse failure is swallowed, leaving indexes or careItems null, which turns off the
        // duplicate check instead of stopping the screen.
        if(!TextUtils.isEmpty(jsonStr)) {
            Gson gson = GsonUtil.createGson();
            if(isIndex) {
                try {
                    indexes = gson.fromJson(jsonStr, new CustomTypeToken(this).getType());
                } catch (Exception e) {}
            } else {
                try {
                    careItems = gson.fromJson(jsonStr, new PrenatalCareItemListType(this).getType());
                } catch (Exception e) {}
            }
        }
        
        setContentView(R.layout.pgnt_care_custom_search);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(isAdd ? R.string.str_add_new_care_item_title : R.string.str_add_care_item_title);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);

        titleBar.setOnBackListener(new BackClickListener4(this));
        
        loadingView = findViewById(R.id.loading_view);
        listView = (ListView) findViewById(R.id.lv_item_list);
        selectPanel = findViewById(R.id.ll_select_panel);
        inputContainer = findViewById(R.id.ll_input_container);
        inputLabel = (TextView) inputContainer.findViewById(R.id.tv_input_label);
        valueInput = (EditText) inputContainer.findViewById(R.id.et_input);

        addPanel = findViewById(R.id.ll_add_panel);
        clearButton = (ImageView) addPanel.findViewById(R.id.id_clear_et_iv);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new ClearTextClickListener(this));
        nameEdit = (EditText) addPanel.findViewById(R.id.et_name);
        nameEdit.addTextChangedListener(new ClearButtonVisibilityWatcher(this));
        
        listView.setOnItemClickListener(new SearchResultItemClickListener(this));
        
        searchInput = (EditText) findViewById(R.id.et_key);
        searchInput.addTextChangedListener(new FilterTextWatcher(this));
        if(isAdd) {
            addPanel.setVisibility(View.VISIBLE);
            selectPanel.setVisibility(View.GONE);
            
            // Add mode loads no list, so the loading view is hidden straight away.
            setState(State.READY);
            titleBar.setRightTool(TitleBar.TOOL_SAVE);
            titleBar.setOnSaveListener(new SaveClickListener2(this));
            nameEdit.setText(name);
            
            // Puts the cursor after the prefilled name; when no name extra was passed, name is
            // null, name.length() throws and the exception is swallowed.
            try {
                nameEdit.setSelection(name.length());
            } catch (Exception e) {
            }
        } else {
            addPanel.setVisibility(View.GONE);
            selectPanel.setVisibility(View.VISIBLE);
            PregnantMgr pregnantMgr = BTEngine.singleton().getPregnantMgr();
            if(isIndex) {
                searchInput.setHint(R.string.str_care_index_search_hint);
                List<PrenatalCareIndex> list = pregnantMgr.getPrenatalCareIndexs();
                // A cached list is shown at once when present, otherwise the loading view stays
                // up; the refresh below is requested in both cases.
                if(list == null || list.isEmpty()) {
                    setState(State.LOADING);
                } else {
                    rebuildList(list, null);
                    setState(State.READY);
                }
                pregnantMgr.refreshDefaultCareIndex();
            } else {
                searchInput.setHint(R.string.str_care_item_search_hint);
                List<PrenatalCareItem> list = pregnantMgr.getPrenatalCareItems();
                if(list == null || list.isEmpty()) {
                    setState(State.LOADING);
                } else {
                    rebuildList(null, list);
                    setState(State.READY);
                }
                pregnantMgr.refreshDefaultCareData();
            }
        }
	}
    /**
     * Reports whether an entry is already among the chosen indexes. With an entry, a match on id
     * (skipped when the chosen index has no id) or on name counts; with a null entry, only the
     * name argument is compared. Null elements are skipped and a null indexes list gives false.
     * For example, chosen [id 3, "Weight"] and an entry with id 8 named "Weight" match by name.
     */
    private boolean containsIndex(PrenatalCareEntryItem item, String name) {
        if(indexes != null) {
            for(int i = 0; i < indexes.size(); i++) {
                PrenatalCareIndex index = indexes.get(i);
                if(index != null) {
                    if(item != null) {
                        boolean equalId = index.getId() != null && index.getId() == item.id;
                        boolean equalName = TextUtils.equals(index.getName(), item.name);
                        if(equalId || equalName) {
                            return true;
                        }
                    } else if(TextUtils.equals(index.getName(), name)) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * Same matching rule as containsIndex, applied to the chosen care items.
     */
    private boolean containsItem(PrenatalCareEntryItem item, String name) {
        if(careItems != null) {
            for(int i = 0; i < careItems.size(); i++) {
                PrenatalCareItem _item = careItems.get(i);
                if(_item != null) {
                    if(item != null) {
                        boolean equalId = _item.getId() != null && _item.getId() == item.id;
                        boolean equalName = TextUtils.equals(_item.getName(), item.name);
                        if(equalId || equalName) {
                            return true;
                        }
                    } else if(TextUtils.equals(_item.getName(), name)) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    public static void saveCareName(PgntPrenatalCustom custom) {
        custom.saveCareName();
    }

    /**
     * Returns the trimmed typed name with the add flag; a name that is empty after trimming
     * finishes without calling setResult, so the caller gets the default canceled result.
     */
    private void saveCareName() {
        Intent intent = new Intent();
        String name = nameEdit.getText().toString().trim();
        if(!TextUtils.isEmpty(name)) {
            intent.putExtra("pgnt_care_name", name);
            intent.putExtra("is_pgnt_add", isAdd);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Display states handed to setState, both from onCreate and from other classes through the
     * static setState wrapper.
     */
    private static class State {
    	public static final int READY = 0;
        public static final int LOADING = 1;
    	public static final int ERROR = 2;
    	public static final int CANCELED = 3;
    }
    

    @Override
    public void onRegisterMessageReceiver() {
        // One receiver for each list kind, index and item, each built with this activity.
        registerMessageReceiver("/pregnant/care/indexs/get", new PrenatalCareIndexListHandler(this));
        registerMessageReceiver("/pregnant/care/items/get", new PrenatalCareItemListHandler(this));
    }
    
    public static void onListItemClick(PgntPrenatalCustom custom, ListView parent, View view, int position, long id) {
        custom.onListItemClick(parent, view, position, id);
    }

    /**
     * Row type 0 is an entry from the loaded list, and type 1 offers the search text as a new
     * name; other types are ignored. For a duplicate, index mode shows the tip and closes with no
     * result, while item mode shows the tip and still goes on to return the entry.
     */
    private void onListItemClick(ListView parent, View view, int position, long id) {
        // Guards against a missing adapter or a position that has no row.
        if(adapter == null || adapter.getItem(position) == null) return;
        Common.Item _item = (Common.Item) adapter.getItem(position);
        if(_item != null) {
            if(_item.type == 0) {
                PrenatalCareEntryItem item = (PrenatalCareEntryItem) _item;
                if(isIndex) {
                    // An empty name is passed because containsIndex ignores the name argument
                    // whenever an entry is given.
                    if(containsIndex(item, "")) {
                        showTip(true);
                        return;
                    }
                } else {
                    if(containsItem(item, "")) {
                        showTip(false);
                    }
                }
                
                String json = isIndex ? buildIndexJson(item, "") : buildItemJson(item, "");
                returnEntry(json);
            } else if(_item.type == 1) {
                // The trimmed search text becomes the name; in index mode the value field supplies
                // the value inside buildIndexJson.
                String str = searchInput.getText().toString().trim();
                if(isIndex ? containsIndex(null, str) : containsItem(null, str)) {
                    if(isIndex) {
                        showTip(true);
                        return;
                    } else {
                        showTip(false);
                    }
                }
                
                String json = isIndex ? buildIndexJson(null, str) : buildItemJson(null, str);
                returnEntry(json);
            }
        }
    }
    
    /**
     * Shows the already-exists tip; finishing here ends the activity without a result, since no
     * setResult has run on this path.
     */
    private void showTip(boolean finish) {
        CommonUI.showTipInfo(this, R.string.str_care_item_exist);
        if(finish) {
            finish();
        }
    }
    
    /**
     * Serializes a PrenatalCareIndex for the result. From an entry, its id (cast to int), name,
     * suffix, suffix list and value are copied; with no entry, the given name and the trimmed text
     * of the value input are used, and the id stays unset.
     */
    private String buildIndexJson(PrenatalCareEntryItem item, String name) {
        PrenatalCareIndex index = new PrenatalCareIndex();
        if(item != null) {
            index.setId((int) item.id);
            index.setName(item.name);
            index.setSuffix(item.suffix);
            index.setSuffixList(item.suffixList);
            index.setValue(item.value);
        } else {
            index.setName(name);
            String value = valueInput.getText().toString().trim();
            index.setValue(value);
        }

        Gson gson = GsonUtil.createGson();
        String json = gson.toJson(index);
        return json;
    }
    
    /**
     * Item counterpart of buildIndexJson: id, name and url from an entry, or only the name; status
     * is set to 1 in both cases.
     */
    private String buildItemJson(PrenatalCareEntryItem item, String name) {
        PrenatalCareItem _item = new PrenatalCareItem();
        if(item != null) {
            _item.setId((int) item.id);
            _item.setName(item.name);
            _item.setUrl(item.url);
        } else {
            _item.setName(name);
        }
        _item.setStatus(1);
        
        Gson gson = GsonUtil.createGson();
        String json = gson.toJson(_item);
        return json;
    }
    
    /**
     * Sends the JSON back under the same extra key it was read from, together with the mode flag,
     * then closes.
     */
    private void returnEntry(String json) {
        Intent intent = new Intent();
        intent.putExtra("pgnt_index_custom", json);
        intent.putExtra("pgnt_is_index", isIndex);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    public static void setState(PgntPrenatalCustom custom, int state) {
        custom.setState(state);
    }

    /**
     * LOADING shows the loading view; READY, ERROR and unknown codes hide it; CANCELED leaves it
     * unchanged.
     */
    private void setState(int state) {
    	this.state = state;
    	switch(state) {
    	case State.LOADING:
    		loadingView.setVisibility(View.VISIBLE);
    	break;
    	case State.CANCELED:
    	break;
    	case State.READY:
    	case State.ERROR:
    	default:
    		loadingView.setVisibility(View.GONE);
    	break;
    	}
    }
        
    public static void close(PgntPrenatalCustom custom) {
        custom.close();
    }

    private void close() {
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_UNKNOWN finishes the activity, but the event is still passed on to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            close();
        }

        return super.onKeyDown(keyCode, event);
    }
    
    @SuppressWarnings("unchecked")
    public static void refreshData(PgntPrenatalCustom custom, List indList, List itemList) {
        custom.rebuildList(indList, itemList);
    }
    
    /**
     * Rebuilds the rows from index and/or item lists, index rows first. Each non-null element
     * reuses an existing type 0 row with the same id, refreshed via updateFromIndex or
     * updateFromItem, or else gets a new row; an element without an id matches id -1. Old rows
     * that nothing matched are dropped when items is replaced. Example: old rows with ids 5 and 7
     * and new indexes [7, 9]: row 7 is updated and kept, row 9 is created, row 5 is gone.
     */
    private void rebuildList(List<PrenatalCareIndex> indList, List<PrenatalCareItem> itemList) {
        List<Common.Item> newList = new ArrayList<Common.Item>();
        if(indList != null) {
            for(int i = 0; i < indList.size(); i++) {
                PrenatalCareIndex ind = indList.get(i);
                if(ind == null)
                    continue;
                int commId = (ind.getId() != null) ? ind.getId() : -1;

                PrenatalCareEntryItem item = null;
                if(items != null) {
                    for(int j=0;j<items.size();j++) {
                        if(items.get(j) != null && items.get(j).type == 0) {
                            PrenatalCareEntryItem searchItem = (PrenatalCareEntryItem)items.get(j);
                            if(searchItem.id == commId) {
                                item = searchItem;
                                searchItem.updateFromIndex(ind);
                                // Removing the match stops a later element with the same id from
                                // taking the same row; the loop breaks right after, so the removal
                                // does not upset the iteration.
                                items.remove(j);
                                break;
                            }
                        }
                    }
                }

                if(item == null)
                    item = new PrenatalCareEntryItem(this, ind, 0);
                newList.add(item);
            }
        }
        if(itemList != null) {
            for(int i = 0; i < itemList.size(); i++) {
                PrenatalCareItem ind = itemList.get(i);
                if(ind == null)
                    continue;
                int commId = (ind.getId() != null) ? ind.getId() : -1;

                PrenatalCareEntryItem item = null;
                if(items != null) {
                    for(int j=0;j<items.size();j++) {
                        if(items.get(j) != null && items.get(j).type == 0) {
                            PrenatalCareEntryItem searchItem = (PrenatalCareEntryItem)items.get(j);
                            if(searchItem.id == commId) {
                                item = searchItem;
                                searchItem.updateFromItem(ind);
                                items.remove(j);
                                break;
                            }
                        }
                    }
                }

                if(item == null)
                    item = new PrenatalCareEntryItem(this, ind, 0);
                
                newList.add(item);
            }
        }
        items = newList;
        
        // The adapter is created on the first build only, given this activity; later builds just
        // notify it.
        if(adapter == null) {
            adapter = new PrenatalCareIndexAdapter(this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches and releases the adapter and empties the row list; the null checks cover an
        // activity destroyed before these were set.
        if(listView != null) {
            listView.setAdapter(null);
        }
        if(adapter != null) {
            adapter.releaseFilter();
            adapter = null;
        }
        if(items != null) {
            items.clear();
            items = null;
        }
    }
}
