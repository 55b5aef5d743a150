/*
 * Gives the help pager one ImageView per page. Each view is made from the PAGES drawable at that
 * position when the pager asks for it, and it is removed again when the pager drops it.
 */
package com.oblenor.menasyapp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The help pages: one picture each.
 */
public class CustomPagerAdapter extends PagerAdapter {
	private static final int[] PAGES = { R.drawable.help_1, R.drawable.help_2,
			R.drawable.help_3, R.drawable.help_4 };
	private Context context;

	public CustomPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// HELPPAGESCOUNT must not exceed the four entries of PAGES, because instantiateItem
		// indexes PAGES by position.
		return HelpActivity.HELPPAGESCOUNT;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(PAGES[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself, so comparing references is enough.
		return view == object;
	}
}
