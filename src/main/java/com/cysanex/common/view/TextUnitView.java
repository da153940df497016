/*
 * Draws a primary and a secondary string. When right-aligned, the primary ends where the secondary
 * begins. Otherwise the secondary follows the primary's measured width. Styled attributes are read
 * once in the constructor to build two paints. Measured size comes from textWidth, spacing,
 * padding and the primary font height.
 */
package com.cysanex.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.cysanex.weather2horseracing.R;

public class TextUnitView extends View {

	private boolean rightAligned;
	private int textWidth;
	private int spacing;

	private String primaryText;
	private String secondaryText;
	private TextPaint primaryPaint;
	private TextPaint secondaryPaint;
	private float textHeight;

	public TextUnitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray attributes = context.obtainStyledAttributes(attrs, 
				R.styleable.TextUnitView);
		
		primaryText = attributes.getString(R.styleable.TextUnitView_android_text);
		secondaryText = attributes.getString(R.styleable.TextUnitView_secondaryText);
		String textStyle = attributes.getString(R.styleable.TextUnitView_android_textStyle);
		String typefaceName = attributes.getString(R.styleable.TextUnitView_android_typeface);
		int textColor = attributes.getColor(R.styleable.TextUnitView_android_textColor, Color.BLACK);
		int shadowColor = attributes.getColor(R.styleable.TextUnitView_android_shadowColor, Color.LTGRAY);
		float shadowDx = attributes.getFloat(R.styleable.TextUnitView_android_shadowDx, 1.2f);
		float shadowDy = attributes.getFloat(R.styleable.TextUnitView_android_shadowDy, 1.2f);
		float shadowRadius = attributes.getFloat(R.styleable.TextUnitView_android_shadowRadius, 1.2f);
		
		// Dimensions default to 1 px for textWidth and spacing and 10 px for both text sizes;
		// rightAligned defaults to true.
		this.textWidth = attributes.getDimensionPixelSize(R.styleable.TextUnitView_textWidth, 1);
		this.spacing = attributes.getDimensionPixelSize(R.styleable.TextUnitView_spacing, 1);
		int primaryTextSize = attributes.getDimensionPixelSize(R.styleable.TextUnitView_android_textSize, 10);
		int secondaryTextSize = attributes.getDimensionPixelSize(R.styleable.TextUnitView_secondaryTextSize, 10);
		this.rightAligned = attributes.getBoolean(R.styleable.TextUnitView_rightAligned, true);
		
		configurePaints(primaryTextSize, secondaryTextSize, textStyle, typefaceName, textColor,
				shadowColor, shadowDx, shadowDy, shadowRadius, rightAligned);
		
		attributes.recycle();
	}

	/**
	 * Both paints are built bold from the sans-serif typeface; the textStyle checks leave that
	 * choice as it is.
	 */
	private final void configurePaints(float primaryTextSize, float secondaryTextSize, String textStyle,
			String typefaceName, int textColor, int shadowColor, float shadowDx, float shadowDy, float shadowRadius,
			boolean rightAligned) {
		this.primaryPaint = new TextPaint();
		this.primaryPaint.setAntiAlias(true);
		
		Typeface typeface = Typeface.SANS_SERIF;
		
		if ("sans".equals(textStyle)) {
			typeface = Typeface.SANS_SERIF;
		}
		
		if ("bold".equals(textStyle)) {
		}
		
		primaryPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
		primaryPaint.setTextSize(primaryTextSize);

		primaryPaint.setColor(textColor);
		primaryPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		primaryPaint.setTextAlign(rightAligned ? Paint.Align.RIGHT : Paint.Align.LEFT);
		// Measured height follows the primary font alone; secondaryTextSize does not affect it.
		this.textHeight = primaryPaint.descent() - primaryPaint.ascent();

		this.secondaryPaint = new TextPaint();
		this.secondaryPaint.setAntiAlias(true);
		secondaryPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
		secondaryPaint.setTextSize(secondaryTextSize);
		secondaryPaint.setColor(textColor);
		secondaryPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
		// Always left-aligned, so in right-aligned mode the secondary text starts at the point
		// where the primary text ends.
		secondaryPaint.setTextAlign(Paint.Align.LEFT);
	}

	public void setPrimaryText(String text) {
		this.primaryText = text;
		invalidate();
	}

	public void setSecondaryText(String text) {
		this.secondaryText = text;
		invalidate();
	}

	/**
	 * Example: textWidth 60, spacing 4 and 8 px padding on each side give 80. An AT_MOST limit of
	 * 70 cuts that to 70, and EXACTLY uses the given size as is.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		if (widthMode != MeasureSpec.EXACTLY) {
			width = this.textWidth + this.spacing + getPaddingLeft() + getPaddingRight();
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
			}
		}

		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		if (heightMode != MeasureSpec.EXACTLY) {
			height = (int) this.textHeight + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
		}
		
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = getWidth();
		int top = getPaddingTop();
		
		// Example: width 100, right padding 8 and spacing 20 give x 72. The primary ends at 72 and
		// the secondary starts there, inside the spacing gap.
		if (this.rightAligned) {
			width -= getPaddingRight() + spacing;
			
			if (this.primaryText != null) {
				// ascent is negative, so top minus ascent puts the tallest glyphs just under the
				// top padding.
				canvas.drawText(this.primaryText, width, top - primaryPaint.ascent(), primaryPaint);
			}
			
			if (this.secondaryText != null) {
				canvas.drawText(this.secondaryText, width, top - secondaryPaint.ascent(), secondaryPaint);
			}
		}
		else {
			int left = getPaddingLeft();
			
			if (this.primaryText != null) {
				canvas.drawText(this.primaryText, left, top - primaryPaint.ascent(), primaryPaint);
			}
			
			if (this.secondaryText != null) {
				float primaryWidth = this.primaryText != null ? primaryPaint.measureText(this.primaryText) : 0;
				canvas.drawText(this.secondaryText,
						left + primaryWidth,
						top - secondaryPaint.ascent(),
						secondaryPaint);
			}
		}
	}	
}
