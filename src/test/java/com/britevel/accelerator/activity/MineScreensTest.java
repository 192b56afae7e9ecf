/*
 * Exercises the "mine" screen and the screens it opens: account, feedback, order list and about.
 * Login and VIP state are set up through TestEnv.login and direct NetWorkUtils calls, whose
 * results land in a TestEnv.Result that the test polls until done is set. payOrder buys a combo on
 * the server without any payment UI, so the order list has real data. Two tests stop the server
 * and start it again on the port taken from the accelerator.baseUrl property, to show that the
 * screens recover from a failed request.
 */
package com.britevel.accelerator.activity;

import static com.britevel.accelerator.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.britevel.accelerator.R;
import com.britevel.accelerator.TestEnv;
import com.britevel.accelerator.TestEnv.Result;
import com.britevel.accelerator.entity.GooglePayOrderEntity;
import com.britevel.accelerator.entity.LoginEntity;
import com.britevel.accelerator.entity.VIPEntity;
import com.britevel.accelerator.entity.VipReceiveEntity;
import com.britevel.accelerator.http.NetWorkUtils;
import com.britevel.accelerator.popup.FeedbackSuccessDialog;
import com.britevel.accelerator.utils.SPUtil;
import com.google.gson.JsonObject;

import java.net.URI;
import java.time.Duration;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String opened(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Buys a combo through the server's own Google order endpoints. */
    static void payOrder(int comboId) {
        JsonObject order = new JsonObject();
        order.addProperty("productId", comboId);
        Result<GooglePayOrderEntity> created = new Result<>();
        // The server creates the order and returns its number, and the consume call below needs
        // that number.
        NetWorkUtils.createGoogleOrder(order, created);
        await(() -> created.done);
        JsonObject pay = new JsonObject();
        pay.addProperty("orderNum", created.data.getOrderNumber());
        // A new random token on each call, so no two purchases send the same token.
        pay.addProperty("purchaseToken", UUID.randomUUID().toString());
        Result<String> paid = new Result<>();
        NetWorkUtils.consume(pay, paid);
        await(() -> paid.done);
        // The server answers "paid" once the order is consumed.
        assertEquals("paid", paid.data);
    }

    @Test
    public void mineShowsTheUserAndVipStateAndOpensItsScreens() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // Logged out, the screen shows placeholders, and even the feedback link leads to login
        // first.
        assertEquals(mine.getString(R.string.not_logged_in), text(mine, R.id.tv_name));
        assertEquals(mine.getString(R.string.not_member), text(mine, R.id.tv_vip_hint));
        assertEquals("1.5.5", text(mine, R.id.tv_version));
        mine.findViewById(R.id.tv_feedback).performClick();
        assertEquals(LoginActivity.class.getName(), opened(mine));

        LoginEntity user = TestEnv.login("mine@example.com");
        Result<VipReceiveEntity> free = new Result<>();
        // Claiming the free membership gives the user a VIP end time for the hint to show.
        NetWorkUtils.receiveVip(free);
        await(() -> free.done);
        // A new activity is built so that it reads the logged-in state at creation, and shown is a
        // final copy of it for the lambdas.
        mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        MineActivity shown = mine;
        await(() -> text(shown, R.id.tv_vip_hint).equals(shown.getString(R.string.vip_time, free.data.getVipEndTime())));
        assertEquals(String.valueOf(user.getId()), text(mine, R.id.tv_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_head_vip).getVisibility());
        // Each pair maps a view id to an index into screens, so each click is checked against the
        // activity it must start.
        int[][] links = {{R.id.tv_feedback, 0}, {R.id.tv_order, 1}, {R.id.tv_about_us, 2}, {R.id.tv_mine_vip, 3}, {R.id.iv_head, 4}};
        Class<?>[] screens = {FeedbackActivity.class, OrderListActivity.class, AboutUsActivity.class, VipActivity.class, AccountActivity.class};
        for (int[] link : links) {
            mine.findViewById(link[0]).performClick();
            assertEquals(screens[link[1]].getName(), opened(mine));
        }
        mine.findViewById(R.id.tv_privacy).performClick();
        // Type 2 is the privacy page in AgreementActivity's table.
        assertEquals(2, shadowOf(mine).getNextStartedActivity().getIntExtra("type", 0));

        SPUtil.setObject(mine, "login", null);
        // The name is checked at once, without idling, so the sticky LOGOUT_SUCCESS must update
        // the screen while it is being posted.
        EventBus.getDefault().postSticky(new Intent("LOGOUT_SUCCESS"));
        assertEquals(mine.getString(R.string.not_logged_in), text(mine, R.id.tv_name));
    }

    @Test
    public void signOutAndAccountDeletionLeaveTheScreenLoggedOut() {
        TestEnv.login("leaving@example.com");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals(View.VISIBLE, account.findViewById(R.id.lay_mail).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.lay_phone).getVisibility());
        assertEquals("leaving@example.com", text(account, R.id.tv_email));
        account.findViewById(R.id.tv_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SPUtil.getObject(account, "login"));
        // Once signed out, the exit button reads "login" and opens the login screen instead of
        // signing out again.
        assertEquals(account.getString(R.string.login), text(account, R.id.tv_exit));
        assertEquals(View.GONE, account.findViewById(R.id.tv_logout).getVisibility());
        assertEquals("LOGOUT_SUCCESS", EventBus.getDefault().getStickyEvent(Intent.class).getAction());
        account.findViewById(R.id.tv_exit).performClick();
        assertEquals(LoginActivity.class.getName(), opened(account));

        LoginEntity user = TestEnv.login("deleted@example.com");
        account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.tv_logout).performClick();
        // tv_agree in the dialog confirms the deletion, and the stored login is cleared only after
        // the server answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        AccountActivity deleting = account;
        await(() -> SPUtil.getObject(deleting, "login") == null);
        assertEquals(account.getString(R.string.canceled_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(account.getString(R.string.login), text(account, R.id.tv_exit));
        // The deleted user is put back in the store so the VIP query below carries that user; the
        // server answers with its expired-login message, which shows that the account is gone on
        // the server as well.
        SPUtil.setObject(account, "login", user);
        Result<VIPEntity> gone = new Result<>();
        NetWorkUtils.getVipInfo(new JsonObject(), gone);
        await(() -> gone.done);
        assertEquals("登录过期，请重新登录", gone.failed.getMessage());
    }

    @Test
    public void feedbackGoesToTheServerAndTheFieldEmpties() {
        TestEnv.login("feedback@example.com");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText field = feedback.findViewById(R.id.et_feedback);
        // Text of spaces only is rejected like an empty field.
        field.setText("   ");
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals(feedback.getString(R.string.please_enter_feedback), ShadowToast.getTextOfLatestToast());
        field.setText("Lines are slow at night");
        feedback.findViewById(R.id.tv_submit).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof FeedbackSuccessDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", field.getText().toString());
        // The success dialog closes by itself within two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ordersListNewestFirstAndRefresh() throws Exception {
        TestEnv.login("orders@example.com");
        OrderListActivity empty = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView emptyList = empty.findViewById(R.id.recyclerview);
        // With no orders, the list has a single placeholder row whose first child shows no_data.
        await(() -> emptyList.getChildCount() == 1);
        assertEquals(empty.getString(R.string.no_data), ((TextView) ((ViewGroup) emptyList.getChildAt(0)).getChildAt(0)).getText().toString());

        // Combo 1 is bought before combo 3, so with newest first, combo 3, "12 months VIP", must
        // head the list.
        payOrder(1);
        payOrder(3);
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.recyclerview);
        await(() -> list.getChildCount() >= 2 && list.getChildAt(0).findViewById(R.id.tv_name) != null);
        assertEquals("12 months VIP", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1 month VIP", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        SwipeRefreshLayout swipe = orders.findViewById(R.id.swipe_refresh);
        // With the server down, a refresh must still end with the spinner off; the finally block
        // restarts the server on the same port so the rest of the test can reach it.
        TestEnv.server().stop();
        try {
            swipe.setRefreshing(true);
            orders.onRefresh();
            await(() -> !swipe.isRefreshing());
        } finally {
            TestEnv.server().start(URI.create(System.getProperty("accelerator.baseUrl")).getPort());
        }
        // Combo 2, bought last, must be on top after the next refresh.
        payOrder(2);
        orders.onRefresh();
        await(() -> "3 months VIP".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void aboutShowsTheVersionOpensAndCopiesTheIcp() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.5.5", text(about, R.id.tv_version));
        // A click opens the ICP registry page in a browser, and a long click copies the shown ICP
        // text to the clipboard with a toast.
        about.findViewById(R.id.tv_icp).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://beian.miit.gov.cn/#/home", browser.getDataString());
        about.findViewById(R.id.tv_icp).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(about, R.id.tv_icp), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(about.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }
}
