package DaldeRex;

import java.util.Vector;

/**
 * Turns the leaf properties of a JSON root object into row values.
 */
public class JsonFeedParser {	
	/**
	 * JSON special key for a managed resource's metadata.
	 */
	private static String metadataKey = "__metadata";

	/**
	 * JSON special prefix for dates.
	 */
	private static String dateJsonPrefix = "/Date(";

	/**
	 * Add the properties of one Feed item/atom to the proper row object.
	 * 
	 * @param rowForAdd
	 *            The row to which the item should be added.
	 * @param jsonElement
	 *            The JSON element to parse.
	 * @param nullProps
	 *            A list of properties of this type which have a null value in
	 *            this object.
	 * @param maintainCase
	 *            Whether the callee wishes to maintain the case in the JSON.
	 */
	private void addProperties(RowData rowForAdd,
			JsonEntry jsonElement, RowData nullProps,
			boolean maintainCase) throws CatalogException {
		Vector properties = jsonElement.getChildren();
		for (int i = 0; i < properties.size(); i++) {
			JsonEntry property = (JsonEntry) properties.elementAt(i);
			String colName = property.getName();
			// Names are lowercased unless maintainCase is set, so the odata comparisons below are
			// case-sensitive when case is kept.
			if (!maintainCase) {
				if (!StringUtils.isNullOrEmpty(colName)) {
					colName = colName.toLowerCase();
				}
			}
			// Only leaf values become columns; __metadata and any property with children are
			// skipped.
			boolean skip = colName.equalsIgnoreCase(metadataKey);
			skip = skip || property.getChildCount() > 0;
			if (skip) {
				// ignore metadata
				continue;
			}
			String colValue = convertJsonDate(property.getValue());

			// The two top-level odata annotations are renamed with ':', and other names ending in
			// @odata.type are dropped.
			if (colName.equals("@odata.type")) 
				colName = "odata:type";
			else if (colName.equals("@odata.context"))
				colName = "odata:context";
			else if (colName.endsWith("@odata.type"))
				continue;
			
			// A name containing '#' is reduced to its local name.
			if (colName.contains("#"))
				colName = NameParser.parse(colName).localName;
			rowForAdd.setValue(colName, colValue);

			// Null tracking skips names with ':', so the renamed odata keys are never recorded;
			// keys look like "null:name".
			if (colName.indexOf(":") < 0) {
				if (StringUtils.areEqual("null", property.getValue())) {
					nullProps.put("null" + ":" + colName, "true");
				}
			}

		}
	}

	public void parseFeed(RowData rowForPop,
			String feedText, RowData nullProps,
			boolean maintainCase) throws CatalogException {
		try {
			JsonReader parser = new JsonReader(null, new Object());
			parser.setLenient(true);
			parser.load(feedText);
			JsonEntry rootEntry = parser.select("/");
			// Only a root named json is read; any other root leaves the row untouched.
			if (rootEntry.getName().equalsIgnoreCase("json")) {
				addProperties(rowForPop, rootEntry, nullProps, maintainCase);
			}
		} catch (Exception e) {
			// Every failure, including in addProperties, surfaces as this one CatalogException,
			// and the cause is not kept.
			throw new CatalogException("rsb:feed_parser",
			"Feedworks feed parser could not parse an item in the feed.");
		}

	}

	/* Convert a .NET JSON date into a date-time string. */
	private static String convertJsonDate(String dateIn) {
		String returnDate = dateIn;
		if (returnDate != null) {
			if (returnDate.length() > 1) {
				// Single-character values are not unquoted.
				returnDate = StringUtils.unquote(returnDate, true);
			}
			int index = returnDate.indexOf(dateJsonPrefix);
			if (index > -1) {
				// The first ')' anywhere is used as the end of the number.
				int finalIndex = returnDate.indexOf(')');
				if (finalIndex > index) {
					String dateToConvert = returnDate.substring(index
							+ dateJsonPrefix.length(), finalIndex);
					// .NET ticks (100 ns) at the Unix epoch; milliseconds times 10000 gives ticks,
					// e.g. "/Date(1000)/" adds 10,000,000. If parsing fails, the text is returned
					// unconverted.
					long ticks = 621355968000000000L;
					try {
						ticks = ticks + (NumberUtils.parseLong(dateToConvert) * 10000L);
					} catch (Exception e) {
						// ignore parse error - leave date unconverted.
						return returnDate;
					}
					DateTimeValue dateTime = new DateTimeValue(ticks);
					returnDate = dateTime.toString();
				}
			}
		}
		return returnDate;
	}
}
