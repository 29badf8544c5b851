package com.solvemex.erepair.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A placeholder page that shows only its title, for a tab with no screen of its own.
 */
public class TestFragment extends BaseFragment {

  public static TestFragment newInstance(String title) {
    TestFragment fragment = new TestFragment();
    Bundle args = new Bundle();
    args.putString("title", title);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    TextView textView = new TextView(getActivity());
    textView.setGravity(Gravity.CENTER);
    textView.setText(getArguments().getString("title"));
    return textView;
  }
}
