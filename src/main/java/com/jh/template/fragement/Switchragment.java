/*
 * setMenuIconDot takes the unread count, and toggle flips the menu between open and closed.
 */
package com.jh.template.fragement;

import com.jh.templateinterface.model.SideiItemDto;

/**
 * A sliding home: shows a menu item's content, the red dot of unread news, opens and closes its
 * menu.
 */
public interface Switchragment {

	void switchRightFragment(SideiItemDto itemDto);

	void setMenuIconDot(int count);

	void toggle();
}
