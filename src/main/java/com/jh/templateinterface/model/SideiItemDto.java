/*
 * Holds a part's display data behind getters only; nothing in the class sets a field, so the
 * values come from outside, and absent ones stay null, 0 or false.
 */
package com.jh.templateinterface.model;

/**
 * A first-level part as the menus and grid homes show it: name, order status, cell style (0 colour
 * and text, 1 picture, 2 icon, colour and text, 3 picture and text), colours, pictures and unread
 * news, and the component that shows it.
 */
public class SideiItemDto {

	private String PartId;
	private String PartName;
	private int OrderStatus;
	/**
	 * PartStyle picks the cell look; codes other than 0 to 3 are given no meaning here.
	 */
	private int PartStyle;
	private String WordColor;
	private String BgColor;
	private String Image;
	private String Icon;
	/**
	 * Read by isUpToDate; false unless it is filled.
	 */
	private boolean IsUpToDate;
	private int NoReadCount;
	private String ComponentName;

	public String getPartId() {
		return PartId;
	}

	public String getPartName() {
		return PartName;
	}

	public int getOrderStatus() {
		return OrderStatus;
	}

	public int getPartStyle() {
		return PartStyle;
	}

	public String getWordColor() {
		return WordColor;
	}

	public String getBgColor() {
		return BgColor;
	}

	public String getImage() {
		return Image;
	}

	public String getIcon() {
		return Icon;
	}

	public boolean isUpToDate() {
		return IsUpToDate;
	}

	public int getNoReadCount() {
		return NoReadCount;
	}

	public String getComponentName() {
		return ComponentName;
	}
}
