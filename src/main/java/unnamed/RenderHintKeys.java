package unnamed;

import java.awt.RenderingHints;

/**
 * Rendering hint keys that pass extra drawing data to the plot recorder: button highlight and
 * title names (String) and the unrounded x and y coordinates of a polyline (double[]).
 */
public final class RenderHintKeys {

    public static final RenderingHints.Key KEY_HIGHLIGHT = new HintKey(1, String.class);
    public static final RenderingHints.Key KEY_TITLE = new HintKey(2, String.class);
    public static final RenderingHints.Key PRECISE_X = new HintKey(3, double[].class);
    public static final RenderingHints.Key PRECISE_Y = new HintKey(4, double[].class);

    /**
     * RenderingHints.put accepts a value only if its key says it is compatible.
     */
    private static final class HintKey extends RenderingHints.Key {
        private final Class type;

        HintKey(int key, Class type) {
            super(key);
            this.type = type;
        }

        public boolean isCompatibleValue(Object value) {
            return type.isInstance(value);
        }
    }

    private RenderHintKeys() {
    }
}
