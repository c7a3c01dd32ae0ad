/*
 * Keeps in-memory caches and database-backed records for pregnancy data, and starts the network
 * requests that refresh them. Cell lists, fetus info and forum URLs sit in maps keyed by the
 * "bid-catMaskId" string from createKey, while prenatal care records sit in careDataMap keyed by
 * bid, loaded lazily from PrenatalCareDao and kept in exam-date order. Local care records are
 * written to the database and then passed to a PregnantUploader, which is started whenever the
 * network is available. Non-local deletions go to the server as a POST. Each refresh call hands
 * its result to a listener built with this manager and the request's keys. init must run before
 * any method that uses the uploader or the context.
 */
package com.dw.btime.shopping.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.advertisement.api.ADData;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.commons.api.cell.MCellItem;
import com.bravero.webser.commons.api.cell.MItemData;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibAudio;
import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.pregnant.api.FetusInfo;
import com.bravero.webser.pregnant.api.PregnantInfoRes;
import com.bravero.webser.pregnant.api.PregnantRemindItem;
import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.bravero.webser.pregnant.api.PrenatalCareDataListRes;
import com.bravero.webser.pregnant.api.PrenatalCareIndex;
import com.bravero.webser.pregnant.api.PrenatalCareIndexListRes;
import com.bravero.webser.pregnant.api.PrenatalCareItem;
import com.bravero.webser.pregnant.api.PrenatalCareItemListRes;
import com.bravero.webser.pregnant.api.PrenatalCareReportItem;
import com.dw.btime.shopping.engine.dao.PrenatalCareDao;
import com.dw.btime.shopping.engine.dao.PrenatalCareIndexDao;
import com.dw.btime.shopping.engine.dao.PrenatalCareItemDao;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PrenatalCareDeleteResponseListener;
import unnamed.PregnantInfoResponseListener;
import unnamed.PrenatalCareListResponseListener;
import unnamed.PrenatalCareItemListResponseListener;
import unnamed.PrenatalCareIndexListResponseListener;

public class PregnantMgr extends BaseMgr{
	/**
	 * Keyed by createKey(bid, catMaskId). It stays null until assigned through setFetusInfoMap,
	 * and deleteAll sets it back to null.
	 */
	private HashMap<String, FetusInfo> fetusInfoMap;
	private HashMap<String, List<MCellItem>> mCellListMap;
	/**
	 * Keyed by bid alone, unlike the string-keyed maps. An entry can hold null when the DAO
	 * returned null for that bid.
	 */
	private HashMap<Long, List<PrenatalCareData>> careDataMap;
	private HashMap<String, String> forumUrlMap;
	private List<LibAudio> currentAudios;
	private TreasuryAudioItem treasuryAudioItem;
	
	private PregnantUploader uploader;
	private Context context;
	
	/**
	 * These static accessors take the manager as an argument and use the raw HashMap type, so
	 * nothing checks the key or value types of a map passed to a setter.
	 */
	public static HashMap getFetusInfoMap(PregnantMgr mgr) {
		return mgr.fetusInfoMap;
	}
	
	public static void setFetusInfoMap(PregnantMgr mgr, HashMap map) {
		mgr.fetusInfoMap = map;
	}
	
	public static HashMap getMCellListMap(PregnantMgr mgr) {
		return mgr.mCellListMap;
	}
	
	public static void setMCellListMap(PregnantMgr mgr, HashMap map) {
		mgr.mCellListMap = map;
	}
	
	public static HashMap getCareDataMap(PregnantMgr mgr) {
		return mgr.careDataMap;
	}
	
	public static void setCareDataMap(PregnantMgr mgr, HashMap map) {
		mgr.careDataMap = map;
	}
	
	public static HashMap getForumUrlMap(PregnantMgr mgr) {
		return mgr.forumUrlMap;
	}
	
	public static void setForumUrlMap(PregnantMgr mgr, HashMap map) {
		mgr.forumUrlMap = map;
	}
	
	protected PregnantMgr() {
		super("RPC-PregnantMgr");
	}
	
	@Override
	void init(Context context) {
		super.init(context);
		this.context = context;
		uploader = new PregnantUploader(this.context);
	}
	
	/**
	 * Empties the three prenatal tables and drops every cache to null. The getters treat a null
	 * map as "nothing cached", and getCareDataList or addNewCareData rebuild careDataMap on
	 * demand. treasuryAudioItem is left as it is.
	 */
	public void deleteAll() {
		PrenatalCareDao.Instance().deleteAll();
		PrenatalCareItemDao.Instance().deleteAll();
		PrenatalCareIndexDao.Instance().deleteAll();
		if(fetusInfoMap != null){
			fetusInfoMap.clear();
			fetusInfoMap = null;
		}
		if(mCellListMap != null){
			mCellListMap.clear();
			mCellListMap = null;
		}
		if(careDataMap != null){
			careDataMap.clear();
			careDataMap = null;
		}
		if(forumUrlMap != null){
			forumUrlMap.clear();
			forumUrlMap = null;
		}
		if (currentAudios != null) {
			currentAudios.clear();
			currentAudios = null;
		}
	}
	
	/**
	 * For example, bid 42 and catMaskId 3 give the key "42-3". The lint suppression covers
	 * String.format being called without an explicit Locale.
	 */
	@SuppressLint("DefaultLocale")
	public static String createKey(long bid, int catMaskId){
		return String.format("%d-%d", bid, catMaskId);
	}
	
	/**
	 * Unlike the PrenatalCareData overload, this treats any positive local value as local,
	 * including 5. A null value counts as not local.
	 */
	public static boolean isLocal(PrenatalCareReportItem item) {
		Integer local = item.getLocal();
		return local != null && local > 0;
	}
	
	public static boolean isLocal(PrenatalCareData item) {
		Integer local = item.getLocal();
		// local state 5 does not count as a local item
		return local != null && local > 0 && local != 5;
	}

	/**
	 * Parses the JSON string of each MItemData into a PregnantRemindItem. Null entries, empty
	 * strings and strings that fail to parse are skipped without notice. The result is null, not
	 * an empty list, when the cell is null, has no list, or yields no item. getArticles,
	 * getRecipes, getAudios and getAdList follow the same pattern for their own types.
	 */
	public List<PregnantRemindItem> getReminds(MCellItem item) {
		List<PregnantRemindItem> remindItems = null;
		if (item != null) {
			Gson gson = GsonUtil.createGson();
			List<MItemData> items = item.getList();
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					MItemData mItemData = items.get(i);
					if (mItemData != null) {
						String data = mItemData.getData();
						if (!TextUtils.isEmpty(data)) {
							try {
								PregnantRemindItem remindItem = gson.fromJson(data, PregnantRemindItem.class);
								if (remindItem != null) {
									if (remindItems == null) {
										remindItems = new ArrayList<>();
									}
									remindItems.add(remindItem);
								}
							} catch(Exception e) {
								
							}
						}
					}
				}
			}
		}
		return remindItems;
	}
	
	public List<LibArticle> getArticles(MCellItem item) {
		List<LibArticle> remindItems = null;
		if (item != null) {
			Gson gson = GsonUtil.createGson();
			List<MItemData> items = item.getList();
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					MItemData mItemData = items.get(i);
					if (mItemData != null) {
						String data = mItemData.getData();
						if (!TextUtils.isEmpty(data)) {
							try {
								LibArticle articleItem = gson.fromJson(data, LibArticle.class);
								if (articleItem != null) {
									if (remindItems == null) {
										remindItems = new ArrayList<>();
									}
									remindItems.add(articleItem);
								}
							} catch(Exception e) {
								
							}
						}
					}
				}
			}
		}
		return remindItems;
	}
	
	/**
	 * Clearing empties the same list object that an earlier getCurrentAudios call returned. If no
	 * cell of the audio type is found, currentAudios stays as that empty list, or stays null if it
	 * was never set. The first matching cell wins.
	 */
	public void setCurrentAudios(long bid, int catMaskId) {
		if (currentAudios != null) {
			currentAudios.clear();
		}
		List<MCellItem> mCellItems = getMCellList(bid, catMaskId);
		if (mCellItems != null) {
			for (int i = 0; i < mCellItems.size(); i++) {
				MCellItem mCellItem = mCellItems.get(i);
				// cell type 10003 holds the audio list
				if (mCellItem != null && mCellItem.getType() != null && mCellItem.getType() == 10003) {
					currentAudios = getAudios(mCellItem);
					break;
				}
			}
		}
	}
	
	public List<LibAudio> getCurrentAudios() {
		return currentAudios;
	}
	
	public void setTreasuryAudioItem(TreasuryAudioItem treasuryAudioItem) {
		this.treasuryAudioItem = treasuryAudioItem;
	}
	
	public TreasuryAudioItem getTreasuryAudioItem() {
		return treasuryAudioItem;
	}
	
	public List<LibRecipe> getRecipes(MCellItem item) {
		List<LibRecipe> remindItems = null;
		if (item != null) {
			Gson gson = GsonUtil.createGson();
			List<MItemData> items = item.getList();
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					MItemData mItemData = items.get(i);
					if (mItemData != null) {
						String data = mItemData.getData();
						if (!TextUtils.isEmpty(data)) {
							try {
								LibRecipe recipeItem = gson.fromJson(data, LibRecipe.class);
								if (recipeItem != null) {
									if (remindItems == null) {
										remindItems = new ArrayList<>();
									}
									remindItems.add(recipeItem);
								}
							} catch(Exception e) {
								
							}
						}
					}
				}
			}
		}
		return remindItems;
	}
	
	public List<LibAudio> getAudios(MCellItem item) {
		List<LibAudio> remindItems = null;
		Gson gson = GsonUtil.createGson();
		if (item != null) {
			List<MItemData> items = item.getList();
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					MItemData mItemData = items.get(i);
					if (mItemData != null) {
						String data = mItemData.getData();
						if (!TextUtils.isEmpty(data)) {
							try {
								LibAudio audioItem = gson.fromJson(data, LibAudio.class);
								if (audioItem != null) {
									if (remindItems == null) {
										remindItems = new ArrayList<>();
									}
									remindItems.add(audioItem);
								}
							} catch(Exception e) {
								
							}
						}
					}
				}
			}
		}
		return remindItems;
	}
	
	public List<ADData> getAdList(MCellItem item) {
		List<ADData> recipeItems = null;
		Gson gson = GsonUtil.createGson();
		if (item != null) {
			List<MItemData> items = item.getList();
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					MItemData mItemData = items.get(i);
					if (mItemData != null) {
						String data = mItemData.getData();
						if (!TextUtils.isEmpty(data)) {
							try {
								ADData adItem = gson.fromJson(data, ADData.class);
								if (adItem != null) {
									if (recipeItems == null) {
										recipeItems = new ArrayList<>();
									}
									recipeItems.add(adItem);
								}
							} catch(Exception e) {
								
							}
						}
					}
				}
			}
		}
		return recipeItems;
	}

	/**
	 * Returns null when the map is missing or has no entry for the key. The same lookup pattern is
	 * used by getFetusInfo and getForumUrl.
	 */
	public List<MCellItem> getMCellList(long bid, int catMaskId) {
		List<MCellItem> mCellItems = null;
		if(mCellListMap != null){
			String key = createKey(bid, catMaskId);
			if(mCellListMap.containsKey(key)){
				mCellItems = mCellListMap.get(key);
			}
		}
		return mCellItems;
	}
	
	public FetusInfo getFetusInfo(long bid, int catMaskId) {
		FetusInfo fetusInfo = null;
		if(fetusInfoMap != null){
			String key = createKey(bid, catMaskId);
			if(fetusInfoMap.containsKey(key)){
				fetusInfo = fetusInfoMap.get(key);
			}
		}
		return fetusInfo;
	}
	
	/**
	 * On a cache miss, the database result is stored even when it is null. Because containsKey is
	 * then true, later calls return that null without querying again until addNewCareData replaces
	 * the entry.
	 */
	public List<PrenatalCareData> getCareDataList(long bid) {
		List<PrenatalCareData> list = null;
		if (careDataMap != null && careDataMap.containsKey(bid)) {
			list = careDataMap.get(bid);
		} else {
			list = PrenatalCareDao.Instance().queryCareDatas(bid);
			if (careDataMap == null) {
				careDataMap = new HashMap<Long, List<PrenatalCareData>>();
			}
			careDataMap.put(bid, list);
		}
		return list;
	}
	
	public List<PrenatalCareData> queryLocalCareDatas(){
		return PrenatalCareDao.Instance().queryLocalCareDatas();
	}
	
	/**
	 * getId() returns a Long, and comparing it with the long id unboxes it, so this is a value
	 * comparison and not a reference check.
	 */
	public PrenatalCareData findPrenatalCareData(long bid, long id) {
		List<PrenatalCareData> list = getCareDataList(bid);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				PrenatalCareData data = list.get(i);
				if (data != null && data.getId() != null && data.getId() == id) {
					return data;
				}
			}
		}
		return null;
	}
	
	/**
	 * Searches only the cached list for this bid. Records that are not local under
	 * isLocal(PrenatalCareData), such as local state 5, are never returned.
	 */
	public PrenatalCareData findLocalPrenatalCareData(long bid, long id) {
		List<PrenatalCareData> list = getCareDataList(bid);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				PrenatalCareData data = list.get(i);
				if (data != null && data.getId() != null && data.getId() == id) {
					if (isLocal(data)) {
						return data;
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Looks in the cache first and falls back to the database row. Nothing changes unless the
	 * record is in edit state 6. In that case the new state is persisted, the uploader posts a
	 * notification, and uploading restarts if the network is up.
	 */
	public void cancelEditLocalCareData(long bid, long id) {
		PrenatalCareData findResult = findLocalPrenatalCareData(bid, id);
		if (findResult == null) {
			findResult = PrenatalCareDao.Instance().queryLocalCareData(bid, id);
		}
		if (findResult != null) {
			// local state 6 is set while an edit is requested; reset it to 1
			if (findResult.getLocal() != null && findResult.getLocal() == 6) {
				findResult.setLocal(1);
				PrenatalCareDao.Instance().updateCareData(findResult);
				uploader.postCareDataNotification(findResult, false, false);
				if(Utils.networkIsAvailable(context))
					startUpload();
			}
		}
	}
	
	/**
	 * Same rule as isLocal(PrenatalCareData), but for a raw state value: 0 and 5 are not local,
	 * and 1 or 6 are.
	 */
	public static boolean isLocal(int local) {
		return local > 0 && local != 5;
	}
	
	/**
	 * Changes only the cached object's local state. It writes nothing to the database.
	 */
	public void updateCareDataStatus(long bid, long id, int local) {
		PrenatalCareData owner = findPrenatalCareData(bid, id);
		if (owner != null) {
			owner.setLocal(local);
		}
	}
	
	/**
	 * A local record is removed from the cache and the uploader. Its local report items of type 0
	 * then have their JSON parsed as LocalFileData so the files can be deleted. Finally a delete
	 * message carrying the care id is sent on the engine's message looper under the same path as
	 * the server call. A non-local record is also given to the uploader, and then a server delete
	 * is posted. A null bid or id is sent as 0, and the listener receives the record for
	 * follow-up.
	 */
	public void deleteCareData(final PrenatalCareData data) {
		if (data != null) {
			if (isLocal(data)) {
				removeFromCareDataList(data);
				uploader.deleteCareData(data);
				List<PrenatalCareReportItem> items = data.getReportList();
				if(items != null && items.size() > 0) {
					Gson gson = GsonUtil.createGson();
					for (PrenatalCareReportItem item : items) {
						if (isLocal(item) && item.getType() != null && item.getType() == 0) {
							Utils.deleteFile(gson.fromJson(item.getData(), LocalFileData.class));
						}	
					}
				}
				Message msg = Message.obtain();
				msg.arg1 = 0;
				msg.getData().putLong("careid", data.getId());
				BTEngine.singleton().getMessageLooper().sendMessage("/pregnant/baby/data/delete", msg);
			} else {
				uploader.deleteCareData(data);
				final long bid = data.getBid() != null ? data.getBid() : 0;
				final long id = data.getId() != null ? data.getId() : 0;
				HashMap<String, Object> params = new HashMap<>();
				params.put("bid", bid);
				params.put("itemid", id);
				PrenatalCareDeleteResponseListener listener = new PrenatalCareDeleteResponseListener(this, data, id, bid);
				mRPCClient.runPost("/pregnant/baby/data/delete", params, null, CommonRes.class, listener);
			}
		}
	}
	
	/**
	 * The record is added to the cache and uploading starts only when the database insert returns
	 * a positive value. Otherwise nothing is cached and false is returned.
	 */
	public boolean addCareData(PrenatalCareData data) {
		if (PrenatalCareDao.Instance().insertCareData(data) > 0) {
			addNewCareData(data);
			if(Utils.networkIsAvailable(context))
				startUpload();
			return true;
		}
		return false;
	}
	
	/**
	 * Inserts the record before the first cached record with a later exam date, so the list stays
	 * in ascending date order. For example, with dates 10, 20 and 30, a new date of 25 goes in at
	 * index 2. itemExamDate carries forward the last known date past undated entries. A record
	 * with no date (0) goes before the first dated entry, and if no later date exists the record
	 * is appended.
	 */
	public void addNewCareData(PrenatalCareData data) {
		if (data != null) {
			long bid = data.getBid() != null ? data.getBid() : 0;
			long examDate = data.getExamDate() != null ? data.getExamDate().getTime() : 0;
			List<PrenatalCareData> list = getCareDataList(bid);
			if (list == null) {
				list = new ArrayList<>();
			}
			long itemExamDate = 0;
			boolean added = false;
			for (int i = 0; i < list.size(); i++) {
				PrenatalCareData item = list.get(i);
				itemExamDate = item != null && item.getExamDate() != null ? item.getExamDate().getTime() : itemExamDate;
				if (itemExamDate != 0 && examDate < itemExamDate) {
					list.add(i, data);
					added = true;
					break;
				}
			}
			if (!added)
				list.add(data);
			if (careDataMap == null) {
				careDataMap = new HashMap<Long, List<PrenatalCareData>>();
			}
			// The remove followed by put stores the list for this bid whether it came from the
			// cache or was newly created because the DAO returned null.
			careDataMap.remove(bid);
			careDataMap.put(bid, list);
			
		}
	}
	
	/**
	 * Replaces the cached record in place, matched by the source record's id, without changing its
	 * position. Callers therefore use this only when the exam date is unchanged. Nothing happens
	 * if either record lacks an id or the source lacks a bid.
	 */
	public void updateCareData(PrenatalCareData sourceCare, PrenatalCareData targetCare) {
		if(sourceCare != null && sourceCare.getId() != null && sourceCare.getBid() != null 
				&& targetCare != null && targetCare.getId() != null){
			long bid = sourceCare.getBid() != null ? sourceCare.getBid() : 0;
			long id = sourceCare.getId() != null ? sourceCare.getId() : 0;
			List<PrenatalCareData> list = getCareDataList(bid);
			if (list != null) {
				for (int i = 0; i < list.size() ;i++) {
					PrenatalCareData item = list.get(i);
					if (item != null && item.getId() != null && item.getId() == id) {
						list.set(i, targetCare);
						break;
					}
				}
			}
		}
	}
	
	public static void removeCareDataFromCache(PregnantMgr mgr, PrenatalCareData data) {
		mgr.removeFromCareDataList(data);
	}
	
	/**
	 * Removes only the first cached record with a matching id. A null bid or id is treated as 0.
	 */
	private void removeFromCareDataList(PrenatalCareData data) {
		if (data != null) {
			long bid = data.getBid() != null ? data.getBid() : 0;
			long id = data.getId() != null ? data.getId() : 0;
			List<PrenatalCareData> list = getCareDataList(bid);
			if (list != null) {
				for (int i = 0; i < list.size() ;i++) {
					PrenatalCareData item = list.get(i);
					if (item != null && item.getId() != null && item.getId() == id) {
						list.remove(i);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * The uploader decides first. Only when it returns 0 is the cached local copy moved to edit
	 * state 6, which cancelEditLocalCareData later looks for. Any other result is returned
	 * unchanged.
	 */
	public int requestEditLocalCareData(long bid, long id) {
		int result = uploader.requestEditLocalCareData(bid, id);
		if (result == 0) {
			PrenatalCareData owner = findLocalPrenatalCareData(bid, id);
			if (owner != null) {
				owner.setLocal(6);
			}
		} 
		return result;
	}
	
	/**
	 * A local owner row is updated in place. A non-local owner row is deleted and the updater
	 * inserted, and if that insert fails the method returns false with the owner already removed
	 * from the database and the cache untouched.
	 */
	public boolean editCareData(PrenatalCareData owner, PrenatalCareData updater) {
		if (isLocal(owner)) {
			PrenatalCareDao.Instance().updateCareData(updater);
		} else {
			PrenatalCareDao.Instance().deleteCareData(owner);
			if (PrenatalCareDao.Instance().insertCareData(updater) <= 0) {
				return false;
			}
		}
		long ownerExamDate = owner.getExamDate() != null ? owner.getExamDate().getTime() : 0;
		long updaterExamDate = updater.getExamDate() != null ? updater.getExamDate().getTime() : 0;
		// A changed exam date would break the cached ordering, so the record is removed and
		// re-inserted in sorted position. For example, moving a record's date from 10 to 40 sends
		// it to the end of the list 10, 20, 30.
		if (ownerExamDate != updaterExamDate) {
			removeFromCareDataList(owner);
			addNewCareData(updater);
		} else {
			updateCareData(owner, updater);
		}
		if(Utils.networkIsAvailable(context))
			startUpload();
		return true;
	}
	
	public void startUpload(){
		uploader.start();
	}
	
	public List<PrenatalCareIndex> getPrenatalCareIndexs(){
		return PrenatalCareIndexDao.Instance().queryList();
	}
	
	public List<PrenatalCareItem> getPrenatalCareItems(){
		return PrenatalCareItemDao.Instance().queryList();
	}
	
	public String getForumUrl(long bid, int catMaskId){
		String fourmUrl = null;
		if(forumUrlMap != null){
			String key = createKey(bid, catMaskId);
			if(forumUrlMap.containsKey(key)){
				fourmUrl = forumUrlMap.get(key);
			}
		}
		return fourmUrl;
	}
	
	/**
	 * The catMaskId is sent as the "preDate" parameter. The method returns whatever runGet
	 * returns, and the listener receives the bid and catMaskId so it can key the response.
	 */
	public int refreshPregnantInfo(long bid, int catMaskId){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bid", bid);
		params.put("preDate", catMaskId);
		
		PregnantInfoResponseListener listener = new PregnantInfoResponseListener(this, bid, catMaskId);
		return mRPCClient.runGet("/pregnant/info/get", params, PregnantInfoRes.class, listener, null);
		
	}
	
	/**
	 * Fetches the care records for one bid from the server. The listener is built with the bid so
	 * the response can be matched to it.
	 */
	public int refreshCareData(long bid){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("bid", bid);
		
		PrenatalCareListResponseListener listener = new PrenatalCareListResponseListener(this, bid);
		return mRPCClient.runGet("/pregnant/baby/data/list/get", params, PrenatalCareDataListRes.class, listener, null);
	}
	
	/**
	 * This request and refreshDefaultCareIndex take no parameters. Their listeners receive only
	 * this manager.
	 */
	public int refreshDefaultCareData(){
		PrenatalCareItemListResponseListener listener = new PrenatalCareItemListResponseListener(this);
		return mRPCClient.runGet("/pregnant/care/items/get", null, PrenatalCareItemListRes.class, listener, null);
	}
	
	public int refreshDefaultCareIndex(){
		PrenatalCareIndexListResponseListener listener = new PrenatalCareIndexListResponseListener(this);
		return mRPCClient.runGet("/pregnant/care/indexs/get", null, PrenatalCareIndexListRes.class, listener, null);
	}
	
}
