package com.belvirix.content;

import android.net.Uri;

/**
 * Content provider tables and columns for IM settings.
 */
public class ApplicationSettingsIM {

    /**
     * IM accounts table.
     */
    public static final class Accounts {

        /**
         * The authority for the IM provider.
         */
        private static final String AUTHORITY = "im";
        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/accounts");
        /**
         * Table name.
         */
        public static final String CONTENT_DIRECTORY = "accounts";
        /**
         * _ID.
         */
        public static final String _ID = "_id";
        /**
         * The name of the IM Account.
         */
        public static final String NAME = "name";
        /**
         * Name of the provider the account belongs to.
         */
        public static final String PROVIDER = "provider";
        /**
         * Username with which the user wishes to be identified in the
         * Account context.
         */
        public static final String USERNAME = "username";
        /**
         * The account password.
         */
        public static final String PW = "pw";
        /**
         * Whether this is the active account for the provider.
         */
        public static final String ACTIVE = "active";
        /**
         * Whether this account should keep signed in for the provider.
         */
        public static final String KEEP_SIGNED_IN = "keep_signed_in";
        /**
         * Whether this account is locked for the provider.
         */
        public static final String LOCKED = "locked";
        /**
         * The last login state of the account.
         *
         */
        public static final String LAST_LOGIN_STATE = "last_login_state";
    }

    /**
     * IM providers table.
     */
    public static final class Providers {

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + Accounts.AUTHORITY + "/providers");
        /**
         * Table name.
         */
        public static final String CONTENT_DIRECTORY = "providers";
        /**
         * _ID.
         */
        public static final String _ID = "_id";
        /**
         * Provider Name.
         */
        public static final String NAME = "name";
        /**
         * provider full name.
         */
        public static final String FULLNAME = "fullname";
        /**
         * provider category.
         */
        public static final String CATEGORY = "category";
        /**
         * The URL to the webpage where the user can create an ID for the
         * Provider
         */
        public static final String SIGNUP_URL = "signup_url";
    }

    /**
     * A convenience class to accounts and providers join.
     */
    public static final class ProvidersAccount {

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + Accounts.AUTHORITY + "/providers/account");
        /**
         * Table name.
         */
        public static final String CONTENT_DIRECTORY = "providers/account";
        /**
         * _ID.
         */
        public static final String _ID = "_id";
        /**
         * Provider Name.
         */
        public static final String NAME = "name";
        /**
         * provider full name.
         */
        public static final String FULLNAME = "fullname";
        /**
         * provider category.
         */
        public static final String CATEGORY = "category";
        /**
         * Account id.
         */
        public static final String ACCOUNT_ID = "account_id";
        /**
         * Account username.
         */
        public static final String ACCOUNT_USERNAME = "account_username";
        /**
         * Account password.
         */
        public static final String ACCOUNT_PW = "account_pw";
        /**
         * Whether this account is locked for the provider.
         */
        public static final String ACCOUNT_LOCKED = "account_locked";
        /**
         * user connection status for account.
         */
        public static final String ACCOUNT_CONNSTATUS = "account_connStatus";
        /**
         * user presence status for account.
         */
        public static final String ACCOUNT_PRESENCESTATUS = "account_presenceStatus";
    }

    /**
     * Define contentprovider and table columns for contact table.
     */
    public static final class Contacts {

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + Accounts.AUTHORITY + "/contacts");
        /**
         * Table name.
         */
        public static final String CONTENT_DIRECTORY = "contacts";
        /**
         * _ID.
         */
        public static final String _ID = "_id";
        /**
         * search account id.
         */
        public static final String ACCOUNT = "account";
        /**
         * search contact id.
         */
        public static final String CONTACT_ID = "contact_id";
        /**
         * search contact id.
         */
        public static final String CHATS_CONTACT_ID = "chats_contact_id";
        /**
         * search contact nick name.
         */
        public static final String NICKNAME = "nickname";
        /**
         * search contact user name.
         */
        public static final String USERNAME = "username";
        /**
         * provider id.
         */
        public static final String PROVIDER = "provider";
        /**
         * search Qualified name.
         */
        public static final String QC = "qc";
        /**
         * A shortcut nickname the user has set for the contact.
         */
        public static final String SHORTCUT = "shortcut";
        /**
         * search contact mode.
         */
        public static final String MODE = "mode";
        /**
         * setup contact avatar data.
         */
        public static final String AVATARS_DATA = "avatars_data";
        /**
         * setup contact avatar hash.
         */
        public static final String AVATARS_HASH = "avatars_hash";
        /**
         * search contact type.
         */
        public static final String TYPE = "type";
        /**
         * search contact group chat.
         */
        public static final String GROUPCHAT = "groupchat";
        /**
         * search contact in contact list.
         */
        public static final String CONTACTLIST = "contactList";
        /**
         * contacts unsent compose message.
         */
        public static final String UNSENT_COMPOSED_MESSAGE = "unsent_composed_message";
        /**
         * contacts last message date.
         */
        public static final String LAST_MESSAGE_DATE = "last_message_date";
        /**
         * contacts last unread message.
         */
        public static final String LAST_UNREAD_MESSAGE = "last_unread_message";

        /**
         * search contact jid Resource.
         */
        public static final String JID_RESOURCE = "jid_resource";

        /**
         * search contact client type.
         */
        public static final String CLIENT_TYPE = "client_type";

        /**
         * search contact subscription type.
         */
        public static final String SUBSCRIPTIONTYPE = "subscriptionType";

        /**
         * search contact subscription status.
         */
        public static final String SUBSCRIPTIONSTATUS = "subscriptionStatus";
        /**
         * A contact was rejected by user.
         */
        public static final String REJECTED = "rejected";
    }

    /**
     * Blocked contacts table.
     */
    public static final class ContactsBlocked {

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + Accounts.AUTHORITY + "/contacts/blocked");
        /**
         * Table name.
         */
        public static final String CONTENT_DIRECTORY = "contacts/blocked";
        /**
         * _ID.
         */
        public static final String _ID = "_id";
        /**
         * search account id.
         */
        public static final String ACCOUNT = "account";
        /**
         * search contact id.
         */
        public static final String CONTACT_ID = "contact_id";
        /**
         * search contact id.
         */
        public static final String CHAT_CONTACT_ID = "chat_contact_id";
        /**
         * search contact nick name.
         */
        public static final String NICKNAME = "nickname";
        /**
         * search contact user name.
         */
        public static final String USERNAME = "username";
        /**
         * provider id.
         */
        public static final String PROVIDER = "provider";
        /**
         * search Qualified name.
         */
        public static final String QC = "qc";
        /**
         * A shortcut nickname the user has set for the contact.
         */
        public static final String SHORTCUT = "shortcut";
        /**
         * search contact mode.
         */
        public static final String MODE = "mode";
        /**
         * setup contact avatar data.
         */
        public static final String AVATARS_DATA = "avatars_data";
        /**
         * setup contact avatar hash.
         */
        public static final String AVATARS_HASH = "avatars_hash";
        /**
         * search contact type.
         */
        public static final String TYPE = "type";
        /**
         * search contact group chat.
         */
        public static final String GROUPCHAT = "groupchat";
        /**
         * search contact in contact list.
         */
        public static final String CONTACTLIST = "contactList";
        /**
         * contacts unsent compose message.
         */
        public static final String UNSENT_COMPOSED_MESSAGE = "unsent_composed_message";
        /**
         * contacts last message date.
         */
        public static final String LAST_MESSAGE_DATE = "last_message_date";
        /**
         * contacts last unread message.
         */
        public static final String LAST_UNREAD_MESSAGE = "last_unread_message";

        /**
         * search contact jid Resource.
         */
        public static final String JID_RESOURCE = "jid_resource";

        /**
         * search contact client type.
         */
        public static final String CLIENT_TYPE = "client_type";

        /**
         * search contact subscription type.
         */
        public static final String SUBSCRIPTIONTYPE = "subscriptionType";

        /**
         * search contact subscription status.
         */
        public static final String SUBSCRIPTIONSTATUS = "subscriptionStatus";
        /**
         * A contact was rejected by user.
         */
        public static final String REJECTED = "rejected";
    }

    /**
     * Define contentprovider and table columns for contact presence.
     */
    public static final class Presence {

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + Accounts.AUTHORITY + "/presence");
        /**
         * Table name.
         */
        public static final String CONTENT_DIRECTORY = "presence";
        /**
         * _ID.
         */
        public static final String _ID = "_id";
        /**
         * search contact id.
         */
        public static final String CONTACT_ID = "contact_id";
        /**
         * search contact presence  status.
         */
        public static final String STATUS = "status";
        /**
         * search contact presence priority.
         */
        public static final String PRIORITY = "priority";
        /**
         * search contact presence mode.
         */
        public static final String MODE = "mode";

        /**
         * search contact jid Resource.
         */
        public static final String JID_RESOURCE = "jid_resource";

        /**
         * search contact client type.
         */
        public static final String CLIENT_TYPE = "client_type";
    }

    /**
     * All im chats.
     */
    public static final class Chats {

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + Accounts.AUTHORITY + "/chats");
        /**
         * Table name.
         */
        public static final String CONTENT_DIRECTORY = "chats";
        /**
         * _ID.
         */
        public static final String _ID = "_id";
        /**
         * chat contact id.
         */
        public static final String CONTACT_ID = "contact_id";

        /**
         * chat group chat.
         */
        public static final String GROUPCHAT = "groupchat";
        /**
         * chat shortcut.
         */
        public static final String SHORTCUT = "shortcut";

        /**
         * chat unsent composed message.
         */
        public static final String UNSENT_COMPOSED_MESSAGE = "unsent_composed_message";

        /**
         * chat last message date.
         */
        public static final String LAST_MESSAGE_DATE = "last_message_date";

        /**
         * search contact jid Resource.
         */
        public static final String JID_RESOURCE = "jid_resource";

        /**
         * chat unread last message.
         */
        public static final String LAST_UNREAD_MESSAGE = "last_unread_message";
    }

    /**
     * All im message.
     */
    public static final class Messages {

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + Accounts.AUTHORITY + "/messages");
        /**
         * Table name.
         */
        public static final String CONTENT_DIRECTORY = "messages";
        /**
         * _ID.
         */
        public static final String _ID = "_id";
        /**
         * Message contact.
         */
        public static final String CONTACT = "contact";
        /**
         * Message body.
         */
        public static final String BODY = "body";
        /**
         * setup message type.
         */
        public static final String TYPE = "type";
        /**
         * setup message account.
         */
        public static final String ACCOUNT = "account";
        /**
         * setup message packet id.
         */
        public static final String PACKET_ID = "packet_id";
        /**
         * setup message date.
         */
        public static final String DATE = "date";
        /**
         * setup message provider.
         */
        public static final String PROVIDER = "provider";
        /**
         * setup error code.
         */
        public static final String ERR_CODE = "err_code";
        /**
         * setup error message.
         */
        public static final String ERR_MSG = "err_msg";
    }

    /**
     * Session cookies.
     */
    public static final class SessionCookies {

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + Accounts.AUTHORITY + "/sessionCookies");
        /**
         * Table name.
         */
        public static final String CONTENT_DIRECTORY = "sessionCookies";
        /**
         * _ID.
         */
        public static final String _ID = "_id";
        /**
         * cookie name.
         */
        public static final String NAME = "name";
        /**
         * cookie value.
         */
        public static final String VALUE = "value";
        /**
         * cookie account.
         */
        public static final String ACCOUNT = "account";
        /**
         * cookie provider.
         */
        public static final String PROVIDER = "provider";
    }

    /**
     * Provider settings.
     */
    public static final class ProviderSettings {

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + Accounts.AUTHORITY + "/providerSettings");
        /**
         * Table name.
         */
        public static final String CONTENT_DIRECTORY = "providerSettings";
        /**
         * _ID.
         */
        public static final String _ID = "_id";
        /**
         * The setting name.
         */
        public static final String NAME = "name";
        /**
         * The setting value.
         */
        public static final String VALUE = "value";
        /**
         * setup message provider.
         */
        public static final String PROVIDER = "provider";
    }
}
