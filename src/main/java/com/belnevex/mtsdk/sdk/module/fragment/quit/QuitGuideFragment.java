/*
 * First step of account cancellation. It shows the notice in the confirm-dialog layout, keeps Next
 * disabled, and at once sends a real-name check whose reply goes to RealNameCheckCallback. Next
 * opens QuitCannelFragment with the same account and user id; the cancel button finishes the
 * activity. GuideCountDownTimer counts down on Next and enables it when it finishes. The timer is
 * handed in through setGuideTimer and cancelled in onDestroy.
 */
package com.belnevex.mtsdk.sdk.module.fragment.quit;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belnevex.mtsdk.activity.ResourceUtil;
import com.belnevex.mtsdk.core.base.BaseFragment;
import com.belnevex.mtsdk.network.NetworkRequests;
import com.belnevex.mtsdk.quit.RealNameCheckCallback;

/**
 * 注销须知：先查实名，已实名的账号读完倒计时后才能进入注销表单。
 */
public class QuitGuideFragment extends BaseFragment implements View.OnClickListener {
    private GuideCountDownTimer guideTimer;
    private Button nextButton;

    /**
     * loginToken and userId feed the real-name request, and account and userId are passed on to
     * the next step.
     */
    public static QuitGuideFragment newInstance(String account, String loginToken, String userId) {
        Bundle args = new Bundle();
        args.putString("account", account);
        args.putString("loginToken", loginToken);
        args.putString("userId", userId);
        QuitGuideFragment fragment = new QuitGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void setGuideTimer(QuitGuideFragment fragment, GuideCountDownTimer timer) {
        fragment.guideTimer = timer;
    }

    public static GuideCountDownTimer getGuideTimer(QuitGuideFragment fragment) {
        return fragment.guideTimer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "merit_dialog_confirm"), container, false);
        ((TextView) view.findViewById(ResourceUtil.getId(getActivity(), "merit_msg"))).setText("注销须知\n账号注销后，该账号下的角色、道具和充值记录将被清除且无法恢复，请谨慎操作。");
        view.findViewById(ResourceUtil.getId(getActivity(), "btnCannel")).setOnClickListener(this);
        nextButton = view.findViewById(ResourceUtil.getId(getActivity(), "btnOk"));
        nextButton.setText("下一步");
        // Only GuideCountDownTimer.onFinish enables this button.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        // Sent each time the view is created, so recreating the view repeats the check.
        NetworkRequests.networkWithRealName(getActivity(), getArguments().getString("userId"), getArguments().getString("loginToken"), new RealNameCheckCallback(this));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Next can only be clicked once it is enabled. The only other view with this listener is
        // the cancel button.
        if (v == nextButton) {
            replaceFragmentToActivity(QuitCannelFragment.newInstance(getArguments().getString("account"), getArguments().getString("userId")), true);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise keep writing to nextButton after destruction.
        if (guideTimer != null) {
            guideTimer.cancel();
        }
    }

    /**
     * 在下一步按钮上倒计时，结束后才能点。
     */
    public class GuideCountDownTimer extends CountDownTimer {
        /**
         * This is a non-static inner class, so it writes to the enclosing fragment's nextButton
         * and must be created from that fragment instance.
         */
        public GuideCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds by integer division; for example, 9,500 ms left shows 9s.
            nextButton.setText("下一步(" + (millisUntilFinished / 1000) + "s)");
        }

        @Override
        public void onFinish() {
            nextButton.setText("下一步");
            nextButton.setEnabled(true);
        }
    }
}
