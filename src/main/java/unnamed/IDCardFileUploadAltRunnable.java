/*
 * Carries one upload callback's index, count and file data to the UI thread, where run passes them
 * to the activity's onReverseUploaded through the owning listener's activity field.
 */
package unnamed;

import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.mall.MallIDCardActivity;

class IDCardFileUploadAltRunnable implements Runnable {
    final IDCardFileUploadAltListener owner;
    private final int index;
    private final int count;
    private final FileData file;

    IDCardFileUploadAltRunnable(IDCardFileUploadAltListener object,
                                       int index, int count, FileData fileData) {
        owner = object;
        this.index = index;
        this.count = count;
        file = fileData;
    }

    @Override
    public void run() {
        owner.activity.onReverseUploaded(index, count, file);
    }
}
