/*
 * Lists contacts grouped by department and then by name, with each row showing both.
 */
package com.jh.ccp.view;

import android.content.Context;
import android.view.View;

import com.jh.ccp.bean.OrgUserInfoDTO;

/**
 * The contact page by department: the users sorted by their department, named with it.
 */
public class DeptListView extends ContactView {

	public DeptListView(Context context) {
		super(context);
		mSideBar.setVisibility(View.GONE);
	}

	@Override
	protected String sortKey(OrgUserInfoDTO user) {
		// Keys such as "Admin/Zoe" and "Sales/Ann" order by department first and by name only
		// within one department.
		return user.getDept() + "/" + user.getName();
	}

	@Override
	protected String rowText(OrgUserInfoDTO user) {
		return user.getDept() + " · " + user.getName();
	}
}
