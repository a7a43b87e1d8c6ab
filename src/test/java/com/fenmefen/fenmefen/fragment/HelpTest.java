/*
 * Checks the help screens that are reachable from the drawer without logging in: the FAQ list, the
 * customer support screen it leads to, and the imprint. It also calls
 * ExternalAppsManager.openWebsite directly. FAQ entries are reached through item(), which scrolls
 * a position into view and idles the main looper so its holder exists. Entries are toggled through
 * tap() on the entry header. Contacts and links are checked by the intent the activity would
 * start, read from Robolectric's record of started activities.
 */
package com.fenmefen.fenmefen.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmefen.R;
import com.fenmefen.fenmefen.AppDriver;
import com.fenmefen.fenmefen.activity.GateOpen;
import com.fenmefen.fenmefen.activity.MainActivity;
import com.fenmefen.fenmefen.util.ExternalAppsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The FAQ, contacting customer support and the imprint, from the drawer behind the gate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GateOpen.ShadowRootDetector.class, GateOpen.ShadowAppIntegrityChecker.class},
        instrumentedPackages = "com.fenmefen.fenmefen.util")
public class HelpTest {

    @Test
    public void faqListExpandsAndCollapsesItsEntries() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.open(activity, R.id.nav_customer_support);
        RecyclerView list = activity.findViewById(R.id.fragment_faq_list);
        // Eleven entries are expected, and the first starts collapsed with its question and answer
        // already bound.
        assertEquals(11, list.getAdapter().getItemCount());
        View first = item(list, 0);
        assertEquals(activity.getString(R.string.FAQ_QUESTION_1), text(first, R.id.item_faq_question));
        assertEquals(activity.getString(R.string.FAQ_ANSWER_1), text(first, R.id.item_faq_answer));
        assertEquals(View.GONE, first.findViewById(R.id.item_faq_content).getVisibility());

        // An expanded entry shows its content and turns its arrow by 180 degrees; a second tap
        // hides the content and turns the arrow back to 0.
        tap(first);
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_faq_content).getVisibility());
        assertEquals(180f, first.findViewById(R.id.item_faq_more).getRotation(), 0f);
        tap(first);
        assertEquals(View.GONE, first.findViewById(R.id.item_faq_content).getVisibility());
        assertEquals(0f, first.findViewById(R.id.item_faq_more).getRotation(), 0f);
    }

    @Test
    public void faqOpensOneEntryAtATimeAndLinksTheHotlineNumbers() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.open(activity, R.id.nav_customer_support);
        RecyclerView list = activity.findViewById(R.id.fragment_faq_list);
        tap(item(list, 0));
        tap(item(list, 1));
        // Opening entry 1 closes entry 0, so only one answer is open at a time.
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.item_faq_content).getVisibility());
        assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.item_faq_content).getVisibility());
        // Scrolled away and back, only the open entry shows its answer, whichever view shows it.
        list.setItemViewCacheSize(0);
        // Scrolling to the last position, 10, and then back to 0 pushes the first screenful of
        // views through a rebind.
        for (int position : new int[]{10, 0}) {
            item(list, position);
            for (int i = 0; i < list.getChildCount(); i++) {
                View entry = list.getChildAt(i);
                // Only position 1 was left open, so every other view on screen must show the
                // collapsed state.
                boolean open = list.getChildAdapterPosition(entry) == 1;
                assertEquals(open ? View.VISIBLE : View.GONE, entry.findViewById(R.id.item_faq_content).getVisibility());
                assertEquals(open ? 180f : 0f, entry.findViewById(R.id.item_faq_more).getRotation(), 0f);
            }
        }

        // The first answer has no links, while answers 6 and 7 each carry exactly one tel: link
        // for a hotline number.
        assertEquals(0, links(item(list, 0)).length);
        for (int position : new int[]{6, 7}) {
            URLSpan[] links = links(item(list, position));
            assertEquals(1, links.length);
            assertTrue(links[0].getURL().startsWith("tel:"));
        }
    }

    @Test
    public void contactingSupportOpensMailAndDialer() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.open(activity, R.id.nav_customer_support);
        activity.findViewById(R.id.fragment_faq_contact).performClick();
        // The contact button replaces the FAQ screen, and the looper is idled so the fragment
        // transaction has run.
        ShadowLooper.idleMainLooper();
        assertTrue(AppDriver.shown(activity) instanceof CustomerSupportFragment);

        // Each button's intent is taken off the record in turn, so the dial check reads the second
        // intent, not the mail one.
        activity.findViewById(R.id.customer_support_email).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{activity.getString(R.string.SUPPORT_EMAIL_ADDRESS)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        activity.findViewById(R.id.customer_support_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+442079460000", dial.getDataString());

        // Going back lands on the FAQ screen, so the support screen was added on top of it in the
        // back stack.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(AppDriver.shown(activity) instanceof FaqScreenFragment);
    }

    @Test
    public void imprintOpensItsLinks() throws Exception {
        MainActivity activity = AppDriver.start();
        AppDriver.open(activity, R.id.nav_imprint);
        // Each imprint button starts exactly one intent, which tapAndGet reads straight after the
        // click.
        assertEquals("tel:+442079460010", tapAndGet(activity, R.id.fragment_imprint_phone).getDataString());
        assertEquals("tel:+442079460011", tapAndGet(activity, R.id.fragment_imprint_fax).getDataString());
        Intent mail = tapAndGet(activity, R.id.fragment_imprint_mail);
        assertArrayEquals(new String[]{"info@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent web = tapAndGet(activity, R.id.fragment_imprint_website);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.com", web.getDataString());
    }

    @Test
    public void websiteGetsASchemeWhenItHasNoneAndIsDroppedWhenItIsNoAddress() throws Exception {
        // A plain Activity is enough here, since openWebsite needs only a context to start from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ExternalAppsManager.openWebsite(activity, "www.example.com"));
        assertEquals("http://www.example.com", shadowOf(activity).getNextStartedActivity().getDataString());
        // Text that is not an address makes the call return false, and no activity is started.
        assertFalse(ExternalAppsManager.openWebsite(activity, "no address"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static Intent tapAndGet(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call yields the intent of
        // that tap alone.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        // The scroll plus idle makes sure a holder exists for the position, even after earlier
        // scrolling moved it off screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View item) {
        item.findViewById(R.id.item_faq_header).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static URLSpan[] links(View item) {
        CharSequence answer = ((TextView) item.findViewById(R.id.item_faq_answer)).getText();
        // A plain String answer cannot carry spans, so it counts as having no links and yields an
        // empty array.
        return answer instanceof Spanned ? ((Spanned) answer).getSpans(0, answer.length(), URLSpan.class) : new URLSpan[0];
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
