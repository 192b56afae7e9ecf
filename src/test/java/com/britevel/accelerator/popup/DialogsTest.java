/*
 * Robolectric tests that each popup inflates its own layout and routes its buttons to the listener
 * it was given. The first test records every callback in heard and compares the whole list at the
 * end, so it checks both which clicks reach a listener and the order they arrive in. Clicks that
 * only close a dialog add nothing to the list. The second test covers the review dialog's check
 * box and store link, and the feedback dialog's round trip to the server. It also binds one row of
 * FreeVipAdapter from the server's task list.
 */
package com.britevel.accelerator.popup;

import static com.britevel.accelerator.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevel.accelerator.MainActivity;
import com.britevel.accelerator.R;
import com.britevel.accelerator.TestEnv;
import com.britevel.accelerator.TestEnv.Result;
import com.britevel.accelerator.adapter.FreeVipAdapter;
import com.britevel.accelerator.entity.FreeVipEntity;
import com.britevel.accelerator.entity.VersionEntity;
import com.britevel.accelerator.http.NetWorkUtils;
import com.britevel.accelerator.utils.SPUtil;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Callback log for the first test's listeners; JUnit makes a new instance per test, so it
     * starts empty each time.
     */
    private final List<String> heard = new ArrayList<>();

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void eachDialogOpensWithItsLayoutAndItsButtonsReachItsListener() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Built from JSON with only a new version number and its notes.
        VersionEntity version = new Gson().fromJson("{\"renewVersion\":\"1.6.0\",\"renewContent\":\"Notes\"}", VersionEntity.class);

        UpdateDialog update = new UpdateDialog(activity, version, false, () -> heard.add("update closed"));
        update.show();
        assertEquals("Notes", text(update, R.id.tv_update_content));
        click(update, R.id.tv_agree);
        // Agreeing opens the store page for the app's package through a market: intent.
        assertEquals("market://details?id=com.britevel.accelerator", shadowOf(activity).getNextStartedActivity().getDataString());
        // Between them, the agree and close clicks add a single "update closed" to heard.
        click(update, R.id.iv_close);
        UpdateDialog forced = new UpdateDialog(activity, version, true, () -> heard.add("forced closed"));
        forced.show();
        // A forced update hides its close button, so no click is made on it and "forced closed"
        // never appears.
        assertEquals(View.GONE, forced.findViewById(R.id.iv_close).getVisibility());

        SignInDialog signIn = new SignInDialog(activity, () -> heard.add("sign in"));
        signIn.show();
        // Of the close and sign-in clicks, exactly one entry, "sign in", reaches heard.
        click(signIn, R.id.iv_close);
        click(signIn, R.id.tv_to_sign_in);

        FreeVipDialog freeVip = new FreeVipDialog(activity, () -> heard.add("receive"));
        freeVip.show();
        click(freeVip, R.id.tv_receive);

        FreeVipHintDialog hint = new FreeVipHintDialog(activity, "Keep the free hour?", new FreeVipHintDialog.OnOperationListener() {
            public void onAgreeListener() {
                heard.add("hint agree");
            }

            public void onLeaveListener() {
                heard.add("hint leave");
            }
        });
        hint.show();
        assertEquals("Keep the free hour?", text(hint, R.id.tv_content));
        // Agree and cancel reach separate listener methods, in click order.
        click(hint, R.id.tv_agree);
        click(hint, R.id.tv_cancel);

        GoldExchangeDialog exchange = new GoldExchangeDialog(activity, "月度", () -> heard.add("exchange"));
        exchange.show();
        // The combo name passed in is set into a fixed notice that the exchange cannot be undone.
        assertEquals("您正在兑换月度会员，兑换后不可撤销", text(exchange, R.id.tv_hint));
        click(exchange, R.id.iv_close);
        click(exchange, R.id.tv_agree);

        // This dialog takes no listener; only its text is checked.
        GoldGetDialog gold = new GoldGetDialog(activity, 50);
        gold.show();
        assertEquals("金币 +50", text(gold, R.id.tv_add_gold_num));

        ShareDialog share = new ShareDialog(activity, type -> heard.add("share " + type));
        share.show();
        // The three share targets pass 0, 1 and -1 to the listener, in click order.
        click(share, R.id.ll_wx_friend);
        click(share, R.id.ll_wx_circle);
        click(share, R.id.ll_copy_link);
        SharePopupWindow popup = new SharePopupWindow(activity, type -> heard.add("popup " + type));
        // The popup window is never shown; its content view is clicked directly, and the circle
        // target gives 1, as it does in ShareDialog.
        popup.getContentView().findViewById(R.id.ll_wx_circle).performClick();

        assertEquals(List.of("update closed", "sign in", "receive", "hint agree", "hint leave", "exchange",
                "share 0", "share 1", "share -1", "popup 1"), heard);
        // LoadingSystemDialog is shown through a static method that returns the dialog.
        assertTrue(LoadingSystemDialog.show(activity).isShowing());
    }

    @Test
    public void reviewAndFeedbackDialogsAndTheCoinTaskRow() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleReviewDialog review = new GoogleReviewDialog(activity);
        review.show();
        ImageView check = review.findViewById(R.id.iv_check);
        check.performClick();
        // The first click unchecks the box, seen through the drawable's source resource. It also
        // stores isHaveNextReview as false, which reads as true when unset, so false proves the
        // write.
        assertEquals(R.drawable.ic_review_uncheck, shadowOf(check.getDrawable()).getCreatedFromResId());
        assertFalse(SPUtil.getBoolean(activity, "isHaveNextReview", true));
        // A second click turns the image back to checked.
        check.performClick();
        assertEquals(R.drawable.ic_review_check, shadowOf(check.getDrawable()).getCreatedFromResId());
        click(review, R.id.tv_review_now);
        assertEquals("market://details?id=com.britevel.accelerator",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // Review now opens the same store page and closes the dialog.
        assertFalse(review.isShowing());

        // Saving feedback needs a token, so a user is logged in first.
        TestEnv.login("dialog@example.com");
        FeedbackDialog feedback = new FeedbackDialog(activity);
        feedback.show();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("More lines please");
        click(feedback, R.id.tv_feedback_now);
        // On success the feedback dialog closes and a FeedbackSuccessDialog is shown; waiting on
        // the latest dialog covers the network round trip.
        await(() -> ShadowDialog.getLatestDialog() instanceof FeedbackSuccessDialog);
        assertFalse(feedback.isShowing());

        Result<FreeVipEntity> tasks = new Result<>();
        NetWorkUtils.freeVipList(tasks);
        await(() -> tasks.done);
        // Only the first record is bound, and the expected texts come from the server's task data.
        FreeVipAdapter adapter = new FreeVipAdapter(tasks.data.getRecords());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The holder is created for view type 0 and bound through the adapter's own entry points,
        // as a RecyclerView would do.
        BaseViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("Daily sign-in", ((TextView) row.getView(R.id.tv_name)).getText().toString());
        assertEquals("Sign in today for 10 coins", ((TextView) row.getView(R.id.tv_info)).getText().toString());
        assertEquals("Sign in", ((TextView) row.getView(R.id.tv_process)).getText().toString());
    }
}
