/*
 * Draws a text callout: a filled, outlined box of word-wrapped text with a pointer from one box
 * edge to a target point. It also reports where such a box would sit. Font metrics come from a
 * Graphics once in loadMetrics and are reused until setFont, so initText or drawCallout must run
 * before getTextWidth, getTextHeight or the label and marker position helpers. Wrapped lines are
 * cached in lines. The position helpers wrap only when that list is empty, while initText and
 * drawCallout always rewrap, so the helpers measure the last text prepared rather than their own
 * text argument.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

public final class Callout {
    /**
     * Horizontal gap in pixels between box edge and text; getTextWidth adds it on both sides and
     * drawCallout applies it on the left.
     */
    private int padding = 5;
    private int yPadding = 1;
    private FontMetrics metrics;
    // Définit la fonte à utiliser pour le text
    private Font font;
    /**
     * Cleared by setFont so that the next loadMetrics fetches metrics for the new font.
     */
    private boolean metricsReady = false;
    private int lineHeight = 0;
    private int ascent = 0;
    private Vector lines;
    /**
     * Texts of up to this many characters stay on one line; longer texts are broken at spaces,
     * with a break base that moves forward 20 characters per line.
     */
    private int maxLineLength = 20;

    /**
     * Constructeur d'une instance.
     */
    public Callout() {
        font = new Font("Times", Font.BOLD, 11);
        lines = new Vector();
    }

    /**
     * Définit la fonte de cet élément.
     */
    public final void setFont(Font font) {
        this.font = font;
        metricsReady = false;
    }

    /**
     * Once metrics are loaded, later calls return at once, so the metrics stay tied to the first
     * Graphics seen until setFont clears the flag.
     */
    public final void loadMetrics(Graphics graphics) {
        if (metricsReady) {
            return;
        }

        metrics = graphics.getFontMetrics(font);
        metricsReady = true;
    }

    /**
     * Fournit la largeur requise du texte, y compris la marge.
     */
    public final int getTextWidth() {
        int max = 0;
        int height = 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int temp = 0;
            if ((temp = metrics.stringWidth(line)) > max) {
                max = temp;
            }
        }

        return max + 2 * padding;
    }

    /**
     * Retourne la hauteur requise du texte, y compris la marge.
     */
    public final int getTextHeight() {
        // The first line takes the full font height and each further line adds only the ascent;
        // with height 13, ascent 10, three lines and yPadding 1 this gives 13 + 20 + 2 = 35.
        int totalHeight = metrics.getHeight();
        int lineHeight = metrics.getAscent();
        return totalHeight + (lines.size() - 1) * lineHeight + 2 * yPadding;
    }

    /**
     * Returns 0 when point is less than edge and 2 otherwise; drawCallout uses it to put the box
     * below or above the anchor.
     */
    private static short edgeBelow(int point, int edge) {
        if (point < edge) {
            return 0;
        } else {
            return 2;
        }
    }

    private static short edgeAbove(int point, int edge) {
        if (point >= edge) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Renvoie la coordonnée x du bord gauche de l'étiquette.
     */
    public final int getLabelX(String text, int width, int anchor) {
        // Wraps only when no lines are cached; otherwise the lines from an earlier call are
        // measured and text is not read.
        if (lines.size() <= 0) {
            wrapText(text);
        }

        // width serves as the anchor x coordinate; with width 200 and a box 80 wide, anchor 0
        // gives 120, anchor 1 gives 200 and anchor 2 gives 160. Any other anchor behaves like 1.
        int x = 0;
        int myWidth = getTextWidth();
        // Anchors 0 and 3 place the text to the left of the point, 1 and 4 to the right, 2 centered.
        switch (anchor) {
            case 0:
            case 3:
                x = width - myWidth;
                break;

            case 1:
            case 4:
                x = width;
                break;

            case 2:
                x = width - myWidth / 2;
                break;

            default:
                x = width;
                break;
        }

        return x;
    }

    public final int getLabelEndX(String text, int width, int anchor) {
        if (lines.size() <= 0) {
            wrapText(text);
        }

        int endx = 0;
        int myWidth = getTextWidth();
        switch (anchor) {
            case 0:
            case 3:
                endx = width;
                break;

            case 1:
            case 4:
                endx = width + myWidth;
                break;

            case 2:
                endx = width + myWidth / 2;
                break;

            default:
                endx = width + myWidth;
                break;
        }

        return endx;
    }

    public final int getMarkerX(String text, int text_x, int text_y, int marker_x, int marker_y) {
        if (lines.size() <= 0) {
            wrapText(text);
        }

        int x = 0;
        int height = getTextHeight();
        short type = edgeAbove(text_y, marker_y);
        switch (type) {
            case 0:
                x = marker_y;
                break;

            case 2:
                x = marker_y - height;
                break;

            default:
                x = marker_y;
                break;
        }
        return x;
    }

    public final int getMarkerY(String text, int text_x, int text_y, int marker_x, int marker_y) {
        if (lines.size() <= 0) {
            wrapText(text);
        }

        int y = 0;
        int height = getTextHeight();
        short type = edgeAbove(text_y, marker_y);
        switch (type) {
            case 0:
                y = marker_y + height;
                break;

            case 2:
                y = marker_y;
                break;

            default:
                y = marker_y;
                break;
        }
        return y;
    }

    private void wrapText(String text) {
        lines.removeAllElements();
        if (text.length() <= this.maxLineLength) {
            lines.addElement(text);
            return;
        }

        // A line is cut before the first space found at or past currentEolBase + 20, and each
        // emitted line keeps its trailing space. Example with "aaaa bbbb cccc dddd eeee ffff": the
        // space at 24 is the first at or past 20, so "aaaa bbbb cccc dddd " is emitted and the
        // base moves to 20. No space follows 25, so "eeee ffff" becomes the last line.
        int currentEolBase = 0;
        int startIndex = 0;
        int spacePos = 0;
        while (currentEolBase < text.length()) {
            while (true) {
                if (text.indexOf(" ", spacePos) == -1) {
                    String line = text.substring(startIndex);
                    lines.addElement(line);
                    return;
                }

                if (text.indexOf(" ", spacePos) >= currentEolBase + maxLineLength) {
                    String line = text.substring(startIndex, spacePos);
                    lines.addElement(line);
                    startIndex = spacePos;
                    currentEolBase += maxLineLength;
                    break;
                }

                spacePos = text.indexOf(" ", spacePos) + 1;
            }
        }
    }

    private void drawLines(Graphics graphics, int startx, int starty) {
        // Lines advance by the ascent, matching getTextHeight; with height 13 and ascent 10 the
        // first line is shifted by 3 / 2 - 1 = 0 from starty.
        int ydelta = ascent;
        int ury = starty + (((lineHeight - ascent) / 2) - 1);
        for (int i = 0; i < lines.size(); i++) {
            graphics.drawString((String) lines.elementAt(i), startx, ury);
            ury += ydelta;
        }
    }

    /**
     * Returns where the pointer base starts, relative to xp. When xt lies more than 10 pixels
     * inside both label edges, the base follows the target: anchors 0 and 3 give xt - ex, 1 and 4
     * give xt - stx, and 2 gives half the width. Nearer an edge the base is pinned. Example: with
     * anchor 1, xp 50 and width 100, the label spans 50 to 150. Then xt 80 gives 30, and xt 145
     * lies within 10 of 150 and gives 100 - 20 = 80.
     */
    private int calcOffset(String text, int xt, int xp, int yp, int ha) {
        int sw = getTextWidth();
        int offset = 0;
        int stx = getLabelX(text, xp, ha);
        int ex = getLabelEndX(text, xp, ha);
        if (xt <= stx + 10 || xt >= ex - 10) {
            if (xt >= (ex - 10)) {
                int t = sw - 10 - 10;
                if (ha == 1) {
                    offset = t;
                } else {
                    offset = -10;
                }
            } else if (xt <= (stx + 10)) {
                if (ha == 1) {
                    offset = 10;
                } else {
                    offset = -sw + 20;
                }
            } else {
                offset = 0;
            }
        } else {
            switch (ha) {
                case 0:
                case 3:
                    offset = xt - ex;
                    break;

                case 1:
                case 4:
                    offset = xt - stx;
                    break;

                case 2:
                    offset = sw / 2;
                    break;
            }
        }

        return offset;
    }

    /**
     * Returns the width of the pointer's base for the given anchor.
     */
    public static int getOffset(int ha) {
        // Signed width of the pointer base: 10 pixels to the left of its start for anchors 0 and
        // 3, and 10 to the right for all others.
        int offset = 10;
        switch (ha) {
            case 0:
            case 3:
                offset = -10;
                break;

            case 1:
            case 4:
                offset = 10;
                break;

            case 2:
                offset = 10;
                break;
        }

        return offset;
    }

    public final void initText(Graphics graphics, String text) {
        this.loadMetrics(graphics);
        ascent = metrics.getAscent();
        lineHeight = metrics.getHeight();
        wrapText(text);
    }

    /**
     * Afficher un étiquette.
     */
    public final void drawCallout(Graphics graphics, String text, int xt, int yt, int xp, int yp, Color lineColor, Color fillColor, short ha) {
        loadMetrics(graphics);
        ascent = metrics.getAscent();
        lineHeight = metrics.getHeight();
        wrapText(text);
        int sw = getTextWidth();
        int sh = getTextHeight();
        int stx = xp;
        int sty = yp;
        int xlate = 0;
        int yllate = 0;
        // Anchors 3 and 4 always put the box above yp. Other anchors put it below yp when yt is
        // less than yp and above otherwise, so the box lies on the side away from the target.
        if (ha == 4 || ha == 3) {
            sty = yp - sh;
        } else {
            short type = edgeBelow(yt, yp);
            switch (type) {
                case 0:
                    sty = yp;
                    break;

                case 2:
                    sty = yp - sh;
                    break;

                default:
                    sty = yp;
                    break;
            }
        }

        // stx is the box's left edge and xlate its signed width from xp. Anchor 2 leaves xlate at
        // 0 because its polygon uses stx, and an anchor outside 0 to 4 leaves stx at xp.
        switch (ha) {
            case 0:
            case 3:
                stx = xp - sw;
                xlate = -sw;
                break;

            case 1:
            case 4:
                stx = xp;
                xlate = sw;
                break;

            case 2:
                stx = xp - (sw / 2);
                break;
        }

        int hx = 3;
        int[] x = new int[8];
        int[] y = new int[8];
        int xStartPoint = calcOffset(text, xt, xp, yp, ha);
        int myElbow = getOffset(ha);
        short type = edgeBelow(yt, yp);
        switch (type) {
            case 0:
                yllate = sh;
                break;

            case 2:
                yllate = -sh;
                break;
        }

        switch (ha) {
            case 0:
            case 1:
                // The edge at yp carries a notch from xp + xStartPoint out to the target and back
                // at that point plus myElbow. The path then follows the far side and the opposite
                // edge, and the last point repeats the first.
                x[0] = xp;
                y[0] = yp;
                x[1] = xp + xStartPoint;
                y[1] = yp;
                x[2] = xt;
                y[2] = yt;
                x[3] = xp + xStartPoint + myElbow;
                y[3] = yp;
                x[4] = xp + xlate;
                y[4] = yp;
                x[5] = xp + xlate;
                y[5] = yp + yllate;
                x[6] = xp;
                y[6] = yp + yllate;
                x[7] = xp;
                y[7] = yp;
                break;

            case 2:
                // The pointer sits at the middle of the top or bottom edge with a base 2 * hx = 6
                // pixels wide.
                int xp1 = xp + sw / 2;
                x[0] = stx;
                y[0] = yp;
                x[1] = stx + (sw / 2) - hx;
                y[1] = yp;
                x[2] = xt;
                y[2] = yt;
                x[3] = stx + (sw / 2) + hx;
                y[3] = yp;
                x[4] = xp1;
                y[4] = yp;
                x[5] = xp1;
                y[5] = yp + yllate;
                x[6] = stx;
                y[6] = yp + yllate;
                x[7] = stx;
                y[7] = yp;
                break;

            case 3:
            case 4:
                // The box runs from yp up to yp - sh, and the pointer leaves the side at xp from
                // the box's vertical middle.
                x[0] = xp;
                y[0] = yp;
                x[1] = xp + xlate;
                y[1] = yp;
                x[2] = xp + xlate;
                y[2] = yp - sh;
                x[3] = xp;
                y[3] = yp - sh;
                x[4] = xp;
                y[4] = yp - sh / 2 - hx;
                x[5] = xt;
                y[5] = yt;
                x[6] = xp;
                y[6] = yp - sh / 2 + hx;
                x[7] = xp;
                y[7] = yp;
                break;
        }

        // Filling comes before outlining so that the outline stays visible. drawPolyline closes
        // the shape only because the eighth point equals the first.
        graphics.setColor(fillColor);
        graphics.fillPolygon(x, y, 8);
        graphics.setColor(lineColor);
        graphics.drawPolyline(x, y, 8);
        graphics.setFont(font);
        graphics.setColor(lineColor);
        int ydelta = 0;
        ydelta += ascent;
        // Adding one ascent turns the box top plus yPadding into the first line's baseline.
        drawLines(graphics, stx + padding, sty + yPadding + ydelta);
    }
}
