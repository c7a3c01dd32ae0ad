/*
 * A list row showing one shipping address with set-default, edit and delete buttons. The
 * constructor inflates the layout into this view and gives each button a listener object built
 * with this row. Those listeners can reach the row's OnAddrClickListener and position through the
 * static accessors. setInfo fills the texts by parsing the item's JSON into a Location, and shows
 * the default and selected flags.
 */
package com.dw.btime.shopping.mall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.webser.mall.api.Location;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import unnamed.AddrDeleteClickListener;
import unnamed.AddrEditClickListener;
import unnamed.AddrSetDefaultClickListener;

public class MallAddrItemView extends LinearLayout {
	
	private View contentContainer;
	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView defaultButton;
	private TextView editButton;
	private TextView deleteButton;
	private ImageView selectedIcon;
	private int position;
	private MallAddrItemView.OnAddrClickListener addrClickListener;
	
	public MallAddrItemView(Context context) {
        super(context);
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.mall_view_address_item, this, true);
        contentContainer = view.findViewById(R.id.mv_item_content);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        phoneView = (TextView) view.findViewById(R.id.tv_phone);
        addressView = (TextView) view.findViewById(R.id.tv_address);
        defaultButton = (TextView) view.findViewById(R.id.tv_btn_default);
        editButton = (TextView) view.findViewById(R.id.tv_btn_edit);
        deleteButton = (TextView) view.findViewById(R.id.tv_btn_delete);
        selectedIcon = (ImageView) view.findViewById(R.id.iv_selected_icon);
        
        // Each listener is given this row, not a fixed position; getPosition returns whatever
        // setInfo stored last.
        defaultButton.setOnClickListener(new AddrSetDefaultClickListener(this));
        editButton.setOnClickListener(new AddrEditClickListener(this));
        deleteButton.setOnClickListener(new AddrDeleteClickListener(this));
        
    }
	
	public void setInfo(MallAddressItem item, int position) {
		// The position is stored before the null check, so even an empty item changes what
		// getPosition returns.
		this.position = position;
		// With no item or no JSON the row returns early and keeps the texts, flags and background
		// from its previous binding.
		if (item == null || TextUtils.isEmpty(item.jsonData)) {
			return;
		}
		Gson gson = GsonUtil.createGson();
		Location location = null;
		try {
			location = gson.fromJson(item.jsonData, Location.class);
		} catch (Exception e) {
			
		}
		if (location != null) {
			if (!TextUtils.isEmpty(location.getName())) {
				nameView.setText(location.getName());
			} else {
				nameView.setText("");
			}
			if (!TextUtils.isEmpty(location.getPhone())) {
				phoneView.setText(location.getPhone());
			} else {
				phoneView.setText("");
			}
			// The parts are joined with no separator, so province, city, district and street run
			// together in that order; empty parts are left out.
			StringBuilder addressSb = new StringBuilder();
			if (!TextUtils.isEmpty(location.getProvince())) {
				addressSb.append(location.getProvince());
			}
			if (!TextUtils.isEmpty(location.getCity())) {
				addressSb.append(location.getCity());
			}
			if (!TextUtils.isEmpty(location.getDistrict())) {
				addressSb.append(location.getDistrict());
			}
			if (!TextUtils.isEmpty(location.getAddress())) {
				addressSb.append(location.getAddress());
			}
			addressView.setText(addressSb.toString());
		}
		if (item.isDefault) {
			defaultButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_checkbox_default, 0, 0, 0);
		} else {
			defaultButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mall_checkbox_default_n, 0, 0, 0);
		}
		if (item.isSelected) {
			contentContainer.setBackgroundResource(R.drawable.addr_list_content_sel);
			// Selected rows give the icon 4 px of horizontal padding; other rows reset it to 0, so
			// a reused row does not keep it.
			selectedIcon.setPadding(4, 0, 4, 0);
		} else {
			contentContainer.setBackgroundResource(R.drawable.pic_frame);
			selectedIcon.setPadding(0, 0, 0, 0);
		}
	}
	
	public void setOnAddrClickListener(MallAddrItemView.OnAddrClickListener listener) {
		this.addrClickListener = listener;
	}
	
	/**
	 * Static accessors return the listener and the position of the given row.
	 */
	public static MallAddrItemView.OnAddrClickListener getAddrClickListener(MallAddrItemView view) {
		return view.addrClickListener;
	}
	
	public static int getPosition(MallAddrItemView view) {
		return view.position;
	}

    public interface OnAddrClickListener {
    	void onSetDefault(int position);
    	void onEdit(int position);
    	void onDelete(int position);
    }
}
