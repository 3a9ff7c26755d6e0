/*
 * Scans an XML page for error output. The constructor parses at once, so a new instance is ready
 * to query. startElement raises two flags on an Error element or on an Alert whose iserror
 * attribute is true. characters and ignorableWhitespace append text while the collecting flag is
 * on, and endElement turns collecting off again. isErrorMessage then tells whether any error was
 * seen, and getMessage returns all collected text joined together.
 */
package com.i2.ui.excalibur.unittest;

import com.i2.webdriver.rwadmin.pages.XMLData;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * SAX handler that parses page XML and collects the text of error alerts
 * and Error elements.
 */
public class UnitTestValidator extends HandlerBase
{
    public UnitTestValidator(XMLData oXMLData)
    {
        parseXML(oXMLData);
    }
    
    public String getMessage()
    {
        return m_sMessage.toString();
    }
    
    public boolean isErrorMessage()
    {
        return m_bIsErrorMessage;
    }
    
    /**
     * Parse failures of any kind are printed to standard error and swallowed. A broken document
     * yields whatever was collected before the failure, and no exception reaches the caller.
     */
    private void parseXML(XMLData oXMLData)
    {
        try 
        {
            StringReader oXMLStringReader = new StringReader(oXMLData.toString());
            InputSource oXMLInputSource = new InputSource(oXMLStringReader);
                
            SAXParserFactory oParserFactory = SAXParserFactory.newInstance();
            // Do not resolve external entities
            oParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            oParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser oParser = oParserFactory.newSAXParser();
            // The SAX1 Parser is taken from the SAXParser because this class is a HandlerBase with
            // AttributeList-style callbacks. The same object is registered for both content and
            // errors.
            Parser oParser2 = oParser.getParser();
            oParser2.setDocumentHandler(this);
            oParser2.setErrorHandler(this);
            oParser2.parse(oXMLInputSource);
        }   
        catch (SAXParseException err) 
        {
            System.err.println("Unknown Error :" + err.getMessage());
        }
        catch (SAXException e) 
        {
             System.err.println("Unknown Error :" + e.getMessage());
        }
        catch (Exception e) 
        {    
            System.err.println("Unknown Error :" + e.getMessage());
        }
    }
    
    public void startDocument() throws SAXException 
    {
         
    }
     
    public void endDocument() throws SAXException 
    {
         
    }
     
    public void startElement(String sName, AttributeList oAttrs) throws SAXException 
    {
        if (sName.equalsIgnoreCase("Alert"))
        {
            //check if it an error alert
            for (int i = 0; i < oAttrs.getLength(); i++)
            {
                // Name and value are matched case-insensitively, so iserror="TRUE" counts. An
                // Alert without the attribute, or with any other value, collects no text.
                if (oAttrs.getName(i).equalsIgnoreCase("iserror") &&
                                (oAttrs.getValue(i).equalsIgnoreCase("true")))
                {
                    m_bIsValidErrorMessage = true;
                    m_bIsErrorMessage = true;
                }
                
            }
        }
        if (sName.equalsIgnoreCase("Error"))
        {
            m_bIsValidErrorMessage = true;
            m_bIsErrorMessage = true;
        }
    }
    
     
    /**
     * Only the collecting flag is reset; m_bIsErrorMessage stays true for the rest of the
     * document.
     */
    public void endElement(String sName) throws SAXException 
    {
        if (sName.equalsIgnoreCase("Alert") || sName.equalsIgnoreCase("Error"))
        {
            m_bIsValidErrorMessage = false;
        }
    }
     
    public void characters(char sBuffer[], int iOffset, int iLength) throws SAXException 
    {
        if (m_bIsValidErrorMessage)
        {
            String sDisplay = new String(sBuffer, iOffset, iLength);
            this.m_sMessage.append(sDisplay);
        }
    }
     
     
    /**
     * Whitespace inside an error element is kept, so the message keeps the document's spacing.
     */
    public void ignorableWhitespace(char sBuffer[], int iOffset, int iLength) 
    {
        if (m_bIsValidErrorMessage)
        {
            String sDisplay = new String(sBuffer, iOffset, iLength);
            this.m_sMessage.append(sDisplay);
        }
    }
    public void processingInstruction(String sTarget, String sData) throws SAXException 
    {
    } 
    public void warning(SAXParseException oSaxException) throws SAXException 
    {
        System.err.println("Parsing warning: " + 
                oSaxException.getMessage() + " at line " + 
                oSaxException.getLineNumber() + " col. " + 
                oSaxException.getColumnNumber());
    } 
    /**
     * Errors are only printed; returning without throwing lets the parser go on where it can.
     */
    public void error(SAXParseException oSaxException) throws SAXException 
    {
        System.err.println("Parsing error: " + 
                oSaxException.getMessage() + " at line " + 
                oSaxException.getLineNumber() + " col. " + 
                oSaxException.getColumnNumber());
    } 
    public void fatalError(SAXParseException oSaxException) throws SAXException 
    {
        System.err.println("Fatal parsing error: " + 
                oSaxException.getMessage() + " at line " + 
                oSaxException.getLineNumber() + " col. " + 
                oSaxException.getColumnNumber());
    } 
            
    private boolean m_bIsErrorMessage = false;
    /**
     * True only between the start and end of an Error or error Alert; it gates text collection.
     */
    private boolean m_bIsValidErrorMessage = false;
    private java.lang.StringBuffer m_sMessage = new java.lang.StringBuffer();
}
