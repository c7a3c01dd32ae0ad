package com.dw.btime.shopping.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.NewActivityRes;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.server.ServerState;
import com.dw.btime.shopping.util.GsonUtil;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Test support for the timeline part: a signed-in parent with a baby, pictures on the device, waits. */
public final class TimelineFixture {
    private TimelineFixture() {
    }

    /** Signs a parent in and gives the account a baby of one year (the family part's server state). */
    static long babyOf(AppSession session, String email, long bid) {
        session.signIn(email, "secret-1");
        BabyData baby = new BabyData();
        baby.setBID(bid);
        baby.setNickName("Leo");
        baby.setRelationship(0);
        baby.setBabyType(0);
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -1);
        baby.setBirthday(birthday.getTime());
        session.server.getState().babies.put(bid, baby);
        session.server.getState().findSession(session.config.getToken()).account.babyIds.add(bid);
        assertEquals(0, session.await("/baby/list/get", session.engine.getBabyMgr().refreshBabyList()).arg1);
        assertNotNull(session.engine.getBabyMgr().getBaby(bid));
        return bid;
    }

    /** A text record the family posted earlier (as the record screen's upload sends it); its id. */
    static long postRecord(AppSession session, long bid, String des) {
        return postRecord(session, bid, des, new Date());
    }

    static long postRecord(AppSession session, long bid, String des, Date time) {
        Activity act = new Activity();
        act.setBID(bid);
        act.setDes(des);
        act.setActiTime(time);
        return post(session, act);
    }

    /** A record with count pictures, each a JPEG already stored on the server (as an upload leaves it). */
    static long postPhotos(AppSession session, long bid, String des, int count) throws Exception {
        ArrayList<ActivityItem> items = new ArrayList<ActivityItem>();
        for (int i = 0; i < count; i++) {
            ServerState.StoredFile f = new ServerState.StoredFile();
            f.fid = session.server.getState().newId();
            f.secret = session.server.getState().randomHex(16);
            f.data = Files.readAllBytes(jpeg("p" + i + ".jpg", 40, 30).toPath());
            f.size = f.data.length;
            f.contentType = "image/jpeg";
            f.farm = 1;
            session.server.getState().files.put(f.fid, f);
            FileData data = new FileData();
            data.setFid(f.fid);
            data.setSecret(f.secret);
            data.setFarm(1);
            data.setWidth(40);
            data.setHeight(30);
            ActivityItem item = new ActivityItem();
            item.setType(0);
            item.setData(GsonUtil.createGson().toJson(data));
            items.add(item);
        }
        Activity act = new Activity();
        act.setBID(bid);
        act.setDes(des);
        act.setActiTime(new Date());
        act.setItemList(items);
        return post(session, act);
    }

    /** The server file an uploaded item points at. */
    static long fidOf(ActivityItem item) {
        return GsonUtil.createGson().fromJson(item.getData(), FileData.class).getFid();
    }

    private static long post(AppSession session, Activity act) {
        Message msg = session.await("/acti/new", session.engine.getCloudCommand()
                .runPost("/acti/new", null, act, NewActivityRes.class, NO_LISTENER));
        assertEquals(0, msg.arg1);
        return ((NewActivityRes) msg.obj).getActi().getActid();
    }

    /** Another family member deletes the record on the server. */
    static void deleteOnServer(AppSession session, long actId) {
        assertEquals(0, session.await("/acti/del", session.engine.getCloudCommand().runPost("/acti/del", null,
                Collections.singletonList(String.valueOf(actId)), CommonRes.class, NO_LISTENER)).arg1);
    }

    private static final CloudCommand.OnResponseListener NO_LISTENER = new CloudCommand.OnResponseListener() {
        public void onResponse(int requestId, int result, Object data) {
        }

        public void afterResponse(int requestId, int result, Object response, Bundle params) {
        }
    };

    /** A small JPEG picture on the device, as the camera or the gallery leaves it. */
    public static File jpeg(String name, int width, int height) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
        dir.mkdirs();
        File f = new File(dir, name);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        img.setRGB(1, 1, 0xff8800);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /** Runs the main looper (and the server's threads) until done holds, for up to 10 s. */
    static boolean until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            AppSession.idle(30);
        }
        return done.getAsBoolean();
    }

    /** Taps the tool in the left or right slot of a screen's title bar. */
    static void tapTool(android.app.Activity screen, boolean right) {
        android.view.View bar = screen.findViewById(R.id.title_bar);
        android.view.ViewGroup slot = bar.findViewById(right ? R.id.tool_right : R.id.tool_left);
        slot.getChildAt(0).performClick();
        AppSession.idle(20);
    }

    /** Taps the showing alert's button that reads label. */
    static void tapButton(String label) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        for (int which : new int[]{android.app.AlertDialog.BUTTON_POSITIVE, android.app.AlertDialog.BUTTON_NEGATIVE}) {
            android.widget.Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == android.view.View.VISIBLE
                    && label.contentEquals(button.getText())) {
                button.performClick();
                AppSession.idle(20);
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
