/*
 * Carries one upload callback's index, count and file data to the UI thread, where run hands them
 * to the activity's onFrontUploaded by way of the owning listener's activity field.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.mall.MallIDCardActivity;

class IDCardFileUploadRunnable implements Runnable {
    final IDCardFileUploadListener owner;
    private final int index;
    private final int count;
    private final FileData file;

    IDCardFileUploadRunnable(IDCardFileUploadListener object, int index, int count, FileData fileData) {
        owner = object;
        this.index = index;
        this.count = count;
        file = fileData;
    }

    @Override
    public void run() {
        owner.activity.onFrontUploaded(index, count, file);
    }
}
