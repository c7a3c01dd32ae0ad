/*
 * Gathers alarm items from four Utils sources for the engine's baby list. Each item still due is
 * expanded into entries at its due time and, for some types, one or three days earlier. The
 * expanded list is built locally in run(); the thread then cancels the existing alarms, adds the
 * list to the config and calls Utils.scheduleAlarms. Last, it passes null to Utils.setAlarmThread,
 * even if scheduling threw an Exception.
 */
package unnamed;

import android.content.Context;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.engine.AlarmItem;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rebuilds the alarm items of all babies and reschedules the alarms.
 */
public class VaccineAlarmThread extends Thread {
    private final Context context;
    /**
     * Uses the default thread name. The context is kept for cancelling and scheduling alarms.
     */
    public VaccineAlarmThread(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        List<BabyData> babyList = BTEngine.singleton().getBabyMgr().getBabyList();
        // arr collects the expanded entries. It stays empty when babyList is null, and in that
        // case alarms are still cancelled and the empty list is added.
        ArrayList<AlarmItem> arr = new ArrayList<>();
        if (babyList != null) {
            List<AlarmItem> alarmList = new ArrayList<>();
            // Sources that return null are skipped, and the results are appended in the order
            // alarms, reminders, events, notify alarms.
            List<AlarmItem> aList = Utils.getBabyAlarms(babyList);
            if (aList != null) {
                alarmList.addAll(aList);
            }
            aList = Utils.getBabyReminders(babyList);
            if (aList != null) {
                alarmList.addAll(aList);
            }
            aList = Utils.getBabyEvents(babyList);
            if (aList != null) {
                alarmList.addAll(aList);
            }
            // Notify alarms are included only when Utils.isNotifyClosed("1") returns false.
            if (!Utils.isNotifyClosed("1")) {
                aList = Utils.getNotifyAlarms(babyList);
                if (aList != null) {
                    alarmList.addAll(aList);
                }
            }
            if(alarmList.size() > 0) {
                // current is the cutoff that Utils.getCustomTimeInMillis derives from now. An
                // entry is created only if its own time is at or after it.
                long current = Utils.getCustomTimeInMillis(new Date(), 0, 0, 0, 0);
                for(int i = 0; i < alarmList.size(); i++) {
                    AlarmItem tmp = alarmList.get(i);
                    // Null entries from the sources are skipped.
                    if(tmp == null)
                        continue;
                    // Type 0 entries copy oriTime and vaccName and expand to up to four entries.
                    // Items of any type other than 0 to 5 produce nothing.
                    if(tmp.type == 0) {
                        if(tmp.time >= current) {
                            // requestCode is arr.size() read before each add, so codes run 0, 1, 2
                            // and so on with no gaps across all items. For example, a first type-0
                            // item due five days after current gets codes 0 to 3.
                            AlarmItem item = new AlarmItem();
                            item.days = 0.0f;
                            item.babyName = tmp.babyName;
                            item.bid = tmp.bid;
                            item.oriTime = tmp.oriTime;
                            item.time = tmp.time;
                            item.vaccName = tmp.vaccName;
                            item.requestCode = arr.size();
                            item.type = tmp.type;
                            item.intentType = tmp.intentType;
                            arr.add(item);

                            // The days 0.5 copy has the same time as the days 0 entry; only days
                            // differs.
                            item = new AlarmItem();
                            item.days = 0.5f;
                            item.babyName = tmp.babyName;
                            item.bid = tmp.bid;
                            item.oriTime = tmp.oriTime;
                            item.time = tmp.time;
                            item.vaccName = tmp.vaccName;
                            item.requestCode = arr.size();
                            item.type = tmp.type;
                            item.intentType = tmp.intentType;
                            arr.add(item);

                            // 24 * 60 * 60 * 1000l is one day, 86,400,000 ms. The day-before entry
                            // is added only if that time has not passed the cutoff.
                            if((tmp.time - 24 * 60 * 60 * 1000l) >= current) {
                                item = new AlarmItem();
                                item.days = 1.0f;
                                item.babyName = tmp.babyName;
                                item.bid = tmp.bid;
                                item.oriTime = tmp.oriTime;
                                item.time = tmp.time - 24 * 60 * 60 * 1000l;
                                item.vaccName = tmp.vaccName;
                                item.requestCode = arr.size();
                                item.type = tmp.type;
                                item.intentType = tmp.intentType;
                                arr.add(item);

                                // This check is nested inside the one-day check, so the
                                // three-days-earlier entry (259,200,000 ms before) is tried only
                                // after the one-day entry was added. For example, an item due two
                                // days after current gets days 0, 0.5 and 1 only.
                                if((tmp.time - 3 * 24 * 60 * 60 * 1000l) >= current) {
                                    item = new AlarmItem();
                                    item.days = 3.0f;
                                    item.babyName = tmp.babyName;
                                    item.bid = tmp.bid;
                                    item.oriTime = tmp.oriTime;
                                    item.time = tmp.time - 3 * 24 * 60 * 60 * 1000l;
                                    item.vaccName = tmp.vaccName;
                                    item.requestCode = arr.size();
                                    item.type = tmp.type;
                                    item.intentType = tmp.intentType;
                                    arr.add(item);
                                }
                            }
                        }
                    }else if(tmp.type == 1
                            || tmp.type == 2
                            || tmp.type == 4
                            || tmp.type == 3) {
                        // Types 1 to 4 copy neither oriTime nor vaccName. Beyond the on-time
                        // entry, they get earlier entries only when isBabyClose is set.
                        if(tmp.time >= current) {
                            AlarmItem item = new AlarmItem();
                            item.days = 0.0f;
                            item.babyName = tmp.babyName;
                            item.bid = tmp.bid;
                            item.time = tmp.time;
                            item.requestCode = arr.size();
                            item.type = tmp.type;
                            item.intentType = tmp.intentType;
                            arr.add(item);
                            if(tmp.isBabyClose) {
                                // Here the one-day and three-day checks are independent, unlike
                                // type 0. Still, passing the three-day check implies the one-day
                                // check passed too.
                                if((tmp.time - 24 * 60 * 60 * 1000l) >= current) {
                                    item = new AlarmItem();
                                    item.days = 1.0f;
                                    item.babyName = tmp.babyName;
                                    item.bid = tmp.bid;
                                    item.time = tmp.time - 24 * 60 * 60 * 1000l;
                                    item.requestCode = arr.size();
                                    item.type = tmp.type;
                                    item.intentType = tmp.intentType;
                                    arr.add(item);
                                }

                                if((tmp.time - 3 * 24 * 60 * 60 * 1000l) >= current) {
                                    item = new AlarmItem();
                                    item.days = 3.0f;
                                    item.babyName = tmp.babyName;
                                    item.bid = tmp.bid;
                                    item.time = tmp.time - 3 * 24 * 60 * 60 * 1000l;
                                    item.requestCode = arr.size();
                                    item.type = tmp.type;
                                    item.intentType = tmp.intentType;
                                    arr.add(item);
                                }
                            }
                        }
                    }else if(tmp.type == 5) {
                        // Type 5 keeps oriTime and vaccName like type 0, but gets only the on-time
                        // and one-day-before entries, with no 0.5 or three-day copies.
                        if(tmp.time >= current) {
                            AlarmItem item = new AlarmItem();
                            item.days = 0.0f;
                            item.babyName = tmp.babyName;
                            item.bid = tmp.bid;
                            item.oriTime = tmp.oriTime;
                            item.time = tmp.time;
                            item.vaccName = tmp.vaccName;
                            item.requestCode = arr.size();
                            item.type = tmp.type;
                            item.intentType = tmp.intentType;
                            arr.add(item);

                            if((tmp.time - 24 * 60 * 60 * 1000l) >= current) {
                                item = new AlarmItem();
                                item.days = 1.0f;
                                item.babyName = tmp.babyName;
                                item.bid = tmp.bid;
                                item.oriTime = tmp.oriTime;
                                item.time = tmp.time - 24 * 60 * 60 * 1000l;
                                item.vaccName = tmp.vaccName;
                                item.requestCode = arr.size();
                                item.type = tmp.type;
                                item.intentType = tmp.intentType;
                                arr.add(item);
                            }
                        }
                    }
                }
            }
        }
        // Cancelling runs on every path, including when no babies or no future items were found.
        Utils.cancelAllVaccAlarms(context);
        BTEngine.singleton().getConfig().addAlarmItems(arr);
        // Any Exception from scheduling is caught and dropped, so the thread still reaches the
        // final call below.
        try {
            Utils.scheduleAlarms(context);
        } catch (Exception e) {
        }
        // Runs last, after scheduling has been attempted, whether or not it threw.
        Utils.setAlarmThread(null);
    }
}
