package com.i2.ui.excalibur.srm;

import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDForm;
import com.i2.ui.excalibur.ExcaliburComponentModel;

/**
 * Model representing all of the dynamic data for ui component.
 */
public class NavigationModel extends ExcaliburComponentModel {
  
  /** The Root */
  protected NavigationPadData m_oRoot;
  /** The current solution */
  protected NavigationPadData m_oCurrentSolution;
  /** Xdform of Navigation data. */
  protected XDForm m_oNavigationDataXDForm;
  
   /**
    * Constructor.
    * Takes an XDConnection, which represents the current user connected to a
    * specific i2 Solution.
    */    
   public NavigationModel(XDConnection xdConn, String stateId,
      String page) throws XDException
   {
      super(xdConn, stateId, page);
   }

  /**
   * Sets root navigation pad data structure.
   *
   * @param root NavigationPadData object.
   */
  public void setRootNavigationPadData (NavigationPadData root)
  {
    m_oRoot = root;
  }
  
 /**
  * @return the root Navigation data.
  */
  public NavigationPadData getRootNavigationPadData ()
  {
    return m_oRoot;
  }
  
  /**
   * Gets the current solution's pad data structure.
   *
   * @return the current solution.
   */   
  public NavigationPadData getCurrentSolutionPadData ()
  {
    return m_oCurrentSolution;
  }
   
  /**
   * Sets current solution based on a solution name.
   *
   * @param solutionName String.
   */
  public void setCurrentSolution (String solutionName)
  {
    // Reset first so that a name with no match leaves no current solution. Only direct children of
    // the root are searched, with exact, case-sensitive comparison, and the first match wins. The
    // root must be set.
    m_oCurrentSolution = null;
    NavigationPadData child = null;
    for (int i = 0; i < m_oRoot.getChildren().size(); ++i)
    {
      child = (NavigationPadData)m_oRoot.getChildren().get(i);
      if (child.getName().equals(solutionName))
      {
        m_oCurrentSolution = child;
        break;
      }
    }
  }
  
  /**
   * Gets current solution name.
   *
   * @return current solution name.
   */
  public String getCurrentSolutionName ()
  {
    // Null when no solution was chosen or the last name matched none.
    if (m_oCurrentSolution != null)
      return m_oCurrentSolution.getName ();
    else
      return null;
  }

  /**
   * Gets navigation data XDForm object.
   *
   * @return NavigationData XDForm object.
   */   
  public XDForm getNavigationDataXDForm ()
  {
    return m_oNavigationDataXDForm;
  }
   
  /**
   * Sets navigation data xdform object.
   *
   * @param form NavigationData XDForm object.
   */   
  public void setNavigationDataXDForm (XDForm form)
  {
    m_oNavigationDataXDForm = form;
  }
  
  public boolean isCloseNavigation()
  {
  	return m_bIsCloseNavigation;
  }
  
  public void setCloseNavigation( boolean b)
  {
  	m_bIsCloseNavigation = b;
  }
  
  /**
   * Stays false unless a home page model supplies the preference.
   */
  protected boolean m_bIsCloseNavigation = false;
  
}
