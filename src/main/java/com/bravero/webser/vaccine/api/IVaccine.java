/*
 * Constants only: five integer vaccination states numbered 0 to 4, and six request paths. The
 * paths cover the vaccine list and the reading, updating, adding, editing and removing of a baby's
 * vaccine data.
 */
package com.bravero.webser.vaccine.api;

public class IVaccine {
   /**
    * These are compile-time constants, so their numbers are copied into callers when they are
    * compiled. Changing one needs a rebuild of every class that uses it.
    */
   public static final int VACCINE_STATE_NONE       = 0;
   public static final int VACCINE_STATE_UNCOMPLETEED       = 1; 
   public static final int VACCINE_STATE_COMPLETEED       = 2;   
   public static final int VACCINE_STATE_POSTPONE       = 3;
   public static final int VACCINE_STATE_CANCEL       = 4;
   
   
   //疫苗列表
   public static final String APIPATH_GET_VACCINE_LIST            = "/vaccine/list";

   //获取baby疫苗数据
   public static final String APIPATH_GET_BABY_VACCINE_DATA       = "/vaccine/baby/data/get";   
   //更新baby疫苗数据
   public static final String APIPATH_UPDATE_BABY_VACCINE_DATA    = "/vaccine/baby/data/update";
   //添加baby疫苗条目
   public static final String APIPATH_BABY_VACCINE_ITEM_ADD       = "/vaccine/baby/item/add";
   //修改baby疫苗条目
   public static final String APIPATH_BABY_VACCINE_ITEM_UPDATE    = "/vaccine/baby/item/update";
   //删除baby疫苗条目
   public static final String APIPATH_BABY_VACCINE_ITEM_REMOVE    = "/vaccine/baby/item/remove";
   
 
   
  
}
