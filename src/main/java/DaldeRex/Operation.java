package DaldeRex;

/**
 * An operation the connector runs with an OperationContext.
 */
interface Operation {

    void execute(OperationContext context) throws CatalogException;

    String getDescription();
}
