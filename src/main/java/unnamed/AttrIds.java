package unnamed;

/**
 * Attribute ids for name, id and tag.
 * 
 */
public class AttrIds {
	/**
	 * Order is name, id, tag.
	 */
	public static final int[] ids = { android.R.attr.name, android.R.attr.id,
			android.R.attr.tag };
}
