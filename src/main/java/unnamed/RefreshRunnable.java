/*
 * Calls notifyResult on the loader with its params id, null, -1 and 0.
 */
package unnamed;

class RefreshRunnable implements Runnable {
	final CallbackHost loader;
	
	RefreshRunnable(CallbackHost loader) {
		this.loader = loader;
	}
    @Override
    public void run() {
    	loader.notifyResult(loader.params.id, null, -1, 0);
    }
}
