/*
 * An immutable pair set once in the constructor; ClickEvent can carry one as its clicked object.
 */
package com.jh.templateinterface.model;

/**
 * One carousel item: the id of the news it shows and its title.
 */
public class CarouselFigureDto {

	private final String Id;
	private final String Title;

	public CarouselFigureDto(String id, String title) {
		this.Id = id;
		this.Title = title;
	}

	public String getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}
}
