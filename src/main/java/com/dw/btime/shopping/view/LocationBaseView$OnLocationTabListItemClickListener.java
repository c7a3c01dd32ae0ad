package com.dw.btime.shopping.view;

import android.content.Intent;

public interface LocationBaseView$OnLocationTabListItemClickListener {
		/**
		 * Receives the Intent built for a tapped row. Location rows add coordinates, title,
		 * address and distance; other rows carry only the flags.
		 */
		public void tabListItemClick(Intent intent);
	}
