/*
 * Keeps the signed-in exam-room user and the booking settings in static fields and drives the
 * booking entry flow. initExamConfig stores mContext and saves the user to the
 * "examRoom_config_user" preferences, mirroring the fields into the statics. It then shows a wait
 * dialog and asks the server, with the stored token, whether this account may book. handler links
 * the steps: a "1" reply fetches the config list, a "2" reply shows a blacklist notice, and
 * anything else shows an error. A loaded config sets the time limits and opens a booking screen
 * chosen by role. Every network, dialog and preference call reads mContext, so initExamConfig must
 * run first.
 */
package sg.zalnenex.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import sg.zalnenex.model.ConfigValue;
import sg.zalnenex.model.ExamUserModel;
import sg.zalnenex.service.APIService;
import sg.zalnenex.service.BaseRep;
import sg.zalnenex.service.CommonObserver;
import sg.zalnenex.service.RetrofitFactory;
import sg.zalnenex.util.KCYYMessageBox;
import sg.zalnenex.util.ProgressMessage;

public class ExamRoomConfig {

	//返回服务器接口用Handel常量
	private static final int CAN_EXAM_ORDER = 1;
	/**
	 * These codes, with CAN_EXAM_ORDER above, are the message values handler switches on, so each
	 * must stay distinct.
	 */
	private static final int CAN_NOT_EXAM_OEDER = 2;
	private static final int GET_INFO_FALSE = 4;
	private static final int GET_INFO_TRUE = 3;
	private static final int OPERATE_ERROR = 13;
	
	/**
	 * Set from the model in setUser, but the network calls in this class read the token from
	 * preferences instead.
	 */
	public static String token = "";
	/**
	 * The user fields below are copied back from preferences by setUser and stay null until it
	 * runs; configLimitTime and cancelOrderTime are filled only by initConfigDate.
	 */
	public static String CoachId; //教练ID
	public static String CoachName; //教练姓名
	public static String AreaId;
	public static String CompanyId;
	public static String configLimitTime; //预约时间限制
	public static String cancelOrderTime;    //允许取消预约时间
	public static String role;
	public static String buildType;
	// 载入框，通知
	private static ProgressMessage pmss;
	/**
	 * Shared by every static method; handler also starts its activities and dialogs from it.
	 */
	private static Context mContext;
	
	/**
	 * Holds the entries of the last config reply; getConfigInfo clears it before each request.
	 */
	private static List<ConfigValue> list = new ArrayList<ConfigValue>();
	
	public static void initExamConfig(ExamUserModel eum, Context con) {
		mContext = con;
		// A null user skips saving, and the check below then uses whatever token was saved
		// earlier.
		if (eum != null) {
			setUser(eum, mContext);
		}
		CheckCoackIfOrderExam();
	}
	
	/**
	 * 把账号信息用sharedpreferences方式保存到Context
	 * 
	 * @param p_compudrv_user
	 *            ExamUserModel类
	 */
	private static void setUser(ExamUserModel p_compudrv_user, Context context) {
		// 获取SharedPreferences对象
		mContext = context;
		SharedPreferences Pref = mContext.getSharedPreferences("examRoom_config_user", Context.MODE_PRIVATE);
		// 获取Editor对像
		SharedPreferences.Editor editor = Pref.edit();
		if (p_compudrv_user == null) {
			editor.clear();
		} else {
			// token comes straight from the model, while the other statics are read back through
			// Pref after the commit, taking the "" default for any key with no stored value.
			token = p_compudrv_user.getToken(); 
			editor.putString("userId", p_compudrv_user.getUserID());
			editor.putString("userName", p_compudrv_user.getUserName());
			editor.putString("AreaId", p_compudrv_user.getAreaId());
			editor.putString("CompanyId", p_compudrv_user.getCompanyId());
			editor.putString("Role", p_compudrv_user.getRole());
			editor.putString("buildType", p_compudrv_user.getBuildType());
			editor.putString("token", p_compudrv_user.getToken());
			// 执行保存
			editor.commit();
			setCoachId(Pref.getString("userId", ""));	
			setCoachName(Pref.getString("userName", ""));
			setAreaId(Pref.getString("AreaId", ""));
			setCompanyId(Pref.getString("CompanyId", ""));
			setRole(Pref.getString("Role", ""));
			setBuildType(Pref.getString("buildType", ""));
		}
	}

	/**
	 * 获取保存的登录信息
	 */
	public static ExamUserModel getUser(Context con) {
		// Returns null when no userId is stored or when anything throws, including while mContext
		// is still null; only ID and name are filled in, and preferences are read through mContext
		// rather than con.
		ExamUserModel eum=null;
		try {
			SharedPreferences Pref = mContext.getSharedPreferences(
					"examRoom_config_user", Context.MODE_PRIVATE);
			if (!"".equals(Pref.getString("userId", ""))) {
				eum = new ExamUserModel();
				String userId = Pref.getString("userId", "");
				String userName = Pref.getString("userName", "");
				eum.setUserID(userId);
				eum.setUserName(userName);
			}
		} catch (Exception ex) {
		}
		return eum;
	}
	
	/**
	 * 从服务器 判断是否教练可以继续预约考场
	 */
	public static void CheckCoackIfOrderExam() {
		ShowExamWaitOpen();
		// 获取SharedPreferences对象
		SharedPreferences Pref = mContext.getSharedPreferences(
				"examRoom_config_user", Context.MODE_PRIVATE);
		// The token is read from preferences here, as it is in getConfigInfo.
		RetrofitFactory.Companion.getInstance().create(APIService.class)
				.subscribeExamRoom(Pref.getString("token", ""))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CommonObserver<BaseRep<String>>() {
					@Override
					public void onSuccess(BaseRep<String> baseRep) {
						// "1" means booking is allowed and "2" means the account is blacklisted,
						// as the dialog in handler says; a null or any other result is treated as
						// an error.
						String temres = baseRep.getResult();
						if (temres == null) {
							handler.sendEmptyMessage(OPERATE_ERROR);
							return;
						}
						switch (temres) {
						case "1":
							handler.sendEmptyMessage(CAN_EXAM_ORDER);
							break;
						case "2":
							handler.sendEmptyMessage(CAN_NOT_EXAM_OEDER);
							break;						
						default:
							handler.sendEmptyMessage(OPERATE_ERROR);
						}
					}
					@Override
					protected void onFail(Throwable e) {
						handler.sendEmptyMessage(OPERATE_ERROR);
					}
				});
	}
	/**
	 * 从服务器获取考场预约相关配置信息
	 */
	public static void getConfigInfo(){
		// Cleared first so a repeated request does not stack duplicate entries.
		list.clear();
		RetrofitFactory.Companion.getInstance().create(APIService.class)
				.getConfig(mContext.getSharedPreferences("examRoom_config_user", Context.MODE_PRIVATE).getString("token", ""))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CommonObserver<BaseRep<List<ConfigValue>>>() {
					@Override
					public void onSuccess(BaseRep<List<ConfigValue>> baseRep) {
						// A null or empty result is handled the same as a failed request.
						if (baseRep.getResult()!=null&&!baseRep.getResult().isEmpty()) {
							for (ConfigValue temConfig : baseRep.getResult()) {
								list.add(temConfig);
							}
							handler.sendEmptyMessage(GET_INFO_TRUE);
						}else {
							handler.sendEmptyMessage(GET_INFO_FALSE);
						}
					}
					@Override
					protected void onFail(Throwable e) {
						handler.sendEmptyMessage(GET_INFO_FALSE);
					}
				});
	}
	
	/**
	 * Scans the whole list, so if a name appears twice the later value wins; a name missing from
	 * the reply leaves the earlier value in place.
	 */
	private static void initConfigDate() {
		ConfigValue tempConfig;
		for (int i = 0; i < list.size(); i++) {
			tempConfig = list.get(i);
			if ("config_limit_time".equals(tempConfig.getName())) {
				setConfigLimitTime(tempConfig.getValue());
			}
			if ("cancel_order_time".equals(tempConfig.getName())) {
				setCancelOrderTime(tempConfig.getValue());
			}
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that first initializes this class,
	 * which must be the main thread since each case touches dialogs or activities.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			// The wait dialog is closed here because the config request that follows shows none of
			// its own.
			case CAN_EXAM_ORDER:
				ShowExamWaitClose();
				getConfigInfo();
				break;

			case CAN_NOT_EXAM_OEDER:
				ShowExamWaitClose();
				ShowDialog("您的账号在考场预约黑名单中，不能进行考场预约");
				break;
				
			case GET_INFO_TRUE:
				initConfigDate();
				String tempRole = ExamRoomConfig.getRole();
				// Roles "1" and "9" open NewExamRoomOrder; every other role, including null, opens
				// NewCoachOrderExamInfo.
				if ("1".equals(tempRole)||("9".equals(tempRole))) {
					Intent i = new Intent(mContext, NewExamRoomOrder.class);					
					mContext.startActivity(i);
				}else {
					Intent i = new Intent(mContext, NewCoachOrderExamInfo.class);
					mContext.startActivity(i);
				}
				break;
			// The wait dialog was already closed when the blacklist check passed.
			case GET_INFO_FALSE:
				ShowDialog("没有加载到数据，再重新操作");
				break;
			case OPERATE_ERROR:
				ShowExamWaitClose();
				ShowDialog("没有加载到数据，再重新操作");
				break;
				
			}
		}
	};
	
	
	/**
	 * 显示对话框
	 * 
	 * @param content
	 */
	public static void ShowDialog(String content) {
		// Builds a box with a fixed title and button labels, calls btnGone, and shows it on
		// mContext.
		KCYYMessageBox km = new KCYYMessageBox(mContext);
		km.initUI("提示", content, "确定", "取消");
		km.btnGone();
		km.showDialog();
	}

	public static void ShowExamWaitOpen() {
		// Each call replaces pmss, so ShowExamWaitClose closes only the most recent dialog.
		pmss = new ProgressMessage(mContext, "加载中...");
		pmss.showDialog();
	}

	public static void ShowExamWaitClose() {
		// The null check covers a close before any open.
		if (pmss != null) {
			pmss.closeDialog();
		}
	}
	
	
	
	public static String getCoachId() {
		return CoachId;
	}

	public static void setCoachId(String coachId) {
		CoachId = coachId;
	}

	public static String getCoachName() {
		return CoachName;
	}

	public static void setCoachName(String coachName) {
		CoachName = coachName;
	}

	public static String getAreaId() {
		return AreaId;
	}

	public static void setAreaId(String areaId) {
		AreaId = areaId;
	}

	public static String getCompanyId() {
		return CompanyId;
	}

	public static void setCompanyId(String companyId) {
		CompanyId = companyId;
	}

	public static String getConfigLimitTime() {
		return configLimitTime;
	}

	public static void setConfigLimitTime(String configLimitTime) {
		ExamRoomConfig.configLimitTime = configLimitTime;
	}

	public static String getCancelOrderTime() {
		return cancelOrderTime;
	}

	public static void setCancelOrderTime(String cancelOrderTime) {
		ExamRoomConfig.cancelOrderTime = cancelOrderTime;
	}

	public static String getRole() {
		return role;
	}

	public static void setRole(String role) {
		ExamRoomConfig.role = role;
	}

	public static String getBuildType() {
		return buildType;
	}

	public static void setBuildType(String buildType) {
		ExamRoomConfig.buildType = buildType;
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		ExamRoomConfig.token = token;
	}
	
}
