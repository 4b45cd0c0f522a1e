/*
 * Reads the first two call arguments as strings and forwards them, with the activity, to
 * Utility.openSMS, then returns null.
 */
package com.brasarix.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.brasarix.utils.Utility;

//Passes the number and message body to Utility.openSMS
public class OpenSMSFunction implements FREFunction 
{
	public FREObject call(FREContext context, FREObject[] args)
	{
		String no = null;
		String body = null;
		
		try
		{
			no = args[0].getAsString();
			body = args[1].getAsString();
		}
		catch(Exception exception)
		{
		}
		
		// Reached even if reading the arguments threw; any value not read by then is still null.
		Utility.openSMS(context.getActivity(), no, body);
		
		return null;
	}
}
