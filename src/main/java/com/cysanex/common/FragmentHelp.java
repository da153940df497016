/*
 * Shows a static help layout that is inflated once and kept, so every later onCreateView returns
 * the same view object.
 */
package com.cysanex.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cysanex.weather2horseracing.R;

public class FragmentHelp extends BaseFragment  {
	private View helpView;
	
	/**
	 * Returns a new instance of this fragment.
	 */
	public static FragmentHelp newInstance() {
		return new FragmentHelp();
	}

	public FragmentHelp() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSectionId(115);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (helpView == null) {
			helpView = inflater.inflate(R.layout.fragment_help_layout, container, false);
		}
		return helpView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ViewParent parent = helpView.getParent();
		// Detaches the kept view so the next onCreateView can attach it again; this clears every
		// child of that parent, not only helpView.
		if (parent != null) ((ViewGroup)parent).removeAllViews();
	}
}
