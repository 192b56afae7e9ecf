/*
 * Covers the line and mode pickers, which return their choice through the activity result, and the
 * gold coin ledger. icon reads the drawable resource an ImageView was created from, and rowText
 * reads a row by adapter position, which needs that row to be laid out. Gold is earned and spent
 * directly through NetWorkUtils.updateGoldNum before GoldDetailActivity pages through the server's
 * records. The ledger test stops the server to force a failed page load, then restarts it on the
 * same port and retries through the list's fail row.
 */
package com.britevel.accelerator.activity;

import static com.britevel.accelerator.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevel.accelerator.R;
import com.britevel.accelerator.TestEnv;
import com.britevel.accelerator.TestEnv.Result;
import com.britevel.accelerator.adapter.GoldDetailAdapter;
import com.britevel.accelerator.entity.SpeedLineEntity;
import com.britevel.accelerator.entity.UpdateGoldNumEntity;
import com.britevel.accelerator.http.NetWorkUtils;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.google.gson.JsonObject;

import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickersAndGoldTest {

    private static int icon(android.view.View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // wait or scroll first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void lineListTicksThePassedLineAndShowsTheServersDelaysOneASecond() {
        SpeedLineEntity japan = new SpeedLineEntity();
        japan.setCountry("Japan");
        SpeedLineActivity lines = Robolectric.buildActivity(SpeedLineActivity.class,
                new Intent().putExtra("line", japan)).setup().get();
        RecyclerView list = lines.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() == 5);
        // Row 0 is the automatic choice, followed by the four countries in alphabetical order.
        String[] countries = {lines.getString(R.string.auto_selection_best), "Hong Kong", "Japan", "Singapore", "United States"};
        for (int i = 0; i < 5; i++) {
            assertEquals(countries[i], rowText(list, i, R.id.tv_speed_line));
            assertEquals(i == 2 ? R.drawable.ic_selected : R.drawable.ic_unselected, icon(list.getChildAt(i), R.id.iv_line_selected));
        }

        // iv_right starts the delay test, and the first row's progress bar shows while it runs.
        lines.findViewById(R.id.iv_right).performClick();
        await(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line_pro).isShown());
        // Six seconds of looper time reveal one delay per second across the five rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The automatic row shows 32ms, the same as the lowest country, Hong Kong.
        String[] delays = {"32ms", "32ms", "49ms", "58ms", "130ms"};
        for (int i = 0; i < 5; i++) {
            assertEquals(delays[i], rowText(list, i, R.id.tv_delay_time));
        }

        list.getChildAt(3).performClick();
        SpeedLineEntity chosen = (SpeedLineEntity) shadowOf(lines).getResultIntent().getSerializableExtra("line");
        assertEquals("Singapore", chosen.getCountry());
        // Choosing a row returns it and saves its config name, config_SG for Singapore, under
        // config_new in the "accelerator" preferences.
        assertEquals("config_SG", lines.getSharedPreferences("accelerator", 0).getString("config_new", null));
    }

    @Test
    public void modePickerTicksThePassedModeAndReturnsTheCurrentOne() {
        SpeedModeActivity modes = Robolectric.buildActivity(SpeedModeActivity.class,
                new Intent().putExtra("mode", 2)).setup().get();
        assertEquals(R.drawable.ic_selected, icon(modes.getWindow().getDecorView(), R.id.iv_overall));
        assertEquals(R.drawable.ic_unselected, icon(modes.getWindow().getDecorView(), R.id.iv_intelligence));
        // The result intent is already set from the mode passed in before any click; 2 is overall
        // and 1 is intelligence.
        assertEquals(2, shadowOf(modes).getResultIntent().getIntExtra("mode", 0));
        modes.findViewById(R.id.lay_mode_intelligence).performClick();
        assertEquals(R.drawable.ic_selected, icon(modes.getWindow().getDecorView(), R.id.iv_intelligence));
        assertEquals(1, shadowOf(modes).getResultIntent().getIntExtra("mode", 0));
    }

    private static Result<UpdateGoldNumEntity> changeGold(int task) {
        JsonObject body = new JsonObject();
        body.addProperty("id", task);
        Result<UpdateGoldNumEntity> result = new Result<>();
        NetWorkUtils.updateGoldNum(body, result);
        await(() -> result.done);
        return result;
    }

    @Test
    public void goldLedgerPagesNewestFirstAndRefreshes() throws Exception {
        TestEnv.login("gold@example.com");
        // Task 5 costs more than a new user owns, and the server refuses it by name.
        assertEquals("Not enough gold coins", changeGold(5).failed.getMessage());
        // Eleven task-1 grants of +10 give 110, and the spend of 100 by task 5 leaves 10.
        for (int i = 0; i < 11; i++) {
            changeGold(1);
        }
        assertEquals(10, changeGold(5).data.getUserOwnGoldCoin());

        GoldDetailActivity gold = Robolectric.buildActivity(GoldDetailActivity.class,
                new Intent().putExtra("gold_num", "10")).setup().get();
        assertEquals("10", ((TextView) gold.findViewById(R.id.tv_gold_num)).getText().toString());
        RecyclerView list = gold.findViewById(R.id.rv_gold_record);
        // Twelve records exist, eleven grants and one spend; the first load shows 11 items with
        // the newest, "-100", on top.
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("-100", rowText(list, 0, R.id.tv_gold_change_num));
        assertEquals("+10", rowText(list, 1, R.id.tv_gold_change_num));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        BaseLoadMoreModule loadMore = ((GoldDetailAdapter) list.getAdapter()).getLoadMoreModule();
        // With the server down, scrolling to the end starts a page load that must end in the Fail
        // status; the server is restarted in finally.
        TestEnv.server().stop();
        try {
            list.scrollToPosition(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            await(() -> loadMore.getLoadMoreStatus() == LoadMoreStatus.Fail);
        } finally {
            TestEnv.server().start(URI.create(System.getProperty("accelerator.baseUrl")).getPort());
        }
        await(() -> list.findViewHolderForAdapterPosition(10) != null);
        // Clicking the fail row retries the load, which now succeeds and brings the count to 13.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        await(() -> list.getAdapter().getItemCount() == 13);

        changeGold(1);
        // After one more grant, a refresh reloads from the first page, so the count is back to 11
        // and the new "+10" leads.
        gold.onRefresh();
        await(() -> list.getAdapter().getItemCount() == 11 && list.findViewHolderForAdapterPosition(0) != null
                && "+10".equals(rowText(list, 0, R.id.tv_gold_change_num)));
    }
}
