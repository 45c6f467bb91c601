package unnamed;

/**
 * Every text field starts as "?" until a caller sets it.
 */
public final class TextFields {
			public  String hugePagesTotal;
			public  String hugePagesFree;
			public  String hugePagesRsvd;
			public  String pageTables;


		private void initFields() {
			hugePagesTotal ="?";
			hugePagesFree ="?";
			hugePagesRsvd ="?";
			pageTables ="?";

		}


		public TextFields() {
			initFields();
		};

} // END public final class TextFields
