/*
 * Binds three views from the inflated layout of PublishTaskActivity into its fields and clears
 * them again. inject runs after the activity's content view is set, looking up each id and casting
 * it to the field's type; reset nulls the same fields so the views are no longer held.
 */
package com.solvemex.erepair.activity.shop;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.VerticalContainer;
import com.solvemex.erepair.view.nineimage.NineGridImageView;

public class PublishTaskActivity$$ViewInjector<T extends PublishTaskActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(ButterKnife.Finder finder, final T target, Object source) {
		// Each required lookup fails with the field name in its message if the id is missing from
		// the layout, so a layout edit that drops one of these ids surfaces at inject time instead
		// of as a later null.
		target.mTaskInfoContainer = (VerticalContainer) finder.castView(
				(View) finder.findRequiredView(source, R.id.task_info_container,
						"field 'mTaskInfoContainer'"), R.id.task_info_container,
				"field 'mTaskInfoContainer'");
		target.mBrokenImageGrid = (NineGridImageView) finder.castView(
				(View) finder.findRequiredView(source, R.id.broken_photo_grid,
						"field 'mBrokenImageGrid'"), R.id.broken_photo_grid,
				"field 'mBrokenImageGrid'");
		target.mNextStepButton = (Button) finder.castView(
				(View) finder.findRequiredView(source, R.id.next_step,
						"field 'mNextStepButton'"), R.id.next_step,
				"field 'mNextStepButton'");
	}

	@Override
	public void reset(T target) {
		// Only the three injected fields are cleared; rows built in code by the activity are not
		// touched here.
		target.mTaskInfoContainer = null;
		target.mBrokenImageGrid = null;
		target.mNextStepButton = null;
	}
}
