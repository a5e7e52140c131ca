package io.galvafen.huoyun.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.galvafen.huoyun.base.PageFragment;

import java.util.List;

/**
 * Pager over a fixed list of pages. getItem hands back the list's own instances, and each tab is
 * titled by its page's getTitle().
 */
public class MainPageAdapter extends FragmentPagerAdapter {
    private List<PageFragment> pages;

    public MainPageAdapter(FragmentManager fm, List<PageFragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
