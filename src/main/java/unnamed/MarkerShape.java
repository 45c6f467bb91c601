package unnamed;

/**
 * Result of MarkerRenderer.drawMarker. It carries nothing: the marker bounds are computed there but
 * not kept.
 */
public final class MarkerShape {
}
