/*
 * Reads and refreshes cached parent-assist data for each baby id (bid): tasks, assist items, tips
 * and a per-baby task-info record, each through its DAO singleton, and sends RPC requests whose
 * responses go to listener objects built with this manager. Assist items carry JSON in their
 * details, which the getters decode by item type: 0 for articles, 1 for audios, 2 for recipes. The
 * constructor registers a receiver for "refresh_parent_task_list" and uninit removes it. init must
 * run before getContext returns a non-null context.
 */
package com.dw.btime.shopping.engine;

import android.content.Context;
import android.text.TextUtils;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.commons.api.CommonRes;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibAudio;
import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.parentassist.api.ParentAssistItem;
import com.bravero.webser.parentassist.api.ParentAssistListRes;
import com.bravero.webser.parentassist.api.ParentTask;
import com.bravero.webser.parentassist.api.ParentTaskIdListRes;
import com.bravero.webser.parentassist.api.ParentTaskListRes;
import com.bravero.webser.parentassist.api.ParentTip;
import com.dw.btime.shopping.engine.dao.ParentAstItemDao;
import com.dw.btime.shopping.engine.dao.ParentAstTaskDao;
import com.dw.btime.shopping.engine.dao.ParentAstTaskInfoDao;
import com.dw.btime.shopping.engine.dao.ParentAstTipDao;
import com.dw.btime.shopping.engine.dao.ParentTaskInfo;
import com.dw.btime.shopping.treasury.view.TreasuryAudioItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ParentAstWeekListener;
import unnamed.TaskIdListResponseListener;
import unnamed.ParentAssistListResponseListener;
import unnamed.ParentTaskCountResponseListener;
import unnamed.TaskCompleteResponseListener;
import unnamed.TaskUndoResponseListener;

public class ParentAstMgr extends BaseMgr {
    /**
     * Sent as the "count" parameter by refreshCompleteTasks.
     */
    public static final int MAX_REQUEST_COUNT = 20;
    private Context context;
    /**
     * Only stored and returned here for callers; nothing in this class reads it.
     */
    private TreasuryAudioItem treasuryAudioItem = null;

    // Gives the listeners outside this package access to the context
    public static Context getContext(ParentAstMgr mgr) {
        return mgr.context;
    }

    /**
     * Field initializers run after super(...) and before the rest of the constructor body, so
     * messageListener, declared at the bottom, is already built when it is registered.
     */
    protected ParentAstMgr() {
        super("RPC-ParentAssistMgr");
        BTEngine.singleton().getMessageLooper().registerReceiver("refresh_parent_task_list", messageListener);
    }

    public void setTreasuryAudioItem(TreasuryAudioItem audioItem) {
        treasuryAudioItem = audioItem;
    }

    public TreasuryAudioItem getTreasuryAudioItem() {
        return treasuryAudioItem;
    }

    @Override
    void init(Context ctx) {
        super.init(ctx);
        context = ctx;
    }

    @Override
    void uninit() {
        super.uninit();
        // The null check and the reset to null let uninit run more than once without unregistering
        // twice.
        if (messageListener != null) {
            BTEngine.singleton().getMessageLooper().unregisterReceiver(messageListener);
            messageListener = null;
        }
    }

    /**
     * Keeps only non-null items of type 0 with non-empty details and parses those details as
     * LibArticle. Returns null, not an empty list, when items is null or nothing qualifies. For
     * example, items of types [0, 1, 0] with details give two articles.
     */
    public List<LibArticle> getArticles(List<ParentAssistItem> items) {
        List<LibArticle> articles = null;
        if (items != null) {
            Gson gson = GsonUtil.createGson();
            for (int i = 0; i < items.size(); i++) {
                ParentAssistItem item = items.get(i);
                // getType is boxed, so the null check must come first to avoid an unboxing
                // exception on the == 0 test.
                if (item != null && item.getType() != null && item.getType() == 0) {
                    String details = item.getDetails();
                    if (!TextUtils.isEmpty(details)) {
                        LibArticle article = gson.fromJson(details, LibArticle.class);
                        if (article != null) {
                            if (articles == null) {
                                articles = new ArrayList<>();
                            }
                            articles.add(article);
                        }
                    }
                }
            }
        }
        return articles;
    }

    /**
     * Same contract as getArticles, but for type 2 parsed as LibRecipe; null when nothing matches.
     */
    public List<LibRecipe> getRecipes(List<ParentAssistItem> items) {
        List<LibRecipe> recipes = null;
        if (items != null) {
            Gson gson = GsonUtil.createGson();
            for (int i = 0; i < items.size(); i++) {
                ParentAssistItem item = items.get(i);
                if (item != null && item.getType() != null && item.getType() == 2) {
                    String details = item.getDetails();
                    if (!TextUtils.isEmpty(details)) {
                        LibRecipe recipe = gson.fromJson(details, LibRecipe.class);
                        if (recipe != null) {
                            if (recipes == null) {
                                recipes = new ArrayList<>();
                            }
                            recipes.add(recipe);
                        }
                    }
                }
            }
        }
        return recipes;
    }

    /**
     * Same contract as getArticles, but for type 1 parsed as LibAudio; null when nothing matches.
     */
    public List<LibAudio> getAudios(List<ParentAssistItem> items) {
        List<LibAudio> audios = null;
        if (items != null) {
            Gson gson = GsonUtil.createGson();
            for (int i = 0; i < items.size(); i++) {
                ParentAssistItem item = items.get(i);
                if (item != null && item.getType() != null && item.getType() == 1) {
                    String details = item.getDetails();
                    if (!TextUtils.isEmpty(details)) {
                        LibAudio audio = gson.fromJson(details, LibAudio.class);
                        if (audio != null) {
                            if (audios == null) {
                                audios = new ArrayList<>();
                            }
                            audios.add(audio);
                        }
                    }
                }
            }
        }
        return audios;
    }

    /**
     * Loads the baby's audio items from the item DAO and passes them through the type-1 filter
     * above, so a non-audio row returned by the query is still dropped.
     */
    public List<LibAudio> getAudios(long bid) {
        List<ParentAssistItem> items = ParentAstItemDao.Instance().queryAudios(bid);
        return getAudios(items);
    }

    /**
     * Returns 0 when notification type "5" is closed, when no task info is stored, or when the
     * stored count is negative. The -1 written by resetUncompleteTaskCount therefore reads as 0.
     */
    public int getUncompleteTaskCountByBid(long bid) {
        int count = 0;
        if (!Utils.isNotifyClosed("5")) {
            ParentTaskInfo taskInfo = ParentAstTaskInfoDao.Instance().queryTaskInfo(bid);
            if (taskInfo != null) {
                if (taskInfo.getCount() >= 0) {
                    count = taskInfo.getCount();
                }
            }
        }
        return count;
    }

    /**
     * Narrows the given babies with getParentBabys and sums each one's count, skipping null babies
     * and null BIDs. For example, stored counts of 3 and -1 sum to 3.
     */
    public int getUncompleteTaskCountInAll(List<BabyData> babies) {
        int count = 0;
        // This checks the same switch that each per-baby call repeats; it lets the method return 0
        // at once without querying the baby manager.
        if (!Utils.isNotifyClosed("5")) {
            babies = BTEngine.singleton().getBabyMgr().getParentBabys(babies);
            if (babies != null) {
                for (int i = 0; i < babies.size(); i++) {
                    BabyData baby = babies.get(i);
                    if (baby != null && baby.getBID() != null) {
                        count += getUncompleteTaskCountByBid(baby.getBID());
                    }
                }
            }
        }
        return count;
    }

    /**
     * Marks the count unknown with -1 instead of deleting the record, so the task info stays
     * stored but counts as 0. Does nothing when no record exists.
     */
    public void resetUncompleteTaskCount(long bid) {
        ParentTaskInfo taskInfo = ParentAstTaskInfoDao.Instance().queryTaskInfo(bid);
        if (taskInfo != null) {
            taskInfo.setCount(-1);
            ParentAstTaskInfoDao.Instance().updateTaskInfo(taskInfo);
        }
    }

    public List<ParentTask> getTasks(long bid) {
        return ParentAstTaskDao.Instance().queryTasks(bid);
    }

    public List<ParentAssistItem> getAssistItems(long bid) {
        return ParentAstItemDao.Instance().queryItems(bid);
    }

    public ParentTip getTip(long bid) {
        return ParentAstTipDao.Instance().queryTip(bid);
    }

    /**
     * Clears all four local stores: tasks, items, tips and task info.
     */
    public void deleteAll() {
        ParentAstTaskDao.Instance().deleteAll();
        ParentAstItemDao.Instance().deleteAll();
        ParentAstTipDao.Instance().deleteAll();
        ParentAstTaskInfoDao.Instance().deleteAll();
    }

    /**
     * Requests the task id list for a baby and week. The listener also receives taskId, which is
     * not sent to the server. Returns whatever int runGet returns for this request.
     */
    public int refreshTaskInfo(long bid, long taskWeek, long taskId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("week", taskWeek);
        TaskIdListResponseListener listener = new TaskIdListResponseListener(ParentAstMgr.this,
                bid, taskWeek, taskId);
        return mRPCClient.runGet("/parent/task/list/get", params,
                ParentTaskIdListRes.class, listener, null);
    }

    /**
     * Requests the baby's assist items for the given week; the listener is given only the bid.
     */
    public int refreshParentItems(long bid, long taskWeek) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("week", taskWeek);
        ParentAssistListResponseListener listener = new ParentAssistListResponseListener(ParentAstMgr.this, bid);
        return mRPCClient.runGet("/parent/assist/item/get", params,
                ParentAssistListRes.class, listener, null);
    }

    /**
     * Requests up to MAX_REQUEST_COUNT completed tasks for the baby.
     */
    public int refreshCompleteTasks(long bid, long taskId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("count", MAX_REQUEST_COUNT);
        // startId is sent only for a positive taskId; with 0 or a negative id the parameter is
        // left out.
        if (taskId > 0) {
            params.put("startId", taskId);
        }
        ParentTaskCountResponseListener listener = new ParentTaskCountResponseListener(ParentAstMgr.this);
        return mRPCClient.runGet("/parent/task/completed/get", params,
                ParentTaskListRes.class, listener, null);
    }

    /**
     * Posts the completed status for one task; the listener keeps bid and id to act on the
     * response.
     */
    public int refreshAddCompleteTask(long bid, int id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("taskId", id);
        TaskCompleteResponseListener listener = new TaskCompleteResponseListener(ParentAstMgr.this, bid, id);
        return mRPCClient.runPost("/parent/task/status/completed", params, null,
                CommonRes.class, listener);
    }

    /**
     * Posts the reset of one task's status, the inverse of refreshAddCompleteTask, with the same
     * parameters.
     */
    public int refreshAddUnCompleteTask(long bid, int id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bid", bid);
        params.put("taskId", id);
        TaskUndoResponseListener listener = new TaskUndoResponseListener(ParentAstMgr.this, bid, id);
        return mRPCClient.runPost("/parent/task/status/reset", params, null,
                CommonRes.class, listener);
    }

    /**
     * Built with this manager before the constructor body runs; uninit sets it to null after
     * unregistering it.
     */
    private BTMessageLooper.OnMessageListener messageListener = new ParentAstWeekListener(ParentAstMgr.this);
}
