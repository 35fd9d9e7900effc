/*
 * Mutable record for one backup archive: its name, location id, modification time, size,
 * scheduling, local cache file, opaque per-location data and format flags. The full constructor
 * marks an entry as already existing, while createNew and createFromId leave it new. Compression
 * and password encryption start unset, and their getters throw until a setter runs. getImageFlags
 * reads both, so it also throws until both are set, and getLocalFile throws until a file is given.
 */
package com.belvirix.backup.location;

import com.belvirix.backup.imagefile.ImageFlags;

import java.io.File;

/**
 * Archive files represent a backup in any format.
 */
public class ImageFileInfo {

    /**
     * True until the entry is built from an existing file or cleared with setIsNew.
     */
    private boolean isNew = true;
    /**
     * Boxed so that null means not yet known; isCompressed() throws in that state.
     */
    private Boolean isCompressed;
    private Boolean isCached = false;
    private Boolean isRemote = false;
    /**
     * Null until set, which makes isEncryptedWithPassword() throw, whereas key encryption defaults
     * to false.
     */
    private Boolean isEncryptedWithPassword;
    private boolean scheduled = false;
    private boolean isEncryptedWithKey = false;

    private String locationId;
    private String displayName;
    private long modifiedDate;
    private long size;

    /**
     * Location related data for the specified entry.
     */
    private Object locationData;

    /**
     * If the file is cached locally, this will specify the file location.
     */
    private File localFile;

    /**
     * Construct loaded entry from an existing file.
     */
    public ImageFileInfo(String displayName, String id, long modifiedDate, long size, boolean scheduled, File localFile) {
        // The empty constructor adds nothing beyond the field initialisers, so compression and
        // password flags remain unset after this constructor too.
        this();
        this.displayName = displayName;
        this.locationId = id;
        this.modifiedDate = modifiedDate;
        this.size = size;
        this.scheduled = scheduled;
        this.localFile = localFile;
        // Cleared because this constructor describes an archive that already exists at the
        // location.
        this.isNew = false;
    }

    /**
     * Construct an empty placeholder entry.
     */
    public ImageFileInfo() {
    }

    /**
     * The entry stays new, with a null id, zero date and size and no local file until later
     * setters fill them.
     */
    public static ImageFileInfo createNew(String displayName, boolean scheduled) {
        ImageFileInfo entry = new ImageFileInfo();
        entry.setDisplayName(displayName);
        entry.setScheduled(scheduled);
        return entry;
    }

    /**
     * Refers to an archive by id alone; isNew stays true and every other field keeps its default.
     */
    public static ImageFileInfo createFromId(String id) {
        ImageFileInfo entry = new ImageFileInfo();
        entry.setLocationId(id);
        return entry;
    }

    /**
     * Throws IllegalStateException instead of returning null, so the file must be set by the
     * constructor or setLocalFile first.
     */
    public File getLocalFile() {
        if (this.localFile == null)
            throw new IllegalStateException("Local file has not been set");
        return this.localFile;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setLocationId(String id) {
        this.locationId = id;
    }

    public String getLocationId() {
        return this.locationId;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public long getModifiedDate() {
        return this.modifiedDate;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setScheduled(boolean scehduled) {
        this.scheduled = scehduled;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setIsNew(boolean value) {
        this.isNew = value;
    }

    public boolean isNew() {
        return this.isNew;
    }

    public void setIsCached(boolean value) {
        this.isCached = value;
    }

    public boolean isCached() {
        return this.isCached;
    }

    public void setIsRemote(boolean value) {
        this.isRemote = value;
    }

    public boolean isRemote() {
        return this.isRemote;
    }

    /**
     * Starts from ImageFlags.None and ORs in one flag per enabled property. For example, an entry
     * that is compressed and key-encrypted but has no password yields None | Compression |
     * EncryptionWithKey.
     */
    public int getImageFlags() {
        int imageFlags = ImageFlags.None.getValue();

        if (isCompressed()) {
            int flag = ImageFlags.Compression.getValue();
            imageFlags |= flag;
        }

        if (isEncryptedWithPassword()) {
            int flag = ImageFlags.EncryptionWithPassword.getValue();
            imageFlags |= flag;
        }

        if (isEncryptedWithKey()) {
            int flag = ImageFlags.EncryptionWithKey.getValue();
            imageFlags |= flag;
        }

        return imageFlags;
    }

    public void setCompressed(boolean isCompressed) {
        this.isCompressed = isCompressed;
    }

    public boolean isCompressed() {
        if (this.isCompressed == null) {
            throw new IllegalStateException("Cannot use isCompressed until set");
        }

        return this.isCompressed;
    }

    public void setEncryptedWithPassword(boolean isEncrypted) {
        this.isEncryptedWithPassword = isEncrypted;
    }

    public boolean isEncryptedWithPassword() {
        if (isEncryptedWithPassword == null) {
            throw new IllegalStateException("Cannot use isEncryptedWithPassword until set");
        }

        return isEncryptedWithPassword;
    }

    public void setEncryptedWithKey(boolean isEncrypted) {
        this.isEncryptedWithKey = isEncrypted;
    }

    public boolean isEncryptedWithKey() {
        return isEncryptedWithKey;
    }

    public void setLocationData(Object locationData) {
        this.locationData = locationData;
    }

    public Object getLocationData() {
        return this.locationData;
    }

    @Override
    public String toString() {
        // Concatenating the boxed fields prints null while they are unset, so logging an
        // incomplete entry does not throw.
        return "ImageFileInfo [displayName=" + displayName + ", isCached=" + isCached
                + ", isCompressed=" + isCompressed + ", isEncryptedWithKey="
                + isEncryptedWithKey + ", isEncryptedWithPassword="
                + isEncryptedWithPassword + ", isNew=" + isNew + ", isRemote="
                + isRemote + ", localFile=" + localFile
                + ", locationData=" + locationData + ", locationId="
                + locationId + ", modifiedDate=" + modifiedDate + ", scheduled="
                + scheduled + ", size=" + size + "]";
    }
}
