package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.RenderingHints;
import java.util.Locale;

/**
 * Component that keeps its size in its own width and height fields. getWidth, getHeight and the
 * three size getters report only these fields, so all sizes always match. Each size getter returns
 * a new Dimension, so a caller may change it without affecting the panel.
 */
public class ChartPanel extends Component {
    protected DrawContext plot = new DrawContext();
    /**
     * getRenderingHints hands out this same instance, so changes a caller makes to it stay with
     * this panel.
     */
    private RenderingHints antialiasingHints =
        new RenderingHints(RenderingHints.KEY_ANTIALIASING, 
                           RenderingHints.VALUE_ANTIALIAS_OFF);
    private boolean enabled = false;

    /*
     * Les espaces réservés pour chaque zone du graphique (ou 0)
     */
    private int topMargin, rightMargin;
    private int bottomMargin, leftMargin;
    public int spacing;

    private Layout legend;
    // Locale par défaut
    protected Locale locale;


    private boolean showTitle, showLegend, showBorder, showGrid;

    // Couleur de fond
    private Color background, textColor;

    protected int width;
    private int height;
    /**
     * Creates a new ChartPanel.
     */
    public ChartPanel() {
        legend = new Layout();
        locale = Locale.getDefault();
        topMargin = 20;
        bottomMargin = 20;
        leftMargin = 10;
        // Sets both rightMargin and spacing to 10.
        spacing = rightMargin = spacing = 10;
        showTitle = false;
        showLegend = false;
        showBorder = false;
        showGrid = false;
        background = new Color(200, 200, 240);
        textColor = Color.black;
        width = 200;
        height = 100;
        // A label's height is its font height times heightFactor, and its baseline sits
        // baselineFactor font heights below its top. The title uses 1.8 and 1.3: with a 14-pixel
        // font height it is 25 pixels tall and has its baseline 18 pixels down.
        titleFont = new Font("sansserif", Font.BOLD, 14);
        // alignment 4: centered over the plotting area
        titleLabel = new ChartLabel(this, "", 4, titleFont, 1.8, 1.3);
        axisFont = new Font("sansserif", Font.PLAIN, 11);
        subtitleLabel = new ChartLabel(this, "", 4, axisFont, 1.5, 0.5);
        noteFont = new Font("sansserif", Font.PLAIN, 10);
        // alignment 0: left
        noteLabel = new ChartLabel(this, "", 0, noteFont, 1.0, 1.0);
    }

    public AxisConfig getLegendItem() {
        return legend.getLegendItem();
    }

    public final RenderingHints getRenderingHints() {
        return antialiasingHints;
    }

    private Font titleFont;
    private ChartLabel titleLabel;

    public final ChartLabel getTitleLabel() {
        return titleLabel;
    }

    public final ChartLabel getNoteLabel() {
        return noteLabel;
    }

    private Font axisFont;
    private ChartLabel subtitleLabel;

    public final ChartLabel getSubtitleLabel() {
        return subtitleLabel;
    }

    private Font noteFont;
    private ChartLabel noteLabel;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Neither value is checked: zero or negative sizes are stored as given, unlike the margin
     * setters.
     */
    public final void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected final void setWidth(int width) {
        this.width = width;
    }

    protected final void setHeight(int height) {
        this.height = height;
    }

    public Dimension getSize() {
        return new Dimension(width, height);
    }

    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }

    public Dimension getMinimumSize() {
        return new Dimension(width, height);
    }

    public final Color getTextColor() {
        return textColor;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    /**
     * Sets all three labels to one colour, replacing any colour set earlier through a label's
     * setForeground.
     */
    public final void setLabelColor(Color color) {
        titleLabel.color = color;
        subtitleLabel.color = color;
        noteLabel.color = color;
    }

    /**
     * This flag and the four after it are fixed to false for this panel, and no setter changes
     * them.
     */
    public final boolean isTransparent() {
        return false;
    }

    public final boolean isStacked() {
        return false;
    }

    public final boolean isLogScale() {
        return false;
    }

    public final boolean isInverted() {
        return false;
    }

    public final boolean isReversed() {
        return false;
    }

    /**
     * Définit l'espace libre requis à gauche de la zone de tracé principale.
     * Si une largeur négative est passée, elle sera ignorée.
     */
    public final void setLeftMargin(int leftMargin) {
        if (leftMargin >= 0) {
            this.leftMargin = leftMargin;
        }
    }

    /**
     * Définit l'espace libre requis à droite de la zone de tracé principale.  Si
     * une largeur négative est passée, elle sera ignorée.
     */
    public final void setRightMargin(int rightMargin) {
        if (rightMargin >= 0) {
            this.rightMargin = rightMargin;
        }
    }

    /**
     * Set the unused space that is required beneath the main plotting area.
     * If a negative margin is passed, it will be ignored.
     */
    protected final void setBottomMargin(int bottomMargin) {
        if (bottomMargin >= 0) {
            this.bottomMargin = bottomMargin;
        }
    }

    /**
     * Define the free space required above the main plotting area. 
     * If a negative top margin is passed, it will be ignored.
     */
    public final void setTopMargin(int topMargin) {
        if (topMargin >= 0) {
            this.topMargin = topMargin;
        }
    }

    /**
     * ChartLabel reads the left and right margins to centre labels with alignment 4 between them.
     */
    public final int getLeftMargin() {
        return leftMargin;
    }

    public final int getRightMargin() {
        return rightMargin;
    }

    public final int getBottomMargin() {
        return bottomMargin;
    }

    public final int getTopMargin() {
        return topMargin;
    }
}
