// Stand-in for the AIR runtime's FREObject: wraps one value passed to or from ActionScript.
package com.adobe.fre;

public class FREObject {
	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(boolean value) throws FREWrongThreadException {
		return new FREObject(value);
	}

	/**
	 * Declares no exception, unlike AIR's, which throws FREWrongThreadException.
	 */
	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public String getAsString() {
		if (!(value instanceof String)) {
			throw new IllegalStateException("not a string: " + value);
		}
		return (String) value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
