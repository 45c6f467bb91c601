package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Helper class to render bars either 3d or flat
 *
 */
public final class BarRenderer
{
    /**
     * 3D enabled
     *
     */
    public boolean enabled = false;
    private int thickness = 3;
    private int depth = 3;
    private boolean filled = false;
    private boolean outlined = false;

    /**
     * Constructor
     */
    public BarRenderer()
    {
        new Color(0x66, 0x66, 0x66);
        new Color(0x99, 0x99, 0x99);
        new Color(0x33, 0x33, 0x33);
        this.filled = false;
        this.outlined = false;
    }

    /**
     * Configure the 3D rendering parameters by resizing the size of the plot
     * shape
     *
     * @param canvasWidth Canvas width
     */
    public final void configure(double canvasWidth)
    {
        // Set default (small) settings for the renderer
        this.thickness = 3;
        // Thickness, depth, filled and outlined are reset on every call.
        this.depth = 3;
        this.filled = false;
        this.outlined = false;

        // Simple case for 2d bars
        if (!this.enabled)
        {
            this.thickness = 2;
            this.depth = 1;
        }

        // In 3D, a width of 2 or less gives 1x1 filled, 7 or less gives 2x2 outlined, and wider
        // keeps 3x3. For example, canvasWidth 5 gives thickness 2 and depth 2.
        if (this.enabled)
        {
            if (canvasWidth <= 2)
            {
                this.thickness = 1;
                this.depth = 1;
                this.filled = true;
            }
            else
                if (canvasWidth <= 7)
                {
                    this.thickness = 2;
                    this.depth = 2;
                    this.outlined = true;
                }
        }

        // In 2D, a width of 4 or less gives 1x1 filled. Anything wider ends with thickness 2 and
        // depth 1.
        if (!this.enabled)
        {
            if (canvasWidth <= 4)
            {
                this.thickness = 1;
                this.depth = 1;
                this.filled = true;
            }
            else
                if (canvasWidth <= 7)
                {
                    this.thickness = 2;
                    this.depth = 1;
                }
        }
    }

    /**
     * Configure parameters based on plot size
     *
     * @param width Width of bar
     */
    private void configureBySize(int width)
    {
        // This refines what configure set, so it must run after it; paintUp passes plotWidth when
        // positive, else height. A width of 1 or less drops depth to 0, and small widths cap
        // thickness at 2.
        if (this.enabled)
        {
            if (width <= 1)
            {
                this.depth = 0;
                this.thickness = 1;
            }
            else
                if (width <= 5)
                {
                    this.depth = 2;

                    // Don't need a bold outside line in a small graph
                    if (this.thickness > 2)
                        this.thickness = 2;
                }
        }
        else
        {
            if (width <= 1)
            {
                this.depth = 0;
                this.thickness = 1;
            }
            else
                if (width <= 10)
                {
                    this.depth = 1;

                    // Don't need a bold outside line in a small graph
                    if (this.thickness > 2)
                        this.thickness = 2;
                }
        }
    }

    /**
     * Paint the side of a band
     *
     * @param g painting object
     * @param scheme color scheme to use
     * @param x coordinate for band start
     * @param y0 Level 0
     * @param canvasWidth Canvas width
     * @param height Canvas height
     * @param connectLeft Selects which side the face is drawn on
     * @param duplicate Not used
     * @param connectRight Connect to the next series
     * @param skipped Was this band duplicated?
     * @param plotWidth Width of this plot
     */
    public final void paintUp(Graphics2D g, ColorScheme scheme, int x, int y0, double canvasWidth, int height, boolean connectLeft, boolean duplicate, boolean connectRight, boolean skipped, int plotWidth)
    {
        // Configure rendering
        this.configure(canvasWidth);

        // Configure the size if specified
        if (plotWidth > 0)
            this.configureBySize(plotWidth);
        else
            // Otherwise use the height
            this.configureBySize(height);

        // Paint the intermediate band
        if (this.enabled && connectRight)
        {
            // Render a band on the top side of the lower band
            int[] x1 = new int[4];
            int[] y1 = new int[4];
            // The top strip is built and painted only when connectLeft is also set.
            if (connectLeft)
            {
                x1[0] = x;
                x1[1] = x + this.thickness;
                // This makes a parallelogram sheared right by thickness and up by depth. For
                // example, x 10, width 20, thickness 2, depth 2 and y0 100 give x 10, 12, 32, 30
                // and y 100, 98, 98, 100.
                x1[2] = x + this.thickness + (int) canvasWidth;
                x1[3] = x + (int) canvasWidth;
                y1[0] = y0;
                y1[1] = y0 - this.depth;
                y1[2] = y1[1];
                y1[3] = y1[0];
            }

            // Fill and outline
            if (connectLeft)
            {
                // Paint the secondary
                g.setColor(scheme.secondary);
                g.fillPolygon(x1, y1, 4);
                // The outline uses secondary when configure set filled or outlined, otherwise
                // primary.
                if (this.filled || this.outlined)
                    g.setColor(scheme.secondary);
                else
                    g.setColor(scheme.primary);
                g.drawPolygon(x1, y1, 4);
            }
        }

        // Prepare the side face
        int x0 = x + (int) canvasWidth;
        // The side face spans from the right end of the band, x + canvasWidth, to that point plus
        // thickness.
        int x2 = x0 + this.thickness;
        int[] x1 = new int[4];
        int[] y1 = new int[4];
        if (connectLeft)
        {
            x1[0] = x0;
            x1[1] = x0;
            x1[2] = x2;
            x1[3] = x2;
            if (this.enabled)
            {
                y1[0] = y0 + height;
                y1[1] = y0;
                y1[2] = y0 - this.depth;
                y1[3] = y0 + height;
                // Unless skipped, the far bottom corner also rises by depth, making the face a
                // parallelogram.
                if (!skipped)
                    y1[3] = y0 + height - this.depth;
            }
            else
            {
                y1[0] = y0 + height; // Left edge
                y1[3] = y0 + height; // Right edge
                // A connected right neighbour lowers the top edge by depth; otherwise the top edge
                // stays at y0.
                if (connectRight)
                {
                    y1[1] = y0 + this.depth; // Left edge
                    y1[2] = y0 + this.depth; // Right edge
                }
                else
                {
                    y1[1] = y0; // Left edge
                    y1[2] = y0; // Right edge
                }
            }
        }
        else
        {
            x1[0] = x2;
            x1[1] = x2;
            x1[2] = x0;
            x1[3] = x0;
            if (this.enabled)
            {
                y1[0] = y0;
                y1[1] = y0 + height - this.depth - 1;
                y1[2] = y0 + height - 1;
                y1[3] = y0;
                // Unless skipped, the x2 top corner rises by depth and the x0 top corner rises by
                // one pixel.
                if (!skipped)
                {
                    y1[0] = y0 - this.depth;
                    y1[3] = y0 - 1;
                }
            }
            else
            {
                y1[0] = y0; // Left edge
                y1[3] = y0; // Right edge
                if (connectRight)
                {
                    y1[1] = y0 + height - this.depth; // Left edge
                    y1[2] = y0 + height - this.depth; // Right edge
                }
                else
                {
                    y1[1] = y0 + height; // Left edge
                    y1[2] = y0 + height; // Right edge
                }
            }
        }

        // Paint the bands with flat color
        g.setColor(scheme.quaternary);
        g.fillPolygon(x1, y1, 4);

        // Patch corners
        int ya = y1[0];
        int yb = y1[3];
        // With connectLeft, the side edges start one pixel above the filled polygon's corners.
        if (connectLeft)
        {
            ya = y1[0] - 1;
            yb = y1[3] - 1;
        }

        // Add the edges and more
        if (this.enabled)
        {
            g.setColor(scheme.quaternary);
            g.drawLine(x1[0], ya, x1[1], y1[1]); // Left edge
            g.drawLine(x1[2], y1[2], x1[3], yb); // Right edge
            // The top edge is drawn only toward a connected right neighbour.
            if (connectRight)
                g.drawLine(x1[1], y1[1], x1[2], y1[2]); // Top edge
        }
    }

    /**
     * Paint a down band
     *
     * @param g painting object
     * @param scheme color scheme to use
     * @param x coordinate for band start
     * @param y0 Level 0
     * @param canvasWidth Canvas width
     * @param height Canvas height
     * @param connectLeft Selects which side the face is drawn on
     * @param duplicate Paint the secondary face
     * @param skipped Was this band duplicated?
     */
    public final void paintDown(Graphics2D g, ColorScheme scheme, int x, int y0, int canvasWidth, int height, boolean connectLeft, boolean duplicate, boolean skipped)
    {
        // Configure rendering
        this.configure(height);
        // Here configure gets the height and configureBySize gets the canvas width, the reverse of
        // paintUp.
        this.configureBySize(canvasWidth);

        // Prepare the face polygon
        int[] x1 = new int[4];
        int[] y1 = new int[4];
        if (connectLeft)
        {
            if (this.enabled)
            {
                x1[0] = x; // Left
                // For example, x 10, width 20, depth 2, thickness 3 and y0 100, when not skipped,
                // give x 12, 32, 30, 9 and y 97, 97, 100, 100.
                x1[1] = x + this.depth + canvasWidth; // Edge
                x1[2] = x + canvasWidth; // Right
                x1[3] = x - 1; // Edge
                if (!skipped)
                    x1[0] = x + this.depth; // Left
                y1[0] = y0 - this.thickness; // Left
                y1[1] = y0 - this.thickness; // Right
                y1[2] = y0; // Right
                y1[3] = y0; // Left
            }
            else
            {
                // This is a flat strip of height thickness below y0 + height. Unless skipped, both
                // left corners move left by depth.
                x1[0] = x; // Left
                x1[1] = x - this.depth + canvasWidth; // Edge
                x1[2] = x - this.depth + canvasWidth; // Right
                x1[3] = x; // Edge
                if (!skipped)
                {
                    x1[0] = x - this.depth; // Left
                    x1[3] = x - this.depth; // Edge
                }
                y1[0] = y0 + height + this.thickness; // Left
                y1[1] = y0 + height + this.thickness; // Right
                y1[2] = y0 + height; // Right
                y1[3] = y0 + height; // Left
            }
        }
        else
            if (this.enabled)
            {
                x1[0] = x + canvasWidth;
                if (!skipped)
                    x1[0] = x + canvasWidth + this.depth;
                x1[1] = x + this.depth;
                x1[2] = x - 1;
                x1[3] = x + canvasWidth - 1;
                y1[0] = y0 - this.thickness;
                y1[1] = y0 - this.thickness;
                y1[2] = y0;
                y1[3] = y0;
            }
            else
            {
                x1[0] = x + canvasWidth;
                x1[1] = x + this.depth;
                x1[2] = x + this.depth;
                x1[3] = x + canvasWidth;
                y1[0] = y0 + height + this.thickness;
                y1[1] = y0 + height + this.thickness;
                y1[2] = y0 + height;
                y1[3] = y0 + height;
            }
        // The face uses secondary in 3D and quaternary in flat mode.
        if (this.enabled)
            g.setColor(scheme.secondary);
        else
            g.setColor(scheme.quaternary);
        g.fillPolygon(x1, y1, 4);
        int offset = 0;
        // Paint the secondary if needed
        x1 = new int[4];
        y1 = new int[4];
        // The extra side face is painted only in 3D with duplicate and connectLeft both set. It
        // runs from x + canvasWidth to that point plus depth.
        if (this.enabled && duplicate)
        {
            int x2 = x + canvasWidth;
            int x3 = x2 + this.depth;
            int depth = this.depth;
            int y2 = y0;
            int y3 = y0 - this.thickness;
            if (connectLeft)
            {
                x1[0] = x2;
                x1[1] = x2;
                x1[2] = x3;
                x1[3] = x3;
                y1[0] = y0 + height - 1;
                y1[1] = y2;
                y1[2] = y3;
                y1[3] = y0 + height - this.thickness - 1;
            }
            if (connectLeft)
            {
                g.setColor(scheme.quaternary);
                g.fillPolygon(x1, y1, 4);
            }
        }
    }
}
