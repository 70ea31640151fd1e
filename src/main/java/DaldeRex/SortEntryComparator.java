/*
 * Comparator of SortEntry values that declares no members of its own.
 */
package DaldeRex;

import java.util.Comparator;

interface SortEntryComparator extends Comparator<SortEntry> {

	
	
}
