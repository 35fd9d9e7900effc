/*
 * Connects the backup engine to a Box.net account through a request/response API client, keeping
 * backups in a local cache and on the server. Logging in gets an auth token, finds or creates the
 * backup folder and looks up the schedule tag id, then saves all three in the location config.
 * beginSession reloads those saved values and checks them with an account-tree request, finding
 * the folder again and saving it if the server says the folder id is unknown. A successful backup
 * is uploaded from its local cache file by the upload manager. Listings are built from the
 * folder's account tree and synced into the cache, and image readers fetch the token back through
 * getAuthToken. The shared fields authToken, folderId and scheduleTagId must be filled by
 * beginSession or a successful login before listing, uploading or deleting.
 */
package com.belvirix.backup.location.boxnet;

import android.content.Context;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.belvirix.backup.engine.IImageReaderBuilder;
import com.belvirix.backup.engine.IImageWriterBuilder;
import com.belvirix.backup.engine.OperationResult;
import com.belvirix.backup.location.IOperationLocation;
import com.belvirix.backup.location.ImageFileInfo;
import com.belvirix.backup.location.OperationLocationAuthenticationException;
import com.belvirix.backup.location.OperationLocationException;
import com.belvirix.backup.location.OperationLocationType;
import com.belvirix.backup.location.filesystem.FileImageWriterBuilder;
import com.belvirix.cachemanager.CacheEntry;
import com.belvirix.cachemanager.ICacheManager;
import com.belvirix.cachemanager.ICacheManagerFactory;
import com.belvirix.configuration.IConfigSource;
import com.belvirix.network.NetworkHelper;
import com.belvirix.util.Predicate;
import com.belvirix.util.PredicateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import net.tellarel.BoxExternalAPI;
import net.tellarel.factories.BoxRequestFactory;
import net.tellarel.functions.AuthUserRequest;
import net.tellarel.functions.AuthUserResponse;
import net.tellarel.functions.CreateFolderRequest;
import net.tellarel.functions.CreateFolderResponse;
import net.tellarel.functions.DeleteRequest;
import net.tellarel.functions.DeleteResponse;
import net.tellarel.functions.ExportTagsRequest;
import net.tellarel.functions.ExportTagsResponse;
import net.tellarel.functions.GetAccountTreeRequest;
import net.tellarel.functions.GetAccountTreeResponse;
import net.tellarel.impl.simple.SimpleBoxImpl;
import net.tellarel.impl.simple.core.BoxHTTPManager;
import net.tellarel.objects.BoxAbstractFile;
import net.tellarel.objects.BoxException;
import net.tellarel.objects.BoxTag;
import net.tellarel.tree.DefaultMutableTreeNode;

/**
 * Also acts as the IAuthTokenProvider handed to the image reader builder, so readers get the
 * session token from this object when they need it.
 */
public class OperationLocationBoxNet implements IOperationLocation, IAuthTokenProvider
{
    /**
     * Result codes from checkFolderId; checkAuthToken keeps checking until it gets
     * RESULT_FOLDER_CHECK_OK or throws.
     */
    private static final int RESULT_FOLDER_CHECK_OK = 0;
    private static final int RESULT_FOLDER_CHECK_NOT_LOGGED_IN = 1;
    private static final int RESULT_FOLDER_CHECK_NOT_FOUND = 2;
	private static final String LOCATION_NAME = "boxnet";
    private static final String SPRITE_BACKUP_FOLDER_NAME = "SpriteBackup";
    /**
     * Server names ending in .sbf are listed as remote backups and names ending in .ubf as
     * non-remote ones; the matching suffix is removed to make the display name.
     */
    private static final String FILE_EXTENTION = ".sbf";
    private static final String UPLOAD_FILE_EXTENTION = ".ubf";
    /**
     * Matched exactly and case-sensitively against tag names in getScheduleTagId.
     */
    public static final String SCHEDULE_TAG = "scheduled";
	
	private final Logger logger;
	private final ICacheManager cacheManager;
	private final BoxNetLocationConfig config;
	
	private final BoxExternalAPI boxExternalAPI;
	private final BoxNetUploadManager uploadManager;
	
	/**
	 * Session state, null until beginSession or login fills it; login and checkAuthToken also
	 * write these values back to the config.
	 */
	private String authToken;
	private String folderId;
    private String scheduleTagId;
	
	@Inject
	public OperationLocationBoxNet(ICacheManagerFactory cacheManagerFactory, Context context, Logger logger) 
	{
		// Cache entries for this location are kept under the location name, separate from other
		// locations.
		this.cacheManager = cacheManagerFactory.createCacheManager(LOCATION_NAME);
		this.logger = logger;
		this.config = new BoxNetLocationConfig(context);
		
		this.boxExternalAPI = new SimpleBoxImpl();
		this.uploadManager = new BoxNetUploadManager(context);
		
		this.authToken = null;
		this.folderId = null;
	}
	
	@Override
	public boolean authenticateCredentials(String username, String password) throws OperationLocationException 
	{
		// Stays false only when login reports invalid credentials; any other failure is wrapped
		// and thrown.
		boolean result = false;
		
        try
        {
        	// On success this also resolves and saves the folder id and the schedule tag id, not
        	// just the token.
        	this.login(username, password);
            
            // Success
            result = true;
        }
        catch (OperationLocationAuthenticationException e)
        {
        	// Failure
        }
        catch (BoxException e)
		{
			// Wrong credentials were already handled by the catch above; this covers
			// protocol-level failures.
			throw new OperationLocationException("Box.net: Box Exception", e);
		}
        catch (IOException e)
		{
			throw new OperationLocationException("Box.net: IO Exception", e);
		}
        
        return result;
	}

	@Override
	public void beginSession() throws OperationLocationException 
	{
		try
		{
	        // All three values come from the config, so a session works without a new login as
	        // long as the saved token is still accepted.
	        this.authToken = config.getAuthToken();
	        this.folderId = config.getFolderId();
	        this.scheduleTagId = config.getScheduleTagId();
	        // Throws an authentication exception if the token or folder id is empty or the server
	        // reports not logged in; it may replace and save folderId.
	        this.checkAuthToken();
		}
		catch (BoxException e)
		{
			throw new OperationLocationException("Box.net: Box Exception", e);
		}
		catch (IOException e)
		{
			throw new OperationLocationException("Box.net: IO Exception", e);
		}
	}

	@Override
	public void endSession() throws OperationLocationException 
	{
		// Nothing to do
	}

	@Override
	public void initialiseBackup(ImageFileInfo imageFileInfo) throws OperationLocationException 
	{
		// Skips entries that already have a cache entry, so a second call does not insert a
		// duplicate.
		if (!imageFileInfo.isCached())
		{
			CacheEntry cacheEntry = this.cacheManager.insertEntry(imageFileInfo);
			// The cache entry is kept as location data so backupComplete and the remove methods
			// can find it later.
			imageFileInfo.setLocationData(cacheEntry);
            imageFileInfo.setLocalFile(cacheEntry.getLocalFile());
		}
	}

	@Override
	public void beginBackup(ImageFileInfo imageFileInfo)
			throws OperationLocationException 
	{
		// Nothing to do
	}

	@Override
	public void backupComplete(ImageFileInfo imageFileInfo,
			OperationResult.Status status) throws OperationLocationException 
	{
		try 
		{
			// Only successful backups are uploaded; other results leave the cache entry in place
			// for removeFailedEntry to delete.
			if (status == OperationResult.Status.Success)
			{
				// The size is taken from the local cache file before upload, because that file
				// holds the finished backup.
				imageFileInfo.setSize(imageFileInfo.getLocalFile().length());
				CacheEntry cacheEntry = (CacheEntry)imageFileInfo.getLocationData();
				// Guards against a call to backupComplete without initialiseBackup having attached
				// a cache entry.
				if (cacheEntry == null)
				{
					throw new IllegalStateException("CacheEntry has not been attached to the imageFileInfo");
				}
                // Uses the token and folder id from the current session, so beginSession or login
                // must have run first.
                uploadManager.uploadFile(imageFileInfo, cacheEntry, config.getApiKey(), this.authToken, this.folderId);
			}
		}
		catch (IOException e) 
		{
			throw new OperationLocationException("Box.net: IO Exception", e);
		}
	}

	@Override
	public void beginRestore(ImageFileInfo imageFileInfo)
			throws OperationLocationException 
	{
		// Nothing to do
	}

	@Override
	public IImageReaderBuilder createImageReaderBuilder() 
	{
		// Passes this object as the token provider, so the reader asks for the token at read time
		// through getAuthToken.
		return new BoxNetImageReaderBuilder(BoxHTTPManager
				.getBoxHTTPManager(), this);
	}

	@Override
	public IImageWriterBuilder createImageWriterBuilder() 
	{
		return new FileImageWriterBuilder();
	}

	@Override
	public OperationLocationType getType() 
	{
		return OperationLocationType.BoxNet;
	}
	
	@Override
	public List<ImageFileInfo> getAllEntries() throws OperationLocationException
	{
		try 
		{
			// Throws IllegalStateException if no token has been set, because buildEntries needs a
			// session.
			List<ImageFileInfo> serverEntries = this.buildEntries();
			
			// The cache is synced with the full server listing before the list is returned.
			this.cacheManager.syncServerEntries(serverEntries);
			
			return serverEntries;
		}
		catch (BoxException e)
		{
			throw new OperationLocationException("Box.net: Box Exception", e);
		}
		catch (IOException e)
		{
			throw new OperationLocationException("Box.net: IO Exception", e);
		}
	}

	@Override
	public List<ImageFileInfo> getEntries(Predicate<ImageFileInfo> filter) throws OperationLocationException
	{
		// The filter runs after the full listing and cache sync, so the sync happens whatever the
		// filter keeps.
		return PredicateUtils.filterList(this.getAllEntries(), filter);
	}

	@Override
	public IConfigSource getConfigSource() 
	{
		return this.config.getConfigSource();
	}

	@Override
	public boolean checkPassword(ImageFileInfo imageFileInfo,
			byte[] passwordSalt, String password) throws OperationLocationException 
	{
		// Always returns false here; the salt and password are not used.
		return false;
	}

	@Override
	public boolean isEnabled() 
	{
		return true;
	}

    @Override
    public boolean requiresNetwork()
    {
        return true;
    }

    @Override
    public boolean isAvailable(Context context)
    {
        NetworkHelper networkHelper = new NetworkHelper(context);
        // Availability depends only on whether the server is reachable, not on whether a session
        // or token exists.
        return networkHelper.isServerReachable();
    }

	@Override
	public boolean isConfigurable() 
	{
		return true;
	}

	@Override
	public boolean isConfigured() 
	{
		return this.config.isConfigured();
	}

	@Override
	public boolean isValidEntry(ImageFileInfo imageFileInfo) 
	{
		return true;
	}
	
	@Override
	public String getAuthToken()
	{
		// Null or empty both count as unset, so callers fail fast instead of sending an empty
		// token to the server.
		if (TextUtils.isEmpty(this.authToken))
		{
			throw new IllegalStateException("authToken is not set");
		}
		
		return this.authToken;
	}

	@Override
	public void initialiseRestore(ImageFileInfo entry)
			throws OperationLocationException 
	{
		// Nothing to do
	}

	@Override
	public void restoreComplete(ImageFileInfo entry, OperationResult.Status status)
			throws OperationLocationException 
	{
		// Nothing to do
	}

	@Override
	public void removeFailedEntry(ImageFileInfo imageFileInfo)
			throws OperationLocationException
	{
		// Only the local cache entry is removed; a failed backup was never uploaded.
		if (imageFileInfo.isCached())
		{
			CacheEntry cacheEntry = (CacheEntry)imageFileInfo.getLocationData();
			this.cacheManager.deleteEntry(cacheEntry);
		}
	}

	@Override
	public void removeEntry(ImageFileInfo imageFileInfo)
			throws OperationLocationException 
	{
		// The cache entry is deleted before the server delete, so it is gone even if deleteFile
		// then throws.
		if (imageFileInfo.isCached())
		{
			CacheEntry cacheEntry = (CacheEntry)imageFileInfo.getLocationData();
			this.cacheManager.deleteEntry(cacheEntry);
		}
		
		try 
		{
			this.deleteFile(imageFileInfo);
		}
		catch (BoxException e)
		{
			throw new OperationLocationException("Box.net: Box Exception", e);
		}
		catch (IOException e)
		{
			throw new OperationLocationException("Box.net: IO Exception", e);
		}
	}
	
	private List<ImageFileInfo> buildEntries() throws OperationLocationException, IOException, BoxException
	{
        // Only the token is checked; folderId is assumed to have been set by the same session.
        if (this.authToken == null) 
        {
        	throw new IllegalStateException("Must login to acquire auth token first");
        }
        
        List<ImageFileInfo> entries = new ArrayList<ImageFileInfo>();

        String[] fparams = {"nozip"};
        
        // Create and dispatch the request. In this case a get_account_tree request
        final GetAccountTreeRequest getAccountTreeRequest = BoxRequestFactory.createGetAccountTreeRequest(config.getApiKey(), authToken, folderId, fparams);
        // Lists the saved backup folder, not the account root.
        final GetAccountTreeResponse getAccountTreeResponse = boxExternalAPI.getAccountTree(getAccountTreeRequest);
        this.logger.fine("getAccountTreeResponse: " + getAccountTreeResponse.getStatus());
        // Any status other than listing_ok, including not_logged_in, fails the whole listing.
        if (! "listing_ok".equals(getAccountTreeResponse.getStatus()))
        {
            this.logger.severe("get_account_tree failed: " + getAccountTreeResponse.getStatus());
            throw new OperationLocationException("Box.net: Failed get_account_tree");
        }
        
        // Loop through the account
        final DefaultMutableTreeNode rootTree = getAccountTreeResponse.getTree();
        // Only direct children of the folder node are read; every child is converted, even names
        // without .sbf or .ubf.
        if (rootTree.getChildCount() > 0)
        {
            for (int i = 0; i < rootTree.getChildCount(); i++)
            {
                final DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) rootTree.getChildAt(i);
                final BoxAbstractFile boxFile = (BoxAbstractFile) treeNode.getUserObject();
                
                ImageFileInfo info = this.convert2ImageFileInfo(boxFile);
                entries.add(info);
            }
        }

        return entries;
    }
	
	private ImageFileInfo convert2ImageFileInfo(BoxAbstractFile boxFile) throws IOException, BoxException, OperationLocationException
	{
		// The Box file id becomes the entry's location id, which deleteFile later sends to the
		// server.
		ImageFileInfo info = ImageFileInfo.createFromId(boxFile.getId());
		
        boolean isScheduledTagPresent = false;
        // This first pass uses only the schedule tag id already known from the session, so it
        // makes no request.
        if (!TextUtils.isEmpty(this.scheduleTagId) && boxFile.getTags() != null)
        {
        	for (BoxTag tag : boxFile.getTags())
            {
                if (tag.getId().equals(this.scheduleTagId))
                {
                    isScheduledTagPresent = true;
                }
            }
        }
        //store the scheduled tag
        info.setScheduled(isScheduledTagPresent);
        
        String boxName = boxFile.getName();
        
        // For example, "holiday.sbf" becomes the display name "holiday" and is marked remote,
        // while "holiday.ubf" becomes "holiday" and is not marked remote. Other names get no
        // display name from this code.
        if (boxName.endsWith(FILE_EXTENTION))
        {
        	boxName = boxName.substring(0, boxName.length() - FILE_EXTENTION.length());
        	info.setDisplayName(boxName);
        	info.setIsRemote(true);
        }
        else if (boxName.endsWith(UPLOAD_FILE_EXTENTION))
        {
        	boxName = boxName.substring(0, boxName.length() - UPLOAD_FILE_EXTENTION.length());
        	info.setDisplayName(boxName);
        	info.setIsRemote(false);
        }
        
        // Server entries are always reported as compressed, not new and not encrypted, whatever
        // the file holds.
        info.setIsNew(false);
        info.setCompressed(true);
        info.setEncryptedWithPassword(false);
        info.setEncryptedWithKey(false);
        // The server value is in seconds and is converted to milliseconds, for example 1500
        // becomes 1,500,000; the 1000L keeps the multiplication in long arithmetic.
        info.setModifiedDate(boxFile.getCreated() * 1000L); // Box.net dates are to the nearest second
        info.setSize(boxFile.getSize());
        
        // Second pass: if the tag id is still unknown it is fetched with export_tags and kept in
        // the field but not saved to config. If no tag is named "scheduled", the id stays empty
        // and the fetch runs again for each later file that has tags.
        if (boxFile.getTags() != null)
        {
            if (TextUtils.isEmpty(this.scheduleTagId))
            {
                scheduleTagId = this.getScheduleTagId();
            }
            for (BoxTag tag : boxFile.getTags())
            {
                if (!TextUtils.isEmpty(this.scheduleTagId))
                {
                    if (tag.getId().equals(this.scheduleTagId))
                    {
                        info.setScheduled(true);
                    }
                }
            }
        }
        
        return info;
	}
    
	/**
	 * Returns the id of the first account tag whose name is exactly "scheduled", or null if there
	 * is none.
	 */
	private String getScheduleTagId() throws IOException, BoxException, OperationLocationException
    {
    	String result = null;
    	
        // Create and dispatch the request. In this case an export_tags request
        final ExportTagsRequest exportTagsRequest = BoxRequestFactory.createExportTagsRequest(config.getApiKey(), this.authToken);
        final ExportTagsResponse exportTagsResponse = boxExternalAPI.exportTags(exportTagsRequest);
        this.logger.fine("exportTagsResponse: " + exportTagsResponse.getStatus());
        // Any status other than export_tags_ok throws, and login fails with it.
        if (! "export_tags_ok".equals(exportTagsResponse.getStatus()))
        {
        	this.logger.severe("export_tags failed: " + exportTagsResponse.getStatus());
            throw new OperationLocationException("Box.net: Failed export_tags");
        }
        
        for (BoxTag tag : exportTagsResponse.getTagList())
        {
            this.logger.fine("tag id: " + tag.getId());
            this.logger.fine("tag name: " + tag.getName());
            if(tag.getName().equals(SCHEDULE_TAG))
            {
                result = tag.getId();
                break;
            }
        }
        
        return result;
    }

	/**
	 * Lists the account root (folder id "0") and returns the first folder whose name matches
	 * SpriteBackup, ignoring case. If none is found it creates that folder under the root and
	 * returns the new id.
	 */
	private String getSpriteBackupOnlineFolderId() throws IOException, BoxException, OperationLocationException
	{
		String folderId = null;
		
        String[] fparams = {"nozip"};
        
        // Create and dispatch the request. In this case a get_account_tree request
        final GetAccountTreeRequest getAccountTreeRequest = BoxRequestFactory.createGetAccountTreeRequest(config.getApiKey(), this.authToken, "0", fparams);
        final GetAccountTreeResponse getAccountTreeResponse = boxExternalAPI.getAccountTree(getAccountTreeRequest);
        this.logger.fine("getAccountTreeResponse: " + getAccountTreeResponse.getStatus());
        if (! "listing_ok".equals(getAccountTreeResponse.getStatus()))
        {
            this.logger.severe("get_account_tree failed: " + getAccountTreeResponse.getStatus());
            throw new OperationLocationException("Box.net: Failed get_account_tree");
        }
        
        // Loop through all folders, display folder names and ids
        final DefaultMutableTreeNode rootTree = getAccountTreeResponse.getTree();
        if (rootTree.getChildCount() > 0)
        {
            for (int i = 0; i < rootTree.getChildCount(); i++)
            {
                final DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) rootTree.getChildAt(i);
                final BoxAbstractFile boxFile = (BoxAbstractFile) treeNode.getUserObject();
                
                String folderName = boxFile.getName();
                String thisFolderId = boxFile.getId();
                
                this.logger.fine("filename: " + folderName);
                this.logger.fine("folderId: " + thisFolderId);

                // Files with the same name are ignored; only folders count.
                if ((boxFile.isFolder() == true) && (folderName.equalsIgnoreCase(SPRITE_BACKUP_FOLDER_NAME)))
                {
                	folderId = thisFolderId;
                	break;
                }
            }
        }

        // Reached when the root has no children or no matching folder.
        if (folderId == null)
        {
        	// Need to create the SpriteBackup folder
        	final CreateFolderRequest createFolderRequest = BoxRequestFactory.createCreateFolderRequest(config.getApiKey(), this.authToken, "0", SPRITE_BACKUP_FOLDER_NAME, true);
        	final CreateFolderResponse createFolderResponse = boxExternalAPI.createFolder(createFolderRequest);
        	this.logger.fine("createFolderResponse: " + createFolderResponse.getStatus());
        	
        	// A status other than create_ok throws, so this method never returns null.
        	if (!"create_ok".equals(createFolderResponse.getStatus()))
        	{
                this.logger.severe("create_folder failed: " + createFolderResponse.getStatus());
                throw new OperationLocationException("Box.net: Failed create_folder");        		
        	}
        	
        	String createdFolderId = createFolderResponse.getFolder().getFolderId();
        	this.logger.fine("createdFolderId: " + createdFolderId);
        	folderId = createdFolderId;
        }
        
        return folderId;
	}
	
    /**
     * Throws an authentication exception if the token or folder id is empty. Otherwise it checks
     * the folder on the server: not logged in throws, an unknown folder id finds or creates the
     * folder, saves it and checks again. Other statuses throw inside checkFolderId.
     */
    private void checkAuthToken() throws BoxException, OperationLocationException, IOException 
    {
       if (TextUtils.isEmpty(authToken) || (TextUtils.isEmpty(this.folderId))) 
       {
           throw new OperationLocationAuthenticationException("No valid authToken or folderId");       	
       }
       
       int result = checkFolderId(this.authToken, this.folderId);
       while (result != RESULT_FOLDER_CHECK_OK)
       {
    	   if (result == RESULT_FOLDER_CHECK_NOT_LOGGED_IN)
           {
               throw new OperationLocationAuthenticationException("No valid authToken");
           }
    	   else if (result == RESULT_FOLDER_CHECK_NOT_FOUND)
    	   {
    		   // The new folder is saved to config right away, so the next session starts with a
    		   // valid id.
    		   this.folderId = this.getSpriteBackupOnlineFolderId();
    		   config.setFolderId(this.folderId);
    	   }
    	   
    	   // Checks again with the new id; the loop ends only when the check returns
    	   // RESULT_FOLDER_CHECK_OK or throws.
    	   result = checkFolderId(this.authToken, this.folderId);
       }
    }
    
    /**
     * Maps the account-tree status to a result code: listing_ok gives OK, not_logged_in gives
     * NOT_LOGGED_IN and e_folder_id gives NOT_FOUND; any other status throws.
     */
    private int checkFolderId(String authToken, String folderId) throws IOException, BoxException, OperationLocationException 
    {
    	int result = RESULT_FOLDER_CHECK_OK;
    	
        String[] fparams = {"nozip"};
        
        // Create and dispatch the request. In this case a get_account_tree request
        final GetAccountTreeRequest getAccountTreeRequest = BoxRequestFactory.createGetAccountTreeRequest(config.getApiKey(), authToken, folderId, fparams);
        final GetAccountTreeResponse getAccountTreeResponse = boxExternalAPI.getAccountTree(getAccountTreeRequest);
        this.logger.fine("getAccountTreeResponse: " + getAccountTreeResponse.getStatus());
        if ("listing_ok".equals(getAccountTreeResponse.getStatus()))
        {
        	this.logger.finest("authToken is valid");
            result = RESULT_FOLDER_CHECK_OK;
        }
        else if ("not_logged_in".equals(getAccountTreeResponse.getStatus()))
        {
        	this.logger.finest("authToken is invalid not logged in");
        	result = RESULT_FOLDER_CHECK_NOT_LOGGED_IN;
        }
        else if ("e_folder_id".equals(getAccountTreeResponse.getStatus()))
        {
        	this.logger.finest("folderId is invalid");
        	result = RESULT_FOLDER_CHECK_NOT_FOUND;
        }
        else
        {
            this.logger.severe("get_account_tree failed: " + getAccountTreeResponse.getStatus());
            
            throw new OperationLocationException("Box.net: Failed get_account_tree");
        }
        
    	return result;
    }

    /**
     * The order matters: the token must be set before the folder and tag lookups, because both
     * send this.authToken. Each value is saved to config as soon as it is known, so a later
     * failure leaves the earlier ones saved.
     */
    private void login(String login, String password) throws BoxException, OperationLocationException, IOException 
    {
        // Create and dispatch the request
        final AuthUserRequest request = BoxRequestFactory.createAuthUserRequest(config.getApiKey(), login, password);
        final AuthUserResponse response = boxExternalAPI.authUser(request);
        this.logger.fine("authUser: " + response.getStatus());
        if ("logged".equals(response.getStatus()))
        {
        	this.authToken = response.getAuthToken();
        	this.config.setAuthToken(this.authToken);
        	
        	this.folderId = this.getSpriteBackupOnlineFolderId();
        	config.setFolderId(this.folderId);
        	
            this.scheduleTagId = this.getScheduleTagId();
            config.setScheduleTagId(this.scheduleTagId);
        }
        else if (response.getStatus().startsWith("invalid_login"))
        {
            throw new OperationLocationAuthenticationException("Invalid login");        	
        }
        else
        {
            // Any other status is logged and treated as a general failure, not an authentication
            // one.
            this.logger.severe("authUser failed: " + response.getStatus());
            throw new OperationLocationException("Box.net: Failed authUser");
        }
    }

    /**
     * Only entries marked remote (.sbf names from the listing) can be deleted; others throw
     * IllegalStateException before any request is sent.
     */
    private void deleteFile(ImageFileInfo imageFileInfo) throws OperationLocationException, IOException, BoxException
    {
    	if (!imageFileInfo.isRemote())
    	{
    		throw new IllegalStateException("Cannot delete file, not on server yet");
    	}
        // Deletes by the file id taken from the listing, with node type "file".
        final DeleteRequest request = BoxRequestFactory.createDeleteRequest(config.getApiKey(), this.authToken, "file", imageFileInfo.getLocationId());
        final DeleteResponse response = boxExternalAPI.delete(request);
        this.logger.fine("delete: " + response.getStatus());
        // Only s_delete_node counts as success; any other status throws after logging.
        if (!"s_delete_node".equals(response.getStatus()))
        {
            this.logger.severe("delete failed: " + response.getStatus());
            
            throw new OperationLocationException("Box.net: Failed delete");        	
        }
    }
}
