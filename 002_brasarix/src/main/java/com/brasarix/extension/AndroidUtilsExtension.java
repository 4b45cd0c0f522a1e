package com.brasarix.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class AndroidUtilsExtension implements FREExtension
{
	/**
	 * Static so other classes can reach the context; holds only the most recently created one, and
	 * dispose clears it.
	 */
	public static AndroidUtilsExtensionContext context;
	
	/**     
	 * @name		createContext
	 * @desc		Create and return the Context Object
	 * */
	public FREContext createContext(String extId) 
	{
		context = new AndroidUtilsExtensionContext();
		return context;
	}

	/**     
	 * @name		dispose
	 * @desc		Nullify the Context object when disposed
	 * */
	public void dispose() 
	{
		context = null;
	}

	/**     
	 * @name		initialize
	 * @desc		Not Implemented
	 * */
	public void initialize() 
	{

	}
}
