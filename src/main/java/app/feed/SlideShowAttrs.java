/*
 * The array is the styleable id list that obtainStyledAttributes takes to read those attributes.
 */
package app.feed;

import com.cysanex.weather2horseracing.R;

/**
 * The attribute set SlideShowView reads from its layout: interval (ms between slides) and
 * swipeStep (px per swiped item).
 */
public final class SlideShowAttrs {
    public static final int[] attrs = R.styleable.SlideShowView;
}
