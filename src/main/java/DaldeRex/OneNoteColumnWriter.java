package DaldeRex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Writes schema columns only for the listed tables and views plus the fixed OneNote entity sets,
 * appending OneNote-specific columns to some of them.
 */
public class OneNoteColumnWriter extends ColumnWriter implements SchemaWriter {
  private EntitySource rootSource = null;
  /**
   * Names are lowercased here so lookups against entity names are case-insensitive.
   */
  private ArrayList<String> entityNames = new ArrayList<String>();
  /**
   * Entries leave this list once written, so each listed table or view is written at most once.
   */
  private List<TableInfo> pendingEntities = new ArrayList<TableInfo>();

  /**
   * Initializes the column description writer
   * 
   * @param columns The columns document
   */
  @Override
  public void initialize(ColumnsDocument columns) throws SchemaException {
    super.prepare(columns);

    SchemaHelper.configure(settings, connection);

    try {
      // Tables and views are collected alike, each keyed by its "entity" attribute.
      for (TableInfo table : connection.getTables(null, null, null)) {
        pendingEntities.add(table);
        entityNames.add(table.getAttribute("entity").toLowerCase());
      }

      for (TableInfo view : connection.getViews(null, null, null)) {
        pendingEntities.add(view);
        entityNames.add(view.getAttribute("entity").toLowerCase());
      }


    } catch (Exception e) {
      // Any failure while listing stops initialization before any entity is written.
      throw new WrappedSchemaException(e);
    }

    // These flags are cleared before writing so that only each entity's own columns are produced.
    writeChildEntities = false;
    writeParentEntities = false;
    writeNavigationColumns = false;
    writeComplexColumns = false;
    writeAnnotations = false;

    super.writeEntities(columns);
    // Runs after writeEntities because it relies on rootSource, which is recorded there. If
    // nothing was written, rootSource stays null and this step does nothing.
    matchKnownEntities(columns);
  }

  // Writes the listed entities still pending that occur in the root source's entity sets
  private void matchKnownEntities(ColumnsDocument columns) throws SchemaException {
    // Nothing left to match.
    if (pendingEntities.size() == 0)
      return;

    if (rootSource == null)
      return;

    for (EntitySet entitySet : rootSource.entitySets) {
      Enumeration<String> keys = entitySet.entities.keys();
      while (keys.hasMoreElements()) {
        EntityType entity = entitySet.entities.get(keys.nextElement());

        if (entityNames.contains(entity.name.toLowerCase())) {
          for (int i = 0; i < pendingEntities.size(); i++) {
            if (StringUtils.equalsIgnoreCase(entity.name, pendingEntities.get(i).getAttribute("entity"))) {
              // Written under the pending entry's name. writeEntity removes the entry from the
              // pending list, which lets the check below end the scan early; i steps back so the
              // entry moved into its place is checked too.
              this.writeEntity(rootSource, columns, pendingEntities.get(i).getName(),
                  entity, entitySet, null, entity.name);
              i--;
            }
          }
        }

        if (pendingEntities.size() == 0)
          break;
      }
    }
  }

  /**
   * Write out the supplied entity to the columns schema file
   * 
   * @param entitySource An entity source object describing the columns for the entity
   * @param columns The document object used to generate the schema columns file
   * @param entitySetName The name of the entity set in which the entity occurs
   * @param entity The entity information
   * @param entityRoot The entity set information
   * @param nav Navigation property, if any, linking to this entity
   * @param baseName Base name to use creating table name
   */
  @Override
  protected void writeEntity(EntitySource entitySource, ColumnsDocument columns, String entitySetName,
      EntityType entity, EntitySet entityRoot, NavigationProperty nav, String baseName)
      throws SchemaException {
    // Only write entities that were listed, or the fixed OneNote entity sets
    if (entityNames.contains(entity.name.toLowerCase())) {
      // The first pending entry whose entity attribute matches is written under its own table
      // name, which the extra columns below then go to, and dropped from the pending list. Other
      // entries of the same entity are left for matchKnownEntities.
      for (int i = 0; i < pendingEntities.size(); i++) {
        if (StringUtils.equalsIgnoreCase(entity.name, pendingEntities.get(i).getAttribute("entity"))) {
          super.writeEntity(entitySource, columns,
              pendingEntities.get(i).getName(), entity, entityRoot, nav, baseName);
          // Cleared after every table so column tracking does not carry over into the next one.
          writtenColumns.clear();
          entitySetName = pendingEntities.get(i).getName();
          pendingEntities.remove(i);
          break;
        }
      }
    } else if (StringUtils.equalsIgnoreCase(entitySetName, "groups")
        || (StringUtils.equalsIgnoreCase(entitySetName, "users"))
        || (StringUtils.equalsIgnoreCase(entitySetName, "notebooks"))
        || (StringUtils.equalsIgnoreCase(entitySetName, "sections"))
        || (StringUtils.equalsIgnoreCase(entitySetName, "sectiongroups"))
        || (StringUtils.equalsIgnoreCase(entitySetName, "pages"))) {
      // The fixed entity sets are written under their entity set name.
      super.writeEntity(entitySource, columns, entitySetName, entity, entityRoot, nav, baseName);
      writtenColumns.clear();
    } else {
      // Any other entity writes nothing, does not set rootSource and gets no extra columns.
      return;
    }
    
    // The first source that actually writes an entity is the one matchKnownEntities later
    // searches.
    if (rootSource == null)
      rootSource = entitySource;
    
    // Add the extra columns for notebooks, sections, section groups and pages
    if (StringUtils.equalsIgnoreCase(entity.name, "notebook")) {
      // UserId and GroupId are reflected columns with CData internal names. The extra columns go
      // to the table just written.
      writeColumn(columns, entitySetName, "UserId", "Edm.String", "false", "CData.UserId", true,
          null);
      writeColumn(columns, entitySetName, "GroupId", "Edm.String", "false", "CData.GroupId", true,
          null);
      writeColumn(columns, entitySetName, "createdBy_user_displayName", "Edm.String", "false",
          "createdBy/user/displayName", false, null);
      writeColumn(columns, entitySetName, "createdBy_user_id", "Edm.String", "false",
          "createdBy/user/id", false, null);
    } else if (StringUtils.equalsIgnoreCase(entity.name, "onenotesection")) {
      writeColumn(columns, entitySetName, "UserId", "Edm.String", "false", "CData.UserId", true,
          null);
      writeColumn(columns, entitySetName, "GroupId", "Edm.String", "false", "CData.GroupId", true,
          null);
      // navName names the navigation property through which the parent id is reflected.
      writeColumn(columns, entitySetName, "ParentNotebookId", "Edm.String", "false",
          "parentNotebook/id", false, "parentNotebook");
      writeColumn(columns, entitySetName, "ParentSectionGroupId", "Edm.String", "false",
          "parentSectionGroup/id", false, "parentSectionGroup");
      writeColumn(columns, entitySetName, "createdBy_user_displayName", "Edm.String", "false",
          "createdBy/user/displayName", false, null);
      writeColumn(columns, entitySetName, "createdBy_user_id", "Edm.String", "false",
          "createdBy/user/id", false, null);
    } else if (StringUtils.equalsIgnoreCase(entity.name, "sectiongroup")) {
      writeColumn(columns, entitySetName, "UserId", "Edm.String", "false", "CData.UserId", true,
          null);
      writeColumn(columns, entitySetName, "GroupId", "Edm.String", "false", "CData.GroupId", true,
          null);
      writeColumn(columns, entitySetName, "ParentNotebookId", "Edm.String", "false",
          "parentNotebook/id", false, "parentNotebook");
      writeColumn(columns, entitySetName, "ParentSectionGroupId", "Edm.String", "false",
          "parentSectionGroup/id", false, "parentSectionGroup");
      writeColumn(columns, entitySetName, "createdBy_user_displayName", "Edm.String", "false",
          "createdBy/user/displayName", false, null);
      writeColumn(columns, entitySetName, "createdBy_user_id", "Edm.String", "false",
          "createdBy/user/id", false, null);
    } else if (StringUtils.equalsIgnoreCase(entity.name, "onenotepage")) {
      writeColumn(columns, entitySetName, "UserId", "Edm.String", "false", "CData.UserId", true,
          null);
      writeColumn(columns, entitySetName, "GroupId", "Edm.String", "false", "CData.GroupId", true,
          null);
      writeColumn(columns, entitySetName, "ParentSectionId", "Edm.String", "false",
          "parentSection/id", false, "parentSection");
    }
  }

  /**
   * Write out a column definition
   * 
   * @param columns The document handle to write the columns file to
   * @param tableName The name of the table the column belongs to
   * @param columnName The name of the column within the table
   * @param dataTypeName The type name of the column
   * @param isPK Whether this column is part of the primary index.
   * @param internalName OData name, if different from the column name
   * @param isCalculated Whether the column is marked to reflect its value
   * @param navName Name of the navigation property for the reflected value
   */
  private void writeColumn(ColumnsDocument columns, String tableName, String columnName,
      String dataTypeName, String isPK, String internalName, boolean isCalculated, String navName)
      throws SchemaException {
    // Columns written this way are never marked valid in WHERE and never added to POST data.
    writeColumnDetailed(columns, tableName, columnName, dataTypeName, isPK, internalName,
        isCalculated, null, false, navName);
  }

  /**
   * Write out a column definition
   * 
   * @param columns The document handle to write the columns file to
   * @param tableName The name of the table the column belongs to
   * @param columnName The name of the column within the table
   * @param dataTypeName The type name of the column
   * @param isPK Whether this column is part of the primary index.
   * @param internalName OData name, if different from the column name
   * @param isCalculated Whether the column is marked to reflect its value
   * @param includeInPOST If not empty, name of column to include in POST request creation
   * @param validInWhere Whether this column can be used in WHERE clauses
   * @param navName Name of the navigation property for the reflected value
   */
  private void writeColumnDetailed(ColumnsDocument columns, String tableName, String columnName,
      String dataTypeName, String isPK, String internalName, boolean isCalculated, String includeInPOST,
      boolean validInWhere, String navName) throws SchemaException {
    // Every field for the row must be set before nextRow commits it.
    columns.set("ColumnName", columnName);
    columns.set("DataTypeName", dataTypeName);
    columns.set("BaseSchemaName", connection.getSchemaName());
    columns.set("BaseCatalogName", connection.getCatalogName());

    if (validInWhere)
      columns.set("other:isvalidinwhere", "true");
    columns.set("IsKey", isPK);
    columns.set("other:internalcolumnname", internalName);
    if (!StringUtils.isNullOrEmpty(includeInPOST))
      columns.set("other:includeinpostdata", includeInPOST);

    if (isCalculated)
      columns.set("other:reflectvalue", "true");

    columns.set("TableName", tableName);
    columns.set("other:navpropertyname", navName);
    // Replaces the EDM type name set above with the SQL type name mapped from it.
    columns.set("DataTypeName", toTypeName(EdmTypes.toSqlType(dataTypeName)));
    columns.nextRow();
  }

  /**
   * Apply any rules to the passed column
   * 
   * @param column The column information
   */
  @Override
  protected void applyColumnRules(ColumnInfo column) throws SchemaException {
    if (column.autoIncrement) {
      // Marked on both the column object and the current schema row.
      column.dbGenerated = true;

      currentColumns.set("IsDBGenerated", "true");
    }

    // Pages.Content gets no further rules; dateTime columns typed as VARCHAR become TIMESTAMP
    if (StringUtils.equalsIgnoreCase(column.tableName, "Pages")
        && StringUtils.equalsIgnoreCase(column.typeName, "Content"))
      return;
    else if (column.typeName.endsWith("dateTime") && column.sqlType == java.sql.Types.VARCHAR) {
      // Only dateTime columns currently typed as VARCHAR are changed; other SQL types are left as
      // they are.
      column.sqlType = java.sql.Types.TIMESTAMP;
    }

    // users and groups columns do not support ordering or filtering
    if (StringUtils.equalsIgnoreCase(column.tableName, "users")
        || StringUtils.equalsIgnoreCase(column.tableName, "groups")) {
      // Set before the base rules run.
      currentColumns.set("other:supportsorderby", "false");
      currentColumns.set("other:supportsfilter", "false");
    }

    // Pages.Content columns return earlier, so they skip the users/groups flags and these base
    // rules.
    super.applyColumnRules(column);
  }

  /**
   * Return the base name of the source to grab schema information from. There is no specific
   * location here, so null is returned.
   * 
   * @return null
   */
  @Override
  public String getSourceName() {
    return null;
  }
}
