package app.feed;

public final class ColorResIds
{

    /**
     * Static final int constants are inlined into every class that uses them.
     */
    public static final int resourceId1 = 0x7f06000d;
    public static final int resourceId2 = 0x7f060040;
}
