/*
 * Last page of a guide sequence: it shows a single image, and tapping it opens IndexActivity and
 * closes the hosting activity.
 */
package com.altafen.project.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.altafen.project.R;
import com.altafen.project.activity.IndexActivity;

public class FragmentGuideFive extends Fragment {
	
	private ImageView iv_guidefive;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragmnet_guide_five,null);
		iv_guidefive = (ImageView)view.findViewById(R.id.iv_guidefive);
		iv_guidefive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),IndexActivity.class);
				startActivity(intent);
				// Finishing the host after the start call removes the guide from the back stack,
				// so Back from IndexActivity does not return to it.
				getActivity().finish();
			}
		});
		return view;
	}
}
