package com.brasarix.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

///////////////////////////////////////////////////////////////////////
//
// StartBillingFunction
//
// Starts the billing service and returns a boolean telling whether
// in-app billing is supported.
//
public class StartBillingFunction implements FREFunction {
	public FREObject call(FREContext context, FREObject[] args) {
        
        FREObject returnedValue = null;
        
        // Any failure, including one thrown while starting billing, returns null rather than
        // false.
        try {
            returnedValue = FREObject.newObject(((GoogleBillingExtensionContext)context).startBilling());
        }
        catch (Exception e) { }
        
        return returnedValue;
    }
}
