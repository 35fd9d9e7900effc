/*
 * Names each backup data category with a fixed integer id that the index stores in the image file,
 * and maps ids read back from the file to categories.
 */
package com.belvirix.backup.index;

public enum Category {
    Contacts        (1),
    Calendar        (2),
    Bookmarks       (3),
    Sms             (4),
    SystemSettings  (5),
    CallLogs        (6),
    Photos          (7),
    Video           (8),
    Mms             (9),
    Audio           (10),
    ApplicationSettings (11),
    Applications    (12),
    InstantMessenger(13),
    Mail            (14),

    // Categories for internal use
    Internal        (99);

    private Category(int value) {
        this.value = value;
    }
    private int value;

    public int getValue() {
        return value;
    }

    /**
     * Matches on the stored id, not the enum position, so 99 gives Internal; an unmatched id gives
     * null.
     */
    public static Category fromOrdinal(int id) {
        for (Category cur : values()) {
            if (cur.getValue() == id) {
                return cur;
            }
        }

        return null;
    }
}
