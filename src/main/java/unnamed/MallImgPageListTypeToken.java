/*
 * Gson type token capturing ArrayList<ImgPage> for JSON parsing.
 */
package unnamed;

import com.bravero.img.ImgPage;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MallImgPageListTypeToken extends TypeToken<ArrayList<ImgPage>> {
}
