/*
 * Positioned text label that paints itself as a callout, taking font and colors from the owning
 * plot's label formatter at paint time; null text draws nothing.
 */
package unnamed;

import java.awt.Graphics2D;

final class Label
{

    /*
     * Label text
     *
     */
    String text;

    /*
     * Coordinate position
     *
     */
    int anchorX;
    int y;

    /*
     * Dimensions
     *
     */
    int width;
    int height;

    /*
     * Alignment
     *
     */
    short align;

    /**
     * Callout
     *
     */
    Callout style;
    private final AbstractBandPlot owner;

    /***********************************************************************
     * Member methods
     ***********************************************************************
     */

    /**
     * paint
     *
     * @param g painting graphics
     */
    public final void paint(Graphics2D g)
    {
        if (this.text != null)
        {
            // Font is reapplied on every paint, so a change in the owner's formatter shows up at
            // the next paint.
            this.style.setFont(this.owner.labelFormatter.getFont());
            this.style.loadMetrics(g);
            // Position, size and alignment pass through unchecked.
            this.style.drawCallout(g, this.text, this.anchorX, this.y, this.width, this.height, this.owner.labelFormatter.getForeground(), this.owner.labelFormatter.getBackground(), this.align);
        }
    }

    /**
     * Constructor
     */
    Label(AbstractBandPlot owner)
    {
        this.owner = owner;
        // Each label gets its own Callout, so styles are not shared between labels.
        this.style = new Callout();
    }
}
