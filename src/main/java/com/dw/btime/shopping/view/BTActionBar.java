/*
 * Shows a popup pinned to the bottom of the screen that holds a grid of action buttons, and
 * reports the chosen action to a listener. The constructor first fills the icon and label arrays
 * from the extended and compact flags and the platform level. It then inflates the bar once and
 * wires the grid and close button, and every popup reuses that one view. showActionBar creates the
 * PopupWindow lazily and hideActionBar discards it, so each hide followed by a show builds a fresh
 * window around the same view. A grid tap is translated from its position to an ActionType, sent
 * through onAction, and then the bar is hidden.
 */
package com.dw.btime.shopping.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.btime.shopping.R;

public class BTActionBar {
    /**
     * Backs isActionBarShow. It is set on show and cleared both by hideActionBar and by the
     * dismiss listener, so it also drops when the popup closes on an outside touch or the back
     * key.
     */
    private boolean showing = false;
    
    private Context context;
    private OnActionBarClickListener actionListener;
    /**
     * Null until the first showActionBar, and null again after hideActionBar or uninit. A window
     * that closed by itself stays set and is reused by the next show.
     */
    private PopupWindow actionBarWindow;
    private View anchorView;
    private View actionBarView;
    private GridView gridView;
    private boolean showExtended;
    private boolean compact;

    private ActionBarListAdapter adapter;
    /**
     * Labels and icons are indexed by grid position, not by ActionType. loadActionResources
     * replaces both before the adapter is built, so the initial six-slot icon array is never read.
     */
    private String[] actionNames = null;
    private int[] actionIcons = new int[6];

    /**
     * extended and cpt choose which set of actions is offered. parent is used only as the anchor
     * passed to showAtLocation.
     */
    public BTActionBar(Context context, View parent, boolean extended, boolean cpt) {
        this.context = context;
        anchorView = parent;
        showExtended = extended;
        compact = cpt;

        // This has to run before the adapter exists, because getView and getItem read actionNames
        // and actionIcons directly.
        loadActionResources(context);

        adapter = new ActionBarListAdapter();
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionBarView = factory.inflate(R.layout.action_bar_view, null);
        gridView = (GridView) actionBarView.findViewById(R.id.action_bar_container);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ActionBarItemClickListener());

        actionBarView.findViewById(R.id.action_bar_close)
                .setOnClickListener(new ActionBarClickListener());
    }

    /**
     * Fills actionIcons by grid slot. Slots 0 to 3 sit at their ActionType indices, slot 4 is
     * always the file icon, and slot 5 exists only when the bar is not both extended and compact.
     * The label array is picked by the same flags plus the platform level. Example: extended and
     * compact gives a five-slot icon array with action_names_ex2 before API 10, or
     * action_names_ex1_9 from API 10 on.
     */
    private void loadActionResources(Context context) {
        if (showExtended) {
             if (compact) {
                 actionIcons = new int[5];
                 actionIcons[ActionType.ACTION_AUDIO] = R.drawable.bt_action_item_music;
                 actionIcons[ActionType.ACTION_ADD_PHOTO] = R.drawable.bt_action_item_gallery;
                 actionIcons[4] = R.drawable.bt_action_item_file;
             } else {
                 actionIcons = new int[6];
                 actionIcons[ActionType.ACTION_AUDIO] = R.drawable.bt_action_item_music;
                 actionIcons[ActionType.ACTION_ADD_PHOTO] = R.drawable.bt_action_item_gallery;
                 actionIcons[4] = R.drawable.bt_action_item_file;
                 actionIcons[5] = R.drawable.bt_action_item_first_time;
             }
         } else {
             actionIcons = new int[6];
             actionIcons[ActionType.ACTION_AUDIO] = R.drawable.bt_action_item_music;
             actionIcons[ActionType.ACTION_ADD_PHOTO] = R.drawable.bt_action_item_gallery;
             actionIcons[4] = R.drawable.bt_action_item_file;
             actionIcons[5] = R.drawable.bt_action_item_tag;
         }

         actionIcons[ActionType.ACTION_TAKE_PHOTO] = R.drawable.bt_action_item_photo;
         // Before API 10, slot 1 takes bt_action_item_video and the pre-10 label arrays are used.
         // This matches the remapping of position 1 to ACTION_EXPRESSION in dispatchItemClick and
         // getView.
         if (Build.VERSION.SDK_INT < 10) {
             actionIcons[ActionType.ACTION_VIDEO] = R.drawable.bt_action_item_video;
             if (showExtended) {
                 if (compact) {
                     actionNames = context.getResources().getStringArray(R.array.action_names_ex2);
                 } else {
                     actionNames = context.getResources().getStringArray(R.array.action_names_ex);
                 }
             } else {
                 actionNames = context.getResources().getStringArray(R.array.action_names);
             }
         } else {
             actionIcons[ActionType.ACTION_VIDEO] = R.drawable.bt_action_item_video_9;
             if (showExtended) {
                 if (compact) {
                     actionNames = context.getResources().getStringArray(R.array.action_names_ex1_9);
                 } else {
                     actionNames = context.getResources().getStringArray(R.array.action_names_ex_9);
                 }
             } else {
                 actionNames = context.getResources().getStringArray(R.array.action_names_9);
             }
         }
    }

	private PopupWindow createPopupWindow(Context context) {
        PopupWindow popupWindow = new PopupWindow(context);
        // A non-null background lets the popup respond to outside touches and the back key on
        // older platform levels. Together with the outside-touchable and focusable flags below, a
        // tap outside the bar or a back press closes it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(actionBarView);

        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.MoveBottomAnimation);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Fires for every dismissal, including outside touches and back presses that never pass
        // through hideActionBar.
        popupWindow.setOnDismissListener(new ActionBarDismissListener());

        return popupWindow;
    }

    /**
     * Does nothing while the current window is already showing. The listener's onShow is called
     * before the popup appears at the bottom of the anchor's window.
     */
    public void showActionBar() {
       try {
           if (actionBarWindow == null) {
               actionBarWindow = createPopupWindow(context);
           }

           if (!actionBarWindow.isShowing()) {
               if (actionListener != null) {
                   actionListener.onShow();
               }
               showing = true;
               actionBarWindow.showAtLocation(anchorView,
                       Gravity.BOTTOM, 0, 0);
               onShowState(false);
           }
       } catch (Exception e) {
       }
    }

    /**
     * Nulls the window after dismissing it, so the next showActionBar builds a new one.
     */
    public void hideActionBar() {
        if(actionBarWindow != null && actionBarWindow.isShowing()) {
            if (actionListener != null) {
                actionListener.onHide();
            }
            showing = false;
            actionBarWindow.dismiss();
            actionBarWindow = null;
        }
    }

    public void setActionBarListener(OnActionBarClickListener l) {
        actionListener = l;
    }

    public boolean isActionBarShow() {
        return showing;
    }

    private void onShowState(boolean justRemoveInput) {
    }

    /**
     * Maps a grid position to the action id sent to the listener, using the same translation as
     * getView so the id matches the tile that was drawn. Example: extended, non-compact, API 10 or
     * later, position 5 equals ACTION_WEIGHT_HEIGHT and is sent as ACTION_RECOD_PGNT. Position 4
     * is sent as ACTION_RANDOM.
     */
    private void dispatchItemClick(AdapterView<?> parent, View view,
            final int position, long id) {
    	int pos;
    	// Before API 10 the second slot stands for the expression action
    	if(Build.VERSION.SDK_INT < 10 && position == ActionType.ACTION_VIDEO){
    		pos = ActionType.ACTION_EXPRESSION;
    	}else{
    		pos = position;
    	}
    	// The extended, non-compact bar shows ACTION_RECOD_PGNT in the sixth slot
    	switch(showExtended && !compact && pos == ActionType.ACTION_WEIGHT_HEIGHT ? ActionType.ACTION_RECOD_PGNT : pos) {
           case ActionType.ACTION_TAKE_PHOTO:
                if (actionListener != null) {
                    actionListener.onAction(ActionType.ACTION_TAKE_PHOTO);
                }
                break;
           case ActionType.ACTION_VIDEO:
                if (actionListener != null) {
                    actionListener.onAction(ActionType.ACTION_VIDEO);
                }
                break;
           case ActionType.ACTION_AUDIO:
                if (actionListener != null) {
                    actionListener.onAction(ActionType.ACTION_AUDIO);
                }
                break;
           case ActionType.ACTION_ADD_PHOTO:
                if (actionListener != null) {
                    actionListener.onAction(ActionType.ACTION_ADD_PHOTO);
                }
                break;
           case ActionType.ACTION_EXPRESSION:
                if (actionListener != null) {
                    actionListener.onAction(ActionType.ACTION_EXPRESSION);
                }
                break;
           case ActionType.ACTION_WEIGHT_HEIGHT:
               if (actionListener != null) {
                   actionListener.onAction(ActionType.ACTION_WEIGHT_HEIGHT);
               }
               break;
           case ActionType.ACTION_RANDOM:
                if (actionListener != null) {
                    actionListener.onAction(ActionType.ACTION_RANDOM);
                }
                break;
           case ActionType.ACTION_RECOD_PGNT:
                if (actionListener != null) {
                    actionListener.onAction(ActionType.ACTION_RECOD_PGNT);
                }
               break;
        }
        // Runs after every tap, whether or not a listener is set.
        hideActionBar();
    }

    private class ActionBarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideActionBar();
        }
    }

    private class ActionBarDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            showing = false;
            if (actionListener != null) {
                actionListener.onHide();
            }
            onShowState(true);
        }
    }

    private class ActionBarItemClickListener implements GridView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dispatchItemClick(parent, view, position, id);
        }
    }

    /**
     * Draws one tile per slot. getCount decides how many of the prepared slots are visible.
     */
    private class ActionBarListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int count = 6;
            if(Build.VERSION.SDK_INT < 10)
            	count--;
            if (showExtended) {
                if (compact) {
                    count--;
                }
            } else {
                count = 4;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return actionNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            int pos;
        	if(Build.VERSION.SDK_INT < 10 && position == ActionType.ACTION_VIDEO){
        		pos = ActionType.ACTION_EXPRESSION;
        	}else{
        		pos = position;
        	}
           switch(showExtended && !compact && pos == ActionType.ACTION_WEIGHT_HEIGHT ? ActionType.ACTION_RECOD_PGNT : pos) {
               case ActionType.ACTION_TAKE_PHOTO:
               case ActionType.ACTION_VIDEO:
               case ActionType.ACTION_AUDIO:
               case ActionType.ACTION_ADD_PHOTO:
               case ActionType.ACTION_EXPRESSION:
               case ActionType.ACTION_WEIGHT_HEIGHT:
               case ActionType.ACTION_RANDOM:
               case ActionType.ACTION_FIRST_TIME:
            	   case ActionType.ACTION_RECOD_PGNT:
                   if (convertView == null) {
                       holder = new ViewHolder();
                       convertView = LayoutInflater.from(context).inflate(R.layout.action_bar_item_view, parent, false);
                       holder.title = (TextView) convertView.findViewById(R.id.action_bar_item_text);
                       holder.icon = (ImageView) convertView.findViewById(R.id.action_bar_item_icon);
                       convertView.setTag(holder);
                   } else {
                       holder = (ViewHolder) convertView.getTag();
                   }
                   holder.title.setText(actionNames[position]);
                   holder.icon.setImageResource(actionIcons[position]);
                   break;
           }

           return convertView;
        }
    }

    private static class ViewHolder {
        private TextView title;
        private ImageView icon;
    }

	/**
	 * Detaches the adapter and closes any open popup. The grid field is nulled, so the adapter is
	 * not put back afterwards.
	 */
	public void uninit() {
		if (gridView != null) {
			gridView.setAdapter(null);
			gridView = null;
		}
		if (actionBarWindow != null) {
			actionBarWindow.dismiss();
			actionBarWindow = null;
		}
	}

    /**
     * Ids passed to onAction. Values 0 to 5 double as grid positions in the translation code,
     * while 6 and 8 are reached only through the remaps.
     */
    public static final class ActionType {
        public static final int ACTION_TAKE_PHOTO = 0;
        public static final int ACTION_VIDEO      = 1;
        public static final int ACTION_AUDIO      = 2;
        public static final int ACTION_ADD_PHOTO  = 3;
        public static final int ACTION_RANDOM     = 4;
        public static final int ACTION_WEIGHT_HEIGHT  = 5;
        public static final int ACTION_EXPRESSION  = 6;
        public static final int ACTION_FIRST_TIME  = 7;
        public static final int ACTION_RECOD_PGNT  = 8;
    }

    /**
     * onAction receives an ActionType value after a tile is tapped. onShow and onHide follow the
     * bar's visibility.
     */
    public interface OnActionBarClickListener {
        void onAction(int action);
        void onShow();
        void onHide();
    }
}
