/*
 * Menu screen with three favorite entries, article, recipe and album, each opening
 * TreasuryFavListActivity with content type 0, 2 or 5 in the "treasury_content_type" extra. The
 * back button in the title bar is handled by FavoriteBackListener.
 */
package com.dw.btime.shopping.treasury;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;

import unnamed.FavoriteBackListener;

public class TreasuryFavoriteActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.treasury_favorite_view);
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitle(R.string.title_common_favorite);
        mTitleBar.setLeftTool(TitleBar.TOOL_BACK);
        mTitleBar.setOnBackListener(new FavoriteBackListener(this));

        TextView tv;
        // The same local is reused for each entry, and all three entries share this activity as
        // their click listener.
        tv = (TextView) findViewById(R.id.fav_article);
        tv.setOnClickListener(this);
        tv = (TextView) findViewById(R.id.fav_recipe);
        tv.setOnClickListener(this);
        tv = (TextView) findViewById(R.id.fav_album);
        tv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The view id selects the content type. The list screen starts without a result request,
        // so nothing returns here.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.fav_article:
                intent =
                        new Intent(TreasuryFavoriteActivity.this, TreasuryFavListActivity.class);
                intent.putExtra("treasury_content_type",
                        0);
                break;
            case R.id.fav_recipe:
                intent =
                        new Intent(TreasuryFavoriteActivity.this, TreasuryFavListActivity.class);
                intent.putExtra("treasury_content_type",
                        2);
                break;
            case R.id.fav_album:
                intent =
                        new Intent(TreasuryFavoriteActivity.this, TreasuryFavListActivity.class);
                intent.putExtra("treasury_content_type",
                        5);
                break;
            default:
                break;
        }
        startActivity(intent);
    }
}
