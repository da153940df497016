/*
 * Extends ViewPager so paging can be locked and touches landing on registered child views are not
 * intercepted, which leaves those gestures to the children.
 */
package com.cysanex.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class AdvancedViewPager extends ViewPager {

	private ArrayList excludedViewIds;
	private int excludedViewCount;
	private boolean swipeLocked;
	
	public AdvancedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		excludedViewIds = new ArrayList();
		excludedViewCount = 0;
		swipeLocked = false;
	}
	
	/**
	 * While locked, nothing is intercepted. getHitRect is in the found view's parent coordinates
	 * and the event is in the pager's, so the two line up when the view is a direct child of the
	 * pager.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!swipeLocked) {
			if (excludedViewCount > 0) {
				for (int i=0; i<excludedViewCount; i++) {
					View excluded = findViewById((Integer) excludedViewIds.get(i));
					if (excluded != null) {
						Rect hitRect = new Rect();
						excluded.getHitRect(hitRect);
						if (hitRect.contains((int) ev.getX(), (int) ev.getY())) {
							return false;
						}
					}
				}
			}
			
			return super.onInterceptTouchEvent(ev);
		}
		
		return false;
	}
	
	/**
	 * Ids are not checked for duplicates; excludedViewCount is kept equal to the list size.
	 */
	public void addExcludedView(int viewId) {
		excludedViewIds.add(Integer.valueOf(viewId));
		excludedViewCount++;
	}
}
