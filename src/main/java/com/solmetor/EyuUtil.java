/*
 * Bridges Unity requests to FenreRenApi and sends the outcomes back to Unity as named events
 * through AndroidToUnity.SendSDKMessage. init_befroeUnity reads the SDK keys from the manifest
 * meta-data, starts SDK initialisation and registers the account-switch listener; the init
 * callbacks record the outcome in sdk_init and report it to SDKAcivity.InitCallBack. autoLogin
 * waits on sdk_init before it logs in. The other entry points take a JSON string from Unity, read
 * the fields they need, and call the matching FenreRenApi method. When the JSON is missing or a
 * required key is absent, most of them only log the error and send nothing to Unity.
 */
package com.solmetor;

import static com.solmetor.SDKAcivity.TAG;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.eyugame.mysdk.AndroidToUnity;
import com.solmetor.ad_demo.R;
import com.fenreren.domesticsdk.FenreRenApi;
import com.fenreren.domesticsdk.callbacks.JWApiCallback;
import com.fenreren.domesticsdk.callbacks.JWBoolCallback;
import com.fenreren.domesticsdk.entities.JWPayModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between Unity calls and FenreRenApi. Every method uses _content, so
 * init_befroeUnity or init must run first, and results go back to Unity as named events through
 * AndroidToUnity.SendSDKMessage.
 */
public class EyuUtil {
	/**
	 * Activity that every SDK call uses; it is set by init_befroeUnity or init and is never
	 * cleared.
	 */
	private static SDKAcivity _content;
	/**
	 * SDK init state: 0 while pending, 1 after the success callback, -1 after the failure
	 * callback; autoLogin branches on these three values.
	 */
	private static int sdk_init=0;
	public static void init_befroeUnity(SDKAcivity content) {
		Log.i(TAG, "EyuUtil.init_befroeUnity----------------");
		_content = content;
		JWApiCallback initCallBack =  new JWApiCallback() {
			@Override
			public void EyuApiSuccessCallBack(JSONObject s) {
					Log.i("SDK初始化成功",s.toString());
				/// 初始化成功回调，在此开始游戏初始化工作，
					sdk_init = 1;
					// SDKAcivity creates the Unity player only on the exact string "success", so
					// this is what starts the game.
					_content.InitCallBack("success");
			}

			@Override
			public void EyuApiFailCallBack(Error error) {
				Log.i("SDK初始化失败",error.toString());
				// 初始化失败回调，在此处给出提示，
				sdk_init = -1;
				// InitCallBack ignores any value other than "success", so on failure Unity is
				// never created.
				_content.InitCallBack("faild");
			}
		};

		// These stay empty if the package lookup fails, and init is then called with empty values.
		String plat = "";
		String game_id="";
		String game_code="";
		String sdk_key="";
		try {
			ApplicationInfo applicationInfo = _content.getPackageManager().getApplicationInfo(_content.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 for a missing key, so a missing SDK_GAMEID becomes the
			// string "0", not an empty string.
			game_id = String.valueOf(applicationInfo.metaData.getInt("SDK_GAMEID"));
			game_code = applicationInfo.metaData.getString("SDK_GAMECODE");
			plat = applicationInfo.metaData.getString("SDK_PLAT");
			sdk_key = applicationInfo.metaData.getString("SDK_KEY");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Log.i(TAG, "plat-info:"+game_id+","+game_code+","+plat+",,");
		Log.e(TAG, "gameId,gameCode,plat 获取有为空"+game_id+","+game_code+","+plat+",pid:"+",cid:"+",sdkKey:"+sdk_key);

		// 初始化功能， 请在相关SDK 均初始化成功后 回调 部分进行游戏初始化操作
		FenreRenApi.init(_content, initCallBack,game_id,game_code,sdk_key,plat);

		// 换账号监听 注册
		FenreRenApi.swithUser(new JWApiCallback() {
			@Override
			public void EyuApiSuccessCallBack(JSONObject json) {
				Log.i(TAG, "EyuApiSuccessCallBack----------------"+json);
				// Unity gets only the event name, with a null payload, whatever data the SDK
				// supplied.
				AndroidToUnity.instance().SendSDKMessage("switchAccount", null);
			}

			@Override
			public void EyuApiFailCallBack(Error error) {
				Log.i(TAG, "EyuApiFailCallBack----------------"+error);
			}
		});
	}

	public static void init(SDKAcivity content) {
		_content = content;
	}

	public static void autoLogin() {
		Log.i(TAG, "autologin----------------" + sdk_init);
		// Polls every 500 ms until an init callback changes sdk_init, for as long as it stays 0.
		// new Handler() binds to the calling thread's Looper, so the caller must be on a thread
		// that has one.
		if(sdk_init==0){
			// SDK 尚未初始化完成，稍后重试
			new Handler().postDelayed(new Runnable() {
				public void run() {
					autoLogin();
				}
			}, 500);
			return;
		}
		// Init failed: Unity gets loginFail with msg, an empty code and fun=login, and the login
		// is never tried.
		if(sdk_init==-1){
			Map<String, String> msgJson = new HashMap<String, String>();
			msgJson.put("msg", "登录-初始化失败");
			msgJson.put("code", "");
			msgJson.put("fun", "login");
			String jsonString = AndroidToUnity.JSONStringer(msgJson);
			AndroidToUnity.instance().SendSDKMessage("loginFail", jsonString);
			return;
		}
		FenreRenApi.login(_content, new JWApiCallback() {
			@Override
			public void EyuApiSuccessCallBack(JSONObject json) {
				String gameToken = "";
				try {
					// The fun tag is added before data is read, so it stays in the payload even if
					// the parsing below fails.
					json.put("fun", "autoLogin");
					JSONObject obj = json.getJSONObject("data");
					gameToken = obj.getString("gameToken");
					Log.i(TAG, "gameToken----------------" + (gameToken.isEmpty() ? "" : "***"));
					// The token is taken out of the data object and appended after it as a
					// top-level field instead.
					obj.remove("gameToken");
					Log.i(TAG, "obj----------------" + obj.toString());
				} catch (Exception e) {
					Log.i(TAG, "autologin----------------" + e.getMessage() + e.getStackTrace());
				}
				String jsonString = json.toString();
				// The last "}" is cut off and the token field is added before the closing brace.
				// For example, {"fun":"autoLogin"} with token abc becomes
				// {"fun":"autoLogin","gameToken":"abc"}. If parsing failed above, the token is ""
				// and the field is still added.
				jsonString = jsonString.substring(0, jsonString.length() - 1);
				Log.i(TAG, "autologin----------------" + jsonString + "}");
				jsonString = jsonString + ",\"gameToken\":\"" + gameToken + "\"}";
				AndroidToUnity.instance().SendSDKMessage("loginSuccess", jsonString);
			}

			@Override
			public void EyuApiFailCallBack(Error error) {
				Map<String, String> msgJson = new HashMap<String, String>();
				try {
					// The SDK's error message is parsed as JSON first; for example
					// {"msg":"x","result":5} becomes msg "x[5]". If the message is not such JSON,
					// the raw message is used instead.
					JSONObject errorJson=new JSONObject(error.getMessage());
					msgJson.put("msg", errorJson.getString("msg") + "["+ errorJson.getInt("result") +"]");

				}catch (Exception e){
					e.printStackTrace();
					msgJson.put("msg", error.getMessage());

				}
				String jsonString = AndroidToUnity.JSONStringer(msgJson);
				AndroidToUnity.instance().SendSDKMessage("loginfail", jsonString);
			}
		},_needUI, true);
	}
	/**
	 * This is initialised when the class loads and nothing in this class changes it, so login is
	 * always asked to show its UI.
	 */
	private static boolean _needUI = true;

	public static void showExitDailog() {
		FenreRenApi.exit(_content,   new JWBoolCallback() {
			@Override
			public void EyuBoolSuccessCallBack(boolean b) {
				// Sent only on the success callback; the fail callback sends nothing.
				AndroidToUnity.instance().SendSDKMessage("exitGame", "");
			}

			@Override
			public void EyuBoolFailCallBack(boolean b) {
			}
		});
	}

	public static void requestSDKCharge(String s) {
		Log.i(TAG, "requestSDKCharge----------------");
		// A payload that AndroidToUnity cannot turn into an object ends the call silently.
		JSONObject obj = AndroidToUnity.StringToJsonObject(s);
		if (obj == null) {
			return;
		}
		try {
			// Every key read below is required. A missing key throws JSONException, which is
			// printed, and no payment starts.
			String roleId = obj.getString("roleId");
			String roleName = obj.getString("roleName");
			String roleLevel = obj.getString("roleLevel");
			String serverId = obj.getString("serverId");
			String productId = obj.getString("productId");
			String cpOrderId = obj.getString("cpOrderId");
			String remark = obj.getString("remark");
			String price = obj.getString("money");
			// 校验金额是否为数字
			Double.valueOf(price);

			String productName = obj.getString("productName");

			String uid = obj.getString("uid");

			JWApiCallback payCallback = new JWApiCallback() {
				@Override
				public void EyuApiSuccessCallBack(JSONObject s) {
					Log.e("支付的成功回调", s.toString());
					AndroidToUnity.instance().SendSDKMessage("chargeSuccess", "");
				}

				@Override
				public void EyuApiFailCallBack(Error error) {
					Log.e("支付的失败回调", error.toString());
					String msg = error.getMessage();
					// Unity receives the raw error message as the payload.
					AndroidToUnity.instance().SendSDKMessage("chargeFail", msg);
				}
			};

			Map<String, String> map = new HashMap<String, String>();
			map.put("cpOrderId", cpOrderId);
			map.put("roleId", roleId);// 角色Id
			map.put("serverId", serverId);// 服务器Id
			map.put("nickName", roleName);// 角色名
			map.put("roleLv", roleLevel);// 角色等级
			map.put("itemId", productId);// 商品Id
			map.put("itemName", productName);// 商品名

			map.put("uid", uid);
			map.put("remark", remark);
			JWPayModel model = new JWPayModel();
			model.setPayModelWithMap(map);

			FenreRenApi.Pay(_content, payCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	public static void appsflyerUpLoad(String s) {
		Log.i(TAG, "appsflyerUpLoad----------------" + s);
		JSONObject obj = AndroidToUnity.StringToJsonObject(s);
		if (obj == null) {
			return;
		}
		try {
			String eventName = obj.getString("eventName");

			JSONObject eventValue = obj.getJSONObject("eventValues");


			Map<String, String> paramsMap = new HashMap<>();

			// Each eventValues entry is copied as a string into a flat map; sValue is built only
			// for the log line.
			Iterator<String> it = eventValue.keys();
			String sValue="";
			while (it.hasNext()) {

				String key = it.next();
				String values = eventValue.getString(key);
				paramsMap.put(key, values);
				sValue += "key:" + key + ",value:" + values+"\n";
			}
			Log.i(TAG, "appsflyerUpLoad---success:"+"eventName:"+eventName+",eventValue:"+sValue);
			// A missing eventName or eventValues throws before this line, so nothing is reported.
			FenreRenApi.reportToServer(_content,eventName,paramsMap);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开 常见问题 查问页面
	 */
	public static void openFAQPage(String s){
		JSONObject obj = AndroidToUnity.StringToJsonObject(s);
		if (obj == null) {
			return;
		}
		try {
			// All four keys are required; if one is missing, the page is not opened.
			String roleId = obj.getString("roleId");
			String roleName = obj.getString("roleName");
			String serverId = obj.getString("serverId");
			String lang = obj.getString("lang");
			FenreRenApi.openFAQPage( _content,roleId, roleName,serverId, lang,  false );
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}


	/**
	 * 打开 游戏 自定义功能页面
	 */
	public static void openCustomPage(String s){
		JSONObject obj = AndroidToUnity.StringToJsonObject(s);
		if (obj == null) {
			return;
		}
		try {
			// All four keys are required, as in openFAQPage; if one is missing, the page is not
			// opened.
			String roleId = obj.getString("roleId");
			String roleName = obj.getString("roleName");
			String serverId = obj.getString("serverId");
			String lang = obj.getString("lang");
			FenreRenApi.openCustomPage( _content,roleId, roleName,serverId, lang,  false );
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public static void openSDKURL(String s) {
		Log.i(TAG, "openSDKURL----------------" + s);

		String url;

		// This is a substring match and sdkurl_1 is checked first: "x_sdkurl_2" opens the protocol
		// URL, and a string containing both markers opens the privacy URL. Any other string is
		// opened as the URL itself.
		if(s.indexOf("sdkurl_1")>=0)
		{
			url = FenreRenApi.getPrivacyUrl();// 隐私政策
			Log.i(TAG, "openSDKURL--------------step1-" + url);
			FenreRenApi.openPurposeUrl(_content,url,true);
		}else if(s.indexOf("sdkurl_2")>=0){
			url = FenreRenApi.getProtocolUrl();
			Log.i(TAG, "openSDKURL--------------step2-" + url);
			FenreRenApi.openPurposeUrl(_content,url,true);
		}else {
			url = s;
			Log.i(TAG, "openSDKURL---------------step3-" + url);
			FenreRenApi.openPurposeUrl(_content,url,true);
		}

	}

	public static String GetHealthTips() {
		String rst = "";
		try {
			String t1 = _content.getString(R.string.healthtips1);
			String t2 = _content.getString(R.string.healthtips2);
			// The two strings are joined with "|", so "A" and "B" give "A|B". Any failure, such as
			// _content not set yet, returns "".
			rst = t1 + "|" + t2;
		} catch (Exception e) {
			Log.i(TAG, "GetHealthTips---------------");
		}
		return rst;
	}

	public static String GetAgeTips() {
		String rst = "";
		try {
			// Returns "" if the lookup throws, for example before _content is set.
			rst = _content.getString(R.string.agetips);
		} catch (Exception e) {
			Log.i(TAG, "GetAgeTips  error");
		}
		return rst;
	}

	/**
	 * 按照Unity 需求， 传入 角色信息数据 Json 返回活动数据Json
	 */
	public static void getActivityConfig(String s){
		Log.i(TAG, "call getAtivityConfig function---------------!! "+s);
		JSONObject obj = AndroidToUnity.StringToJsonObject(s);
		if (obj == null) {
			return;
		}
		try {
			Map<String, String> roleParam = new HashMap<String, String>();
			// Unity's camelCase keys are renamed to the snake_case names the SDK map uses. A
			// missing key aborts the request before it is sent.
			roleParam.put("server_id",obj.getString("serverId"));// 角色所在区服 Id
			roleParam.put("server_name",obj.getString("serverName"));// 角色所在区服名称
			roleParam.put("role_id",obj.getString("roleId"));// 角色 ID
			roleParam.put("role_name",obj.getString("roleName"));// 角色名称
			roleParam.put("role_level",obj.getString("roleLevel"));// 角色等级
			roleParam.put("vip_level",obj.getString("vipLevel"));// VIP 等级

			FenreRenApi.getActivityConfig(_content,roleParam,new JWApiCallback() {
				@Override
				public void EyuApiSuccessCallBack(JSONObject jsonObject) {
					String a2uStr = jsonObject.toString();
					Log.i(TAG, "get url success : a2uStr"+a2uStr);
					AndroidToUnity.instance().SendSDKMessage("activityConfigCallback",a2uStr);
				}

				@Override
				public void EyuApiFailCallBack(Error error) {
					// On failure the error is only logged, and Unity gets no
					// activityConfigCallback.
					Log.i(TAG, "get url fail : a2uStr"+error.toString());
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 按照Unity 讲求 传入 活动配置数据  调起活动
	 */
	public static void openActivityWeb(String s){
		Log.i(TAG, "openActivityWeb----------------" + s);
		// The Unity string goes to the SDK unchanged, with no parsing.
		FenreRenApi.openActivityWeb(_content,s,true);
	}

	public static String GetGoogleAdvertisingId() {
		// Returns a constant string, without any lookup.
		return "unknow";
	}
}
