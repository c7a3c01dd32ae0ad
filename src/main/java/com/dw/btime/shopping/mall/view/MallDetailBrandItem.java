/*
 * List item model built from a MallBrand. It copies the brand and country fields into public
 * fields and turns the avatar and country picture strings into ItemPhoto objects. A picture string
 * containing "http" is used as a URL. Any other non-empty string is kept as gsonData and parsed as
 * JSON into FileData, and a parse error leaves fileData null. Null brand or country ids leave the
 * int fields at 0.
 */
package com.dw.btime.shopping.mall.view;

import android.text.TextUtils;

import com.bravero.webser.file.api.FileData;
import com.bravero.webser.mall.api.CountryItem;
import com.bravero.webser.mall.api.MallBrand;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;

public class MallDetailBrandItem extends Common.Item {
    public int brandid;
    public String name;
    public String des;
    public String avatar;
    public String url;
    public int countryid;
    public String countryName;
    public String countryPicture;
    public ActiListItem.ItemPhoto avatarPhoto;
    public ActiListItem.ItemPhoto countryPhoto;


    /**
     * A null brand leaves every field at its default. Each photo stays null when its picture
     * string is empty.
     */
    public MallDetailBrandItem(MallBrand mallBrand, int type) {
        super(type);
        if(mallBrand != null){
            if(mallBrand.getBrandid() != null){
                this.brandid = mallBrand.getBrandid();
            }
            this.name = mallBrand.getName();
            this.des = mallBrand.getDes();
            this.avatar = mallBrand.getAvatar();
            this.url = mallBrand.getUrl();
            CountryItem country = mallBrand.getCountry();
            if(country != null){
                if(country.getId() != null){
                    this.countryid = country.getId().intValue();
                }
                this.countryName = country.getName();
                this.countryPicture = country.getPicture();
            }
            if(!TextUtils.isEmpty(avatar)){
                avatarPhoto = new ActiListItem.ItemPhoto(0);
                // The check is a substring match, so a string with http anywhere in it is treated
                // as a URL.
                if(avatar.contains("http")){
                    avatarPhoto.url = avatar;
                }else{
                    avatarPhoto.gsonData = avatar;
                    try{
                        avatarPhoto.fileData = GsonUtil.createGson().fromJson(avatar,FileData.class);
                    }catch (Exception e){

                    }
                }
            }
            if(!TextUtils.isEmpty(countryPicture)){
                countryPhoto = new ActiListItem.ItemPhoto(0);
                if(countryPicture.contains("http")){
                    countryPhoto.url = countryPicture;
                }else{
                    countryPhoto.gsonData = countryPicture;
                    try{
                        countryPhoto.fileData = GsonUtil.createGson().fromJson(countryPicture,FileData.class);
                    }catch (Exception e){

                    }
                }
            }
        }
    }

}
