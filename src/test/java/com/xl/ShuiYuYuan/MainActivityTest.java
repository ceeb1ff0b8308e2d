/*
 * Drives MainActivity's tabs and overlay. Tab fragments live in fl_main and are switched by
 * hiding, tabs 2 and 3 need a login and otherwise stack the login page over fl_top, and the login
 * lasts across starts. Back steps through the tab-3 web page's history before closing anything.
 */
package com.xl.ShuiYuYuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.xl.ShuiYuYuan.activity.MainActivity;
import com.xl.ShuiYuYuan.base.BaseStore;
import com.xl.ShuiYuYuan.dao.Event;
import com.xl.ShuiYuYuan.fragment.HdFragment;
import com.xl.ShuiYuYuan.fragment.LoginFragment;
import com.xl.ShuiYuYuan.fragment.Tab1Fragment;
import com.xl.ShuiYuYuan.fragment.Tab2Fragment;
import com.xl.ShuiYuYuan.fragment.TitleFragment;
import com.xl.ShuiYuYuan.fragment.TzjWebFragment;
import com.xl.ShuiYuYuan.utils.EventBusUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.stream.Collectors;

public class MainActivityTest extends AppTest {

    /** The tab fragments, shown or hidden. */
    private static List<Fragment> tabs(MainActivity activity) {
        // Tab fragments are found by their container fl_main, hidden ones included.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fl_main).collect(Collectors.toList());
    }

    private static Fragment shown(MainActivity activity) {
        // The first tab that is not hidden, or null.
        return tabs(activity).stream().filter(f -> !f.isHidden()).findFirst().orElse(null);
    }

    @Test
    public void startsOnTheHomeTabTinted() {
        MainActivity activity = main();
        assertTrue(shown(activity) instanceof Tab1Fragment);
        // Only the home label has the primary color at start.
        assertTrue(tinted(activity, R.id.tv_tab1));
        assertFalse(tinted(activity, R.id.tv_tab2) || tinted(activity, R.id.tv_tab3) || tinted(activity, R.id.tv_tab4));
    }

    @Test
    public void tabFourOpensAtOnceAndEachTabIsKept() {
        MainActivity activity = main();
        Fragment home = shown(activity);
        // Tab 4 opens without a login; its fragment is a Tab2Fragment.
        activity.findViewById(R.id.rl_btn_tab4).performClick();
        Screen.settle(100);
        Fragment news = shown(activity);
        assertTrue(news instanceof Tab2Fragment);
        assertTrue(tinted(activity, R.id.tv_tab4));
        assertFalse(tinted(activity, R.id.tv_tab1));
        activity.findViewById(R.id.rl_btn_tab1).performClick();
        Screen.settle(100);
        // Returning to a tab shows the same instance, not a new one.
        assertSame(home, shown(activity));
        activity.findViewById(R.id.rl_btn_tab4).performClick();
        Screen.settle(100);
        assertSame(news, shown(activity));
        // Two fragments, home and tab 4: switching back and forth adds none.
        assertEquals(2, tabs(activity).size());
    }

    @Test
    public void aRecreatedScreenTakesBackItsTabsAndItsLoginPage() {
        // Built directly so that recreate can be called, and added to controllers so it is still
        // closed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        controller.get().findViewById(R.id.rl_btn_tab4).performClick();
        // Logged out, tab 2 opens the login overlay over tab 4.
        controller.get().findViewById(R.id.rl_btn_tab2).performClick();
        Screen.settle(100);
        // Destroys the activity and rebuilds it from saved state.
        MainActivity activity = controller.recreate().get();
        Screen.settle(100);
        // The overlay comes back, with its title restored from the arguments.
        assertEquals("登录", text(top(activity), R.id.tv_title));
        activity.onBackPressed();
        activity.findViewById(R.id.rl_btn_tab4).performClick();
        Screen.settle(100);
        // After recreation, still exactly one visible tab and two in total: the restored fragments
        // are reused, not added again.
        assertEquals(1, tabs(activity).stream().filter(f -> !f.isHidden()).count());
        assertEquals(2, tabs(activity).size());
        assertTrue(shown(activity) instanceof Tab2Fragment);
    }

    @Test
    public void loggedOutTabsTwoAndThreeOpenTheLoginPage() {
        MainActivity activity = main();
        // Both tabs need a login: each opens the overlay while home stays shown below, and back
        // removes it.
        for (int tab : new int[]{R.id.rl_btn_tab2, R.id.rl_btn_tab3}) {
            activity.findViewById(tab).performClick();
            Screen.settle(100);
            assertTrue(top(activity) instanceof TitleFragment);
            assertEquals("登录", text(top(activity), R.id.tv_title));
            assertTrue(top(activity).getChildFragmentManager().findFragmentById(R.id.fl_title_content) instanceof LoginFragment);
            assertTrue(shown(activity) instanceof Tab1Fragment);
            activity.onBackPressed();
            Screen.settle(500);
            assertNull(top(activity));
        }
    }

    @Test
    public void anEmptyFieldIsRefused() {
        MainActivity activity = main();
        // An empty password shows the dialog, stores no account and leaves the login page open.
        login(activity, "driver", "");
        assertEquals("请输入账号和密码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(BaseStore.getAccount(activity));
        assertTrue(top(activity) instanceof TitleFragment);
    }

    @Test
    public void aLoginReturnsToTabOneThenTabsTwoAndThreeOpen() {
        MainActivity activity = main();
        // Tab 4 is in front when the login starts, yet a successful login returns to tab 1 and
        // tints it.
        activity.findViewById(R.id.rl_btn_tab4).performClick();
        login(activity, "driver", "secret");
        assertNull(top(activity));
        assertTrue(shown(activity) instanceof Tab1Fragment);
        assertTrue(tinted(activity, R.id.tv_tab1));
        activity.findViewById(R.id.rl_btn_tab2).performClick();
        Screen.settle(100);
        // Once logged in, tabs 2 and 3 open their own fragments directly, with no overlay.
        assertTrue(shown(activity) instanceof HdFragment);
        activity.findViewById(R.id.rl_btn_tab3).performClick();
        Screen.settle(100);
        assertTrue(shown(activity) instanceof TzjWebFragment);
        assertNull(top(activity));
    }

    @Test
    public void theLoginIsRememberedOnTheNextStart() {
        login(main(), "driver", "secret");
        // A second activity in the same test reads the stored account, so tab 2 skips the login.
        MainActivity again = main();
        again.findViewById(R.id.rl_btn_tab2).performClick();
        Screen.settle(100);
        assertNull(top(again));
        assertTrue(shown(again) instanceof HdFragment);
    }

    @Test
    public void eventSelect1OpensTabThreeBehindTheLogin() {
        MainActivity activity = main();
        // Logged out, the event opens the login overlay just as tapping tab 3 would.
        EventBusUtils.sendEvent(new Event<>(MainActivity.EVENT_SELECT_1, ""));
        Screen.settle(100);
        assertTrue(top(activity) instanceof TitleFragment);
        // The first overlay is closed before login opens a new one through tab 2.
        activity.onBackPressed();
        login(activity, "driver", "secret");
        EventBusUtils.sendEvent(new Event<>(MainActivity.EVENT_SELECT_1, ""));
        Screen.settle(100);
        // After login, the same event shows tab 3's web fragment.
        assertTrue(shown(activity) instanceof TzjWebFragment);
    }

    @Test
    public void backGoesBackInTheRankPageWhileItHasHistory() {
        MainActivity activity = loggedIn(R.id.rl_btn_tab3);
        WebView web = activity.findViewById(R.id.web_tzj);
        // Two history entries, so the web view can go back.
        shadowOf(web).pushEntryToHistory("https://m.xchuxing.com/rank");
        shadowOf(web).pushEntryToHistory("https://m.xchuxing.com/series/1");
        activity.findViewById(R.id.rl_btn_tab1).performClick();
        activity.findViewById(R.id.ll_home_btn4).performClick();
        Screen.settle(500);
        activity.onBackPressed();
        Screen.settle(500);
        // Back went to the web history first, once, and left the overlay open even though home was
        // the tab in front.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(top(activity) instanceof TitleFragment);
        // The web view can still go back, but EVENT_BACK closes the overlay without calling
        // goBack, so the count stays 1.
        shadowOf(web).pushEntryToHistory("https://m.xchuxing.com/series/2");
        EventBusUtils.sendEvent(new Event<>(MainActivity.EVENT_BACK, ""));
        Screen.settle(500);
        assertNull(top(activity));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutWebHistoryBackClosesTheOverlayThenLeaves() {
        // Logged out, so tab 3's web view was never made: the first back closes the overlay and
        // the second finishes the activity.
        MainActivity activity = main();
        activity.findViewById(R.id.ll_home_btn4).performClick();
        Screen.settle(500);
        activity.onBackPressed();
        Screen.settle(500);
        assertNull(top(activity));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
