package com.i2.ui.excalibur;

import com.i2.explore.xdapi.XDClass;
import com.i2.explore.xdapi.XDConnection;
import com.i2.explore.xdapi.XDContextSearchTypeENC;
import com.i2.explore.xdapi.XDException;
import com.i2.explore.xdapi.XDTokenizeOptionENC;

import java.util.Vector;

/**
 * All models for Excalibur UI components extend ExcaliburComponentModel.
 * Implements abstract methods of the ExcaliburComponentModel
 *  
 */
public class EZSearchModel extends PowerSearchModel {
  //----------------------------------------------------
  class SearchOption {
    public final XDContextSearchTypeENC _nOption;
    public final XDTokenizeOptionENC _matchCond;
    public final int _cntWords;
    
  
    public SearchOption(XDContextSearchTypeENC nOption,XDTokenizeOptionENC matchCond, int cntWords) {
      _nOption=nOption;
      _matchCond=matchCond;
      _cntWords=cntWords;
    }
  }
  //----------------------------------------------------
  
  private Vector _context_option=null;
  private String _searchString=null;
  private boolean _isContextSearchable = false;
  private boolean _isAlreadyCheckedForContextSearchable=false;
  
  /**
   * Constructor
   * @param xdConn XDConnection
   * @param stateId String
   * @param page String
   * @param xdClass XDClass
   * @param viewName String
   * @throws XDException
   */
  public EZSearchModel(XDConnection xdConn,String stateId, String page,XDClass xdClass,String viewName) throws XDException {
    super( xdConn, stateId, page,xdClass, viewName);
    // The scenario list is built once per model, and callers receive the same Vector each time.
    _context_option=getContextOptionScenario();
  }
  
  public Vector getContextSearchOptions() {
    return _context_option;
  }
  /**
   * Apply the given search option to all context searchable properties
   * @throws XDException
   */
  public void setContextSearchType(SearchOption option) throws XDException {
    for(int ct=0;ct<_props.length;ct++) {
      if (_props[ct].isContextSearchable()) {
        _props[ct].setContextSearchType(option._nOption);
        _props[ct].setTokenizeOption(option._matchCond);
      }
    }
  }
  
  /**
   * set Default EZSeach properties
   * @throws XDException
   */
  public void setContextSearchBASICType() throws XDException {
    // Same loop as setContextSearchType, but with a fixed BASIC search and no tokenizing.
    SearchOption option=new SearchOption(XDContextSearchTypeENC.BASIC, XDTokenizeOptionENC.NONE,2);
    for(int ct=0;ct<_props.length;ct++) {
      if (_props[ct].isContextSearchable()) {
        _props[ct].setContextSearchType(option._nOption);
        _props[ct].setTokenizeOption(option._matchCond);
      }
    }
  }
  
  /**
   * Set the SeachType first in the retion: 1 word, 2 word and all words.
   * 
   * region 1: word count:2
   *      a. Stemmed and exact (AND)
   *      b. Phonetic and Stemmed and exact (AND) 
   *      c. Fuzzy and Stemmed and exact (AND)
   *      d. Context
   * region 2: word count:2
   *      a. Stemmed and exact (OR)
   *      b. Phonetic and Stemmed and exact (OR) 
   *      c. Fuzzy and Stemmed and exact    (OR)
   *      
   * Region 3: word count: 1 (If needed, Basic is used)
   *      a. Stemmed
   *      b. Fuzzy
   *      c. Phonetic
   * Basic
   *  
   * @return
   */
  private Vector getContextOptionScenario() {
    // Order matters, since entries are kept in the order a caller is expected to try them. The
    // two-word AND options come first, then the two-word OR options, then the single-word ones.
    // There are ten entries in all, and Basic itself is not in the list.
    Vector vec_nOption=new Vector();
    SearchOption searchOption=null;

    
    //region 1
    searchOption=new SearchOption(XDContextSearchTypeENC.STEM,XDTokenizeOptionENC.AND,2);
    vec_nOption.addElement(searchOption);

    searchOption=new SearchOption(XDContextSearchTypeENC.SOUNDEX,XDTokenizeOptionENC.AND,2);
    vec_nOption.addElement(searchOption);
    
    searchOption=new SearchOption(XDContextSearchTypeENC.FUZZY,XDTokenizeOptionENC.AND,2);
    vec_nOption.addElement(searchOption);
    
    // The ABOUT entry uses no tokenizing, unlike the other two-word entries.
    searchOption=new SearchOption(XDContextSearchTypeENC.ABOUT,XDTokenizeOptionENC.NONE,2);
    vec_nOption.addElement(searchOption);
    
    
    
    //region 2
    searchOption=new SearchOption(XDContextSearchTypeENC.STEM,XDTokenizeOptionENC.OR,2);
    vec_nOption.addElement(searchOption);

    searchOption=new SearchOption(XDContextSearchTypeENC.SOUNDEX,XDTokenizeOptionENC.OR,2);
    vec_nOption.addElement(searchOption);
    
    searchOption=new SearchOption(XDContextSearchTypeENC.FUZZY,XDTokenizeOptionENC.OR,2);
    vec_nOption.addElement(searchOption);

    //Region 3
    searchOption=new SearchOption(XDContextSearchTypeENC.STEM,XDTokenizeOptionENC.NONE,1);
    vec_nOption.addElement(searchOption);

    searchOption=new SearchOption(XDContextSearchTypeENC.FUZZY,XDTokenizeOptionENC.NONE,1);
    vec_nOption.addElement(searchOption);
    
    searchOption=new SearchOption(XDContextSearchTypeENC.SOUNDEX,XDTokenizeOptionENC.NONE,1);
    vec_nOption.addElement(searchOption);
    
    return vec_nOption;
  }
  

  /**
   * Set the seacrch string
   * @param value
   */
  public void setSearchString(String value) {
    _searchString=value;
  }
  
  /** 
   * Get the EZSearch String
   * @return
   */
  public String getSearchString() {
    return _searchString;
  }

  /**
   * Computed on the first call and cached, so later changes to the properties' searchability are
   * not seen.
   */
  public boolean isContextSearchable() throws XDException { 
    boolean retVal=false;
    if (!_isAlreadyCheckedForContextSearchable) {
      for(int i=0;i<_props.length;i++) {
        if (_props[i].isContextSearchable() ) { 
          retVal=true;
          break;
        }
      }
      _isContextSearchable=retVal;
      _isAlreadyCheckedForContextSearchable=true;
      return retVal;
    }else {
      retVal=_isContextSearchable;
    }
    return retVal;
  }

  public void setEZSearchCriteria(String searchVal) throws XDException {
    for(int i=0;i<_props.length;i++) {
      if (_props[i].isContextSearchable() ) { 
        //Only set if a value has been entered and the search string is not the empty string
        if (searchVal != null && !searchVal.equals("")) {
          // Every context searchable property gets the same encoded value. A null or empty search
          // leaves earlier values in place.
          _props[i].setStringValue(splEncode(searchVal));
        }
      }
    }
  }

}
