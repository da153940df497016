/*
 * Supplies a zero-sized drawable for every image that Html text asks for, so embedded images take
 * no space and no image is fetched.
 */
package app.feed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

public class EmptyImageGetter implements Html.ImageGetter {

	public EmptyImageGetter() {
		super();
	}

	@Override
	public Drawable getDrawable(String source) {
		BitmapDrawable result = new BitmapDrawable();
		result.setBounds(0, 0, 0, 0);
		return result;
	}

}
