package unnamed;

/**
 * Pixel sizes of one pane's bar layout: the spans on each side of zero, their shifts and label
 * widths. Only the bar (non-visible layout) path reads them.
 */
public final class Theme
{
    public int availableSpan;
    public int dataHeight;
    public int dirty;
    public int gapHeight;
    public int height;
    public int left;
    public int leftLabelWidth;
    public int rightLabelWidth;
    public int padding;
    public int width;
    public int totalHeight;
    public int overlayHeight;
    public int tickCount;
    public int minorTickCount;
    public int positiveShift;
    public int negativeShift;
    public int positiveTotal;
    public int negativeTotal;
    public int positiveStart;
    public int positiveEnd;
    public int negativeStart;
    public int negativeEnd;
    public double positiveSpan;
    public double positiveSpanAlt;
    public double negativeSpan;
    public double negativeSpanAlt;
}
