/*
 * Holds twenty-one public constant int arrays of attribute values grouped into sets, with no
 * methods. Within every array the values run in ascending order, so keep that order when adding or
 * moving an entry. Several values appear in more than one set, so editing a value in one array
 * does not change its copies elsewhere.
 */
package app.feed;

public final class StyleableAttrs
{

    /**
     * Eight values; 0x7f010005 and 0x7f010007 also appear in attrSet5.
     */
    public static final int attrSet1[] = {
        0x10100c4, 0x7f010005, 0x7f010007, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d
    };
    public static final int attrSet2[] = {
        0x7f01007a, 0x7f01007b, 0x7f01007c
    };
    public static final int attrSet3[] = {
        0x7f010077, 0x7f010078, 0x7f010079
    };
    public static final int attrSet4[] = {
        0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071
    };
    public static final int attrSet5[] = {
        0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f01000e, 0x7f01000f
    };
    /**
     * Nineteen values; its first five are exactly the five of attrSet8, in the same order.
     */
    public static final int attrSet6[] = {
        0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010057, 0x7f010058, 
        0x7f010059, 0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060, 
        0x7f010061, 0x7f010062, 0x7f010063
    };
    /**
     * A single-value set, like attrSet17.
     */
    public static final int attrSet7[] = {
        0x101013f
    };
    public static final int attrSet8[] = {
        0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021
    };
    public static final int attrSet9[] = {
        0x10100d4, 0x7f01006c, 0x7f01006d
    };
    /**
     * Six values, all but the last of which also appear in attrSet11.
     */
    public static final int attrSet10[] = {
        0x101000e, 0x10100d0, 0x1010194, 0x10101de, 0x10101df, 0x10101e0
    };
    /**
     * Seventeen values, containing every entry of attrSet10 except its final one.
     */
    public static final int attrSet11[] = {
        0x1010002, 0x101000e, 0x10100d0, 0x1010106, 0x1010194, 0x10101de, 0x10101df, 0x10101e1, 
        0x10101e2, 0x10101e3, 0x10101e4, 0x10101e5, 0x101026f, 0x10102d9, 0x10102fb, 0x10102fc, 
        0x1010389
    };
    public static final int attrSet12[] = {
        0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b
    };
    public static final int attrSet13[] = {
        0x10100af, 0x1010175, 0x1010176, 0x101017b, 0x1010262, 0x10102ac, 0x10102ad, 0x10103ef
    };
    /**
     * The largest set, with fifty-three values: one leading entry followed by a single unbroken
     * run of consecutive values.
     */
    public static final int attrSet14[] = {
        0x1010057, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 
        0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 
        0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 
        0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 
        0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 
        0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051, 
        0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056
    };
    public static final int attrSet15[] = {
        0x7f01007d, 0x7f01007e
    };
    /**
     * Fourteen values; its first and fourth entries reappear as the first two entries of
     * attrSet18.
     */
    public static final int attrSet16[] = {
        0x1010095, 0x1010096, 0x1010097, 0x1010098, 0x101014f, 0x1010161, 0x1010162, 0x1010163, 
        0x1010164, 0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076
    };
    public static final int attrSet17[] = {
        0x1010033
    };
    public static final int attrSet18[] = {
        0x1010095, 0x1010098, 0x7f010006, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 
        0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
    };
    /**
     * Its first value is also in attrSet5 and attrSet18.
     */
    public static final int attrSet19[] = {
        0x7f010006, 0x7f01001a, 0x7f01001b, 0x7f01001c
    };
    public static final int attrSet20[] = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
    };
    public static final int attrSet21[] = {
        0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086, 
        0x7f010087
    };
}
