/*
 * Per-thread storage that lazily gives each thread its own fresh IndexHolder, built on first get
 * through initialValue and createValue.
 */
package unnamed;

class IndexHolderThreadLocal extends ThreadLocal {
    final ThreadDepthHolder owner;

    IndexHolderThreadLocal(ThreadDepthHolder threadDepthHolder) {
        this.owner = threadDepthHolder;
    }

    protected IndexHolder createValue() {
        return new IndexHolder();
    }

    @Override
    protected Object initialValue() {
        return createValue();
    }
}
