/*
 * Position and playing flag; MediaItemView.bind reads it from a player's tag.
 */
package unnamed;

public class PlayState {
	public long position;
	public boolean playing;
}
