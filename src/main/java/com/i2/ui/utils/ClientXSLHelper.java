/*
 * Produces a copy of an XSL stylesheet under a client directory by parsing it with SAX,
 * re-serializing every parse event into an in-memory buffer, and writing that buffer out as UTF-8.
 * The constructor does all the work: it derives the relative name and skips regeneration when the
 * copy is not older than the source. Otherwise it parses the source and writes the copy. Each
 * xsl:import or xsl:include spawns a nested helper for the referenced file, so a whole import tree
 * is copied depth-first, and the href is rewritten to the copy's client path. Text inside an
 * xsl:param or xsl:variable whose name is a key of the user-variable map is replaced by the mapped
 * value.
 */
package com.i2.ui.utils;

import com.sun.xml.parser.Resolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/** ClientXSLHelper is used for copying the XSL, with imports rewritten and user variables substituted, into the client directory
 */
public class ClientXSLHelper extends HandlerBase
{
    /** Constructor to create an object
        * @param fileName
        * @param localizedPath
        * @param clientPath
        * @param contextPath
        * @param context
        * @param userVarsForProcessor
        */
    public ClientXSLHelper(String fileName, String localizedPath, String clientPath,
                           String contextPath, String context, HashMap userVarsForProcessor)
    {
        m_sFileName = fileName;
        m_sLocalizedPath = localizedPath;
        m_sClientPath = clientPath;
        m_sContextPath = contextPath;
        m_sContext = context;

        m_userVarsForProcessor = userVarsForProcessor;
        // Runs during construction, so getClientFileName is meaningful once the constructor
        // returns; startElement relies on this to have a nested file written before its href is
        // emitted.
        makeClientFile(); 
    }
    
    /**
     * Returns the client file name
     * @return String
     */
    public String getClientFileName()
    {
        // Builds a slash-separated path, not a file path: context "/app", client path "/client"
        // and name "sub\\a.xsl" give "/app/client/sub\\a.xsl", which the replace turns into
        // "/app/client/sub/a.xsl".
        String clientFileName = m_sContext + m_sClientPath + "/" + 
            m_sClientFileName;
        return clientFileName.replace('\\','/');
    }
    
    private String makeClientFileName(String fileName,
                                      String localizedPath)
    {
        // Assumes fileName starts with localizedPath; the +1 skips the separator after it. For
        // "/x/en/a/b.xsl" and "/x/en" (length 5), startAt is 6 and the result is "a/b.xsl", so
        // subdirectories are kept.
        int startAt = localizedPath.length() + 1;
        return fileName.substring(startAt, fileName.length());
    }
    
    private void makeClientFile()
    {
        File file = new File (m_sFileName);
        String clientFileName = makeClientFileName(m_sFileName, m_sLocalizedPath);
        // Mirrors the relative name under contextPath and clientPath, so source subdirectories
        // reappear beneath the client directory, which is why the parent may need creating.
        File clientFile = new File(m_sContextPath + File.separator +
                                   m_sClientPath + File.separator +
                                   clientFileName);
        // Create the directory if doesn't exist           
        if (!clientFile.getParentFile().exists())
            clientFile.getParentFile().mkdirs();
              
        //Only process if the client file doesn't exist or is older than the source.
        if (!clientFile.exists() || clientFile.lastModified() < file.lastModified())
        {
            // parseXML reports and swallows its own errors, so after a failed parse whatever was
            // already buffered in outbuf is still written below.
            parseXML(file);
            // Once we are done parsing write it to the client path
            try
            {
               FileOutputStream outStream = new FileOutputStream(clientFile);
               // UTF-8 here matches the encoding that startDocument declares in the output.
               OutputStreamWriter out = new OutputStreamWriter(outStream, "UTF8");
        
            // dump client xsl definition
               out.write(outbuf.toString());
               out.flush();
               out.close();
               outStream.close();
            }
            catch (FileNotFoundException err)
            {
                System.err.println("Could not write file " + clientFile + ": " + 
                                   err.getMessage());
                // Each write failure returns before m_sClientFileName is assigned, so it stays
                // null.
                return;
            }
            catch (UnsupportedEncodingException err)
            {
                System.err.println("Could not write file: UTF8 not supported: " + 
                                   err.getMessage());
                return;
            } 
            catch (IOException err)
            {
                System.err.println("Could not write into file " + clientFile + ": " + 
                                   err.getMessage());
                return;
            }
        }
            
        // Reached both after a fresh write and when the existing copy is up to date, so an
        // unchanged source still yields a client name.
        m_sClientFileName = clientFileName;   
    }
    
    private void parseXML(File f)
    {
        try
        {
            InputSource input = Resolver.createInputSource(f);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser = factory.newSAXParser();
            Parser parser = saxParser.getParser();

            // This object handles both document and error events, so every callback below appends
            // to this instance's own outbuf; nested helpers keep separate buffers.
            parser.setDocumentHandler(this);
            parser.setErrorHandler(this);    

            parser.parse(input);
        }
        catch (org.xml.sax.SAXParseException err)
        {
            System.err.println("Unknown Error :" + err.getMessage());
        }
        catch (org.xml.sax.SAXException e)
        {
            System.err.println("Unknown Error :" + e.getMessage());
        }
        catch (Exception e)
        {
            System.err.println("Unknown Error :" + e.getMessage());
        }
    }

    // SAX DocumentHandler methods

    public void startDocument()
        throws SAXException
    {
        // The declaration is written literally rather than copied from the source, since the
        // output is always encoded as UTF-8.
        emit("<?xml version='1.0' encoding='UTF-8'?>\n");
    }

    public void endDocument()
        throws SAXException
    {
        emit("\n");
    }

    public void startElement(String tag, AttributeList attrs)
        throws SAXException
    {
        emit("<");
        emit(tag);

        if (attrs != null)
        {
            /* Copy the imported or included file to the client path and point the href at that copy */
            if (tag.equalsIgnoreCase("xsl:import") || tag.equalsIgnoreCase("xsl:include"))
            {
                String includedFile = null;
                for (int i = 0; i < attrs.getLength(); i++)
                {
                    if (attrs.getName(i).equalsIgnoreCase("href")) {
                        includedFile = attrs.getValue(i);
                        break;
                    }
                }
                // A relative href is resolved against the directory of the file being parsed, not
                // the working directory.
                if (!new File(includedFile).isAbsolute())
                    includedFile = new File(new File(m_sFileName).getParentFile(), includedFile).getPath();
                // Constructing the helper parses and writes the included file at once, handling
                // its own imports recursively.
                ClientXSLHelper clientXSLHelper = new ClientXSLHelper(includedFile, 
                                                                      m_sLocalizedPath,
                                                                      m_sClientPath,
                                                                      m_sContextPath,
                                                                      m_sContext,
                                                                      m_userVarsForProcessor);
                // Only href is written for import and include elements; any other attributes on
                // them are not copied.
                emit(" ");
                emit("href");
                emit("=\"");
                emit(escapeString(clientXSLHelper.getClientFileName()));
                emit("\"");
            }
            else
            {
                for (int i = 0; i < attrs.getLength(); i++)
                {
                    emit(" ");
                    emit(attrs.getName(i));
                    emit("=\"");
                    emit(escapeString(attrs.getValue(i)));
                    emit("\"");
                }
            }
        }
        emit(">");
        
        // Only remembers the variable here; characters does the substitution and endElement clears
        // it.
        if (tag.equalsIgnoreCase("xsl:param") || tag.equalsIgnoreCase("xsl:variable"))
        {
            for (int i = 0; i < attrs.getLength(); i++)
            {
                if (attrs.getName(i).equalsIgnoreCase("name"))
                {
                    String attrValue = attrs.getValue(i);
                    if (null != m_userVarsForProcessor)
                    {
                        if (m_userVarsForProcessor.containsKey(attrValue)) 
                        {
                            m_activeVar = attrValue;
                        } 
                    }    
                }
            }
        }    
    }

    public void endElement(String tag)
        throws SAXException
    {
        if ((tag.equalsIgnoreCase("xsl:param") || tag.equalsIgnoreCase("xsl:variable")) && null != m_activeVar)
        { 
            m_activeVar = null; 
        }  
        emit("</");
        emit(tag);
        emit(">");
    }
    
    public void characters(char buf [], int offset, int len)
        throws SAXException
    {
        // While a user variable is active, the mapped value is emitted unescaped in place of the
        // element's original text, which is dropped, so the value may carry markup.
        if (null != m_activeVar)
        {
            emit((String)m_userVarsForProcessor.get(m_activeVar));
        }
        else 
        {
            String s = new String(buf, offset, len);
            emit(escapeString(s));
        }
    }

    public void ignorableWhitespace(char buf [], int offset, int len)
    {
        // Whitespace needs no escaping, so it is copied unchanged.
        String s = new String(buf, offset, len);
        emit(s);
    }

    public void processingInstruction(String target, String data)
        throws SAXException
    {
        emit("<?");
        emit(target);
        emit(" ");
        emit(data);
        emit("?>");
    }

    /**
     * warning and error only print and do not rethrow, so parsing continues past recoverable
     * problems.
     */
    public void warning(SAXParseException exception)
        throws SAXException
    {
        System.err.println("Parsing warning: " + exception.getMessage() +
                           " at line " + exception.getLineNumber() +
                           " col. " + exception.getColumnNumber());
    }

    public void error(SAXParseException exception)
        throws SAXException
    {
        System.err.println("Parsing error: " + exception.getMessage() +
                           " at line " + exception.getLineNumber() +
                           " col. " + exception.getColumnNumber());
    }

    public void fatalError(SAXParseException exception)
        throws SAXException
    {
        System.err.println("Fatal parsing error: " + exception.getMessage() +
                           " at line " + exception.getLineNumber() + 
                           " col. " + exception.getColumnNumber());
    }

    // emit

    private void emit(String s)
    {
        outbuf.append(s);
    }
     /**
      * Escapes the five XML special characters and writes a non-breaking space as a numeric
      * reference, e.g. "a<b & 'c'" becomes "a&lt;b &amp; &apos;c&apos;".
      */
     private String escapeString(String source)
     {
         StringBuffer sBuf = new StringBuffer(source.length());

         for (int i = 0; i < source.length(); i++)
         {
             final char ch = source.charAt(i);
             if (ch == '>') {
                 sBuf.append("&gt;");
             } else if (ch == '<') {
                 sBuf.append("&lt;");
             } else if (ch == '&') {
                 sBuf.append("&amp;");
             } else if (ch == '"') {
                 sBuf.append("&quot;");
             } else if (ch == '\'') {
                 sBuf.append("&apos;");
             } else if (ch == '\u00A0') {
                 sBuf.append("&#160;");
             } else {
                 sBuf.append(ch);
             }
         }
         return sBuf.toString();
     }
     
    /**
     * Holds the whole re-serialized document; makeClientFile writes it in one go after parsing
     * ends.
     */
    public StringBuffer outbuf = new StringBuffer();
    
    private String m_sFileName;
    private String m_sLocalizedPath;
    private String m_sClientPath;
    private String m_sContextPath;
    private String m_sClientFileName;
    private String m_sContext;
    private HashMap m_userVarsForProcessor;
    /**
     * Name of the user variable whose element is open, or null when text is copied through.
     */
    private String m_activeVar;
}
