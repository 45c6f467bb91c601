package unnamed;

import java.awt.Color;

/**
 * Set of colors used to shade bars
 *
 */
public final class ColorScheme
{
    /*
     * Default colors
     *
     */
    private Color lightGray = new Color(0x99, 0x99, 0x99);
    private Color darkGray = new Color(0x33, 0x33, 0x33);
    /**
     * These dark and light gray defaults hold until setColors runs. Flat mode later replaces only
     * quaternary.
     */
    protected Color primary = this.darkGray;
    protected Color secondary = this.lightGray;
    protected Color tertiary = this.darkGray;
    protected Color quaternary = this.lightGray;

    /**
     * Load a color scheme
     *
     * @param baseColor The base color to use
     * @param depthShading Do we wish to shade the image?
     * @param fallback Fallback color
     */
    public final void setColors(Color baseColor, boolean depthShading, Color fallback)
    {
        // Prepare some colors
        if (depthShading)
        {
            Color level1 = baseColor.darker();
            Color level2 = baseColor.brighter();
            Color level3 = level1.darker();

            // Do the assignment
            this.primary = baseColor;
            this.secondary = level2;
            // brighter() returns the same color for white, so primary falls back to the darker
            // shade to keep the faces distinct.
            if (this.secondary.equals(this.primary))
                this.primary = level1;
            this.tertiary = level3;
            this.quaternary = level1;
            // darker() cannot change black, so level1 and level3 coincide there and quaternary
            // switches to the brighter shade.
            if (this.tertiary.equals(this.quaternary))
                this.quaternary = level2;

            // Make sure that we have distinct highlight colors for dark base colors
            int r = baseColor.getRed();
            int g = baseColor.getGreen();
            int b = baseColor.getBlue();
            // A base with every channel at 0x33 or below gets mid gray for both secondary and
            // quaternary, so highlights stay visible.
            if (r <= 0x33 && g <= 0x33 && b <= 0x33)
            {
                Color highlight = new Color(0x66, 0x66, 0x66);
                this.quaternary = this.secondary = highlight;
            }
        }
        else
        {
            // Flat colors only
            this.quaternary = fallback;
        }
    }
}
