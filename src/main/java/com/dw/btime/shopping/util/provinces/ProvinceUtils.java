/*
 * Parses a province and city XML stream into a map from each Province to its cities, then answers
 * two lookups over that map: names to ids and ids to names. Each lookup parses the whole stream
 * again, so every call needs a fresh stream positioned at its start. Province keys compare by
 * identity, so lookups walk the entries one by one, and HashMap iteration order decides which
 * province matches when two share a name or id.
 */
package com.dw.btime.shopping.util.provinces;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProvinceUtils {
	
	public static final String TAG = "ProvinceUtils";
	
	/**
	 * 解析获取的province和city
	 * @param inputStream
	 * @return
	 */
	public static HashMap<Province, ArrayList<City>> getProvinceByParseXML(InputStream inputStream){
		
		// Stays null if the parser cannot be created or fed, so callers must handle a null map.
		HashMap<Province, ArrayList<City>> maps = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputStream, "utf-8");

			int event = parser.getEventType();

			Province province = null;
			ArrayList<City> list = null;
			// Cities collect in one shared list until their province's end tag; a city tag seen
			// before any province joins the next province that closes.
			while(event != XmlPullParser.END_DOCUMENT){
				String tagName = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					maps = new HashMap<Province, ArrayList<City>>();
					list = new ArrayList<City>();
					break;

				case XmlPullParser.START_TAG:
					if ("province".equals(tagName)) {
						province = new Province();
						// A missing or non-numeric id throws here; the catch below stops parsing
						// and the map keeps only the provinces already closed.
						province.setId(Integer.parseInt(parser.getAttributeValue(null, "id")));
						province.setName(parser.getAttributeValue(null, "name"));
					}else if ("city".equals(tagName)) {
						City city = new City();
						city.setId(Integer.parseInt(parser.getAttributeValue(null, "id")));
						city.setName(parser.getAttributeValue(null, "name"));
						list.add(city);
					}
					break;

				case XmlPullParser.END_TAG:
					if ("province".equals(tagName)) {
						// A copy is stored because the list is cleared and reused for the next
						// province.
						maps.put(province, (ArrayList<City>)list.clone());
						list.clear();
						province = null;
					}
					break;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return maps;
	}
	
	/**
	 * 根据省市名称获取对应的id，id为{provinceId，cityId}
	 * @param inputStream
	 * @param province
	 * @param city
	 * @return
	 */
	public static int[] getProvinceIdByString(InputStream inputStream, String province, String city) {
		// Null only when both names are empty; otherwise ids not found stay -1, e.g. a known
		// province with an unknown city gives {provinceId, -1}.
		if(TextUtils.isEmpty(province) && TextUtils.isEmpty(city))  return null;
		
		int[] ids = null;
		if(inputStream != null){
			HashMap<Province, ArrayList<City>> maps = getProvinceByParseXML(inputStream);
			if(maps != null){
				ids = new int[]{-1, -1};
				Iterator iterator = maps.entrySet().iterator();
				boolean sign = false;
				// Stops at the first province whose name matches; the city is searched only among
				// that province's cities.
				while(iterator.hasNext() && !sign){
					Map.Entry<Province, ArrayList<City>> entry = (Map.Entry<Province, ArrayList<City>>) iterator.next();
					Province p = entry.getKey();
					if(p != null && !TextUtils.isEmpty(p.getName()) && p.getName().equals(province)){
						ids[0] = p.getId();
						ArrayList<City> cs = entry.getValue();
						if(cs != null){
							int length = cs.size();
							for (int i = 0; i < length; i++) {
								City c = cs.get(i);
								if(c != null && !TextUtils.isEmpty(c.getName()) && c.getName().equals(city)){
									ids[1] = c.getId();
									break;
								}
							}
						}
						sign = true;
					}
				}
			}
      
		}
		return ids;
	}
	
	/**
	 * 根据id获取对应的省市名称，返回值为{provinceName，cityName}
	 * @param inputStream
	 * @param provinceId
	 * @param cityId
	 * @return
	 */
	public static String[]getProvinceStringById(InputStream inputStream, int provinceId, int cityId) {
		// Null only when both ids are negative; entries not matched stay null in the returned
		// pair.
		if(provinceId < 0 && cityId < 0) return null;
		String[] names = null;
		if(inputStream != null){
			HashMap<Province, ArrayList<City>> maps = getProvinceByParseXML(inputStream);
			if(maps != null){
				names = new String[2];
				Iterator iterator = maps.entrySet().iterator();
				boolean sign = false;
				while(iterator.hasNext() && !sign){
					Map.Entry<Province, ArrayList<City>> entry = (Map.Entry<Province, ArrayList<City>>) iterator.next();
					Province p = entry.getKey();
					// The province is matched first, so a city id is resolved only inside its own
					// province.
					if(p != null && p.getId() == provinceId){
						names[0] = p.getName();
						ArrayList<City> cs = entry.getValue();
						if(cs != null){
							int length = cs.size();
							for (int i = 0; i < length; i++) {
								City c = cs.get(i);
								if(c != null && c.getId() == cityId){
									names[1] = c.getName();
									break;
								}
							}
						}
						sign = true;
					}
				}
			}
		}
		return names;
	}
}
