/*
 * Pager adapter whose page count and titles come from calls to addTitle. Page fragments come from
 * createFragment, which returns null here, so getItem returns whatever an override supplies.
 */
package com.cysanex.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewPagerIndicatorAdapter extends FragmentPagerAdapter {

  private ArrayList<String> titles = new ArrayList<String>();
  /**
   * Only addTitle changes this field, keeping it equal to the size of titles.
   */
  private int count = 0;

  @Override
  public Fragment getItem(int position) {
    return createFragment(position);
  }

  public BaseFragment createFragment(int position) {
    return null;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titleAt(position);
  }

  public ViewPagerIndicatorAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public int getCount() {
    return count;
  }

  public String titleAt(int position) {
    return titles.get(position);
  }

  public void addTitle(String title) {
    // Titles are stored uppercased with the default locale, so getPageTitle never returns the
    // original case.
    titles.add(title.toUpperCase());
    count++;
  }
}
