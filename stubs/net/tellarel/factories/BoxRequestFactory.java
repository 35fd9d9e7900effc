// Stand-in for the Box.net client library's BoxRequestFactory (builds the request of each API call).
package net.tellarel.factories;

import java.io.File;
import java.util.Map;

import net.tellarel.functions.AddToTagRequest;
import net.tellarel.functions.AuthUserRequest;
import net.tellarel.functions.CreateFolderRequest;
import net.tellarel.functions.DeleteRequest;
import net.tellarel.functions.DownloadRequest;
import net.tellarel.functions.ExportTagsRequest;
import net.tellarel.functions.GetAccountTreeRequest;
import net.tellarel.functions.GetAuthTokenRequest;
import net.tellarel.functions.GetTicketRequest;
import net.tellarel.functions.LogoutRequest;
import net.tellarel.functions.UploadRequest;

public class BoxRequestFactory {
	public static GetTicketRequest createGetTicketRequest(String apiKey) {
		return new GetTicketRequest(apiKey);
	}

	public static GetAuthTokenRequest createGetAuthTokenRequest(String apiKey, String ticket) {
		return new GetAuthTokenRequest(apiKey, ticket);
	}

	public static AuthUserRequest createAuthUserRequest(String apiKey, String login, String password) {
		return new AuthUserRequest(apiKey, login, password);
	}

	public static LogoutRequest createLogoutRequest(String apiKey, String authToken) {
		return new LogoutRequest(apiKey, authToken);
	}

	public static GetAccountTreeRequest createGetAccountTreeRequest(String apiKey, String authToken, String folderId, String[] params) {
		return new GetAccountTreeRequest(apiKey, authToken, folderId, params);
	}

	public static CreateFolderRequest createCreateFolderRequest(String apiKey, String authToken, String parentId, String name, boolean share) {
		return new CreateFolderRequest(apiKey, authToken, parentId, name, share);
	}

	public static UploadRequest createUploadRequest(String authToken, boolean overwrite, String folderId, Map<String, File> files) {
		return new UploadRequest(authToken, overwrite, folderId, files);
	}

	public static DownloadRequest createDownloadRequest(String authToken, String fileId, boolean overwrite, File file) {
		return new DownloadRequest(authToken, fileId, overwrite, file);
	}

	public static DeleteRequest createDeleteRequest(String apiKey, String authToken, String target, String targetId) {
		return new DeleteRequest(apiKey, authToken, target, targetId);
	}

	public static ExportTagsRequest createExportTagsRequest(String apiKey, String authToken) {
		return new ExportTagsRequest(apiKey, authToken);
	}

	public static AddToTagRequest createAddToTagRequest(String apiKey, String authToken, String[] tags, String target, String targetId) {
		return new AddToTagRequest(apiKey, authToken, tags, target, targetId);
	}
}
