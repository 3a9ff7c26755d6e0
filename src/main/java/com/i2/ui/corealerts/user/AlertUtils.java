/*
 * Converts alert notification text between a template form, where names appear as ${name}, and a
 * python form, where they appear as str(name). getPythonCompatibleMessage splits the text at each
 * placeholder, escapes and quotes the literal pieces, wraps each name in str(), joins the parts
 * with + and prefixes an assignment to retValue. getNormalizedMessage collects every str(name) in
 * a message and binds each name to the value "${name}". It then has a python execution engine,
 * reached at a server address from UIHelper, evaluate the message. Both methods rewrite matched
 * names through getProcessedName.
 */
package com.i2.ui.corealerts.user;

import com.i2.explore.axapi.AXException;
import com.i2.explore.jaguar.common.core.StringUtils;
import com.i2.explore.pyexecapi.PyExecEngineConnection;
import com.i2.explore.pyexecapi.PyExecEngineException;
import com.i2.explore.pyexecapi.PyExecManager;
import com.i2.explore.pyexecapi.VariableValue;
import com.i2.ui.utils.UIHelper;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.PatternMatcherInput;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.StringSubstitution;
import org.apache.oro.text.regex.Util;

/**
 * Utility methods for converting alert notification messages
 * to and from their python form.
 */
public class AlertUtils
{
  /**
   * Returns the python compatible message.
   * All db names are enclosed in str() function
   */
  public static  String getPythonCompatibleMessage(String notifMsg) throws AXException
  {
     try{
        // A null or empty message is returned as is, without the retValue prefix that every other
        // input gets.
        if((notifMsg == null) || (notifMsg.equals("")))
            return notifMsg;
         String regEx = "\\$\\{\\w+\\}";
         PatternCompiler compiler = new Perl5Compiler();
         PatternMatcher matcher = new Perl5Matcher();
         Pattern pattern = compiler.compile(regEx);
         PatternMatcherInput input = new PatternMatcherInput(notifMsg);
         String output = "";
         int sindex = 0;
         int eindex = 0;
         Hashtable substitutes = new Hashtable();
         substitutes.put("\\$\\{","str(");
         substitutes.put("\\}",")");
         
         // Each match emits the literal text before it, then the converted name; for example, "Hi
         // ${x}!" becomes retValue ="Hi "+str(x)+"!".
         while(matcher.contains(input,pattern)){
            MatchResult result = matcher.getMatch();
            int startindex = result.beginOffset(0);
            int endindex = result.endOffset(0);
            // The literal piece runs from the end of the previous match, or the start of the
            // message, up to the start of this match.
            eindex = startindex;
            String temp = input.substring(sindex,eindex);
            temp = toPythonStringContent(temp);
            // Empty literals are skipped, so adjacent placeholders give str(a)+str(b) with no ""
            // between them, and no + is emitted before the first part.
            if(!temp.equals("")){
                if(output.equals(""))
                    output += "\"" + temp + "\"";
                else
                    output += "+\"" + temp + "\"";
            }
            String strdbname  = input.substring(startindex,endindex);
            // The two substitutions turn ${x} into str(x); because neither pattern overlaps the
            // other's output, the order in which Hashtable keys come back does not matter.
            String dbname = getProcessedName(strdbname,substitutes);
            
            if(output.equals(""))
                 output += dbname;
            else
                 output += "+" + dbname;
            // The next literal starts right after this placeholder.
            sindex = endindex;
         }
         //Get the last string
         String temp = input.substring(sindex);
         // The text after the last placeholder is escaped and appended the same way; a message
         // with no placeholders becomes a single quoted literal.
         temp = toPythonStringContent(temp);
         if(!temp.equals("")){
            if(output.equals(""))
               output += "\"" + temp + "\"";
            else
               output += "+\"" + temp + "\"";         
         }
         //Assign the result into retValue var
         return "retValue ="+output;
         
     }catch(MalformedPatternException e){
        throw new AXException(e);
     }
  }
  
  
  public static  String getNormalizedMessage(String notifMsg) throws AXException
  {
     try{
        if((notifMsg == null) || (notifMsg.equals("")))
            return notifMsg;
         // Only word characters are allowed between the parentheses, so str(a.b) or str("x") is
         // not treated as a variable reference.
         String regEx = "str\\(\\w+\\)";
         PatternCompiler compiler = new Perl5Compiler();
         PatternMatcher matcher = new Perl5Matcher();
         Pattern pattern = compiler.compile(regEx);
         PatternMatcherInput input = new PatternMatcherInput(notifMsg);
         String output = "";
         Hashtable substitutes = new Hashtable();
         substitutes.put("str\\(","");
         substitutes.put("\\)","");
         
        //Now construct an evaluated expression using the vars
        Hashtable variables = new Hashtable();
        
        // A name that appears more than once just overwrites the same Hashtable entry, so each
        // variable is bound once.
        while(matcher.contains(input,pattern)){
            MatchResult result = matcher.getMatch();
            int startindex = result.beginOffset(0);
            int endindex = result.endOffset(0);            
            String strdbname  = input.substring(startindex,endindex);
            String dbname = getProcessedName(strdbname,substitutes);
            //Setup variables
            variables.put(dbname,new VariableValue("${"+dbname+"}",'c'));
         }
        //Create PyExecConnection object
        String serverurl  = UIHelper.getServerURL();
        String serverport = UIHelper.getServerPort();
        String serverhost = UIHelper.getServerHostName();
        String protocol   = UIHelper.getProtocol();
        if((serverurl == null)|| (serverurl.equals(""))){
           serverurl = protocol + "://" + serverhost + ":" + serverport;
        }
        String j2eeserver  = UIHelper.getJ2EEServer();
         

        PyExecEngineConnection pyConn   = PyExecManager.createPyExecEngineConnection(serverurl,j2eeserver);
        VariableValue  retV  = pyConn.evaluate(variables,notifMsg);
        return retV.getValue();        
     }catch(MalformedPatternException e){
        throw new AXException(e);
     }catch(PyExecEngineException e){
        throw new AXException(e);
     }
  }
  
  /*
   * Escapes text so that it can be placed between double quotes
   * in a python string literal.
   */
  private static String toPythonStringContent(String text)
  {
     // The backslash is escaped first; otherwise the backslashes added for quotes and line breaks
     // would be doubled. For example, a"b becomes a\"b.
     String escaped = StringUtils.replaceSubstring(text,"\\","\\\\");
     escaped = StringUtils.replaceSubstring(escaped,"\"","\\\"");
     escaped = StringUtils.replaceSubstring(escaped,"\n","\\n");
     escaped = StringUtils.replaceSubstring(escaped,"\r","\\r");
     return escaped;
  }

  /*
   * Applies each regex-to-replacement pair in substitutes to the given name
   */
    private static String getProcessedName(String unProcessedName,Hashtable substitutes )
        throws MalformedPatternException{
        PatternMatcher matcher = new Perl5Matcher();
        Pattern pattern = null;
        PatternCompiler compiler = new Perl5Compiler();
        // In ORO, a limit of -1 replaces every occurrence rather than only the first few.
        int limit = -1; //No limit for the number of replacements required
        String input = unProcessedName;
        String result = "";
        // The whole set of substitutions is applied substitutes.size() times, and each pass feeds
        // its result into the next; for the patterns used here the later passes change nothing.
        for(int i =0 ;i < substitutes.size();i++){
            Enumeration enumeration = substitutes.keys();
            while(enumeration.hasMoreElements()){
                String regEx = (String)enumeration.nextElement();
                String sub = (String)substitutes.get(regEx);
                pattern = compiler.compile(regEx);
                StringSubstitution substitute = new StringSubstitution(sub);
                result = Util.substitute(matcher,pattern,substitute,input,limit);
                input = result;
            }
        }//end for
        return input;
   }
}
