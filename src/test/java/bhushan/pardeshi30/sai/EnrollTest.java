/*
 * Drives the five-step enrollment flow hosted by RulesActivity, which is started by a tap on the
 * main screen's enroll view. Each step is a fragment in the frame container: a test fills its
 * fields, taps its button and advances the main looper past the delayed move to the next step.
 * Entered values are checked in two places: in the details the application object holds after each
 * step, and in the profile the test server stores once the captcha is answered. The same server
 * also serves the groom list that confirms the new user is listed.
 */
package bhushan.pardeshi30.sai;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import bhushan.pardeshi30.Bureau;
import bhushan.pardeshi30.constants.AnandMarathaApplication;
import webservice.BureauServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnrollTest {

    private BureauServer server;
    private ActivityController<RulesActivity> host;
    private RulesActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Bureau.start();
        MainDrawerActivity home = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        home.findViewById(R.id.lin_enroll).performClick();
        // The enroll tap only records an intent on the shadow, so RulesActivity is built from that
        // recorded intent. The controller is kept so that tests can pause, stop and resume the
        // host.
        host = Robolectric.buildActivity(RulesActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        activity = host.get();
    }

    private View step() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
    }

    private static void type(View form, int field, String text) {
        ((TextView) form.findViewById(field)).setText(text);
    }

    /** Taps the step's button and lets its message and the delayed move to the next step pass. */
    private View next(View form, int button) {
        form.findViewById(button).performClick();
        // Waits 2100 ms so that both the message and the delayed fragment swap have run. The view
        // is then looked up again because the old form belongs to the previous step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return step();
    }

    private boolean says(String message) {
        return Bureau.shows(activity.getWindow().getDecorView(), message);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Shows a step directly, skipping the earlier ones, with an empty arguments bundle. commitNow
     * makes the fragment's view available at once.
     */
    private void open(Fragment step) {
        step.setArguments(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, step).commitNow();
    }

    /**
     * Round-trips the application's details object through Gson into a plain Map, so tests can
     * read values by their JSON keys without depending on the object's type.
     */
    private Map<?, ?> storedDetails() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(((AnandMarathaApplication) activity.getApplication()).getUserDetails()), Map.class);
    }

    /** Fills the fields that step 1 requires. */
    private View fillStep1(String profile) {
        View form = step();
        type(form, R.id.editName, "First");
        type(form, R.id.editMiddleName, "Middle");
        type(form, R.id.editLastName, "Last");
        type(form, R.id.editDate, "07/03/1995");
        Bureau.pick(form, R.id.textCaste, "Maratha");
        Bureau.pick(form, R.id.textProfile, profile);
        return form;
    }

    /**
     * Also makes the optional step-1 picks that the full-flow test expects in the stored profile;
     * for example, 5' and 7" later appear together as height 5.7.
     */
    private View fillStep1() {
        View form = fillStep1("Unmarried Boy");
        Bureau.pick(form, R.id.textheightfrom, "5'");
        Bureau.pick(form, R.id.textheightTo, "7\"");
        Bureau.pick(form, R.id.textBloodGroup, "B+");
        Bureau.pick(form, R.id.textDiet, "Vegetarian");
        return form;
    }

    @Test
    public void fiveStepsAndTheCaptchaRegisterTheUserWhoIsThenListed() throws Exception {
        View form = next(fillStep1(), R.id.step2button);
        assertTrue(shown() instanceof EnrollStep2Fragment);
        Bureau.pick(form, R.id.textRashi, "Mesh");
        type(form, R.id.editBirthPlace, "Pune");
        type(form, R.id.editTime, "10:30 AM");
        type(form, R.id.editEducation, "B.E.");
        type(form, R.id.editOccupation, "Engineer");
        Bureau.pick(form, R.id.textOccuCity, "Pune");
        type(form, R.id.editIncome, "500000");
        Bureau.pick(form, R.id.textIncome, "Per Annum");
        Bureau.pick(form, R.id.textEduArea, "Engineer");

        form = next(form, R.id.step3button);
        assertTrue(shown() instanceof EnrollStep3Fragment);
        type(form, R.id.editEmail, "first.last@mail.example");
        type(form, R.id.editRegdMobile, "9876543210");

        form = next(form, R.id.buttonStep4);
        assertTrue(shown() instanceof Enroll4Fragment);
        Bureau.pick(form, R.id.textNativePlace, "Satara");
        type(form, R.id.editTaluka, "Wai");
        Bureau.pick(form, R.id.textBrother, "1");

        form = next(form, R.id.buttonStep5);
        // Kept so that the captcha object's image and its private answer can be read.
        EnrollFiveFragment five = (EnrollFiveFragment) shown();
        form.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha.isShowing());

        // a wrong answer gives a new captcha and keeps the dialog
        Bitmap first = five.captcha.getImage();
        EditText answer = (EditText) captcha.findViewById(R.id.edit_Captcha);
        answer.setText("1234");
        captcha.findViewById(R.id.buttonVerify).performClick();
        assertEquals("Captcha is not match", answer.getError().toString());
        // assertNotSame only shows that a new Bitmap object was made after the wrong answer, not
        // that its pixels differ.
        assertNotSame(first, five.captcha.getImage());
        assertEquals("", answer.getText().toString());
        assertTrue(captcha.isShowing());

        // The expected answer is read from the captcha's private answer field by reflection,
        // instead of from the image.
        answer.setText(ReflectionHelpers.<String>getField(five.captcha, "answer"));
        captcha.findViewById(R.id.buttonVerify).performClick();
        // Registration goes through the server, so the test polls until the profile screen
        // replaces step 5. The message shown must contain the generated name MB_First_Last.
        Bureau.waitUntil(() -> shown() instanceof ProfileFragment);
        assertTrue(says("MB_First_Last"));

        List<Map<String, String>> profiles = server.profiles();
        Map<String, String> user = profiles.get(profiles.size() - 1);
        // The last stored profile is the new one. Values from several steps are combined: rashi
        // plus four untouched Select defaults are joined with slashes into horo, the income amount
        // and period with a space, and native place and taluka with a hyphen.
        assertEquals("MB1013", user.get("sr_no"));
        assertEquals("First", user.get("firstname"));
        assertEquals("Middle", user.get("mname"));
        assertEquals("07/03/1995", user.get("dob"));
        assertEquals("Maratha", user.get("subcaste"));
        assertEquals("1", user.get("user_type"));
        assertEquals("5.7", user.get("height"));
        assertEquals("B+", user.get("bloodgr"));
        // Weight, lens and mangal were never picked, so they are sent as empty strings.
        assertEquals("", user.get("weight"));
        assertEquals("", user.get("lens"));
        assertEquals("", user.get("mangal"));
        assertEquals("Mesh/Select Nakshatra/Select Charan/Select Nadi/Select Gan", user.get("horo"));
        assertEquals("Engineer Pune", user.get("occupation"));
        assertEquals("500000 Per Annum", user.get("income"));
        assertEquals("9876543210", user.get("mobile"));
        assertEquals("Satara-Wai", user.get("native_place"));
        assertEquals("1", user.get("brother"));

        // user_type 1 matches the Unmarried Boy profile stored above, so the groom list is opened.
        // After one extra page it holds 13 rows, and the new registration is the last one, at
        // index 12.
        CandidateListActivity grooms = Robolectric.buildActivity(CandidateListActivity.class,
                new android.content.Intent().putExtra("user_type", "1")).setup().get();
        final RecyclerView list = CandidateListTest.loaded(grooms.getWindow().getDecorView());
        CandidateListTest.scrollToEnd(list);
        Bureau.waitUntil(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("Registration No : MB1013", CandidateListTest.row(list, 12, R.id.txt_registation));
    }

    @Test
    public void stepOneReportsTheFirstMissingFieldAndStays() {
        View form = step();
        String[] messages = {"Please Enter Name", "Please Enter Middle Name", "Please Enter Last Name",
                "Please Select Birth Date", "Please Select SubCast", "Please Select Profile Type"};
        // Each pass taps with one more field filled, so the message must be the one for the first
        // field still empty, in the order name, middle name, last name, date, caste, profile. The
        // 4-second idle lets the message clear before the next tap, and the step must never leave
        // EnrollFragment.
        for (int i = 0; i < messages.length; i++) {
            form.findViewById(R.id.step2button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(messages[i], says(messages[i]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertTrue(shown() instanceof EnrollFragment);
            switch (i) {
                case 0: type(form, R.id.editName, "First"); break;
                case 1: type(form, R.id.editMiddleName, "Middle"); break;
                case 2: type(form, R.id.editLastName, "Last"); break;
                case 3: type(form, R.id.editDate, "07/03/1995"); break;
                case 4: Bureau.pick(form, R.id.textCaste, "Maratha"); break;
                // After the profile message the loop ends, so nothing is filled on the last pass.
                default:
            }
        }
    }

    @Test
    public void stepsTwoAndThreeReportTheirFirstMissingField() {
        open(new EnrollStep2Fragment());
        View form = step();
        String[] messages = {"Please Select Rashi", "Please Enter Birth Place", "Please Select Time", "Please Enter Education"};
        int[] fields = {R.id.textRashi, R.id.editBirthPlace, R.id.editTime};
        // messages has one more entry than fields. Passes 0 to 2 fill Rashi with Kark and then the
        // next two fields with x, and pass 3 only checks that education is now the first missing
        // field.
        for (int i = 0; i < messages.length; i++) {
            form.findViewById(R.id.step3button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(messages[i], says(messages[i]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            if (i == 0) Bureau.pick(form, fields[i], "Kark");
            else if (i < fields.length) type(form, fields[i], "x");
        }
        assertTrue(shown() instanceof EnrollStep2Fragment);

        open(new EnrollStep3Fragment());
        form = step();
        form.findViewById(R.id.buttonStep4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(says("Please Enter Your Email ID"));
        type(form, R.id.editEmail, "first@last");
        form.findViewById(R.id.buttonStep4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(says("Please Enter Valid Email ID"));
        type(form, R.id.editEmail, "first@mail.example");
        form.findViewById(R.id.buttonStep4).performClick();
        // A missing mobile number is reported as an error on the field itself rather than as a
        // message, and it is read straight after the tap.
        assertEquals("Mobile No is required for SMS Alert", ((EditText) form.findViewById(R.id.editRegdMobile)).getError().toString());
        // 98765 has 5 digits, below the 10 required.
        type(form, R.id.editRegdMobile, "98765");
        form.findViewById(R.id.buttonStep4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(says("Mobile No has to be at least 10 digits"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(shown() instanceof EnrollStep3Fragment);
        // Mixed case, a hyphen in the domain and a two-part suffix must all be accepted.
        type(form, R.id.editEmail, "First.Last@Mail-2.co.in");
        type(form, R.id.editRegdMobile, "9876543210");
        next(form, R.id.buttonStep4);
        assertTrue(shown() instanceof Enroll4Fragment);
    }

    @Test
    public void aSecondTapMovesOnceAndLeavingDuringTheDelayIsSafe() {
        View form = fillStep1();
        form.findViewById(R.id.step2button).performClick();
        // The first tap starts the delayed move and next taps again. A back-stack count of 1 shows
        // that the second tap did not add another step.
        form = next(form, R.id.step2button);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // the home key during the delay: the step is shown on return
        Bureau.pick(form, R.id.textRashi, "Mesh");
        type(form, R.id.editBirthPlace, "Pune");
        type(form, R.id.editTime, "10:30 AM");
        type(form, R.id.editEducation, "B.E.");
        form.findViewById(R.id.step3button).performClick();
        // The delay elapses while the host is stopped; the move must neither throw nor be lost, so
        // step 3 is shown after resume.
        host.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        host.start().resume();
        form = step();
        assertTrue(shown() instanceof EnrollStep3Fragment);

        // back during the delay: the earlier step stays
        type(form, R.id.editEmail, "first@mail.example");
        type(form, R.id.editRegdMobile, "9876543210");
        form.findViewById(R.id.buttonStep4).performClick();
        // Back returns to step 2 before the delayed move runs, and after the delay step 2 must
        // still be shown, so the pending move must not replace it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(shown() instanceof EnrollStep2Fragment);
    }

    @Test
    public void untouchedPicksAreStoredEmptyOrAsShown() {
        // Divorced Girl is expected to be stored as user_type 4, and lens is the only optional
        // step-1 field that is picked.
        View form = fillStep1("Divorced Girl");
        Bureau.pick(form, R.id.textLens, "Yes");
        form = next(form, R.id.step2button);
        // Untouched picks are stored in two ways: height and complexion are stored empty, while
        // abnormality keeps its shown default of No.
        Map<?, ?> details = storedDetails();
        assertEquals("4", details.get("user_type"));
        assertEquals("", details.get("height"));
        assertEquals("", details.get("complexion"));
        assertEquals("No", details.get("abnormality"));
        assertEquals("Yes", details.get("lens"));

        Bureau.pick(form, R.id.textRashi, "Tula");
        type(form, R.id.editBirthPlace, "Pune");
        type(form, R.id.editTime, "6:05 PM");
        type(form, R.id.editEducation, "M.A.");
        type(form, R.id.editOccupation, "Teacher");
        form = next(form, R.id.step3button);
        details = storedDetails();
        assertEquals("", details.get("nakshatra"));
        assertEquals("", details.get("educ"));
        assertEquals("", details.get("occupation"));
        // City, not picked on step 2, is stored as its shown Not Specific, whereas nakshatra and
        // education area are stored empty.
        assertEquals("Not Specific", details.get("city"));

        type(form, R.id.editEmail, "first@mail.example");
        type(form, R.id.editRegdMobile, "9876543210");
        form = next(form, R.id.buttonStep4);
        form = next(form, R.id.buttonStep5);
        // Step 4 is passed untouched, so native place is stored empty.
        assertEquals("", storedDetails().get("native_place"));

        // feet alone are no height preference
        Bureau.pick(form, R.id.textexpheightfrom, "5'");
        form.findViewById(R.id.submitButton).performClick();
        assertEquals("", storedDetails().get("height_diff"));
    }

    @Test
    public void aRefusedRegistrationShowsServerError() throws Exception {
        // step 5 alone: the application holds no name and no profile, which the server refuses
        open(new EnrollFiveFragment());
        View form = step();
        EnrollFiveFragment five = (EnrollFiveFragment) shown();
        form.findViewById(R.id.submitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.edit_Captcha)).setText(ReflectionHelpers.<String>getField(five.captcha, "answer"));
        // The profile count before the tap lets the test confirm that the refusal stored nothing.
        int before = server.profiles().size();
        captcha.findViewById(R.id.buttonVerify).performClick();
        // The server's reply arrives asynchronously, so the test polls for the Server Error
        // message; step 5 must stay shown afterwards.
        Bureau.waitUntil(() -> says("Server Error"));
        assertTrue(shown() instanceof EnrollFiveFragment);
        assertEquals(before, server.profiles().size());
    }
}
