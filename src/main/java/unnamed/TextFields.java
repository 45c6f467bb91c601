/*
 * Holds four text fields, each set to "?" by the constructor until a caller assigns a real value.
 */
package unnamed;

public final class TextFields {
			public  String total;
			public  String free;
			public  String reserved;
			public  String pageTables;


		private void initFields() {
			total ="?";
			free ="?";
			reserved ="?";
			pageTables ="?";

		}


		public TextFields() {
			initFields();
		};

} // END public final class TextFields
