/*
 * Turns an alert condition tree into readable text and collects the variables it uses. The
 * constructor does all the work at once, walking the tree recursively: compound conditions split
 * into left condition, operator and right condition, and each simple condition becomes "(attribute
 * operator value)". Values may themselves be compound expressions, which are walked the same way.
 * Each helper takes the text built so far and returns it with its own part appended, while filling
 * the variable table as a side effect, so the getters only return the results.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXAttribute;
import com.i2.explore.axapi.AXAttributeValue;
import com.i2.explore.axapi.AXAttributeValueTypeENC;
import com.i2.explore.axapi.AXCondition;
import com.i2.explore.axapi.AXException;
import com.i2.explore.axapi.AXOperator;

import java.util.Hashtable;

public class AlertConditionHelper
{

      /**
       * A null condition leaves both the variable table and the text null, so callers of the
       * getters must handle null.
       */
      public AlertConditionHelper(AXCondition axcondition) throws AXException
      {

        _axcondition = axcondition;
        if (_axcondition != null)
          {
            _htbVariables = new Hashtable();
            _text = "";
            if (_axcondition.isCompounded())
              {
                // The helpers return the prefix passed in plus their own part, so appending the
                // result works only because the text is still empty at this point.
                _text += getCompoundValue(_htbVariables, _text, _axcondition);
              }
            else
              {
                _text += getSimpleValue(_htbVariables, _text, _axcondition);
              }
          }
      }

      public Hashtable getVariables()
      {
        return _htbVariables;
      }

      public String getText()
      {
        return _text;
      }

  /**
   * Builds "(name operator value)" for one leaf condition. A value of type COMPOUNDED is expanded
   * into "left op right". For example, a comparison against the constant 100 gives "(PRICE >
   * 100)". Only leaf conditions get parentheses; compound conditions add none around themselves.
   */
  private String getSimpleValue(Hashtable htb, String strCondition, AXCondition cond) throws AXException
  {
       AXAttribute attribute = cond.getAttribute();
       AXOperator operator = cond.getOperator();
       AXAttributeValue attrValue = cond.getAttributeValue();
       AXAttributeValueTypeENC type = attrValue.getAttributeValueType();
       String strAttrValue = "";

       // Value types are compared by their string form rather than by reference.
       if (type.toString().equals(AXAttributeValueTypeENC.COMPOUNDED.toString()))
       {
           strAttrValue = getCompoundAttributeValue(attrValue, htb, strAttrValue);
       }
       else
       {
          strAttrValue = getSimpleAttributeValue(attrValue, htb, strAttrValue);
       }

       // Concatenate everything together
       strCondition += "(" + attribute.getName() + " " + operator.getType()
               + " " +  strAttrValue + ")";

       return strCondition;
  }

  /**
  * Get the text of a simple attribute value.
  */
  private String getSimpleAttributeValue(AXAttributeValue attrValue, Hashtable htb, String strAttrValue) throws AXException
  {

       // Get the type of value
       AXAttributeValueTypeENC type = attrValue.getAttributeValueType();

       // Variable, Attribute, or Constant type?
       if (type.toString().equals(AXAttributeValueTypeENC.VARIABLE.toString()))
       {
           // Variables appear upper-cased in the text, but the table below is keyed by the value
           // as given. For example, a variable "limit" with default "10" yields text "LIMIT" and
           // the entry limit=10. A null default would make Hashtable.put throw, because Hashtable
           // rejects null values.
           strAttrValue += attrValue.getValue().toUpperCase();

           // Get the default value of the variable
           String defaultValue = attrValue.getDefaultVariableValue();

           htb.put(attrValue.getValue(), defaultValue);
       }
       else if (type.toString().equals(AXAttributeValueTypeENC.ATTRIBUTE.toString()))
       {
           strAttrValue += attrValue.getAttribute().getName();
           // Attributes that refer to the value before an edit are marked with an "[old]" suffix,
           // for example "PRICE[old]".
           if (attrValue.getAttribute().isPreEditValue())
           {
               strAttrValue += "[old]";
           }
       }
       else if (type.toString().equals(AXAttributeValueTypeENC.CONSTANT.toString()))
       {
           // A value of any type other than variable, attribute or constant adds nothing to the
           // text.
           strAttrValue += attrValue.getValue();
       }

       return strAttrValue;
  }


  /**
   * Expands an arithmetic-style value into "left op right". It recurses on either side that is
   * itself compounded, so nested values flatten in left-to-right order with no parentheses added.
   */
  private String getCompoundAttributeValue(AXAttributeValue attrValue, Hashtable htb, String strAttrValue) throws AXException
  {
        AXAttributeValue leftVal = attrValue.getLeftValue();
        AXAttributeValue rightVal = attrValue.getRightValue();
        AXOperator operator = attrValue.getOperator();
        AXAttributeValueTypeENC leftType = leftVal.getAttributeValueType();
        AXAttributeValueTypeENC rightType = rightVal.getAttributeValueType();

        //If the leftValue is compounded, set with call getCompoundAttributeValue
        if (leftType.toString().equals(AXAttributeValueTypeENC.COMPOUNDED.toString()))
        {
            strAttrValue = getCompoundAttributeValue(leftVal, htb, strAttrValue);
        }
        else
        {
            strAttrValue = getSimpleAttributeValue(leftVal, htb, strAttrValue);
        }

        // add the operator
        strAttrValue += " " + operator.getType() + " ";

        // If the rightValue is compounded, set with call getCompoundAttributeValue
        if (rightType.toString().equals(AXAttributeValueTypeENC.COMPOUNDED.toString()))
        {
              strAttrValue = getCompoundAttributeValue(rightVal, htb, strAttrValue);
        }
        else
        {
          strAttrValue = getSimpleAttributeValue(rightVal, htb, strAttrValue);
        }

        return strAttrValue;
  }


  /**
   * Joins the left and right sub-conditions with the operator, for example "(A = 1) AND (B = 2)".
   * It recurses into compounded sides depth-first, left before right.
   */
  private String getCompoundValue(Hashtable htb, String strCondition, AXCondition cond) throws AXException
  {
        AXCondition leftCond = cond.getLeftCondition();
        AXCondition rightCond = cond.getRightCondition();
        AXOperator operator = cond.getOperator();

        // recursively handle the left condition
        if (leftCond.isCompounded())
        {
          strCondition = getCompoundValue(htb, strCondition, leftCond);
        }
        else
        {
          strCondition = getSimpleValue(htb, strCondition, leftCond);
        }

        // add the operator
        strCondition += " " + operator.getType() + " ";

        // recursively handle the right condition
        if (rightCond.isCompounded())
        {
          strCondition = getCompoundValue(htb, strCondition, rightCond);
        }
        else
        {
          strCondition = getSimpleValue(htb, strCondition, rightCond);
        }

        return strCondition;
  }

  private AXCondition _axcondition = null;

  private Hashtable _htbVariables = null;

  private String _text = null;

}
