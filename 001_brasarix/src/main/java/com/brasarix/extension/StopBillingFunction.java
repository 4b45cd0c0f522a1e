package com.brasarix.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

///////////////////////////////////////////////////////////////////////
//
// StopBillingFunction
//
// Stops the billing service and unregisters the purchase observer.
//
public class StopBillingFunction implements FREFunction {
	/**
	 * Calling this before startBilling, or twice, does nothing, because stopBilling checks for a
	 * service first.
	 */
	public FREObject call(FREContext context, FREObject[] args) {
        
        ((GoogleBillingExtensionContext)context).stopBilling();
        
        return null;
    }
}
