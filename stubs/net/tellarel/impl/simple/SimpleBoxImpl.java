// Stand-in for the Box.net client library's SimpleBoxImpl (the BoxExternalAPI over the Box.net
// REST service). Each call is answered from the local account folder of BoxAccount, with the
// service's status strings.
package net.tellarel.impl.simple;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tellarel.BoxExternalAPI;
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
import net.tellarel.impl.simple.core.BoxAccount;
import net.tellarel.objects.BoxFile;
import net.tellarel.objects.BoxFolder;
import net.tellarel.objects.UploadResult;
import net.tellarel.tree.DefaultMutableTreeNode;

public class SimpleBoxImpl implements BoxExternalAPI {
	private static final String NOT_LOGGED_IN = "not_logged_in";

	public GetTicketResponse getTicket(GetTicketRequest request) throws IOException {
		synchronized (BoxAccount.class) {
			BoxAccount account = new BoxAccount();
			String ticket = account.newTicket();
			account.save();
			return new GetTicketResponse("get_ticket_ok", ticket);
		}
	}

	/**
	 * The stand-in has no web sign-in page: a ticket it issued gives an auth token once.
	 */
	public GetAuthTokenResponse getAuthToken(GetAuthTokenRequest request) throws IOException {
		synchronized (BoxAccount.class) {
			BoxAccount account = new BoxAccount();
			if (!account.useTicket(request.ticket))
				return new GetAuthTokenResponse(NOT_LOGGED_IN, null);
			String token = account.newAuthToken(System.getProperty("box.login", "box"));
			account.save();
			return new GetAuthTokenResponse("get_auth_token_ok", token);
		}
	}

	public AuthUserResponse authUser(AuthUserRequest request) throws IOException {
		synchronized (BoxAccount.class) {
			BoxAccount account = new BoxAccount();
			if (!account.checkLogin(request.login, request.password))
				return new AuthUserResponse("invalid_login", null);
			String token = account.newAuthToken(request.login);
			account.save();
			return new AuthUserResponse("logged", token);
		}
	}

	public LogoutResponse logout(LogoutRequest request) throws IOException {
		synchronized (BoxAccount.class) {
			BoxAccount account = new BoxAccount();
			if (!account.isAuthToken(request.authToken))
				return new LogoutResponse(NOT_LOGGED_IN);
			account.removeAuthToken(request.authToken);
			account.save();
			return new LogoutResponse("logout_ok");
		}
	}

	/**
	 * The request's params are never read here: the whole subtree under the folder, files
	 * included, is always built. The Box.net service instead honours params such as onelevel and
	 * nofiles to limit the listing.
	 */
	public GetAccountTreeResponse getAccountTree(GetAccountTreeRequest request) throws IOException {
		synchronized (BoxAccount.class) {
			BoxAccount account = new BoxAccount();
			if (!account.isAuthToken(request.authToken))
				return new GetAccountTreeResponse(NOT_LOGGED_IN, null);
			if (!account.isFolder(request.folderId))
				return new GetAccountTreeResponse("e_folder_id", null);
			return new GetAccountTreeResponse("listing_ok", buildTree(account, request.folderId));
		}
	}

	private DefaultMutableTreeNode buildTree(BoxAccount account, String id) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(account.describe(id));
		for (String child : account.getChildren(id))
			node.add(buildTree(account, child));
		return node;
	}

	public CreateFolderResponse createFolder(CreateFolderRequest request) throws IOException {
		synchronized (BoxAccount.class) {
			BoxAccount account = new BoxAccount();
			if (!account.isAuthToken(request.authToken))
				return new CreateFolderResponse(NOT_LOGGED_IN, null);
			if (!account.isFolder(request.parentId))
				return new CreateFolderResponse("e_folder_id", null);
			String id = account.addNode(request.parentId, request.name, true);
			account.save();
			return new CreateFolderResponse("create_ok", (BoxFolder)account.describe(id));
		}
	}

	/**
	 * Each file is stored under its map key as name; with overwrite a file of the same name in the
	 * folder is replaced.
	 */
	public UploadResponse upload(UploadRequest request) throws IOException {
		synchronized (BoxAccount.class) {
			BoxAccount account = new BoxAccount();
			if (!account.isAuthToken(request.authToken))
				return new UploadResponse(NOT_LOGGED_IN, null);
			if (!account.isFolder(request.folderId))
				return new UploadResponse("e_folder_id", null);

			String status = "upload_ok";
			List<UploadResult> results = new ArrayList<UploadResult>();
			for (Map.Entry<String, File> entry : request.files.entrySet()) {
				if (!entry.getValue().isFile()) {
					results.add(new UploadResult(null, true));
					status = "upload_some_files_failed";
					continue;
				}
				String existing = account.findChild(request.folderId, entry.getKey());
				if (request.overwrite && existing != null)
					account.deleteNode(existing);
				String id = account.addNode(request.folderId, entry.getKey(), false);
				copy(entry.getValue(), account.getData(id));
				results.add(new UploadResult((BoxFile)account.describe(id), false));
			}
			account.save();
			return new UploadResponse(status, results);
		}
	}

	public DownloadResponse download(DownloadRequest request) throws IOException {
		synchronized (BoxAccount.class) {
			BoxAccount account = new BoxAccount();
			if (!account.isAuthToken(request.authToken))
				return new DownloadResponse(NOT_LOGGED_IN);
			if (!account.exists(request.fileId) || account.isFolder(request.fileId))
				return new DownloadResponse("e_file_id");
			copy(account.getData(request.fileId), request.file);
			return new DownloadResponse("download_ok");
		}
	}

	public DeleteResponse delete(DeleteRequest request) throws IOException {
		synchronized (BoxAccount.class) {
			BoxAccount account = new BoxAccount();
			if (!account.isAuthToken(request.authToken))
				return new DeleteResponse(NOT_LOGGED_IN);
			if (BoxAccount.ROOT_ID.equals(request.targetId) || !account.exists(request.targetId)
					|| account.isFolder(request.targetId) != "folder".equals(request.target))
				return new DeleteResponse("e_delete_node");
			account.deleteNode(request.targetId);
			account.save();
			return new DeleteResponse("s_delete_node");
		}
	}

	public ExportTagsResponse exportTags(ExportTagsRequest request) throws IOException {
		synchronized (BoxAccount.class) {
			BoxAccount account = new BoxAccount();
			if (!account.isAuthToken(request.authToken))
				return new ExportTagsResponse(NOT_LOGGED_IN, null);
			return new ExportTagsResponse("export_tags_ok", account.getTags());
		}
	}

	public AddToTagResponse addToTag(AddToTagRequest request) throws IOException {
		synchronized (BoxAccount.class) {
			BoxAccount account = new BoxAccount();
			if (!account.isAuthToken(request.authToken))
				return new AddToTagResponse(NOT_LOGGED_IN);
			if (BoxAccount.ROOT_ID.equals(request.targetId) || !account.exists(request.targetId)
					|| account.isFolder(request.targetId) != "folder".equals(request.target))
				return new AddToTagResponse("addtotag_error");
			for (String tag : request.tags)
				account.addTag(request.targetId, tag);
			account.save();
			return new AddToTagResponse("addtotag_ok");
		}
	}

	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
