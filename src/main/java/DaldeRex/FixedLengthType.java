/*
 * A base data type with a fixed length of 8.
 */
package DaldeRex;

class FixedLengthType extends DataTypeBase {

	public FixedLengthType() {
		super(BASE_TYPE, 8);
	}
}
