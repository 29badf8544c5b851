/*
 * Butter Knife injector for AddSkillActivity. inject finds the add_skill_container and
 * delete_button views in the source, failing when either is missing, and casts and assigns them to
 * the activity's fields; reset sets both fields back to null.
 */
package com.solvemex.erepair.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;

public class AddSkillActivity$$ViewInjector<T extends AddSkillActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_skill_container, "field 'mAddSkillContainer'");
    target.mAddSkillContainer = finder.castView(view, R.id.add_skill_container, "field 'mAddSkillContainer'");
    view = finder.findRequiredView(source, R.id.delete_button, "field 'mDeleteButton'");
    target.mDeleteButton = finder.castView(view, R.id.delete_button, "field 'mDeleteButton'");
  }

  @Override public void reset(T target) {
    target.mAddSkillContainer = null;
    target.mDeleteButton = null;
  }
}
