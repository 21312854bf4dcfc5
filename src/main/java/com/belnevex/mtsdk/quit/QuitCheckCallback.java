/*
 * Handles the quit-check result for a user id. If the server accepts, the login fragment is
 * replaced by the guide fragment, which carries the phone, login token and user id. Otherwise a
 * notice dialog shows the server's message. A network failure does nothing, so the user stays on
 * the login screen with no feedback.
 */
package com.belnevex.mtsdk.quit;

import com.belnevex.mtsdk.callbacks.MeritApiCallback;
import com.belnevex.mtsdk.core.base.bean.ResponseEntity;
import com.belnevex.mtsdk.core.base.http.ApiResponseFactory;
import com.belnevex.mtsdk.dialog.NoticeDialog;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitGuideFragment;
import com.belnevex.mtsdk.sdk.module.fragment.quit.QuitUserLoginFragment;

import org.json.JSONObject;

public class QuitCheckCallback implements MeritApiCallback {

    /**
     * Gives access to the login fragment and to the phone held by the earlier callback.
     */
    public final QuitCheckRequestCallback requestCallback;
    /**
     * The token and the id come from the response that QuitCheckRequestCallback parsed.
     */
    public final String loginToken;
    public final String userId;

    public QuitCheckCallback(QuitCheckRequestCallback requestCallback, String loginToken, String userId) {
        this.requestCallback = requestCallback;
        this.loginToken = loginToken;
        this.userId = userId;
    }

    @Override
    public void EyuApiSuccessCallBack(JSONObject response) {
        try {
            ResponseEntity entity = ApiResponseFactory.handleResponse(response);
            if (entity.isSuccess()) {
                // The guide screen gets the phone from the request callback, and the token and
                // user id from the login response.
                QuitGuideFragment fragment = QuitGuideFragment.newInstance(requestCallback.phone, loginToken, userId);
                QuitUserLoginFragment.replaceFragment(requestCallback.fragment, fragment, true);
            } else {
                NoticeDialog dialog = new NoticeDialog(requestCallback.fragment.getActivity());
                dialog.content = entity.msg;
                dialog.show(11066);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void EyuApiFailCallBack(Error error) {

    }
}
