/*
 * Drives the account-cancellation (quit) flow of MeritAccountLoginActivity under Robolectric
 * against the server that TestSupport starts: from the login screen's quit link, through code
 * login and the guide countdown, to the cancel form with its confirm and notice dialogs and the
 * saved-account popup. setUp resets shared SDK state, builds the activity and answers the
 * PermissionActivity it starts, so every test begins on the login screen. The view, click and
 * clickDialog helpers find views by resource name in the fragment now in contentFrame or in the
 * latest dialog, so each may run only after that fragment or dialog is on screen. quitLogin and
 * cancelForm chain the steps that the later tests start from.
 */
package com.belnevex.mtsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.*;

import com.belnevex.mtsdk.activity.*;
import com.belnevex.mtsdk.core.base.util.MeritUserManager;
import com.belnevex.mtsdk.network.NetworkRequests;
import com.belnevex.mtsdk.quit.*;
import com.belnevex.mtsdk.sdk.module.fragment.quit.*;
import com.belnevex.mtsdk.sdk.rhplugin.activity.PermissionActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.regex.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class QuitFlowTest {
    /**
     * Rebuilt by every setUp call, including the extra calls that unverifiedGuideDialogCloses
     * makes itself.
     */
    private MeritAccountLoginActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        activity = Robolectric.buildActivity(MeritAccountLoginActivity.class).setup().get();
        // The login activity starts PermissionActivity, which is answered for request 1 with 0
        // (PackageManager.PERMISSION_GRANTED); idle(0) then runs whatever the main looper has due
        // without moving its clock.
        TestSupport.next(activity, PermissionActivity.class).onRequestPermissionsResult(1, PermissionActivity.PERMISSIONS, new int[]{0});
        idle(0);
    }

    private Fragment shown() {
        // Whichever fragment fills contentFrame right now; findFragmentById gives null before one
        // is attached, so the helpers below throw a NullPointerException if called too early.
        return activity.getSupportFragmentManager().findFragmentById(ResourceUtil.getId(activity, "contentFrame"));
    }

    private View view(View root, String id) {
        return root.findViewById(ResourceUtil.getId(activity, id));
    }

    private TextView view(String id) {
        // The cast serves EditText and Button ids too, since both extend TextView; an id of any
        // other view type throws ClassCastException.
        return (TextView) view(shown().getView(), id);
    }

    private void click(String id) {
        view(shown().getView(), id).performClick();
    }

    private void clickDialog(String id) {
        // Searches the decor view of the dialog ShadowDialog saw last, so the dialog must already
        // have been shown.
        view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id).performClick();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by this many seconds and runs every task that falls
        // due, which is how countdowns move forward without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void toast(String text) throws Exception {
        // Polls until the latest toast shows this text, then clears the toast record so a later
        // toast() or assertNull sees only newer toasts.
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private void quitLogin(String phone) throws Exception {
        click("eyu_quit_link");
        idle(0);
        view("eyu_login_et_phone").setText(phone);
        click("eyu_getsms_code");
        toast("发送成功");
        // Real two-second pause: verifyOpensGuide shows that a btnOk click right after another
        // click raises no toast, while the same click after two seconds does.
        Thread.sleep(2000);
        // The server records the code it generated for this phone on sms/send, so the login uses a
        // valid code.
        view("eyu_login_et_smscode").setText(TestSupport.server.lastCode(phone));
        click("btnOk");
        // Waiting for the guide's timer as well as the fragment lets the callers' idle(15) run
        // after the timer exists rather than before.
        TestSupport.idleUntil(() -> shown() instanceof QuitGuideFragment && QuitGuideFragment.getGuideTimer((QuitGuideFragment) shown()) != null);
    }

    private QuitCannelFragment cancelForm(String phone) throws Exception {
        quitLogin(phone);
        // Lets the 15-second guide countdown run out; guideCountsDownThenOpensForm shows btnOk is
        // still disabled at 13 s.
        idle(15);
        click("btnOk");
        idle(0);
        // The cast fails if btnOk did not open the cancel form.
        return (QuitCannelFragment) shown();
    }

    /** The login screen's link replaces it with the quit login in the same activity. */
    @Test
    public void linkOpensQuitLogin() throws Exception {
        click("eyu_quit_link");
        idle(0);
        assertTrue(shown() instanceof QuitUserLoginFragment);
    }

    /** Code (60 s countdown), code login and quit check open the guide; bad input toasts. */
    @Test
    public void verifyOpensGuide() throws Exception {
        click("eyu_quit_link");
        idle(0);
        // With a five-digit number, get-code toasts a phone format error; the btnOk click straight
        // after raises no toast, and the same click after the pause toasts that phone and code
        // must not be empty.
        view("eyu_login_et_phone").setText("12345");
        click("eyu_getsms_code");
        toast("请输入正确的手机号码");
        click("btnOk");
        assertNull(ShadowToast.getTextOfLatestToast());
        Thread.sleep(2000);
        click("btnOk");
        toast("手机号码和验证码不能为空");
        Thread.sleep(2000);
        view("eyu_login_et_phone").setText("13800000001");
        click("eyu_getsms_code");
        toast("发送成功");
        TextView code = view("eyu_getsms_code");
        // After a successful send, the get-code button turns into a countdown label starting at
        // 60s.
        assertEquals("60s", code.getText().toString());
        Thread.sleep(2000);
        // A wrong code gives the code-error toast and leaves the quit login on screen.
        view("eyu_login_et_smscode").setText("000000");
        click("btnOk");
        toast("验证码错误");
        // At 58 s of looper time the button is still disabled; two more seconds finish the
        // 60-second countdown and enable it again.
        idle(58);
        assertFalse(code.isEnabled());
        idle(2);
        assertTrue(code.isEnabled());
        Thread.sleep(2000);
        // The code from the one send is still valid, because the server's useCode removes a code
        // only when it matches.
        view("eyu_login_et_smscode").setText(TestSupport.server.lastCode("13800000001"));
        click("btnOk");
        TestSupport.idleUntil(() -> shown() instanceof QuitGuideFragment);
    }

    /** A verified account counts down 15 s, then next opens the cancel form. */
    @Test
    public void guideCountsDownThenOpensForm() throws Exception {
        quitLogin("13800000002");
        // At 13 s btnOk is still disabled; at 15 s it can be clicked and opens the cancel form.
        idle(13);
        assertFalse(view("btnOk").isEnabled());
        idle(2);
        click("btnOk");
        idle(0);
        // The form's account name is the phone that logged in.
        assertEquals("13800000002", QuitCannelFragment.getAccountName((QuitCannelFragment) shown()));
    }

    /** An unverified (guest) account gets a dialog whose two buttons close the activity. */
    @Test
    public void unverifiedGuideDialogCloses() throws Exception {
        TestSupport.Result guest = new TestSupport.Result();
        // The server reports real-name auth only for phone-channel users, so this guest account
        // counts as unverified.
        NetworkRequests.networkWithGuestLogin(activity, "quit-guest", guest);
        TestSupport.idleUntil(guest::done);
        JSONObject data = guest.success.getJSONObject("data");
        for (String button : new String[]{"btnOk", "btnCannel"}) {
            // Each button gets a fresh activity because the previous pass leaves its activity
            // finishing; ShadowDialog.reset keeps the last pass's dialog from satisfying the wait
            // below.
            setUp();
            ShadowDialog.reset();
            // Puts the guide straight into contentFrame with the guest's loginToken and uid,
            // skipping the quit login; commitNow attaches it synchronously.
            activity.getSupportFragmentManager().beginTransaction().replace(ResourceUtil.getId(activity, "contentFrame"),
                    QuitGuideFragment.newInstance("g", data.getString("loginToken"), data.getJSONObject("user").getString("uid"))).commitNow();
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ExitConfirmDialog);
            clickDialog(button);
            assertTrue(activity.isFinishing());
        }
    }

    /** Confirmed cancel shows the notice (account, dates, days); closing it ends; wrong code toasts. */
    @Test
    public void cancelShowsNotice() throws Exception {
        cancelForm("13800000003");
        // Server, role name and role id are filled in before the code is requested.
        view("eyu_et_server").setText("s1");
        view("eyu_et_role_name").setText("角色");
        view("eyu_et_role_id").setText("r1");
        click("eyu_getsms_code");
        toast("发送成功");
        // The first pass submits the wrong code 000000 and expects the code-error toast; the
        // second submits the recorded code, which the failed attempt left unused on the server.
        for (String code : new String[]{"000000", TestSupport.server.lastCode("13800000003")}) {
            view("eyu_et_code").setText(code);
            click("btnOk");
            // btnOk on the form first asks for confirmation in a CancelConfirmDialog, and its
            // btnOk submits.
            assertTrue(ShadowDialog.getLatestDialog() instanceof CancelConfirmDialog);
            clickDialog("btnOk");
            if (code.equals("000000")) {
                toast("验证码错误");
            }
        }
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ExitOnDismissDialog);
        String text = ((ExitOnDismissDialog) ShadowDialog.getLatestDialog()).content;
        // Captures the application time and the deadline from the notice; DOTALL lets the .* parts
        // span line breaks.
        Matcher m = Pattern.compile("账号13800000003于(.+?)申请注销.*的15日内.*上述15日届满前，即(.+?)前", Pattern.DOTALL).matcher(text);
        assertTrue(text, m.find());
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // The server sets end_time to start_time plus 15 × 86400 s, so the two times differ by
        // exactly 1 296 000 000 ms; formatting to the minute drops the same seconds from both.
        assertEquals(15 * 86400000L, format.parse(m.group(2)).getTime() - format.parse(m.group(1)).getTime());
        // Showing the notice does not finish the activity; only closing it with btnOk does.
        assertFalse(activity.isFinishing());
        clickDialog("btnOk");
        assertTrue(activity.isFinishing());
    }

    /** Saved accounts popup: remove deletes from list and storage; a tap fills and closes. */
    @Test
    public void accountPopup() throws Exception {
        QuitCannelFragment form = cancelForm("13800000004");
        // Two phone users are saved after the form is open, for the popup to list.
        MeritUserManager.getInstance().saveUser("1", "13900000001", "t", "", "phone");
        MeritUserManager.getInstance().saveUser("2", "13900000002", "t", "", "phone");
        click("eyu_iv_arrow");
        // The arrow shows the up drawable while the popup is open and the down drawable once it
        // closes.
        assertEquals(ResourceUtil.getDrawableId(activity, "merit_up_arrow"), arrowRes(form));
        ListView list = (ListView) QuitCannelFragment.getAccountPopup(form).getContentView();
        // getView builds the row for item 0, and its remove control deletes that user, leaving one
        // entry in the stored user list.
        view(QuitCannelFragment.getAccountAdapter(form).getView(0, null, list), "eyu_item_remove").performClick();
        assertEquals(1, MeritTool.getUserinfoInSP().length());
        // After the removal row 0 holds 13900000001; tapping it fills the account name and closes
        // the popup.
        list.performItemClick(null, 0, 0);
        assertEquals("13900000001", QuitCannelFragment.getAccountName(form));
        assertFalse(QuitCannelFragment.getAccountPopup(form).isShowing());
        assertEquals(ResourceUtil.getDrawableId(activity, "merit_down_arrow"), arrowRes(form));
        // Reopening the popup and tapping row 1 closes it as well.
        click("eyu_iv_arrow");
        ((ListView) QuitCannelFragment.getAccountPopup(form).getContentView()).performItemClick(null, 1, 1);
        assertFalse(QuitCannelFragment.getAccountPopup(form).isShowing());
    }

    private static int arrowRes(QuitCannelFragment form) {
        // Reads the resource id that the arrow's current drawable was created from, through
        // Robolectric's drawable shadow.
        return shadowOf(QuitCannelFragment.getArrowView(form).getDrawable()).getCreatedFromResId();
    }
}
