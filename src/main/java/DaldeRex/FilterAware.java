/*
 * Marks a query component that can be given a name scope to filter by.
 */
package DaldeRex;

interface FilterAware extends QueryAware {
    void setFilter(NameScope filterScope);
}
