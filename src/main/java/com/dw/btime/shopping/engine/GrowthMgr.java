/*
 * Keeps each baby's growth records (weight and height entries) in an in-memory cache keyed by baby
 * id, filled from GrowthDao on first read, and sends list, add, update and delete requests through
 * the inherited RPC client, whose replies go to per-request listener objects. A listener
 * registered in the constructor under "refresh_growth_list" receives refresh messages until uninit
 * removes it. Static helpers turn stored integer weights and heights into display strings and map
 * two sets of percentile values to a drawable id for a growth state. The sendMsgMap flags per baby
 * are read and written only through needSendMsg and updateSendMsgMap.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.growth.api.GrowthData;
import com.bravero.webser.growth.api.GrowthDataListRes;
import com.bravero.webser.growth.api.GrowthDataRes;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.dao.GrowthDao;
import com.dw.btime.shopping.util.Utils;

import java.util.Collections;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import unnamed.GrowthAddResponseListener;
import unnamed.GrowthDeleteResponseListener;
import unnamed.GrowthListResponseListener;
import unnamed.GrowthMessageListener;
import unnamed.GrowthRecordTimeComparator;
import unnamed.GrowthUpdateResponseListener;

public class GrowthMgr extends BaseMgr {
    private BTMessageLooper.OnMessageListener growthListener = new GrowthMessageListener(this);
    private HashMap<Long, List<GrowthData>> growthListCache;
    private HashMap<Long, Boolean> sendMsgMap;
    static Dictionary<String, Integer> growthStateIcons;
    public static final int REFREDH = 100;

	/**
	 * Static entry point that lets outside code run the private hasGrowthChanged check on a given
	 * manager.
	 */
	public static boolean checkGrowthChanged(GrowthMgr obj,
			BabyData baby) {
		return obj.hasGrowthChanged(baby);
	}
    public static HashMap<Long, List<GrowthData>> getGrowthListCache(GrowthMgr obj){
		return obj.growthListCache;
	}

	public static void setGrowthListCache(GrowthMgr obj, HashMap growthListCache){
		obj.growthListCache = growthListCache;
	}

    /**
     * Registers the growth listener with the engine's message looper here, so BTEngine.singleton()
     * must already have a looper when the manager is built.
     */
    GrowthMgr() {
        super("RPC-GrowthMgr");
        BTEngine.singleton().getMessageLooper().registerReceiver("refresh_growth_list", growthListener);
    }
	/**
	 * Returns true when the baby's own weight or height differs from the first record of its
	 * sorted growth list, or when it has a weight or height but no records at all. Only babies for
	 * which Utils.getBabyRight returns 1 are checked; a null baby, any other value, or a baby with
	 * neither weight nor height gives false. Null weights or heights on either side count as 0, so
	 * a baby weight of null matches a record weight of 0.
	 */
	private boolean hasGrowthChanged(BabyData baby) {
		if (baby != null && Utils.getBabyRight(baby) == 1 &&
				(baby.getWeight() != null || baby.getHeight() != null)) {
			int weight = baby.getWeight() != null ? baby.getWeight() : 0;
			int height = baby.getHeight() != null ? baby.getHeight() : 0;
			// A null bid is looked up as 0; the call also loads and caches the list from the
			// database on a miss.
			List<GrowthData> growthList = getGrowthList(baby.getBID() != null ? baby.getBID() : 0, false);
			if (growthList == null || growthList.isEmpty()) {
				return true;
			}
			GrowthData curGrowth = growthList.get(0);
			if (curGrowth == null) {
				return false;
			}
			int curWeight = curGrowth.getWeight() != null ? curGrowth.getWeight() : 0;
			int curHeight = curGrowth.getHeight() != null ? curGrowth.getHeight() : 0;
			if (weight != curWeight || height != curHeight) {
				return true;
			}
		}
		return false;
	}

    @Override
    void init(Context mCxt) {
        super.init(mCxt);
    }

    /**
     * Unregisters the looper listener once and nulls it, so calling uninit again does nothing
     * further.
     */
    @Override
    void uninit() {
        super.uninit();

        if (growthListener != null) {
            BTEngine.singleton().getMessageLooper().unregisterReceiver(growthListener);
            growthListener = null;
        }
    }

    /**
     * Babies with no stored flag default to true, so messages are sent until updateSendMsgMap
     * records false.
     */
    public boolean needSendMsg(long babyId) {
        return sendMsgMap==null||!sendMsgMap.containsKey(babyId)? true : sendMsgMap.get(babyId);
    }

    public void updateSendMsgMap(long babyId, boolean flag) {
        if(this.sendMsgMap == null) {
            this.sendMsgMap=new HashMap<Long, Boolean>();
        }

        if(sendMsgMap.containsKey(babyId)) {
            sendMsgMap.remove(babyId);
        }
        sendMsgMap.put(babyId, flag);
    }


    public static final int GROWTH_DATA_REQUEST_COUNT = 100;
    /**
     * Serves the cached list when it is present and non-empty, otherwise queries up to
     * GROWTH_DATA_REQUEST_COUNT rows from GrowthDao and caches the result, even an empty or null
     * one. The list is sorted in place with the isDOB-dependent comparator on every call, so the
     * cached list itself is reordered and its order follows the most recent caller's isDOB.
     */
    public List<GrowthData> getGrowthList(long bid, boolean isDOB) {
        List<GrowthData> list = null;
        if(growthListCache != null && growthListCache.containsKey(bid)) {
            list = growthListCache.get(bid);
        }
        if(list == null || list.isEmpty()) {
            list = GrowthDao.Instance().queryGrowthList(bid, Integer.toString(GROWTH_DATA_REQUEST_COUNT));

            if(growthListCache == null) {
                growthListCache = new HashMap<Long, List<GrowthData>>();
            }
            growthListCache.put(bid, list);
        }

        if(list != null && list.size() > 1) {
            Collections.sort(list, new GrowthRecordTimeComparator(this, isDOB));
        }

        return list;
    }

    public void deleteAll() {
        GrowthDao.Instance().deleteAll();
    }

    /**
     * The count argument is not sent to the server; the request always asks for
     * GROWTH_DATA_REQUEST_COUNT records, and count only goes to the response listener along with
     * isPullDown and bid. bid and end are added only when positive, so passing 0 leaves them out
     * of the query.
     */
    public int refreshGrowthList(long bid, long end, int count, boolean isPullDown) {
		HashMap<String,Object> params=new HashMap<String, Object>();
		params.put("count", GROWTH_DATA_REQUEST_COUNT);
		if(bid > 0)
			params.put("bid", bid);
		if(end > 0)
			params.put("end", end);
		GrowthListResponseListener responseListener = new GrowthListResponseListener(this, isPullDown, bid, count);
		return mRPCClient.runGet("/growth/get", params, GrowthDataListRes.class, responseListener, null);
    }

    /**
     * Returns 0 without any request when the record is null or its bid or id is missing or below
     * 1; otherwise returns the value from runPost.
     */
    public int removeGrowth(GrowthData growth) {
        if (growth == null)
            return 0;
        Long bid = growth.getBid();
        Long id = growth.getId();

        if (bid == null || id == null || bid < 1 || id < 1)
            return 0;
		HashMap<String,Object> params=new HashMap<String, Object>();
		if(id > 0)
			params.put("id", id);
		if(bid > 0)
			params.put("bid", bid);
		GrowthDeleteResponseListener responseListener = new GrowthDeleteResponseListener(this, id, bid);
		return mRPCClient.runPost("/growth/delete", params, null, GrowthDataRes.class, responseListener);
    }

    /**
     * The growth record is sent as the request body; growth and its bid must be non-null, since
     * the bid is unboxed to a long here.
     */
    public int addGrowth(GrowthData growth) {
        long bid = growth.getBid();
        if (bid < 1)
            return 0;
        GrowthAddResponseListener responseListener = new GrowthAddResponseListener(this, bid);
        return mRPCClient.runPost("/growth/add", null, growth, GrowthDataRes.class, responseListener);
    }

    public int updateGrowth(GrowthData growth) {
        long bid = growth.getBid();
        if (bid < 1)
            return 0;
        GrowthUpdateResponseListener responseListener = new GrowthUpdateResponseListener(this, bid);
        return mRPCClient.runPost("/growth/update", null, growth, GrowthDataRes.class, responseListener);
    }

    /**
     * Picks the fewest decimals that keep the last non-zero digit after dividing by 1000: 3456
     * gives "3.456", 3450 gives "3.45" and 3000 gives "3.0". The added 0.0001 nudges the quotient
     * up before rounding.
     */
    public static String weight2String(float weight) {
        String result = "";
        if (weight % 10 > 0) {
            result = String.format(Locale.US, "%.3f", (weight / 1000.0F + 0.0001F));
        } else if (weight % 100 > 0) {
            result = String.format(Locale.US, "%.2f", (weight / 1000.0F + 0.0001F));
        } else {
            result = String.format(Locale.US, "%.1f", (weight / 1000.0F + 0.0001F));
        }
        return result;
    }

    /**
     * Divides by 10 and shows one decimal, adding 0.01 before rounding, so 505 gives "50.5".
     */
    public static String height2String(float height) {
        return String.format(Locale.US, "%.1f", (height / 10.0F + 0.01F));
    }

    /**
     * Builds the shared icon table once, lazily. Keys are "a_b" for a band pair, "h_n" when only
     * the first list gives a band and "w_n" when only the second does, with each band from 0 to 4.
     */
    public static void initGrowthStats() {
        if(growthStateIcons==null) {
            growthStateIcons=new Hashtable<String, Integer>();
            growthStateIcons.put("0_0", R.drawable.ic_growth_excessively_heavy_tall);
            growthStateIcons.put("0_1", R.drawable.ic_growth_excessively_heavy_slightly_tall);
            growthStateIcons.put("0_2", R.drawable.ic_growth_excessively_heavy_normal);
            growthStateIcons.put("0_3", R.drawable.ic_growth_excessively_heavy_slightly_short);
            growthStateIcons.put("0_4", R.drawable.ic_growth_excessively_heavy_short);
            growthStateIcons.put("1_0", R.drawable.ic_growth_heavy_tall);
            growthStateIcons.put("1_1", R.drawable.ic_growth_heavy_slightly_tall);
            growthStateIcons.put("1_2", R.drawable.ic_growth_heavy_normal);
            growthStateIcons.put("1_3", R.drawable.ic_growth_heavy_slightly_short);
            growthStateIcons.put("1_4", R.drawable.ic_growth_heavy_short);
            growthStateIcons.put("2_0", R.drawable.ic_growth_normal_tall);
            growthStateIcons.put("2_1", R.drawable.ic_growth_normal_slightly_tall);
            growthStateIcons.put("2_2", R.drawable.ic_growth_normal_normal);
            growthStateIcons.put("2_3", R.drawable.ic_growth_normal_slightly_short);
            growthStateIcons.put("2_4", R.drawable.ic_growth_normal_short);
            growthStateIcons.put("3_0", R.drawable.ic_growth_thin_tall);
            growthStateIcons.put("3_1", R.drawable.ic_growth_thin_slightly_tall);
            growthStateIcons.put("3_2", R.drawable.ic_growth_thin_normal);
            growthStateIcons.put("3_3", R.drawable.ic_growth_thin_slightly_short);
            growthStateIcons.put("3_4", R.drawable.ic_growth_thin_short);
            growthStateIcons.put("4_0", R.drawable.ic_growth_excessively_thin_tall);
            growthStateIcons.put("4_1", R.drawable.ic_growth_excessively_thin_slightly_tall);
            growthStateIcons.put("4_2", R.drawable.ic_growth_excessively_thin_normal);
            growthStateIcons.put("4_3", R.drawable.ic_growth_excessively_thin_slightly_short);
            growthStateIcons.put("4_4", R.drawable.ic_growth_excessively_thin_short);
            growthStateIcons.put("h_0", R.drawable.ic_growth_excessively_heavy_none);
            growthStateIcons.put("h_1", R.drawable.ic_growth_heavy_none);
            growthStateIcons.put("h_2", R.drawable.ic_growth_normal_none);
            growthStateIcons.put("h_3", R.drawable.ic_growth_thin_none);
            growthStateIcons.put("h_4", R.drawable.ic_growth_excessively_thin_none);
            growthStateIcons.put("w_0", R.drawable.ic_growth_none_tall);
            growthStateIcons.put("w_1", R.drawable.ic_growth_none_slightly_tall);
            growthStateIcons.put("w_2", R.drawable.ic_growth_none_normal);
            growthStateIcons.put("w_3", R.drawable.ic_growth_none_slightly_short);
            growthStateIcons.put("w_4", R.drawable.ic_growth_none_short);
        }
    }

    /**
     * Each list must be empty or hold at least three values: index 0 is the measured value, index
     * 1 P97 and index 2 P3. An empty list leaves its band at -1 and drops that half from the key;
     * if both are empty the result is null.
     */
    public static Integer babyGrowthState(List<Float> standardWeight, List<Float> standardHeight) {
        initGrowthStats();
        // percentile band: 0 above P97, 1 P85..P97, 2 P15..P85, 3 P3..P15, 4 below P3
        int height_state = -1;
        int weight_state = -1;

        // The band computed from standardWeight is stored in height_state and becomes the first
        // number of the key.
        if(standardWeight.size()>0) {
            float P = standardWeight.get(0);
            float P97 = standardWeight.get(1);
            float P3 = standardWeight.get(2);
            // P15 and P85 are interpolated linearly between P3 and P97 over a 94-point span: with
            // P3 = 3 and P97 = 97, P15 = 15 and P85 = 85, so a value of 90 falls in band 1.
            float P15 = P3+(P97-P3)/94*12;
            float P85 = P3+(P97-P3)/94*82;
            if(P > P97) {
                height_state = 0;
            } else {
                if(P >= P85) {
                    height_state = 1;
                } else {
                    if (P >= P15) {
                        height_state = 2;
                    } else {
                        if (P >= P3) {
                            height_state = 3;
                        } else {
                            height_state = 4;
                        }
                    }
                }
            }
        }
        // The band computed from standardHeight is stored in weight_state and becomes the second
        // number of the key.
        if(standardHeight.size()>0) {
            float P = standardHeight.get(0);
            float P97 = standardHeight.get(1);
            float P3 = standardHeight.get(2);
            float P15 = P3+(P97-P3)/94*12;
            float P85 = P3+(P97-P3)/94*82;
            if(P > P97) {
                weight_state = 0;
            } else {
                if(P >= P85) {
                    weight_state = 1;
                } else {
                    if (P >= P15) {
                        weight_state = 2;
                    } else {
                        if (P >= P3) {
                            weight_state = 3;
                        } else {
                            weight_state = 4;
                        }
                    }
                }
            }
        }

        String widgetKey = null;
        // With bands 2 and 4 the key is "2_4"; with only the first list present and band 1 it is
        // "h_1".
        if(height_state>=0&&weight_state>=0){
            widgetKey = String.format(Locale.US, "%d_%d", height_state, weight_state);
        }else if(height_state>=0){
            widgetKey = String.format(Locale.US, "h_%d", height_state);
        }else if(weight_state>=0){
            widgetKey = String.format(Locale.US, "w_%d", weight_state);
        }
        if(widgetKey!=null) {
            Object v = growthStateIcons.get(widgetKey);
            if(v!=null) {
                return (Integer)v;
            }
        }
        return null;
    }

	/**
	 * Deletes the baby's rows from the database and its cached list, so the next getGrowthList
	 * reloads from storage.
	 */
	public void deleteGrouthByBid(long bid) {
		GrowthDao.Instance().deleteByBid(bid);
		if (growthListCache != null) {
			growthListCache.remove(bid);
		}
	}

}
