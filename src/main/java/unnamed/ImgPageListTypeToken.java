/*
 * Gson type token that captures the generic type ArrayList<ImgPage>, so Gson can deserialize a
 * JSON array into that list despite type erasure.
 */
package unnamed;

import com.bravero.img.ImgPage;
import com.dw.btime.shopping.mall.MallItemDetailActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ImgPageListTypeToken extends TypeToken<ArrayList<ImgPage>> {
    final MallItemDetailActivity activity;

    public ImgPageListTypeToken(MallItemDetailActivity outer) {
        super();
        activity = outer;
    }
}
