/*
 * Holds the editable fields of one recipe: its id, secret, picture and URL, a publish time and
 * month range, title, description, editor body, status and HTML head text. The fields mirror the
 * article and wiki edit beans, but the recipe-specific ones use their own names. It has only the
 * default constructor and no validation, so all fields start null.
 */
package com.bravero.webser.library.opt;

public class RecipeEditBean {

	/**
	 * Boxed Integer, so an unset id stays null and is distinct from zero.
	 */
	private Integer recipeId;
	private String recipeSecret;
	private String recipePicture;
	private String recipeUrl;
	/**
	 * Month bounds are boxed Integers; neither a 1 to 12 range nor startMonth <= endMonth is
	 * checked here.
	 */
	private Integer startMonth;
	private Integer endMonth;
	/**
	 * A String, not a parsed date, so the bean accepts any text and leaves parsing to its readers.
	 */
	private String publishTime;
	private String recipeTitle;
	private String recipeDes;
	/**
	 * The editor body as one String, stored without trimming, escaping or a length limit.
	 */
	private String editorValue;
	/**
	 * Boxed Integer whose allowed values are not defined in this class.
	 */
	private Integer status;
	private String htmlHeader;
	private String htmlTitle;
	private String htmlKeywords;
	private String htmlDescription;

	/**
	 * Accessors copy no data: getters hand back the stored reference and setters replace it, null
	 * included.
	 */
	public Integer getRecipeId() {
		return recipeId;
	}

	public void setRecipeId(Integer recipeId) {
		this.recipeId = recipeId;
	}

	public String getRecipeSecret() {
		return recipeSecret;
	}

	public void setRecipeSecret(String recipeSecret) {
		this.recipeSecret = recipeSecret;
	}

	public String getRecipePicture() {
		return recipePicture;
	}

	public void setRecipePicture(String recipePicture) {
		this.recipePicture = recipePicture;
	}

	public String getRecipeUrl() {
		return recipeUrl;
	}

	public void setRecipeUrl(String recipeUrl) {
		this.recipeUrl = recipeUrl;
	}
	
	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public Integer getStartMonth() {
		return startMonth;
	}

	public void setStartMonth(Integer startMonth) {
		this.startMonth = startMonth;
	}

	public Integer getEndMonth() {
		return endMonth;
	}

	public void setEndMonth(Integer endMonth) {
		this.endMonth = endMonth;
	}

	public String getRecipeTitle() {
		return recipeTitle;
	}

	public void setRecipeTitle(String recipeTitle) {
		this.recipeTitle = recipeTitle;
	}

	public String getRecipeDes() {
		return recipeDes;
	}

	public void setRecipeDes(String recipeDes) {
		this.recipeDes = recipeDes;
	}

	public String getEditorValue() {
		return editorValue;
	}

	public void setEditorValue(String editorValue) {
		this.editorValue = editorValue;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getHtmlHeader() {
		return htmlHeader;
	}

	public void setHtmlHeader(String htmlHeader) {
		this.htmlHeader = htmlHeader;
	}

	public String getHtmlTitle() {
		return htmlTitle;
	}

	public void setHtmlTitle(String htmlTitle) {
		this.htmlTitle = htmlTitle;
	}

	public String getHtmlKeywords() {
		return htmlKeywords;
	}

	public void setHtmlKeywords(String htmlKeywords) {
		this.htmlKeywords = htmlKeywords;
	}

	public String getHtmlDescription() {
		return htmlDescription;
	}

	public void setHtmlDescription(String htmlDescription) {
		this.htmlDescription = htmlDescription;
	}

}
