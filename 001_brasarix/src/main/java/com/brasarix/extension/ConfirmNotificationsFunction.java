package com.brasarix.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

///////////////////////////////////////////////////////////////////////
//
// ConfirmNotificationsFunction
//
// Confirms the notification whose id is passed as the first
// argument with the billing service.
//
public class ConfirmNotificationsFunction implements FREFunction {
	
	public FREObject call(FREContext context, FREObject[] args) {
		
		String[] notifyIds = null;
		

		// A missing or unreadable argument leaves notifyIds null, and nothing is confirmed.
		try {
			String notifyId = args[0].getAsString();

			notifyIds = new String[1];
			notifyIds[0] = notifyId;
		} catch (Exception e) {
		}
		
		if (notifyIds != null) {
			// billing is set only by startBilling, which must have run first.
			GoogleBillingExtensionContext ctxt = (GoogleBillingExtensionContext) context;
			ctxt.billing.confirmNotifications(notifyIds);
		}
		
	    return null;
	}
}
