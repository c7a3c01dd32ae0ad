/*
 * List-dialog handler for choosing a photo source. Option 0 takes a photo with the camera and
 * option 1 picks one from the gallery, each only while the activity's photo limit is not yet
 * reached.
 */
package unnamed;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

public class ListOptionSelectListener implements OnDlgListItemClickListener {
    final PgntPrenatalCareAdd activity;
	private final String[] options;

    public ListOptionSelectListener(PgntPrenatalCareAdd activity, String[] s) {
        this.activity = activity;
        this.options = s;
    }

    public void onListItemClick(int which) {
    	// With a null options array, every click is ignored.
    	if (this.options != null) {
    		// Two- and three-entry menus map entries 0 and 1 the same way. A third entry, and a
    		// menu of any other length, does nothing here.
    		if(this.options.length == 2) {
    			if(which == 0 ){ 
    				// Once the photo limit is reached, the click is dropped without feedback.
    				if(!PgntPrenatalCareAdd.callIsMaxPhotos(this.activity)) PgntPrenatalCareAdd.callPickPhotoFromCamera(this.activity);
    			} else if(which == 1) {
    				if(!PgntPrenatalCareAdd.callIsMaxPhotos(this.activity)) PgntPrenatalCareAdd.callPickPhotoFromGallery(this.activity);
    			}
    		} else if(this.options.length == 3) {
    			if (which == 0) {
    				if(!PgntPrenatalCareAdd.callIsMaxPhotos(this.activity)) PgntPrenatalCareAdd.callPickPhotoFromCamera(this.activity);
    			} else if(which == 1) {
    				if(!PgntPrenatalCareAdd.callIsMaxPhotos(this.activity)) PgntPrenatalCareAdd.callPickPhotoFromGallery(this.activity);
    			}
    		}
    	}
    }
}
