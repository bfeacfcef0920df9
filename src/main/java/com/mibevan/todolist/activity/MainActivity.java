/*
 * Hosts three list fragments (finished, to-do, trash, in that order) in a ViewPager, with a tab
 * row and a sliding indicator line under it. onCreate builds the fragments, sizes the line to the
 * screen width divided by the page count and opens on the to-do page. Page scrolls move the line,
 * and page selection recolours and rescales the tabs through changeState. Tab clicks scroll the
 * matching fragment to its top before switching pages, a floating button opens AdditionActivity,
 * the overflow menu shows a popup leading to AlarmManager, and tapping the action bar title shows
 * a dialog with the version name.
 */
package com.mibevan.todolist.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mibevan.todolist.R;
import com.mibevan.todolist.fragment.FinishedFragment;
import com.mibevan.todolist.fragment.ToDoFragment;
import com.mibevan.todolist.fragment.TrashFragment;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 三个fragment的主页面
 */
public class MainActivity extends FragmentActivity {

	private TextView tab_finish;
	private TextView tab_to_do;
	private TextView tab_trash;

	private TextView actionBarTitle;

	private List<Fragment> fragments = new ArrayList<Fragment>();

	private View line;// 滑动的横条
	/**
	 * Set in onCreate to the display width divided by the fragment count, e.g. 1080 / 3 = 360 px;
	 * onPageScrolled multiplies it by the page index.
	 */
	private int line_width;// 横条宽度

	private int actionBarTitleId;

	private ImageView addImageView;
	
	View parentView;
	View popView;
	
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The window's own root view, used only as the anchor that showPopUpWindow passes to
		// showAtLocation.
		parentView = getWindow().getDecorView();
		//点击more菜单后将要显示的layout
		popView = getLayoutInflater().inflate(R.layout.main_overflow, null);
		
		tab_finish = (TextView) findViewById(R.id.tab_finish);
		tab_to_do = (TextView) findViewById(R.id.tab_to_do);
		tab_trash = (TextView) findViewById(R.id.tab_trash);

		line = findViewById(R.id.line);

		/*
		 * 通过系统id获取actionBar的标题控件
		 */
		actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		actionBarTitle = (TextView) findViewById(actionBarTitleId);

		addImageView = (ImageView) findViewById(R.id.float_add);
		addImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(MainActivity.this, AdditionActivity.class);
				startActivity(i);
			}
		});

		// Platforms whose action bar has no view under that id give null, and the title then has
		// no dialog.
		if (actionBarTitle != null) actionBarTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog();
			}
		});

		// Created once and kept in the list for getItem; instantiateItem puts back any instance
		// that the fragment manager restored, so the tab listeners call goToTop on the shown ones.
		fragments.add(new FinishedFragment());
		fragments.add(new ToDoFragment());
		fragments.add(new TrashFragment());

		// 默认放大待办标签
		ViewPropertyAnimator.animate(tab_to_do).scaleX(1.1f).setDuration(0);
		// Both scale calls use duration 0, so the to-do tab is enlarged at once to match
		// setCurrentItem(1) at the end of onCreate; changeState later animates tab sizes over 200
		// ms.
		ViewPropertyAnimator.animate(tab_to_do).scaleY(1.1f).setDuration(0);

		// Display.getWidth gives the screen width in pixels, and dividing by the fragment count
		// gives one tab's share.
		line_width = getWindowManager().getDefaultDisplay().getWidth() / fragments.size();
		//设置滑条宽度
		line.getLayoutParams().width = line_width;
		// Changing the width through getLayoutParams does not trigger a new layout by itself, so
		// requestLayout applies it.
		line.requestLayout();

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int pos) {
				return fragments.get(pos);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Fragment fragment = (Fragment) super.instantiateItem(container, position);
				fragments.set(position, fragment);
				return fragment;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager treat every page as changed whenever
				// notifyDataSetChanged is called, so it rebuilds the pages instead of keeping the
				// old ones.
				return POSITION_NONE;
			}

		});

		/*
		 * ViewPager显示页面改变时使用
		 */
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeState(position);
			}

			/**
			 * position表示左侧页面的位置，第一个页面position为0，第二个为1，以此类推
			 * positionOffsetPixels表示滑动时页面偏移的像素数
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				//设定ViewPager正在滑动时，底部滑块和当前滑动页面对应
				float targetX = line_width * position + positionOffsetPixels / 3;
				// The target is the left page's slot plus the page offset divided by 3, which
				// matches the line to three pages. With 1080 px pages and a 360 px line, position
				// 0 and an offset of 540 px give 0 + 180 = 180, halfway to the second slot. The
				// division is on ints, and duration 0 moves the line immediately.
				ViewPropertyAnimator.animate(line).translationX(targetX).setDuration(0);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		/*
		 * 顶部导航栏点击时使用：先让对应列表回到顶部，再切换到对应页面
		 */
		tab_finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FinishedFragment finishedFragment = (FinishedFragment)fragments.get(0);
				finishedFragment.goToTop();
				viewPager.setCurrentItem(0);
			}
		});

		tab_to_do.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ToDoFragment toDoFragment = (ToDoFragment)fragments.get(1);
				toDoFragment.goToTop();
				viewPager.setCurrentItem(1);
			}
		});

		tab_trash.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TrashFragment trashFragment = (TrashFragment)fragments.get(2);
				trashFragment.goToTop();
				viewPager.setCurrentItem(2);
			}
		});

		// 设置默认显示的页面
		viewPager.setCurrentItem(1);
	}

	/**
	 * Highlights the selected tab in royalblue and grows it to 1.1 over 200 ms, while the other
	 * two turn gray and return to 1.0; any index other than 0 or 1 is treated as the trash page.
	 */
	private void changeState(int position) {
		// ViewPager页面滑动时使用，改变三个选项的对应状态，即点击<->不点击
		if (position == 0) {
			tab_finish.setTextColor(getResources().getColor(R.color.royalblue));
			tab_to_do.setTextColor(getResources().getColor(R.color.gray));
			tab_trash.setTextColor(getResources().getColor(R.color.gray));

			// 放大效果
			ViewPropertyAnimator.animate(tab_finish).scaleX(1.1f).setDuration(200);
			ViewPropertyAnimator.animate(tab_finish).scaleY(1.1f).setDuration(200);

			// 恢复大小
			ViewPropertyAnimator.animate(tab_to_do).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_to_do).scaleY(1.0f).setDuration(200);

			ViewPropertyAnimator.animate(tab_trash).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_trash).scaleY(1.0f).setDuration(200);

		} else if (position == 1) {
			tab_to_do.setTextColor(getResources().getColor(R.color.royalblue));
			tab_finish.setTextColor(getResources().getColor(R.color.gray));
			tab_trash.setTextColor(getResources().getColor(R.color.gray));

			// 放大效果
			ViewPropertyAnimator.animate(tab_to_do).scaleX(1.1f).setDuration(200);
			ViewPropertyAnimator.animate(tab_to_do).scaleY(1.1f).setDuration(200);

			// 恢复大小
			ViewPropertyAnimator.animate(tab_finish).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_finish).scaleY(1.0f).setDuration(200);

			ViewPropertyAnimator.animate(tab_trash).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_trash).scaleY(1.0f).setDuration(200);

		} else {
			tab_trash.setTextColor(getResources().getColor(R.color.royalblue));
			tab_finish.setTextColor(getResources().getColor(R.color.gray));
			tab_to_do.setTextColor(getResources().getColor(R.color.gray));

			// 放大效果
			ViewPropertyAnimator.animate(tab_trash).scaleX(1.1f).setDuration(200);
			ViewPropertyAnimator.animate(tab_trash).scaleY(1.1f).setDuration(200);

			// 恢复大小
			ViewPropertyAnimator.animate(tab_finish).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_finish).scaleY(1.0f).setDuration(200);

			ViewPropertyAnimator.animate(tab_to_do).scaleX(1.0f).setDuration(200);
			ViewPropertyAnimator.animate(tab_to_do).scaleY(1.0f).setDuration(200);
		}
	}

	/**
	 * Positions the popup just under the action bar, 5 dp in from the right edge, and sends its
	 * single entry to the AlarmManager activity, dismissing the popup after starting it.
	 */
	public void showPopUpWindow(){
		//获取状态栏高度   
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		int statusBarHeight = frame.top; 
		int actionBarHeight = getActionBar().getHeight();
		int y = statusBarHeight + actionBarHeight;
		int x = Dp2Px(this, 5f);
		final PopupWindow popWind = new PopupWindow(popView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
		LinearLayout alarmManager = (LinearLayout)popView.findViewById(R.id.handle_alarm);
		alarmManager.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// AlarmManager resolves to a class in this package, since the system AlarmManager
				// is not imported.
				Intent intent = new Intent(MainActivity.this,AlarmManager.class);
				startActivity(intent);
				popWind.dismiss();
			}
		});
		
		// On older platform versions a PopupWindow needs a background for outside touches and the
		// back key to dismiss it; a BitmapDrawable with a null bitmap supplies one that draws
		// nothing.
		popWind.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
		popWind.setOutsideTouchable(true);
		popWind.setAnimationStyle(android.R.style.Animation_Dialog);
		popWind.showAtLocation(parentView, Gravity.TOP | Gravity.RIGHT, x, y);
	}
	
	/**
	 * Converts dp to pixels by multiplying by the display density and rounding half up: 5 dp at
	 * density 1.5 gives 7.5 + 0.5 = 8 px, and at density 2.0 it gives 10 px. Content also uses it
	 * for its popup offsets.
	 */
	public static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.more:
				showPopUpWindow();
				break;
	       	default:
	       		result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Builds a message dialog that includes the version name from getVersionName; its single
	 * button only dismisses it.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String version = getVersionName();
		builder.setMessage("-->观自在菩薩 行深般若波羅蜜多時 照見五蘊皆空 度一切苦厄<--\n\nEmail: developer@mail.example" + 
				"\n\nVersion: " + version);
		builder.setPositiveButton("知道了喵~", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	// Get version name
	private String getVersionName() {
		// Returned unchanged if the package lookup throws, so the dialog still opens without a
		// version.
		String version = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
}
