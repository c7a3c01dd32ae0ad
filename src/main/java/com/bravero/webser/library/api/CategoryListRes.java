/*
 * Response body for the category list screen, built on CommonRes. It carries the full category
 * list, a default category id, and first-screen content per category. Recipes, albums, banners and
 * wikis are each a plain List of per-category wrappers: CategoryRecipe and CategoryWiki each pair
 * one category id with its items. Each field stays null until its setter runs.
 */
package com.bravero.webser.library.api;

import com.bravero.webser.commons.api.CommonRes;

import java.util.List;

/*
 * 节目分类列表
 */
public class CategoryListRes extends CommonRes {
	/**
	 * Fixed version id, so serialized instances stay compatible while it is unchanged; changing it
	 * breaks reading previously serialized data.
	 */
	private static final long serialVersionUID = 1L;
	private List<Category> list;
	private Integer currentCategory; //缺省分类
	private List<CategoryRecipe> recipeMap; //分类里第一屏显示的好菜谱
	private List<CategoryAlbum> albumMap; //分类里第一屏显示的音频
	private List<CategoryBanner> banners; //分类里第一屏显示的banner
    private List<CategoryWiki> wikiMap; //分类里第一屏显示的百科
    
	public List<Category> getList() {
		return list;
	}
	
	public void setList(List<Category> list) {
		this.list = list;
	}

	public Integer getCurrentCategory() {
		return currentCategory;
	}

	public void setCurrentCategory(Integer currentCategory) {
		this.currentCategory = currentCategory;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this response.
	 */
	public List<CategoryRecipe> getRecipeMap() {
		return recipeMap;
	}

	public void setRecipeMap(List<CategoryRecipe> recipeMap) {
		this.recipeMap = recipeMap;
	}

	public List<CategoryAlbum> getAlbumMap() {
		return albumMap;
	}

	public void setAlbumMap(List<CategoryAlbum> albumMap) {
		this.albumMap = albumMap;
	}

	public List<CategoryBanner> getBanners() {
		return banners;
	}

	public void setBanners(List<CategoryBanner> banners) {
		this.banners = banners;
	}

    public List<CategoryWiki> getWikiMap() {
        return wikiMap;
    }

    public void setWikiMap(List<CategoryWiki> wikiMap) {
        this.wikiMap = wikiMap;
    }
}
