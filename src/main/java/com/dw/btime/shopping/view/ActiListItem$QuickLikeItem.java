package com.dw.btime.shopping.view;

import com.bravero.webser.activity.api.QuickLike;

/**
 * Row model for one quick like. When kItem is null, or one of its values is null, the matching
 * fields keep their defaults of 0 or null.
 */
public class ActiListItem$QuickLikeItem extends Common$Item {
	public long kid;
	public long actid;
	public long owner;
	public String ownerName;
	public int likeType;
	
	public ActiListItem$QuickLikeItem(QuickLike kItem) {
		super(0);
		
		if ( kItem != null ) {
			if ( kItem.getId() != null ) {
				kid = kItem.getId();
			}
			
			if ( kItem.getActid() != null ) {
				actid = kItem.getActid();
			}
			
			if ( kItem.getOwner() != null ) {
				owner = kItem.getOwner();
			}
			
			ownerName = kItem.getOwnerName();
			
			if ( kItem.getType() != null ) {
				likeType = kItem.getType();
			}
		}
	}
}
