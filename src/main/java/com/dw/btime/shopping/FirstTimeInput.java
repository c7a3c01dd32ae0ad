/*
 * Lets the user type a name and shows a list of earlier names to pick from. The history comes from
 * the engine's first-time manager; when it is non-empty, a clear-history label is appended as an
 * extra last entry, and a click on the last position wipes the history instead of filling the
 * input. Title-bar cancel and confirm, the text watcher and item clicks are handled by listener
 * classes that reach the private fields and methods through the static helpers here. The input
 * starts with the name passed in the "last_input_ft_name" extra.
 */
package com.dw.btime.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.dw.btime.shopping.engine.BTEngine;

import java.util.List;

import unnamed.InputCancelListener;
import unnamed.InputConfirmListener;
import unnamed.NameLengthWatcher;
import unnamed.InputItemClickListener;
import unnamed.NameListAdapter;

public class FirstTimeInput extends BaseActivity {

    private EditText nameInput;
    private ListView historyList;
    private List<String> history;

    private NameListAdapter adapter;

    public static EditText getNameInput(FirstTimeInput input) {
        return input.nameInput;
    }

    public static ListView getHistoryList(FirstTimeInput input) {
        return input.historyList;
    }

    public static List getHistory(FirstTimeInput input) {
        return input.history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String defName = intent.getStringExtra("last_input_ft_name");

        setContentView(R.layout.baby_name_input_activity);

        TitleBar mTitleBar = (TitleBar)findViewById(R.id.titlebar);
        mTitleBar.setTitle(R.string.str_settings_input_name);
        mTitleBar.setLeftTool(TitleBar.TOOL_CANCEL);
        mTitleBar.setOnCancelListener(new InputCancelListener(this));
        mTitleBar.setRightTool(TitleBar.TOOL_CONFIRM);
        mTitleBar.setOnConfirmListener(new InputConfirmListener(this));

        nameInput = (EditText)findViewById(R.id.et_name);
        nameInput.addTextChangedListener(new NameLengthWatcher(this));
        if(!TextUtils.isEmpty(defName)){
            // Any exception while filling the input is swallowed, and creation goes on.
            try{
                nameInput.setText(defName);
                nameInput.setSelection(defName.length());
            }catch (Exception e){
            }
        }

        historyList = (ListView)findViewById(R.id.lv_name);

        history = BTEngine.singleton().getFirstTimeMgr().getFtHistoryList();
        // The last entry of the list clears the history
        if(history != null && !history.isEmpty()){
            // The label is added to the list obtained from the manager, so history now holds one
            // more entry than there are stored names.
            history.add(getResources().getString(R.string.str_clear_input_history));
        }

        adapter = new NameListAdapter(this, this);
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new InputItemClickListener(this));
    }

    public static void performHistoryItemClick(FirstTimeInput input, ListView parent, View view, int position, long id) {
        input.onHistoryItemClick(parent, view, position, id);
    }

    private void onHistoryItemClick(ListView parent, View view, int position,
                                    long id){
        if(adapter != null){
            // The last adapter position is treated as the clear row, which depends on the clear
            // label having been appended; that happens only when the history was non-empty.
            if(position == adapter.getCount() -1 ){
                clearHistory();
            }else{
                // Any other row copies its text into the input with the cursor at the end, and
                // empty text is ignored.
                String text = (String) adapter.getItem(position);
                if(!TextUtils.isEmpty(text)){
                    nameInput.setText(text);
                    nameInput.setSelection(text.length());
                }
            }
        }
    }

    private void clearHistory(){
        // Clears both the local list and the stored history, then notifies the adapter so the rows
        // disappear.
        if(history != null){
            history.clear();
        }
        BTEngine.singleton().getFirstTimeMgr().clearFtHistory();
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    public static void addHistory(FirstTimeInput input, String name) {
        input.addHistory(name);
    }

    private void addHistory(String name){
        // Empty names and names already in history are not stored again; only the manager is
        // updated, not the local list, so the rows shown keep their current contents.
        if(!TextUtils.isEmpty(name) && !containsHistory(history, name)){
            BTEngine.singleton().getFirstTimeMgr().addFtHistory(name);
        }
    }

    private boolean containsHistory(List<String> history, String name){
        // A linear scan using exact, case-sensitive equals; it returns false for a null list or an
        // empty name.
        if(history != null && !TextUtils.isEmpty(name)){
            for(int i=0; i<history.size();i++) {
                if (name.equals(history.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the adapter and nulls the fields once the activity is destroyed; the history
        // list is also cleared in place.
        if(historyList != null){
            historyList.setAdapter(null);
            historyList = null;
        }
        adapter = null;
        if(history != null){
            history.clear();
            history = null;
        }
    }

    public static void hideInputKeyboard(FirstTimeInput input, EditText editText) {
        input.hideKeyboard(editText);
    }

    private void hideKeyboard(EditText editText){
        // A null EditText is ignored; otherwise the keyboard is hidden from that field's window.
        if(editText != null){
            InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow((editText.getWindowToken()), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
