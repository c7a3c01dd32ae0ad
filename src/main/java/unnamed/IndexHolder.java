/*
 * Mutable int holder whose index is -1 until a caller sets it.
 */
package unnamed;

class IndexHolder {
    public int index;

    public IndexHolder() {
        this.index = -1;
    }
}
