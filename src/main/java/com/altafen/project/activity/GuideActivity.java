/*
 * Shows a five-page onboarding pager: the view pager is looked up, five fragment instances are put
 * into a list, and that list is handed to a GuideAdapter. A scroll-state listener then keeps
 * currentIndex in step with the page the pager is settling on.
 */
package com.altafen.project.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.altafen.project.R;
import com.altafen.project.adapter.GuideAdapter;
import com.altafen.project.fragment.FragmentGuideFive;
import com.altafen.project.fragment.FragmentGuideFour;
import com.altafen.project.fragment.FragmentGuideOne;
import com.altafen.project.fragment.FragmentGuideThree;
import com.altafen.project.fragment.FragmentGuideTwo;

import java.util.ArrayList;
import java.util.List;

//引导界面
public class GuideActivity extends FragmentActivity{

	private ViewPager vpguide;
	private GuideAdapter guideAdapter;
	List<Fragment> list = new ArrayList<Fragment>();
	/**
	 * Page index recorded when a swipe starts settling; stays at the int default of 0 until the
	 * first swipe.
	 */
	private int currentIndex;

	private FragmentGuideOne guideOne;

	private FragmentGuideTwo guideTwo;

	private FragmentGuideThree guideThree;

	private FragmentGuideFour guideFour;

	private FragmentGuideFive guideFive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);	
		// init must run first because initfragment and initViewPager both use vpguide, which is
		// null until findViewById assigns it.
		init();
		initfragment();
		initViewPager();
	}



	private void initViewPager() {
		vpguide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Only the settling state is handled, so currentIndex is read once per swipe, when
				// the pager starts moving to its target page.
				if(state==ViewPager.SCROLL_STATE_SETTLING){
					currentIndex = vpguide.getCurrentItem();
				}
			}
		});

	}

	private void initfragment() {
		guideOne = new FragmentGuideOne();
		guideTwo=new FragmentGuideTwo();
		guideThree=new FragmentGuideThree();
		guideFour=new FragmentGuideFour();
		guideFive=new FragmentGuideFive();

		// Insertion order is page order: guideOne becomes page 0 and guideFive page 4.
		list.add(guideOne);
		list.add(guideTwo);
		list.add(guideThree);
		list.add(guideFour);
		list.add(guideFive);
		//加adapter
		guideAdapter = new GuideAdapter(getSupportFragmentManager(), list);
		vpguide.setAdapter(guideAdapter);		

	}



	private void init() {
		vpguide = (ViewPager)findViewById(R.id.vpguide);
	}

}
