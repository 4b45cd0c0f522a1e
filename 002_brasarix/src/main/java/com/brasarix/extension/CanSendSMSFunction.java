/*
 * Returns the result of Utility.canSendSMS for the current activity to the runtime, wrapped as an
 * FREObject.
 */
package com.brasarix.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.brasarix.utils.Utility;

//Use only if checking for SMS functionality
public class CanSendSMSFunction implements FREFunction 
{
	public FREObject call(FREContext context, FREObject[] args)
	{
		// Remains null when the check or the wrapping throws, so the caller then receives null.
		FREObject returnedValue = null;
	    try
	    {
	        returnedValue = FREObject.newObject(Utility.canSendSMS(context.getActivity()));
	    }
	    catch (Exception exception)
	    {
	    }
	    return returnedValue;
	}
}
