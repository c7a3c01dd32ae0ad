/*
 * Gson type token capturing List<MallItemProp>, so JSON can be read into that generic list; it
 * also keeps a reference to the mall manager.
 */
package unnamed;

import com.bravero.webser.mall.api.MallItemProp;
import com.dw.btime.shopping.engine.MallMgr;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MallItemPropListType extends TypeToken<List<MallItemProp>> {
    final MallMgr mgr;

    public MallItemPropListType(MallMgr mallMgr) {
        this.mgr = mallMgr;
    }
}
