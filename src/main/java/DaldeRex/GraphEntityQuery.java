/*
 * Prepares and runs an OData 4.0 query for one entity set, then calls runQuery. Before that call
 * it derives the request URL, paging, key column and result mode from the parsed query and the
 * connection properties. Criteria values such as Id, UserId, GroupId and ParentSectionId steer
 * both the URL and the validation. beforeRequest copies the parser's expand list into settings,
 * and known error messages become IgnorableRequestException.
 */
package DaldeRex;

public class GraphEntityQuery extends ODataOperation implements Operation {

	private boolean usersOrGroups = false;

	@Override
	public void execute(OperationContext context) throws CatalogException {
        super.loadSettings(context);

        version = "4.0";
        setDateFormat("yyyy-MM-dd'T'HH:mm:ss.fffZ");

        ParsedQuery query = (ParsedQuery)context.getAttribute("query");

        GraphUtils.applySettings(settings, connectionProps);

        entityParser = new GraphEntityParser();
        this.pagingEnabled = false;
        if (query.getTable().getColumnList().contains("*")) {
            selectColumns = false;
        }

        String entityName = query.getTable().getName();
        // users and groups get a page size of 999. The flag also stops their URL from being built
        // here and turns off column selection when no Id is given.
        if (StringUtils.equalsIgnoreCase(entityName, "users") || StringUtils.equalsIgnoreCase(entityName,"groups")) {
            pageSize = 999;
            usersOrGroups = true;
        }

        // Fetching one group by id sets the entity path to /value.
        if (StringUtils.equalsIgnoreCase(entityName, "Groups")
        		&& !StringUtils.isNullOrEmpty(QueryUtils.findValue(query.getStatement().getCriteria(), "id"))) {
        	settings.put("xpathentityname" ,"/value");
        }

            String userId = QueryUtils.findValue(query.getStatement().getCriteria(), "UserId");
            String groupId = QueryUtils.findValue(query.getStatement().getCriteria(), "GroupId");
            // Criteria values win over connection properties of the same name.
            userId = StringUtils.coalesce(userId, connectionProps.get("UserId"));
            groupId = StringUtils.coalesce(groupId, connectionProps.get("GroupId"));

            // When an owner is required, notebooks, sections and section groups need a UserId or a
            // GroupId. pages need a GroupId or a ParentSectionId condition reachable through AND.
            if (GraphUtils.requiresOwner(connectionProps)) {
            	if ((StringUtils.equalsIgnoreCase(entityName, "notebooks")
	                || StringUtils.equalsIgnoreCase(entityName, "sections")
	                || StringUtils.equalsIgnoreCase(entityName, "sectiongroups"))
	                && StringUtils.isNullOrEmpty(userId)
	                && StringUtils.isNullOrEmpty(groupId))
	                throw GraphErrors.create("500", "One of {0} and {1} must be specified.", "UserId", "GroupId");
            	else if (StringUtils.equalsIgnoreCase(entityName, "pages") && StringUtils.isNullOrEmpty(groupId)
            			&& !hasFieldInCondition(query.getStatement().getCriteria(), "parentsectionid"))
                    throw GraphErrors.create("500", "One of {0} and {1} must be specified.", "ParentSectionId", "GroupId");
            }

        // A query whose only column is count asks for just one item through top.
        if (query.getStatement().getColumns().size() == 1) {
            ColumnRef col = query.getStatement().getColumns().get(0);
            if (StringUtils.equalsIgnoreCase(col.getName(), "count")) {
                settings.put("top", "1");
            }
        }

        if (!usersOrGroups)
        	  requestUrl = GraphUtils.buildBaseUrl(connectionProps, query.getStatement(), settings) + entityName.toLowerCase();

        String id = QueryUtils.findValue(query.getStatement().getCriteria(), "Id");
        if (!StringUtils.isNullOrEmpty(id)) {
            // A non-empty Id switches to a single-entity request keyed by id; without it, rows are
            // keyed by entityhref.
            keyColumn = "id";
            resultMode = "Singleton";
            if (!usersOrGroups) 
            	requestUrl = requestUrl + "/" + id;
        } else {
            keyColumn = "entityhref";
            if (usersOrGroups)
            	selectColumns = false;
        }
        baseUrl = requestUrl;

        // Pages queried by Id or ParentSectionId add pagelevel=true to the URL parameters.
        if (StringUtils.equalsIgnoreCase(entityName, "pages") && (!StringUtils.isNullOrEmpty(id)
            || !StringUtils.isNullOrEmpty(QueryUtils.findValue(query.getStatement().getCriteria(), "ParentSectionId"))))
            settings.put("customurlparams", "pagelevel=true");

        entityParser.setStrict(false);

        try {
            super.runQuery(context);
        } catch (Exception ex) {
            String message = StringUtils.getMessage(ex);

            // These messages indicate a missing or inaccessible resource, so they become
            // IgnorableRequestException. Any other failure is rethrown as a CatalogException.
            if (message.contains("OneDrive for Business for this user account cannot be retrieved") ||
                    message.contains("The user does not have permissions to access this resource.") ||
                    message.contains("No modern group was found that matches") ||
                    message.contains("Request_ResourceNotFound") ||
                    message.contains("The specified resource ID does not exist"))

                throw new IgnorableRequestException(message);
            else {
                if (ex instanceof CatalogException) 
                	throw (CatalogException) ex;
                else 
                	throw new CatalogException("500", message);
            }
        }
    }

    @Override
    public void beforeRequest() throws CatalogException {
        settings.put("expand", ((GraphEntityParser)entityParser).getExpand());
    }
    
	/**
	 * Only AND chains are searched, and a field may sit on either side of a comparison. For a = 1
	 * AND parentsectionid = 2 the result is true, but for a = 1 OR parentsectionid = 2 it is
	 * false.
	 */
	public boolean hasFieldInCondition(Expression root, String field) {
		if (root instanceof BinaryExpr) {
			BinaryExpr binary = (BinaryExpr)root;
			if (binary.getOperator() != LogicalOperator.And)
				return false;
			return hasFieldInCondition(binary.getLeft(), field)
				|| hasFieldInCondition(binary.getRight(), field);
		} else if (root instanceof ComparisonExpr) {
			ComparisonExpr com = (ComparisonExpr)root;
			if (com.getLeft() instanceof IdentifierExpr
				&& StringUtils.equalsIgnoreCase(((IdentifierExpr)com.getLeft()).getName(), field))
				return true;
			if (com.getRight() instanceof IdentifierExpr
				&& StringUtils.equalsIgnoreCase(((IdentifierExpr)com.getRight()).getName(), field))
				return true;
		}
		return false;
	}
}
