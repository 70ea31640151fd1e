package DaldeRex;

final class SchemaHelper {

    private SchemaHelper() {
    }

    /**
     * Puts into the writer's settings what its requests need from the connection: its properties,
     * the service URL among them, and its access token.
     */
    public static void configure(SettingsTable settings, ConnectionSettings connection) {
        settings.putAll(connection.getProperties());
        GraphUtils.applySettings(settings, connection);
    }
}
