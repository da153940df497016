package app.feed;

public final class DrawableResIds
{

    /**
     * A static final int constant is inlined into every class that uses it.
     */
    public static final int resourceId = 0x7f030018;
}
