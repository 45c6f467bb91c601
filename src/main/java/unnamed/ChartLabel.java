/*
 * Draws one line of text, such as a chart title, subtitle or note, placed horizontally within the
 * owning ChartPanel's width. Metrics come lazily from the Graphics2D in prepare. updateLayout then
 * derives the label height (font height times heightFactor, truncated), the text width and a left
 * indent equal to the width of "#". paint prepares, sets the baseline at the component's y plus
 * font height times baselineFactor, and picks x by alignment. Until prepare runs, metrics stay
 * null and the height stays 0.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public final class ChartLabel extends Component {
    private final ChartPanel owner;

    private String text;
    private int textWidth;
    private Font font;
    private FontMetrics metrics;
    private int height;

    private double heightFactor;
    private double baselineFactor;
    private boolean metricsReady;
    private boolean rendered;
    private int ascent;
    private int hashWidth;
    private int alignment;
    Color color;

    public final int getHeight() {
        return height;
    }

    private void setHeight(int height) {
        this.height = height;
    }

    public final void setForeground(Color color) {
        this.color = color;
    }

    /**
     * Creates a new ChartLabel.
     */
    protected ChartLabel(ChartPanel owner, 
	                       String text, 
	                       int alignment, 
	                       Font font,
                         double heightFactor, 
                         double baselineFactor) {
        this.owner = owner;
        height = 0;
        // Defaults are set first and then replaced by the arguments. setAlignment throws
        // IllegalArgumentException for any value other than 0, 1, 2 or 4, which aborts
        // construction.
        this.text = "";
        rendered = false;
        this.font = new Font("sansserif", Font.PLAIN, 10);
        ascent = 1;
        hashWidth = 0;
        this.heightFactor = 1.0;
        this.baselineFactor = 0.5;
        this.alignment = 0;
        color = Color.black;
        metricsReady = false;
        this.text = text;
        setAlignment(alignment);
        this.heightFactor = heightFactor;
        this.baselineFactor = baselineFactor;
        setFont(font);
    }

    public final int getAlignment() {
        return alignment;
    }

    // Alignments: 0 left, 1 centered, 2 right, 4 centered over the plotting area.
    private synchronized void setAlignment(int alignment) {
        switch (alignment) {
            case 0:
            case 1:
            case 2:
            case 4:
                this.alignment = alignment;
                break;

            default:
                throw new IllegalArgumentException(new StringBuffer("improper alignment: ").append(alignment).toString());
        }
    }

    public final void prepare(Graphics2D graphics) {
        if (metricsReady) {
            return;
        }

        metrics = graphics.getFontMetrics(font);
        metricsReady = true;
        updateLayout();
    }

    public final int getLineCount() {
        // An empty string counts as zero lines and any other text as one.
        if ("".equals(text)) {
            return 0;
        } else {
            return 1;
        }
    }

    public final FontMetrics getFontMetrics() {
        return metrics;
    }

    /**
     * Définit la fonte utilisée pour rendre cet étiquette.
     */
    public final void setFont(Font font) {
        this.font = font;
        metricsReady = false;
        updateLayout();
    }

    public final Font getFont() {
        return font;
    }

    public final void setWidth(int width) {
        // Keeps the height computed from the font rather than the component's own height.
        super.setSize(width, getHeight());
    }

    public final String getText() {
        return text;
    }

    public final void wrapText(String text) {
        // A null argument keeps the current text; any other value replaces it without breaking it
        // into lines.
        if (text == null) {
            return;
        }

        this.text = text;
        updateLayout();
    }

    public final int getTextWidth() {    	
        // Before metrics exist, the last cached width is returned, which is 0 for a new label.
        if (metrics != null) {
            textWidth = metrics.stringWidth(text);
        }
        
        return textWidth;
    }

    private void updateLayout() {
        int rows = 0;
        int height = 0;
        if (metrics != null) {
            height = metrics.getHeight();
            ascent = metrics.getAscent();
            textWidth = metrics.stringWidth(text);
            hashWidth = metrics.stringWidth("#");
            // With a 14-pixel font and heightFactor 1.8, the height is (int) 25.2 = 25.
            setHeight((int)(height * heightFactor));
        }
    }

    private int computeX(int alignment, int width) {
        int x = 0;
        switch (alignment) {
            case 0: // left
                x = super.getX() + hashWidth;
                break;

            case 1: // centered
                // With x 0, owner width 200 and text 60 wide, this gives 70. Text wider than the
                // owner is clamped to the component's x.
                if ((x = super.getX() + (owner.width / 2) - (width / 2)) < super.getX()) {
                    x = super.getX();
                }

                break;

            case 2: // right
                if ((x = super.getX() + (owner.width - width)) < super.getX()) {
                    x = super.getX();
                }

                break;

            case 4: // centered between the left and right margins
                // Centers between the margins: with owner width 200, margins of 10 and 10 and text
                // 60 wide, 0 + 10 + 90 - 30 = 70.
                if ((x = super.getX() + 
                  owner.getLeftMargin() + 
                  (owner.width - (owner.getLeftMargin() + owner.getRightMargin())) / 2 - 
                  width / 2) < super.getX()) {
                    x = super.getX();
                }
                break;
        }
        return x;
    }

    public final void paint(Graphics2D graphics) {
        int xPos = 0;
        prepare(graphics);
        graphics.setFont(font);
        int fontHeight = metrics.getHeight();
        graphics.setColor(color);
        // With font height 14 and baselineFactor 1.3, the baseline sits (int) 18.2 = 18 pixels
        // below the component's y.
        int y = super.getY() + (int)(fontHeight * baselineFactor);
        updateLayout();
        textWidth = metrics.stringWidth(text);
        // Empty text measures 0 wide, so nothing is drawn.
        if (textWidth > 0) {
            xPos = computeX(alignment, textWidth);
            graphics.drawString(text, xPos, y);
        }
    }
}
