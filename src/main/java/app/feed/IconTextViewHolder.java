/*
 * Caches one row's text and image views so that recycled rows skip findViewById.
 */
package app.feed;

import android.widget.ImageView;
import android.widget.TextView;

class IconTextViewHolder
{

    IconTextViewHolder(IconTextArrayAdapter adapter)
    {
        this.adapter = adapter;
    }

    TextView text;
    ImageView icon;
    final IconTextArrayAdapter adapter;
}
