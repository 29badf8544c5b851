/*
 * Displays a list of images under a title, both read from the launching intent, by feeding each
 * path into the injected image container.
 */
package com.solvemex.erepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.OrderInfoImageContainer;

import java.util.ArrayList;
import java.util.List;

public class ImageListActivity extends BaseActivity{
	@InjectView(R.id.image_container)
	OrderInfoImageContainer mImageContainer;
	
	private String mTitle;
	private List<String> mImageLists = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_list);
		ButterKnife.inject(this);
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("title");
		// Replaces the empty initial list with the caller's list, which must be present because
		// the loop below iterates it directly.
		mImageLists = intent.getStringArrayListExtra("images");
		setTitleHasBack(mTitle);
		for(String imagePath : mImageLists) {
			// Only http and https URLs go to addImage; anything else, such as a local file path,
			// goes to addLocalImage.
			if(URLUtil.isHttpUrl(imagePath) || URLUtil.isHttpsUrl(imagePath)) {
				mImageContainer.addImage(imagePath);
			} else {
				mImageContainer.addLocalImage(imagePath);
			}
		}
	}

}
