/*
 * Robolectric tests of the launch screen's consent flow. The first test runs a first launch: it
 * waits for first_activation to turn false, agrees in the AgreementDialog, checks that is_agree is
 * stored, then moves the main looper on so the start of MainActivity fires. A second launch in the
 * same test then shows no new dialog and still reaches MainActivity. The second test opens both
 * policy links and checks that closing the dialog stores nothing and starts nothing.
 */
package com.britevel.accelerator.activity;

import static com.britevel.accelerator.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.britevel.accelerator.MainActivity;
import com.britevel.accelerator.R;
import com.britevel.accelerator.popup.AgreementDialog;
import com.britevel.accelerator.utils.SPUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void firstLaunchAsksConsentAndActivatesThenALaterLaunchGoesStraightHome() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The theme is read from the activity's manifest entry, so this checks the declared launch
        // theme, not one set in code.
        assertEquals(R.style.Theme_ChuanHuXiong,
                welcome.getPackageManager().getActivityInfo(welcome.getComponentName(), 0).getThemeResource());
        // first_activation reads as true while unset, so the wait ends only once the launch has
        // stored false.
        await(() -> !SPUtil.getBoolean(welcome, "first_activation", true));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtil.getBoolean(welcome, "is_agree", false));
        // The start of MainActivity comes only after the looper's clock moves on, so 1.5 s of
        // looper time passes before the intent is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // ShadowDialog still holds the first launch's dialog, so this launch showed no new
        // AgreementDialog once is_agree was stored.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agreementLinksOpenTheirPagesAndCloseOnlyDismisses() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        android.widget.TextView text = dialog.findViewById(R.id.tv_agreement);
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) text.getText())
                .getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        // Exactly two links are expected, in order, for type 1 and type 2.
        assertEquals(2, links.length);
        for (int type = 1; type <= 2; type++) {
            links[type - 1].onClick(text);
            // getNextStartedActivity consumes the intent it returns, so each loop pass sees only
            // the intent its own link started.
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(type, page.getIntExtra("type", 0));
        }
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing only dismisses: is_agree keeps its false default, and after 2 s of looper time
        // no activity has started.
        assertFalse(SPUtil.getBoolean(dialog.getContext(), "is_agree", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
