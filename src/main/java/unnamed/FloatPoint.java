/*
 * Plain mutable pair of float coordinates. The public fields are read and written directly, with
 * no copying or checks.
 */
package unnamed;

/**
 * A mutable point with float coordinates, used by the growth chart for its axes corners, the
 * touch position and the horizontal scroll offset.
 */
public class FloatPoint {
    public float x;
    public float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
