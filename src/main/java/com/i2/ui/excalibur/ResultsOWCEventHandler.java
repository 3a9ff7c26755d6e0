/*
 * Chooses a ResultsModel for a request by matching the event name against the load, count, next,
 * previous and jump-to-page operations inherited from ResultsEventHandler. It falls back to the
 * saved model for requests aimed at other components and for unknown events.
 */
package com.i2.ui.excalibur;

import com.i2.webdriver.rwadmin.pages.PageRequest;

public class ResultsOWCEventHandler extends ResultsEventHandler
{
	/**
	 * Constructor for ResultsOWCEventHandler.
	 * @param handler
	 */
	public ResultsOWCEventHandler(ExcaliburComponent handler)
	{
		super(handler);
		
		_handler = handler;
	}

 	public ExcaliburComponentModel handleEvent(String event, String curStateId, PageRequest request) throws ExcaliburException
 	{
 		ResultsModel resultsModel = null;
 		
 		try
 		{
 			if (!eventTargetedForThisComponent(request))
 			{
 				return getSavedModel(curStateId, request);
 			}
 			else
 			{
 				// Only 'load' is matched ignoring case. 'count' and 'countpages' share doCount,
 				// and every other name must match exactly or it falls through to the saved model.
 				if (event.equalsIgnoreCase("load"))
				{
					resultsModel = (ResultsModel)doInitModel(curStateId, request);
				}
 				else if (event.equals("count") || event.equals("countpages"))
 				{
					resultsModel = doCount(curStateId, request); 
 				}
 				else if (event.equals("next"))
				{
					resultsModel = doNext(curStateId, request);
				}
				else if (event.equals("previous"))
				{
					resultsModel = doPrevious(curStateId, request);
				}
				else if (event.equals("jumptopage"))
				{
					resultsModel = doJumpToPage(curStateId, request);
				}
 				else
 				{
 					resultsModel = (ResultsModel)getSavedModel(curStateId, request);
 				}
 				
 			}
 			System.out.println("ResultsOWCEventHandler---------- resultsOWCModel = " + resultsModel);
 		}
 		catch (Exception ex)
 		{
 			ex.printStackTrace();
 			// Any failure, including a failed cast to ResultsModel, is printed and then rethrown
 			// wrapped with its original message.
 			throw new ExcaliburException(ex, ex.getMessage());
 		}
 		return resultsModel;
    }

}
