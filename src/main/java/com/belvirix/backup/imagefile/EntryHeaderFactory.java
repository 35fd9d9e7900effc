/*
 * Builds entry headers that carry the marker, a header version and a platform identifier, then
 * stamps category, type and version on request. A process-wide current factory is created lazily
 * on the first getCurrent call, with version 1 and the Android platform identifier.
 * setEntryHeaderFactory swaps it out for every later caller, including ContainerBase and
 * EndOfImageEntry.
 */
package com.belvirix.backup.imagefile;

import com.belvirix.backup.index.Category;

public class EntryHeaderFactory implements IEntryHeaderFactory {
	private short currentEntryHeaderVersion;
	private byte currentPlatformIdentifier;
	private static IEntryHeaderFactory current = null;

	/**
	 * @return Gets (and creates) the current header factory.
	 */
	public static IEntryHeaderFactory getCurrent() {
		if (null == current) {
			current = new EntryHeaderFactory((short) 1,PlatformIdentifier.PlatformAndroid.getValue());
		}

		return current;
	}

	public static void setEntryHeaderFactory(IEntryHeaderFactory cur) {
		// Passing null makes the next getCurrent rebuild the default factory.
		current = cur;
	}

	public EntryHeaderFactory(short currentEntryHeaderVersion,byte currentPlatformIdentifier) {
		this.currentEntryHeaderVersion = currentEntryHeaderVersion;
		this.currentPlatformIdentifier = currentPlatformIdentifier;
	}

	@Override
	public EntryHeader CreateHeader() {
		// All headers built here share the same headerIdentifier array instance.
		return new EntryHeader(EntryHeader.headerIdentifier, getCurrentEntryHeaderVersion(), getCurrentPlatformIdentifier());
	}

	@Override
	public EntryHeader CreateHeaderWithType(Category category,EntryType entryType) {
		EntryHeader header = CreateHeader();
		header.setCategory(category.getValue());
		header.setEntryType(entryType.getValue());

		return header;
	}

	@Override
	public EntryHeader CreateHeaderWithTypeAndVersion(Category category,EntryType entryType, short ver) {
		EntryHeader header = CreateHeaderWithType(category, entryType);
		header.setEntryVersion(ver);
		return header;
	}

	@Override
	public EntryHeader CreateHeaderInternalWithType(EntryType entryType) {
		return CreateHeaderWithType(Category.Internal, entryType);
	}

	@Override
	public EntryHeader CreateHeaderInternalWithTypeAndVersion(EntryType entryType, short version) {
		// The version set after type stamping overrides the factory's current header version, and
		// the category here is always Internal.
		EntryHeader header = CreateHeaderWithType(Category.Internal, entryType);
		header.setEntryVersion(version);
		return header;
	}

	public short getCurrentEntryHeaderVersion() {
		return currentEntryHeaderVersion;
	}

	public byte getCurrentPlatformIdentifier() {
		return currentPlatformIdentifier;
	}
}
