package DaldeRex;

/**
 * The entity parser of Microsoft Graph answers.
 */
class GraphEntityParser extends EntityParser {

    /**
     * The $expand value the parser needs. Rows take only the leaf properties of an entity, and an
     * expanded navigation property is never a leaf, so none is needed.
     */
    public String getExpand() {
        return "";
    }
}
