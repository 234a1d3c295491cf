/*
 * Holds one news row's strings and the CustomAdapterNews it is tied to, each set and read through
 * plain accessors.
 */
package com.belronia.citytimeweather;

/**
 * One news row: title, date, image address and the HTML text shown under the image.
 */
public class SpinnerModelNews {

	/**
	 * Every string starts empty, so a getter returns null only if its setter was given null.
	 */
	private String titleName = "";
	private String date = "";
	private String image = "";
	private String moreNews = "";
	private CustomAdapterNews adapter;

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setMoreNews(String moreNews) {
		this.moreNews = moreNews;
	}

	public String getMoreNews() {
		return moreNews;
	}

	public void setAdapter(CustomAdapterNews adapter) {
		this.adapter = adapter;
	}

	public CustomAdapterNews getAdapter() {
		return adapter;
	}
}
