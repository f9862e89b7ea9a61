/*
 * Hosts a left sliding menu beside a content area whose fragment is swapped when a side menu item
 * is clicked. onCreate sets the content and behind layouts, configures the menu, finds the views,
 * installs the menu click handler through MenuBinder, shows the loading overlay and posts an
 * OnCreateEvent carrying this activity. Clicking a SideiItemDto item resolves an IShowFragment
 * implementation by component name, puts its fragment into content_frame through
 * SwitchingNavigation, sets the title and toggles the menu. loading_ing and loading_finish share
 * the loading, no-data and load-failure layouts, and the activity stays registered with
 * EventControler from onCreate until onDestroy.
 */
package com.jh.template.activity;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.image.ImageLoader;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.template.fragement.SlideMenuFragment;
import com.jh.template.fragement.Switchragment;
import com.jh.template.menu.clickbinder.DefaultMenuClickHandler;
import com.jh.template.menu.clickbinder.HomeRefreshingEvent;
import com.jh.template.menu.clickbinder.JHMenuItem;
import com.jh.template.menu.clickbinder.MenuBinder;
import com.jh.templateinterface.event.LevelOneReqEvent;
import com.jh.templateinterface.event.OnCreateEvent;
import com.jh.templateinterface.interfaces.BaseFragment_;
import com.jh.templateinterface.interfaces.IActivityLayout;
import com.jh.templateinterface.interfaces.IShowFragment;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.utils.NetUtils;
import com.pelmedor.commonlib.R;

/**
 * Same sliding-menu host as SlidingActivity, but it uses the content_frame_ layout and has no
 * NewsMainMenuView.
 */
public class SlidingActivity$ extends SlidingFragmentActivity implements View.OnClickListener, Switchragment,IActivityLayout{
	

	private SlidingMenu mSlidingMenu;
	public SlideMenuFragment menuFragment;
	/**
	 * Fragment currently in content_frame; null until the first SwitchingNavigation, and handed to
	 * IShowFragment.getFragment as the previous fragment.
	 */
	public BaseFragment_ baseFragment;
	private LinearLayout activityView;// 把选择的fragment放到布局中
	private TextView title;
	private ImageView slidmenubut;
	

	private LinearLayout inLoading_ll;  // 打开程序进入时
	private LinearLayout loadFailLayout; // 网络异常
	private LinearLayout netnotdate;//没数据
	private Animation loadAnimation;
	private ImageView hasMessage;
	/**
	 * Together with firstEntry, lets onResume record the user id on the first resume and compare
	 * against it on later ones.
	 */
	private String curUserId;
	private boolean firstEntry = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the OnCreateEvent post at the end of onCreate, and unregistered in
		// onDestroy.
		EventControler.getDefault().register(this);
		setContentView(R.layout.content_frame_);
		// menu_frame must be the behind view before initSlidingMenu puts SlideMenuFragment into
		// R.id.menu_frame.
		setBehindContentView(R.layout.menu_frame);
		/**
		 * 滑动menu初始化
		 */
		initSlidingMenu();
		// Must run before loading_ing and setTitle, which use inLoading_ll and title without null
		// checks.
		initView();
		initHomeClick();
		loading_ing();
		setTitle(AppSystem.getInstance().getAPPName());
		OnCreateEvent event = new OnCreateEvent("OnCreateEvent"
				, 1);
		event.setContext(this);
		EventControler.getDefault().post(event);
	}

	@Override
	public void switchRightFragment(SideiItemDto itemDto) {
		// Looks up the IShowFragment implementation registered under the item's component name;
		// the fragment it builds from the item and the current fragment becomes the new content.
		IShowFragment showFragment = (IShowFragment) ImplerControl.getInstance().getImpl(itemDto.getComponentName(), "IShowFragment", null);
		SwitchingNavigation(showFragment.getFragment(itemDto,baseFragment));
		setTitle(itemDto.getPartName());
	}

	@Override
	public void setMenuIconDot(int count) {
		// Zero or negative counts hide the dot with INVISIBLE, which keeps its layout space; any
		// positive count shows it.
		if (count <= 0) {
			hasMessage.setVisibility(View.INVISIBLE);
		} else {
			hasMessage.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		activityView = (LinearLayout) findViewById(R.id.activityView);
		title = (TextView) findViewById(R.id.defaultpapertitle);
		slidmenubut = (ImageView) findViewById(R.id.slidmenubut);
		hasMessage = (ImageView) findViewById(R.id.hasMessage);
		AppSystem.getInstance().readXMLFromAssets("appId.xml", "layoutType");
		inLoading_ll = (LinearLayout) findViewById(R.id.InLoading_ll);
		loadFailLayout = (LinearLayout) findViewById(R.id.loadFailLayout);
		netnotdate = (LinearLayout) findViewById(R.id.netnotdate);

		slidmenubut.setOnClickListener(this);
		loadFailLayout.setOnClickListener(this);
	}

	private void initSlidingMenu() {
		// configure the SlidingMenu
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		Point point = getScreen();
		// The menu takes 70% of the screen width, e.g. 1080 px gives (int) 756.0 = 756; a
		// non-positive width falls back to 260.
		if (point.x > 0) {
			mSlidingMenu.setBehindWidth((int) (point.x * 0.7f));
		} else {
			mSlidingMenu.setBehindWidth(260);
		}
		menuFragment = new SlideMenuFragment();
		// Full-screen touch mode lets a swipe anywhere on the content open the menu;
		// setTouchModeFullscreen can change it later.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment).commitAllowingStateLoss();
	}

	public Point getScreen() {
		Display display = getWindowManager().getDefaultDisplay();
		return new Point(display.getWidth(), display.getHeight());
	}

	@Override
	public void toggle() {
		// Closing is not animated (showContent(false)) while opening is (showMenu(true)).
		if (mSlidingMenu.isMenuShowing()) {
			mSlidingMenu.showContent(false);
		} else {
			mSlidingMenu.showMenu(true);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.slidmenubut) {// 侧拉
			toggle();
		} else if (viewId == R.id.loadFailLayout) {// 网络重连
			// Retry only with a connection: hide the failure layout, show the loading overlay and
			// post LevelOneReqEvent; without one only a short toast appears.
			if (NetUtils.isNetworkConnected(getApplicationContext())) {// 如果有网络
				loadFailLayout.setVisibility(View.GONE);
				loading_ing();
				EventControler.getDefault().post(new LevelOneReqEvent("", 0));
			} else {
				BaseToastV.getInstance(getApplicationContext()).showToastShort(
						"网络连接不可用");
			}
		}

	}

	public void setTitle(String str) {
		title.setText(str);
	}

	/**
	 * Calls fragmentExit on the outgoing fragment, drops views added through addActivityView,
	 * clears ImageLoader's temporary image views and pending loads, then replaces content_frame
	 * and records the new fragment.
	 */
	public void SwitchingNavigation(BaseFragment_ fragment) {
		try{
			if(baseFragment != null){
				baseFragment.fragmentExit();
			}
			activityView.removeAllViews();
			getSupportFragmentManager().beginTransaction().remove(baseFragment);
			ImageLoader.getInstance(SlidingActivity$.this).clearTmpImageView(
					SlidingActivity$.this);
			ImageLoader.getInstance(SlidingActivity$.this).clearLoad();// 清除下载任务
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
			baseFragment = fragment;
			// Result 1 only hides the loading overlay; neither the no-data nor the failure layout
			// is shown.
			loading_finish(1);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			loading_finish(1);
		}
	}

	public void setTouchModeFullscreen(boolean fullscreen){
		if(fullscreen){
			mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}else{
			mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}

	@Override
	protected void onResume() {
		// 如果用户切换了，重新刷新数据
		super.onResume();
		if (firstEntry) {
			firstEntry = false;
			curUserId = ContextDTO.getCurrentUserId();
		} else {
			if(ContextDTO.getCurrentUserId()!=null){
				// A null user id leaves curUserId unchanged; a different non-null id reloads the
				// side menu and becomes the new reference, so switching back later reloads again.
				if(!ContextDTO.getCurrentUserId().equals(curUserId) && menuFragment != null){
					menuFragment.requestData();
					curUserId = ContextDTO.getCurrentUserId();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventControler.getDefault().unregister(this);
	}
	/**
	 * 设置侧拉菜单的点击处理
	 */
	private void initHomeClick() {
		// Every override returns true from its click methods; only SideiItemDto clicks add
		// behaviour beyond the defaults.
		MenuBinder.getInstance(this).setHandler(new DefaultMenuClickHandler() {

			@Override
			public boolean click(Context mContext, JHMenuItem menuItem) {
				super.click(mContext, menuItem);
				return true;
			}

			@Override
			public void gotoBrowers(JHMenuItem menuItem, Context mContext) {
				super.gotoBrowers(menuItem, mContext);
			}

			@Override
			public boolean click(Context mContext, SideiItemDto item) {

				// 切换fragment
				SlidingActivity$.this.switchRightFragment(item);
				// After the content swap, toggle closes the menu when it is showing.
				SlidingActivity$.this.toggle();
				return true;
			}

		});
	}

	public void loading_ing() {
		if (netnotdate != null) {
			netnotdate.setVisibility(View.GONE);
		}
		// The animation is loaded anew on each call and replaces loadAnimation.
		loadAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading_anim);
		View loadingImage = inLoading_ll
				.findViewById(R.id.custom_content_loading_image);
		loadingImage.startAnimation(loadAnimation);
		inLoading_ll.setVisibility(View.VISIBLE);
	}

	public void loading_finish(int result) {
		if (inLoading_ll != null) {
			View loadingImage = inLoading_ll
					.findViewById(R.id.custom_content_loading_image);
			loadingImage.clearAnimation();
			inLoading_ll.setVisibility(View.GONE);
		}
		// 2 shows the no-data view, 3 shows the failure layout whose click retries in onClick; any
		// other value only hides the loading overlay.
		if (result == 2) {// 列表无数据
			netnotdate.setVisibility(View.VISIBLE);
			loadFailLayout.setVisibility(View.GONE);
		} else if (result == 3) {// 网络
												// 重连
			loadFailLayout.setVisibility(View.VISIBLE);
			netnotdate.setVisibility(View.GONE);
		}
	}

	public void onEventMainThread(HomeRefreshingEvent event) {
		// Acts only while the menu button is clickable; the menu toggles even while the overlay is
		// visible, but a refresh starts only when it is not.
		if(slidmenubut.isClickable()){
			toggle();
			if (inLoading_ll == null || inLoading_ll.getVisibility() !=View.VISIBLE) {
				// 首页刷新
				if (baseFragment == null) {
					// With no content fragment yet, simulates the retry click, which checks the
					// network and posts LevelOneReqEvent.
					loadFailLayout.performClick();
				}else {
					baseFragment.clickHomeButton();
				}
			}
		}

	}

	@Override
	public void addActivityView(View view) {
		// Views added here are removed by SwitchingNavigation on the next fragment switch.
		activityView.addView(view);
	}

}
