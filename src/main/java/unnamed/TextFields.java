package unnamed;

/**
 * Every text field starts as "?" until a caller sets it.
 */
public final class TextFields {
			public  String name;
			public  String unit;
			public  String source;
			public  String description;


		private void initFields() {
			name ="?";
			unit ="?";
			source ="?";
			description ="?";

		}


		public TextFields() {
			initFields();
		};

} // END public final class TextFields
