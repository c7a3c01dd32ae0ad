/*
 * Opens the detail screen for a tapped treasury search result. The tapped row is first mapped to
 * an adapter index, and the item's type then picks the target. Type 0 articles and type 1 recipes
 * open the web screen with content type 0 or 2 and request code 76. Type 2 audio items are handed
 * to the treasury manager and open the audio player with request code 79, set to play. Other types
 * do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;
import com.dw.btime.shopping.treasury.TreasurySearchListActivity;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.treasury.view.TreasuryArticleItem;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.treasury.view.TreasuryRecipeItem;
import com.dw.btime.shopping.view.Common;

public class SearchResultItemListener implements AdapterView.OnItemClickListener {
    final TreasurySearchListActivity activity;

    public SearchResultItemListener(TreasurySearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions include header rows, so the header count is subtracted; with one header,
        // tapping row 1 selects adapter item 0.
        position -= TreasurySearchListActivity.getResultList(activity).getHeaderViewsCount();
        // A missing adapter, or a null item at the index, ends the click without opening anything.
        if (TreasurySearchListActivity.getResultAdapter(activity) == null
                || TreasurySearchListActivity.getResultAdapter(activity).getItem(position) == null) {
            return;
        }
        Common.Item item = (Common.Item) TreasurySearchListActivity.getResultAdapter(activity).getItem(position);
        // The type field decides the cast in each branch, so an item's type must match its class:
        // 0 for article, 1 for recipe, 2 for audio.
        if (item.type == 0) {
            Intent intent = new Intent(activity, TreasuryWebActivity.class);
            // The article and recipe branches fill the same extra keys. They differ only in
            // content type (0 vs 2) and in which item class supplies the id.
            intent.putExtra("treasury_content_type", 0);
            intent.putExtra("treasury_item_id", ((TreasuryArticleItem) item).artId);
            intent.putExtra("webview_url", ((TreasuryArticleItem) item).url);
            intent.putExtra("treasury_item_liked", ((TreasuryArticleItem) item).liked);
            intent.putExtra("treasury_item_des", ((TreasuryArticleItem) item).des);
            intent.putExtra("treasury_item_secret", ((TreasuryArticleItem) item).secret);
            intent.putExtra("treasury_item_title", ((TreasuryArticleItem) item).title);
            intent.putExtra("treasury_item_picture", ((TreasuryArticleItem) item).picture);
            intent.putExtra("treasury_item_comment_num", ((TreasuryArticleItem) item).commentNum);
            // Both web branches use request code 76, while audio uses 79.
            activity.startActivityForResult(intent, 76);
        } else if (item.type == 1) {
            Intent intent = new Intent(activity, TreasuryWebActivity.class);
            intent.putExtra("treasury_content_type", 2);
            intent.putExtra("treasury_item_id", ((TreasuryRecipeItem) item).recId);
            intent.putExtra("webview_url", ((TreasuryRecipeItem) item).url);
            intent.putExtra("treasury_item_liked", ((TreasuryRecipeItem) item).liked);
            intent.putExtra("treasury_item_des", ((TreasuryRecipeItem) item).des);
            intent.putExtra("treasury_item_secret", ((TreasuryRecipeItem) item).secret);
            intent.putExtra("treasury_item_title", ((TreasuryRecipeItem) item).title);
            intent.putExtra("treasury_item_picture", ((TreasuryRecipeItem) item).picture);
            intent.putExtra("treasury_item_comment_num", ((TreasuryRecipeItem) item).commentNum);
            activity.startActivityForResult(intent, 76);
        } else if(item.type == 2) {
            // The item is stored on the treasury manager before launch, in addition to being
            // passed as extras.
            BTEngine.singleton().getTreasuryMgr().setTreasuryAudioItem((TreasuryAudioItem) item);
            Intent intent = new Intent(activity, TreasuryAudioPlayActivity.class);
            intent.putExtra("treasury_audio_source", ((TreasuryAudioItem) item).source);
            intent.putExtra("treasury_audio_pic", ((TreasuryAudioItem) item).picture);
            intent.putExtra("treasury_audio_id", ((TreasuryAudioItem) item).audId);
            intent.putExtra("treasury_audio_title", ((TreasuryAudioItem) item).title);
            intent.putExtra("treasury_audio_is_fav", ((TreasuryAudioItem) item).liked);
            intent.putExtra("treasury_audio_url", ((TreasuryAudioItem) item).url);
            intent.putExtra("treasury_album_id", ((TreasuryAudioItem) item).albumId);
            intent.putExtra("treasury_album_title", ((TreasuryAudioItem) item).albumTitle);
            intent.putExtra("treasury_audio_duration", ((TreasuryAudioItem) item).duration);
            // Unlike the page and main screens, this launch always sets play to true and adds the
            // search flag.
            intent.putExtra("from_treasury_search", true);
            intent.putExtra("treasury_music_play", true);
            activity.startActivityForResult(intent, 79);
        }
    }
}
