/*
 * Drives the candidate list screens end to end against the test server. Each test builds
 * MainDrawerActivity, taps a home tile, starts CandidateListActivity from the intent the tap fired
 * and waits for the first page. The tests check paging by scrolling (10 rows, then 12, then no
 * further request after an empty page), photos and placeholders chosen by registration prefix, the
 * details fields, the pinch-zoom preview and the 101 result on leaving. setUp reloads the server
 * data, so counts and numbers are fixed.
 */
package bhushan.pardeshi30.sai;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import bhushan.pardeshi30.Bureau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CandidateListTest {

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so ApiClient gets the server's address and the device
        // looks online.
        Bureau.start();
    }

    /**
     * Robolectric records the started intent instead of starting the activity, so the test builds
     * CandidateListActivity from that intent itself.
     */
    private static CandidateListActivity openTile(int tile) {
        MainDrawerActivity home = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        home.findViewById(tile).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(CandidateListActivity.class, intent).setup().get();
    }

    /** The screen's list, once its first page has arrived. */
    static RecyclerView loaded(View screen) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_candidate);
        // The test takes a set adapter as the sign that the first reply has been handled.
        Bureau.waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    static String row(RecyclerView list, int position, int id) {
        // Scrolling first gets the row laid out; findViewHolderForAdapterPosition returns null for
        // rows that are not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void scrollToEnd(RecyclerView list) {
        // A smooth scroll runs through animation frames, so the looper clock is moved two seconds
        // to let it finish and reach the end of the list.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void groomsTileListsGroomsAndPagesOnScroll() throws Exception {
        CandidateListActivity activity = openTile(R.id.lin_grooms);
        final RecyclerView list = loaded(activity.getWindow().getDecorView());
        assertEquals("Grooms", activity.getSupportActionBar().getTitle());
        // The first page holds 10 rows. Reaching the end requests the next page, which adds the
        // remaining two of the 12 grooms.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Registration No : MB1001", row(list, 0, R.id.txt_registation));
        assertEquals("( Jadhav )", row(list, 0, R.id.txt_surname));

        scrollToEnd(list);
        Bureau.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Registration No : MB1012", row(list, 11, R.id.txt_registation));
    }

    @Test
    public void bridesTileListsBrides() throws Exception {
        CandidateListActivity activity = openTile(R.id.lin_bride);
        final RecyclerView list = loaded(activity.getWindow().getDecorView());
        assertEquals("Brides", activity.getSupportActionBar().getTitle());
        // Three brides fit on one page, and the third is MG1003.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Registration No : MG1003", row(list, 2, R.id.txt_registation));
    }

    static boolean showsPlaceholder(ImageView image, int placeholder) {
        Drawable shown = image.getDrawable();
        // Constant states are compared because each getDrawable call returns a new Drawable
        // object; equal states mean the same resource.
        return shown != null && shown.getConstantState().equals(
                ContextCompat.getDrawable(image.getContext(), placeholder).getConstantState());
    }

    @Test
    public void photoFolderAndPlaceholderFollowTheNumberPrefix() throws Exception {
        CandidateListActivity activity = openTile(R.id.lin_bride);
        final RecyclerView list = loaded(activity.getWindow().getDecorView());
        final ImageView withPhoto = (ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_profile);
        ImageView without = (ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_profile);
        // mg1001.jpg is in the girls folder; MG1002 has no photo and keeps the bride placeholder
        Bureau.waitUntil(() -> withPhoto.getDrawable() != null && !showsPlaceholder(withPhoto, R.drawable.bridepic));
        // Gives the second row time for any load to finish before its placeholder is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(showsPlaceholder(without, R.drawable.bridepic));
    }

    @Test
    public void pagingStopsAfterAnEmptyPage() throws Exception {
        CandidateListActivity activity = openTile(R.id.lin_grooms);
        final RecyclerView list = loaded(activity.getWindow().getDecorView());
        scrollToEnd(list);
        Bureau.waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // the third page is empty: its request is the last one
        scrollToEnd(list);
        // The latest dialog is now the progress dialog of the empty third request; any later
        // request would show a new one.
        final Dialog lastRequest = ShadowDialog.getLatestDialog();
        Bureau.waitUntil(() -> !lastRequest.isShowing());
        // Scrolling up and then to the end again would request another page if paging had not
        // stopped.
        list.scrollToPosition(0);
        scrollToEnd(list);
        assertSame(lastRequest, ShadowDialog.getLatestDialog());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void cardOpensDetailsWithEveryFieldAndPhotoPreviewAndBackGivesResult101() throws Exception {
        CandidateListActivity activity = openTile(R.id.lin_grooms);
        final RecyclerView list = loaded(activity.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The card starts details for a result, which is what lets the 101 result code be read at
        // the end.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        CandidateDetailsActivity details = Robolectric.buildActivity(CandidateDetailsActivity.class, intent).setup().get();

        assertEquals("MB1001", details.getSupportActionBar().getTitle());
        assertEquals("MB1001", text(details, R.id.txt_registation));
        assertEquals("( Jadhav )", text(details, R.id.txt_surname));
        assertEquals("10/01/1990", text(details, R.id.txt_birth));
        // Height reaches the details screen as feet.inches text.
        assertEquals("5.4", text(details, R.id.txt_height));
        assertEquals("B+", text(details, R.id.txt_bg));
        assertEquals("Panchpalvi", text(details, R.id.txt_devok));
        // The horoscope line joins five answers with "/", in the order of the ChoiceLists arrays:
        // rashi, nakshatra, charan, nadi and gan.
        assertEquals("Mesh/Ashwini/1/Adya/Dev", text(details, R.id.txt_horo));
        assertEquals("Mumbai-Haveli", text(details, R.id.txt_np));
        assertEquals("1 - 1 Married", text(details, R.id.txt_brother));
        assertEquals("2 - 1 Married", text(details, R.id.txt_sister));
        assertEquals("900000 Per Annum", text(details, R.id.txt_income));
        assertEquals("5.2", text(details, R.id.txt_expheight));
        assertEquals("Graduate", text(details, R.id.txt_exteducation));

        final ImageView photo = (ImageView) details.findViewById(R.id.img_profile);
        // Waits until the real photo replaces the groom placeholder, because the next test shows
        // that a placeholder tap opens no preview.
        Bureau.waitUntil(() -> photo.getDrawable() != null && !showsPlaceholder(photo, R.drawable.groomspic));
        photo.performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        final ImageView zoomed = (ImageView) preview.findViewById(R.id.iv_preview_image);
        assertTrue(zoomed instanceof bhushan.pardeshi30.constants.TouchImageView);
        Bureau.waitUntil(() -> zoomed.getDrawable() != null);
        // The matrix before the pinch is the one the view's scale type fitted; the zoomed matrix
        // is compared with it.
        float[] fitted = new float[9];
        zoomed.getImageMatrix().getValues(fitted);
        pinchOut(zoomed);
        float[] scale = new float[9];
        zoomed.getImageMatrix().getValues(scale);
        // The finger spread grows sixfold, from 40 to 240 per axis, so even a partly counted
        // gesture clears the 1.5 bound.
        assertTrue(scale[Matrix.MSCALE_X] > 1.5f * fitted[Matrix.MSCALE_X]);
        preview.findViewById(R.id.btnIvClose).performClick();
        assertTrue(!preview.isShowing());

        // Back and, in the next test, the toolbar's home button both finish the activity with
        // result 101.
        details.onBackPressed();
        assertEquals(101, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());
    }

    @Test
    public void placeholderPhotoOpensNoPreview() throws Exception {
        CandidateListActivity activity = openTile(R.id.lin_grooms);
        final RecyclerView list = loaded(activity.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        CandidateDetailsActivity details = Robolectric.buildActivity(CandidateDetailsActivity.class, intent).setup().get();
        assertEquals("MB1002", text(details, R.id.txt_registation));
        // mb1002.jpg is not on the server: once its load has failed, the placeholder is still shown
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView photo = (ImageView) details.findViewById(R.id.img_profile);
        assertTrue(showsPlaceholder(photo, R.drawable.groomspic));
        Dialog before = ShadowDialog.getLatestDialog();
        photo.performClick();
        // If no new dialog has appeared since before the tap, the placeholder tap opened nothing.
        assertSame(before, ShadowDialog.getLatestDialog());

        shadowOf(details).clickMenuItem(android.R.id.home);
        assertEquals(101, shadowOf(details).getResultCode());
    }

    /** Two fingers that move apart, from 40 to 240 pixels. */
    private static void pinchOut(View view) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The first PointerProperties keeps the default id 0, so the two fingers are pointers 0
        // and 1.
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = at[0].y = 100;
        // The first finger goes down alone at (100,100).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        for (int step = 0; step <= 10; step++) {
            at[0].x = at[0].y = 100 - 10 * step;
            at[1].x = at[1].y = 140 + 10 * step;
            // Step 0 puts the second finger down at (140,140), with its pointer index packed into
            // the action's upper bits. Steps 1 to 10 move each finger 10 pixels per axis away from
            // the other, ending at (0,0) and (240,240).
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // Event times advance 20 ms per step, so the detector sees a gesture that moves over
            // time.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 20 * step, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    private static String text(CandidateDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
