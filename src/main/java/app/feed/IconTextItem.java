/*
 * Pairs a drawable resource id with its label text for one row.
 */
package app.feed;

public class IconTextItem
{

    public IconTextItem(int icon, String text)
    {
        this.icon = icon;
        this.text = text;
    }

    public int icon;
    public String text;
}
