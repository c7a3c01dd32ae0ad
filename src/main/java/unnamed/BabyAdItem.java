package unnamed;

import com.bravero.webser.advertisement.api.ADData;
import com.dw.btime.shopping.view.Common.Item;

/**
 * List item built from an ad; a null ad leaves fileData, url and adId at defaults.
 */
public class BabyAdItem extends Item {
    public BabyAdItem(int viewType, ADData ad, int pos) {
        super(viewType);
        this.position = pos;
        if (ad != null) {
            this.fileData = ad.getFileData();
            this.url = ad.getUrl();
            // A null id leaves adId at 0.
            if (ad.getId() != null) {
                this.adId = ad.getId();
            }
        }
    }

    public int position;
    public String fileData;
    public String url;
    public int adId;
    public String label;
    public int sortOrder;
    public Object tag;
}
