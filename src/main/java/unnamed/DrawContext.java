package unnamed;

import java.awt.Graphics2D;

/**
 * Recorder that can capture the drawing of a chart as named sections, regions and groups. Nothing
 * enables or activates it, so the chart code only asks it isEnabled and isActive and every
 * recording call does nothing.
 */
public final class DrawContext {

    private boolean enabled = false;
    private boolean active = false;

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean isActive() {
        return active;
    }

    public final boolean hasSection() {
        return false;
    }

    public final boolean supportsHints() {
        return false;
    }

    public final void begin(Graphics2D g) {
    }

    public final void begin(String name) {
    }

    public final void end() {
    }

    public final void beginSection(String name) {
    }

    public final void endSection() {
    }

    public final void beginRegion(String name) {
    }

    public final void endRegion() {
    }

    public final void beginGroup(String name) {
    }

    public final void endGroup() {
    }

    public final void emit(String text) {
    }

    public final void setBounds(int x, int y, int width) {
    }

    public final void addDimensions(String name, int x, int y, long start, long end) {
    }

    public final void setLabelColor(String color) {
    }

    public final void drawMarker(int x, int y, int width, int height) {
    }

    public final void reset() {
    }

    /**
     * Returns the text to record for a string drawn in the box x, y, w, h; the text itself.
     *
     * @return String
     */
    public static String alignText(String text, int x, int y, int w, int h) {
        return text;
    }
}
