/*
 * String storage form of UUIDs; null stays null both ways.
 */
package converter;

import java.util.UUID;

/** UUID columns are stored as their string form. */
public class UuidConverter {
    public static String fromUuid(UUID uuid) {
        return uuid == null ? null : uuid.toString();
    }

    public static UUID toUuid(String uuid) {
        // A malformed string makes UUID.fromString throw IllegalArgumentException.
        return uuid == null ? null : UUID.fromString(uuid);
    }
}
