/*
 * Lays a menu child and a content child side by side, parks the menu off the left edge with a
 * negative left margin, and drags it in by following the finger. onLayout sizes both children from
 * the screen width and fixes the margin range. onTouch is attached to a content view through
 * setTouchView and moves the menu within that range. openMenu and closeMenu hand a step of 150 or
 * -150 to a SlideTask built with this layout, which can reach the package-visible menuOpen,
 * minMargin, maxMargin, menuView and menuParams.
 */
package com.ixvinix.vod.special;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

/**
 * Child 0 is taken as the menu and child 1 as the content, and both must carry margin layout
 * params, which LinearLayout children do.
 */
public class SlidingLayout extends LinearLayout implements View.OnTouchListener {

	/**
	 * 屏幕像素点
	 */
	private int screenWidth;

	/**
	 * 向左边滑出的最大边距
	 */
	int minMargin;

	/**
	 * 向右边滑出的最大边距
	 */
	int maxMargin = 0;

	/**
	 * 滑动菜单的宽度
	 */
	private int visibleWidth = 180;

	/**
	 * 滑动菜单当前是关闭还是打开
	 */
	boolean menuOpen = false;

	/**
	 * 按下时的X坐标
	 */
	private float downX;

	/**
	 * 手指抬起时X坐标
	 */
	private float upX;

	/**
	 * 移动时的X坐标
	 */
	private float moveX;

	/**
	 * 滑动菜单部分
	 */
	View menuView;

	/**
	 * 内容部分
	 */
	private View contentView;

	/**
	 * 内容部分可触摸的View
	 */
	private View touchView;

	/**
	 * menuView对应的LayoutParams实例
	 */
	ViewGroup.MarginLayoutParams menuParams;

	/**
	 * contentView的LayoutParams实例
	 */
	private ViewGroup.MarginLayoutParams contentParams;

	/**
	 * 用于记录手指移动速度
	 */
	private VelocityTracker velocityTracker;

	/**
	 * 使当前线程睡眠20毫秒，用于产生滚动动画效果。
	 */
	static void sleep() {
		try {
			Thread.sleep(20L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * SlidingLayout的构造函数
	 */
	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 获取屏幕宽度及计算滑动菜单应该显示内容部分的宽度
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Pixel width of the default display, from which onLayout derives the width of both
		// children.
		screenWidth = wm.getDefaultDisplay().getWidth();
		visibleWidth = calcVisibleWidth(wm);
	}

	private static int calcVisibleWidth(WindowManager wm) {

		int defaultVisibleWidth = 180;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);

			// Density cancels out, so the result is three eighths of the width in pixels: 1080 px
			// at density 3 gives 1080/3*3*3/8 = 405.
			return (int) ((((double) dm.widthPixels / dm.density) * 3) * dm.density / 8);
		} catch (Exception e) {
			// Used only when reading the display metrics throws.
			return defaultVisibleWidth;
		}
	}

	/**
	 * 处理拖动事件，根据手指移动距离调整滑动菜单的左边距，手指抬起时关闭菜单。
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean touchEventHandled = false;
		// Created lazily on the first event of a gesture and recycled on ACTION_UP, so each
		// gesture gets a fresh tracker.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Screen-relative coordinates, so the distance does not depend on where the touched
			// view sits.
			downX = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = event.getRawX();
			int distanceX = (int) (moveX - downX);
			// The drag is added to the resting margin: closed with minMargin -675, a 200 px drag
			// right gives -475, while open, a 200 px drag left gives -200.
			if (menuOpen) {
				menuParams.leftMargin = distanceX;
			} else {
				menuParams.leftMargin = minMargin + distanceX;
			}
			// Keeps the menu between fully hidden (minMargin) and fully shown (maxMargin, 0).
			if (menuParams.leftMargin < minMargin) {
				menuParams.leftMargin = minMargin;
			} else if (menuParams.leftMargin > maxMargin) {
				menuParams.leftMargin = maxMargin;
			}
			menuView.setLayoutParams(menuParams);
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getRawX();
			// Every release starts closeMenu, whatever the drag distance.
			closeMenu();
			// 手指抬起后，重置了速度跟踪器
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		if (touchView != null) {
			String className = touchView.getClass().getName();
			// Exact class-name match, so only these four classes themselves, not subclasses,
			// report the event as consumed; a layout that does not handle touches itself and
			// returns false on ACTION_DOWN gets no later MOVE or UP events.
			if (className.equals(LinearLayout.class.getName())
					|| className.equals(RelativeLayout.class.getName())
					|| className.equals(FrameLayout.class.getName())
					|| className.equals(TableLayout.class.getName())) {
				touchEventHandled = true;
			}
		}
		return touchEventHandled;
	}

	/**
	 * 给内容区域的布局设置OnTouchListener，用于监听拖动事件。
	 * 
	 * @param view
	 *            内容区域的布局。
	 */
	public final void setTouchView(View view) {
		touchView = view;
		// The view must not be null, and onTouch also relies on onLayout having already set
		// menuParams.
		touchView.setOnTouchListener(this);

	}

	/**
	 * 打开滑动菜单，通过异步任务滚动界面。
	 */
	public final void openMenu() {
		new SlideTask(this).execute(new Integer[] { 150 });
	}

	/**
	 * 关闭滑动菜单，通过异步任务滚动界面。
	 */
	public final void closeMenu() {
		// Same step as openMenu with the sign flipped.
		new SlideTask(this).execute(new Integer[] { -150 });
	}

	/**
	 * 判断滑动菜单的打开状态，true表示打开，false表示关闭。
	 * 
	 * @return 滑动菜单的打开状态，true表示打开，false表示关闭。
	 */
	public final boolean isMenuOpen() {
		return menuOpen;
	}

	/**
	 * 在onLayout中重新设定menuView、contentView的宽度，以及设定menuView的左边距。
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs only on a changed layout, so margins set while dragging are not reset by ordinary
		// relayouts; with 1080 px and visibleWidth 405 the menu is 675 px wide and starts at -675,
		// fully off screen.
		if (changed) {
			menuView = getChildAt(0);
			menuParams = (ViewGroup.MarginLayoutParams) menuView.getLayoutParams();
			menuParams.width = screenWidth - visibleWidth;
			minMargin = -(menuParams.width);
			menuParams.leftMargin = minMargin;
			menuView.setLayoutParams(menuParams);
			contentView = getChildAt(1);
			contentParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
			contentParams.width = screenWidth;
			contentView.setLayoutParams(contentParams);
		}
	}

}
