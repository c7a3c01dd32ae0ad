/*
 * A Gson type token that keeps the generic type ArrayList<ImgPage>, so a JSON array can be parsed
 * into that typed list.
 */
package unnamed;

import com.bravero.img.ImgPage;
import com.dw.btime.shopping.engine.MallMgr;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ImgPageListToken extends TypeToken<ArrayList<ImgPage>> {
    final MallMgr mallMgr;
    public ImgPageListToken(MallMgr mgr) {
        mallMgr = mgr;
    }
}
