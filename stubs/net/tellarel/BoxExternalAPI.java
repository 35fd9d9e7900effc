// Stand-in for the Box.net client library's BoxExternalAPI (the calls of the Box.net REST API).
// Only the calls the app makes; SimpleBoxImpl answers them from a local folder standing in for the account.
package net.tellarel;

import java.io.IOException;

import net.tellarel.functions.AddToTagRequest;
import net.tellarel.functions.AddToTagResponse;
import net.tellarel.functions.AuthUserRequest;
import net.tellarel.functions.AuthUserResponse;
import net.tellarel.functions.CreateFolderRequest;
import net.tellarel.functions.CreateFolderResponse;
import net.tellarel.functions.DeleteRequest;
import net.tellarel.functions.DeleteResponse;
import net.tellarel.functions.DownloadRequest;
import net.tellarel.functions.DownloadResponse;
import net.tellarel.functions.ExportTagsRequest;
import net.tellarel.functions.ExportTagsResponse;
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
import net.tellarel.objects.BoxException;

public interface BoxExternalAPI {
	GetTicketResponse getTicket(GetTicketRequest request) throws IOException, BoxException;
	GetAuthTokenResponse getAuthToken(GetAuthTokenRequest request) throws IOException, BoxException;
	AuthUserResponse authUser(AuthUserRequest request) throws IOException, BoxException;
	LogoutResponse logout(LogoutRequest request) throws IOException, BoxException;
	GetAccountTreeResponse getAccountTree(GetAccountTreeRequest request) throws IOException, BoxException;
	CreateFolderResponse createFolder(CreateFolderRequest request) throws IOException, BoxException;
	UploadResponse upload(UploadRequest request) throws IOException, BoxException;
	DownloadResponse download(DownloadRequest request) throws IOException, BoxException;
	DeleteResponse delete(DeleteRequest request) throws IOException, BoxException;
	ExportTagsResponse exportTags(ExportTagsRequest request) throws IOException, BoxException;
	AddToTagResponse addToTag(AddToTagRequest request) throws IOException, BoxException;
}
