package bhushan.pardeshi30.sai;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import bhushan.pardeshi30.Bureau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the list, success and search screens do when the web service can't answer. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceFailureTest {

    @Before
    public void setUp() throws Exception {
        Bureau.start();
    }

    @Test
    public void listsOfflineAskNothingAndSaySo() {
        Bureau.offline();
        CandidateListActivity grooms = Robolectric.buildActivity(CandidateListActivity.class,
                new Intent().putExtra("user_type", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) grooms.findViewById(R.id.list_candidate)).getAdapter());

        ShadowToast.reset();
        MainDrawerActivity activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        DrawerTest.show(activity, R.id.nav_success);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Scrolls a loaded list to its end offline, then with the server down, then with both back:
     * each failure says so and closes its dialog, and the last scroll loads the next page.
     */
    static void failedPagesLetTheNextScrollTryAgain(final RecyclerView list, boolean serverDown, int after) throws Exception {
        Bureau.offline();
        CandidateListTest.scrollToEnd(list);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        Bureau.start();
        if (serverDown) {
            Bureau.stopServer();
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            CandidateListTest.scrollToEnd(list);
            Bureau.waitUntil(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!ShadowDialog.getLatestDialog().isShowing());
            Bureau.start();
        }
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        CandidateListTest.scrollToEnd(list);
        Bureau.waitUntil(() -> list.getAdapter().getItemCount() == after);
    }

    @Test
    public void listsAndStoriesTryAgainAfterAFailedPage() throws Exception {
        CandidateListActivity grooms = Robolectric.buildActivity(CandidateListActivity.class,
                new Intent().putExtra("user_type", "1")).setup().get();
        failedPagesLetTheNextScrollTryAgain(CandidateListTest.loaded(grooms.getWindow().getDecorView()), true, 12);

        MainDrawerActivity activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        failedPagesLetTheNextScrollTryAgain(CandidateListTest.loaded(DrawerTest.show(activity, R.id.nav_success).getView()), true, 12);
    }

    @Test
    public void searchWithTheServerDownClosesTheResults() throws Exception {
        Bureau.stopServer();
        Intent search = new Intent().putExtra("id", "MB").putExtra("user", "");
        final SearchListActivity results = Robolectric.buildActivity(SearchListActivity.class, search).setup().get();
        Bureau.waitUntil(results::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Please enter Valid Inputs", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) results.findViewById(R.id.list_candidate)).getAdapter());
        assertTrue(results.isFinishing());
    }
}
