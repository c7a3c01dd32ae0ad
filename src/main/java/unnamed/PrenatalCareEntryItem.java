/*
 * List entry for the custom prenatal screen, filled from either an index record or a care item
 * record. Index records supply name, value, suffix and suffix list; care items supply status, name
 * and url. Each constructor has a matching update method that does the same copy on an existing
 * entry, so rows can be refreshed in place.
 */
package unnamed;

import com.bravero.webser.pregnant.api.PrenatalCareIndex;
import com.bravero.webser.pregnant.api.PrenatalCareItem;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;
import com.dw.btime.shopping.view.Common.Item;

import java.util.List;

public class PrenatalCareEntryItem extends Item {
	final PgntPrenatalCustom custom;
	
	public String name;
	public String value;
	public String url;
	public String suffix;
	public List<String> suffixList;
	public int status;

	public PrenatalCareEntryItem(PgntPrenatalCustom custom, PrenatalCareIndex index, int type) {
		super(type);
		this.custom = custom;
		if (index != null) {
			// A null id is stored as 0; otherwise it is narrowed with intValue.
			if (index.getId() != null) {
				this.id = index.getId().intValue();
			} else {
				this.id = 0;
			}					
			this.name = index.getName();
			this.value = index.getValue();
			this.suffix = index.getSuffix();
			this.suffixList = index.getSuffixList();
		}
	}
	
	/**
	 * A null index leaves every field unchanged; for a non-null index, each field is overwritten
	 * even when the new value is null.
	 */
	public void updateFromIndex(PrenatalCareIndex index) {
		if (index != null) {
			if (index.getId() != null) {
				this.id = index.getId().intValue();
			} else {
				this.id = 0;
			}					
			this.name = index.getName();
			this.value = index.getValue();
			this.suffix = index.getSuffix();
			this.suffixList = index.getSuffixList();
		}		
	}
	
	public PrenatalCareEntryItem(PgntPrenatalCustom custom, PrenatalCareItem item, int type) {
		super(type);
		this.custom = custom;
		if (item != null) {
			if (item.getId() != null) {
				this.id = item.getId().intValue();
			} else {
				this.id = 0;
			}	
			// A null status is stored as 0.
			if (item.getStatus() != null) {
				this.status = item.getStatus();
			} else {
				this.status = 0;
			}
			this.name = item.getName();
			this.url = item.getUrl();
		}
	}
	
	public void updateFromItem(PrenatalCareItem item) {
		if (item != null) {
			if (item.getId() != null) {
				this.id = item.getId().intValue();
			} else {
				this.id = 0;
			}	
			if (item.getStatus() != null) {
				this.status = item.getStatus();
			} else {
				this.status = 0;
			}
			this.name = item.getName();
			this.url = item.getUrl();
		}		
	}
}
