/*
 * Drives the More tab (pager index 2) and the screens it opens: FAQ, statement, about, the hotline
 * call, and login and logout. backToMore checks that a screen closed onto a new home showing the
 * More tab. loadCommonParams fills PublicData's common params the way the launch screen does; the
 * statement text and the hotline number read those params. The OrdersTest helpers openHome,
 * confirm and shown are reused here.
 */
package com.melverex.busticket;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.melverex.busticket.core.ExplainItem;
import com.melverex.busticket.core.NetworkTask;
import com.melverex.busticket.core.UrlParamUtils;
import com.melverex.busticket.definition.LoadingType;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.view.impl.AboutActivity;
import com.melverex.busticket.view.impl.HomeActivity;
import com.melverex.busticket.view.impl.StatementActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.melverex.busticket.OrdersTest.confirm;
import static com.melverex.busticket.OrdersTest.openHome;
import static com.melverex.busticket.OrdersTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** More tab, through HomeActivity against the replacement server. */
public class MoreTest extends AppTestBase {

    /** Back to the home a returns to (as a fresh screen), checked to show the More tab. */
    static void backToMore(Activity a) {
        assertTrue(a.isFinishing());
        // The pager must be at index 2, not the first tab, so the More tab survives the return.
        HomeActivity home = follow(a, HomeActivity.class);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());
    }

    /** The common params the splash screen loads (GET_COMMON_PARAMS). */
    static void loadCommonParams() {
        // There is no listener and both flags are false, so no dialog or toast appears. Only
        // PublicData is filled, and settle() waits for that.
        new NetworkTask(RuntimeEnvironment.getApplication(), LoadingType.GET_COMMON_PARAMS, null, false, false)
                .execute(UrlParamUtils.newCommonParam().getParams());
        settle();
    }

    @Test
    public void faqListsTheServersQuestionsAndReusesThem() {
        HomeActivity home = openHome(2);
        click(home, R.id.more_faq);
        FaqActivity faq = follow(home, FaqActivity.class);
        ListView list = (ListView) faq.findViewById(R.id.faq_list);
        // The server answers with four questions.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("如何购票？", ((ExplainItem) list.getAdapter().getItem(0)).getTitle());
        click(faq, R.id.back);
        backToMore(faq);

        // With the address pointed at a local port where no server answers, a newly built FAQ
        // screen still lists four questions. It must be reusing the list it already loaded instead
        // of failing.
        String url = System.getProperty("busticket.server");
        System.setProperty("busticket.server", "http://127.0.0.1:9");
        try {
            faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
            settle();
            assertEquals(4, ((ListView) faq.findViewById(R.id.faq_list)).getAdapter().getCount());
        } finally {
            // Restored in finally so later tests reach the server even if an assertion above
            // fails.
            System.setProperty("busticket.server", url);
        }
    }

    @Test
    public void statementAndAboutShowTheirTexts() {
        // Loaded first, so the statement text can be compared with the agreement from the server's
        // common params.
        loadCommonParams();
        HomeActivity home = openHome(2);
        click(home, R.id.more_statement);
        StatementActivity statement = follow(home, StatementActivity.class);
        assertEquals(PublicData.getInstance().getCommonParams().getAgreement(), text(statement, R.id.statement_text));
        assertTrue(text(statement, R.id.statement_text).startsWith("本应用提供的汽车时刻表"));
        // The statement leaves through the toolbar's up item and the about screen through back.
        // Both must land on the More tab.
        shadowOf(statement).clickMenuItem(android.R.id.home);
        backToMore(statement);

        home = openHome(2);
        click(home, R.id.more_about);
        AboutActivity about = follow(home, AboutActivity.class);
        assertEquals("汽车票：全国汽车客运班次查询与购票服务。", text(about, R.id.statement_text));
        about.onBackPressed();
        backToMore(about);
    }

    @Test
    public void hotlineCallsTheCommonParamsNumberOrTheDefault() {
        HomeActivity home = openHome(2);
        click(home, R.id.more_tel);
        // The hotline asks for confirmation in a dialog before it dials.
        confirm();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Before the common params are loaded, the app dials its built-in number. After
        // loadCommonParams it dials the telephone number the server sent.
        assertEquals("tel:000-12345678", call.getDataString());
        loadCommonParams();
        click(home, R.id.more_tel);
        confirm();
        assertEquals("tel:000-88886666", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void loginButtonOpensTheOrdersLoginForm() {
        HomeActivity home = openHome(2);
        // With no phone in PublicData, neither the user row nor the logout button is visible.
        assertFalse(shown(home, R.id.more_logout) || shown(home, R.id.more_user_layout));
        click(home, R.id.more_login_button);
        // The button switches the pager to the Orders tab (index 1), where the login form is
        // shown.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_pager)).getCurrentItem());
        assertTrue(shown(home, R.id.order_login_layout));
    }

    @Test
    public void loggedInShowsThePhoneAndLogoutLogsOut() {
        // A stored phone alone counts as logged in for the More tab; no server login is done.
        PublicData.getInstance().setPhone("13812345678");
        HomeActivity home = openHome(2);
        assertEquals("13812345678", text(home, R.id.more_user_name));
        assertTrue(shown(home, R.id.more_user_layout) && shown(home, R.id.more_logout));
        assertFalse(shown(home, R.id.more_login_button));
        click(home, R.id.more_logout);
        // Logout clears the phone in PublicData and swaps the views at once, without reopening the
        // screen.
        assertNull(PublicData.getInstance().getPhone());
        assertTrue(shown(home, R.id.more_login_button));
        assertFalse(shown(home, R.id.more_user_layout) || shown(home, R.id.more_logout));
    }
}
