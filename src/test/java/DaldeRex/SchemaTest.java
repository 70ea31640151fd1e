/*
 * Tests OneNoteColumnWriter, which fills a ColumnsDocument with one row per table column, against
 * the local Graph service. The helpers pick the column names of one table in document order, or
 * the row of one table and column, giving null if there is none.
 */
package DaldeRex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SchemaTest extends GraphStubTest {

    /**
     * Records the service entity type in the table's entity attribute.
     */
    private static TableInfo table(String name, String entity) {
        TableInfo t = new TableInfo(name);
        t.setAttribute("entity", entity);
        return t;
    }

    private static List<String> columns(ColumnsDocument doc, String table) {
        List<String> names = new ArrayList<String>();
        for (RowData row : doc.getRows()) {
            if (row.get("TableName").equals(table)) {
                names.add(row.get("ColumnName"));
            }
        }
        return names;
    }

    private static RowData row(ColumnsDocument doc, String table, String column) {
        for (RowData row : doc.getRows()) {
            if (row.get("TableName").equals(table) && row.get("ColumnName").equals(column)) {
                return row;
            }
        }
        return null;
    }

    @Test
    void writesTheColumnsOfTheListedAndFixedEntities() throws Exception {
        ConnectionSettings conn = new ConnectionSettings();
        conn.set("ServiceUrl", graph.getUrl());
        conn.set("OAuthAccessToken", "token");
        // The schema name is copied into each row as BaseSchemaName, as the createdDateTime row
        // shows.
        conn.set("Schema", "OneNote");
        conn.addTable(table("Notebooks", "notebook"));
        conn.addTable(table("Pages", "onenotePage"));
        conn.addView(table("MySections", "onenoteSection"));
        OneNoteColumnWriter writer = new OneNoteColumnWriter();
        writer.setConnection(conn);
        ColumnsDocument doc = new ColumnsDocument();
        writer.initialize(doc);

        // The entity's own properties come first, then the added UserId and GroupId and any parent
        // key columns. Last come the flattened createdBy_user_ fields, where the entity has them.
        assertEquals("[id, displayName, isDefault, userRole, createdDateTime, createdBy, UserId, GroupId, createdBy_user_displayName, createdBy_user_id]",
            columns(doc, "Notebooks").toString());
        assertEquals("[id, title, level, lastModifiedDateTime, UserId, GroupId, ParentSectionId]", columns(doc, "Pages").toString());
        assertEquals("[id, displayName, isDefault, UserId, GroupId, ParentNotebookId, ParentSectionGroupId, createdBy_user_displayName, createdBy_user_id]",
            columns(doc, "MySections").toString());
        // The MySections view covers the section entity, so no sections table is written.
        // sectionGroups, users and groups are written even though they weren't listed.
        assertTrue(columns(doc, "sections").isEmpty());
        assertEquals("[id, displayName, UserId, GroupId, ParentNotebookId, ParentSectionGroupId, createdBy_user_displayName, createdBy_user_id]",
            columns(doc, "sectionGroups").toString());

        // Added key columns carry an internal name ending in .UserId, reflectvalue true and type
        // VARCHAR.
        RowData userId = row(doc, "Notebooks", "UserId");
        assertTrue(userId.get("other:internalcolumnname").endsWith(".UserId"));
        assertEquals("true", userId.get("other:reflectvalue"));
        assertEquals("VARCHAR", userId.get("DataTypeName"));
        assertEquals("parentSection", row(doc, "Pages", "ParentSectionId").get("other:navpropertyname"));
        // users.mail can't be sorted or filtered, and groups.mailEnabled can't be filtered. A
        // column with no such limit, such as Notebooks.id, has no supportsfilter attribute at all.
        RowData mail = row(doc, "users", "mail");
        assertEquals("false", mail.get("other:supportsorderby"));
        assertEquals("false", mail.get("other:supportsfilter"));
        assertEquals("false", row(doc, "groups", "mailEnabled").get("other:supportsfilter"));
        assertNull(row(doc, "Notebooks", "id").get("other:supportsfilter"));
        // createdDateTime maps to TIMESTAMP and level to INTEGER, and id is marked as the key.
        RowData created = row(doc, "Notebooks", "createdDateTime");
        assertEquals("TIMESTAMP", created.get("DataTypeName"));
        assertEquals("OneNote", created.get("BaseSchemaName"));
        assertEquals("true", row(doc, "Notebooks", "id").get("IsKey"));
        assertEquals("INTEGER", row(doc, "Pages", "level").get("DataTypeName"));

        // Writing an entity set that was never asked for, drives, adds no rows.
        int before = doc.getRows().size();
        EntityType drive = new EntityType("drive");
        drive.properties.put("id", "Edm.String");
        writer.writeEntity(null, doc, "drives", drive, new EntitySet("drives"), null, "drive");
        assertEquals(before, doc.getRows().size());
    }

    /**
     * getTables failing makes initialize throw WrappedSchemaException with the original message,
     * and no rows are written before it fails.
     */
    @Test
    void aConnectionThatCannotListItsTablesStopsInitialization() {
        ConnectionSettings broken = new ConnectionSettings() {
            @Override
            public List<TableInfo> getTables(String catalog, String schema, String name) throws CatalogException {
                throw new CatalogException("500", "The tables can't be listed.");
            }
        };
        broken.set("ServiceUrl", graph.getUrl());
        OneNoteColumnWriter writer = new OneNoteColumnWriter();
        writer.setConnection(broken);
        ColumnsDocument doc = new ColumnsDocument();
        WrappedSchemaException e = assertThrows(WrappedSchemaException.class, () -> writer.initialize(doc));
        assertEquals("The tables can't be listed.", e.getMessage());
        assertTrue(doc.getRows().isEmpty());
    }
}
