/*
 * Runs the app's launch screen. onCreate first paints the last cached start image as the window
 * background. It then starts background tasks for the app icon and a new start image, sets up the
 * optional ad view, and drives a one-second countdown on the Handler. The countdown, the Skip
 * button and the app-state check all end in startMain, which opens the main activity named by the
 * configured layout style and finishes this one. The finish override sets hasFinish, so ticks, ad
 * callbacks and animation callbacks that arrive later do nothing.
 */
package com.jh.template.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.app.util.ImageFactory;
import com.jh.common.about.activity.FeedBackActivityNew;
import com.jh.common.about.service.AppPackFaceStartImgDTO;
import com.jh.common.about.service.GetFaceTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.application.PublicApplication;
import com.jh.common.appmanager.AppManager;
import com.jh.common.appmanager.BaseRootActivity;
import com.jh.common.cache.FileCache;
import com.jh.common.download.DownloadListener;
import com.jh.common.download.DownloadService;
import com.jh.common.hardware.HardwareInfo;
import com.jh.common.messagecenter.MesReceiveControlPre;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.component.format.Format;
import com.jh.component.format.FormatConfigLoader;
import com.jh.eventControler.EventControler;
import com.jh.exception.JHException;
import com.jh.net.NetStatus;
import com.jh.squareinterface.entry.AppEnvironment;
import com.jh.template.event.TemplateBackgroundEvent;
import com.jh.news.praise.controller.GetAppIcon;
import com.jh.news.favor.controller.IAddResult;
import com.DependencyManage.AdvertisementReflection;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.templateinterface.event.AdvertisingEvent;
import com.jh.utils.AdvertisetiseAnimationFactory;
import com.jh.utils.ViewUtils;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.jinhe.publicAdvertisementInterface.interfaces.AdsFisrtPageCallBackManager;
import com.jinhe.publicAdvertisementInterface.interfaces.AdvertiseShow;
import com.jinhe.publicAdvertisementInterface.interfaces.IAdsFisrtPageCallBack;
import com.pelmedor.commonlib.R;

import java.io.File;
import java.util.HashMap;

/**
 * App入口界面 广告模板方式
 * 
 */
public class InitAcitivity extends BaseRootActivity {
	/**
	 * Length in milliseconds of the full-screen ad's slide-in, passed to the translate animation.
	 */
	private int duration = 100; // 广告动画时间
	private boolean isClicked = false; // 广告是否被点击
	private boolean hasFinish = false;// 广告模板是否已经finish
	private Button btnSkip; // 跳过按钮
	private RelativeLayout advertiseView; // 广告显示view
	/**
	 * Set only by CheckAppIsStop and read only by Verification.
	 */
	private AppStateEnum appStateEnum; // app的线上处理状态
	private ConcurrenceExcutor concurrenceExcutor; // 并发任务管理类
	/**
	 * The only message the handler reacts to; each one advances the countdown by one step.
	 */
	public static final int REFRESH_AD_TIME = 0x111; // 广告倒计时事件
	private Handler handler;
	private boolean LocalTimeOut = false;
	private AdvertiseResponseDTO advertisebean; // 广告的信息bean
	private boolean interuptClick = false; // 是否中断广告倒计时
	/**
	 * Seconds counter, decremented once per tick; values 3 down to 0 are shown as levels of the
	 * imgAdCount drawable.
	 */
	private int curTime = 5; // 广告显示时间
	/**
	 * Set by the ad callback when an ad is shown; switchTurnTime consumes it once, so the slide-in
	 * runs at most once.
	 */
	private boolean showFullScreenAd = false; // 是否满屏幕显示广告
	private Animation animation; // 满屏幕广告的编号动画
	private String uiStyle; // 界面样式

	private FileCache fileCache;// 图片缓存组件
	private SharedPreferences sp; // 本地存储，缓存图片地址
	private WebView wView;

	/**
	 * app的状态枚举
	 */
	enum AppStateEnum {
		Stop, Enable, Verification
	}

	/**
	 * Releases the WebView created in initView.
	 */
	protected void onDestroy() {
		super.onDestroy();
		wView.destroy();
	}

	//获得皮肤主题id
	public static int getThemeId(Context context) {
		// Indexes 1 to 4 pick a skin style; any other value, including 0, falls back to the red
		// theme.
		int index = CommonUtils.getThemeIndex(context);
		int themeId = 0;
		switch (index) {
		case 1:
			themeId = R.style.ThemeRed_squ;
			break;
		case 2:
			themeId = R.style.ThemeGreen_squ;
			break;
		case 3:
			themeId = R.style.ThemeBlue_squ;
			break;
		case 4:
			themeId = R.style.ThemeBlack_squ;
			break;
		default:
			themeId = R.style.ThemeRed_squ;
			break;
		}
		return themeId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fileCache = FileCache.getInstance(this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			ActionBar actionBar = getActionBar();
			if (actionBar != null)
				actionBar.hide();
		}
		// 加载指定皮肤主题资源
		int themeId = getThemeId(this);

		AppEnvironment.ThemeId = themeId;

		// Async and only attempted with a network; a newly downloaded image is used only when a
		// later onCreate calls setStartPagerImg.
		getAppPackFaceStartImg();

		// 获取uistyle
		uiStyle = AppSystem.getInstance().readXMLFromAssets("appId.xml",
				"layoutType");

		// 初始化应用信息集合
		((PublicApplication) getApplication()).setRootActivity(this);
		AppManager.getInstance();
		AppManager.setRootActivity(this);
		// 设置注册通知信息
		MesReceiveControlPre.getInstance(this)
				.setFeedbackMessageEnable(true);
		MesReceiveControlPre.getInstance(this).setPushMessageEnable(true);
		setDefaultNotifyState();
		// UI切换
		TemplateBackgroundEvent event = new TemplateBackgroundEvent("", 0);
		event.setContext(this);
		EventControler.getDefault().post(event);
		// 通知广告显示
		EventControler.getDefault().post(new AdvertisingEvent("", 0));

		// Created before initView runs, because initView posts the first tick and its ad click
		// listener removes pending ticks through this handler.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case REFRESH_AD_TIME:
					// After finish(), late ticks are dropped and no new tick is scheduled, so the
					// loop stops.
					if (!hasFinish) {
						switchTurnTime();
						// curTime reaches -1 only after the digit 0 has been shown; a clicked ad
						// sets interuptClick, which keeps the countdown from opening the main
						// screen.
						if (curTime <= -1 && !interuptClick) {
							startMain();
						} else {
							handler.sendEmptyMessageDelayed(REFRESH_AD_TIME,
									1000);
						}
					}
				}
				super.handleMessage(msg);
			}
		};
		// 获取应用图标
		concurrenceExcutor = ConcurrenceExcutor.getInstance();
		// Stores a non-empty icon result under "shareappicon" in its own preference file; a
		// failure is ignored.
		concurrenceExcutor.addTask(new GetAppIcon(this, new IAddResult() {
			@Override
			public void success(Object object) {
				String shareuri = String.valueOf(object);
				if (!TextUtils.isEmpty(shareuri)) {
					SharedPreferences sp = getSharedPreferences(
							"shareappicon", Context.MODE_PRIVATE);
					Editor edit = sp.edit();
					edit.putString("shareappicon", shareuri);									
					edit.commit();
				}
			}

			@Override
			public void fail(Object desObj) {

			}
		}));
		// 去掉通知栏
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Sets the window background before setContentView, so the cached start image sits behind
		// the layout from the first frame.
		setStartPagerImg();
		setContentView(R.layout.activity_init);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		imgAdCount = (ImageView) findViewById(R.id.imgAdCount); // 设置广告显示数字
		btnSkip = (Button) findViewById(R.id.btnSkip);
		btnSkip.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Skipping goes straight to startMain, which finishes this activity; hasFinish
				// then stops the pending countdown.
				startMain();
			}
		});
		// 设置advertiseview
		if (AdvertisementReflection.hasAdvertisement()) {
			AdvertiseShow advertiseshow = new AdvertiseShow() {

				@Override
				public void advertiseShowing(RelativeLayout view, int position) {
					// Ads reported after finish() are only logged, so no slide-in is queued for a
					// closed screen.
					if (!hasFinish) {
						System.out.println("--showFullScreenAd");
						showFullScreenAd = true;
					} else {
						System.out.println("--!showFullScreenAd");
					}
				}
			};
			OnClickListener listener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 判断是否已经点击，避免重复发送
					if (!isClicked) {
						// isClicked makes repeated taps report the click once; removing pending
						// ticks and setting interuptClick holds the user on this screen.
						AdvertisementReflection
								.executeClickAdvertise(advertiseView);
						handler.removeMessages(REFRESH_AD_TIME);
						interuptClick = true;
						isClicked = true;
					}
				}
			};
			// The view returned here is added to the advertiseview container only when it is
			// non-null.
			advertiseView = AdvertisementReflection
					.executeStartLoadAdvertiseAndSetAdvertiseShow(InitAcitivity.this,
							advertiseView, advertiseshow, listener);
			// 如果advertiseview不为null,则把该view加到layout上
			if (advertiseView != null) {
				LinearLayout layout = ((LinearLayout) this
						.findViewById(R.id.advertiseview));
				layout.addView(advertiseView);
			}
		}
		wView = new WebView(this);
		wView.getSettings().setJavaScriptEnabled(true);
		wView.loadUrl("file:///android_asset/test.html");
		// On success the ad data is kept in advertisebean and filled into advertiseView for the
		// given position; a failure changes nothing.
		AdsFisrtPageCallBackManager.getInstance().setCurrentActivity(
				new IAdsFisrtPageCallBack() {
					@Override
					public void loadAdsSuccess(
							final AdvertiseResponseDTO advertisebean,
							String postion) {
						InitAcitivity.this.advertisebean = advertisebean;
						AdvertisementReflection.executeFillDataByFirstPage(
								advertiseView, advertisebean, postion);
					}

					@Override
					public void loadAdsFailed(String errMsg) {

					}
				});
		// Runs the first step at once (curTime 5 to 4, digit hidden), then the handler continues
		// every second.
		switchTurnTime();// 至少播放一次的倒计时数字
		handler.sendEmptyMessageDelayed(REFRESH_AD_TIME, 1000);
		interuptClick = false;
		isClicked = false;
	}
	private ImageView imgAdCount;

	/**
	 * 启动主界面
	 */
	private void startMain() {
		Intent intent = new Intent();
		HashMap<String, Format> cfMap = FormatConfigLoader.newInstance()
				.getFormats();
		// The class name comes from the Format registered under uiStyle, read from appId.xml in
		// onCreate; the class is loaded by reflection.
		String activity = cfMap.get(uiStyle).getActivity();
		Class clas = null;
		try {
			clas = Class.forName(activity);
			intent.setClass(InitAcitivity.this, clas);
			startActivity(intent);
			finish();
		} catch (ClassNotFoundException e) {
			// If the class cannot be loaded, no activity is started and this screen stays open.
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 广告倒计时
	 */
	private void switchTurnTime() {
		// Timeline from curTime 5: the steps at 5 and 4 hide the digit; at 3 the code either opens
		// the main screen or, if an ad is shown, shows 3, 2, 1 and 0 one second apart before the
		// handler opens it.
		if (curTime <= 3) {
			// The flag is cleared before the slide-in starts, so a later step cannot start it
			// again.
			if (showFullScreenAd) {
				showFullScreenAd = false;
				showFullScreenAd();
			} else if (curTime == 3) {
				startMain();
				return;
			}
			imgAdCount.setVisibility(View.VISIBLE);
			// The drawable's level selects which digit is shown, for example level 2 for "2".
			imgAdCount.getDrawable().setLevel(curTime);
			curTime--;
		} else {
			// Above 3 the count digit stays hidden while the start image is on screen.
			imgAdCount.setVisibility(View.GONE);
			curTime--;
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 获取faceImg
	 * 
	 */
	private void getAppPackFaceStartImg() {
		// Without a network the face task is not run, and both the theme and the cached image stay
		// unchanged.
		if (NetStatus.hasNet(this)) {
			excuteTask(new GetStartFaceTask());
		}
	}

	private void loadAppPackFaceStartImg(String imageUrl) {
		// Passing the same URL as old and new downloads the file again without rewriting the
		// preference or deleting any file.
		loadAppPackFaceStartImg(imageUrl, imageUrl);
	}
	
	/**
	 * 加载启动图片，并改变shareference中的url地址
	 */
	protected void loadAppPackFaceStartImg(final String startPageUrl,final String oldStringUrl) {
		// The sp field must already be set, as GetStartFaceTask.success does before calling here,
		// because the success callback writes through it.
		if (NetStatus.hasNet(this)) {
			final String saveLocation = fileCache.getLocalFileAbsoluteName(
					startPageUrl, FileCache.FileEnum.IMAGE);
			DownloadService.getInstance().executeDownloadTask(startPageUrl,
					saveLocation, new DownloadListener() {

						@Override
						public void failed(String srcUrl, Exception e) {
						}

						@Override
						public void success(String srcUrl, String saveLocation) {
							//下载成功
							File newImage = new File(saveLocation);
							// Only a non-empty file on disk counts as a good download; otherwise
							// the stored URL is kept.
							if (newImage != null && newImage.exists()
									&& newImage.length() > 0) {
								// 判断图片有效性
								if (!startPageUrl.equals(oldStringUrl)) {
									//将新下载的图片地址放到本地存储中
									Editor editor = sp.edit();
									editor.putString("appPackFaceStartImgUrl",
											startPageUrl);// 修改下载url完成
									editor.commit();

									// An empty old URL means no image was stored before, so there
									// is no old file to delete.
									if (!oldStringUrl.equals("")) {
										File oldImage = new File(fileCache.getLocalFileAbsoluteName(
												oldStringUrl, FileCache.FileEnum.IMAGE));
										if (oldImage != null) {
											oldImage.delete();
										}
									}
								}
							} 
						}

						@Override
						public void setDownAllSize(float downLoadAllSize) {

						}

						@Override
						public void setDownloadedSize(float downloadedSize) {

						}
					});
		}
	}

	/**
	 * Maps the server reply to Enable or Stop; both success and fail hand off to Verification.
	 */
	class CheckAppIsStop extends BaseTask {

		@Override
		public void doTask() throws JHException {
			try {
				boolean pand = HttpRequestUtil.CheckAppIsStop(AppSystem
						.getInstance().getAppId());
				if (pand) {
					appStateEnum = AppStateEnum.Enable;
				} else {
					appStateEnum = AppStateEnum.Stop;
				}
			} catch (Exception e) {
				// A failed request counts as Enable, so network trouble does not block the app;
				// the rethrow sends control to fail().
				appStateEnum = AppStateEnum.Enable;
				throw new JHException(e);
			}

		}

		@Override
		public void success() {
			super.success();
			Verification();
		}

		@Override
		public void fail(JHException e) {
			super.fail(e);
			Verification();
		}

	}

	/**
	 * 根据app状态启动主界面，停用时提示toast信息
	 */
	private void Verification() {
		// Acts only once LocalTimeOut is true; Enable opens the main screen, while Stop shows the
		// stop message and closes the app.
		if (LocalTimeOut) {
			if (appStateEnum == AppStateEnum.Enable) {
				startMain();
			} else if (appStateEnum == AppStateEnum.Stop) {
				showToast(R.string.appstop);
				finish();
			}
		}
	}

	protected void setFaceStyle(short faceStyle) {
		int value = faceStyle;
		// Only styles 1 to 4 are stored; the theme id already set in onCreate is not changed.
		if (value < 1 || value > 4) {
		} else {
			CommonUtils.setThemeIndex(value);
		}
	}

	class GetStartFaceTask extends GetFaceTask {

		
		@Override
		public void success(AppPackFaceStartImgDTO reponse_result) {

			// 设置皮肤样式
			short faceStyle = reponse_result.getFaceStyle();
			// 获取唯一的url
			String startPageUrl = reponse_result.getStartPageUrl();
			setFaceStyle(faceStyle);

			// Blank URLs and the literal text "null" are ignored, so the stored image stays.
			if (startPageUrl != null && startPageUrl.length() > 0
					&& !startPageUrl.equals("null")) {
				// Assigned here before either download call, so the download callback can write
				// the new URL through it.
				sp = getSharedPreferences("FACEIMGURL", Context.MODE_PRIVATE);
				String oldImageUrl = sp.getString("appPackFaceStartImgUrl", "");
				//判断是不是同一个图片
				if (oldImageUrl.equals(startPageUrl)){
					//如果是同一个图片，本地不存在时需要重新下载
					String saveLocation = fileCache.getLocalFileAbsoluteName(
							oldImageUrl, FileCache.FileEnum.IMAGE);
					// Same URL as before: download again only when the cached file is missing or
					// empty.
					File newImage = new File(saveLocation);
					if (newImage != null && newImage.exists()
							&& newImage.length() > 0) {
						// 判断图片有效性
					} else {
						// 本地不存在图片
						loadAppPackFaceStartImg(startPageUrl);
					}
				}else{
					// A new URL downloads with the old one passed along, so success can replace
					// the stored URL and delete the old file.
					loadAppPackFaceStartImg(startPageUrl, oldImageUrl);
				}
			}
		}
	}
	
	/**
	 * 设置上次缓存的开屏图片
	 */
	private void setStartPagerImg(){
		// Stays false unless a cached file exists, is non-empty and decodes to a bitmap.
		boolean hasImage = false;
		SharedPreferences newsp = getSharedPreferences("FACEIMGURL",
				Context.MODE_PRIVATE);
		String ImageUrl = newsp.getString("appPackFaceStartImgUrl", "");
		if (!ImageUrl.equals("")) {
			// 获取屏幕尺寸
			HardwareInfo hardwareInfo = new HardwareInfo(this);
			String saveLocation = FileCache.getInstance(this)
					.getLocalFileAbsoluteName(ImageUrl,
							FileCache.FileEnum.IMAGE);
			File newImage = new File(saveLocation);
			if (newImage != null && newImage.exists()
					&& newImage.length() > 0) {
				// Decodes the file at the screen's width and height.
				Bitmap bitmap = ImageFactory
						.getFileBitmapNoException(saveLocation,
								hardwareInfo.getScreenWidth(), hardwareInfo.getScreenHeight(), this);
				if (bitmap != null) {
					hasImage = true;
					Drawable drawable = new BitmapDrawable(bitmap);
					getWindow().setBackgroundDrawable(drawable);
				}
			}
		}
		// Falls back to the default loading drawable when there is no stored URL, no file or no
		// bitmap.
		if (!hasImage){
			this.getWindow().setBackgroundDrawableResource(R.drawable.activity_loading_first);
		}
	}
	

	public void finish() {
		// Set before the framework finish, so handler ticks and ad or animation callbacks that are
		// already queued see the screen as closed.
		hasFinish = true;
		super.finish();
	}

	/**
	 * 设置本地通知信息
	 */
	private void setDefaultNotifyState() {
		// Both notification switches default to on when nothing has been saved under
		// "notifiOnOff".
		SharedPreferences mPreferences = this.getSharedPreferences(
				"notifiOnOff", Context.MODE_PRIVATE);
		FeedBackActivityNew.soundAndLED = mPreferences.getBoolean(
				"feedbackKey", true);// 反馈声音指示灯默认是打开的
		NotifyManager.getManager().setSoundAndLED(
				mPreferences.getBoolean("pushKey", true));// 推送声音指示灯默认是打开的
	}

	/**
	 * 满屏滑动广告（从右滑动到中间）
	 */
	private void showFullScreenAd() {
		// The start offset is the full screen width, so the container slides in from the right
		// edge to x = 0.
		int windowWidth = ViewUtils.getScreenWidth(this);
		RelativeLayout startpager_ll = (RelativeLayout) this
				.findViewById(R.id.startpager_ll);
		startpager_ll.setVisibility(View.VISIBLE);
		// Arguments are the duration, then the from and to X and Y offsets: X goes from
		// windowWidth to 0 and Y stays 0.
		animation = AdvertisetiseAnimationFactory.createTranslateAnimation(
				duration, 0, windowWidth, 0, 0, 0); // 从右到左
		startpager_ll.startAnimation(animation);
		// 设置动画监听事件，在动画结束的时候记录广告浏览
		animation.setAnimationListener(new AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// The ad view is recorded as viewed, at position 0, only if the screen was still
				// open when the slide-in ended.
				if (!hasFinish) {
					System.out
							.println("-- !hasFinish advertisementreflection");
					AdvertisementReflection.executeBrowseAdvertise(
							advertiseView, 0);
				} else {
					System.out.println("-- hasFinish");
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
	}
}
