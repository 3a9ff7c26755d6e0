/*
 * Builds the login navigation model on every init. It creates the model through the navigation
 * component, fills it from the navigation pad file using the login config data, and localizes the
 * root pad. It then stores the model under the component name.
 */
package com.i2.ui.excalibur;

import com.i2.ui.excalibur.srm.NavigationComponent;
import com.i2.ui.excalibur.srm.NavigationEventHandler;
import com.i2.ui.excalibur.srm.NavigationModel;
import com.i2.webdriver.rwadmin.pages.PageRequest;

public class LoginNavigationEventHandler extends NavigationEventHandler
{

  public LoginNavigationEventHandler(ExcaliburComponent handler)
  {
    super(handler);

  }

  public ExcaliburComponentModel doInitModel(String curStateId, PageRequest request) throws Exception
  {
    // Create model and init it
    NavigationModel model = (NavigationModel) ((NavigationComponent) _handler).createModel(null, curStateId, _handler.getInvokedPage(request));

    // These casts require the handler to be a LoginNavigationComponent; any other handler fails
    // with ClassCastException.
    LoginNavigationComponent component = (LoginNavigationComponent) _handler;
    LoginNavigationConfigData configData = (LoginNavigationConfigData) component.getConfigDataSource();

    // Initialize from navigation pad file
    doInitNavigationFromFile(model, configData);

    // Perform localization.
    doLocalization(request, model.getRootNavigationPadData());

    // Store model.
    ExcaliburUtil.setModel(_handler.getComponentName(), request, model);

    return model;
  }
}
