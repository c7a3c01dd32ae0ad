/*
 * Background thread that hands waiting post items to the uploader. It reads the local post list
 * for topic 0 and looks at each item of each post. Every item with local 1 and type 0 is set to
 * local 7 and passed to the uploader's file copy. A post is saved back under the latest key of its
 * own topic only when at least one of its items was changed.
 */
package unnamed;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostItem;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.EventUploader;
import com.dw.btime.shopping.engine.dao.EventPostDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalPostUploadThread extends Thread {
    final EventUploader eventUploader;
    public LocalPostUploadThread(EventUploader eventUploader1) {
        super();
        eventUploader = eventUploader1;
    }

    @Override
    public void run() {
        ArrayList<EventPost> localList = EventPostDao.Instance().queryLocalPostList(0L);
        if (localList != null) {
            for (int i = 0; i < localList.size(); i++) {
                EventPost localPost = localList.get(i);
                if (localPost != null) {
                    // A null topic id gives the key for topic 0.
                    int key = EventMgr.createPostKey("latest", localPost.getTid() != null ? localPost.getTid() : 0);
                    List<EventPostItem> items = localPost.getItemList();
                    if (items != null) {
                        Iterator<EventPostItem> it = items.iterator();
                        boolean upload = false;
                        while (it.hasNext()) {
                            EventPostItem item = it.next();
                            if (item != null) {
                                Integer local = item.getLocal();
                                // pending items of type 0 are marked 7 and handed to the uploader
                                if (local != null && local == 1 && item.getType() != null && item.getType() == 0) {
                                    // The mark is set before the file copy is started, so an item
                                    // already passed on no longer matches local 1 on a later scan.
                                    item.setLocal(7);
                                    EventUploader.accessCopyItemFile(eventUploader, item);
                                    upload = true;
                                }
                            }
                        }
                        // Posts with no matching items are not rewritten, which avoids a storage
                        // write for each local post.
                        if (upload) {
                            EventPostDao.Instance().updatePost(key, localPost);
                        }
                    }
                }
            }
        }
    }
}
