/*
 * Runs the app's launch screen: it registers itself as the root activity, switches on message and
 * notification settings, and starts background tasks that cache the app background, icon, theme
 * and start-page image, plus the first column list and that column's content, into
 * SharedPreferences and local databases. Which tasks run, and which home screen opens afterwards,
 * both depend on layoutStyle, read from assets in onCreate. A Handler counts down curTime once per
 * second from onResume. switchTurnTime either opens the home screen early or, when an ad has
 * reported itself showing, slides the ad in and shows a 3-to-0 count. finish() sets hasFinish, and
 * the callbacks that arrive late check it before doing anything.
 */
package com.jh.news.start.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.DependencyManage.AdvertisementReflection;
import com.DependencyManage.ContactReflection;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.app.util.ImageFactory;
import com.jh.common.about.activity.FeedBackActivityNew;
import com.jh.common.about.service.AppPackFaceStartImgDTO;
import com.jh.common.about.service.GetFaceTask;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.application.ApprovalAddress;
import com.jh.common.app.util.CommonUtils;
import com.jh.common.application.PublicApplication;
import com.jh.common.appmanager.AppManager;
import com.jh.common.appmanager.BaseRootActivity;
import com.jh.common.cache.FileCache;
import com.jh.common.download.DownloadListener;
import com.jh.common.download.DownloadService;
import com.jh.common.hardware.HardwareInfo;
import com.jh.common.login.ILoginService;
import com.jh.common.messagecenter.MesReceiveControlPre;
import com.jh.common.messagecenter.notification.NotifyManager;
import com.jh.exception.JHException;
import com.jh.net.NetStatus;
import com.jh.news.com.utils.ForegroundService;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.disclose.model.db.RevelationDBHelper;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.forum.task.GetForumAuthorInfoTask;
import com.jh.news.imageandtest.db.OneLevelColumnHelper;
import com.jh.news.imageandtest.db.TwoLevelFirstInSP;
import com.jh.news.limit.callback.IGetUserGroupDataCallback;
import com.jh.news.limit.dto.ReturnAppGroupDTO;
import com.jh.news.limit.task.GetUserGroupDataTask;
import com.jh.news.praise.controller.GetAppBackground;
import com.jh.news.praise.controller.GetAppIcon;
import com.jh.news.praise.controller.GetFirstInPageContentTask;
import com.jh.news.praise.controller.GetFirstLevelPartTask;
import com.jh.news.usercenter.model.UserSettingHelper;
import com.jh.news.v4.HomePaperActivity;
import com.jh.news.v4.HomeSharedPrefreshUtil;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.PartListDBHelper;
import com.jh.news.v4.PartListDTO;
import com.jh.news.v4.ads.ITurnADsLoad;
import com.jh.news.v4.ads.LoadADsTask;
import com.jh.news.v4.newui.HomeActivityGrid;
import com.jh.news.v4.newui.HomeActivityGridVertical;
import com.jh.news.v4.newui.HomeActivity_Enterprise;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.utils.AdvertisetiseAnimationFactory;
import com.jh.utils.ViewUtils;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.jinhe.publicAdvertisementInterface.interfaces.AdsFisrtPageCallBackManager;
import com.jinhe.publicAdvertisementInterface.interfaces.AdvertiseShow;
import com.jinhe.publicAdvertisementInterface.interfaces.IAdsFisrtPageCallBack;
import com.pelmedor.commonlib.R;

import java.io.File;
import java.util.List;

public class InitAcitivity extends BaseRootActivity {

	/**
	 * Holds whatever view the ad module returns in onCreate. The click listener and the first-page
	 * ad callback read this field when they run, so they see the view assigned later.
	 */
	private RelativeLayout advertiseView; // 载入当前页面的广告视图
	private Animation animation;


	/**
	 * App availability result read by Verification(); CheckAppIsStop sets Enable or Stop.
	 */
	enum AppStateEnum {
		Stop,
		Enable,
		Verification
	}

	private AppStateEnum appStateEnum;
	private ConcurrenceExcutor concurrenceExcutor;
	/**
	 * Together with interuptClick, this is reset in onResume, so a new click is accepted after the
	 * user comes back from an ad.
	 */
	private boolean isClicked = false;  //广告是否已点击
	/**
	 * Set by the ad module's showing callback and used only once: switchTurnTime clears it when it
	 * starts the slide-in.
	 */
	private boolean showFullScreenAd = false; 
	/**
	 * Set in finish(). The handler, the theme callback, the ad callback and the animation end all
	 * check it, so nothing acts on a screen that is closing.
	 */
	private boolean hasFinish = false;
	private int requestType = 0;
	private FileCache fileCache;
	public static final int REFRESH_AD_TIME = 0X111; // 启动页倒计时
	/**
	 * Passed as the duration argument when the full-screen ad's slide animation is built.
	 */
	private int duration = 100;
	private Button btnSkip;
	private boolean LocalTimeOut = false;
	/**
	 * True after an ad click. It stops the countdown from opening the home screen by itself, so
	 * the ad can take over.
	 */
	private boolean interuptClick = false;
	private ImageView imgAdCount;
	/**
	 * Seconds left in the countdown. Values above 3 are hidden ticks, 3 to 0 are shown on
	 * imgAdCount, and -1 means time is up.
	 */
	private int curTime = 5;
	/**
	 * Assigned in GetStartFaceTask.success before any download starts, because the download
	 * success callback writes the new URL through it.
	 */
	private SharedPreferences sp;	
	private WebView wView;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroys the off-screen WebView that onCreate creates.
		wView.destroy();
	}
	
	/**
	 * Each REFRESH_AD_TIME message advances the countdown by one step and posts the next message
	 * one second later. The chain stops when startMain runs or when hasFinish is set.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_AD_TIME:		
				if(!hasFinish){
					switchTurnTime();
					// The -1 check runs after switchTurnTime has decremented. With an ad showing,
					// the home screen opens on the tick where the count goes from 0 to -1.
					if (curTime <= -1 && !interuptClick) { //if have not click on advertise		
						startMain();						
					} else {
						handler.sendEmptyMessageDelayed(REFRESH_AD_TIME, 1 * 1000);
					}
				}			
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Static, so the group list from GetUserGroupDataTask is still available after this activity
	 * finishes.
	 */
	public static List<ReturnAppGroupDTO> groupIds; //该站点的分组列表

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Clears the saved second-level column state before new column data is fetched.
		TwoLevelFirstInSP.clean();// 初始化sp栏目保存的内容
		// ActionBar exists only from API 11, so it is hidden only on those versions.
		if(Build.VERSION.SDK_INT>10){
			ActionBar actionBar = getActionBar();
			if(actionBar!=null){
				actionBar.hide();
			}
		}

		// Decides both which startup task runs below and which home activity startMain opens: 1
		// grid, 0 paper, 2 vertical grid, 5 enterprise.
		layoutStyle = AppSystem.getInstance().readXMLFromAssets("appId.xml", "layoutType");

		((PublicApplication) getApplication()).setRootActivity(this);
		AppManager.getInstance().setRootActivity(this);
		// The advertisement module gets the root activity only when it is present.
		if(AdvertisementReflection.hasAdvertisement()){
			ContactReflection.setRootActivity(this);
		}
		
		concurrenceExcutor = new ConcurrenceExcutor(1);
		MesReceiveControlPre.getInstance(InitAcitivity.this).setFeedbackMessageEnable(true);
		UserSettingHelper.setDiscloseMessageEnable(InitAcitivity.this, true);
		MesReceiveControlPre.getInstance(InitAcitivity.this).setPushMessageEnable(true);
		setDefaultNotifyState();
		startService(new Intent(this, ForegroundService.class));

		// Layouts 1 and 2 only cache the shared background. Every other layout preloads the
		// first-level columns, after fetching the user's groups when a user is logged in.
		if (TextUtils.equals("1", layoutStyle)||TextUtils.equals("2", layoutStyle)) {
			boolean isApproval = ApprovalAddress.getInstance().isApprovalFlag();
			executeTaskIfNotExist(new GetAppBackground(this, isApproval,new IAddResult() {
								@Override
								public void success(Object object) {
									// A null result turns into null rather than the string "null",
									// so TextUtils.isEmpty skips saving it.
									String shareappbg = object == null ? null : String.valueOf(object);
									if (!TextUtils.isEmpty(shareappbg)) {
										SharedPreferences sp = getSharedPreferences("shareappicon", Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sp.edit();
										editor.putString("shareappbg9", shareappbg);
										editor.commit();
									}

								}

								@Override
								public void fail(Object object) {
								}
							}));
		} else {
			if (ILoginService.getIntance().isUserLogin()) {
				taskGroup = new GetUserGroupDataTask();
				taskGroup.setCallback(new IGetUserGroupDataCallback() {
					@Override
					public void arrangeUserGroupData(
							List<ReturnAppGroupDTO> groupIds) {
						// Stores the groups statically and then starts the column fetch. The fetch
						// is still given null as its group list.
						InitAcitivity.groupIds = groupIds;
						requestType= 2;
						getFirstLevelPartTask(requestType, null);
					}
				});
				concurrenceExcutor.addTask(taskGroup);
			} else {
				requestType = 2;
				getFirstLevelPartTask(requestType, null);
			}
		}
		
		executeTaskIfNotExist(new GetAppIcon(this, new IAddResult() {

			@Override
			public void success(Object object) {
				// String.valueOf turns a null result into "null". That passes the isEmpty check,
				// and the next branch stores it as an empty string.
				String iconUrl = String.valueOf(object);
				if (!TextUtils.isEmpty(iconUrl)) {
					SharedPreferences sp = getSharedPreferences("shareappicon", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					if(iconUrl.toLowerCase().equals("null")){
						iconUrl="";
					}
					editor.putString("shareappicon", iconUrl);
					editor.commit();
				}
			}

			@Override
			public void fail(Object object) {
			}
		}));
		((NewsApplication) getApplication())
				.setfaceTheme(new IFaceTheme() {

					@Override
					public void faceChange(int facetheme) {
						// A theme change can arrive after this screen has closed. In that case it
						// is ignored.
						if(!hasFinish){
							//如果当前页面已经销毁了，就不要设置皮肤了
							CommonUtils.setThemeIndex(facetheme);
						}
					}
				});

		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Sets the cached start-page image, or the default, as the window background before the
		// layout is inflated, so it shows behind the splash layout.
		setStartPagerImg();

		RevelationDBHelper.getInstance().stopAndUpdate();

		setContentView(R.layout.activity_init);

		
		imgAdCount = (ImageView) findViewById(R.id.imgAdCount);	
		btnSkip = (Button) findViewById(R.id.btnSkip);
		// Skip jumps straight to the home screen, whatever state the countdown is in.
		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startMain();
			}
		});
		
		if (AdvertisementReflection.hasAdvertisement()) {
			AdvertiseShow advertiseShow = new AdvertiseShow() {
				@Override
				public void advertiseShowing(RelativeLayout advertiseView, int second) {
					// Only records that an ad is showing. switchTurnTime acts on it at the next
					// tick where curTime is at most 3.
					if(!hasFinish){
						showFullScreenAd = true;
					}					
				}
			};

			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes only the first click to the ad module until onResume resets
					// isClicked.
					if (!isClicked) {
						AdvertisementReflection.executeClickAdvertise(advertiseView);
						interuptClick = true;
						isClicked = true;
					}
				}
			};

			// 启动广告加载
			advertiseView = AdvertisementReflection.executeStartLoadAdvertiseAndSetAdvertiseShow(this, advertiseView,advertiseShow, onClickListener);


			// The ad module may return null, for example when it has nothing to show, so only a
			// real view is added to the container.
			if (advertiseView != null) {
				((LinearLayout) findViewById(R.id.advertiseview)).addView(advertiseView);
			}
		}
		
		// 初始化文件缓存
		fileCache = FileCache.getInstance(this);
		// 获取启动页图片
		getAppPackFaceStartImg();

		// JavaScript is enabled and a bundled asset page is loaded into a WebView that is never
		// added to the layout.
		wView = new WebView(this);
		wView.getSettings().setJavaScriptEnabled(true);
		wView.loadUrl("file:///android_asset/test.html");

		// Starts two ad preload tasks. Their success and failure callbacks are empty, so neither
		// result affects startup.
		if (AdvertisementReflection.hasAdvertisement()) {
			LoadADsTask task50 = new LoadADsTask(50, 22);
			task50.setTurnADsLoad(new ITurnADsLoad() {

				@Override
				public void LoadADsSuccess() {

				}

				@Override
				public void LoadADsFailed() {

				}
			});
			
			LoadADsTask taskBanner50 = new LoadADsTask(50, 23);

			taskBanner50.setTurnADsLoad(new ITurnADsLoad() {
				
				@Override
				public void LoadADsSuccess() {
					
				}
				
				@Override
				public void LoadADsFailed() {
					
				}
			});

			excuteTask(task50);
			excuteTask(taskBanner50);
		}
	}

	/**
	 * Resets four progress flags in the "startinitactivity" preferences, then queues the column
	 * fetch ahead of other tasks. Other screens can read from these flags whether the first-level
	 * list and the first column's content have finished, and whether they succeeded.
	 */
	private void getFirstLevelPartTask(int accountType, List<ReturnAppGroupDTO> groupIds) {
		final SharedPreferences appTagSp = getSharedPreferences("startinitactivity", Context.MODE_PRIVATE);
		// The same editor is reused in the nested callbacks. Each commit writes every put made on
		// it so far.
		final
		SharedPreferences.Editor appTagEditor = appTagSp.edit();
		appTagEditor.putBoolean("isFirstPartsSuccess", false);
		appTagEditor.putBoolean("isSecondPartsSuccess", false);
		appTagEditor.putBoolean("finish_firstParts", false);
		appTagEditor.putBoolean("finish_secondParts", false);
		appTagEditor.commit();
		
		concurrenceExcutor.addTaskFirst(new GetFirstLevelPartTask(this, accountType,groupIds,
				new IAddResult() {
			List<SideiItemDto> firstPartList = null;
			OneLevelColumnHelper oneColumnHelper = OneLevelColumnHelper.getInstance();
					@Override
					public void success(final Object object) {
						firstPartList = (List<SideiItemDto>) object;
						// An empty or null list fetches no content, but the first-level flags
						// below are still set to success.
						if (firstPartList != null && !firstPartList.isEmpty()) {
							oneColumnHelper.inserts(firstPartList);
							final SideiItemDto sideiItemDto = firstPartList
									.get(0);  // 取第一个栏目
							if (NewsApplication.getInstance().getFristPartNewsAddResult() != null) {
								NewsApplication.getInstance().getFristPartNewsAddResult().success(object);
							}
							// Only the first column is preloaded. Its id also becomes the key for
							// the saved modify time and the fallback paper id.
							final String oneLevelId = sideiItemDto.getPartId();

							 // 获取栏目列表
							excuteTask(new GetFirstInPageContentTask(InitAcitivity.this,
									oneLevelId,sideiItemDto.getOrderStatus(),
									new IAddResult() {
										@Override
										public void success(Object object) {
											final PartListDTO partListDTO = (PartListDTO) object;

											// 设置标识 栏目列表获取完成
											appTagEditor.putBoolean(
													"isSecondPartsSuccess", true);
											appTagEditor.putBoolean(
													"finish_secondParts", true);
											appTagEditor.commit();
											
											
											// When the returned paper id is null, empty or the
											// all-zero GUID, the first column's id is used as the
											// paper id instead.
											if (partListDTO != null
													&& (partListDTO.getPaperId() == null
															|| partListDTO.getPaperId().equalsIgnoreCase("")
															|| partListDTO.getPaperId().equalsIgnoreCase("00000000-0000-0000-0000-000000000000"))) {
												partListDTO.setPaperId(oneLevelId);
											}
														
											PartListDBHelper.getInstance().insertPartList(partListDTO);
											if (partListDTO != null) {
												// Only the first part of the list gets its author
												// info fetched and its default and hot news stored.
												if (partListDTO.getPartList() != null && partListDTO.getPartList().size() > 0) {
													PartDTO part = partListDTO.getPartList().get(0);
													GetForumAuthorInfoTask task = new GetForumAuthorInfoTask(InitAcitivity.this, part, part.getDefaultNews());
													excuteTask(task);
													PartListDBHelper.getInstance().insertNewsIntoPart(part.getDefaultNews(), part.getPartId());
													PartListDBHelper.getInstance().insertHotNewsIntoPart(part.getHotSpot(), part.getPartId());
												}
												// Stores the list's modify time in milliseconds
												// under the column id, for later refresh checks.
												if(partListDTO.getModifyTime()!=null){
													System.out.println("--initactivity 保存二级栏目刷新时间"+partListDTO.getModifyTime().getTime()+"栏目（"+sideiItemDto.getPartName()+")"+oneLevelId);
													HomeSharedPrefreshUtil.getInstance().setLastModifyTime(oneLevelId,partListDTO.getModifyTime().getTime());
												}
											}

											// Forwards the raw result to the application-level
											// news listener, if one is registered.
											IAddResult addResult = getNewsApplicationNewsRresult();
											if (addResult != null) {
												addResult.success(object);
											}
										}

										@Override
										public void fail(Object object) {
											appTagEditor.putBoolean(
													"finish_secondParts", true);
											appTagEditor.commit();
											IAddResult addResult = getNewsApplicationNewsRresult();
											if (addResult != null) {
												addResult.fail("second error");
											}
										}
									}));
						}

						// 设置标识 栏目集合获取完成
						appTagEditor.putBoolean("isFirstPartsSuccess", true);
						appTagEditor.putBoolean("finish_firstParts", true);
						appTagEditor.commit();
					}

					@Override
					public void fail(Object object) {
						// On failure, isFirstPartsSuccess keeps the false written at the start of
						// this method.
						appTagEditor.putBoolean("finish_firstParts", true);
						appTagEditor.commit();
						if (NewsApplication.getInstance()
								.getFristPartNewsAddResult() != null) {
							NewsApplication.getInstance()
									.getFristPartNewsAddResult()
									.fail(object);
						}
					}
				}));
	
	}

	private String layoutStyle;
	
	/**
	 * Picks the home activity from layoutStyle and finishes this one. finish() sets hasFinish,
	 * which stops the countdown chain.
	 */
	private void startMain() {
		Intent intent = new Intent();
		if (TextUtils.equals("1", layoutStyle)) {
			intent.setClass(getApplicationContext(), HomeActivityGrid.class);
		} else if (TextUtils.equals("0", layoutStyle)) {
			intent.setClass(getApplicationContext(), HomePaperActivity.class);
		} else if (TextUtils.equals("2", layoutStyle)) {
			intent.setClass(getApplicationContext(),HomeActivityGridVertical.class);
		} else if (TextUtils.equals("5", layoutStyle)) {
			intent.setClass(getApplicationContext(),HomeActivity_Enterprise.class);
		}
		this.startActivity(intent);
		this.finish();
	}

	private GetUserGroupDataTask taskGroup;
	private AdvertiseResponseDTO advertisebean;
	

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the first-page ad callback again on each resume. A loaded ad is kept in
		// advertisebean and drawn into advertiseView.
		AdsFisrtPageCallBackManager.getInstance().setCurrentActivity(new IAdsFisrtPageCallBack() {
			
			@Override
			public void loadAdsSuccess(AdvertiseResponseDTO dto, String layoutCode) {
				advertisebean = dto;
				AdvertisementReflection.executeFillDataByFirstPage(advertiseView, dto,layoutCode);
			}
			
			@Override
			public void loadAdsFailed(String errMsg) {
			}
		});
		isClicked = false;
		interuptClick = false;
		// When the countdown already ran out, for example while an ad was open, returning here
		// goes straight to the home screen.
		if (curTime <= -1) {
			startMain();
		} else {			
			switchTurnTime();
			// Removes any pending tick first, so that resuming several times never runs two
			// countdown chains.
			handler.removeMessages(REFRESH_AD_TIME);
			handler.sendEmptyMessageDelayed(REFRESH_AD_TIME, 1 * 1000);
		}
	}

	// 切换启动页面倒计时
	private void switchTurnTime() {
		// Example with no ad: resume 5→4, after 1 s 4→3, after 2 s curTime is 3, so startMain
		// runs. With an ad flagged by then: the ad slides in and 3, 2, 1, 0 show at 2–5 s, and the
		// handler opens the home screen at 5 s.
		if (curTime <= 3) {
			if(showFullScreenAd){
				showFullScreenAd = false;
				showFullScreenAd();
			}
			else {
				// The early exit happens only at exactly 3 and returns before decrementing. If the
				// user has clicked the ad, the count goes on instead.
				if(curTime==3 && !interuptClick){
					startMain();
					return;
				}
			}
			imgAdCount.setVisibility(View.VISIBLE);
			// The drawable's level is set to the seconds left, from 3 to 0.
			imgAdCount.getDrawable().setLevel(curTime);
			curTime--;
		} else {
			imgAdCount.setVisibility(View.GONE);
			curTime--;
		}
	}	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void getAppPackFaceStartImg() {
		// The start-page face is requested only when a network is available. Otherwise the cached
		// image stays as it is.
		if (NetStatus.hasNet(this)) {
				excuteTask(new GetStartFaceTask());
		}
	}

	private void loadAppPackFaceStartImg(String startPageUrl) {
		// Passing the same URL as both new and old re-downloads a missing file without changing
		// the saved URL or deleting anything.
		loadAppPackFaceStartImg(startPageUrl, startPageUrl);
	}

	protected void loadAppPackFaceStartImg(final String startPageUrl,
			final String oldStringUrl) {
		if (NetStatus.hasNet(this)) {
			String saveLocation = fileCache.getLocalFileAbsoluteName(
					startPageUrl, FileCache.FileEnum.IMAGE);
			DownloadService.getInstance().executeDownloadTask(startPageUrl,
					saveLocation, new DownloadListener() {

						@Override
						public void setDownAllSize(float downLoadAllSize) {

						}

						@Override
						public void setDownloadedSize(float downloadedSize) {

						}

						@Override
						public void success(String srcUrl, String saveLocation) {
							File newImage = new File(saveLocation);
							// The saved URL changes only when the download produced a non-empty
							// file and the URL really changed.
							if (newImage != null && newImage.exists()
									&& newImage.length() > 0
									&& !startPageUrl.equals(oldStringUrl)) {
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("appPackFaceStartImgUrl",
										startPageUrl);
								editor.commit();

								// The old cached image is deleted only after the new URL has been
								// committed. An empty old URL means nothing was cached before.
								if (!oldStringUrl.equals("")) {
									// 如果原来启动页路径不为空，这删除原来的
									File oldImage = new File(fileCache.getLocalFileAbsoluteName(oldStringUrl, FileCache.FileEnum.IMAGE));
									if(oldImage!=null){
										oldImage.delete();
									}
								}
							}
						}

						@Override
						public void failed(String srcUrl, Exception e) {
						}
					});
		}
	}



	/**
	 * Handles the server's face result: it applies the theme, then compares the start-page URL
	 * with the one in "FACEIMGURL" to decide whether to download.
	 */
	class GetStartFaceTask extends GetFaceTask {

		@Override
		public void success(AppPackFaceStartImgDTO reponse_result) {
			short faceStyle = reponse_result.getFaceStyle();
			((NewsApplication) getApplication())
					.notifyThemeChanged(faceStyle);


			String startPageUrl = reponse_result.getStartPageUrl();

			// notifyThemeChanged receives every face style, but only styles 1–4 are saved as the
			// theme index.
			setFaceStyle(faceStyle);
			// The literal string "null" is treated like a missing URL.
			if (startPageUrl != null && startPageUrl.length() > 0
					&& !startPageUrl.equals("null")) {

				sp = getSharedPreferences("FACEIMGURL", Context.MODE_PRIVATE);
				String oldImageUrl = sp.getString("appPackFaceStartImgUrl", "");// 原地址

				// Same URL: a download happens only if the cached file is missing or empty. A
				// different URL downloads the new file and then swaps it in.
				if (oldImageUrl.equals(startPageUrl)) {// 如果为同一文件
					String saveLocation = fileCache.getLocalFileAbsoluteName(oldImageUrl, FileCache.FileEnum.IMAGE);
					File oldImage = new File(saveLocation);
					if (oldImage == null || !oldImage.exists()|| oldImage.length() <= 0) {
						loadAppPackFaceStartImg(startPageUrl);// 加载启动页图片
					}
				} else {
					loadAppPackFaceStartImg(startPageUrl, oldImageUrl);// 加载启动页图片
				}
			}
		}
	}

	/**
	 * Acts only once LocalTimeOut is true. Enable opens the home screen, Stop shows a toast and
	 * closes, and any other state does nothing.
	 */
	private void Verification() {
		if (LocalTimeOut) {
			if (appStateEnum == AppStateEnum.Enable) { // 启动
				startMain();
			} else if (appStateEnum == AppStateEnum.Stop) { // 停止
				showToast(R.string.appstop);
				finish();
			}
		}
	}

	protected void setFaceStyle(short faceStyle) {
		
		// Only themes 1 to 4 are saved here; faceChange has saved the server's index as it came.
		if (faceStyle>=1 && faceStyle<=4) {//一防止后台返回0, 二判断主题是否在范围内
			CommonUtils.saveThemeIndex(this, faceStyle);
		}
	
	}

	/**
	 * Falls back to the bundled image when no URL is saved, the cached file is missing or empty,
	 * or decoding returns null.
	 */
	private void setStartPagerImg() {
		boolean hasImage = false;
		SharedPreferences sp = getSharedPreferences("FACEIMGURL", Context.MODE_PRIVATE);
		String ImageUrl = sp.getString("appPackFaceStartImgUrl", "");
		if (!ImageUrl.equals("")) {
			HardwareInfo hardwareInfo=new HardwareInfo(this);
			
			FileCache fileCache = FileCache.getInstance(this);
			String saveLocation = fileCache.getLocalFileAbsoluteName(ImageUrl,
					FileCache.FileEnum.IMAGE);
			File Image = new File(saveLocation);
			if (Image != null && Image.exists() && Image.length() > 0) {
				// Decodes the image scaled to the screen's width and height.
				Bitmap bitmap = ImageFactory.getFileBitmapNoException(saveLocation, hardwareInfo.getScreenWidth(), hardwareInfo.getScreenHeight(), this);
				if (bitmap != null) {
					BitmapDrawable drawable = new BitmapDrawable(bitmap);
					getWindow().setBackgroundDrawable(drawable);
					hasImage = true;
				}
			}
		}
		if (!hasImage || ImageUrl.equals("")) {// 如果没找到，使用本地默认启动页
			getWindow().setBackgroundDrawableResource(
					R.drawable.activity_loading_first);
		}

	}
	
	@Override
	public void finish() {
		// The flag is set before super.finish() so that callbacks arriving during teardown already
		// see it.
		hasFinish = true;
		super.finish();
	}
	
	private IAddResult getNewsApplicationNewsRresult() {
		return NewsApplication.getInstance().getNewsAddResult();
	}

	/**
	 * Both settings default to on when the "notifiOnOff" preferences have never been written.
	 */
	private void setDefaultNotifyState() {
		SharedPreferences mPreferences = getSharedPreferences(
		        "notifiOnOff", Context.MODE_PRIVATE);
		FeedBackActivityNew.soundAndLED = mPreferences.getBoolean("feedbackKey", true);
		NotifyManager.getManager().setSoundAndLED(mPreferences.getBoolean("pushKey", true));
	}
	
	private void showFullScreenAd(){
		//提前显示广告
		int windowWidth = ViewUtils.getScreenWidth(this);
		RelativeLayout startpager_ll = (RelativeLayout)findViewById(R.id.startpager_ll);
		startpager_ll.setVisibility(View.VISIBLE);
			
		// Builds a translate animation from the duration field and the screen width, and starts it
		// on the ad container.
		animation = AdvertisetiseAnimationFactory.createTranslateAnimation(duration, 0, windowWidth, 0, 0, 0);
		startpager_ll.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
						
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The ad is reported as browsed only if the screen is still open when the
				// animation ends.
				if(!hasFinish){		
					System.out.println("-- !hasFinish advertisementreflection");
					AdvertisementReflection.executeBrowseAdvertise(advertiseView,0);
				}
				else{
					System.out.println("-- hasFinish");
				}
			}
		});		
	}
	
	/**
	 * Per-column flags in the "partinit" preferences. They use the application context, so they
	 * work without this activity.
	 */
	public static void setPartHasInit(String partId){
		SharedPreferences sharedPreferences =AppSystem.getInstance().getContext().getSharedPreferences("partinit", Activity.MODE_PRIVATE);  
		sharedPreferences.edit().putBoolean(partId, true).commit();
	}
	
	public static boolean getPartHasInit(String partId){
		SharedPreferences sharedPreferences =AppSystem.getInstance().getContext().getSharedPreferences("partinit", Activity.MODE_PRIVATE);  
		// Columns that were never marked read as false.
		return sharedPreferences.getBoolean(partId, false);
	}
	
	/**
	 * Removes every column flag at once.
	 */
	public static void clearPartInit(){
		SharedPreferences sharedPreferences =AppSystem.getInstance().getContext().getSharedPreferences("partinit", Activity.MODE_PRIVATE);  
		sharedPreferences.edit().clear().commit();
	}
	
	/**
	 * Asks the server whether the app is enabled. A true response sets Enable and false sets Stop;
	 * Verification() then runs on both success and failure.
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
				// A network error still counts as Enable, and the exception is rethrown, so fail()
				// runs and Verification() can still open the home screen.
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
}
