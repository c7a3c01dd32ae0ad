package unnamed;

/**
 * Argument 0 is passed to shareItem as is.
 */
class BTUrlSinaShareRunnable implements Runnable{

    final BTUrlSinaAuthListener listener;
    BTUrlSinaShareRunnable(BTUrlSinaAuthListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.shareItem(0);
    }
}
