package unnamed;

import java.util.Date;

/**
 * No initializers, so strict starts false and createdAt null until set.
 */
public final class ExpiryMarker {
    public boolean strict;
    public Date    createdAt;
}
