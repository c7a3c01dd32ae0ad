/*
 * Checks that the Gson from GsonUtil.createGson writes an Activity with a nested ActivityItem list
 * to JSON and reads it back with every set field equal. It also checks that the Gson's Date fields
 * accept numbers, numeric text and date-time text. Each test builds its own Gson, so nothing is
 * shared between tests.
 */
package com.dw.btime.shopping.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The JSON form the app and the server stand-in exchange beans in.
 */
public class GsonUtilTest {

    @Test
    public void beanWithDatesAndListsSurvivesARoundTrip() {
        Activity act = new Activity();
        act.setActid(7L);
        act.setDes("first steps");
        act.setActiTime(new Date(1700000000123L));
        List<ActivityItem> items = new ArrayList<ActivityItem>();
        ActivityItem photo = new ActivityItem();
        photo.setType(0);
        // data holds JSON text as a plain string, and the read-back check expects the same text
        // back, not a nested object.
        photo.setData("{\"fid\":3}");
        photo.setCreateTime(new Date(1700000005000L));
        items.add(photo);
        ActivityItem audio = new ActivityItem();
        audio.setType(2);
        // audio is left without data or createTime, so the round trip must bring those absences
        // back as null.
        items.add(audio);
        act.setItemList(items);

        Gson gson = GsonUtil.createGson();
        String json = gson.toJson(act);
        // dates travel as epoch milliseconds; unset fields are left out
        JsonObject tree = JsonParser.parseString(json).getAsJsonObject();
        // The 123 ms tail must survive, so dates are written with millisecond precision.
        assertEquals(1700000000123L, tree.get("actiTime").getAsLong());
        assertTrue(!tree.has("createTime"));

        Activity back = gson.fromJson(json, Activity.class);
        assertEquals(Long.valueOf(7L), back.getActid());
        assertEquals("first steps", back.getDes());
        assertEquals(act.getActiTime(), back.getActiTime());
        assertEquals(2, back.getItemList().size());
        assertEquals("{\"fid\":3}", back.getItemList().get(0).getData());
        assertEquals(new Date(1700000005000L), back.getItemList().get(0).getCreateTime());
        assertEquals(Integer.valueOf(2), back.getItemList().get(1).getType());
        assertNull(back.getItemList().get(1).getCreateTime());
    }

    @Test
    public void datesAreReadFromNumbersNumericTextAndUtcText() {
        Gson gson = GsonUtil.createGson();
        assertEquals(new Date(1000L), gson.fromJson("{\"actiTime\":1000}", Activity.class).getActiTime());
        assertEquals(new Date(1000L), gson.fromJson("{\"actiTime\":\"1000\"}", Activity.class).getActiTime());
        // Read as UTC, one day past the epoch is 24 × 3600 × 1000 = 86400000 ms, whatever the
        // JVM's zone.
        assertEquals(new Date(86400000L),
                gson.fromJson("{\"actiTime\":\"1970-01-02 00:00:00\"}", Activity.class).getActiTime());
        assertNull(gson.fromJson("{\"actiTime\":null}", Activity.class).getActiTime());
        // Null and empty text both give a null Date rather than a parse failure.
        assertNull(gson.fromJson("{\"actiTime\":\"\"}", Activity.class).getActiTime());
    }
}
