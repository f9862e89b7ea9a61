/*
 * Hosts a left sliding menu and a content area, swapping the content fragment when a side menu
 * item is clicked, and mirrors the unread count onto the home entry of a NewsMainMenuView.
 * onCreate sets the content and behind layouts, sets up the sliding menu, finds the views,
 * installs the menu click handler on MenuBinder, shows the loading overlay and posts an
 * OnCreateEvent with this activity as context. Side item clicks go through switchRightFragment
 * into SwitchingNavigation, which swaps the fragment and hides the overlay. loading_ing and
 * loading_finish drive the loading, no-data and load-failure layouts, and onResume reloads the
 * side menu when the signed-in user changes.
 */
package com.jh.template.activity;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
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
import com.jh.template.view.NewsMainMenuView;
import com.jh.templateinterface.event.LevelOneReqEvent;
import com.jh.templateinterface.event.OnCreateEvent;
import com.jh.templateinterface.event.SocketMsgEvent;
import com.jh.templateinterface.interfaces.BaseFragment_;
import com.jh.templateinterface.interfaces.IActivityLayout;
import com.jh.templateinterface.interfaces.IShowFragment;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.utils.NetUtils;
import com.pelmedor.commonlib.R;

public class SlidingActivity extends SlidingFragmentActivity implements View.OnClickListener, Switchragment, IActivityLayout {


    private SlidingMenu mSlidingMenu;
    /**
     * Log tag for the exception caught in SwitchingNavigation.
     */
    private String TAG = "SlidingActivity";
    public SlideMenuFragment menuFragment;
    /**
     * Fragment currently in content_frame; null until the first switch, and passed to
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
    /**
     * Found in the content layout by id; its home entry, when present, is marked selected in
     * initView and receives the unread count in setMenuIconDot.
     */
    private NewsMainMenuView menuView;
    private ImageView hasMessage;
    /**
     * With firstEntry, lets onResume skip the first resume and then detect a change of signed-in
     * user.
     */
    private String curUserId;
    private boolean firstEntry = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration precedes the OnCreateEvent post below; onDestroy unregisters.
        EventControler.getDefault().register(this);
        setContentView(R.layout.content_frame);
        // The behind view must exist before initSlidingMenu places SlideMenuFragment into
        // R.id.menu_frame.
        setBehindContentView(R.layout.menu_frame);
        /**
         * 滑动menu初始化
         */
        initSlidingMenu();
        // initView must run before loading_ing and setTitle, which dereference inLoading_ll and
        // title without null checks.
        initView();
        initHomeClick();
        loading_ing();
        setTitle(AppSystem.getInstance().getAPPName());
        OnCreateEvent event = new OnCreateEvent("OnCreateEvent"
                , 1);
        event.setContext(this);
        EventControler.getDefault().post(event);
    }
    //切换Fragment
    @Override
    public void switchRightFragment(SideiItemDto itemDto) {
        // Resolves the IShowFragment implementation by the item's component name and lets it build
        // the next fragment from the item and the current one.
        IShowFragment showFragment = (IShowFragment) ImplerControl.getInstance().getImpl(itemDto.getComponentName(), "IShowFragment", null);
        SwitchingNavigation(showFragment.getFragment(itemDto, baseFragment));
        setTitle(itemDto.getPartName());
    }

    @Override
    public void setMenuIconDot(int count) {// 右上角红点
        // Zero or negative counts hide the dot with INVISIBLE so its space stays reserved; any
        // positive count shows it.
        if (count <= 0) {
            hasMessage.setVisibility(View.INVISIBLE);
        } else {
            hasMessage.setVisibility(View.VISIBLE);
        }
        // The home entry may be null; when present it gets the same count, zero and negative
        // values included.
        if (menuView.getHome() != null) {
            menuView.getHome().setNoReadCount(count);
        }
    }
    //按钮初始化
    private void initView() {
        activityView = (LinearLayout) findViewById(R.id.activityView);
        title = (TextView) findViewById(R.id.defaultpapertitle);
        slidmenubut = (ImageView) findViewById(R.id.slidmenubut);
        hasMessage = (ImageView) findViewById(R.id.hasMessage);
        menuView = (NewsMainMenuView) findViewById(R.id.home_show_menu_new);
        // Marks the home entry as selected at startup when the menu view provides one.
        if (menuView.getHome() != null) {
            menuView.getHome().setSelected(true);
        }
        inLoading_ll = (LinearLayout) findViewById(R.id.InLoading_ll);
        loadFailLayout = (LinearLayout) findViewById(R.id.loadFailLayout);
        netnotdate = (LinearLayout) findViewById(R.id.netnotdate);
        slidmenubut.setOnClickListener(this);       //侧拉按钮
        loadFailLayout.setOnClickListener(this);    //无网络按钮
    }

    //设置侧滑菜单
    private void initSlidingMenu() {
        mSlidingMenu = getSlidingMenu();
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        mSlidingMenu.setShadowDrawable(R.drawable.shadow);
        mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        Point point = getScreen();
        // Menu width is 70% of the screen width, e.g. 720 px gives (int) 504.0 = 504; a
        // non-positive width falls back to 260.
        if (point.x > 0) {
            mSlidingMenu.setBehindWidth((int) (point.x * 0.7f));
        } else {
            mSlidingMenu.setBehindWidth(260);
        }
        menuFragment = new SlideMenuFragment();
        // Full-screen touch mode lets a swipe anywhere on the content open the menu until
        // setTouchModeFullscreen(false) turns it off.
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, menuFragment).commitAllowingStateLoss();
    }

    //获取屏幕宽高
    public Point getScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        return new Point(display.getWidth(), display.getHeight());
    }

    @Override
    public void toggle() {
        // Closing jumps without animation (showContent(false)); opening animates (showMenu(true)).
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
            // With a connection, hides the failure layout, restarts the loading overlay and posts
            // LevelOneReqEvent; without one only a short toast is shown.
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

    //设置标题
    public void setTitle(String str) {
        title.setText(str);
    }

    //切换Fragment
    public void SwitchingNavigation(BaseFragment_ fragment) {
        try {
            // Order: notify the outgoing fragment, clear views added through addActivityView and
            // ImageLoader's temporary views and pending loads, then replace content_frame and
            // record the new fragment.
            if (baseFragment != null) {
                baseFragment.fragmentExit();
            }
            activityView.removeAllViews();
            getSupportFragmentManager().beginTransaction().remove(baseFragment);
            ImageLoader.getInstance(SlidingActivity.this).clearTmpImageView(
                    SlidingActivity.this);
            ImageLoader.getInstance(SlidingActivity.this).clearLoad();// 清除下载任务
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment).commitAllowingStateLoss();
            baseFragment = fragment;
            // Result 1 only hides the loading overlay, leaving the no-data and failure layouts as
            // they are.
            loading_finish(1);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            loading_finish(1);
        }
    }

    public void setTouchModeFullscreen(boolean fullscreen) {//是否可以滑动
        if (fullscreen) {
            mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            // TOUCHMODE_NONE stops swipes on the content from opening the menu; the menu button
            // still works through toggle.
            mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
    }
   //Socket连接消息处理
    public void onEventMainThread(SocketMsgEvent event) {
        if (event.getMsgType() == 3) {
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
            // A null user id leaves curUserId unchanged; a new non-null id reloads the side menu
            // and is stored, so returning to the earlier user reloads again.
            if (ContextDTO.getCurrentUserId() != null && !ContextDTO.getCurrentUserId().equals(curUserId) && menuFragment != null) {
                menuFragment.requestData();
                curUserId = ContextDTO.getCurrentUserId();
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
        // Installs the handler on the MenuBinder instance for this activity; each override returns
        // true from its click methods.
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
                SlidingActivity.this.switchRightFragment(item);
                // After the swap, toggle closes the menu when it is showing.
                SlidingActivity.this.toggle();
                return true;
            }
        });
    }

    public void loading_ing() {
        if (netnotdate != null) {
            netnotdate.setVisibility(View.GONE);
        }
        // A fresh animation is loaded on every call and replaces loadAnimation.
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
        // 2 shows the no-data view, 3 shows the failure layout whose click retries in onClick;
        // other values only hide the loading overlay.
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
        // Runs only while the menu button is clickable; the menu toggles regardless, but a refresh
        // starts only when the loading overlay is not visible.
        if (slidmenubut.isClickable()) {
            toggle();
            if (inLoading_ll == null || inLoading_ll.getVisibility() != View.VISIBLE) {
                // 首页刷新
                if (baseFragment == null) {
                    // With no content fragment yet, simulates the retry click, which checks the
                    // network and posts LevelOneReqEvent.
                    loadFailLayout.performClick();
                } else {
                    baseFragment.clickHomeButton();
                }
            }
        }

    }

    @Override
    public void addActivityView(View view) {//添加View到布局
        // Views added here stay until SwitchingNavigation removes all of them on the next fragment
        // switch.
        activityView.addView(view);
    }

}
