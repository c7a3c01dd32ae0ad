/*
 * Touch gesture states; the scale listener switches a TouchImageView between ZOOM and NONE.
 */
package unnamed;

public enum  GestureMode {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
