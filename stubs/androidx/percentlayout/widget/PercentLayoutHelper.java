/*
 * Stand-in for androidx.percentlayout's PercentLayoutHelper (the percentlayout library is not
 * served by the registry): holds the percent size of a child of PercentRelativeLayout.
 */
package androidx.percentlayout.widget;

public class PercentLayoutHelper {

    private PercentLayoutHelper() {
    }

    /**
     * androidx also holds height and margin percents.
     */
    public static class PercentLayoutInfo {
        /** Share of the parent's width, 0.4 for 40 %; negative when the child keeps its own width. */
        public float widthPercent = -1f;
    }
}
