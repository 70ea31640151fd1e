package DaldeRex;

/**
 * Microsoft Graph helpers.
 */
final class GraphUtils {

    /**
     * The service URL when the connection's ServiceUrl is not set.
     */
    public static final String DEFAULT_SERVICE_URL = "https://graph.microsoft.com/v1.0/";

    private GraphUtils() {
    }

    /**
     * The ServiceUrl setting, or the Graph v1.0 root, ending in '/'.
     */
    public static String getServiceUrl(SettingsTable settings) {
        String url = StringUtils.coalesce(settings.get("ServiceUrl"), DEFAULT_SERVICE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Adds the connection's OAuth access token to the settings' headers as a bearer token.
     */
    public static void applySettings(SettingsTable settings, ConnectionSettings connection) {
        String token = connection.get("OAuthAccessToken");
        if (!StringUtils.isNullOrEmpty(token)) {
            int i = settings.count("header:name");
            settings.set("header:name", "Authorization", i);
            settings.set("header:value", "Bearer " + token, i);
        }
    }

    /**
     * Whether no signed-in user stands behind the connection (OAuthGrantType CLIENT), so that "me"
     * can't be asked.
     */
    public static boolean requiresOwner(ConnectionSettings connection) {
        return StringUtils.equalsIgnoreCase(connection.get("OAuthGrantType"), "CLIENT");
    }

    /**
     * The OneNote root of the user or group the statement's criteria name, else of the
     * connection's UserId or GroupId, else of the signed-in user; under it, the section the
     * criteria's ParentSectionId names.
     */
    public static String buildBaseUrl(ConnectionSettings connection, SelectStatement statement, SettingsTable settings) {
        String userId = StringUtils.coalesce(QueryUtils.findValue(statement.getCriteria(), "UserId"), connection.get("UserId"));
        String groupId = StringUtils.coalesce(QueryUtils.findValue(statement.getCriteria(), "GroupId"), connection.get("GroupId"));
        String sectionId = QueryUtils.findValue(statement.getCriteria(), "ParentSectionId");
        String base = getServiceUrl(settings);
        if (!StringUtils.isNullOrEmpty(userId)) {
            base += "users/" + userId + "/onenote/";
        } else if (!StringUtils.isNullOrEmpty(groupId)) {
            base += "groups/" + groupId + "/onenote/";
        } else {
            base += "me/onenote/";
        }
        return StringUtils.isNullOrEmpty(sectionId) ? base : base + "sections/" + sectionId + "/";
    }
}
