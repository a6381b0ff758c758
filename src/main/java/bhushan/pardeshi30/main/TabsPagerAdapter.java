/*
 * Supplies fragments and tab titles to a ViewPager from two lists that addFragment keeps in step,
 * so position i yields the i-th fragment and the i-th title.
 */
package bhushan.pardeshi30.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleNames = new ArrayList<>();

    public TabsPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override

    public Fragment getItem(int index)
    {
        return mFragmentList.get(index);
    }

    @Override
    public int getCount()
    {
        return mFragmentList.size();
    }

    /**
     * Add every page before the adapter is attached; getCount reads the fragment list's size.
     */
    public void addFragment(Fragment fragment, String titleName)
    {
        mFragmentList.add(fragment);
        mFragmentTitleNames.add(titleName);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return mFragmentTitleNames.get(position);
    }


}
