/*
 * backup writes an image in four sections through one writer builder. These are the image header
 * with its flags, compressible content ending in EndOfCompressibleContent, uncompressible content
 * ending in EndOfContent, and finally the index with an end-of-image entry. The start of each
 * section is recorded in the index, and backup returns the location's own listing of the finished
 * file. restore reads the index first, then gives the builder the salt, password, compression and
 * index before building the header and content readers. It switches readers at the compressible
 * end marker. The tests cover password encryption, password checks, a corrupted start or end of
 * the file, and truncation.
 */
package com.belvirix.backup.imagefile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.belvirix.backup.engine.IImageReaderBuilder;
import com.belvirix.backup.engine.IImageWriterBuilder;
import com.belvirix.backup.imagefile.storage.IImageReader;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.location.filesystem.ImageFileRecognizer;
import com.belvirix.backup.location.filesystem.OperationLocationFilesystemDevice;
import com.belvirix.backup.settings.EncryptionManager;
import com.belvirix.io.PathServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The image format at the level the engine uses it: images are written section by section through
 * the device location's writer builder in BackupOperation's order and read back through its reader
 * builder as the index load and RestoreOperation read them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageFormatTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final OperationLocationFilesystemDevice location = new OperationLocationFilesystemDevice(context, new PathServer());
	/**
	 * This is the same header factory for every entry written here, so header layout and size
	 * match what EntryHeader.Read expects.
	 */
	private final IEntryHeaderFactory headers = EntryHeaderFactory.getCurrent();

	/** Header + flags, a contacts entry (compressible), a photo entry (uncompressible), index, end of image. */
	private ImageFileInfo backup(String name, byte[] salt, String password) throws Exception {
		ImageFileInfo info = ImageFileInfo.createNew(name, false);
		location.initialiseBackup(info);
		// The flags are set on the info before the header section is written, so getImageFlags at
		// the writeInt32 call already includes compression and, when there is a salt, password
		// encryption.
		info.setCompressed(true);
		info.setEncryptedWithPassword(salt != null);
		IImageWriterBuilder builder = location.createImageWriterBuilder().useCompression(true);
		// A null salt gives a plain image, and the password is then not used.
		if (salt != null) {
			builder.encryptWith(salt, password);
		}
		Index index = new Index();
		// There is one entry per category, matching the single contacts entry and single photo
		// entry written below.
		index.updateCategoryEntryItem(Category.Contacts, EntryType.ContactsPeople, 1);
		index.updateCategoryEntryItem(Category.Photos, EntryType.FileImage, 1);

		IImageWriter writer = builder.buildForImageHeader(info);
		EntryHeader imageHeader = headers.CreateHeaderInternalWithTypeAndVersion(EntryType.ImageHeader, (short) 2);
		// The size is 4, the width of the flags int written just after the header.
		imageHeader.setEntrySize(4);
		imageHeader.write(writer);
		writer.writeInt32(info.getImageFlags());
		writer.close();

		writer = builder.buildForContent(info);
		// Each section's start is taken from writer.position() before anything is written to it.
		// withIndex later gives these positions to the reader builder.
		index.setCompressibleContentPosition(writer.position());
		writeEntry(writer, Category.Contacts, EntryType.ContactsPeople, "Ada Lovelace");
		// This marker is where restore closes the compressible reader and opens the uncompressible
		// one.
		headers.CreateHeaderInternalWithType(EntryType.EndOfCompressibleContent).write(writer);
		writer.close();

		writer = builder.buildForUncompressibleContent(info);
		index.setUncompressibleContentPosition(writer.position());
		writeEntry(writer, Category.Photos, EntryType.FileImage, "jpeg bytes");
		headers.CreateHeaderInternalWithType(EntryType.EndOfContent).write(writer);
		writer.close();

		writer = builder.buildForIndex(info);
		index.setIndexPosition(writer.position());
		index.write(writer);
		EndOfImageEntry endOfImage = new EndOfImageEntry();
		endOfImage.setIndexSize(index.size());
		// The end-of-image entry is written last, so it sits at the very end of the file.
		// Corrupting those final bytes makes buildForIndex refuse the image, as
		// badIdentifierIsAFormatError shows.
		endOfImage.write(writer);
		writer.close();

		// The file list's view of the new image, as the restore screen gets it.
		for (ImageFileInfo listed : location.getAllEntries()) {
			if (listed.getDisplayName().equals(name)) {
				return listed;
			}
		}
		// This is reached when the listing skips the new file.
		throw new AssertionError(name + " not listed");
	}

	private void writeEntry(IImageWriter writer, Category category, EntryType type, String value) throws Exception {
		EntryHeader header = headers.CreateHeaderWithType(category, type);
		// The entry size is the value's UTF-8 byte count plus 4. For example, "jpeg bytes" is 10
		// bytes, giving 14.
		header.setEntrySize(4 + value.getBytes("UTF-8").length);
		header.write(writer);
		writer.writeUTF8String(value);
	}

	/** Returns "category/type:value" for each content entry. */
	private List<String> restore(ImageFileInfo info, byte[] salt, String password) throws Exception {
		IImageReaderBuilder builder = location.createImageReaderBuilder();
		// The index is read before the builder has any salt, password or compression. Those
		// settings and the index itself are given to it afterwards, before the header and content
		// readers are built.
		IImageReader reader = builder.buildForIndex(info);
		Index index = new Index();
		index.Read(reader);
		reader.close();
		if (salt != null) {
			builder.encryptedWith(salt, password);
		}
		// isCompressed comes from the listed info, which reflects the flags stored in the file.
		if (info.isCompressed()) {
			builder.useCompression();
		}
		builder.withIndex(index);

		reader = builder.buildForImageHeader(info);
		EntryHeader header = new EntryHeader();
		header.Read(reader);
		assertEquals(EntryType.ImageHeader.getValue(), header.getEntryType());
		assertEquals(info.getImageFlags(), reader.readInt32());
		reader.close();

		List<String> entries = new ArrayList<String>();
		reader = builder.buildForContent(info);
		// Loops until EndOfContent. On EndOfCompressibleContent it swaps to the uncompressible
		// reader, so compressible entries always come out first.
		while (true) {
			header = new EntryHeader();
			header.Read(reader);
			if (header.getEntryType() == EntryType.EndOfContent.getValue()) {
				break;
			}
			if (header.getEntryType() == EntryType.EndOfCompressibleContent.getValue()) {
				reader.close();
				reader = builder.buildForUncompressibleContent(info);
				continue;
			}
			// Category and type are their numeric values. For example, the result is
			// Contacts.getValue() + "/" + ContactsPeople.getValue() + ":" + text.
			entries.add(header.getCategory() + "/" + header.getEntryType() + ":" + reader.readUTF8String());
		}
		reader.close();
		return entries;
	}

	/**
	 * readFully throws EOFException if the file is shorter than length.
	 */
	private static byte[] head(ImageFileInfo info, int length) throws Exception {
		DataInputStream in = new DataInputStream(new FileInputStream(info.getLocalFile()));
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		in.close();
		return bytes;
	}

	@Test
	public void encryptedCompressedImageReadsBackWithTheStoredPasswordAndSalt() throws Exception {
		EncryptionManager em = new EncryptionManager(context);
		// The second argument is the confirmation and must equal the first.
		em.setPassword("s3cret", "s3cret");
		ImageFileInfo info = backup("secure", em.getSalt(), em.getPassword());

		assertTrue(info.isCompressed());
		assertTrue(info.isEncryptedWithPassword());
		// Header and flags stay plain; the content after them is not.
		byte[] head = head(info, (int) info.getLocalFile().length());
		assertArrayEquals(EntryHeader.headerIdentifier, Arrays.copyOf(head, 4));
		// The flags int directly follows the header. Both flag bits are expected in its fourth
		// byte, at EntryHeader.size() + 3.
		assertEquals(ImageFlags.Compression.getValue() | ImageFlags.EncryptionWithPassword.getValue(), head[EntryHeader.size() + 3]);
		// ISO-8859-1 maps each byte to exactly one char, so the search runs over the raw file
		// bytes and the contact's name must not appear in them.
		assertFalse(new String(head, Charset.forName("ISO-8859-1")).contains("Lovelace"));

		// A fresh manager (the restore screen's) gives the same salt and password back.
		EncryptionManager restoreEm = new EncryptionManager(context);
		assertTrue(location.checkPassword(info, restoreEm.getSalt(), "s3cret"));
		assertEquals(Arrays.asList(
				Category.Contacts.getValue() + "/" + EntryType.ContactsPeople.getValue() + ":Ada Lovelace",
				Category.Photos.getValue() + "/" + EntryType.FileImage.getValue() + ":jpeg bytes"),
				restore(info, restoreEm.getSalt(), restoreEm.getPassword()));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		EncryptionManager em = new EncryptionManager(context);
		em.setPassword("right", "right");
		ImageFileInfo info = backup("locked", em.getSalt(), em.getPassword());

		// The right salt with the wrong password must fail the check.
		assertFalse(location.checkPassword(info, em.getSalt(), "wrong"));
		try {
			em.setPassword("new", "typo");
			fail("mismatched confirmation accepted");
		} catch (IllegalArgumentException expected) {
		}
		try {
			em.setPassword("", "");
			fail("empty password accepted");
		} catch (IllegalArgumentException expected) {
		}
		// Both refused calls leave the previously stored password in place.
		assertEquals("right", em.getPassword());
	}

	@Test
	public void badIdentifierIsAFormatError() throws Exception {
		ImageFileInfo info = backup("plain", null, null);
		assertFalse(info.isEncryptedWithPassword());
		assertEquals(Arrays.asList(
				Category.Contacts.getValue() + "/" + EntryType.ContactsPeople.getValue() + ":Ada Lovelace",
				Category.Photos.getValue() + "/" + EntryType.FileImage.getValue() + ":jpeg bytes"),
				restore(info, null, null));

		// Overwrites the first byte of the last EntryHeader.size() bytes, which lie inside the
		// end-of-image entry written last.
		RandomAccessFile file = new RandomAccessFile(info.getLocalFile(), "rw");
		file.seek(file.length() - EntryHeader.size());
		file.write('X');
		file.close();
		try {
			location.createImageReaderBuilder().buildForIndex(info);
			fail("bad end-of-image identifier accepted");
		} catch (ImageFileFormatException expected) {
		}

		// A newly opened RandomAccessFile starts at position 0, so this overwrites the first byte
		// of the image header identifier.
		file = new RandomAccessFile(info.getLocalFile(), "rw");
		file.write('X');
		file.close();
		assertFalse(new ImageFileRecognizer(info).isValid());
		// The listing leaves out files that the recognizer rejects.
		assertTrue(location.getAllEntries().isEmpty());
		try {
			location.initialiseRestore(info);
			fail("bad image identifier accepted");
		} catch (OperationLocationException expected) {
			// initialiseRestore wraps the format error in OperationLocationException, keeping it
			// as the cause.
			assertTrue(expected.getCause() instanceof ImageFileFormatException);
		}
	}

	@Test
	public void truncatedImageIsRefused() throws Exception {
		ImageFileInfo info = backup("cut", null, null);

		RandomAccessFile file = new RandomAccessFile(info.getLocalFile(), "rw");
		// Cutting 5 bytes damages the end-of-image entry, so the index can no longer be found.
		file.setLength(file.length() - 5);
		file.close();
		try {
			location.createImageReaderBuilder().buildForIndex(info);
			fail("truncated image's index accepted");
		} catch (ImageFileFormatException expected) {
		}

		file = new RandomAccessFile(info.getLocalFile(), "rw");
		// At 10 bytes the file is too short to list at all.
		file.setLength(10);
		file.close();
		assertTrue(location.getAllEntries().isEmpty());
	}
}
