/*
 * Adds Checkable behaviour to a RelativeLayout. After inflation it walks its whole view tree once
 * and remembers every Checkable descendant. setChecked and toggle then pass the state change on to
 * that fixed list.
 */
package com.cysanex.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class CheckableRelativeLayout extends RelativeLayout
implements Checkable {

	private boolean checked;
	private ArrayList checkableChildren;
	
	public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(attrs);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(attrs);
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public void setChecked(boolean checked) {
		this.checked = checked;
		
		Iterator it = checkableChildren.iterator();
		while (it.hasNext()) {
			((Checkable) it.next()).setChecked(checked);
		}
	}
	
	/**
	 * Each child is flipped on its own, so a child whose state already differed from this layout
	 * stays different after the toggle.
	 */
	public void toggle() {
		checked = !checked;
		
		Iterator it = checkableChildren.iterator();
		while (it.hasNext()) {
			((Checkable) it.next()).toggle();
		}
	}

	/**
	 * Collection runs only once inflation finishes; Checkable views added later in code are never
	 * reached by setChecked or toggle.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		int size = getChildCount();
		for (int i=0; i<size; i++) {
			collectCheckables(getChildAt(i));
		}
	}
	
	private void init(AttributeSet attrs) {
		checked = false;
		checkableChildren = new ArrayList();
	}
	
	/**
	 * Recursive. A view that is both Checkable and a ViewGroup is added itself, and its
	 * descendants are searched too.
	 */
	private void collectCheckables(View view) {
		if (view instanceof Checkable) {
			checkableChildren.add((Checkable) view);
		}
		
		if (view instanceof ViewGroup) {
			int size = ((ViewGroup) view).getChildCount();
			for (int i=0; i<size; i++) {
				collectCheckables(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
