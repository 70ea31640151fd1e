package DaldeRex;

/**
 * Writes the schema columns of a connection's tables and views.
 */
interface SchemaWriter {

    void initialize(ColumnsDocument columns) throws SchemaException;

    /**
     * The location of the source to read schema information from, or null for the service's own
     * metadata.
     */
    String getSourceName();
}
