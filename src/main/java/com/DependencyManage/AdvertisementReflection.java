/*
 * Bridges to an optional ad module that is looked up by class name at run time, so the app runs
 * whether or not that module is packaged. Every public call goes through invoke, which finds a
 * public static method by name and exact parameter types and calls it with no target object. When
 * the module class is absent, each call does nothing and yields null. When the module is present
 * but a method is missing, has other parameter types or throws, the caller gets an
 * IllegalStateException.
 */
package com.DependencyManage;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.jinhe.publicAdvertisementInterface.interfaces.AdvertiseShow;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The ad module, found by its class name: each call goes to its static method of the same job, and
 * does nothing (null) when the app holds no ad module.
 */
public class AdvertisementReflection {

	private static final String MODULE = "com.jinhe.advertisement.AdvertisementModule";

	public static boolean hasAdvertisement() {
		try {
			Class.forName(MODULE);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Looks the method up again on every call. Primitive parameters must be given as int.class,
	 * not Integer.class, or getMethod fails; Method.invoke unboxes the boxed arguments.
	 */
	private static Object invoke(String name, Class<?>[] types, Object... args) {
		try {
			Method method = Class.forName(MODULE).getMethod(name, types);
			return method.invoke(null, args);
		} catch (ClassNotFoundException e) {
			return null;
		} catch (Exception e) {
			// Any reflective failure other than a missing class is wrapped unchecked, so a module
			// with a wrong signature is reported, not turned into a silent null.
			throw new IllegalStateException(e);
		}
	}

	/** Makes the start page ad view; the module reports through advertiseShow once it shows. */
	public static RelativeLayout executeStartLoadAdvertiseAndSetAdvertiseShow(Activity activity,
			RelativeLayout advertiseView, AdvertiseShow advertiseShow, View.OnClickListener onClickListener) {
		// Returns null, not the passed advertiseView, when the module is absent.
		return (RelativeLayout) invoke("startLoadAdvertise", new Class<?>[] { Activity.class, RelativeLayout.class,
				AdvertiseShow.class, View.OnClickListener.class }, activity, advertiseView, advertiseShow,
				onClickListener);
	}

	public static void executeFillDataByFirstPage(RelativeLayout advertiseView, AdvertiseResponseDTO dto,
			String layoutCode) {
		invoke("fillDataByFirstPage", new Class<?>[] { RelativeLayout.class, AdvertiseResponseDTO.class,
				String.class }, advertiseView, dto, layoutCode);
	}

	public static void executeClickAdvertise(RelativeLayout advertiseView) {
		invoke("clickAdvertise", new Class<?>[] { RelativeLayout.class }, advertiseView);
	}

	public static void executeBrowseAdvertise(RelativeLayout advertiseView, int type) {
		invoke("browseAdvertise", new Class<?>[] { RelativeLayout.class, int.class }, advertiseView, type);
	}

	/** The ads of one type (22 stream, 23 banner) for the part lists. */
	@SuppressWarnings("unchecked")
	public static List<AdvertiseResponseDTO> executeLoadAdvertise(int count, int adType) {
		// Yields null, not an empty list, when the module is absent.
		return (List<AdvertiseResponseDTO>) invoke("loadAdvertise", new Class<?>[] { int.class, int.class },
				count, adType);
	}
}
