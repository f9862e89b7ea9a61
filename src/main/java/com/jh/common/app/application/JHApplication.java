/*
 * Application class that sets up app-wide context and address configuration, then starts
 * background behaviour-collection work on a three-thread ConcurrenceExcutor when the process is
 * created. onCreate queues a device-info upload guarded by a stored flag, an error-log upload
 * check, and a fetch of collection settings that registers the location listener only after the
 * settings are applied. It then builds a user session and uploads it only when a last user id
 * exists. An automatic update check runs afterwards unless autoUpdate is false when onCreate reads
 * it.
 */
package com.jh.common.app.application;

import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.bean.ContextDTO;
import com.jh.common.bean.UpdateReponse;
import com.jh.common.collect.BehaviourAppInfoDTO;
import com.jh.common.collect.BehaviourEquipmentInfoDTO;
import com.jh.common.collect.BehaviourFrequencyDTO;
import com.jh.common.collect.BehaviourFrequencyNewMethodDTO;
import com.jh.common.collect.BehaviourSessionDTO;
import com.jh.common.collect.BehaviourUserInfoDTO;
import com.jh.common.collect.CollectConfig;
import com.jh.common.collect.CollectService;
import com.jh.common.collect.DBCollectOperation;
import com.jh.common.collect.LocationRegesiter;
import com.jh.common.hardware.HardwareInfo;
import com.jh.common.image.ImageLoader;
import com.jh.common.location.JHLocationService;
import com.jh.common.login.ILoginService;
import com.jh.common.login.SharedPreferencesUtil;
import com.jh.common.update.AutoCheckUpdateTask;
import com.jh.common.update.UpdateNotify;
import com.jh.common.utils.DateUtils;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.util.GsonUtil;
import com.jh.utils.PublicUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * app级别， 初始化一些
 */
public class JHApplication extends MultiDexApplication {
	public static final int UnInit = -1;
	public static int UpdateFlag = UnInit;
	public static UpdateReponse UpdateResponse;
	private AutoCheckUpdateTask checkUpdateTask;

	private ConcurrenceExcutor excutor;

	private boolean autoUpdate = true;

	private BaseTask getCollectFreqTask = new BaseTask() {

		@Override
		public void doTask() throws JHException {
			try {
				JHHttpClient client = ContextDTO.getWebClient();
				String result = client.request(
						PublicUrls.GetBehaviourFrequency(), "");
				// 把数据结果转换为Class对象
				BehaviourFrequencyDTO dto = GsonUtil
						.parseMessage(result, BehaviourFrequencyDTO.class);
				// 给定位sdk设置收集频率
				CollectConfig.setCollectFrequnce(dto.getLocationFrequency(),
						dto.getLoginFrequency(), dto.getInterfaceFrequency(),
						dto.getLocationHour());

			} catch (ContextDTO.UnInitiateException e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * Fetches distance-based collection settings, applies them to CollectConfig, and only then
	 * registers the location listener; if ContextDTO is not initiated the exception is printed and
	 * no listener is registered.
	 */
	private BaseTask getCollectFreqTaskNew = new BaseTask() {

		@Override
		public void doTask() throws JHException {
			try {
				JHHttpClient client = ContextDTO.getWebClient();
				String result = client.request(
						PublicUrls.GetBehaviourDistance(), "");
				// 把数据结果转换为Class对象
				BehaviourFrequencyNewMethodDTO dto = GsonUtil
						.parseMessage(result,
								BehaviourFrequencyNewMethodDTO.class);
				// 给定位sdk设置收集频率
				CollectConfig.setCollectFrequnceNew(
						dto.getLocationFrequency(), dto.getLoginFrequency(),
						dto.getInterfaceFrequency(), dto.getLocationDistance());
				registerListener();
			} catch (ContextDTO.UnInitiateException e) {
				e.printStackTrace();
			}

		}

	};

	private BaseTask uploadError = new BaseTask() {

		@Override
		public void doTask() throws JHException {
			// 检查错误日志是否需要上传
			DBCollectOperation.getInstance(JHApplication.this)
					.checkUploadForError();
		}

	};

	/**
	 * Uploads device and app info, guarded by CollectConfig's device flag. mLoginDOs is a field so
	 * that the catch block can persist the batch that failed.
	 */
	private BaseTask uploadDeviceInfo = new BaseTask() {

		List<BehaviourSessionDTO> mLoginDOs = null;

		@Override
		public void doTask() throws JHException {
			try {
				String intanceId = CollectConfig.getInstanceId();
				//如果没有上传过设备信息，就先上传到行为sdk
				if (!CollectConfig.hasUploadDevice()) {

					// 检查是否有保存过旧的数据
					mLoginDOs = CollectConfig.getDeviceInfo();
					/** 上传设备信息 */
					if (mLoginDOs != null) {
						// A batch saved by an earlier failed attempt is re-sent instead of
						// building a new one.
						CollectService.uploadDataForLogin(mLoginDOs);
					} else {
						BehaviourEquipmentInfoDTO equipmentInfo = getDeviceInfo(
								intanceId);
						BehaviourAppInfoDTO appInfo = getAppInfo(intanceId);
						// Stores the current version code together with the first device upload.
						CollectConfig.savePreviousVersion(
								AppSystem.getInstance().getVersionCode());
						BehaviourSessionDTO session = new BehaviourSessionDTO();
						session.setEquipmentInfo(equipmentInfo);
						session.setAppInfo(appInfo);
						session.setSessionType(0);
						mLoginDOs = new ArrayList<BehaviourSessionDTO>();
						mLoginDOs.add(session);

						CollectService.uploadDataForLogin(mLoginDOs);
					}
					// Reached only when the upload did not throw, so a failed upload leaves the
					// flag unset and the task uploads again the next time it runs.
					CollectConfig.setDeviceFlag();
				}

			} catch (JHException e) {
				// Saves the pending batch with CollectConfig.saveDeviceInfo; the next run reads it
				// back through getDeviceInfo and re-sends it.
				if (mLoginDOs != null) {
					CollectConfig.saveDeviceInfo(mLoginDOs);
				}
			}
		}

		// Builds the equipment record from Build fields and HardwareInfo, tagged with the instance
		// id as session id and with mainId 0.
		private BehaviourEquipmentInfoDTO getDeviceInfo(String intanceId) {
			HardwareInfo hardWare = new HardwareInfo(JHApplication.this);
			// 上传一些初始化信息
			BehaviourEquipmentInfoDTO equipmentInfo = new BehaviourEquipmentInfoDTO();

			equipmentInfo.setEquipmentModels(Build.MODEL);
			equipmentInfo.setEquipmentOS("android");
			equipmentInfo.setEquipmentScreenResolution(
					hardWare.getScreenResolution());
			equipmentInfo
					.setEquipmentOSVersion(Build.VERSION.RELEASE);
			equipmentInfo.setEquipmentSer(hardWare.getDeviceId());

			equipmentInfo.setAppId(AppSystem.getInstance().getAppId());
			equipmentInfo.setRecodeTime(DateUtils.GetCreenDate(null));
			equipmentInfo.setMacAddress(hardWare.getMacAddress());
			equipmentInfo.setSessionId(intanceId);
			equipmentInfo.setMainId(0);

			return equipmentInfo;
		}

	};

	/**
	 * AppSystem gets the context first because the queued tasks and initUserInfo read the app id
	 * and version from it.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// 初始化 系统相关信息处理类，包括应用、用户、 手机基本信息
		AppSystem.getInstance().setContext(getApplicationContext());

		AddressConfig.getInstance().init(this);
		ApprovalAddress.getInstance().init(this);

		excutor = new ConcurrenceExcutor(3);
		excutor.executeTaskIfNotExist(uploadDeviceInfo);
		excutor.executeTaskIfNotExist(uploadError);

		// 获取收集频率新方案
		excutor.executeTaskIfNotExist(getCollectFreqTaskNew);
		// 初始化定位配置
		JHLocationService.mDistance = CollectConfig.getUpdateDistance(100);

		// The session is uploaded only when it carries a non-empty user id; otherwise
		// formatUserInfo returns null.
		BehaviourSessionDTO session = initUserInfo();
		uploadUserInfo(formatUserInfo(session));
		if (isAutoUpdate()) {
			checkUpdate();
		}
	}

	/**
	 * Builds a session of type 0 for the user: userType is "1", or "2" when SharedPreferencesUtil
	 * reports a login, with the net type taken from HardwareInfo and the account name from
	 * ContextDTO.
	 */
	private BehaviourSessionDTO initUserInfo() {

		BehaviourUserInfoDTO userInfo = new BehaviourUserInfoDTO();
		userInfo.setSessionId(CollectConfig.getInstanceId());

		userInfo.setUserId(getLastUserId());
		userInfo.setAppId(AppSystem.getInstance().getAppId());

		String userType = "1";

		boolean isLogin = SharedPreferencesUtil.getInstance().isLogin();

		if (isLogin) {

			userType = "2";

		}

		userInfo.setUserType(userType);

		HardwareInfo hardWare = new HardwareInfo(getApplicationContext());
		userInfo.setNetType(hardWare.getNetType());

		userInfo.setIUAccount(ContextDTO.getUserName());

		BehaviourSessionDTO session = new BehaviourSessionDTO();
		session.setSessionType(0);
		session.setUserInfo(userInfo);

		return session;
	}

	/**
	 * 获取上一次用户ID
	 * 
	 * @return
	 */
	public String getLastUserId() {

		String userId = "";

		String storedSession = SharedPreferencesUtil.getInstance().getSession();
		// A missing or empty stored session leaves the id as an empty string, which later stops
		// the user upload; otherwise the stored JSON is parsed and getContextDTO is called before
		// the id is read from ContextDTO's static getter.
		if (storedSession == null || storedSession.equals("")) {
		} else {
			ContextDTO.ReturnInfo res = GsonUtil.parseMessage(storedSession,
					ContextDTO.ReturnInfo.class);
			res.getContextDTO();
			userId = ContextDTO.getUserId();
		}

		return userId;
	}

	/**
	 * 判断用户数据是否符合上传要求
	 * 
	 * @param session
	 * @return
	 */
	private List<BehaviourSessionDTO> formatUserInfo(
			BehaviourSessionDTO session) {

		BehaviourUserInfoDTO behaviourUserInfoDTO = session.getUserInfo();
		List<BehaviourSessionDTO> mLoginDOs = new ArrayList<BehaviourSessionDTO>();
		// Returns an empty list when there is no user info and null when the id is empty;
		// uploadUserInfo treats both as nothing to send.
		if (behaviourUserInfoDTO != null) {
			String userID = behaviourUserInfoDTO.getUserId();
			if (TextUtils.isEmpty(userID)) {
				return null;
			} else {
				mLoginDOs.add(session);
			}
		}
		return mLoginDOs;
	}

	/**
	 * 初始化上传用户信息
	 * 
	 * @param mLoginDOs
	 *            要上传的用户数据
	 */
	private void uploadUserInfo(final List<BehaviourSessionDTO> mLoginDOs) {
		if (mLoginDOs == null || mLoginDOs.size() == 0) {
			return;
		}
		BaseTask uploadUserInfo = new BaseTask() {

			@Override
			public void doTask() throws JHException {
				CollectService.uploadDataForLogin(mLoginDOs);
			}

			@Override
			public void success() {
				super.success();
			}
		};
		// Queued on the shared ConcurrenceExcutor instance, not on this class's excutor field.
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(uploadUserInfo);
	}

	private void checkUpdate() {
		// The update task is created once and reused on later calls; normalUpdate shows a
		// notification only when hasUpdate() reports an update.
		if (checkUpdateTask == null) {
			checkUpdateTask = new AutoCheckUpdateTask(this) {

				@Override
				public void prepareTask(Void... params) {
					super.prepareTask(params);
				}

				@Override
				public void normalUpdate() {

					if (hasUpdate()) {

						UpdateNotify.getInstance().notifyUpdateMessage(
								JHApplication.this, getUpdateinfo());
					}
				}

				@Override
				public void fail(String errorMessage) {
					super.fail(errorMessage);
				}
			};

		}
		excutor.executeTaskIfNotExist(checkUpdateTask);

	}

	/**
	 * Called only from the settings fetch, after CollectConfig has been updated.
	 */
	private void registerListener() {
		// 注册位置监听，用于收集定位行为
		LocationRegesiter.regesiterListener(this);
	}

	/**
	 * Builds the app record from the logged-in user id and from AppSystem's id, version name and
	 * source, with mainId 0. It is static and reads no instance state.
	 */
	public static BehaviourAppInfoDTO getAppInfo(String intanceId) {
		BehaviourAppInfoDTO appinfo = new BehaviourAppInfoDTO();
		/** 上传用户信息 以及 应用信息(接口) */

		appinfo.setUserId(ILoginService.getIntance().getLoginUserId());
		appinfo.setAppId(AppSystem.getInstance().getAppId());
		appinfo.setAppVersion(AppSystem.getInstance().getVersionName());
		appinfo.setAppSource(AppSystem.getInstance().getAppSource());

		appinfo.setSessionId(intanceId);
		appinfo.setMainId(0);
		appinfo.setRecodeTime(DateUtils.GetCreenDate(null));
		return appinfo;
	}

	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	/**
	 * Within this class the value is read only by onCreate, so changing it later does not affect
	 * the check that has already run.
	 */
	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		ImageLoader.getInstance(this).clearLoad();
	}

}
