/*
 * Menu of favorites whose back button closes it and whose five entries each open a list screen.
 * onClick maps the tapped view's id to an intent: the topic entry opens a forum topic list with
 * the "favorite" scope for the current uid, the news entry opens a favorite news list with a
 * title, and the items, url and theme entries all open the same treasury favorites list, told
 * apart only by the treasury_content_type extra 0, 2 or 5.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.ForumTopicListActivity;
import com.dw.btime.shopping.treasury.TreasuryFavListActivity;

public class FavoriteItemActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_item);

        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.tl_album_kind_favor);
        titleBar.setLeftTool(TitleBar.TOOL_BACK);
        titleBar.setOnBackListener(new TitleBar.OnBackListener() {

            @Override
            public void onBack(View v) {
                finish();
            }
        });
        TextView favoTopic = (TextView) findViewById(R.id.favo_topic);
        favoTopic.setOnClickListener(this);
        TextView favoNews = (TextView) findViewById(R.id.favo_news);
        favoNews.setOnClickListener(this);
        TextView favoItem = (TextView) findViewById(R.id.favo_items);
        favoItem.setOnClickListener(this);
        TextView favoUrl = (TextView) findViewById(R.id.favo_url);
        favoUrl.setOnClickListener(this);
        TextView myTheme = (TextView) findViewById(R.id.favo_theme);
        myTheme.setOnClickListener(this);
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
        final Intent intent;
        switch (v.getId()) {
        case R.id.favo_topic:
            intent = new Intent(this, ForumTopicListActivity.class);
            // The uid is read from the user manager at tap time, not when the screen was created.
            intent.putExtra("uid", BTEngine.singleton()
                    .getUserMgr().getUID());
            intent.putExtra("title", this.getResources().
                    getString(R.string.str_treasury_my_topics));
            intent.putExtra("scope",
                    "favorite");
            break;
        case R.id.favo_news:
            intent = new Intent(this, FavoriteNewsActivity.class);
            intent.putExtra("title",
                    getResources().getString(R.string.str_treasury_news));
            break;
        case R.id.favo_items:
            intent = new Intent(this, TreasuryFavListActivity.class);
            // These three cases share the target screen and differ only in the content type value.
            intent.putExtra("treasury_content_type", 0);
            break;
        case R.id.favo_url:
            intent = new Intent(this, TreasuryFavListActivity.class);
            intent.putExtra("treasury_content_type", 2);
            break;
        case R.id.favo_theme:
            intent = new Intent(this, TreasuryFavListActivity.class);
            intent.putExtra("treasury_content_type", 5);
            break;
        default:
            intent = null;
            break;
        }
        // Every registered entry sets an intent above, and a single launch call serves all cases.
        startActivity(intent);
    }
}
