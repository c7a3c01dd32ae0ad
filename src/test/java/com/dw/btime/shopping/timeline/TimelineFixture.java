package com.dw.btime.shopping.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.NewActivityRes;
import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.CloudCommand;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Test support for the timeline part: a signed-in parent with a baby, pictures on the device, waits. */
final class TimelineFixture {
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
        Activity act = new Activity();
        act.setBID(bid);
        act.setDes(des);
        act.setActiTime(new Date());
        Message msg = session.await("/acti/new", session.engine.getCloudCommand()
                .runPost("/acti/new", null, act, NewActivityRes.class, new CloudCommand.OnResponseListener() {
                    public void onResponse(int requestId, int result, Object data) {
                    }

                    public void afterResponse(int requestId, int result, Object response, Bundle params) {
                    }
                }));
        assertEquals(0, msg.arg1);
        return ((NewActivityRes) msg.obj).getActi().getActid();
    }

    /** A small JPEG picture on the device, as the camera or the gallery leaves it. */
    static File jpeg(String name, int width, int height) throws Exception {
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
}
