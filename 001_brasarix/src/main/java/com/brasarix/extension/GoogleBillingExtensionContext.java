/*
 * Exposes the billing calls to the runtime by name and owns the BillingService between
 * startBilling and stopBilling. startBilling creates the service once, gives it the activity and
 * registers an observer. stopBilling unregisters the observer and unbinds the service. The
 * observer turns billing callbacks into status events with JSON data, sent through the static
 * context held by GoogleBillingExtension.
 */
package com.brasarix.extension;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.brasarix.billing.google.BillingService;
import com.brasarix.billing.google.Consts;
import com.brasarix.billing.google.PurchaseObserver;
import com.brasarix.billing.google.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoogleBillingExtensionContext extends FREContext {

  	/**
  	 * Null before startBilling and after stopBilling; created at most once in between.
  	 */
  	protected BillingService billing = null;
  	
    public void dispose() {
        GoogleBillingExtension.context = null;
    }

    /**
     * Each key is the name the runtime calls; each call to getFunctions builds new function
     * objects.
     */
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
        
        functionMap.put("startBilling", new StartBillingFunction());
        functionMap.put("requestPurchase", new RequestPurchaseFunction());
        functionMap.put("confirmNotifications", new ConfirmNotificationsFunction());
        functionMap.put("stopBilling", new StopBillingFunction());
        functionMap.put("addNonce", new AddNonceFunction());
    	

        
        return functionMap;
    }
    
	public boolean startBilling() {

		// A second startBilling reuses the existing service and observer, so only the support
		// check runs again.
		if (billing == null) {
			
			billing = new BillingService();
			billing.setContext(getActivity());


	        // Registered only alongside a new service and unregistered in stopBilling, so
	        // registration pairs with the service's lifetime.
	        ResponseHandler.register(new GooglePurchaseObserver(getActivity()));
		}

		// This boolean goes back to the runtime caller; onBillingSupported separately reports
		// support as an event.
		return billing.checkBillingSupported();
	}

	public void stopBilling() {
		if (billing != null) {
	        // The observer is removed first, then the service is unbound and dropped, so a later
	        // startBilling builds a fresh service.
	        ResponseHandler.unregister();
	        billing.unbind();
	        billing = null;
		}
	}
	
	/////////////////////////////////////////////////////////////////
        //
    //    Inner PurchaseObserver class
    //
        
        
    private class GooglePurchaseObserver extends PurchaseObserver {
        	
        public GooglePurchaseObserver(Activity activity) {
        	super(activity);
        }
                 
        /**
         * Sent through the static GoogleBillingExtension.context, with an empty data string.
         */
        public void onBillingSupported(boolean supported) {
        	if (supported) {
        		GoogleBillingExtension.context.dispatchStatusEventAsync("PURCHASE_SUPPORTED", "");
        	}
        	else {
        		GoogleBillingExtension.context.dispatchStatusEventAsync("PURCHASE_NOT_SUPPORTED", "");
        	}
        }
        
        /**
         * Passes the signed data and signature unchanged as {"signed":...,"signature":...}; if
         * building the JSON fails, an error event named PURCHASE_INFO is sent instead.
         */
        public void onPurchaseStateChange(String signedData, String signature) {
 
        	try {
        		JSONObject jo = new JSONObject();
        		jo.put("signed", signedData);
        		jo.put("signature", signature);
        		GoogleBillingExtension.context.dispatchStatusEventAsync("PURCHASE_INFO", jo.toString());
        	}
        	catch (Exception e) {
        		GoogleBillingExtension.context.dispatchStatusEventAsync("BILLING_EXTENSION_ERROR", "PURCHASE_INFO");
        	}
        }
        
        
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
        	
        	// Stays null for any response code not listed below, and then no event is sent.
        	String eventType = null;
        	 
        	switch (responseCode) {
        	
        		case RESULT_OK:
        			eventType = "RESULT_OK";
        			break;
        		case RESULT_USER_CANCELED:
        			eventType = "RESULT_USER_CANCELED";
        			break;
        		case RESULT_SERVICE_UNAVAILABLE:
        			eventType = "RESULT_SERVICE_UNAVAILABLE";
        			break;
        		case RESULT_BILLING_UNAVAILABLE:
        			eventType = "RESULT_BILLING_UNAVAILABLE";
        			break;
        		case RESULT_ITEM_UNAVAILABLE:
        			eventType = "RESULT_ITEM_UNAVAILABLE";
        			break;
        		case RESULT_DEVELOPER_ERROR:
        			eventType = "RESULT_DEVELOPER_ERROR";
        			break;
        		case RESULT_ERROR:
        			eventType = "RESULT_ERROR";
        			break;        
        	}
        	
        	if (eventType != null) {
        		 			
	        	try {
	        		JSONObject jo = new JSONObject();
	        		// For example, a cancelled purchase sends RESULT_USER_CANCELED with the
	        		// request's product id and developer payload.
	        		jo.put("itemId", request.mProductId);
	        		jo.put("devPayload", request.mDeveloperPayload);
	        		GoogleBillingExtension.context.dispatchStatusEventAsync(eventType, jo.toString());
	        	}
	        	catch (Exception e) {
	        		// On failure the error event's data is the event type that would have been
	        		// sent.
	        		GoogleBillingExtension.context.dispatchStatusEventAsync("BILLING_EXTENSION_ERROR", eventType);
	        	}
        	}
        }

        /**
         * Restore responses produce no event.
         */
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {}
        
    }

}
