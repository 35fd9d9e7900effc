/*
 * Wraps the Box storage API, via BoxExternalAPI, to back up files into one folder named
 * SpriteBackup. login must succeed first: it obtains a ticket, posts the user's credentials to the
 * auth URL, then exchanges the ticket for an auth token. That token is kept in authToken, and
 * every later request carries it. Uploads and listings first resolve the backup folder id,
 * creating the folder under parent id 0 when it is missing. ListBackupFiles fills the backupList
 * cache that GetOnlineFileId searches, and DownloadFile refreshes that cache before looking up a
 * file id.
 */
package net.tellarel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import net.tellarel.factories.BoxRequestFactory;
import net.tellarel.functions.CreateFolderRequest;
import net.tellarel.functions.CreateFolderResponse;
import net.tellarel.functions.DownloadRequest;
import net.tellarel.functions.DownloadResponse;
import net.tellarel.functions.GetAccountTreeRequest;
import net.tellarel.functions.GetAccountTreeResponse;
import net.tellarel.functions.GetAuthTokenRequest;
import net.tellarel.functions.GetAuthTokenResponse;
import net.tellarel.functions.GetTicketRequest;
import net.tellarel.functions.GetTicketResponse;
import net.tellarel.functions.LogoutRequest;
import net.tellarel.functions.LogoutResponse;
import net.tellarel.functions.UploadRequest;
import net.tellarel.functions.UploadResponse;
import net.tellarel.impl.simple.SimpleBoxImpl;
import net.tellarel.impl.simple.core.BoxHTTPManager;
import net.tellarel.objects.BoxAbstractFile;
import net.tellarel.objects.BoxException;
import net.tellarel.objects.UploadResult;
import net.tellarel.tree.DefaultMutableTreeNode;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class BoxStorageManager {
	// Local Cache to store the files metadata.
	private List<BoxAbstractFile> backupList;
	/**
	 * Null until login succeeds. Logout does not clear it, and requests made before login pass
	 * null.
	 */
	private String authToken;
	/**
	 * Public and non-final, so callers can replace the SimpleBoxImpl set in the constructor.
	 */
	public BoxExternalAPI boxExternalAPI;
	/**
	 * Sent with the ticket, auth-token, logout, folder and tree requests; upload and download
	 * requests receive only the auth token.
	 */
	private static final String apiKey = "YOUR_BOX_API_KEY";

	private static final Logger logger = Logger.getLogger(BoxStorageManager.class.getName());
	
	public BoxStorageManager() {
		boxExternalAPI = new SimpleBoxImpl();
		backupList = new ArrayList<BoxAbstractFile>();
		authToken = null;
		
	}
	/**
	 * Returns false, without throwing, in three cases: the ticket status is not get_ticket_ok, the
	 * credential post does not return HTTP 200, or the token status is not_logged_in. Any other
	 * token status is accepted and its token stored.
	 */
	public boolean login( String email,  String password) throws IOException, BoxException {
		
		GetTicketRequest getTicketRequest = BoxRequestFactory.createGetTicketRequest(apiKey);
		GetTicketResponse getTicketResponse =  boxExternalAPI.getTicket(getTicketRequest);
		logger.fine("getTicketResponse: " + getTicketResponse.getStatus());
		
		if (!"get_ticket_ok".equals(getTicketResponse.getStatus()))
			return false;
		
		// The same ticket goes first into the credential post and then into the auth-token
		// request, so this order must be kept.
		if (LoginUser(getTicketResponse.getTicket(), password, email) != 200)
			return false;
		
		GetAuthTokenRequest getAuthTokenRequest = BoxRequestFactory.createGetAuthTokenRequest(apiKey, getTicketResponse.getTicket());
		GetAuthTokenResponse getAuthTokenResponse = boxExternalAPI.getAuthToken(getAuthTokenRequest);
		logger.fine("getAuthTokenResponse: " + getAuthTokenResponse.getStatus());

		if ("not_logged_in".equals(getAuthTokenResponse.getStatus()))
			return false;
		
		authToken = getAuthTokenResponse.getAuthToken();
		return true;
	}
	
	/**
	 * Builds prefix/version/auth/ticket from the shared BoxHTTPManager's config; for example,
	 * prefix P, version V and ticket T give P/V/auth/T. It posts login, password and dologin=1 as
	 * a URL-encoded form through a new DefaultHttpClient and returns the raw HTTP status code.
	 */
	private int LoginUser(String ticket, String password, String email)throws ClientProtocolException, IOException {
		Properties config = BoxHTTPManager.getBoxHTTPManager().getConfig();
		String apiUrlPrefix = config.getProperty("box4j.config.api.url_prefix");		
		String apiVersion = config.getProperty("box4j.config.api.version");

		StringBuffer urlBuff = new StringBuffer();
		urlBuff.append(apiUrlPrefix);
		urlBuff.append("/");
		urlBuff.append(apiVersion);
		urlBuff.append("/");
		urlBuff.append("auth");		
		urlBuff.append("/");		
		urlBuff.append(ticket);
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(urlBuff.toString());

		// Create params to be added to the post.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("login", email));
		parameters.add(new BasicNameValuePair("password", password));
		parameters.add(new BasicNameValuePair("dologin", "1"));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters);
		httpPost.setEntity(entity);

		HttpResponse response = httpClient.execute(httpPost);
		logger.fine(urlBuff.toString() + " returned "
				+ response.getStatusLine().toString());

		return response.getStatusLine().getStatusCode();

		
	}

	/**
	 * Returns true only for status logout_ok; authToken is kept either way.
	 */
	public boolean Logout() throws IOException, BoxException {
		
		LogoutRequest logoutRequest = BoxRequestFactory.createLogoutRequest(apiKey, authToken);
		LogoutResponse logoutResponse = boxExternalAPI.logout(logoutRequest);
		logger.fine("logoutResponse: " + logoutResponse.getStatus());

		if ("logout_ok".equals(logoutResponse.getStatus()))
			return true;
		else
			return false;
	}
	
	/**
	 * Fetches the whole account tree on every call and scans only the root's direct children. It
	 * returns the id of the first child named SpriteBackup, ignoring case; the local variable
	 * flags holds that id. If none matches, it creates the folder under parent id 0 and returns
	 * the new folder's id.
	 */
	public String GetSpriteBackupOnlineFolderId() throws IOException, BoxException{
		// Query the user's account tree and look for the folder "SpriteBackup"
		DefaultMutableTreeNode rootTree = getAccountTree();

		if (rootTree.getChildCount() > 0)
		{
			for(int i=0; i<rootTree.getChildCount(); i++) 
			{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) rootTree.getChildAt(i);
				
				BoxAbstractFile aFile = (BoxAbstractFile) treeNode.getUserObject();
				String name = aFile.getName();
				String flags = aFile.getId();
				logger.fine("filename: " + name);
				logger.fine("flags: " + flags);
				
				if (name.equalsIgnoreCase("SpriteBackup"))
					return flags;
	        } 
		}
		
		// So folder Id not found, now we create a folder for our backup
		
		CreateFolderRequest createFolderRequest = BoxRequestFactory.createCreateFolderRequest(apiKey, authToken,"0", "SpriteBackup", true);
		CreateFolderResponse createFolderResponse = boxExternalAPI.createFolder(createFolderRequest);		
		logger.fine("createFolderResponse: " + createFolderResponse.getStatus());
		String createdFolderId = createFolderResponse.getFolder().getFolderId();
		logger.fine("createdFolderId: " + createdFolderId);
		
		return createdFolderId;
	}

	/**
	 * Requests the tree from folder id 0 with the single parameter nozip. Each child of the
	 * returned node carries a BoxAbstractFile as its user object.
	 */
	public DefaultMutableTreeNode getAccountTree() throws IOException, BoxException{
		String[] fparams = {"nozip"};
		GetAccountTreeRequest getAccountTreeRequest = BoxRequestFactory.createGetAccountTreeRequest(apiKey, authToken, "0", fparams);
		GetAccountTreeResponse getAccountTreeResponse = boxExternalAPI.getAccountTree(getAccountTreeRequest);
		
		DefaultMutableTreeNode rootTree = getAccountTreeResponse.getTree();
		
		return rootTree;
	}
	
	/**
	 * Resolving the folder may itself create it, so one upload costs two or three API calls.
	 */
	public boolean UploadFile(File file) throws IOException, BoxException{
		
		// First get the destination folder ID of SpriteBackup, this will create a new folder if it doesnt exist yet.
		String destFolderId = GetSpriteBackupOnlineFolderId();
		if (destFolderId == null)
			return false;
		
		// Use exactly the same name of the file when we upload
		Map<String, File> fileMap = new HashMap<String, File>();
		// The map key is the name the file gets online, so the directories of the local path are
		// dropped.
		fileMap.put(file.getName(), file);
		UploadRequest uploadRequest = BoxRequestFactory.createUploadRequest(authToken, true, destFolderId, fileMap); 
		UploadResponse uploadResponse = boxExternalAPI.upload(uploadRequest);
		
		logger.fine("uploadResponse: " + uploadResponse.getStatus());
		
		// Only the first result is checked, matching the single file put in the map; an empty
		// result list would make get(0) throw.
		UploadResult uploadResult = (UploadResult) uploadResponse.getUploadResultList().get(0);
		
		if (!uploadResult.isHasError())
			return true;
		
		return false;
	}
	
	/**
	 * Returns the cache object itself, so a later call clears and refills the same list the caller
	 * holds. Only direct children of the backup folder are listed. When the folder id is null, the
	 * cache is left untouched and null is returned.
	 */
	public List<BoxAbstractFile> ListBackupFiles() throws IOException, BoxException{
		// First, get online destination folder, this will also create destination folder if it doesnt exist yet

		String destFolderId = GetSpriteBackupOnlineFolderId();
		if (destFolderId == null)
			return null;
		
		backupList.clear();

		String[] fparams = {"nozip"};
		GetAccountTreeRequest getAccountTreeRequest = BoxRequestFactory.createGetAccountTreeRequest(apiKey, authToken, destFolderId, fparams);
		GetAccountTreeResponse getAccountTreeResponse = boxExternalAPI.getAccountTree(getAccountTreeRequest);
		
		DefaultMutableTreeNode rootTree = getAccountTreeResponse.getTree();
		
		if (rootTree.getChildCount() > 0)
		{
			for(int i=0; i<rootTree.getChildCount(); i++) 
			{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) rootTree.getChildAt(i);
				
				BoxAbstractFile aFile = (BoxAbstractFile) treeNode.getUserObject();
				backupList.add(aFile);
			}
		}
		
		return backupList;
	}
	
	/**
	 * Searches only the cached list, so results reflect the last ListBackupFiles call. Names are
	 * compared ignoring case, the first match wins, and null is returned when nothing matches.
	 */
	public String GetOnlineFileId(String filename){
		
		if(backupList != null){
			for(int i=0; i<backupList.size(); i++) 
			{
				BoxAbstractFile aFile = backupList.get(i);
				if (aFile.getName().equalsIgnoreCase(filename))
					return aFile.getId();
				
			}
		}
				
		return null;
	}
	public boolean DownloadFile(File file, String onlinefilename) throws IOException, BoxException{
		// Refreshing first lets the id lookup see the folder's current contents, at the cost of at
		// least three API calls per download.
		ListBackupFiles();
		
		String fileid = GetOnlineFileId(onlinefilename);
		if (fileid == null)
			return false;

		DownloadRequest  downloadRequest = BoxRequestFactory.createDownloadRequest(authToken, fileid, true, file);
		DownloadResponse downloadResponse = boxExternalAPI.download(downloadRequest);
		
		// Success rests only on the response status equalling this exact string; any other status
		// returns false.
		if("upload_ok".equals(downloadResponse.getStatus())) {
			return true;
		}
		
		return false;
	}
	
}
