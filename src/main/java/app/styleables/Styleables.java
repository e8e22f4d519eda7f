/*
 * Holds constant int arrays of attribute ids, one array per group of styleable attributes, with
 * several groups left as empty arrays. Nothing here computes anything; each array is read as it
 * stands.
 */
package app.styleables;

/** Styleable attribute id arrays. */
public abstract class Styleables {
    /**
     * The empty arrays have length zero. final fixes only each array reference, so writing an
     * element would change the value every reader sees.
     */
    public static final int[] EmptyStyleable = {};
    public static final int[] LayoutGravity = {16842931};
    public static final int[] MinWidth = {16843071};
    /**
     * Position within an array is part of its content, so reordering ids changes which id sits at
     * each index.
     */
    public static final int[] SixAppAttributes = {2130968639, 2130968642, 2130968685, 2130968800, 2130968981, 2130969027};
    public static final int[] SecondEmptyStyleable = {};
    public static final int[] SrcAttributes = {16843033, 2130968968, 2130969016, 2130969017};
    public static final int[] ThumbAttributes = {16843074, 2130969013, 2130969014, 2130969015};
    public static final int[] TextAppearanceDrawables = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] ThirdEmptyStyleable = {};
    public static final int[] FourthEmptyStyleable = {};
    public static final int[] SingleAppAttribute = {2130968625};
    public static final int[] CheckMarkAttributes = {16843016, 2130968677, 2130968678, 2130968679};
    public static final int[] ButtonAttributes = {16843015, 2130968653, 2130968660, 2130968661};
    public static final int[] FifthEmptyStyleable = {};
    public static final int[] DropDownOffsets = {16843436, 16843437};
    public static final int[] MenuGroupAttributes = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] SixthEmptyStyleable = {};
    public static final int[] SeventhEmptyStyleable = {};
    public static final int[] PopupAttributes = {16843126, 16843465, 2130968871};
    public static final int[] PairOfAppAttributes = {2130968873, 2130968876};
    /**
     * 16843126 also appears in PopupAttributes, so one id can belong to more than one array and
     * each array is read on its own.
     */
    public static final int[] EntriesPopupAttributes = {16842930, 16843126, 16843131, 16843362, 2130968885};
    public static final int[] EighthEmptyStyleable = {};
    public static final int[] NinthEmptyStyleable = {};
    public static final int[] TenthEmptyStyleable = {};
    public static final int[] ThemeFocusableAttributes = {16842752, 16842970, 2130968874, 2130968875, 2130969008};
    public static final int[] BackgroundAttributes = {16842964, 2130968644, 2130968645};
    public static final int[] LayoutInflationAttributes = {16842960, 16842994, 16842995};
}
