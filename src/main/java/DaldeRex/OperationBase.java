package DaldeRex;


/**
 * Base of operations: the settings an operation's requests are made from.
 */
abstract class OperationBase {

    protected SettingsTable settings = new SettingsTable();

    public String getDescription() {
        return "";
    }

    /**
     * Puts the connection's properties, then the context's inputs, into the settings.
     */
    public void loadSettings(OperationContext context) throws CatalogException {
        ConnectionSettings connection = (ConnectionSettings) context.getAttribute("connection");
        if (connection != null) {
            settings.putAll(connection.getProperties());
        }
        settings.putAll(context.getInputs());
    }
}
