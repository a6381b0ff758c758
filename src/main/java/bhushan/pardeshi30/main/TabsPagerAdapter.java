package bhushan.pardeshi30.main;

import android.support.v4.b.ab;
import android.support.v4.b.r;
import android.support.v4.b.w;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends ab {

    private final List<r> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleNames = new ArrayList<>();

    public TabsPagerAdapter(w fm)
    {
        super(fm);
    }

    @Override

    public r a(int index)
    {
        return mFragmentList.get(index);
    }

    @Override
    public int b()
    {
        // The count comes from the fragment list, which always matches the title list in length.
        return mFragmentList.size();
    }

    /**
     * Adding to both lists together keeps index i pointing at one tab's fragment and its title.
     */
    public void addFragment(r fragment, String titleName)
    {
        mFragmentList.add(fragment);
        mFragmentTitleNames.add(titleName);
    }

    @Override
    public CharSequence b(int position)
    {
        return mFragmentTitleNames.get(position);
    }


}
