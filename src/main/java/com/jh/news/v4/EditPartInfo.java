/*
 * Read-only record of one part edit: its status, the part's id and name, and three ordering
 * values, each exposed through a getter with no setter.
 */
package com.jh.news.v4;

/**
 * One part edit sent with a part query: Status 1 adds or updates the part, 2 deletes it.
 */
public class EditPartInfo {

	private int Status;
	private String PartId;
	private String PartName;
	private int OrderStatus;
	private int OrderType;
	private int Order;

	public int getStatus() {
		return Status;
	}

	public String getPartId() {
		return PartId;
	}

	public String getPartName() {
		return PartName;
	}

	public int getOrderStatus() {
		return OrderStatus;
	}

	public int getOrderType() {
		return OrderType;
	}

	public int getOrder() {
		return Order;
	}
}
