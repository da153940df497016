/*
 * Adapter that shows IconTextItem rows by inflating the supplied layout and filling its text and
 * image views, found by the given ids. Recycled rows are reused through an IconTextViewHolder kept
 * in each row's tag.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class IconTextArrayAdapter extends ArrayAdapter
{

    public IconTextArrayAdapter(Context context, IconTextItem items[], int layout, int imageId, int textId)
    {
        // The -1 resource is never used, since getView below inflates rows itself.
        super(context, -1, items);
        // With automatic notify off, changes made through add or remove do not redraw the list
        // until notifyDataSetChanged is called.
        setNotifyOnChange(false);
        inflater = LayoutInflater.from(context);
        this.layout = layout;
        iconId = imageId;
        this.textId = textId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        IconTextItem item = (IconTextItem)getItem(position);
        IconTextViewHolder holder;
        if(convertView == null)
        {
            convertView = inflater.inflate(layout, null);
            holder = new IconTextViewHolder(this);
            holder.text = (TextView)convertView.findViewById(textId);
            holder.icon = (ImageView)convertView.findViewById(iconId);
            convertView.setTag(holder);
        } else
        {
            holder = (IconTextViewHolder)convertView.getTag();
        }
        holder.text.setText(item.text);
        holder.icon.setImageResource(item.icon);
        return convertView;
    }

    private LayoutInflater inflater;
    private int layout;
    private int iconId;
    private int textId;
}
