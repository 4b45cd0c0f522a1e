/*
 * Creates the extension's one context and keeps it in a static field, which the purchase observer
 * uses to send events; dispose clears it.
 */
package com.brasarix.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GoogleBillingExtension implements FREExtension {
    public static GoogleBillingExtensionContext context;

    public FREContext createContext(String extId) {
        context = new GoogleBillingExtensionContext();
        return context;
    }

    public void dispose() {
        context = null;
    }

    public void initialize() {
    }
}
