/*
 * Gson type token whose getType() yields ArrayList<Integer>, so a list of task ids keeps its
 * element type when serialized to JSON.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class IntegerListTypeToken extends TypeToken<ArrayList<Integer>> {
    final TaskIdListResponseListener taskIdListlistener;

     IntegerListTypeToken(TaskIdListResponseListener taskIdListlistener) {
        this.taskIdListlistener = taskIdListlistener;
    }
}
