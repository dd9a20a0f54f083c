/*
 * Fragment base that splits view creation in two. onCreateView stores the subclass's inflated view
 * in mRootView and returns it. The framework then calls onViewCreated, which runs findView, so
 * subclasses can look up their children through mRootView there.
 */
package com.gartatix.abtractclass.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view comes from onInflateLayout; findView is called once that view exists.
 */
public abstract class DBFragment extends Fragment {

	public View mRootView;

	public abstract View onInflateLayout(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	public abstract void findView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mRootView must be set here, before findView runs.
		mRootView = onInflateLayout(inflater, container, savedInstanceState);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findView();
	}
}
