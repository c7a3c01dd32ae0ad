package unnamed;

import com.bravero.webser.advertisement.api.ADData;
import com.dw.btime.shopping.view.Common.Item;

/**
 * List item built from an ad; a null ad leaves data, url and adId at defaults.
 */
public class BabyAdItem extends Item {
    public BabyAdItem(int viewType, ADData ad, int pos) {
        super(viewType);
        this.pos = pos;
        if (ad != null) {
            this.data = ad.getFileData();
            this.url = ad.getUrl();
            // A null id leaves adId at 0.
            if (ad.getId() != null) {
                this.adId = ad.getId();
            }
        }
    }

    public int pos;
    public String data;
    public String url;
    public int adId;
    public String label;
    public int sort;
    public Object extra;
}
