package com.brasarix.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

///////////////////////////////////////////////////////////////////////
//
// RequestPurchaseFunction
//
// Requests the purchase of the item whose id is passed as the first
// argument, with the developer payload passed as the second.
// 
public class RequestPurchaseFunction implements FREFunction {
	
	public FREObject call(FREContext context, FREObject[] args) {
			
		String itemId = null;
		String devPayload = null;
		

		// If only the second argument fails, the item id is kept and devPayload stays null. With
		// no item id, no purchase is requested.
		try {
			itemId = args[0].getAsString();
			devPayload = args[1].getAsString();
		} catch (Exception e) {
		}
		
		if (itemId != null) {
			GoogleBillingExtensionContext ctxt = (GoogleBillingExtensionContext) context;
			ctxt.billing.requestPurchase(itemId, devPayload);
		}
		
	    return null;
	}
}
