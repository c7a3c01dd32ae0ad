/*
 * Pairs one category id with a list of recipes; CategoryListRes holds a List of these for its
 * first-screen recipes.
 */
package com.bravero.webser.library.api;

import java.util.List;

/*
 * 分类的菜谱
 */
public class CategoryRecipe {
	private Integer categoryId;
	private List<LibRecipe> recipes;

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public List<LibRecipe> getRecipes() {
		return recipes;
	}

	public void setRecipes(List<LibRecipe> recipes) {
		this.recipes = recipes;
	}
}
