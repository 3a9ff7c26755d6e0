/*
 * Handles chart events for one component. handleEvent routes each named event to a handler method
 * that builds, reads or changes the ChartModel stored for the component, and wraps any failure in
 * an ExcaliburException. On "load" or "init", doInitModel creates and stores a model around the
 * invoker page's chart object. It then fills unset chart parameters from the component's config
 * data and sets page and limit fields on the stored model. On "update", submitted request
 * parameters are copied into the chart object's data, display parameters and chart type, and the
 * model is flagged to draw. Other events read the stored model, which must exist or an exception
 * is thrown.
 */
package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.ui.utils.HttpHistory;
import com.i2.ui.utils.HttpHistoryManager;
import com.i2.ui.utils.Output;
import com.i2.ui.utils.UIHelper;
import com.i2.ui.utils.UITimer;
import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.util.ArrayList;
import java.util.Arrays;

	/**
	 * Extends ExcaliburEventHandler; the inherited _handler is treated as a ChartComponent
	 * wherever config data or the component name is needed.
	 */
	public class ChartEventHandler extends ExcaliburEventHandler
	{
		public ChartEventHandler(ExcaliburComponent handler)
		{
			super(handler);
		}
		
		/**
		 * Empty hook: it does nothing with the event or the model.
		 */
		public void beforeHandleEvent(String event,String curStateId,PageRequest request, ChartModel model) throws ExcaliburException
		{
			
		}
		
		/**
		 * Hook that returns the given model unchanged and ignores isRedirected.
		 */
		public ChartModel afterHandleEvent(String event,String curStateId,PageRequest request, ChartModel model, boolean isRedirected)  throws ExcaliburException
		{
			return model;
		}
		
		/**
		 * Routes the event by exact, case-sensitive name and returns the model to render. Every
		 * exception, including a missing stored model, surfaces as an ExcaliburException whose
		 * message is the cause's message prefixed with "eXcalibur: ".
		 */
		public ExcaliburComponentModel handleEvent(String event,String curStateId,PageRequest request)
			throws ExcaliburException
		{
			try
			{
				if(Output.Debug )
				{
					Output.writeWithSessionId(request,"Start ChartEventHandler->handleEvent()",5);
				}
				long starttime = System.currentTimeMillis();
				// Checked before the null guard, so a request for another component returns the
				// stored model early even when event is null.
				if(!eventTargetedForThisComponent(request))
					return getSavedModel(curStateId, request);

				if(Output.Debug)
				{
					Output.writeWithSessionId(request,"Handling Event in ChartEventHandler:: " + event + " for State:: " + curStateId,1);
				}

				// A null event becomes "noop", which no branch matches, so it reaches the
				// stored-model branch instead of throwing NullPointerException on equals.
				if (event == null)
					event = "noop";

				ChartModel chartModel = null;
				
				// "load" and "init" are treated alike: both create a fresh model for this
				// component.
				if(event.equals("load") || event.equals("init"))
				{
					chartModel = (ChartModel) doInitModel(curStateId, request);
				}
				else if(event.equals("showParameters"))
				{
					chartModel = doShowParameters(curStateId, request);					
				}
				else if(event.equals("hideParameters"))
				{
					chartModel = doHideParameters(curStateId, request);		
				}
				else if(event.equals("update"))
				{
					chartModel = doUpdate(curStateId, request);		
				}
				else if(event.equals("drawChart"))
				{
					chartModel = doDrawChart(curStateId, request);		
				}
				else
				{
					// Unknown events, including "noop", change nothing and just return the stored
					// model.
					chartModel = getSavedModel(curStateId, request);
				}
				
				long diff = System.currentTimeMillis() - starttime;
				if(Output.Debug)
				{
					Output.writeWithSessionId(request,"End ChartEventHandler->handleEvent(): Total Time: " + diff + " milliseconds",5);						
				}
				return chartModel;				
			}
			catch (Exception e)
			{
				throw new ExcaliburException(e,"eXcalibur: " + e.getMessage());
			}
		}

		/**
		 * Does no redirect handling: it only logs and always returns false, and the timed span
		 * contains no work, so the logged time is near zero.
		 */
		public boolean handlRedirectEvents(String event,String curStateId,PageRequest request)
		throws Exception
	{
		if(Output.Debug )
		{
			Output.writeWithSessionId(request,"Start ChartEventHandler->handlRedirectEvents()",5);
		}
		long starttime = System.currentTimeMillis();
		long diff = System.currentTimeMillis() - starttime;
		if(Output.Debug)
		{
			Output.writeWithSessionId(request,"End ChartEventHandler->handlRedirectEvents(): Total Time: " + diff + " milliseconds",5);						
		}
		return false;
	}

	/**
	 * Requires the invoker page's chart object to exist with initialized data, otherwise it
	 * throws. Order matters: createModel stores the new model first, because initializeModel reads
	 * it back through getSavedModel and would throw if it were not stored yet.
	 */
	public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request)
			throws Exception
	{
		UITimer timer = new UITimer();
		if(Output.Debug )
		{
			Output.writeWithSessionId(request,"Start ChartEventHandler->doInitModel()",5);
		}		
		long starttime = System.currentTimeMillis();
		ChartObject chartObject = ChartUtil.getInvokerPageChartObject(request);
		if(null != chartObject && chartObject.getData().isInitialized())
		{
			ChartModel chartModel = createModel(curStateId, request,chartObject);
			// Config defaults are applied only once per chart object; after addConfigDataToChart
			// marks the parameters initialized, later inits keep the values set through updates.
			if(!chartObject.getParameters().isInitialized())
			{
				addConfigDataToChart(curStateId,request,chartObject);
			}
			initializeModel(curStateId,request);
			long diff = System.currentTimeMillis() - starttime;
			if(Output.Debug)
			{
				Output.writeWithSessionId(request,"End ChartEventHandler->doInitModel(): Total Time: " + diff + " milliseconds",5);						
			}
			return chartModel;
		}
		else
		{
			throw new ExcaliburException("ChartData is not Initialized for the Invoker Client");
		}
	}

	/**
	 * Show and hide both read the stored model and only flip its parameter-panel flag; nothing
	 * else changes.
	 */
	public ChartModel doShowParameters(String curStateId, PageRequest request)
			throws Exception
	{
		ChartModel chartModel = getSavedModel(curStateId, request);
		chartModel.setShowParameters(true);
		return chartModel;
	}

	public ChartModel doHideParameters(String curStateId, PageRequest request)
			throws Exception
	{
		ChartModel chartModel = getSavedModel(curStateId, request);
		chartModel.setShowParameters(false);
		return chartModel;
	}

	/**
	 * Applies the submitted form values to the stored model's own chart object, then sets
	 * drawChart. Nothing in this class sets it back to false, so it stays true until load or init
	 * creates a new model.
	 */
	public ChartModel doUpdate(String curStateId, PageRequest request)
			throws Exception
	{
		ChartModel chartModel = getSavedModel(curStateId, request);
		updateChartObject(curStateId, request, chartModel.getChartObject());
		chartModel.setDrawChart(true);
		return chartModel;
	}

	/**
	 * Makes no change and returns the stored model as is.
	 */
	public ChartModel doDrawChart(String curStateId, PageRequest request)
			throws Exception
	{
		ChartModel chartModel = getSavedModel(curStateId, request);
		return chartModel;
	}

	/**
	 * Data first, then display parameters, then chart type and panel flag; each step reads its own
	 * request parameters and none uses another's result.
	 */
	protected void updateChartObject(String curStateId, PageRequest request, ChartObject chartObject)
			throws Exception
	{
		updateChartData(curStateId,request,chartObject);
		updateChartParameters(curStateId,request,chartObject);
		updateAdditionalInfo(curStateId,request,chartObject);
	}

	protected void updateChartData(String curStateId, PageRequest request, ChartObject chartObject)
			throws Exception
	{
		Output.write("In ChartEventHandler.updateChartData(): ");
		String selectedXAxis = ExcaliburUtil.getParameter(request,_handler,"selectedXAxis");
		String[] selectedYAxis = ExcaliburUtil.getParameterValues(request, _handler, "selectedYAxis");
		String  selectedRange = ExcaliburUtil.getParameter(request, _handler, "selectedRange");
		Output.write("In ChartEventHandler.updateChartData(): selectedXAxis:selectedYAxis:selectedRange :: " + selectedXAxis + ":" + selectedYAxis + ":" + selectedRange);
		ChartData chartData = chartObject.getData();
		chartData.setSelectedXAxis(selectedXAxis);
		// When no selectedYAxis values are sent, the Y-axis selection is cleared to an empty list
		// rather than kept.
		chartData.setSelectedYAxis(null == selectedYAxis ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(selectedYAxis)));
		// The range is matched by type string against the available ranges and the first match
		// wins. If none matches, no range was sent, or ranges is null, the previously selected
		// range is kept.
		ChartDataRangeENC[] ranges = chartData.getAvailableRanges(); 
		if(null != ranges)
		{
			for(int i=0;i<ranges.length;i++)
			{
				if(ranges[i].getType().equals(selectedRange))
				{
					chartData.setSelectedRange(ranges[i]);
					return;
				}
			}
		}
	}

	/**
	 * Treats the three flags as checkboxes: any value present, even "false", turns the option on,
	 * and an absent parameter turns it off. The title is set even when null.
	 */
	protected void updateChartParameters(String curStateId, PageRequest request, ChartObject chartObject)
			throws Exception
	{
		Output.write("In ChartEventHandler.updateChartParameters(): ");
		String title = ExcaliburUtil.getParameter(request,_handler,"title");
		String showLegend = ExcaliburUtil.getParameter(request, _handler, "showLegend");
		String  enableZoom = ExcaliburUtil.getParameter(request, _handler, "enableZoom");
		String  enableSVGMenu = ExcaliburUtil.getParameter(request,_handler, "enableSVGMenu");
		// Height and width fall back to 0 when the parameter is missing or not an integer, because
		// the parse exception is swallowed; for example, width "600px" gives 0.
		int  height = 0;
		try
		{
			height = Integer.parseInt(ExcaliburUtil.getParameter(request,_handler,"height"));			
		} catch (Exception e) {}
		int  width = 0;
		try
		{
			width = Integer.parseInt(ExcaliburUtil.getParameter(request,_handler,"width"));			
		} catch (Exception e) {}
		
		ChartParams chartParams = chartObject.getParameters();
		chartParams.setTitle(title);
		if(null == showLegend)
			chartParams.showLegend(false);
		else
			chartParams.showLegend(true);
		if(null == enableZoom)
			chartParams.enableZoom(false);
		else
			chartParams.enableZoom(true);
		if(null == enableSVGMenu)
			chartParams.enableSVGMenu(false);
		else
			chartParams.enableSVGMenu(true);
		chartParams.setHeight(height);
		chartParams.setWidth(width);
		Output.write("In ChartEventHandler.updateChartParameters(): title:: " + title);
		Output.write("In ChartEventHandler.updateChartParameters(): showLegend:: " + showLegend);
		Output.write("In ChartEventHandler.updateChartParameters(): enableZoom:: " + enableZoom);
		Output.write("In ChartEventHandler.updateChartParameters(): enableSVGMenu:: " + enableSVGMenu);
		Output.write("In ChartEventHandler.updateChartParameters(): height:: " + height);
		Output.write("In ChartEventHandler.updateChartParameters(): width:: " + width);
	}

	protected void updateAdditionalInfo(String curStateId, PageRequest request, ChartObject chartObject)
			throws Exception
	{
		Output.write("In ChartEventHandler.updateAdditionalInfo(): ");
		ChartModel chartModel = getSavedModel(curStateId, request);
		String showParameters = ExcaliburUtil.getParameter(request,_handler,"showParameters");
		// The flag is inverted: a submitted showParameters value hides the parameter panel, and
		// its absence shows it.
		if(null == showParameters)
			chartModel.setShowParameters(true);
		else
			chartModel.setShowParameters(false);
		String chartType = ExcaliburUtil.getParameter(request,_handler,"chartType");
		ChartTypeENC[] types = ChartUtil.getAllChartTypes();
		// The chart type is looked up by type string among all known types; an unmatched or
		// missing chartType leaves the current selection unchanged.
		for(int i=0;i<types.length;i++)
		{
			if(types[i].getType().equals(chartType))
			{
				chartObject.setSelectedChartType(types[i]);
				break;
			}
		}
		Output.write("In ChartEventHandler.updateAdditionalInfo(): chartType:: " + chartType);
		Output.write("In ChartEventHandler.updateAdditionalInfo(): showParameters:: " + showParameters);
	}

	/**
	 * Copies the config's legend, zoom, SVG menu, height and width settings into the chart
	 * parameters and marks them initialized, so doInitModel skips this on later inits. The config
	 * source must be a ChartConfigData, or the cast throws ClassCastException.
	 */
	protected void addConfigDataToChart(String curStateId, PageRequest request, ChartObject chartObject)
			throws Exception
	{
		Output.write("In ChartEventHandler.addConfigDataToChart(): Initializing ChartObject with ChartConfigData");
		ChartConfigData chartConfigData = (ChartConfigData)getHandler().getConfigDataSource();
		ChartParams params = chartObject.getParameters();
		params.showLegend(chartConfigData.showLegends());
		params.enableZoom(chartConfigData.showZooming());
		params.enableSVGMenu(chartConfigData.showSVGMenu());
		params.setHeight(chartConfigData.getHeight());
		params.setWidth(chartConfigData.getWidth());
		params.setInitialized();
	}

	/**
	 * Fills the stored model from config data and then lets request parameters override it; the
	 * parameter panel always starts shown.
	 */
	protected void initializeModel(String curStateId, PageRequest request)
			throws Exception
	{
		Output.write("In ChartEventHandler.initializeModel(): Initializing Model with ChartConfigData");
		ChartModel chartModel = getSavedModel(curStateId, request);
		ChartConfigData chartConfigData = (ChartConfigData)getHandler().getConfigDataSource();
		chartModel.setChartDrawPage(chartConfigData.getChartDrawPage());
		chartModel.setMaxChartItems(chartConfigData.getMaxChartItems());
		chartModel.setDataBatchSize(chartConfigData.getDataBatchSize());
		chartModel.setShowParameters(true);
		// Return URL precedence is a non-empty returnURL parameter, else the most recent URL in
		// this state's HTTP history, else a URL built from invokerPage. For example, invokerPage
		// "report" yields "xslt?page=report&EVENT=noop".
		String returnURL = ExcaliburUtil.getParameter(request, _handler, "returnURL");
		if(null != returnURL && !returnURL.equals(""))
		{
			chartModel.setReturnURL(returnURL);
		}
		else
		{
			HttpHistoryManager manager = HttpHistoryManager.getHttpHistoryManager(request.getServletRequest().getSession(), curStateId);
			HttpHistory history = manager.getMostRecent();
			if (history != null)
			{
				chartModel.setReturnURL(history.getURL());
			}
			else
			{
				String invokerPage = ExcaliburUtil.getParameter(request,_handler,"invokerPage");			
				chartModel.setReturnURL("xslt?page=" + invokerPage + "&EVENT=noop");
			}
		}
		// A non-empty chartDrawPage parameter replaces the page taken from config a few steps
		// earlier.
		String chartDrawPage = ExcaliburUtil.getParameter(request, _handler, "chartDrawPage");
		if(null != chartDrawPage && !chartDrawPage.equals(""))
		{
			chartModel.setChartDrawPage(chartDrawPage);
		}
	}

	protected ChartComponent getHandler()
	{
		return (ChartComponent)_handler;
	}

	/**
	 * Looks up the model stored under this component's name. A null result raises an XDException
	 * instead of being returned, so callers use the result without null checks.
	 */
	protected ChartModel getSavedModel(String curStateId, PageRequest request)
			throws Exception
	{
		if(Output.Debug )
		{
			Output.writeWithSessionId(request,"Start ChartEventHandler->getSavedModel()",5);
		}
		String handlerName = getHandler().getComponentName();
		ChartModel model = (ChartModel) ExcaliburUtil.getModel( handlerName, request);
		if(model == null)
		{
			throw new XDException("ChartModel not available. Session has probably expired");
		}
		if(Output.Debug )
		{
			Output.writeWithSessionId(request,"End ChartEventHandler->getSavedModel() ",5);
		}
		return model;
	}

	/**
	 * Builds a model bound to the saved connection, the state id, the request's page parameter and
	 * the given chart object, and stores it under the component name so getSavedModel can find it.
	 */
	protected ChartModel createModel(String curStateId, PageRequest request, ChartObject chartObject)
			throws Exception
	{
		Output.write("In ChartEventHandler.createModel(): Creating ChartModel");
		XDConnection conn = UIHelper.getSavedXDConnection(request);
		String handlerName = getHandler().getComponentName();
		String page = ExcaliburUtil.getParameter(request, "page");
		ChartModel chartModel = new ChartModel(conn,curStateId,page,chartObject); 
		ExcaliburUtil.setModel( handlerName, request, chartModel);
		return chartModel;
	}


}
