package com.brasarix.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.brasarix.billing.google.Security;

///////////////////////////////////////////////////////////////////////
//
// AddNonceFunction
//
// Parses the nonce passed as the first argument and registers it
// with Security. Returns a boolean telling whether the nonce was
// parsed and added.
//
public class AddNonceFunction implements FREFunction {
	
	/**
	 * Any failure leaves retVal false: a missing argument, a string that is not a whole number, a
	 * value outside the long range, or an exception from Security.addNonce.
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		
		boolean retVal = false;
		
		try {
			String sNonce = args[0].getAsString();
			long nonce = Long.parseLong(sNonce);
			Security.addNonce(nonce);
			retVal = true;
		}
		catch (Exception e) {}
		

		// Stays null if the call comes from a thread other than the runtime's, so the caller then
		// gets null rather than a boolean.
		FREObject returnedValue = null;
		
	    try {
	    	returnedValue = FREObject.newObject(retVal);
	    } 
	    catch (FREWrongThreadException e) {}
	    
	    return returnedValue;
		
		
	}
}
