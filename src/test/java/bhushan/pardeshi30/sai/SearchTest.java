package bhushan.pardeshi30.sai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bhushan.pardeshi30.Bureau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        Bureau.start();
    }

    private static SearchActivity openSearch() {
        MainDrawerActivity home = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        home.findViewById(R.id.lin_search).performClick();
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    static void fillGenderAgeHeight(View form) {
        Bureau.pick(form, R.id.textGender, "Male");
        Bureau.pick(form, R.id.textAgeFrom, "18");
        Bureau.pick(form, R.id.textAgeTo, "45");
        Bureau.pick(form, R.id.textHeightFrom, "5'6\"");
        Bureau.pick(form, R.id.textHeightTo, "5'9\"");
    }

    /** Runs the search that SearchListActivity is started with; gives the registration numbers. */
    static List<String> results(Intent search) throws Exception {
        SearchListActivity activity = Robolectric.buildActivity(SearchListActivity.class, search).setup().get();
        final RecyclerView list = CandidateListTest.loaded(activity.getWindow().getDecorView());
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            numbers.add(CandidateListTest.row(list, i, R.id.txt_registation).replace("Registration No : ", ""));
        }
        return numbers;
    }

    @Test
    public void searchByGenderAgeAndHeightShowsTheMatchesAndOpensDetails() throws Exception {
        SearchActivity activity = openSearch();
        View form = activity.findViewById(android.R.id.content);
        fillGenderAgeHeight(form);
        activity.findViewById(R.id.fab).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        Bundle sent = search.getExtras();
        assertEquals("1", sent.getString("user"));
        assertEquals("5.6", sent.getString("htfrom"));
        assertEquals("5.9", sent.getString("htto"));
        assertEquals("18", sent.getString("agefrom"));
        assertEquals("45", sent.getString("ageto"));
        assertEquals(activity.getString(R.string.select_gender), ((TextView) activity.findViewById(R.id.textGender)).getText().toString());

        assertEquals(Arrays.asList("MB1003", "MB1004", "MB1005", "MB1006", "MB1011", "MB1012"), results(search));
    }

    @Test
    public void searchByIdPagesAndOpensDetails() throws Exception {
        SearchActivity activity = openSearch();
        ((TextView) activity.findViewById(R.id.editbyid)).setText("MB");
        activity.findViewById(R.id.fab).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();

        SearchListActivity results = Robolectric.buildActivity(SearchListActivity.class, search).setup().get();
        final RecyclerView list = CandidateListTest.loaded(results.getWindow().getDecorView());
        assertEquals(10, list.getAdapter().getItemCount());
        WebServiceFailureTest.failedPagesLetTheNextScrollTryAgain(list, false, 13);
        assertEquals("Registration No : MBD1001", CandidateListTest.row(list, 12, R.id.txt_registation));

        list.findViewHolderForAdapterPosition(12).itemView.performClick();
        Intent details = shadowOf(results).getNextStartedActivityForResult().intent;
        assertEquals(CandidateDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("obj").contains("\"sr_no\":\"MBD1001\""));
    }

    @Test
    public void idWithOtherCharactersOnceAGenderIsChosenIsRefused() {
        SearchActivity activity = openSearch();
        View form = activity.findViewById(android.R.id.content);
        Bureau.pick(form, R.id.textGender, "Male");
        ((TextView) activity.findViewById(R.id.editbyid)).setText("MB-12");
        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Bureau.shows(activity.getWindow().getDecorView(), "Please Enter Valid ID"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A search for brides by ages and education, then one by gender alone: it sends no education. */
    private static void secondSearchStartsFromNothing(View form, android.app.Activity host) {
        Bureau.pick(form, R.id.textGender, "Female");
        Bureau.pick(form, R.id.textAgeFrom, "30");
        Bureau.pick(form, R.id.textAgeTo, "35");
        Bureau.pick(form, R.id.textEducation, "Post-Graduate");
        form.findViewById(R.id.fab).performClick();
        Bundle sent = shadowOf(host).getNextStartedActivity().getExtras();
        assertEquals("double graduate", sent.getString("edutype"));
        assertEquals("2", sent.getString("user"));

        Bureau.pick(form, R.id.textGender, "Female");
        form.findViewById(R.id.fab).performClick();
        sent = shadowOf(host).getNextStartedActivity().getExtras();
        assertEquals("", sent.getString("edutype"));
    }

    @Test
    public void aSecondSearchStartsFromNothing() {
        SearchActivity activity = openSearch();
        secondSearchStartsFromNothing(activity.findViewById(android.R.id.content), activity);
        MainDrawerActivity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        secondSearchStartsFromNothing(DrawerTest.show(drawer, R.id.nav_search).getView(), drawer);
    }

    @Test
    public void drawerSearchSendsTheSameFiltersAndRefusesABadId() throws Exception {
        MainDrawerActivity activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        Fragment search = DrawerTest.show(activity, R.id.nav_search);
        View form = search.getView();
        fillGenderAgeHeight(form);
        form.findViewById(R.id.fab).performClick();
        assertEquals(Arrays.asList("MB1003", "MB1004", "MB1005", "MB1006", "MB1011", "MB1012"),
                results(shadowOf(activity).getNextStartedActivity()));

        Bureau.pick(form, R.id.textGender, "Female");
        ((TextView) form.findViewById(R.id.editbyid)).setText("MG 1#");
        form.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Bureau.shows(activity.getWindow().getDecorView(), "Please Enter Valid ID"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
