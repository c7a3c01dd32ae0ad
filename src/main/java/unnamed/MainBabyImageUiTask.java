/*
 * Runnable posted by MainBabyImageListener that delivers one loaded bitmap, with its baby id,
 * width and type, to the main activity's item image handler. It reaches the activity through the
 * owning listener's page.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;

class MainBabyImageUiTask implements Runnable {
    final MainBabyImageListener owner;

    MainBabyImageUiTask(MainBabyImageListener owner, long babyId, int width, int type, Bitmap bitmap) {
        this.owner = owner;
        this.babyId = babyId;
        this.width = width;
        this.type = type;
        this.bitmap = bitmap;
    }

    /**
     * The values are captured when the task is created, so later loads cannot change what this run
     * delivers.
     */
    private final long babyId;
    private final int width;
    private final Bitmap bitmap;
    private final int type;

    @Override
    public void run() {
        PgntMainActivity.onItemImageLoaded(owner.page, babyId, width, type, bitmap);
    }
}
