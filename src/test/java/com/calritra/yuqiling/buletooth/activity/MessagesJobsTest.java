/*
 * Runs the push-message and battery-reminder screens end to end under Robolectric, against a
 * BackendServer and, where the bike matters, a BikeStandIn connected over BLE. Each test seeds
 * messages, saved voltages or charge counters, then opens NewsActivity from the home screen (or
 * builds ListNewActivity directly). It taps, swipes or pulls the real views and checks the
 * activity's lists, the server's stored messages, prefs, toasts and the bytes written to the bike.
 * The @Before step stores a logged-in member with one bound vehicle in the "loginInfo" prefs, and
 * every test depends on it. Lists are laid out at 480×800 before rows are read, and background
 * work is waited on with Await.until or by idling the main looper.
 */
package com.calritra.yuqiling.buletooth.activity;

import static com.calritra.yuqiling.buletooth.activity.Screens.confirm;
import static com.calritra.yuqiling.buletooth.activity.Screens.nextScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calritra.yuqiling.AppReset;
import com.calritra.yuqiling.Await;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.entity.StringPair;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library.RefreshTimeStore;
import com.calritra.yuqiling.host.BackendServer;
import com.calritra.yuqiling.host.BikeStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Push messages and battery reminders (NewsActivity and the screens it opens). */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {
    private BackendServer server;
    private String memberId;
    /**
     * Holds only the most recent openNews result, so the bike-history test can drive that
     * NewsActivity through pause, stop and destroy.
     */
    private ActivityController<NewsActivity> newsController;

    @Rule
    public final AppReset appReset = new AppReset();

    @Before
    public void loggedInMemberWithBike() {
        server = BackendServer.start();
        // Reset follows start so each test counts only the messages it adds itself; the
        // vanished-message test relies on reset to delete a message.
        server.reset();
        memberId = server.member("13800000000");
        server.bindVehicle("C8:FD:19:12:34:56", memberId);
        // the voltage as login (getVOLTAGE, an int) and the vehicle form (VOLTAGE, a string) store it
        prefs().edit()
                .putString("memberId", memberId).putString("VEHICLE_ID", "C8:FD:19:12:34:56")
                .putInt("getVOLTAGE", 60).putString("VOLTAGE", "48").commit();
    }

    /**
     * The "loginInfo" file the screens read; every write in this class uses commit, so the value
     * is stored before the next activity is built.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    }

    /** NewsActivity from the home screen's news entry, with its first page loaded. */
    private NewsActivity openNews(int expectedRows) {
        // Starts from the home screen's news entry so NewsActivity gets the intent
        // HomePageActivity really sends; callers pass the first page's size (8 when ten messages
        // exist, 0 when only reminders matter).
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.home_news).performClick();
        Intent next = nextScreen(home);
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        newsController = Robolectric.buildActivity(NewsActivity.class, next).setup();
        NewsActivity news = newsController.get();
        Await.until(() -> news.messageList.size() == expectedRows);
        return news;
    }

    /**
     * Each call sends one event whose down and event times are equal; a gesture is a DOWN, some
     * MOVEs and an UP, one call each, and every event is recycled once dispatched.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Idles the looper first so posted adapter changes land, then measures and lays out at exactly
     * 480×800, since a ListView has no child rows until it is laid out.
     */
    private static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /**
     * Ten messages: the first page shows 8, the footer's load-more brings the last 2, and a pull
     * adds the eleventh.
     */
    @Test
    public void messagesAreListedPageByPageWithLoadMoreAndPullToRefresh() {
        for (int i = 1; i <= 10; i++) {
            server.addPushMessage(memberId, "title" + i, "content" + i);
        }
        NewsActivity news = openNews(8);
        ListView list = news.findViewById(R.id.listView);
        layout(list);
        // The first message sits at child 1, after a leading header row; tapMessage passes
        // position - 1 as the item id for the same reason.
        View firstRow = list.getChildAt(1);
        assertEquals("title1", ((TextView) firstRow.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("content1", ((TextView) firstRow.findViewById(R.id.tv_msg)).getText().toString());

        // load more: the list's footer asks for the next page 2 s later
        ViewGroup footer = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        // Tapping the footer's first child asks for the next page; idleFor then moves the looper
        // clock past the 2 s delay instead of waiting on the wall clock.
        footer.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 8 + 2 = 10 rows, in order, so title10 lands at index 9; getVersion is where the row
        // keeps its title.
        Await.until(() -> news.messageList.size() == 10);
        assertEquals("title10", news.messageList.get(9).getVersion());

        // pull to refresh: a new message is fetched after the pull
        server.addPushMessage(memberId, "title11", "content11");
        // Laid out again because the list has grown; the drag goes from y 50 to 450, 400 px
        // downward, then releases.
        layout(list);
        touch(list, MotionEvent.ACTION_DOWN, 100, 50);
        touch(list, MotionEvent.ACTION_MOVE, 100, 250);
        touch(list, MotionEvent.ACTION_MOVE, 100, 450);
        touch(list, MotionEvent.ACTION_UP, 100, 450);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> news.messageList.size() == 11);
        assertEquals("title11", news.messageList.get(10).getVersion());
        // A finished refresh leaves a stored refresh time; only its presence is checked.
        assertTrue(RefreshTimeStore.getRefreshTime(news).length() > 0);
    }

    /** Taps a message row as the user does; returns the detail screen's intent (request code 1). */
    private static Intent tapMessage(NewsActivity news, int position) {
        // Taps the row as a click would, then requires request code 1 so the receiveResult call in
        // openingAMessageMarksItRead matches the request NewsActivity made.
        ListView list = news.findViewById(R.id.listView);
        layout(list);
        list.performItemClick(list.getChildAt(position), position, position - 1);
        ShadowActivity.IntentForResult started = shadowOf(news).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        return started.intent;
    }

    /** NewsDetailActivity with its page loaded, its WebView calling the app's client as it would. */
    private static NewsDetailActivity loadDetail(Intent intent) {
        // Robolectric's WebView never calls its client, so onPageStarted and onPageFinished are
        // invoked here with the URL the screen loaded; callers then await what the detail screen
        // does after them.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        WebView web = detail.findViewById(R.id.MyWebview);
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return detail;
    }

    /**
     * Tapping child 2 opens the second message; the server lists it first (get(0)) while the
     * screen shows it at index 1, so both indices refer to the same message.
     */
    @Test
    public void openingAMessageMarksItRead() {
        server.addPushMessage(memberId, "title1", "content1");
        String second = server.addPushMessage(memberId, "title2", "content2");
        NewsActivity news = openNews(2);
        Intent intent = tapMessage(news, 2);
        assertEquals(second, intent.getStringExtra("PUSHLIST_ID"));
        NewsDetailActivity detail = loadDetail(intent);
        WebView web = detail.findViewById(R.id.MyWebview);
        assertEquals(server.pushMessages(memberId).get(0).get("URL"), shadowOf(web).getLastLoadedUrl());
        // resultCode becomes 1 once the read status has gone to the server, which then stores
        // STATUS "1".
        Await.until(() -> detail.resultCode == 1);
        assertEquals("1", server.pushMessages(memberId).get(0).get("STATUS"));

        // Back finishes the detail screen; Robolectric passes no result between activities built
        // on their own, so receiveResult hands the detail's code to NewsActivity.
        detail.findViewById(R.id.title_left).performClick();
        assertTrue(detail.isFinishing());
        shadowOf(news).receiveResult(intent, shadowOf(detail).getResultCode(), null);
        // getRegion carries the read flag: "1" for the opened row at index 1, "0" for the
        // untouched row at index 0, whose icon is then checked at child 2.
        assertEquals("1", news.messageList.get(1).getRegion());
        assertEquals("0", news.messageList.get(0).getRegion());
        ListView list = news.findViewById(R.id.listView);
        layout(list);
        assertEquals(R.mipmap.readnotes, shadowOf(list.getChildAt(2).findViewById(R.id.iv_icon).getBackground()).getCreatedFromResId());
    }

    /**
     * The message is deleted between the tap and the page load; the detail screen shows its toast
     * and keeps resultCode 0, so nothing is marked read.
     */
    @Test
    public void aMessageGoneFromTheServerIsNotMarkedRead() {
        server.addPushMessage(memberId, "title1", "content1");
        Intent intent = tapMessage(openNews(1), 1);
        server.reset();
        NewsDetailActivity detail = loadDetail(intent);
        Await.until(() -> "消息不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, detail.resultCode);
    }

    /**
     * A 300 px left swipe on the second row (child 2) from x 400 to 100, at the row's vertical
     * centre.
     */
    @Test
    public void swipingAMessageOpensItsMenuWhoseDeleteRemovesIt() {
        String first = server.addPushMessage(memberId, "title1", "content1");
        server.addPushMessage(memberId, "title2", "content2");
        NewsActivity news = openNews(2);
        ListView list = news.findViewById(R.id.listView);
        layout(list);
        ViewGroup row = (ViewGroup) list.getChildAt(2);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 400, y);
        touch(list, MotionEvent.ACTION_MOVE, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 100, y);
        touch(list, MotionEvent.ACTION_UP, 100, y);
        View menu = row.getChildAt(1);
        // Scrolled by exactly the menu's width means the menu is fully open; the width check rules
        // out both values being 0.
        assertEquals(menu.getWidth(), row.getScrollX());
        assertTrue(menu.getWidth() > 0);

        ((ViewGroup) menu).getChildAt(0).performClick();
        // The menu's first button deletes: title2 goes, title1 stays, and the server keeps only
        // the first message's id.
        Await.until(() -> news.messageList.size() == 1);
        assertEquals("title1", news.messageList.get(0).getVersion());
        assertEquals(1, server.pushMessages(memberId).size());
        assertEquals(first, server.pushMessages(memberId).get(0).get("PUSHLIST_ID"));
    }

    /**
     * title_right asks for confirmation first; only after confirm() do the list and the server's
     * messages empty.
     */
    @Test
    public void clearAllEmptiesTheListAfterConfirming() {
        server.addPushMessage(memberId, "title1", "content1");
        server.addPushMessage(memberId, "title2", "content2");
        NewsActivity news = openNews(2);
        news.findViewById(R.id.title_right).performClick();
        confirm();
        Await.until(() -> news.messageList.isEmpty());
        assertEquals("清空消息成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.pushMessages(memberId).isEmpty());
    }

    @Test
    public void savedVoltageGivesTheRemindersWhoseRowsOpenTheAdvicePages() {
        // limit 60: over-charged when reading > 60 × 1.25, under-charged when reading < 60 × 1.2
        String[] readings = {"76.0", "49.0"};
        // With the limits above, 76.0 > 75 gives the over-charge reminder and 49.0 < 72 the
        // under-charge one; each row opens its own advice page under /static/news/.
        String[] reminderNames = {"你的电瓶车已过充", "你的电瓶车已欠充"};
        String[] pages = {"guo.jsp", "qian.jsp"};
        List<Class<? extends Activity>> screens = Arrays.asList(OverchargeActivity.class, UnderchargingActivity.class);
        for (int i = 0; i < 2; i++) {
            prefs().edit().putString("voltageStr", readings[i]).commit();
            // No push messages exist, so 0 rows are awaited and the reminder sits alone in
            // listView1.
            NewsActivity news = openNews(0);
            ListView reminders = news.findViewById(R.id.listView1);
            layout(reminders);
            assertEquals(1, reminders.getCount());
            assertEquals(reminderNames[i], ((TextView) reminders.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
            reminders.performItemClick(reminders.getChildAt(0), 0, 0);
            Intent next = shadowOf(news).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(screens.get(i), next).setup().get();
            WebView web = page.findViewById(R.id.webview);
            assertEquals(server.baseUrl() + "/static/news/" + pages[i], shadowOf(web).getLastLoadedUrl());
            assertEquals("消息详情", ((TextView) page.findViewById(R.id.title)).getText().toString());
            page.findViewById(R.id.title_left).performClick();
            assertTrue(page.isFinishing());
        }

        // 52.4 and 45.0 are both below 72, so each gives exactly one reminder; the second's
        // StringPair value is "1", the same value the bike-history test checks.
        prefs().edit().putString("voltageStr", "52.4").commit();
        assertEquals(1, ((ListView) openNews(0).findViewById(R.id.listView1)).getCount());
        prefs().edit().putString("voltageStr", "45.0").commit();
        ListView under = openNews(0).findViewById(R.id.listView1);
        assertEquals("1", ((StringPair) under.getItemAtPosition(0)).getValue());
        assertEquals(1, under.getCount());
    }

    /**
     * Over-charge counts show in linear2 and under-charge in linear1; each delete, once confirmed,
     * hides its row, zeroes its counter and writes one command to the bike.
     */
    @Test
    public void listNewShowsTheChargeCountersWhichOpenTheirPagesAndReset() {
        // the counts as the bike's 0x43 frame stores them (ReceiveMessage.parseTireInfo)
        SharedPreferences bodyguards = RuntimeEnvironment.getApplication().getSharedPreferences("bodyguards", Context.MODE_PRIVATE);
        bodyguards.edit().putInt("overChargetimes", 2).putInt("underFillChargetimes", 3).commit();
        // A connected bike is needed so the two reset commands reach it, counted as writes 1 and
        // 2.
        BikeStandIn bike = connectedBike();
        ListNewActivity screen = Robolectric.buildActivity(ListNewActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear2).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear1).getVisibility());
        screen.findViewById(R.id.battery_overcharge_times).performClick();
        assertEquals(OverchargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.battery_underfilling_times).performClick();
        assertEquals(UnderchargingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.t1_delete).performClick();
        confirm();
        assertEquals(View.GONE, screen.findViewById(R.id.linear2).getVisibility());
        assertEquals(0, bodyguards.getInt("overChargetimes", -1));
        Await.until(() -> bike.writes().size() == 1);
        assertArrayEquals(new byte[]{(byte) 0xC3, 0x10, 0x01}, bike.lastCommand());
        screen.findViewById(R.id.t2_delete).performClick();
        confirm();
        assertEquals(View.GONE, screen.findViewById(R.id.linear1).getVisibility());
        assertEquals(0, bodyguards.getInt("underFillChargetimes", -1));
        Await.until(() -> bike.writes().size() == 2);
        assertArrayEquals(new byte[]{(byte) 0xC3, 0x10, 0x01}, bike.lastCommand());

        // A fresh screen reads both counters as 0 and shows neither row.
        ListNewActivity none = Robolectric.buildActivity(ListNewActivity.class).setup().get();
        assertEquals(View.GONE, none.findViewById(R.id.linear2).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.linear1).getVisibility());
    }

    /**
     * Four messages, three per page: rows start at child 0 here, with no header; a row's delete
     * removes title2 on the server at once.
     */
    @Test
    public void listNewListsItsMessagesThreeAPageAndDeletesAndClearsThem() {
        for (int i = 1; i <= 4; i++) {
            server.addPushMessage(memberId, "title" + i, "content" + i);
        }
        ListNewActivity screen = Robolectric.buildActivity(ListNewActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv);
        Await.until(() -> screen.messages.size() == 3);
        layout(list);
        assertEquals("title1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("title3", ((TextView) list.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        Await.until(() -> screen.messages.size() == 2);
        assertEquals("title3", screen.messages.get(1).getVersion());
        assertEquals(3, server.pushMessages(memberId).size());

        // Unlike NewsActivity, title_right clears at once here; no confirm() step is needed before
        // the list and server empty.
        screen.findViewById(R.id.title_right).performClick();
        Await.until(() -> screen.messages.isEmpty());
        assertTrue(server.pushMessages(memberId).isEmpty());
    }

    @Test
    public void teseShowsItsPage() {
        // The page's first child is a TextView showing the app name.
        TeseActivity tese = Robolectric.buildActivity(TeseActivity.class).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) tese.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(tese.getString(R.string.app_name), ((TextView) page.getChildAt(0)).getText().toString());
    }

    /** The bike linked as the home page leaves it: connected, 1002 notifying, state flag set. */
    private static BikeStandIn connectedBike() {
        // Connects through MyApp's BLE controller, as the home page would, and waits until the
        // bike notifies on 1002.
        BikeStandIn bike = BikeStandIn.install();
        shadowOf(Looper.getMainLooper()).idle();
        MyApp.getBleController().connect(bike.address());
        Await.until(() -> bike.isNotifying("1002"));
        // In the pairing tests the app sets logEnabled itself once linked; here it is set
        // directly.
        BleHelper.logEnabled = true;
        return bike;
    }

    @Test
    public void voltageHistoryFromTheBikeGivesTheRemindersAndSwipingOneResetsTheBattery() {
        BikeStandIn bike = connectedBike();
        // the pairing screen takes the bike's first frames: its status, then the 43 parameter frame with the battery's voltage
        Robolectric.buildActivity(QuitActivity.class).setup();
        // QuitActivity takes the first frames; the parameter frame is sent only after the status
        // frame has led to five writes and BleHelper.retrying.
        bike.sendStatus();
        Await.until(() -> BleHelper.retrying && bike.writes().size() == 5);
        bike.sendParameters();
        Await.until(() -> "60".equals(BleHelper.getStringPref(RuntimeEnvironment.getApplication(), "carVoltage")));
        // raw u16 samples, volts = raw × 1.25 × 76 / 4096: 80.0, 70.0, then 49.0 last
        bike.setVoltageHistory(3450, 3018, 2113);
        // Worked samples: 3450 × 95 / 4096 = 80.02, 3018 gives 69.99, 2113 gives 49.01, shown to
        // one decimal as 80.0, 70.0 and 49.0.
        NewsActivity news = openNews(0);
        // Opening NewsActivity moves notifications from 1002 to 1004 and writes the history
        // request, so the samples answer it.
        assertTrue(bike.isNotifying("1004"));
        assertTrue(!bike.isNotifying("1002"));
        assertArrayEquals(new byte[]{(byte) 0xC3, (byte) 0x88, 0x05}, bike.lastCommand());
        // Only the last sample becomes a reminder: 49.0 is stored as voltageStr and shown as the
        // toast.
        Await.until(() -> news.reminderList.size() == 1);
        assertEquals("49.0", prefs().getString("voltageStr", null));
        // against carVoltage 60: over-charged above 75 V, under-charged below 72 V
        assertEquals(1, news.overChargeCount);
        // 80.0 > 75 counts once as over-charged; 70.0 and 49.0 < 72 count twice as under-charged.
        assertEquals(2, news.underFillCount);
        assertEquals("49.0", ShadowToast.getTextOfLatestToast());
        assertEquals("1", news.reminderList.get(0).getValue());

        ListView reminders = news.findViewById(R.id.listView1);
        layout(reminders);
        ViewGroup row = (ViewGroup) reminders.getChildAt(0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        // The row's swipe menu button, once confirmed, empties the reminders, blanks voltageStr
        // and sends the same reset command as ListNewActivity's deletes.
        confirm();
        assertTrue(news.reminderList.isEmpty());
        assertEquals("", prefs().getString("voltageStr", null));
        Await.until(() -> bike.writes().size() > 1);
        assertArrayEquals(new byte[]{(byte) 0xC3, 0x10, 0x01}, bike.lastCommand());

        // Destroying NewsActivity through its controller switches notifications back from 1004 to
        // 1002.
        newsController.pause().stop().destroy();
        Await.until(() -> bike.isNotifying("1002") && !bike.isNotifying("1004"));
    }

    /**
     * No bike is connected here, so the history request fails: NewsActivity finishes with a toast.
     */
    @Test
    public void aFailedHistoryRequestClosesTheScreen() {
        BleHelper.logEnabled = true;
        NewsActivity news = openNews(0);
        assertTrue(news.isFinishing());
        assertEquals("请求未成功", ShadowToast.getTextOfLatestToast());
    }
}
