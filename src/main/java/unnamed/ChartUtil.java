package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.text.AttributedString;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Common utilities.
 */
public class ChartUtil {

    /**
     * Calculates the span of a tick relative to the chart.
     *
     * @param ticks the tick positions
     * @param tick the current tick index
     * @param next_tick the next tick index
     * @param numticks the total number of ticks
     * @param offset axis offset
     * @param axis_wd axis width
     * @param pixels_used divisor used to scale a tick index to pixels
     *
     * @return the span in pixels
     */
    public static int tickSpan(int[] ticks, int tick, int next_tick,
                               int numticks, int offset, int axis_wd,
                               double pixels_used) {
        int tick_wd;
        // The last tick, or a next index past the array, measures to the end of the axis at offset
        // + axis_wd.
        if ((tick == ticks.length - 1)
            || (next_tick >= ticks.length)) {
            // up to the end of the axis
            tick_wd = (offset + axis_wd) - ticks[tick];
            // When there are more ticks than positions, the end is the scaled position of index
            // ticks.length instead. Example: 4 positions, axis_wd 300, pixels_used 5 and offset 20
            // give 260.
            if (numticks > ticks.length) {
                // up to the computed position after the last tick
                int last_tick = scaleToPixels(
                                              ticks.length, pixels_used,
                                              axis_wd, offset);
                tick_wd = last_tick - ticks[tick];
            }
        } else {
            // next tick
            tick_wd = ticks[next_tick] - ticks[tick];
        }
        return tick_wd;
    }

    /**
     * Converts a value to pixels: value * extent / pixelsPerChartUnit,
     * rounded, plus offset.
     *
     * @param value the value being converted to pixel units
     * @param pixelsPerChartUnit divisor of the scaled value
     * @param extent multiplier of the value
     * @param offset added to the result
     *
     * @return the pixel position
     */
    public static int scaleToPixels(
                                    double value, double pixelsPerChartUnit,
                                    int extent, int offset) {
        // Example: value 2, extent 300, pixelsPerChartUnit 4 and offset 10 give 160.
        return (int)Math.round(value * extent
                                      / pixelsPerChartUnit + offset);
    }

    /**
     * Returns an AttributedString for text, using the attributes in style.
     *
     * @param text String of text
     * @param style Style to apply to text
     *
     * @return AttributedString or null if the style has no attributes
     */
    public static java.text.AttributedString attributedText(
                                                            java.lang.String text,
                                                            AxisConfig style) {
        AttributedString as = null;
        // style must not be null. With attributes, text must be non-empty, because
        // AttributedString rejects empty text that has attributes.
        if (style.getAttributes() != null) {
            as = new AttributedString(text, style.getAttributes());
        }
        return as;
    }

    /**
     * Returns the width of text as drawn with that style on a Graphics2D context.
     *
     * @param text String
     * @param style Style to apply to text
     * @param frc the Graphics2D's FontRenderContext
     *
     * @return int width
     */
    public static int textWidth(String text, AxisConfig style,
                                FontRenderContext frc, FontMetrics metrics) {
        int width = 0;
        // Null text measures 0. Without attributes the width comes from the plain metrics; with
        // attributes it comes from the laid-out bounds.
        if (text != null) {
            AttributedString as;
            if ((as = attributedText(text, style)) == null) {
                width = metrics.stringWidth(text);
            } else {
                TextLayout tl = new TextLayout(as.getIterator(), frc);
                width = (int)Math.round(tl.getBounds().getWidth());
            }
        }
        return width;
    }

    /**
     * Returns the height of text as drawn with that style on a Graphics2D context.
     *
     * @param text String
     * @param style Style to apply to text
     * @param frc the Graphics2D's FontRenderContext
     *
     * @return int height
     */
    public static int textHeight(String text, AxisConfig style,
                                 FontRenderContext frc, FontMetrics metrics) {
        int height = 0;
        if (text != null) {
            AttributedString as;
            if ((as = attributedText(text, style)) == null) {
                // metrics.getHeight includes leading, but the TextLayout branch counts only ascent
                // plus descent. The two paths can therefore differ for the same font.
                height = metrics.getHeight();
            } else {
                TextLayout tl = new TextLayout(as.getIterator(), frc);
                height = Math.round(tl.getAscent() + tl.getDescent());
            }
        }
        return height;
    }

    /**
     * Return -log(-v) if v<0, return log(v) if v>0, 0 if v == 0. Useful
     * as log functions to get around invalid numbers. Its inverse is
     * pow10Signed.
     *
     * @param v double
     *
     * @return double
     *
     * @see   pow10Signed()
     */
    public static double log10Signed(double v) {
        double retval;
        // Example: 1000 gives 3 and -1000 gives -3. Both 0.01 and -100 give -2, so the round trip
        // through pow10Signed holds only for v == 0 or |v| >= 1.
        if (v == 0.0) {
            retval = 0.0;
        } else if (v < 0.0) {
            retval = -Math.log(Math.abs(v)) / Math.log(10);
        } else {
            retval = Math.log(v) / Math.log(10);
        }
        return retval;
    }

    /**
     * A signed power of 10: pow(10, abs(r)) with the sign of r, 0 if r == 0.
     * Its inverse is log10Signed.
     *
     * @param r r
     *
     * @return double
     *
     * @see   log10Signed()
     */
    public static double pow10Signed(double r) {
        double retval;
        if (r == 0.0) {
            retval = 0.0;
        } else if (r >= 0.0) {
            retval = Math.pow(10.0, Math.abs(r));
        } else {
            retval = -Math.pow(10.0, Math.abs(r));
        }
        return retval;
    }

    /**
     * Formats a number; without fraction digits, values in the int range
     * use the locale's integer format.
     *
     * @param locale the locale
     * @param nf the NumberFormatter
     * @param value the value to format as a string
     *
     * @return the string
     */
    public static String formatNumber(Locale locale,
                                      NumberFormat nf, Double value) {
        String retval;
        // Without fraction digits, a value inside the int range is formatted with the locale's
        // integer format, so nf's other settings are not used. The range test truncates toward
        // zero. Values outside the int range keep nf as given.
        if (nf.getMaximumFractionDigits() == 0) {
            if (value.longValue() <= Integer.MAX_VALUE
                && value.longValue() >= Integer.MIN_VALUE) {
                nf = NumberFormat.getIntegerInstance(locale);
                retval = nf.format(value);
            } else {
                retval = nf.format(value);
            }
        } else {
            retval = nf.format(value);
        }
        return retval;
    }

    /**
     * Formats a value according to formatting parameters specified by the user
     * or calculated internally.
     *
     * @param locale the locale
     * @param labelformat the LabelFormat
     * @param nf a NumberFormat object
     * @param value the value to format to a string
     * @param printinteger true, to print an integer value
     * @param deciformat the number of digits
     *
     * @return the string
     *
     * @see  LabelFormat
     */
    public static String formatValue(Locale locale,
                                     LabelFormat labelformat,
                                     NumberFormat nf, Double value,
                                     boolean printinteger, int deciformat) {

        String retval;
        // A given nf overrides every setting in labelformat.
        if (nf != null) {
            retval = nf.format(value);
        } else {
            NumberFormat l_nf = labelformat.getFormat();
            CustomFormatter customformatter = labelformat.getFormatter();
            boolean durationformat = labelformat.isDuration();
            long i = value.longValue();
            // The order is duration, number format, custom formatter, integer printing, then fixed
            // decimals. formatLabel checks the custom formatter before the number format.
            if (durationformat) {
                retval = DurationFormatter.formatDuration(
                                                          labelformat.
                                                          getDurationFormat(),
                                                          labelformat.
                                                          getNegativeDurationFormat(),
                                                          value);
            } else if (l_nf != null) {
                retval = formatNumber(locale, l_nf, value);
            } else if (customformatter != null) {
                retval = customformatter.format(value.doubleValue());
            } else if (printinteger) {
                // The range test uses the truncated value. Integers outside the int range are
                // printed with Long.toString, without the locale's grouping.
                if (i <= Integer.MAX_VALUE && i >= Integer.MIN_VALUE) {
                    nf = NumberFormat.getIntegerInstance(locale);
                    retval = nf.format(value);
                } else {
                    retval = Long.toString(i);
                }
            } else {
                // Minimum and maximum fraction digits are both deciformat, so with 2 digits, 1.5
                // prints with two decimals.
                nf = NumberFormat.getInstance(locale);
                nf.setMaximumFractionDigits(deciformat);
                nf.setMinimumFractionDigits(deciformat);
                retval = nf.format(value);
            }
        }
        return retval;
    }

    /**
     * Formats a value according to formatting parameters specified by the user
     * or calculated internally.
     *
     * @param locale the locale
     * @param labelformat LabelFormat object
     * @param value the value
     *
     * @return formatted string
     *
     * @see  LabelFormat
     */
    public static String formatLabel(Locale locale,
                                     LabelFormat labelformat,
                                     Double value) {
        String retval;
        NumberFormat l_nf = labelformat.getFormat();
        CustomFormatter customformatter = labelformat.getFormatter();
        boolean durationformat = labelformat.isDuration();
        // The custom formatter is checked before the number format, unlike formatValue.
        if (durationformat) {
            retval = DurationFormatter.formatDuration(
                                                      labelformat.
                                                      getDurationFormat(),
                                                      labelformat.
                                                      getNegativeDurationFormat(),
                                                      value);
        } else if (customformatter != null) {
            retval = customformatter.format(value.doubleValue());
        } else if (l_nf != null) {
            retval = formatNumber(locale, l_nf, value);
        } else {
            // Without any format, the value is truncated and printed as a double: 3.7 gives "3.0".
            retval = Double.toString(value.longValue());
        }
        return retval;
    }

    /**
     * Appends the aligned text to the container's text and emits the result,
     * if the drawing context is enabled.
     *
     * @param dc The drawing context
     * @param text_container the plot layout whose text collects the recorded strings
     * @param text the text to draw
     * @param x the x position
     * @param y the y position
     * @param w the width of the text
     * @param h the height of the text
     */
    public static void writeText(DrawContext dc,
                                 AxisOptions text_container, String text, int x,
                                 int y, int w, int h) {

        // Nothing is appended when the context is disabled. Otherwise the container's text keeps
        // growing, and the whole accumulated text is emitted on each call.
        if (dc.isEnabled()) {
            String original_text = DrawContext.alignText(
                                                                       text, x,
                                                                       y, w, h);
            text_container.text.append(original_text);
            dc.emit(text_container.text.toString());
        }
    }

    /**
     *  Draw the button.
     *
     * @param g2 Graphics object
     * @param dc the diagram renderer
     * @param btnpos_x Button x position
     * @param btnpos_y button y position
     * @param sdata the button as specified for creation
     *
     * @return size of the drawn button
     */
    public static Dimension drawButton(Graphics2D g2,
                                       DrawContext dc,
                                       int btnpos_x, int btnpos_y,
                                       ChartTheme sdata) {
        TextStyle labelStyle = sdata.getPalette();
        Color btncolor = sdata.getAxisColor();
        // measureItem also stores font metrics on the label style; preferredSize measures again.
        Dimension text_wd = measureItem(g2, sdata);
        final Dimension d = preferredSize(g2, sdata);
        // The front oval shifts by the small margin and the shadow by the large margin. Both
        // margins are derived from the oval height.
        final int rightmargin = smallMargin((int)d.getHeight());
        final int topmargin = largeMargin((int)d.getHeight());
        Ellipse2D.Double mainOval = new Ellipse2D.Double(btnpos_x,
                                                         btnpos_y, d.getWidth(),
                                                         d.getHeight());
        final Ellipse2D.Double shadowOval = new Ellipse2D.Double(
                                                                 btnpos_x
                                                                 + topmargin,
                                                                 btnpos_y
                                                                 + topmargin,
                                                                 d.getWidth(),
                                                                 d.getHeight());
        final Ellipse2D.Double frontoval = new Ellipse2D.Double(
                                                                btnpos_x
                                                                + rightmargin,
                                                                btnpos_y
                                                                + rightmargin,
                                                                d.getWidth(),
                                                                d.getHeight());
        final Color dark = btncolor.darker();
        final Color bright = btncolor.brighter();

        final Area mainBtnArea = new Area(mainOval);
        final Area frontBtnArea = new Area(frontoval);
        final Area shadowBtnArea = new Area(shadowOval);

        // Keep only the part of the main oval that the offset front oval
        // does not cover: a rim along the main button's edge.
        frontBtnArea.exclusiveOr(mainBtnArea);
        frontBtnArea.intersect(mainBtnArea); // Pull out the rim

        // Draw the shadow button
        g2.setColor(dark);
        // The shadow is filled first, so the main button and its rim paint over it.
        g2.fill(shadowBtnArea);

        // Draw the main button, then its bright rim
        RenderingHints rh = g2.getRenderingHints();
        // Highlight and title hints are added only when the context is enabled and the button has
        // a title. Without a label style, the highlight name has no prefix.
        if (dc.isEnabled() && sdata.getTitle() != null) {
            String l_type = "";
            if (labelStyle != null) {
                l_type = labelStyle.getText();
            }
            rh.put(RenderHintKeys.KEY_HIGHLIGHT,
                   l_type + "_button_highlight");
            rh.put(RenderHintKeys.KEY_TITLE, sdata.getTitle());
            g2.setRenderingHints(rh);
        }
        g2.setColor(btncolor);
        g2.fill(mainBtnArea);
        g2.setColor(bright);
        g2.fill(frontBtnArea);

        // Draw the button text
        int textpos_x = (int)Math.round(btnpos_x + d.getWidth() / 2.0 - text_wd.getWidth() / 2.0 + 2);
        int textpos_y = (int)Math.round(btnpos_y + d.getHeight() / 2.0 + text_wd.getHeight() / 3.0);
        if (labelStyle != null) {
            g2.setColor(labelStyle.getColor());
            if (dc.isEnabled() && sdata.getTitle() != null) {
                rh.put(RenderHintKeys.KEY_TITLE, sdata.getTitle());
                g2.setRenderingHints(rh);
            }
            if (labelStyle.getAttributes() != null) {
                AttributedString as = new AttributedString(
                    labelStyle.getText(), labelStyle.getAttributes());
                TextLayout tl = new TextLayout(as.getIterator(), g2.getFontRenderContext());
                tl.draw(g2, textpos_x, textpos_y);
            } else {
                g2.setColor(labelStyle.getColor());
                g2.drawString(labelStyle.getText(), textpos_x, textpos_y);
            }
        }
        // This is the same size that buttonSize returns, the oval plus the small margin; keep the
        // two in step.
        return new Dimension((int)d.getWidth() + rightmargin, (int)d.getHeight() + rightmargin);

    }

    /**
     *  Get Button size.
     *
     * @param g2 Graphics object to measure text.
     * @param sdata the button as specified for creation
     *
     * @return size of the button
     */
    public static Dimension buttonSize(
                                       Graphics2D g2,
                                       ChartTheme sdata) {
        final Dimension d = preferredSize(g2, sdata);
        final int rightmargin = smallMargin((int)d.getHeight());
        return new Dimension((int)d.getWidth() + rightmargin,
                             (int)d.getHeight() + rightmargin);
    }

    /**
     *  Get the size of the button oval; a negative configured width or
     *  height is replaced by 1.2 times the text size.
     *
     * @param g2 Graphics object to measure text.
     * @param sdata the button as specified for creation
     *
     * @return size of the button oval
     */
    public static Dimension preferredSize(
                                          Graphics2D g2,
                                          ChartTheme sdata) {
        // The configured width and height come from getTickCount and getMinorTickCount. A negative
        // value means the size is taken from the text, and zero stays zero. Example: text 50 by 10
        // gives 60 by 12.
        int width = sdata.getTickCount();
        int height = sdata.getMinorTickCount();
        Dimension text_wd = measureItem(g2, sdata);
        if (width < 0) {
            width = (int)Math.round(text_wd.getWidth() * 1.2);
        }
        if (height < 0) {
            height = (int)Math.round(text_wd.getHeight() * 1.2);
        }
        return new Dimension(width, height);
    }

    /**
     *  Returns 1.5% of the height, at least 1.
     *
     */
    public static int smallMargin(int height) {
        // Example: height 200 gives 3, and 100 gives 2 because 1.5 rounds up. Small heights give
        // 1.
        int rightmargin = (int)Math.round(height * 0.015);
        return rightmargin <= 1 ? 1 : rightmargin;
    }

    /**
     *  Returns 3% of the height, at least 2.
     *
     */
    public static int largeMargin(int height) {
        // Example: height 200 gives 6; any height up to 83 gives 2.
        int topmargin = (int)Math.round(height * 0.030);
        return topmargin <= 2 ? 2 : topmargin;
    }

    /**
     *  Get measured dimension from button content. Also stores the font
     *  metrics in the label style.
     *
     * @param g2 Graphics2D
     * @param sdata the button as specified for creation
     *
     * @return Dimensions of text to display
     */
    public static Dimension measureItem(Graphics2D g2,
                                                ChartTheme sdata) {
        TextStyle labelStyle = sdata.getPalette();
        int height = 0;
        int width = 0;
        if (labelStyle != null) {
            // Metrics must be stored before measuring, because without attributes the styled
            // measures read style.metrics.
            labelStyle.metrics = g2.getFontMetrics(labelStyle.getFont());
            height = styledTextHeight(
                labelStyle,
                g2.getFontRenderContext());
            width = styledTextWidth(
                labelStyle,
                g2.getFontRenderContext());
        }
        return new Dimension(width, height);
    }

    /**
     * Throws a ChartException with the CHT-500 message, the method name and
     * the given message.
     *
     * @param method The name of the method.
     * @param message the message text.
     *
     * @exception ChartException throws ChartException.
     */
    public static void throwChartError(String method, String message)
             throws ChartException {
        // Always throws, so code after a call to it is never reached. The message text is followed
        // directly by the method name.
        throw new ChartException(Messages.getMessage("CHT-500") + method + ": " + message);
    }

    /**
     * Returns an AttributedString for text, using the attributes in style.
     *
     * @param style TextStyle to apply to text
     *
     * @return AttributedString or null if the style has no attributes
     */
    public static java.text.AttributedString styledAttributedText(TextStyle style) {
        AttributedString as = null;
        if (style.getAttributes() != null) {
            as = new AttributedString(style.getText(), style.getAttributes());
        }
        return as;
    }

    /**
     * Returns the width of text as drawn with that style on a Graphics2D context.
     *
     * @param style TextStyle to apply to text
     * @param frc the Graphics2D's FontRenderContext
     *
     * @return int width
     */
    public static int styledTextWidth(TextStyle style,
                                      FontRenderContext frc) {
        int width = 0;
        // style.metrics must be set when the style has no attributes; measureItem sets it first.
        if (style.getText() != null) {
            AttributedString as;
            if ((as = styledAttributedText(style)) == null) {
                width = style.metrics.stringWidth(style.getText());
            } else {
                TextLayout tl = new TextLayout(as.getIterator(), frc);
                width = (int)Math.round(tl.getBounds().getWidth());
            }
        }
        return width;
    }

    /**
     * Returns the height of text as drawn with that style on a Graphics2D context.
     *
     * @param style TextStyle to apply to text
     * @param frc the Graphics2D's FontRenderContext
     *
     * @return int height
     */
    public static int styledTextHeight(TextStyle style,
                                       FontRenderContext frc) {
        int height = 0;
        if (style.getText() != null) {
            AttributedString as;
            if ((as = styledAttributedText(style)) == null) {
                // This height includes leading; the TextLayout branch does not.
                height = style.metrics.getHeight();
            } else {
                TextLayout tl = new TextLayout(as.getIterator(), frc);
                height = Math.round(tl.getAscent() + tl.getDescent());
            }
        }
        return height;
    }

    /**
     * Rounds a value to places + 1 digits after the decimal point.
     *
     * @param val the value to round
     * @param places one less than the number of digits to keep
     *
     * @return the rounded value, or val if it does not fit
     */
    public static double roundTo(double val, int places) {
        // Example: places 1 keeps two digits, so 3.14159 gives 3.14. The product passes through
        // float, so only about seven significant digits survive.
        double tens = Math.pow(10.0, places + 1);
        double rval;
        int ival;
        // Math.round(float) clamps large results to Integer.MAX_VALUE. That value is taken as
        // overflow, and val is returned unrounded.
        if ((ival = Math.round((float)(val * tens)))
            == java.lang.Integer.MAX_VALUE) {
            rval = val;
        } else {
            rval = (double)ival / tens;
        }
        return rval;
    }

    /**
     * Does integer division and makes sure the result is truly a ceiling.
     *
     * @param x int
     * @param y int; 0 gives 0
     *
     * @return int ceil of x/y
     */
    public static int ceilDiv(int x, int y) {
        // A divisor of 0 gives 0 rather than throwing; niceStep passes tickCount, which starts at
        // 0.
        if (y == 0) {
            return 0;
        }
        int tick_div = (x / y);
        // Example: 7 and 2 give 4; 6 and 2 give 3.
        if ((x % y) != 0) {
            tick_div++;
        }
        return tick_div;
    }

    /**
     * Returns whether the value has a fractional part.
     *
     * @param a an argument
     *
     * @return the result
     */
    public static boolean isFractional(double a) {
        int i = (int)a;
        // Example: 2.5 is fractional, -3.0 is not.
        if (a - i != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns whether data has more than z labels.
     *
     * @param data an argument
     * @param z an argument
     *
     * @return the result
     */
    public static boolean hasEntriesAbove(ChartTheme data,
                                          int z) {
        // Null data has no entries. A z of 0 is true for any non-empty label array.
        if (data == null) {
            return false;
        } else if (data.getLabels().length > z) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Given a Color, returns a string giving its Alpha value, or null if its alpha
     * is set to 255.
     *
     * @param color Color to get alpha
     *
     * @return String representing alpha, or null if the Color's alpha is 255.
     */
    public static String alphaString(Color color) {
        int alpha = 0;
        if ((alpha = color.getAlpha()) == 255) {
            return null;
        }
        // Alpha is given as a fraction of 255: alpha 0 gives "0.0". Opaque colors return null.
        return String.valueOf((alpha / 255.0));
    }

    /**
     * Converts an RGB value to a hex string.
     *
     * @param c Color
     *
     * @return  String
     */
    public static String toHexColor(Color c) {
        // The result is lowercase and has no alpha: red 255, green 0 and blue 128 give "#ff0080".
        StringBuffer buff = new StringBuffer("#");
        buff.append(ChartUtil.toHexByte(c.getRed()));
        buff.append(ChartUtil.toHexByte(c.getGreen()));
        buff.append(ChartUtil.toHexByte(c.getBlue()));
        return buff.toString();
    }

    /**
     * Converts an int to a hex string.
     *
     * @param b  int
     *
     * @return  String
     */
    public static String toHexByte(int b) {
        StringBuffer buff = new StringBuffer();
        // Expects 0 to 255: 10 gives "0a". Larger values keep only their low two hex digits, so
        // 300 gives "2c".
        buff.append(ChartUtil.toHexDigit((b / 16) % 16));
        buff.append(ChartUtil.toHexDigit(b % 16));
        return buff.toString();
    }

    /**
     * Converts an int to a hexadecimal digit.
     *
     * @param b   int
     *
     * @return     String
     */
    public static String toHexDigit(int b) {
        switch (b) {

            case 0: return "0";
            case 1: return "1";
            case 2: return "2";
            case 3: return "3";
            case 4: return "4";
            case 5: return "5";
            case 6: return "6";
            case 7: return "7";
            case 8: return "8";
            case 9: return "9";
            case 10: return "a";
            case 11: return "b";
            case 12: return "c";
            case 13: return "d";
            case 14: return "e";
            case 15: return "f";
        }
        // Values outside 0 to 15, including negatives, give "0".
        return "0";
    }

}
