/*
 * Wires the backup engine's dependency-injection graph for the given Android Context. It binds
 * core Android services, path lookup, the backup and restore provider containers, each engine
 * operation interface, four named file-container destinations and the cache manager factory, then
 * adds the backup and restore provider modules. Bindings marked Singleton share one instance per
 * injector. The operation bindings carry no scope annotation here.
 */
package com.belvirix.backup.engine;

import android.content.ContentResolver;
import android.content.Context;

import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.belvirix.backup.content.ContentUriMap;
import com.belvirix.backup.content.IContentUriMap;
import com.belvirix.backup.imagefile.FileContainerDestinationFile;
import com.belvirix.backup.imagefile.FileContainerDestinationUriMMS;
import com.belvirix.backup.imagefile.FileContainerDestinationUriProvider;
import com.belvirix.backup.imagefile.FileContainerDestinationWallpaper;
import com.belvirix.backup.imagefile.IFileContainerDestination;
import com.belvirix.backup.provider.backup.BackupProviderModule;
import com.belvirix.backup.provider.backup.GuiceBackupProviderContainer;
import com.belvirix.backup.provider.backup.IBackupProviderContainer;
import com.belvirix.backup.provider.restore.GuiceRestoreProviderContainer;
import com.belvirix.backup.provider.restore.IRestoreProviderContainer;
import com.belvirix.backup.provider.restore.RestoreProviderModule;
import com.belvirix.cachemanager.CacheManagerFactory;
import com.belvirix.cachemanager.ICacheManagerFactory;
import com.belvirix.content.DefaultContentResolver;
import com.belvirix.content.IContentResolver;
import com.belvirix.guice.ContainerModule;
import com.belvirix.guice.ContentResolverProvider;
import com.belvirix.io.IPathServer;
import com.belvirix.io.PathServer;

public class EngineModule extends ContainerModule {
	private final Context context;
	
	public EngineModule(Context context) {
		this.context = context;
	}

	public void prepareBindings() {

		// Basic Android stuff
		addBinding(Context.class).toInstance(this.context);
        
        // ContentResolver is produced by a provider class rather than a fixed instance.
        addBinding(ContentResolver.class).toProvider(ContentResolverProvider.class);
        addBinding(IContentResolver.class).to(DefaultContentResolver.class);
        // A single ContentUriMap is shared within the injector.
        addBinding(IContentUriMap.class).to(ContentUriMap.class).in(Singleton.class);
        
        // Path Server for obtaining Backup paths
        addBinding(IPathServer.class).to(PathServer.class);
        
        // Container for all of the restore providers
        addBinding(IRestoreProviderContainer.class).to(GuiceRestoreProviderContainer.class).in(Singleton.class);
        
        // Container for all of the backup providers
        addBinding(IBackupProviderContainer.class).to(GuiceBackupProviderContainer.class).in(Singleton.class);
        
        // Each operation interface maps to its concrete class without a scope.
        // EngineOperationFactory pulls these through Providers and gives each result its own
        // index, file info and builder.
        addBinding(IOperationActions.class).to(DefaultOperationActions.class);
        addBinding(IEngineOperationFactory.class).to(EngineOperationFactory.class);
        addBinding(IBackupOperation.class).to(BackupOperation.class);
        addBinding(IRestoreOperation.class).to(RestoreOperation.class);
        addBinding(IIndexBuildOperation.class).to(IndexBuildOperation.class);
        addBinding(IIndexBuildAndMergeOperation.class).to(IndexBuildAndMergeOperation.class);
        addBinding(IIndexLoadOperation.class).to(IndexLoadOperation.class);
        addBinding(IIndexBuildAndLoadOperation.class).to(IndexBuildAndLoadOperation.class);
        
        // Appropriate Destinations for FileContainer.
        addBinding(IFileContainerDestination.class).annotatedWith(Names.named("File Destination")).to(FileContainerDestinationFile.class);
        // Like the file destination above, these share the IFileContainerDestination type and
        // differ only by the @Named string. An injection point must match that string exactly to
        // receive a given class.
        addBinding(IFileContainerDestination.class).annotatedWith(Names.named("Wallpaper Destination")).to(FileContainerDestinationWallpaper.class);
        addBinding(IFileContainerDestination.class).annotatedWith(Names.named("MMS Uri Destination")).to(FileContainerDestinationUriMMS.class);
        addBinding(IFileContainerDestination.class).annotatedWith(Names.named("Provider Uri Destination")).to(FileContainerDestinationUriProvider.class);
        
		addBinding(ICacheManagerFactory.class).to(CacheManagerFactory.class);
		
		// Backup and restore provider bindings come from these two modules, added after the
		// engine's own bindings.
		addModule(new BackupProviderModule());
		addModule(new RestoreProviderModule());
		
	}

}
