/*
 * Shows a pick list of relationship names for the configured language, trimmed or extended
 * according to the launching intent, and hands clicks to an item listener that also receives the
 * currently selected relationship. The adapter and the listener are built outside the class and
 * reach the list view, the relationship list and the adapter through the public static accessors.
 * A custom title returned for request code 48 is passed to this activity's caller as
 * select_relative_code, ending the pick.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

import java.util.List;

import unnamed.RelativeCodeListAdapter;
import unnamed.RelativeCodeListBackListener;
import unnamed.RelativeCodeListItemClickListener;

public class RelativeCodeList extends BaseActivity {

	private ListView listView;
	private List<String> relationships;
	private RelativeCodeListAdapter adapter;

	public static ListView getListView(RelativeCodeList relativeCodeList) {
		return relativeCodeList.listView;
	}

	public static List getRelationships(RelativeCodeList relativeCodeList) {
		return relativeCodeList.relationships;
	}

	public static RelativeCodeListAdapter getAdapter(RelativeCodeList relativeCodeList) {
		return relativeCodeList.adapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing extras default to false; the current relationship name may be null.
		boolean fromCreate = getIntent().getBooleanExtra("from_create_baby", false);
		boolean fromOtherRelative = getIntent().getBooleanExtra("from_other_relative", false);
		String currenRelative = getIntent().getStringExtra("relative_code_rsname");
		setContentView(R.layout.relative_list);
		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setLeftTool(TitleBar.TOOL_BACK);
		titleBar.setOnBackListener(new RelativeCodeListBackListener(this));
		titleBar.setTitle(R.string.str_baby_default);
		relationships = Utils.getRelationshipsByLan(BTEngine.singleton().getConfig().getLanguage());
		// With no list for the language, the filtering is skipped and the adapter is built anyway.
		if (relationships != null) {
			// From baby creation two entries are dropped; from another relative those two plus
			// five more are dropped; otherwise an extra "other" entry is appended at the end.
			if (fromCreate) {
				// remove(Object) drops only the first matching string and does nothing when the
				// name is absent.
				relationships.remove(getResources().getString(R.string.str_relationship_23));
				relationships.remove(getResources().getString(R.string.str_relationship_22));
			} else {
				if (fromOtherRelative) {
					relationships.remove(getResources().getString(R.string.str_relationship_23));
					relationships.remove(getResources().getString(R.string.str_relationship_22));
					relationships.remove(getResources().getString(R.string.str_relationship_70));
					relationships.remove(getResources().getString(R.string.str_relationship_69));
					relationships.remove(getResources().getString(R.string.str_relationship_72));
					relationships.remove(getResources().getString(R.string.str_relationship_71));
					relationships.remove(getResources().getString(R.string.str_relationship_18));
				} else {
					relationships.add(getResources().getString(R.string.lucy_other));
				}
			}

		}
		listView = (ListView) findViewById(R.id.rl_relative_list);
		adapter = new RelativeCodeListAdapter(this, this);
		listView.setAdapter(adapter);

		// The current relationship name goes to the click listener, not to the adapter.
		listView.setOnItemClickListener(new RelativeCodeListItemClickListener(this, currenRelative));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String name;
		if (resultCode == RESULT_OK) {
			if (requestCode == 48 && data != null) {
				name = data.getStringExtra("select_custom_relative_title");
				// An empty or missing custom title keeps the list open so the user can pick again.
				if (!TextUtils.isEmpty(name)) {
					Intent intent = new Intent();
					intent.putExtra("select_relative_code", name);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching the adapter and clearing the list drops the references this activity holds
		// once it is gone.
		if (listView != null) {
			listView.setAdapter(null);
			listView = null;
		}
		adapter = null;
		if (relationships != null) {
			relationships.clear();
			relationships = null;
		}
	}
}
