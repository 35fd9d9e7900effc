// Stand-in for the Box.net service's account storage: a local folder (Java system property
// box.account.dir, default <java.io.tmpdir>/box-account) holding each stored file under its id in
// files/, and index.properties beside it with the tree (names, parents, creation times, tags), the
// account's tags, the sign-in tickets and the auth tokens handed out. The sign-in is a plain
// stand-in: the login and password are the system properties box.login and box.password
// (defaults "box" and "box").
package net.tellarel.impl.simple.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import net.tellarel.objects.BoxAbstractFile;
import net.tellarel.objects.BoxFile;
import net.tellarel.objects.BoxFolder;
import net.tellarel.objects.BoxTag;

/**
 * One view of the account index. Callers hold the class lock (synchronized (BoxAccount.class))
 * from construction until save, so concurrent calls do not lose each other's changes.
 */
public class BoxAccount {
	public static final String ROOT_ID = "0";
	private static final String INDEX_FILE = "index.properties";

	private final File dir;
	private final Properties index = new Properties();

	public BoxAccount() throws IOException {
		dir = getAccountDir();
		new File(dir, "files").mkdirs();
		File indexFile = new File(dir, INDEX_FILE);
		if (indexFile.exists()) {
			InputStream in = new FileInputStream(indexFile);
			try {
				index.load(in);
			} finally {
				in.close();
			}
		}
	}

	public static File getAccountDir() {
		return new File(System.getProperty("box.account.dir", new File(System.getProperty("java.io.tmpdir"), "box-account").getPath()));
	}

	public void save() throws IOException {
		OutputStream out = new FileOutputStream(new File(dir, INDEX_FILE));
		try {
			index.store(out, "Box.net account stand-in");
		} finally {
			out.close();
		}
	}

	public boolean checkLogin(String login, String password) {
		return System.getProperty("box.login", "box").equals(login) && System.getProperty("box.password", "box").equals(password);
	}

	public String newAuthToken(String login) {
		String token = UUID.randomUUID().toString().replace("-", "");
		index.setProperty("token." + token, login);
		return token;
	}

	public boolean isAuthToken(String token) {
		return token != null && index.containsKey("token." + token);
	}

	public void removeAuthToken(String token) {
		index.remove("token." + token);
	}

	public String newTicket() {
		String ticket = UUID.randomUUID().toString().replace("-", "");
		index.setProperty("ticket." + ticket, "");
		return ticket;
	}

	/**
	 * A ticket gives one auth token; it is used up by this call.
	 */
	public boolean useTicket(String ticket) {
		return index.remove("ticket." + ticket) != null;
	}

	public boolean exists(String id) {
		return ROOT_ID.equals(id) || (id != null && index.containsKey("node." + id + ".name"));
	}

	public boolean isFolder(String id) {
		return ROOT_ID.equals(id) || (exists(id) && "true".equals(index.getProperty("node." + id + ".folder")));
	}

	public File getData(String id) {
		return new File(new File(dir, "files"), id);
	}

	public List<String> getChildren(String parentId) {
		List<String> children = new ArrayList<String>();
		for (String key : index.stringPropertyNames()) {
			if (key.startsWith("node.") && key.endsWith(".parent") && index.getProperty(key).equals(parentId))
				children.add(key.substring("node.".length(), key.length() - ".parent".length()));
		}
		Collections.sort(children, new Comparator<String>() {
			public int compare(String a, String b) {
				return Long.valueOf(a).compareTo(Long.valueOf(b));
			}
		});
		return children;
	}

	public String findChild(String parentId, String name) {
		for (String id : getChildren(parentId)) {
			if (index.getProperty("node." + id + ".name").equals(name))
				return id;
		}
		return null;
	}

	public String addNode(String parentId, String name, boolean folder) {
		String id = nextId();
		index.setProperty("node." + id + ".name", name);
		index.setProperty("node." + id + ".parent", parentId);
		index.setProperty("node." + id + ".folder", Boolean.toString(folder));
		index.setProperty("node." + id + ".created", Long.toString(System.currentTimeMillis() / 1000));
		return id;
	}

	public void deleteNode(String id) {
		for (String child : getChildren(id))
			deleteNode(child);
		getData(id).delete();
		for (String suffix : new String[] { ".name", ".parent", ".folder", ".created", ".tags" })
			index.remove("node." + id + suffix);
	}

	public BoxAbstractFile describe(String id) {
		if (ROOT_ID.equals(id))
			return new BoxFolder(ROOT_ID, "", 0, null);

		String name = index.getProperty("node." + id + ".name");
		long created = Long.parseLong(index.getProperty("node." + id + ".created"));
		List<BoxTag> tags = null;
		String tagIds = index.getProperty("node." + id + ".tags");
		if (tagIds != null) {
			tags = new ArrayList<BoxTag>();
			for (String tagId : tagIds.split(","))
				tags.add(new BoxTag(tagId, index.getProperty("tag." + tagId)));
		}

		if (isFolder(id))
			return new BoxFolder(id, name, created, tags);
		return new BoxFile(id, name, created, getData(id).length(), tags);
	}

	public List<BoxTag> getTags() {
		List<BoxTag> tags = new ArrayList<BoxTag>();
		for (String key : index.stringPropertyNames()) {
			if (key.startsWith("tag."))
				tags.add(new BoxTag(key.substring("tag.".length()), index.getProperty(key)));
		}
		return tags;
	}

	/**
	 * Tags the node with the named tag, creating the tag in the account when it is new.
	 */
	public void addTag(String id, String tagName) {
		String tagId = null;
		for (BoxTag tag : getTags()) {
			if (tag.getName().equals(tagName))
				tagId = tag.getId();
		}
		if (tagId == null) {
			tagId = nextId();
			index.setProperty("tag." + tagId, tagName);
		}

		String tagIds = index.getProperty("node." + id + ".tags");
		if (tagIds == null)
			index.setProperty("node." + id + ".tags", tagId);
		else if (!("," + tagIds + ",").contains("," + tagId + ","))
			index.setProperty("node." + id + ".tags", tagIds + "," + tagId);
	}

	private String nextId() {
		long next = Long.parseLong(index.getProperty("next_id", "1"));
		index.setProperty("next_id", Long.toString(next + 1));
		return Long.toString(next);
	}
}
