/*
 * Lets the user choose which of a baby's relatives can see an item, shown as a grid of relative
 * avatars followed by an "add" cell and, when at least one relative is listed, a "delete" cell.
 * The list is built from the caller's "selected_time" ids or from the visible list stored in
 * Config, and it is changed through the relative picker (request 93) or by removing cells in edit
 * mode. On confirm, the relatives' UIDs plus the current user's UID are either returned to the
 * caller or saved to Config and reported with "is_edited". Avatars load lazily for visible cells
 * only: scrolling pauses loading, and each item's state and loader tag track whether its load is
 * pending, loaded or failed.
 */
package com.dw.btime.shopping;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.file.api.FileData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BabyMgr;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.util.ImageUrlUtil;
import com.dw.btime.shopping.util.MD5Digest;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.RelaListItem;
import com.google.gson.Gson;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.EditFamilyPrivacyClickListener;
import unnamed.EditFamilyPrivacyItemClickListener;
import unnamed.EditFamilyPrivacyConfirmListener;
import unnamed.EditFamilyPrivacyCancelListener;
import unnamed.EditFamilyPrivacyOkListener;
import unnamed.EditFamilyPrivacyDialogListener;
import unnamed.EditFamilyPrivacyMessageListener;
import unnamed.EditFamilyPrivacyImageLoadListener;
import unnamed.EditFamilyPrivacyAdapter;

/**
 * Also receives grid scroll states so that avatar loading can pause during a touch scroll or fling
 * and resume when the grid goes idle.
 */
public class EditFamilyPrivacyActivity extends BaseActivity
  implements AbsListView.OnScrollListener
{
  /**
   * Upper bound on relatives in a submitted selection. It is checked before the current user's UID
   * is appended, so a saved list can hold up to 33 ids.
   */
  public static final int MAX_RELATIVE_COUNT = 32;
  /**
   * Item type of the cell that opens the relative picker. It is always placed after every relative
   * cell.
   */
  public static final int TYPE_ADD_VIEW = 1;
  /**
   * Item type of the cell that switches the adapter into removal mode. It is added only when at
   * least one relative cell exists.
   */
  public static final int TYPE_DEL_VIEW = 2;
  /**
   * Item type of a cell that holds a Relative and its avatar load state.
   */
  public static final int TYPE_RELA_VIEW = 0;
  /**
   * Set in onDestroy so that a late avatar callback no longer touches views.
   */
  private boolean destroyed = false;
  private EditFamilyPrivacyAdapter adapter;
  private long babyId;
  private boolean editMode = false;
  private View emptyView;
  /**
   * True when the caller passes "from_new_activity". The selection is then read from and returned
   * through intent extras instead of Config.
   */
  private boolean fromNewActivity = false;
  private List<Common.Item> items;
  /**
   * Passed in as "press_edit" and echoed back in the result when a changed selection is saved to
   * Config.
   */
  private boolean pressEdit = false;
  private GridView relativeGrid;
  /**
   * True while the grid is in a touch scroll or fling. onResume skips avatar loading while it is
   * set.
   */
  private boolean scrolling = false;
  private boolean selectedFamily = false;
  /**
   * Becomes true once the picker returns a non-empty selection. It is read only through the static
   * accessor.
   */
  private boolean hasSelectedRelatives = false;
  /**
   * Relative UID strings handed in under "selected_time". returnSelectionOnLeave compares the
   * current grid against them.
   */
  private ArrayList<String> incomingSelection = null;
  private TitleBar titleBar;

  /**
   * Static forwarders such as this one take the activity as an argument and expose its private
   * fields and methods to the listener and adapter classes it creates.
   */
  public static List getItems(EditFamilyPrivacyActivity activity)
  {
    return activity.items;
  }

  public static void setEditMode(EditFamilyPrivacyActivity activity, boolean editMode)
  {
    activity.editMode = editMode;
  }

  public static boolean isEditMode(EditFamilyPrivacyActivity activity)
  {
    return activity.editMode;
  }

  public static boolean isPressEdit(EditFamilyPrivacyActivity activity)
  {
    return activity.pressEdit;
  }

  public static boolean hasSelectedRelatives(EditFamilyPrivacyActivity activity)
  {
    return activity.hasSelectedRelatives;
  }

  public static ArrayList getIncomingSelection(EditFamilyPrivacyActivity activity)
  {
    return activity.incomingSelection;
  }

  public static void returnSelectionOnLeave(EditFamilyPrivacyActivity activity)
  {
    activity.returnSelectionOnLeave();
  }

  public static void showDiscardDialog(EditFamilyPrivacyActivity activity)
  {
    activity.showDiscardDialog();
  }

  public static void submitSelection(EditFamilyPrivacyActivity activity, boolean paramBoolean)
  {
    activity.submitSelection(paramBoolean);
  }

  public static void onRelativeItemClick(EditFamilyPrivacyActivity activity, AdapterView parent, View view, int pos, long id)
  {
    activity.onRelativeItemClick(parent, view, pos, id);
  }

  public static void addPlaceholders(EditFamilyPrivacyActivity activity)
  {
    activity.addPlaceholders();
  }

  public static void loadRelatives(EditFamilyPrivacyActivity activity, ArrayList relativeStringList)
  {
    activity.loadRelatives(relativeStringList);
  }

  public static void setEmptyViewVisible(EditFamilyPrivacyActivity activity, int paramInt)
  {
    activity.setEmptyViewVisible(paramInt);
  }

  public static Bitmap loadAvatar(EditFamilyPrivacyActivity activity, RelaListItem.RelaListRelItem item)
  {
    return activity.loadAvatar(item);
  }

  public static void onAvatarLoaded(EditFamilyPrivacyActivity activity, long relativeId, int errCode, Bitmap bitmap)
  {
    activity.onAvatarLoaded(relativeId, errCode, bitmap);
  }

  /**
   * Restores the trailing add cell, plus the delete cell when relatives remain, and switches the
   * adapter out of edit mode. It does this only while editMode is set and an adapter exists; the
   * title bar is refreshed either way.
   */
  private void addPlaceholders()
  {
    if ((this.editMode) && (this.adapter != null))
    {
      if (this.items == null)
        this.items = new ArrayList<Common.Item>();
      // With no relatives left, only the add cell is shown, because a delete cell would have
      // nothing to remove.
      if (this.items.isEmpty())
      {
        this.items.add(new RelaListItem.RelaListRelItem(1));
      }
      else
      {
        this.items.add(new RelaListItem.RelaListRelItem(1));
        this.items.add(new RelaListItem.RelaListRelItem(2));
      }
      this.adapter.setEditMode(false);
    }
    updateTitleBarTools();
  }

  /**
   * Rebuilds the grid from the id strings returned by the relative picker. Existing relative items
   * are kept and the picked ones are appended after them; the picker lists only relatives not
   * already shown, so none appears twice.
   */
  private void applySelectedRelatives(ArrayList<String> paramArrayList)
  {
    if (paramArrayList != null)
    {
      if (this.items == null)
        this.items = new ArrayList<Common.Item>();
      // Walks backwards so that removing an entry does not shift the indexes still to be visited.
      for (int n = this.items.size() - 1; n >= 0; n--)
      {
        Common.Item localItem2 = (Common.Item)this.items.get(n);
        if ((localItem2.type == 1) || (localItem2.type == 2))
          this.items.remove(n);
      }
      // Picker results are resolved against the cached relative list by UID. An id with no cached
      // relative is silently dropped.
      List<Relative> localList = BTEngine.singleton().getBabyMgr().getRelativeList(this.babyId);
      for (int i1 = 0; i1 < paramArrayList.size(); i1++)
      {
        String str = (String)paramArrayList.get(i1);
        if (!TextUtils.isEmpty(str))
        {
          // Long.valueOf throws NumberFormatException on a non-numeric string; nothing here
          // catches it.
          Relative localRelative = findRelative(localList, Long.valueOf(str).longValue());
          if (localRelative != null)
          {
            RelaListItem.RelaListRelItem localItem1 = new RelaListItem.RelaListRelItem(0);
            localItem1.relative = localRelative;
            this.items.add(localItem1);
          }
        }
      }
      // The add and delete cells are appended after the relative cells again, the same way as in
      // addPlaceholders and loadRelatives.
      if (this.items.isEmpty())
      {
        this.items.add(new RelaListItem.RelaListRelItem(1));
      }
      else
      {
        this.items.add(new RelaListItem.RelaListRelItem(1));
        this.items.add(new RelaListItem.RelaListRelItem(2));
      }
    }
    // Runs even when the picker returned null, so pending loads are dropped and the grid is
    // refreshed or created in every case.
    cancelAvatarLoads();
    if (this.adapter == null)
    {
      // The first rebuild creates the adapter and attaches it to the grid; later rebuilds only
      // notify it.
      this.adapter = new EditFamilyPrivacyAdapter(this, this);
      this.relativeGrid.setAdapter(this.adapter);
      return;
    }
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Cancels each pending avatar load in the current item list. A load is reset to state 0 only if
   * the loader confirms the cancel; otherwise it stays pending with its tag, so onAvatarLoaded can
   * still finish it. Items in any other state just lose their tag.
   */
  private void cancelAvatarLoads()
  {
    if (this.items == null)
      return;
    ImageLoader localImageLoader = BTEngine.singleton().getImageLoader();
    for (int i = 0; i < this.items.size(); i++)
    {
      Common.Item localItem = (Common.Item)this.items.get(i);
      if ((localItem != null) && (localItem.type == 0))
      {
        RelaListItem.RelaListRelItem localRelaListRelItem = (RelaListItem.RelaListRelItem)localItem;
        if (localRelaListRelItem.state == 1)
        {
          if (localImageLoader.loadCancel(localRelaListRelItem.imageLoaderTag))
          {
            localRelaListRelItem.state = 0;
            localRelaListRelItem.imageLoaderTag = null;
          }
        }
        else
        {
          localRelaListRelItem.imageLoaderTag = null;
        }
      }
    }
  }

  /**
   * Returns the UIDs of all relative cells as strings for the picker's "selected_time" extra. It
   * returns null, not an empty list, when there are no relative cells or no items.
   */
  private ArrayList<String> collectRelativeIdStrings()
  {
    ArrayList<String> localArrayList = null;
    if (this.items == null)
      return localArrayList;
    int i = 0;
    while (true)
    {
      if (i >= this.items.size())
        break;
      Common.Item localItem = (Common.Item)this.items.get(i);
      if ((localItem != null) && (localItem.type == 0))
      {
        Relative localRelative = ((RelaListItem.RelaListRelItem)localItem).relative;
        if ((localRelative != null) && (localRelative.getUID() != null))
        {
          if (localArrayList == null)
            localArrayList = new ArrayList<String>();
          localArrayList.add(String.valueOf(localRelative.getUID().longValue()));
        }
      }
      i++;
    }
    return localArrayList;
  }

  /**
   * Same walk as collectRelativeIdStrings but keeps the UIDs as Longs. It returns null when no
   * relative cell has a UID, and callers check for that before adding the current user.
   */
  private ArrayList<Long> collectRelativeUids() {
    ArrayList<Long> localArrayList = null;
    if (this.items == null)
        return localArrayList;
    int i = 0;
    while (true)
    {
        if (i >= this.items.size()) {
            break;
        }
        Common.Item localItem = (Common.Item)this.items.get(i);
        if ((localItem != null) && (localItem.type == 0)) {
            Relative localRelative = ((RelaListItem.RelaListRelItem)localItem).relative;
            if ((localRelative != null) && (localRelative.getUID() != null))
            {
                if (localArrayList == null) localArrayList = new ArrayList<Long>();
                localArrayList.add(localRelative.getUID());
            }
        }
        i++;
    }
    return localArrayList;
  }

  /**
   * Only the value 1 shows the empty view; any other value hides it.
   */
  private void setEmptyViewVisible(int paramInt)
  {
    if (paramInt == 1)
      this.emptyView.setVisibility(View.VISIBLE);
    else
      this.emptyView.setVisibility(View.GONE);
  }

  private void updateTitleBarTools()
  {
    // In edit mode the left tool is cleared and only a confirm button is shown. Otherwise cancel
    // and OK are offered.
    if (this.editMode)
    {
      this.titleBar.setLeftTool(-1);
      this.titleBar.setRightTool(TitleBar.TOOL_CONFIRM);
      this.titleBar.setOnConfirmListener(new EditFamilyPrivacyConfirmListener(this));
    }
    else
    {
      this.titleBar.setLeftTool(TitleBar.TOOL_CANCEL);
      this.titleBar.setOnCancelListener(new EditFamilyPrivacyCancelListener(this));
      this.titleBar.setRightTool(TitleBar.TOOL_OK);
      this.titleBar.setOnOkListener(new EditFamilyPrivacyOkListener(this));
    }
  }

  /**
   * Compares the new UID list with the one stored in Config as an unordered set of equal size. For
   * example, [5, 3] against stored [3, 5] sorts both to [3, 5] and returns false. A null or empty
   * new list counts as changed only when the stored list has entries.
   */
  private boolean isSelectionChanged(ArrayList<Long> paramArrayList)
  {
    ArrayList localArrayList = BTEngine.singleton().getConfig().getActVisibleList(this.babyId);
    if ((paramArrayList != null) && (!paramArrayList.isEmpty()))
    {
      if ((localArrayList == null) || (localArrayList.isEmpty()))
        return true;
      if (paramArrayList.size() != localArrayList.size())
        return true;
      // Both lists are sorted in place, so the caller's list and the list returned by Config are
      // reordered.
      Collections.sort(paramArrayList);
      Collections.sort(localArrayList);
      for (int i = 0; i < paramArrayList.size(); i++)
        if (!((Long)paramArrayList.get(i)).equals(localArrayList.get(i)))
          return true;
      return false;
    }
    return (localArrayList != null) && (!localArrayList.isEmpty());
  }
  
  /**
   * On leaving, returns the current UIDs under "selected_time" only when they differ from the
   * incoming selection, which was non-empty. The current user is added here, as in
   * submitSelection.
   */
  private void returnSelectionOnLeave()
  {
    // Nothing is returned when the screen was opened without a preselection; finish runs
    // regardless.
    if ((this.incomingSelection != null) && (this.incomingSelection.size() > 0))
    {
      // The current user's UID is added here so the comparison lines up with the incoming list.
      // For example, incoming ["7","9"] with relative 9 on screen and user 7 gives [9, 7], which
      // matches, so no result is set.
      ArrayList<Long> localArrayList = collectRelativeUids();
      if ((localArrayList != null) && (!localArrayList.isEmpty()))
        localArrayList.add(Long.valueOf(BTEngine.singleton().getUserMgr().getUID()));
      if (isIncomingSelectionChanged(localArrayList)) {
          ArrayList<String> localArrayList2 = new ArrayList<String>();
          if ((localArrayList != null) && (!localArrayList.isEmpty()))
              for (int k = 0; k < localArrayList.size(); k++)
              {
                  Long localLong = (Long)localArrayList.get(k);
                  if (localLong != null) localArrayList2.add(String.valueOf(localLong));
              }
          // The list is never null here, so a result is always set once the ids differ,
          // including an empty list.
          if (localArrayList2 != null) {
              Intent localIntent = new Intent();
              localIntent.putExtra("selected_time", localArrayList2);
              setResult(-1, localIntent);
          }
      }
    }
    finish();
  }

  /**
   * Compares the current ids with incomingSelection as sorted string lists, skipping null and
   * empty entries. Strings sort lexically, "10" before "9", but both sides are sorted the same
   * way, so equality is unaffected. The caller guarantees that incomingSelection is non-null.
   */
  private boolean isIncomingSelectionChanged(ArrayList<Long> ids)
  {
    ArrayList<String> current = new ArrayList<String>();
    if (ids != null)
      for (Long id : ids)
        if (id != null)
          current.add(String.valueOf(id));
    ArrayList<String> previous = new ArrayList<String>();
    for (String s : this.incomingSelection)
      if (!TextUtils.isEmpty(s))
        previous.add(s);
    Collections.sort(current);
    Collections.sort(previous);
    return !current.equals(previous);
  }

  /**
   * Asks the user whether to discard the edits. The chosen button is handled by
   * EditFamilyPrivacyDialogListener.
   */
  private void showDiscardDialog() {
    BTDialog.showCommonDialog(this, R.string.str_prompt, R.string.str_time_relative_share_discard, null, false, R.string.str_privacy_discard_ok, R.string.str_privacy_discard_cancel, new EditFamilyPrivacyDialogListener(this));
  }

  private void submitSelection(boolean paramBoolean)
  {
    // The 32-relative cap is checked against the relative cells only, before the current user is
    // added. With 33 relatives, a tip with the limit is shown and the screen stays open.
    ArrayList<Long> localArrayList = collectRelativeUids();
    if ((localArrayList != null) && (localArrayList.size() > MAX_RELATIVE_COUNT))
    {
      String str2 = getResources().getString(R.string.str_time_relative_share_max_tips, Integer.valueOf(MAX_RELATIVE_COUNT));
      CommonUI.showTipInfo(this, str2);
      return;
    }
    // the current user is always part of the visible list
    if ((localArrayList != null) && (!localArrayList.isEmpty()))
      localArrayList.add(Long.valueOf(BTEngine.singleton().getUserMgr().getUID()));
    // A caller opened as "from_new_activity" always gets the UIDs back as strings, even an empty
    // list. Config is not written in that case.
    if (this.fromNewActivity)
    {
      ArrayList<String> localArrayList2 = new ArrayList<String>();
      if ((localArrayList != null) && (!localArrayList.isEmpty()))
        for (int i = 0; i < localArrayList.size(); i++)
        {
          Long localLong = (Long)localArrayList.get(i);
          if (localLong != null)
            localArrayList2.add(String.valueOf(localLong));
        }
      if (localArrayList2 != null) {
        Intent localIntent = new Intent();
        localIntent.putExtra("selected_time", localArrayList2);
        setResult(-1, localIntent);
      }
    } else if (isSelectionChanged(localArrayList)) {
      BTEngine.singleton().getConfig().setActVisibleList(this.babyId, localArrayList);
      Intent localIntent = new Intent();
      localIntent.putExtra("is_edited", true);
      localIntent.putExtra("press_edit", this.pressEdit);
      setResult(-1, localIntent);
    }
    finish();
  }

  /**
   * Builds a fresh item list from the visible UIDs: intent strings when fromNewActivity, otherwise
   * Config's stored list. The current user's UID is removed first, because the user is added back
   * on submit and is never shown as a cell. Each UID is resolved to a cached Relative, and UIDs
   * with no match are skipped.
   */
  private void loadRelatives(ArrayList<String> relativeStringList)
  {
    BabyMgr bmgr = BTEngine.singleton().getBabyMgr();
    Config config = BTEngine.singleton().getConfig();
    List visibleUidList = null;
    if (this.fromNewActivity) {
      if (relativeStringList != null)
      {
        int i = 0;
        while (i < relativeStringList.size())
        {
          String uidString = (String)relativeStringList.get(i);
          if (!TextUtils.isEmpty(uidString))
          {
            if (visibleUidList == null)
              visibleUidList = new ArrayList();
            // A non-numeric string makes Long.valueOf throw; only empty strings are skipped.
            visibleUidList.add(Long.valueOf(uidString));
          }
          i++;
        }
      }
    } else {
        // In this branch, the removal of the user's UID below acts on the list object returned by
        // Config.
        visibleUidList = config.getActVisibleList(this.babyId);
    }
    if ((visibleUidList != null) && (!visibleUidList.isEmpty())) {
       long myUserUid = BTEngine.singleton().getUserMgr().getUID();
       int i = 0;
       while(i < visibleUidList.size()) {
          Long uidLong = (Long) visibleUidList.get(i);
          // Only the first occurrence of the user's UID is removed, then the loop stops.
          if(uidLong != null && uidLong.longValue() == myUserUid) {
            visibleUidList.remove(i);
            break;
          }
          i++;
       }
    }
    
    List<Relative> relativeList = bmgr.getRelativeList(this.babyId);
    List<Common.Item> itemList = new ArrayList<Common.Item>();
    if(visibleUidList != null) {
      int i = 0;
      while(i < visibleUidList.size()) {
        Long visibleUidLong = (Long)visibleUidList.get(i);
        Relative relative = findRelative(relativeList, visibleUidLong.longValue());
        if(relative != null) {
            RelaListItem.RelaListRelItem reusedItem = null;
            // An old entry with the same relative ID is taken out of the previous list, and a new
            // item is built for the relative in either case, so avatar state always starts afresh.
            if(this.items != null) {
                long relativeId = 0;
                if(relative.getID() != null) {
                    relativeId = relative.getID().longValue();
                }
                int si = 0;
                while (si < this.items.size()) {
                    Common.Item si_item = (Common.Item)this.items.get(si);
                    if(si_item != null && si_item.type == 0) {
                        RelaListItem.RelaListRelItem si_listItem = (RelaListItem.RelaListRelItem)si_item;
                        Relative si_relative = si_listItem.relative;
                        if(si_relative != null && si_relative.getID() != null && si_relative.getID().longValue() == relativeId) {
                            reusedItem = new RelaListItem.RelaListRelItem(0);
                            reusedItem.relative = relative;
                            this.items.remove(si);
                            break;
                        }
                    }
                    si++;
                }
            }
            if(reusedItem == null) {
              reusedItem = new RelaListItem.RelaListRelItem(0);
              reusedItem.relative = relative;
            }
            itemList.add(reusedItem);
        }
        i++;
      }
    }
    if (itemList.isEmpty())
    {
      itemList.add(new RelaListItem.RelaListRelItem(1));
    }
    else {
      itemList.add(new RelaListItem.RelaListRelItem(1));
      itemList.add(new RelaListItem.RelaListRelItem(2));
    }
    // The old list is replaced before cancelAvatarLoads runs, so that method walks the new items.
    this.items = itemList;
    cancelAvatarLoads();
    if(this.adapter == null) {
      this.adapter = new EditFamilyPrivacyAdapter(this, this);
      this.relativeGrid.setAdapter(this.adapter);
    } else {
      this.adapter.notifyDataSetChanged();
    }
  }
  
  /**
   * The position indexes this.items directly, which relies on the adapter showing the items in
   * list order.
   */
  private void onRelativeItemClick(AdapterView<?> parent, View view, int pos, long id) {
    if(this.adapter == null) return;
    Common.Item item = (Common.Item)this.adapter.getItem(pos);
    if(item == null) return;
    if(item.type == 0) {
      // In edit mode a tap removes the relative. Removing the last one restores the add cell
      // through addPlaceholders instead of leaving an empty grid.
      if(this.editMode) {
        if(this.items != null) {
          this.items.remove(pos);
          if(this.items.isEmpty()) {
            addPlaceholders();
          } else {
            this.adapter.notifyDataSetChanged();
          }
        }
      } else {
          Relative relative = ((RelaListItem.RelaListRelItem)item).relative;
        if(relative != null) {
            // Outside edit mode a tap opens the relative's details under request code 46.
            // onActivityResult does not handle that code.
            Intent intent = new Intent(this, RelativeInfo.class);
            intent.putExtra("bid", this.babyId);
            intent.putExtra("uid", relative.getUID());
            intent.putExtra("from_privacy", true);
            startActivityForResult(intent, 46);
        }
      }
    } else if(item.type == 1) {
      openRelativePicker();
    } else if(item.type == 2) {
      removePlaceholders();
    }
  }

  /**
   * Grid position k is taken to equal list index k, and the visible window is [first, first +
   * childCount). For example, first = 4 and 6 children give indexes 4 to 9. Visible items that are
   * neither pending nor loaded, including failed ones, start a load. Off-screen pending loads are
   * cancelled if possible, and other off-screen items go back to state 0, so they reload when
   * scrolled back.
   */
  private void loadVisibleAvatars()
  {
    if ((this.relativeGrid == null) || (this.items == null))
    {
        return;
    }
    int i = this.relativeGrid.getFirstVisiblePosition();
    int j = this.relativeGrid.getChildCount();
    for (int k = 0; ; k++)
    {
      if (k >= this.items.size())
      {
        return;
      } 
      Common.Item item = (Common.Item)this.items.get(k);
      if ((item == null) || (item.type != TYPE_RELA_VIEW))
      {
          continue;
      }
      RelaListItem.RelaListRelItem listItem = (RelaListItem.RelaListRelItem)item;
      if ((k >= i) && (k < i + j))
      {
          if ((listItem.state != 1) && (listItem.state != 2))
      	     loadAvatar(listItem);
      	  continue;
      }
      if (listItem.state == 1)
      {
          ImageLoader imageLoader = BTEngine.singleton().getImageLoader();
          // If the loader refuses the cancel, the item keeps its pending state and tag so the
          // result can still be applied.
          if (!imageLoader.loadCancel(listItem.imageLoaderTag))
          {
              continue;
          }
          listItem.state = 0;
          listItem.imageLoaderTag = null;
          continue;
      }
      listItem.imageLoaderTag = null;
      listItem.state = 0;
    }
  }
  
  /**
   * Applies a finished load to the first relative item whose relative ID matches. The result is
   * dropped if the activity is destroyed or that item is no longer pending, for example after
   * cancelAvatarLoads reset it. A null bitmap marks the item failed (state 3), and
   * loadVisibleAvatars will retry it when visible.
   */
  private void onAvatarLoaded(long relativeId, int errCode, Bitmap bitmap)
  {
    if (destroyed)
    {
        return;
    }
    if ((this.items == null) || (this.relativeGrid == null))
    {
        return;
    }
    for (int k = 0; ; k++)
    {
      if (k >= this.items.size())
      {
          return;
      }
      Common.Item item = (Common.Item)this.items.get(k);
      if ((item == null) || (item.type != TYPE_RELA_VIEW))
      {
          continue;
      }
      RelaListItem.RelaListRelItem itemData = (RelaListItem.RelaListRelItem)item;
      Relative relative = itemData.relative;
      if ((relative == null) || (relative.getID() == null) || (relative.getID().longValue() != relativeId))
      {
          continue;
      }
      if (itemData.state != 1)
      {
          return;
      }
      int i = this.relativeGrid.getFirstVisiblePosition();
      int j = this.relativeGrid.getChildCount();
      itemData.imageLoaderTag = null;
      if (bitmap == null)
      {
          itemData.state = 3;
          return;
      }
      // The state is marked loaded even when the cell is off-screen. The bitmap is then not kept
      // here, and the adapter is expected to get it again through loadAvatar when the cell is
      // bound.
      itemData.state = 2;
      if (k < i || k >= i + j)
      {
          return;
      }
      // The child index is the item index minus the first visible position. Any failure finding or
      // casting the portrait view is swallowed, since the cell may have been recycled.
      View localView2 = this.relativeGrid.getChildAt(k - i);
      try
      {
        ImageView localImageView = (ImageView)localView2.findViewById(R.id.portrait);
        localImageView.setImageBitmap(bitmap);
      }
      catch (Exception ex)
      {
        return;
      }
      return;
    }
  }
  
  /**
   * Resolves the avatar source and asks the ImageLoader for a thumbnail. It returns the bitmap
   * when the loader has it at once, setting state 2. Otherwise it returns null with state 1 and
   * the listener as the item's tag. The current user's own avatar comes from their user data
   * rather than from the relative record.
   */
  private Bitmap loadAvatar(RelaListItem.RelaListRelItem item)
  {
    Relative relative = item.relative;
    if(relative == null) {
      return null;
    }
    long relativeId = 0L;
    if(relative.getID() != null) {
      relativeId = relative.getID().longValue();
    }
    String avatarString = "";
    if(relative.getUID() != null && relative.getUID().longValue() == BTEngine.singleton().getUserMgr().getUID()) {
      UserData userData = BTEngine.singleton().getUserMgr().getMyUserData();
      if(userData != null) {
        avatarString = userData.getAvatar();
      }
    } else {
      avatarString = relative.getAvatar();
    }
    // With no avatar string, the item is marked pending and immediately completed with a null
    // bitmap, which leaves it in the failed state.
    if(TextUtils.isEmpty(avatarString)) {
      item.state = 1;
      onAvatarLoaded(relativeId, 0, null);
      return null;
    }
    int thumbWidth = getResources().getDimensionPixelSize(R.dimen.avatar_thumb_width);
    int thumbHeight = getResources().getDimensionPixelSize(R.dimen.avatar_thumb_height);
    long fid = 0;
    String url = null;
    String filePath = null;
    // A plain URL is cached under an MD5 of UID plus URL, so a changed URL gets a new file. If
    // hashing fails, the file falls back to "<uid>.jpg".
    if (avatarString.contains("http")) {
      url = avatarString;
      String digest = null;
      try {
          digest = new MD5Digest().md5crypt(relative.getUID() + url);
      } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
      }
      if (TextUtils.isEmpty(digest))
          filePath = Config.getSnsFilePath() + File.separator + relative.getUID() + ".jpg";
      else 
          filePath = Config.getSnsFilePath() + File.separator + digest + ".jpg";
    } else {
      // Any other string is parsed as FileData JSON. A parse failure returns null and leaves the
      // item's state unchanged.
      Gson gson = GsonUtil.createGson();
      FileData fileData = null;
      try {
        fileData = (FileData)gson.fromJson(avatarString, FileData.class);
      } catch (Exception ex) {
      }
      if(fileData == null) {
        return null;
      }
      if(fileData.getFid() != null) {
        fid = fileData.getFid().longValue();
      }
      String[] urlAndFilePath = ImageUrlUtil.getFillImageUrl(fileData, thumbWidth, thumbHeight);
      if(urlAndFilePath != null) {
        url = urlAndFilePath[0];
        filePath = urlAndFilePath[1];
      }
    }
    
    // With no usable file path the item's state is not changed and null is returned.
    if(!TextUtils.isEmpty(filePath)) {
      // The listener carries the relative ID, which onAvatarLoaded uses to find the item again.
      EditFamilyPrivacyImageLoadListener imageLoadListener = new EditFamilyPrivacyImageLoadListener(this, relativeId);
      item.imageLoaderTag = imageLoadListener;
      Bitmap relaAvatar = BTEngine.singleton().getImageLoader().getImageThumbnail(filePath, url, thumbWidth, thumbHeight, 2, fid, imageLoadListener, item.imageLoaderTag);
      if(relaAvatar != null) {
        item.state = 2;
        return relaAvatar;
      }
      item.state = 1;
      return relaAvatar;
    }
    return null;
  }
  
  /**
   * Enters removal mode from the normal view: it strips the add and delete cells and switches the
   * adapter to edit mode. It acts only while editMode is false and an adapter exists.
   */
  private void removePlaceholders()
  {
    if ((!this.editMode) && (this.adapter != null))
    {
      if (this.items == null)
        this.items = new ArrayList<Common.Item>();
      for (int i = this.items.size() - 1; i >= 0; i--)
      {
        Common.Item localItem = (Common.Item)this.items.get(i);
        if ((localItem.type == TYPE_ADD_VIEW) || (localItem.type == TYPE_DEL_VIEW))
          this.items.remove(i);
      }
      this.adapter.setEditMode(true);
    }
    updateTitleBarTools();
  }
  
  /**
   * This matches on the relative's UID, not its ID.
   */
  private Relative findRelative(List<Relative> relativeList, long uid)
  {
    // Null entries and relatives without a UID are skipped, and the first match wins. A null list
    // yields null.
    if(relativeList != null) {
      int i = 0;
      while (i < relativeList.size()) {
        Relative retRelative = (Relative)relativeList.get(i);
        if(retRelative != null && retRelative.getUID() != null && retRelative.getUID().longValue() == uid) {
          return retRelative;
        }
        i++;
      }
    }
    return null;
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent)
  {
    super.onActivityResult(requestCode, resultCode, returnIntent);
    // Only picker results (request 93) with RESULT_OK are handled.
    if(resultCode == RESULT_OK && requestCode == 93 && returnIntent != null) {
      // "selected_family_back" from the picker closes this screen as well, without setting a
      // result here.
      if(returnIntent.getBooleanExtra("selected_family_back", false)) {
        finish();
      } else {
        ArrayList<String> relativeStringList = returnIntent.getStringArrayListExtra("selected_time");
        if (relativeStringList != null && relativeStringList.size() > 0) {
          this.hasSelectedRelatives = true;
        }
        applySelectedRelatives(relativeStringList);
      }
    }
  }
  
  /**
   * The intent extras must be read before loadRelatives and updateTitleBarTools run, since both
   * depend on them.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.destroyed = false;
    this.babyId = getIntent().getLongExtra("bid", 0L);
    this.pressEdit = getIntent().getBooleanExtra("press_edit", false);
    this.fromNewActivity = getIntent().getBooleanExtra("from_new_activity", false);
    this.incomingSelection = getIntent().getStringArrayListExtra("selected_time");
    this.selectedFamily = getIntent().getBooleanExtra("isselectedfamily", false);
    setContentView(R.layout.edit_family_privacy);
    this.titleBar = ((TitleBar)findViewById(R.id.title_bar));
    this.titleBar.setTitle(R.string.str_time_relative_share_title);
    this.emptyView = findViewById(R.id.empty);
    updateTitleBarTools();
    View addButton = findViewById(R.id.add_pr);
    addButton.setOnClickListener(new EditFamilyPrivacyClickListener(this));
    this.relativeGrid = ((GridView)findViewById(R.id.relatives));
    this.relativeGrid.setOnItemClickListener(new EditFamilyPrivacyItemClickListener(this));
    // When opened from a new item, the empty view is shown if the cached relatives are missing or
    // their count differs from the baby's relativesNum. The list is refreshed from the server in
    // both cases, and the "/baby/relative/list/get" receiver registered below handles the reply.
    if (this.fromNewActivity) {
      BabyMgr bmgr = BTEngine.singleton().getBabyMgr();
      BabyData babyData = bmgr.getBaby(this.babyId);
      int relativesNum = 0;
      if (babyData != null && babyData.getRelativesNum() != null)
        relativesNum = babyData.getRelativesNum().intValue();
      List<Relative> relativeList = bmgr.getRelativeList(this.babyId);
      if(relativeList == null || relativeList.isEmpty() || (relativesNum > 0 && relativeList != null && relativesNum != relativeList.size()))
      {
          setEmptyViewVisible(1);
          bmgr.refreshRelativeList(this.babyId, false);
      } else {
          setEmptyViewVisible(0);
          bmgr.refreshRelativeList(this.babyId, false);
      }
    }
    loadRelatives(this.incomingSelection);
    // "isselectedfamily" sends the user straight to the picker after the grid is built.
    if (this.selectedFamily)
    {
        openRelativePicker();
    }
  }
  
  /**
   * Setting destroyed lets a pending avatar callback return early. Detaching the adapter and
   * clearing items stop the grid from drawing stale data.
   */
  public void onDestroy() {
    super.onDestroy();
    this.destroyed = true;
    if (this.relativeGrid != null)
      this.relativeGrid.setAdapter(null);
    if (this.adapter != null)
      this.adapter = null;
    if (this.items != null)
      this.items.clear();
  }
  
  /**
   * In edit mode Back restores the add and delete cells through addPlaceholders instead of closing
   * the screen. The method returns false in every case, including for the Back key.
   */
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (this.editMode)
        addPlaceholders();
      else
        finish();
    }
    return false;
  }
  
  public void onRegisterMessageReceiver() {
    registerMessageReceiver("/baby/relative/list/get", new EditFamilyPrivacyMessageListener(this));
  }
  
  /**
   * Avatars are requested on resume only while the grid is not scrolling. Otherwise the next idle
   * scroll state triggers the load.
   */
  protected void onResume() {
    super.onResume();
    if (!this.scrolling) {
      loadVisibleAvatars();
    }
  }
  
  /**
   * Passes the current relative UIDs (or null when there are none) so the picker knows what is
   * already chosen. Its answer comes back in onActivityResult under request 93.
   */
  private void openRelativePicker() {
    Intent intent = new Intent(this, RelativeSelectListActivity.class);
    intent.putExtra("bid", this.babyId);
    ArrayList<String> relativeStringList = collectRelativeIdStrings();
    intent.putStringArrayListExtra("selected_time", relativeStringList);
    intent.putExtra("from_new_activity", this.fromNewActivity);
    intent.putExtra("isselectedfamily", this.selectedFamily);
    startActivityForResult(intent, 93);
  }
  
  
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }
  
  /**
   * 0 is AbsListView's idle state, which clears the flag and loads the now-visible avatars. 1
   * (touch scroll) and 2 (fling) fall through to set scrolling; any other value returns unchanged.
   */
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch(scrollState)
    {
    default:
      return;
    case 0:
      this.scrolling = false;
      loadVisibleAvatars();
      return;
    case 1:
    case 2:
    }
    this.scrolling = true;
  }
}
