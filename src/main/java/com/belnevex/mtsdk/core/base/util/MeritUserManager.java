/*
 * Keeps the list of accounts that have logged in on this device, stored as one JSON array string
 * in shared preferences. saveUserInfo takes the uid, token and login channel from a login response
 * and stores them as current-user values. It then passes them, with the previously saved account
 * and password, to saveUser. saveUser moves that user to the front of the list and writes the
 * whole list back. getUserinfoInSP turns the stored array back into UserLocal objects.
 */
package com.belnevex.mtsdk.core.base.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnevex.mtsdk.MeritTool;
import com.belnevex.mtsdk.core.base.bean.UserLocal;
import com.belnevex.mtsdk.requests.NetWorkConst;
import com.belnevex.mtsdk.sdk.util.MeritCLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeritUserManager {
    /**
     * Created on the first getInstance call; the second null check inside the synchronized block
     * keeps two threads from each creating an instance.
     */
    public static MeritUserManager _instance;
    public static MeritUserManager getInstance(){
        if (_instance == null){
            synchronized (MeritUserManager.class){
                if (_instance == null){
                    _instance = new MeritUserManager();
                }
            }
        }
        return _instance;
    }

    public List<UserLocal> getUserinfoInSP() {
        JSONArray users = MeritTool.getUserinfoInSP();
        String usersjson = users.toString();
        MeritCLog.showLogI(" getUserinfoInSP "+usersjson);
        List<UserLocal> arrayList = new ArrayList<UserLocal>();
        if (TextUtils.isEmpty(usersjson)){
            return arrayList;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<UserLocal>>(){}.getType();
            List<UserLocal> savedList = gson.fromJson(usersjson, type);
            // An empty or unparsable stored array also falls through to the fresh empty list, so
            // callers never get null.
            if (savedList != null && savedList.size() > 0){
                return savedList;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return arrayList;
    }

    public void saveUser(String uid, String account, String token, String password, String lastLoginType) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(uid)){
            return;
        }

        LinkedList<UserLocal> newlist = new LinkedList<UserLocal>();

        List<UserLocal> savedusers = getUserinfoInSP();
        if (savedusers != null && savedusers.size() > 0){
            newlist.addAll(savedusers);
        }

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(account)) {
            return;
        }
        synchronized (MeritUserManager.class){
            UserLocal newuser = new UserLocal(uid, account, token, password, lastLoginType);
            // Relies on UserLocal's equals to find an earlier entry for the same user. A match is
            // removed so the user appears once, at the front. Example: stored [B, A], saving A
            // gives [A, B].
            if (newlist.contains(newuser)){
                newlist.remove(newuser);
            }
            newlist.addFirst(newuser);
        }
        Gson gson = new Gson();
        String usersjson = gson.toJson(newlist);
        // The list is written in its current order, so getUserinfoInSP later reads it back with
        // the most recent login first.
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_INFOMATION_ARRAY,usersjson);
    }

    public void saveUserInfo(JSONObject responseJSONObject) {
        try {
            JSONObject dataJSONObject = responseJSONObject.getJSONObject("data");
            JSONObject userInfo = dataJSONObject.getJSONObject("user");
            String user_id = userInfo.getString("uid");
            String lastLoginType = userInfo.getString("lastLoginChannel");
            // A missing key throws JSONException and jumps to the catch, so none of the values
            // below are stored for an incomplete response.
            String loginToken = dataJSONObject.getString("loginToken");

            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, user_id);
            // Account and password are not in the response; they come from values saved earlier.
            // saveUser skips the list update when the account is empty.
            String oldaccount = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
            String oldpassword = SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD);

            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, loginToken);

            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, lastLoginType);

            MeritUserManager.getInstance().saveUser(user_id, oldaccount, loginToken, oldpassword, lastLoginType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
