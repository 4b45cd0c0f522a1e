/*
 * Exposes the phone utilities to ActionScript by name; dispose clears AndroidUtilsExtension's
 * static context field.
 */
package com.brasarix.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class AndroidUtilsExtensionContext extends FREContext
{
	public void dispose()
	{
		AndroidUtilsExtension.context = null;
	}

	public Map<String, FREFunction> getFunctions()
	{
		// Builds a new map and new function objects on every call; the keys are the names
		// ActionScript calls.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put("canSendSMS", new CanSendSMSFunction());
		functionMap.put("generateDeviceId", new GenerateDeviceIdFunction());
		functionMap.put("openSMS", new OpenSMSFunction());
		return functionMap;
	}
}
