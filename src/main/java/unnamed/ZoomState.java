/*
 * Plain constants with no fields or methods of their own.
 */
package unnamed;

/**
 * What a ZoomImageView is doing with the current touch.
 */
public enum ZoomState {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
