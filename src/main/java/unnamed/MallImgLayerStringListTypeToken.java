/*
 * Gson type token capturing ArrayList<String>, so JSON can be parsed into a string list despite
 * generic erasure.
 */
package unnamed;

import com.dw.btime.shopping.mall.view.MallImgLayerView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MallImgLayerStringListTypeToken extends TypeToken<ArrayList<String>> {
    final MallImgLayerView layerView;

    public MallImgLayerStringListTypeToken(MallImgLayerView mallImgLayerView) {
        this.layerView = mallImgLayerView;
    }
}
