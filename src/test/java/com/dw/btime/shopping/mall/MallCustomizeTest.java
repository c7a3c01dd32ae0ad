package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.album.AlbumActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.util.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Customising printed goods: item 1002 of data/mall.json is custom, with one photo template
 * (tlsId 21, one page with one photo slot).
 */
@RunWith(AppTestRunner.class)
public class MallCustomizeTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        session.signIn("custom@example.com", "secret-1");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void customize_opensTheTemplate_takesAPhoto_andConfirms() {
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        session.await("/v4/mall/saleItem/detail/get", mgr.refreshItemDetail(1002L, 0));
        assertNotNull(mgr.getImgPageSet(1002L, 21L));
        // as the detail screen's load thread does before it opens the customise screen
        mgr.copyImgPageToRetPage(1002L, 21L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallCustomizeActivity.class);
        intent.putExtra("id", 1002L);
        intent.putExtra("mall_template_id", 21L);
        intent.putExtra("from_edit", false);
        intent.putExtra("from_mall_card", false);
        intent.putExtra("from_mall_order", false);
        intent.putExtra("mall_goods_id", 0L);
        MallCustomizeActivity screen = Robolectric.buildActivity(MallCustomizeActivity.class, intent).setup().get();
        AppSession.idle(200);
        assertFalse(screen.isFinishing());
        assertEquals(1, MallCustomizeActivity.getPageCount(screen));
        assertEquals(1, MallCustomizeActivity.getEmptyPhotoCount(screen));

        // tap the empty photo slot: the album opens; it hands back one cloud photo (its FileData)
        screen.onPageSelect(0, 0);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), picker.getComponent().getClassName());
        FileData photo = new FileData();
        photo.setFid(77L);
        photo.setWidth(400);
        photo.setHeight(560);
        Intent picked = new Intent();
        picked.putStringArrayListExtra("filename", new ArrayList<String>(Collections.singletonList(GsonUtil.createGson().toJson(photo))));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        AppSession.idle(200);
        assertEquals(0, MallCustomizeActivity.getEmptyPhotoCount(screen));

        // confirm: the screen closes with the photo in the item's page set
        ((ViewGroup) screen.findViewById(R.id.tool_right)).getChildAt(0).performClick();
        AppSession.idle(200);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String layer = mgr.getImgPageSet(1002L, 21L).getRetPageList().get(0).getImgLayerList().get(0).getData();
        assertTrue(layer, layer.contains("imgSrc") && layer.contains("fid\\\":77"));
    }
}
