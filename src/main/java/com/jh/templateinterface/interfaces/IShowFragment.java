/*
 * getFragment also receives the fragment now shown, so an implementation can hand that one back
 * instead of making a new one.
 */
package com.jh.templateinterface.interfaces;

import com.jh.templateinterface.model.SideiItemDto;

/**
 * A component's content: the fragment that shows a menu item (the shown one given).
 */
public interface IShowFragment {

	BaseFragment_ getFragment(SideiItemDto item, BaseFragment_ current);
}
