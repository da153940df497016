package app.feed;

import com.cysanex.common.view.AdvancedViewPager;

/**
 * Supplies the AdvancedViewPager hosted by its implementer.
 */
public interface ViewPagerProvider {
  public AdvancedViewPager getViewPager();
}
