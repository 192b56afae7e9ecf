/*
 * Drives the login screen, the area code picker and the agreement page through Robolectric against
 * the test server. Clicks stand in for the user, and TestEnv.await polls until the activity's
 * network callbacks have reached the views. Codes are read back from the server with codeSentTo,
 * so a login only succeeds with the code the server really issued. Each test builds its own
 * LoginActivity and reads results from toasts, dialogs, stored preferences and sticky EventBus
 * intents.
 */
package com.britevel.accelerator.activity;

import static com.britevel.accelerator.TestEnv.await;
import static com.britevel.accelerator.TestEnv.codeSentTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.LoginEntity;
import com.britevel.accelerator.popup.LoadingDialog;
import com.britevel.accelerator.utils.SPUtil;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** The seconds a counting code button shows, or -1. */
    private static int secondsShown(TextView code) {
        String text = code.getText().toString();
        // A counting button shows text such as "89s", which gives 89; any other text, such as the
        // idle label, does not match the pattern and gives -1.
        return text.matches("\\d+s") ? Integer.parseInt(text.substring(0, text.length() - 1)) : -1;
    }

    @Test
    public void emailLoginWithTheCodeTheServerSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView code = login.findViewById(R.id.tv_code);
        int inputType = ((EditText) login.findViewById(R.id.et_phone_number)).getInputType();
        // Masking with TYPE_MASK_CLASS drops the variation flags, so the field only has to be a
        // plain text field; the screen opens in email mode.
        assertEquals(InputType.TYPE_CLASS_TEXT, inputType & InputType.TYPE_MASK_CLASS);
        type(login, R.id.et_phone_number, "mail.user@example.com");
        code.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.avi_loading).getVisibility());
        // The count starts at 90 once the send request returns, so waiting for at least 89 allows
        // for one tick to pass before the poll sees it, and the loading dialog must already be
        // gone by then.
        await(() -> secondsShown(code) >= 89);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(secondsShown(code) <= 90);
        assertFalse(code.isEnabled());

        // The server records the code under the address it was sent to.
        type(login, R.id.et_verify_code, codeSentTo("mail.user@example.com"));
        login.findViewById(R.id.tv_login).performClick();
        await(login::isFinishing);
        LoginEntity stored = (LoginEntity) SPUtil.getObject(login, "login");
        assertEquals("mail.user@example.com", stored.getMail());
        assertEquals("Newcomer discount", stored.getUserFlag());
        assertEquals("LOGIN_SUCCESS", EventBus.getDefault().getStickyEvent(Intent.class).getAction());
        assertEquals(login.getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());

        // Advancing the main looper by 90 seconds runs the whole countdown, after which the button
        // must show its idle label and accept clicks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(login.getString(R.string.get_verification_code), code.getText().toString());
        assertTrue(code.isEnabled());
    }

    @Test
    public void phoneLoginThroughTheAreaCodePicker() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView area = login.findViewById(R.id.tv_area_code);
        assertEquals(View.GONE, area.getVisibility());
        // Switching to phone mode is what reveals the area code field.
        login.findViewById(R.id.tv_type).performClick();
        assertEquals(View.VISIBLE, area.getVisibility());

        area.performClick();
        Intent toPicker = shadowOf(login).getNextStartedActivity();
        // The picker is built from the very intent the login screen started, so its extras match a
        // real launch.
        AreaCodeActivity picker = Robolectric.buildActivity(AreaCodeActivity.class, toPicker).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_area_code);
        // The full list has 14 entries; filtering on "kong" must leave exactly one row, and the
        // child count check waits until that row has been laid out.
        await(() -> list.getAdapter().getItemCount() == 14);
        ((EditText) picker.findViewById(R.id.et_area_code)).setText("kong");
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver activity results on its own, so the picker's result is
        // handed back to the login screen by hand.
        shadowOf(login).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+852", area.getText().toString());

        type(login, R.id.et_phone_number, "55501234");
        TextView code = login.findViewById(R.id.tv_code);
        code.performClick();
        // Phone codes count down from 60, not 90 as for email.
        await(() -> secondsShown(code) >= 59);
        assertTrue(secondsShown(code) <= 60);
        // SMS codes are kept under a key that joins the chosen area code and the number.
        type(login, R.id.et_verify_code, codeSentTo("SMS to +852 55501234"));
        login.findViewById(R.id.tv_login).performClick();
        await(login::isFinishing);
        assertEquals("55501234", ((LoginEntity) SPUtil.getObject(login, "login")).getPhoneNumber());
    }

    @Test
    public void formChecksStopTheLoginWithTheirToast() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View submit = login.findViewById(R.id.tv_login);
        // Each case holds the address, the code and the toast expected; the cases run in order,
        // and each one fails on the next check: empty address, malformed address, empty code, and
        // a code of five digits.
        String[][] cases = {
                {"", "123456", login.getString(R.string.enter_email)},
                {"not-an-address", "123456", login.getString(R.string.enter_email_valid)},
                {"a@example.com", "", login.getString(R.string.input_verification_code)},
                {"a@example.com", "12345", login.getString(R.string.SMS_error)},
        };
        for (String[] c : cases) {
            type(login, R.id.et_phone_number, c[0]);
            type(login, R.id.et_verify_code, c[1]);
            submit.performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // With a valid address and a six-digit code, clicking iv_select clears the agreement, and
        // that is the only check left to fail.
        type(login, R.id.et_verify_code, "123456");
        login.findViewById(R.id.iv_select).performClick();
        submit.performClick();
        assertEquals(login.getString(R.string.check_agreement), ShadowToast.getTextOfLatestToast());
        // No dialog means no login request was started.
        assertTrue(ShadowDialog.getLatestDialog() == null);

        // In phone mode an empty number is reported with its own toast, not the email one.
        login.findViewById(R.id.tv_type).performClick();
        type(login, R.id.et_phone_number, "");
        submit.performClick();
        assertEquals(login.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementPageLoadsTheUrlOfItsType() {
        // Each row holds the type extra, the URL string expected in the WebView and the title
        // string expected in the header.
        int[][] pages = {{1, R.string.url_user, R.string.user_agreement}, {2, R.string.url_privacy, R.string.privacy_policy},
                {3, R.string.url_buy, R.string.service_agreement}};
        for (int[] page : pages) {
            Intent intent = new Intent().putExtra("type", page[0]);
            AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
            assertEquals(activity.getString(page[1]), shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
            assertEquals(activity.getString(page[2]), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        }
    }
}
