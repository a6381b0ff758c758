/*
 * Checks the main drawer screen under Robolectric by driving each navigation item through the
 * drawer menu and inspecting the fragment left in the frame container. setUp starts the test
 * server through Bureau before building the activity, because the success-stories list loads its
 * rows from it. show is static so that the other test classes can use it to reach a screen.
 */
package bhushan.pardeshi30.sai;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bhushan.pardeshi30.Bureau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainDrawerActivity activity;

    @Before
    public void setUp() throws Exception {
        Bureau.start();
        activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
    }

    /**
     * Performs the menu action directly instead of clicking a view. It then drains the main looper
     * so queued work, such as a posted fragment transaction, has run before the frame container is
     * read.
     */
    static Fragment show(MainDrawerActivity activity, int item) {
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void startsOnHomeAndEachItemShowsItsScreen() {
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
        // The two arrays are paired by index, so nav_payment must stay lined up with
        // WebViewFragment. Ending on nav_home also checks that the action bar title goes back to
        // Home.
        int[] items = {R.id.nav_search, R.id.nav_success, R.id.nav_magazine, R.id.nav_response, R.id.nav_rules,
                R.id.nav_payment, R.id.nav_home};
        Class<?>[] screens = {SearchFragment.class, CandidateListFragment2.class, MagazineFragment.class,
                ResponseFragment.class, RulesFragment.class, WebViewFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i], show(activity, items[i]).getClass());
        }
        assertEquals("Home", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void successStoriesPageOnScroll() throws Exception {
        Fragment stories = show(activity, R.id.nav_success);
        // The list starts with 10 rows. Scrolling to the end must fetch exactly one more page,
        // bringing the count to 12, and index 11 is the last row of that page.
        final RecyclerView list = CandidateListTest.loaded(stories.getView());
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Aditya Pawar", CandidateListTest.row(list, 0, R.id.originalGroomName));
        assertEquals("MG900", CandidateListTest.row(list, 0, R.id.originalbid));

        CandidateListTest.scrollToEnd(list);
        Bureau.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Tushar Shinde", CandidateListTest.row(list, 11, R.id.originalGroomName));
        assertEquals("MB911", CandidateListTest.row(list, 11, R.id.originalgid));
    }
}
