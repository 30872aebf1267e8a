/*
 * Mutable holder whose fragment field BaseFragment.setHolder fills in.
 */
package com.garvolio.androidtv.fragment.base;

public final class FragmentHolder {
	public BaseFragment fragment;
}
