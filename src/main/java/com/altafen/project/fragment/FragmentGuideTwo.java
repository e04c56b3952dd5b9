/*
 * Guide page fragment whose view is only its inflated layout, with no state or listeners.
 */
package com.altafen.project.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altafen.project.R;

public class FragmentGuideTwo extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout is inflated without container's layout params. The
		// FragmentManager attaches the view afterwards.
		return inflater.inflate(R.layout.fragment_guide_two, null);
	}
}
