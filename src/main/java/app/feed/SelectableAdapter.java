package app.feed;

import android.widget.BaseAdapter;

/**
 * A base adapter which keeps track of a checked state
 */
public abstract class SelectableAdapter extends BaseAdapter
{
	private boolean checked;

	/**
	 * Set the checked state
	 */
	public void setChecked(final boolean checked)
	{
		// This overload always notifies observers.
		setChecked(checked, true);
	}

	/**
	 * Set the checked state
	 */
	public void setChecked(final boolean checked, final boolean update)
	{
		this.checked = checked;
		// Pass false to change the state without redrawing the attached views.
		if (update)
		{
			notifyDataSetChanged();
		}
	}

	/**
	 * Return the checked state
	 */
	public boolean isChecked()
	{
		return checked;
	}
}
