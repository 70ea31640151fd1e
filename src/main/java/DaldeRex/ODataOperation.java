/*
 * Fetches rows from an OData service page by page and turns each entity in the answer into one
 * output row. loadSettings must run before runQuery, because it fills in the settings, the
 * connection and requestUrl that runQuery reads. runQuery adds the query options to the first URL,
 * sends each page through HttpRequest and HttpCall, and picks the entities out of the JSON answer.
 * It passes each entity to pushEntity, then follows @odata.nextLink while paging is on.
 */
package DaldeRex;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A query of an OData service. A subclass sets the fields, then runQuery asks the service and pushes
 * one output row per entity of the answer.
 */
abstract class ODataOperation extends OperationBase {

    protected String version = "4.0";
    protected ConnectionSettings connectionProps;
    protected EntityParser entityParser = new EntityParser();
    protected boolean pagingEnabled = true;
    protected boolean selectColumns = true;
    protected int pageSize = 0;
    protected String requestUrl;
    protected String baseUrl;
    protected String keyColumn;
    protected String resultMode;
    protected String dateFormat;

    public void setDateFormat(String pattern) {
        dateFormat = pattern;
    }

    /**
     * Also takes the connection, and asks for the queried table under the service URL.
     */
    @Override
    public void loadSettings(OperationContext context) throws CatalogException {
        super.loadSettings(context);
        // The connection comes from the context's attributes, and its proxy is used for every
        // request.
        connectionProps = (ConnectionSettings) context.getAttribute("connection");
        ParsedQuery query = (ParsedQuery) context.getAttribute("query");
        // Table names are lower-cased, so a table Notebooks is requested as notebooks under the
        // service URL.
        requestUrl = GraphUtils.getServiceUrl(settings) + query.getTable().getName().toLowerCase();
    }

    /**
     * Called before each request.
     */
    public void beforeRequest() throws CatalogException {
    }

    /**
     * Asks for requestUrl with $select, $top, $expand and the custom parameters, and for the next
     * pages while paging. The entities are the answer itself in Singleton mode, else the items
     * under the path that xpathentityname names, or under "value".
     */
    public void runQuery(OperationContext context) throws Exception {
        ParsedQuery query = (ParsedQuery) context.getAttribute("query");
        context.getWriter().setBuffered(true);
        String url = requestUrl;
        boolean first = true;
        while (url != null) {
            beforeRequest();
            if (first) {
                // Options go only on the first URL; later pages use the nextLink exactly as the
                // service returned it.
                url += queryOptions(query);
                first = false;
            }
            // A fresh request for each page rebuilds headers and cookies from the settings, so
            // changes made in beforeRequest apply to that page.
            HttpRequest request = new HttpRequest(settings, connectionProps.getProxy());
            request.setUrl(url);
            request.setHeader("OData-Version", version);
            HttpCall call = new HttpCall(request);
            call.execute();

            JsonReader reader = new JsonReader(null, this);
            reader.load(call.getBody());
            String path = settings.get("xpathentityname");
            List<JsonEntry> entities = new Vector<JsonEntry>();
            // Singleton mode counts only when xpathentityname is empty. With a path set, or in any
            // other mode, the entities are the children of the selected entry, and a missing entry
            // yields no rows.
            if (!StringUtils.isNullOrEmpty(path) || !"Singleton".equals(resultMode)) {
                JsonEntry list = reader.select(StringUtils.isNullOrEmpty(path) ? "/value" : path);
                if (list != null) {
                    entities.addAll(list.getChildren());
                }
            } else {
                entities.add(reader.select("/"));
            }
            for (JsonEntry entity : entities) {
                pushEntity(context, entity);
            }
            JsonEntry next = reader.select("/@odata.nextLink");
            // The link is raw JSON text and still quoted, so it is unquoted before use. With
            // paging off or no link, the loop ends after this page.
            url = pagingEnabled && next != null ? StringUtils.unquote(next.getValue(), true) : null;
        }
    }

    private String queryOptions(ParsedQuery query) {
        StringBuilder options = new StringBuilder();
        List<String> columns = query.getTable().getColumnList();
        if (selectColumns && !columns.isEmpty()) {
            options.append("&$select=").append(String.join(",", columns));
        }
        // The top setting wins over pageSize. For example, with no top setting, a pageSize of 50,
        // columns id and name, and no expand or custom parameters, the options are
        // ?$select=id,name&$top=50.
        String top = StringUtils.coalesce(settings.get("top"), pageSize > 0 ? String.valueOf(pageSize) : null);
        if (!StringUtils.isNullOrEmpty(top)) {
            options.append("&$top=").append(top);
        }
        if (!StringUtils.isNullOrEmpty(settings.get("expand"))) {
            options.append("&$expand=").append(settings.get("expand"));
        }
        if (!StringUtils.isNullOrEmpty(settings.get("customurlparams"))) {
            options.append('&').append(settings.get("customurlparams"));
        }
        // The leading '&' of the first option becomes '?'; with no options the URL is left
        // unchanged.
        return options.length() == 0 ? "" : "?" + options.substring(1);
    }

    private void pushEntity(OperationContext context, JsonEntry entity) throws CatalogException {
        RowData row = new RowData();
        try {
            new JsonFeedParser().parseFeed(row, entity.getValue(), new RowData(), false);
        } catch (CatalogException e) {
            // An entity that fails to parse is dropped as a whole unless the entity parser is
            // strict.
            if (entityParser.isStrict()) {
                throw e;
            }
            return;
        }
        // Each parsed property becomes an output column of the row, and pushResult then sends the
        // row.
        for (Map.Entry<String, String> value : row.entrySet()) {
            context.setOutput(value.getKey(), value.getValue());
        }
        context.pushResult();
    }
}
