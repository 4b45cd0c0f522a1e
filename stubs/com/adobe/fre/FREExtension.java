// Stand-in for the AIR runtime's FREExtension: the host loads an extension through it.
package com.adobe.fre;

public interface FREExtension {
	FREContext createContext(String extId);

	void dispose();

	void initialize();
}
