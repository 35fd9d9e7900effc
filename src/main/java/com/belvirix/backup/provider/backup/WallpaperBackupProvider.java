/*
 * Backs up the current wallpaper as a PNG file container in the SystemSettings category. The
 * wallpaper is rendered and compressed twice. The first pass goes into a byte counter to learn the
 * size for the container; the second goes into the image writer's stream after prepareBackup. Both
 * passes must produce the same bytes, since the header holds the size counted by the first.
 */
package com.belvirix.backup.provider.backup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.inject.Inject;
import com.belvirix.android.WallpaperManager;
import com.belvirix.backup.imagefile.EntryType;
import com.belvirix.backup.imagefile.FileContainerBackup;
import com.belvirix.backup.imagefile.FileContainerSourceWallpaper;
import com.belvirix.backup.imagefile.storage.IImageWriter;
import com.belvirix.backup.index.Category;
import com.belvirix.backup.index.Index;
import com.belvirix.io.SizingOutputStream;

import java.io.OutputStream;

public class WallpaperBackupProvider extends BackupProviderBase
{
	public static final EntryType ENTRY_ID = EntryType.SystemSettingsWallpaper;

    private final Context context;

	@Inject
	public WallpaperBackupProvider(Context context)
	{
		super(Category.SystemSettings, ENTRY_ID);
		this.context = context;
	}

	@Override
	public void BuildIndex(Index index) throws Exception
	{
		// Reports one settings entry and one wallpaper file entry.
		index.updateCategoryEntryItem(getCategory(), EntryType.SystemSettingsWallpaper, 1);
		index.updateCategoryEntryItem(getCategory(), EntryType.FileWallpaper, 1);
	}

	@Override
	public void Backup(IImageWriter imageFileWriter, Index index) throws Exception
	{
		super.Backup(imageFileWriter, index);

		// First pass only measures the encoded size for the container header
		SizingOutputStream sOutputStream = new SizingOutputStream();
		writeWallpaper(sOutputStream);

        FileContainerBackup fileContainer = new FileContainerBackup(new FileContainerSourceWallpaper(sOutputStream.getCount()), getCategory(), EntryType.FileWallpaper);
        // Prepares the container before the data write, so the PNG bytes follow it in the stream.
        fileContainer.prepareBackup(imageFileWriter);
		writeWallpaper(imageFileWriter.getStream());
	}
	
	private void writeWallpaper(OutputStream outputStream)
	{
		Drawable wallpaper = new WallpaperManager().getWallpaper(context);

		// Renders at the drawable's minimum size. The setBounds call below makes the drawable fill
		// the whole bitmap.
		Bitmap bitmap = Bitmap.createBitmap(wallpaper.getMinimumWidth(), wallpaper.getMinimumHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		wallpaper.setBounds(0, 0, wallpaper.getMinimumWidth(), wallpaper.getMinimumHeight());
		wallpaper.draw(canvas);
		// PNG is lossless, so the quality argument 0 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
		// Frees the pixel memory now rather than waiting for garbage collection.
		bitmap.recycle();
	}
}
