/*
 * Fragment base that hands its root view to ViewUtils.releaseView before the standard view
 * teardown.
 */
package com.PrilaTra.picture.fragment;

import android.support.v4.app.Fragment;

import com.CustomLib.utils.ViewUtils;

public class ViewCleanupFragment extends Fragment {

	@Override
	public void onDestroyView() {
		ViewUtils.releaseView(getView());
		super.onDestroyView();
	}
	
}
