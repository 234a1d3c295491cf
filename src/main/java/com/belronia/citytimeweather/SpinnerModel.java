package com.belronia.citytimeweather;

/**
 * One spinner row: the "City - Country" name and its flag image address.
 */
public class SpinnerModel {

	private String cityName = "";
	private String imageUrl = "";
	private CustomAdapter adapter;

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setImage(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setAdapter(CustomAdapter adapter) {
		this.adapter = adapter;
	}

	public CustomAdapter getAdapter() {
		return adapter;
	}
}
