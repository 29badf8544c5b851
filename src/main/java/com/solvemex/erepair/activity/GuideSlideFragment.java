/*
 * Renders one guide page: an image, plus an enter button when its flag is set. onCreate reads the
 * image id and the button flag from the arguments. onCreateView then inflates the layout, injects
 * the views and applies both values. Tapping enter records that the guide has been seen, sends the
 * user to the login screen or to the home screen for the current role, and closes the guide.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.GlobalConstants;
import com.solvemex.erepair.GlobalContext;
import com.solvemex.erepair.R;
import com.solvemex.erepair.activity.shop.ShopMainActivity;
import com.solvemex.erepair.storage.ErepairePreference;

public class GuideSlideFragment extends BaseFragment {

    private int mGuideImageId;

    private boolean mShowEnterButton;

    @InjectView(R.id.guide_image) ImageView mGuideImageView;

    @InjectView(R.id.enter_app) ImageView mEnterAppView;

    View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments that carry guide_image and show_enter_app, as the guide adapter
        // supplies.
        Bundle args = getArguments();
        mGuideImageId = args.getInt("guide_image");
        mShowEnterButton = args.getBoolean("show_enter_app");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_guide_slide, container, false);
        // Injection targets the inflated root and not the activity, so the ids resolve inside this
        // page's layout.
        ButterKnife.inject(this, mRootView);
        mGuideImageView.setImageResource(mGuideImageId);
        if (mShowEnterButton) {
            mEnterAppView.setVisibility(View.VISIBLE);
            mEnterAppView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preference is set to false before routing, whichever branch runs next.
                    ErepairePreference.sInstance.setIsShowGuide(false);
                    if (GlobalContext.getInstance().isLogin()) {
                        int roleMode = ErepairePreference.sInstance.getCurrentMode();
                        // Only the TECH mode opens MainTabActivity; every other mode value opens
                        // the shop screen.
                        if (roleMode == GlobalConstants.MODE.TECH) {
                            Intent intent = new Intent(getActivity(), MainTabActivity.class);
                            startActivity(intent);
                        }
                        else {
                            Intent intent = new Intent(getActivity(), ShopMainActivity.class);
                            startActivity(intent);

                        }
                    }
                    else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                       startActivity(intent);
                    }
                    // Finishing the host activity removes the guide from the back stack in all
                    // three branches.
                    getActivity().finish();
                }
            });
        }
        else {
            // GONE is used rather than INVISIBLE, so the hidden button takes no layout space.
            mEnterAppView.setVisibility(View.GONE);
        }

        return mRootView;
    }
}
