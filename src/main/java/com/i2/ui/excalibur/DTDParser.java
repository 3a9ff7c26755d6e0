package com.i2.ui.excalibur;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is a parser which can read a DTD file(with entities) provided,  and return the String after retriving and entities
 * that are part of the entity set and then formatting it correctly(including substitution of the entity values). Entites
 * can be repeated refered to in the xml result hence have to be substituted properly.
 *
 */
public class DTDParser {

    /**
     * constructor
     * 
     * @param recordDelimiter
     */
    public DTDParser(String recordDelimiter){
		// The delimiter is appended after every non-empty trimmed line, and it separates the lines
		// of the returned text.
		this.recordDelimiter = recordDelimiter;
	}

	/**
	 * reads and parses a DTD and does entity substitution.
	 * 
	 * @param fileName
	 * @return
	 * @throws DTDParsingException
	 * @throws FileNotFoundException
	 */
	public String readDTD(String fileName) throws FileNotFoundException, DTDParsingException {
		FileReader fr = null;
		String unParsedStr = null;
		try {
			fr = new FileReader(fileName);
		} catch (FileNotFoundException fne) {
			throw fne;
		}
		BufferedReader br = new BufferedReader(fr);

		// Getting the String from the Buffered reader
		unParsedStr = getStringFromReader(br);
		// Fills _entities and _declrs from the main file; modules are found only through these.
		getEntitiesAndDeclarations(unParsedStr);
		// Get the declarations using declarations and entities and get modules to include
		Vector modules = getModules(_entities, _declrs);

		// Get the Directory name from the DTD file name
		int idx = fileName.lastIndexOf("/");
		String fileDir = fileName.substring(0,idx+1);

		// Now open each of the modules and get the String from it and formate
		// it, thus appending all the strings of all the modules as one.
		String parsedStr = "";
		int numMods = modules.size();
		String module = null;
		String modFileName =null;
		FileReader modFileReader = null;
		BufferedReader modBuffReader = null;
		String modStr = null;

		for (int i = 0 ; i < numMods; i++) {
			module = (String)modules.elementAt(i);
			modFileName = new StringBuffer().append(fileDir).append(module).toString();
			modFileReader = new FileReader(modFileName);
			modBuffReader = new BufferedReader(modFileReader);
			modStr = getStringFromReader(modBuffReader);
			// Each module's comments are removed before it is appended. The main file's own text
			// is not part of the result.
			parsedStr = new StringBuffer().append(parsedStr).append(removeComments(modStr)).toString();
			try {
				modFileReader.close();
			} catch (IOException ex) {}
		}

		// now getting the entity dict and also modifying the incoming String to remove the
		// entity declaration.
		parsedStr = getEntityDict(parsedStr);

		// Now resolving the entities
		parsedStr = resolveEntities(_entityDict,parsedStr);

		// Reformatting the final String line by line
		parsedStr = getStringFromReader(new BufferedReader(new StringReader(parsedStr)));

		try {
			fr.close();
		} catch (IOException ioe) {}

		return(parsedStr);
	}

	/**
	 * Converts the buffered reader to String also getting a line separation marker in between
	 * @param br
	 * @return
	 */
	private String getStringFromReader(BufferedReader br) {

		// Each non-empty line is trimmed and followed by the delimiter, so "  a \n\n b" with "|"
		// gives "a|b|".
		String t = "";
		int len = 0;
		String s = null;
		for(;;) {
			try {
				s = br.readLine();
			} catch(IOException e) {}
				if (s == null)
					break;
				s = s.trim();
				len = s.length();
				if (len > 0) { t = new StringBuffer().append(t).append(s).append(recordDelimiter).toString(); }
		}
		return t;
	}

	/**
	 * Storing the entities and the declarations in a Vector - ENTITIES.
	 * @param t
	 * @throws DTDParsingException
	 */
	private void getEntitiesAndDeclarations(String t) throws DTDParsingException {
		int index = 0;
		while (index != -1) {
			index = t.indexOf("<!",index);
			if (index != -1) {
				// Checking if it is a line of comment in the DTD file by seeing if it starts with "<!--"
				String com = t.substring(index+2,index+4);
				// For a "<!--" comment, skip to its first ">".
				if (com.equals("--")) {
					// This block handles the commented lines with in the DTD file.
					index = t.indexOf(">",(index+4));
				} else {
					// processing the line to make a dictionary which will have the entity as a key and value
					// has that entity value.
					com = t.substring(index+2,index+8);
					// Stores the text from after "<!" through ">", e.g. "ENTITY % x \"INCLUDE\">".
					if (com.equals("ENTITY")) {
						int end = t.indexOf(">",(index+8));
						if (end != -1) {
							_entities.addElement(t.substring(index+2,end+1));
							// Adjust the index to the end
							index = end;
						} else {
							throw new DTDParsingException("Syntax error in DTD file");
						}
					} else {
						// Now check for declarations and store as entity value pair
						com = t.substring(index+2,index+3);
						// A conditional section "<![" is stored up to its first ">".
						if (com.equals("[")) {
							int end = t.indexOf(">",(index+3));
							if (end != -1) {
								_declrs.addElement(t.substring(index+2,end+1));
								// Adjust the index to the end
								index = end;
							} else {
								throw new DTDParsingException("Syntax error in DTD file");
							}
						} else {
							// skip any other markup declaration
							index = index + 2;
						}
					}
				}
			}
		}
		return;
	}

	/**
	 * Gets the module files included by the DTD.
	 * @param entities
	 * @param declrs
	 * @return
	 */
	private Vector getModules(Vector entities, Vector declrs) {
		// combining appropriate entites and declarations to get the different modules.
		Vector modules = new Vector();
		int numEntities = entities.size();
		int numDeclrs = declrs.size();
		String entity = null;
		String declr = null;
		String module = null;
		for (int i = 0; i < numEntities; i++) {
			// Only entities whose text contains "INCLUDE" in double quotes name modules.
			entity = (String)entities.elementAt(i);
			// Get the entities which have "INCLUDE" in them
			if (entity.indexOf("\"INCLUDE\"") != -1) {
				// Get the entity name using which we will find the declaration.
				int index = entity.indexOf("%");
				if (index != -1) {
					// Assumes one space after '%'. The name runs to the next space, so "% core "
					// gives "core".
					String moduleName = entity.substring(index+2,entity.indexOf(" ",index+2));
					// Now using this go to the declarations and find the one that is requiored.
					for (int j = 0; j < numDeclrs; j++) {
						declr = (String)declrs.elementAt(j);
						// This is a substring test, so every declaration containing the name
						// contributes its SYSTEM file.
						if (declr.indexOf(moduleName) != -1) {
							// Get the Module name and then store in the Modules Vector
							int idx = declr.indexOf("SYSTEM");
							if (idx != -1) {
								// Skips "SYSTEM" and the space after it. The module is the text
								// between the next pair of double quotes.
								int start = declr.indexOf("\"",idx+7);
								if (start != -1) {
									module = declr.substring(start+1,declr.indexOf("\"",(start+1)));
									modules.addElement(module);
								}
							}
						}
					}
				}
			}
		}
		return(modules);
	}

	/**
	 * Removing he commented out sections in the DTD
	 * @param str
	 * @return
	 */
	private String removeComments(String str) {
		// Copies the text between comments, and also drops the one character just before each
		// "<!--".
		String t = "";
		int strIndex = 0;
		int start = 0;
		int end = 0;
		int index = 0;
		while (index != -1) {
			start = str.indexOf("<!--",index);
			if (start == -1) {
				t = new StringBuffer().append(t).append(str.substring(strIndex)).toString();
				break;
			} else {
				end = str.indexOf("-->",start+4);
				if (start != 0) {
					t = new StringBuffer().append(t).append(str.substring(strIndex,start-1)).toString();
				}
				strIndex = end + 3;
				index = end;
			}
		}

		return(t);
	}

	/**
	 * Getting the entity dictionary(hashtable) and also modifying the xml string to remove the entity definitions
	 * and references.
	 * @param str
	 * @return
	 * @throws DTDParsingException
	 */
	private String getEntityDict(String str) throws DTDParsingException {
		int index = 0;
		String entityName = null;
		String entityValue = null;

		// Get the entity value pair
		while (index != -1) {
			// the entity and value pairs that just have two strings
			index = str.indexOf("<!ENTITY %",index);
			if (index != -1) {
				// found a  key and the value substitute retreive them.
				entityName = str.substring(index+11,str.indexOf(" ",index+12));
				int start = str.indexOf("\"",index+11+entityName.length());
				entityValue = str.substring(start+1,str.indexOf("\"",start+1));
				// A later declaration with the same name replaces the earlier value.
				_entityDict.put(entityName,entityValue);
				int endIndex = str.indexOf(">",start+1+entityValue.length());
				// The declaration is removed from the text, along with identical copies, so the
				// next search from the same index finds the following one.
				if (endIndex != -1) {
					// Remove the declaration; the next one now starts at index
					str = replaceStr(str,str.substring(index,endIndex+1),"");
				} else {
					throw new DTDParsingException("Syntax error in DTD file");
				}
			}
		}
		return(str);
	}

	/**
	 * Resolving the entities, the entity dict map supplied will have the values inserted at corresponding
	 * points in the string supplied to the function.
	 * @param entityDict
	 * @param str
	 * @return
	 */
	private String resolveEntities(Hashtable entityDict,String str) {
		// Makes one pass in Hashtable key order. A value that itself holds a reference is resolved
		// only if that key happens to come later.
		String resolvedStr = str;
		// Replacing the strings with the corresponding values.
		Enumeration keys = entityDict.keys();
		String key = null;
		while(keys.hasMoreElements()) {
			key = (String)keys.nextElement();
			String searchStr = new StringBuffer().append("%").append(key).append(";").toString();
			if (resolvedStr.indexOf(searchStr) != -1) {
				resolvedStr = replaceStr(resolvedStr,searchStr,(String)entityDict.get(key));
			}
		}

		return(resolvedStr);
	}

	/**
	 * Replacing every occurrence of replaceSt with replaceWith in origStr.
	 * @param origStr
	 * @param replaceSt
	 * @param replaceWith
	 * @return the transformed String
	 */
    public static String replaceStr(String origStr, String replaceSt,String replaceWith){
        //finding the occurance of the replaceSt.
        int index = 0;
        // Each round searches from the start again. replaceSt must be non-empty and replaceWith
        // must not contain it, or the loop never ends.
        while(index!=-1){
            //finding the first occurance of the replceSt in origStr.
            index = origStr.indexOf(replaceSt);
            if(index != -1){
                //replace the oldValue by the newValue. : remove replceSt.length char 
                // and then add replceWith in between.
                int startIdx = index;
                int endIdx = startIdx+replaceSt.length();
                origStr = new StringBuffer().append(origStr.substring(0,startIdx)).append(replaceWith).append(origStr.substring(endIdx)).toString(); 
            }
        }
        return origStr;
    }

    /**
     * These are appended to and never cleared, so an instance keeps what earlier readDTD calls
     * found.
     */
    private Vector _entities = new Vector();
	private Vector _declrs = new Vector();
	private Hashtable _entityDict = new Hashtable();
	private String recordDelimiter ;

	/**
	 * Temp main for testing....
	 * @param args
	 */
	public static void main(String[] args) {
        String origStr = "2221111222";
        String replaceSt= "1111";
        String replaceWith = "3333";
        // Gives "2223333222".
        String result = DTDParser.replaceStr(origStr, replaceSt , replaceWith);
        System.out.println(new StringBuffer().append("result == ").append(result).toString());
        
    }
}
