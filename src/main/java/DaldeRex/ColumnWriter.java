package DaldeRex;

import java.sql.JDBCType;
import java.util.HashSet;
import java.util.Map;

/**
 * Writes a columns document from a service's entity metadata, one row per property of each entity
 * type of each entity set. The write* flags ask for more than an entity's own properties: its
 * child and parent entities, navigation and complex columns, and annotations.
 */
abstract class ColumnWriter implements SchemaWriter {

    protected SettingsTable settings = new SettingsTable();
    protected ConnectionSettings connection;
    protected ColumnsDocument currentColumns;
    /**
     * The columns already written to the current table.
     */
    protected HashSet<String> writtenColumns = new HashSet<String>();
    protected boolean writeChildEntities = true;
    protected boolean writeParentEntities = true;
    protected boolean writeNavigationColumns = true;
    protected boolean writeComplexColumns = true;
    protected boolean writeAnnotations = true;

    public void setConnection(ConnectionSettings connection) {
        this.connection = connection;
    }

    public void prepare(ColumnsDocument columns) throws SchemaException {
        currentColumns = columns;
        writtenColumns.clear();
    }

    /**
     * Reads the metadata document, at getSourceName() or else at $metadata under the service URL,
     * and writes each entity type of each entity set under the set's name.
     */
    public void writeEntities(ColumnsDocument columns) throws SchemaException {
        String url = StringUtils.coalesce(getSourceName(), GraphUtils.getServiceUrl(settings) + "$metadata");
        HttpRequest request = new HttpRequest(settings, connection.getProxy());
        request.setUrl(url);
        HttpCall call = new HttpCall(request);
        try {
            call.execute();
        } catch (CatalogException e) {
            throw new WrappedSchemaException(e);
        }
        EntitySource source = EntitySource.parse(call.getBody());
        for (EntitySet set : source.entitySets) {
            for (EntityType entity : set.entities.values()) {
                writeEntity(source, columns, set.name, entity, set, null, entity.name);
            }
        }
    }

    /**
     * Writes one row per property of the entity to the table named entitySetName.
     */
    protected void writeEntity(EntitySource entitySource, ColumnsDocument columns, String entitySetName,
            EntityType entity, EntitySet entityRoot, NavigationProperty nav, String baseName)
            throws SchemaException {
        for (Map.Entry<String, String> property : entity.properties.entrySet()) {
            if (!writtenColumns.add(property.getKey())) {
                continue;
            }
            columns.set("ColumnName", property.getKey());
            columns.set("DataTypeName", property.getValue());
            columns.set("TableName", entitySetName);
            columns.set("IsKey", String.valueOf(entity.keys.contains(property.getKey())));
            columns.set("BaseSchemaName", connection.getSchemaName());
            columns.set("BaseCatalogName", connection.getCatalogName());
            applyColumnRules(new ColumnInfo(entitySetName, property.getValue(),
                EdmTypes.toSqlType(property.getValue()), true));
            columns.nextRow();
        }
    }

    /**
     * Sets the fields of the current row that follow from the column: its SQL type's name,
     * IsDBGenerated and its attributes.
     */
    protected void applyColumnRules(ColumnInfo column) throws SchemaException {
        currentColumns.set("DataTypeName", toTypeName(column.sqlType));
        currentColumns.set("IsDBGenerated", String.valueOf(column.dbGenerated));
        for (Map.Entry<String, String> attribute : column.attributes.entrySet()) {
            currentColumns.set(attribute.getKey(), attribute.getValue());
        }
    }

    /**
     * The name of a java.sql.Types code, such as VARCHAR.
     */
    public String toTypeName(int sqlType) {
        return JDBCType.valueOf(sqlType).getName();
    }
}
