/*
 * A LinearLayout holding an inflated text view and toggle button that shows text cut to a set
 * number of lines with an end ellipsis, and lets the button expand it to full length and collapse
 * it again. The two-argument constructor reads styling from attributes, wires the button's click
 * to this view and starts collapsed. setText and run both re-collapse the text and show the button
 * only when the text layout reports truncation. onClick and setExpanded switch between the limited
 * and the unlimited line count, and only a click reports the new state to the listener.
 */
package com.ixvinix.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixvinix.myVideo.R;

/**
 * 可展開/收合的簡介文字元件。
 * 
 */
public class IntroView extends LinearLayout implements View.OnClickListener,
		Runnable {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 圖像
	 */
	private Drawable drawable;

	/**
	 * 圖像位置<br>
	 * 預設為向左
	 */
	private int drawablePosition;

	/**
	 * 開合按鈕對齊<br>
	 * 預設為向右對齊
	 */
	private int gravity;

	/**
	 * 底線
	 */
	private boolean underlined = false;

	/**
	 * 開合字體顏色<br>
	 * 預設為white
	 */
	private int toggleTextColor;

	/**
	 * toggle text 字體大小<br>
	 * 預設為14
	 */
	private float toggleTextSize;

	/**
	 * 收合
	 */
	private String textOn;

	/**
	 * 展開
	 */
	private String textOff;

	/**
	 * 文字最大行數
	 */
	private int maxLines;

	/**
	 * 文字顏色
	 */
	private int textColor;

	/**
	 * 文字大小
	 */
	private float textSize;

	/**
	 * invoked whenever the toggle button is clicked
	 */
	private IntroViewListener listener;

	/**
	 * Both children are set by the (Context, AttributeSet) constructor, which the one-argument
	 * constructor delegates to. The three-argument constructor leaves them null.
	 */
	private TextView textView;
	private ToggleButton toggleButton;

	/**
	 * Passes null attributes, so every attribute read below falls back to its default value.
	 */
	public IntroView(Context context) {
		this(context, null);
	}

	/**
	 * Builds only the bare LinearLayout: the attribute reads and inflation done by the
	 * two-argument constructor are not run.
	 */
	public IntroView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IntroView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		final TypedArray typedArray = this.context.obtainStyledAttributes(
				attrs, R.styleable.IntroView);
		// Values are read by position in the IntroView styleable array, so each index here must
		// match the order in which those attributes are declared.
		this.drawable = typedArray.getDrawable(1);
		this.drawablePosition = typedArray.getInt(0, 0);
		this.gravity = typedArray.getInt(4, Gravity.RIGHT);
		this.underlined = typedArray.getBoolean(5, false);
		this.toggleTextColor = typedArray
				.getColor(8, Color.WHITE);
		// Sizes are read with getInt and applied in sp, so with no attribute the toggle text is
		// 14sp and the main text 18sp.
		this.toggleTextSize = typedArray.getInt(10, 14);
		this.textOn = typedArray.getString(2);
		this.textOff = typedArray.getString(3);
		// Collapsed line limit, 2 when not given.
		this.maxLines = typedArray.getInt(6, 2);
		this.textColor = typedArray
				.getColor(7, Color.WHITE);
		this.textSize = typedArray.getInt(9, 18);
		// Recycled only after every value has been copied into fields; the array must not be read
		// past this point.
		typedArray.recycle();

		// Inflated without a parent, so the layout root's own params are dropped and the
		// fill-width params below are used when it is added.
		final View view = LayoutInflater.from(this.context).inflate(
				R.layout.custom_intro, null);
		final LayoutParams layoutParams = new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		this.textView = (TextView) view
				.findViewById(R.id.introViewTextView);
		this.toggleButton = (ToggleButton) view
				.findViewById(R.id.introViewToggleBtn);

		this.toggleButton.setOnClickListener(this);

		// The collapsed limit is applied before the view is attached, so the text starts
		// truncated.
		setTruncation(this.maxLines, TruncateAt.END);

		this.addView(view, layoutParams);

		// set format
		this.textView.setTextColor(textColor);
		this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		final ToggleButton toggleButton = this.toggleButton;

		if (drawable != null) {
			// Values 0, 1 and 2 put the drawable left, above and right of the label; any other
			// value puts it below.
			if (drawablePosition == 0) { // 向左
				toggleButton.setCompoundDrawablesWithIntrinsicBounds(drawable,
						null, null, null);
			} else if (drawablePosition == 1) { // 向上
				toggleButton.setCompoundDrawablesWithIntrinsicBounds(null,
						drawable, null, null);
			} else if (drawablePosition == 2) { // 向右
				toggleButton.setCompoundDrawablesWithIntrinsicBounds(null,
						null, drawable, null);
			} else { // 向下
				toggleButton.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, drawable);
			}
		}

		// The button's params come from its parent in the inflated layout and are cast to
		// LinearLayout params, so that parent must be a LinearLayout; the gravity attribute, right
		// by default, then aligns the button in it.
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toggleButton
				.getLayoutParams();
		params.gravity = gravity;
		toggleButton.setLayoutParams(params);

		// set text
		if (this.textOff == null)
			this.textOff = "展開";
		if (this.textOn == null)
			this.textOn = "關閉";

		// The off label shows while unchecked, that is collapsed, and the on label while checked
		// and expanded.
		toggleButton.setTextOn(textOn);
		toggleButton.setTextOff(textOff);
		// ORs the underline flag into the existing paint flags, keeping the others.
		if (underlined) {
			toggleButton.setPaintFlags(toggleButton.getPaintFlags()
					| Paint.UNDERLINE_TEXT_FLAG);
		}
		toggleButton.setTextColor(toggleTextColor);
		toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, toggleTextSize);

		// Unchecked matches the collapsed truncation applied above.
		toggleButton.setChecked(false);
	}

	/**
	 * setting click the view callback listener
	 * 
	 * @param listener
	 */
	public final void setListener(final IntroViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Each new text resets the view to collapsed; run performs the same check once the new text
	 * has been laid out.
	 */
	public final void setText(CharSequence text) {
		this.textView.setText(text);
		updateToggleVisibility();
	}

	/**
	 * expand the custom view
	 */
	public final void setExpanded(boolean isExpanded) {
		// setChecked does not trigger onClick, so the listener is not told of this change.
		this.toggleButton.setChecked(isExpanded);
		applyExpansion(isExpanded);
	}

	/**
	 * Shows the whole text when expanded, otherwise truncates it.
	 * 
	 * @param isChecked
	 */
	private void applyExpansion(boolean isChecked) {
		// Expanded drops both the ellipsis and the limit (MAX_VALUE lines); collapsed restores the
		// configured limit with an end ellipsis.
		TruncateAt truncateStyle = isChecked ? null : TruncateAt.END;
		int maxLines = isChecked ? Integer.MAX_VALUE : this.maxLines;
		setTruncation(maxLines, truncateStyle);
	}

	@Override
	public void onClick(View v) {
		// The ToggleButton has already flipped its own checked state before its click listener
		// runs, so isChecked is the new state.
		final ToggleButton toggleButton = (ToggleButton) v;
		final boolean isChecked = toggleButton.isChecked();
		toggleButton.setChecked(isChecked);

		applyExpansion(isChecked);

		if (this.listener != null) {
			this.listener.onToggle(this, isChecked);
		}
	}

	@Override
	public void run() {
		updateToggleVisibility();
	}

	/**
	 * Set the maximum lines and truncation style to the intro text view and
	 * invalidate it.
	 */
	private void setTruncation(int maxLines, TruncateAt truncateStyle) {

		this.textView.setMaxLines(maxLines);
		this.textView.setEllipsize(truncateStyle);
		this.textView.invalidate();
	}

	/**
	 * Collapses the text and shows the toggle button only when the text is
	 * truncated.
	 */
	private void updateToggleVisibility() {
		// Resets to the collapsed limit before inspecting the layout, so any expanded state is
		// lost on every check.
		setTruncation(this.maxLines, TruncateAt.END);

		// getLayout is null before the text view has been laid out; the button then stays hidden.
		final Layout textlayout = this.textView.getLayout();
		int visible = View.GONE;

		if (textlayout != null) {
			final int lineCount = textlayout.getLineCount();

			if (lineCount > 0) {
				// Truncation shows on the last laid-out line: with maxLines 2, a nonzero ellipsis
				// count on line index 1 makes the button visible.
				final int ellipsisCount = textlayout
						.getEllipsisCount(lineCount - 1);
				if (ellipsisCount > 0) {
					visible = View.VISIBLE;
				} else {
					// Also shown when the layout holds more lines than the collapsed limit even
					// without an ellipsis.
					if (lineCount > this.maxLines) {
						visible = View.VISIBLE;
					}
				}
			}
		}

		this.toggleButton.setVisibility(visible);
		// Unchecked matches the collapsed limit just applied, so the label and the text agree.
		this.toggleButton.setChecked(false);

		textView.requestLayout();
		toggleButton.requestLayout();
		toggleButton.invalidate();
		invalidate();
	}
}
