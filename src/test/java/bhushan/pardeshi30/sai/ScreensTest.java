/*
 * Exercises the remaining drawer screens and home-screen links against the test server started
 * through Bureau. These are the magazine viewer, the response form with its result dialogs, the
 * rules and payment web pages, the mail and call links, and the tab pager adapter. Screens are
 * reached through DrawerTest.show, and web content is checked through the URL or data last given
 * to the shadow WebView rather than by rendering it. Network results arrive asynchronously, so
 * dialogs are awaited with Bureau.waitUntil before they are inspected.
 */
package bhushan.pardeshi30.sai;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import bhushan.pardeshi30.Bureau;
import bhushan.pardeshi30.constants.DrawableLoader;
import bhushan.pardeshi30.main.TabsPagerAdapter;
import webservice.BureauServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private BureauServer server;
    private MainDrawerActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Bureau.start();
        activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
    }

    /**
     * Gives null when nothing was loaded, which the magazine test uses to show that a download was
     * refused.
     */
    private static String loaded(View webView) {
        return shadowOf((WebView) webView).getLastLoadedUrl();
    }

    /** Waits for the dialog that follows the progress dialog, and gives it. */
    private static AlertDialog resultDialog() throws Exception {
        // ProgressDialog is a subclass of AlertDialog, so the wait skips it and returns only the
        // dialog that reports the outcome.
        Bureau.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void magazineLoadsThePickedMonthAndWantsAMonthFirst() {
        View form = DrawerTest.show(activity, R.id.nav_magazine).getView();
        form.findViewById(R.id.buttonDownload).performClick();
        assertEquals("Please Select Month", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // a month of the other gender is no month of this one
        Bureau.pick(form, R.id.textMonth, "Sep 2016");
        form.findViewById(R.id.radioFemale).performClick();
        form.findViewById(R.id.buttonDownload).performClick();
        assertEquals(null, loaded(form.findViewById(R.id.webView)));
        Bureau.pick(form, R.id.textMonth, "Oct 2016");
        form.findViewById(R.id.buttonDownload).performClick();
        // The month and year picked are joined with a hyphen into the PDF file name, and the PDF
        // address is wrapped in the docs viewer URL that the WebView loads.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://www.magazines.example/htmlToPdf/G-Magazine-Oct-2016.pdf",
                loaded(form.findViewById(R.id.webView)));
        assertEquals(View.VISIBLE, form.findViewById(R.id.webView).getVisibility());
        // Once a month loads, the web view is shown and the card is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.card_view).getVisibility());
    }

    /**
     * Fills the email, the user ID and the first receiver; receivers 2 and 3 stay hidden until
     * they are added.
     */
    private View responseForm(String email, String id) {
        View form = DrawerTest.show(activity, R.id.nav_response).getView();
        ((TextView) form.findViewById(R.id.editEmail)).setText(email);
        ((TextView) form.findViewById(R.id.editUserID)).setText(id);
        ((TextView) form.findViewById(R.id.editReceiver1)).setText("MG1001");
        return form;
    }

    @Test
    public void responseIsSentAndOkRestartsTheApp() throws Exception {
        View form = responseForm("aditya@mail.example", "MB1001");
        assertEquals(View.GONE, form.findViewById(R.id.editReceiver2).getVisibility());
        // Each tap on this button reveals the next hidden receiver field, first receiver 2 and
        // then receiver 3.
        form.findViewById(R.id.clearResponseButton).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.editReceiver2).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.editReceiver3).getVisibility());
        ((TextView) form.findViewById(R.id.editReceiver2)).setText("MG1002");
        form.findViewById(R.id.clearResponseButton).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.editReceiver3).getVisibility());

        form.findViewById(R.id.submitResponseButton).performClick();
        AlertDialog dialog = resultDialog();
        assertEquals("Success", shadowOf(dialog).getTitle().toString());
        Map<String, String> sent = server.responses().get(0);
        // The receivers are sent joined by a comma in order, and reg_no carries the sender's ID.
        assertEquals("MG1001,MG1002", sent.get("reg"));
        assertEquals("MB1001", sent.get("reg_no"));

        // The neutral button on success finishes the activity and starts MainDrawerActivity again,
        // which the test reads as the next started activity.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(MainDrawerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMalformedEmailIsNotSentAndAFailedSendIsNoSuccess() throws Exception {
        // aditya@mail is refused before sending, so no dialog appears, not even the progress one.
        View form = responseForm("aditya@mail", "MB1001");
        form.findViewById(R.id.submitResponseButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        ((TextView) form.findViewById(R.id.editEmail)).setText("aditya@mail.example");
        form.findViewById(R.id.submitResponseButton).performClick();
        final AlertDialog sent = resultDialog();
        assertEquals("Success", shadowOf(sent).getTitle().toString());
        sent.dismiss();
        // With the server stopped the send fails. The wait needs a dialog that is neither the
        // dismissed success dialog nor a progress dialog.
        Bureau.stopServer();
        form.findViewById(R.id.submitResponseButton).performClick();
        Bureau.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != sent
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Server Error", shadowOf(failed).getMessage().toString());
        // No progress dialog may be left showing after a failed send.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        failed.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Dismissing the failure keeps the entered ID and the activity running, unlike the success
        // and Error dialogs.
        assertEquals("MB1001", ((TextView) form.findViewById(R.id.editUserID)).getText().toString());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void unknownIdGetsTheErrorDialogAndOkClearsTheForm() throws Exception {
        // MB9999 gets a reply titled Error. Its button clears the user and receiver fields, and no
        // response is stored on the server.
        View form = responseForm("aditya@mail.example", "MB9999");
        form.findViewById(R.id.submitResponseButton).performClick();
        AlertDialog dialog = resultDialog();
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) form.findViewById(R.id.editUserID)).getText().toString());
        assertEquals("", ((TextView) form.findViewById(R.id.editReceiver1)).getText().toString());
        assertTrue(server.responses().isEmpty());
    }

    @Test
    public void rulesShowTheRulesImage() throws Exception {
        View page = DrawerTest.show(activity, R.id.nav_rules).getView();
        // The rules page is HTML loaded with a base URL and refers to the rules.jpg asset. A read
        // of at least one byte shows that the asset is present.
        assertTrue(shadowOf((WebView) page).getLastLoadDataWithBaseURL().data.contains("src=\"file:///android_asset/rules.jpg\""));
        assertTrue(activity.getAssets().open("rules.jpg").read() >= 0);
    }

    @Test
    public void paymentAndTheHomeLinkLoadThePortal() {
        View page = DrawerTest.show(activity, R.id.nav_payment).getView();
        WebView portal = (WebView) page.findViewById(R.id.simpleWebView);
        assertEquals("https://payments.example/portal", loaded(portal));
        // the page goes on loading after the drawer has shown another screen
        DrawerTest.show(activity, R.id.nav_rules);
        // Progress is reported after the drawer has replaced the payment fragment, and this call
        // must not throw.
        shadowOf(portal).getWebChromeClient().onProgressChanged(portal, 50);

        // The home screen's link opens the same portal address in a new WebViewFragment.
        DrawerTest.show(activity, R.id.nav_home).getView().findViewById(R.id.txt_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof WebViewFragment);
        assertEquals("https://payments.example/portal", loaded(shown.getView().findViewById(R.id.simpleWebView)));
    }

    @Test
    public void mailTextOpensAChooserWithAMailToTheBureau() {
        activity.findViewById(R.id.txt_email).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose EXTRA_EMAIL holds the single bureau
        // address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"contact@matrimony.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void callTextAsksForThePermissionThenCallsOrLeadsToSettings() {
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        activity.findViewById(R.id.txt_call).performClick();
        // an interrupted request answers with nothing
        home.onRequestPermissionsResult(123, new String[0], new int[0]);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // the host asks through its permission screen; no call is placed before an answer
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // A second read gives null, so no ACTION_CALL was started while the request was
        // unanswered.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A denial shows a dialog, and its positive button opens the app-details settings page for
        // this package.
        home.onRequestPermissionsResult(123, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(denied.isShowing());
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:bhushan.pardeshi30.sai", settings.getDataString());

        // The permission is granted on the shadow application before the result arrives, so any
        // check of the held permission also passes and the call intent is started.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.onRequestPermissionsResult(123, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+915550100000", call.getDataString());
    }

    @Test
    public void pagerAdapterServesTitledFragmentsAndTheLoaderGivesAppDrawables() {
        TabsPagerAdapter adapter = new TabsPagerAdapter(activity.getSupportFragmentManager());
        RulesFragment rules = new RulesFragment();
        adapter.addFragment(rules, "Rules");
        adapter.addFragment(new MagazineFragment(), "Magazine");
        // The pager is given a generated id and set as the content view before the adapter is
        // attached, so its pages can be added as fragments in the activity.
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getCount());
        assertEquals("Magazine", adapter.getPageTitle(1));
        // The pager starts at item 0, so getItem must return the same RulesFragment instance, and
        // that fragment must be attached.
        assertSame(rules, adapter.getItem(pager.getCurrentItem()));
        assertTrue(rules.isAdded());

        // The groom drawable is expected to load as a bitmap 60 pixels wide in this test
        // environment.
        BitmapDrawable groom = (BitmapDrawable) new DrawableLoader(activity).getDrawable(R.drawable.groomspic);
        assertEquals(60, groom.getBitmap().getWidth());
    }
}
