/*
 * Shows every brand in an alphabetical, sectioned list with a pinned section header and a letter
 * index strip, loaded from "/SystemV2/GetAllBrand.do" with an empty request body. onCreateView
 * only inflates the layout. onActivityCreated then looks up the host TypeNewActivity, binds views
 * and listeners in initViews, and sends the request, whose reply goes to BrandLoadCallback.
 * groupBrands turns the brands list into letter sections, filling letters, brandsByLetter,
 * sectionStarts and letterPositions, and only then builds the adapter and reveals the index strip.
 * The retry button, and onResume when needReload is set and the network is usable, hide the error
 * view and request the list again.
 */
package com.fenrenix.m6go.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.library.library_m6go.okhttp.OkHttpExecutor;
import com.library.library_m6go.util.NetWorkUtil;
import com.fenrenix.m6go.M6go;
import com.fenrenix.m6go.R;
import com.fenrenix.m6go.entity.TypeBrands;
import com.fenrenix.m6go.ui.activity.TypeNewActivity;
import com.fenrenix.m6go.ui.adapter.TypesBrandAdapter;
import com.fenrenix.m6go.ui.util.ViewScaleUtil;
import com.fenrenix.m6go.ui.widget.BladeView;
import com.fenrenix.m6go.ui.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandFragment extends Fragment implements View.OnClickListener{
	private LayoutInflater inflater;
	private View rootView;
	/**
	 * Assigned in onActivityCreated, so it is null before that callback runs.
	 */
	TypeNewActivity activity;
	PinnedHeaderListView listView;
	ArrayList<TypeBrands> brands = new ArrayList<TypeBrands>();
	TypesBrandAdapter adapter;
	LinearLayout contentLayout;
	private Button retryButton;
	LinearLayout errorLayout;
	/**
	 * Section keys, sorted once groupBrands finishes. "#" collects brands whose upper-cased first
	 * letter does not match the letter pattern.
	 */
	private List<String> letters = new ArrayList<String>();
	private List<Integer> sectionSizes = new ArrayList<Integer>();
    private Map<String, List<TypeBrands>> brandsByLetter = new HashMap<String, List<TypeBrands>>();
    /**
     * List position of each section's first row, in the same order as letters.
     */
    private List<Integer> sectionStarts = new ArrayList<Integer>();
    private BladeView letterIndexView;
    private View loadingView;
    FrameLayout overlayLayout;
    /**
     * The same start positions as sectionStarts, keyed by section letter.
     */
    Map<String, Integer> letterPositions = new HashMap<String, Integer>();
    boolean needReload = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	ViewScaleUtil.scale(view, M6go.screenWidthScale);
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(2130903216, container, false);
        return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cast before initViews because groupBrands later builds the adapter and pinned header
		// from this activity. A host of another type throws ClassCastException.
		activity = (TypeNewActivity) getActivity();
		initViews();
		loadBrands();
	}
	
	private void loadBrands(){
		JsonObject jo = new JsonObject();
		OkHttpExecutor.query("/SystemV2/GetAllBrand.do", true, jo, new BrandLoadCallback(this));
	}

	private void initViews(){
		loadingView = rootView.findViewById(R.id.loadingView);
		listView = (PinnedHeaderListView) rootView.findViewById(R.id.brandList);
		letterIndexView = (BladeView) rootView.findViewById(R.id.brandLetterList);
		letterIndexView.setOnItemClickListener(new BrandLetterClickListener(this));
		// Hidden until groupBrands has built the sections it indexes.
		letterIndexView.setVisibility(View.GONE);
		listView.setOnItemClickListener(new BrandItemClickListener(this));
		overlayLayout = (FrameLayout) rootView.findViewById(R.id.overlayLayout);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.contentLayout);
		overlayLayout.setVisibility(View.INVISIBLE);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.errorLayout);
		retryButton = (Button) rootView.findViewById(R.id.retry_button);
		retryButton.setOnClickListener(this);
	}
	
	final void groupBrands(){
		// Collections.sort is stable, so the second comparator decides the final order and the
		// first only settles its ties.
		Collections.sort(brands, new TypeBrandsComparator(this));
		Collections.sort(brands, new TypeBrandsOrderComparator(this));
		//按首字母分组加入HashMap
		for (TypeBrands brand : brands) {
			// Upper-casing happens before the pattern check, so "b" and "B" both land in section
			// "B".
			String firstLetter = brand.firstLetter.toUpperCase();
			if (firstLetter.matches("^[a-z,A-Z].*$")) {
				if (letters.contains(firstLetter)) {
					List<TypeBrands> sl = brandsByLetter.get(firstLetter);
					sl.add(brand);
				} else {
					letters.add(firstLetter);
					List<TypeBrands> sl = new ArrayList<TypeBrands>();
					sl.add(brand);
					brandsByLetter.put(firstLetter, sl);
				}
			} else {
				if (letters.contains("#")) {
					List<TypeBrands> sl = brandsByLetter.get("#");
					sl.add(brand);
				} else {
					letters.add("#");
					List<TypeBrands> sl = new ArrayList<TypeBrands>();
					sl.add(brand);
					brandsByLetter.put("#", sl);
				}
			}
		}
		// Natural String order puts "#" ahead of letters; for example, [B, #, A] becomes [#, A,
		// B].
		Collections.sort(letters);
		// list position at which each letter's section starts
		int position = 0;
		for (int i = 0; i < letters.size(); i++) {
			letterPositions.put(letters.get(i), position);
			sectionStarts.add(position);
			position += brandsByLetter.get(letters.get(i)).size();
		}
		adapter = new TypesBrandAdapter(activity);
		adapter.setData(brands, brandsByLetter, letters, sectionStarts);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		// Inflated with the list as parent but not attached, so the header gets list layout
		// params; it is then scaled like the other views.
		View pinnedHeaderView = LayoutInflater.from(activity).inflate(2130903451, listView, false);
		ViewScaleUtil.scale(pinnedHeaderView, M6go.screenWidthScale);
		listView.setPinnedHeaderView(pinnedHeaderView);
		letterIndexView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A reload needs both needReload and a usable network. Clearing the flag first keeps later
		// resumes from requesting again.
		if(needReload && NetWorkUtil.networkCanUse(M6go.context)){
			errorLayout.setVisibility(View.GONE);
			needReload = false;
			contentLayout.setVisibility(View.VISIBLE);
			loadBrands();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Only the retry button is handled here. It resets the error state the same way onResume
		// does, but without a network check.
		switch(v.getId()){
		case R.id.retry_button:
			errorLayout.setVisibility(View.GONE);
			needReload = false;
			contentLayout.setVisibility(View.VISIBLE);
			loadBrands();
			break;
			default:
				break;
		}
	}
}
