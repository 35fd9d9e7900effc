package com.belvirix.content;

import android.net.Uri;

public class HtcLauncher {
	private static final String AUTHORITY = "com.htc.launcher.settings";

	public static final class WidgetItemTypes {
		public static final String CONTENT_DIRECTORY = "widget_item_types";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTENT_DIRECTORY);  
		
        public static final String _ID = "_id";
        public static final String PACKAGE_NAME = "package_name";
        public static final String WIDGET_NAME = "widget_name";
        /**
         * The value here is item_type, while Favorites.ITEM_TYPE is itemType, so the matching Java
         * names point to differently spelled columns.
         */
        public static final String ITEM_TYPE = "item_type";
	}
	
	public static final class WidgetWorkspaces {
	    public static final String CONTENT_DIRECTORY = "widget_workspaces";
	    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTENT_DIRECTORY);

	    public static final String _ID = "_id";
	    public static final String DISPLAY_NAME = "display_name";
	    public static final String ANCESTOR_ID = "ancestor_id";
	    public static final String CREATED = "created";
	    public static final String STATUS = "status";
	}	
	
	/**
	 * Columns mix camel case (cellX, spanY, appWidgetId) with snake case (workspace_id, orig_id),
	 * so each constant's value, not its Java name, gives the exact column string.
	 */
	public static final class Favorites {
        public static final String CONTENT_DIRECTORY = "favorites";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CONTENT_DIRECTORY);

        public static final String _ID = "_id";
        public static final String TITLE = "title";
        public static final String INTENT = "intent";
        public static final String CONTAINER = "container";
        public static final String ITEM_TYPE = "itemType";
        public static final String SCREEN = "screen";
        public static final String CELL_X = "cellX";
        public static final String CELL_Y = "cellY";
        public static final String URI = "uri";
        public static final String DISPLAY_MODE = "displayMode";
        public static final String ICON = "icon";
        public static final String ICON_PACKAGE = "iconPackage";
        public static final String ICON_RESOURCE = "iconResource";
        public static final String ICON_TYPE = "iconType";
        public static final String IS_SHORTCUT = "isShortcut";
        public static final String SPAN_X = "spanX";
        public static final String SPAN_Y = "spanY";
        public static final String APPWIDGET_ID = "appWidgetId";
        public static final String WORKSPACE_ID = "workspace_id";
        public static final String PROPS = "props";
        public static final String ORIG_ID = "orig_id";
	}
}
