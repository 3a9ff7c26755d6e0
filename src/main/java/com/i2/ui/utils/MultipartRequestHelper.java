package com.i2.ui.utils;

import com.i2.webdriver.rwadmin.pages.PageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;

/*
 * Helper function to parse multi-part request and save it in attachment vault directory.
 */

public class MultipartRequestHelper
{
	/**
	 * Always ends with File.separator once the constructor has run.
	 */
	private String _repository = null;
	private int _maxFileSize = FileHelper.maxfilesize;
	private DiskFileUpload _fu = null;
	private List _fileItems = null;

	/**
	 * Parses the whole request at construction, so every getter reads the same parsed item list
	 * and the request body cannot be read again.
	 */
	public MultipartRequestHelper (PageRequest request,String repository, int maxFileSize) throws Exception
	{
		_repository = repository;
		// Ensure that it always ends with a separator
		if (_repository.lastIndexOf(File.separator) != (_repository.length()-1))
		{
			_repository += File.separator;
		}
		_maxFileSize = maxFileSize;
		_fu = new DiskFileUpload();
		_fu.setHeaderEncoding("UTF-8");
		// A request larger than this many bytes in total makes parseRequest throw, and no items
		// are kept.
		_fu.setSizeMax(_maxFileSize);
		// Items up to 4096 bytes stay in memory; larger ones are buffered as temporary files in
		// the repository directory.
		_fu.setSizeThreshold(4096);
		_fu.setRepositoryPath(_repository);

		_fileItems = _fu.parseRequest(request.getServletRequest());
	}

	// Get names of all parameters in a multipartrequest
	public Enumeration getParameterNames () throws Exception
	{
		Vector vec = new Vector();
		for (int i=0; i<_fileItems.size(); i++)
		{
			FileItem fi = (FileItem)_fileItems.get(i);
			if ( fi.isFormField () )
			{
				vec.addElement(fi.getFieldName());
			}
		}	
		// Names come in request order, and a repeated field appears once per occurrence.
		return vec.elements();
	}

	// Get value of the specifed parameter as String obj
	public String getParameterValue (String parameter) throws Exception
	{
		// Returns the first matching form field only, or null when none matches.
		for(int i=0;i<_fileItems.size();i++)
		{
			FileItem fi = (FileItem)_fileItems.get(i);
			if(fi.isFormField() && (fi.getFieldName().equals(parameter)))
			{
				return(fi.getString());
			}
		}
		return (null);
	}

	// get array of values for specified parameter 
	public String[] getParameterValues(String parameter)throws Exception
	{
		// Returns an empty array, never null, when the field is absent; values keep request order.
		Vector vec = new Vector();
		for(int i=0;i<_fileItems.size();i++)
		{
			FileItem fi = (FileItem)_fileItems.get(i);
			if(fi.isFormField() && (fi.getFieldName().equals(parameter)))
			{
				vec.add(fi.getString());
			}
		}
		String[] values = new String[vec.size()];
		vec.copyInto(values);
		return (values);
	}

	// get file name on the local drive
	public String getLocalFileName() throws Exception
	{
		for(int i=0;i<_fileItems.size();i++)
		{
			FileItem fi = (FileItem)_fileItems.get(i);
			if(!fi.isFormField())
			{
				// Only the first file item counts; this is the name as the client sent it,
				// possibly with a path.
				return(fi.getName());
			}
		}
		return(null);
	}

	// upload the file to the server's attachment directory
	public void upload() throws Exception
	{
		Output.write("Inside MultipartRequestHelper.upload", Output.DEBUG);
		
		// Only the first file item is written, because the loop returns after it.
		for(int i=0;i<_fileItems.size();i++)
		{
			FileItem fi = (FileItem)_fileItems.get(i);
			if(fi.isFormField())continue; //its not a file
			
			// get a local file path to the attachment vault directory
			// strip off path info if provided

			String fileName = fi.getName ();
			String fname = fileName;
			
			// Takes the later of '/' and '\' so paths from both Unix and Windows clients are
			// stripped, e.g. "C:\docs\a.txt" becomes "a.txt".
			int index = fileName.lastIndexOf("/");
			if(fileName.lastIndexOf("\\") > index)
			{
				index = fileName.lastIndexOf("\\");
			}
			
			if(index != -1)
			{
               fname = fileName.substring(index+1, fileName.length());
			}
			
			// create a new file on the server with the same name
			// write this server file with the uploaded file
			fileName = _fu.getRepositoryPath() + File.separator + fname;
			Output.write("In MultipartRequestHelper.upload fileName : " + fileName, Output.DEBUG);
             
			// We will first check whether this file should be saved as a ASCII file
			// If yes, then we will restrict this file to those extentions saved in 
			// supportedfileextensionsforasciiupload property

			boolean isAsciiFile = false;
			int idx = fileName.lastIndexOf(".");
			if (idx != -1)
			{
				String ext = fileName.substring((idx+1));
				Output.write("In MultipartRequestHelper.upload file extension: " + ext, Output.DEBUG);
				String supportedExts = UIPropertyManager.getSupportedFileExtensionsForASCIIUpload();
				
				Output.write("In MultipartRequestHelper.upload supported file extensions: " + supportedExts, Output.DEBUG);
				
				// The extension is looked up as a substring of the configured list, so no
				// delimiter parsing is needed.
				if ((supportedExts != null) && (supportedExts.indexOf(ext) != -1))
				{
				   isAsciiFile = true;
				}
			}

			Output.write("In MultipartRequestHelper.upload isAsciiFile : " + isAsciiFile, Output.DEBUG);

			if (isAsciiFile)
			{
				// This is an ASCII file. It is copied byte by byte,
				// dropping carriage returns.

				InputStream is = fi.getInputStream();
	            PrintStream os = new PrintStream(new FileOutputStream(fileName));
	            int ch;
	            while ((ch = is.read()) != -1) 
	            {
	               // Skips byte 13 (carriage return), so CRLF line ends are saved as LF and any
	               // lone CR is dropped.
	               if (ch != 13)
	               {
	            	   os.write(ch);
	               }
	            }
	            // Streams are closed only when the copy finishes without an exception.
	            is.close();
	            os.close();
			}
			else
			{
			   // Non-ASCII files are saved byte for byte.
			   fi.write(new File(fileName));
			}

			Output.write("Finished MultipartRequestHelper.upload", Output.DEBUG);
			return;
		}
	}

	// obtain the attachment vault in current store
	public String getAttachmentVaultDir() throws Exception
	{
		return(_repository);
	}

	// return the name of the uploaded file
	public String getUploadedFileName() throws Exception
	{

		String saveDir = getAttachmentVaultDir();
		for(int i=0;i<_fileItems.size();i++)
		{
			FileItem fi = (FileItem)_fileItems.get(i);
			if(fi.isFormField())continue; //its not a file

			String fileName = fi.getName ();
			// File.getName strips separators of the server's own platform; the checks below strip
			// the other style.
			File file = new File(fileName);
			String name = file.getName();

			int index = name.lastIndexOf("/");
			if(index == -1)
			{
				index = name.lastIndexOf("\\");
			}
			
			if(index != -1) name = name.substring(index+1, name.length());
			return( saveDir + name);
		}
		return(null);
	}

	// Get content type of particular file parameter
	public String getContentType (String fileName) throws Exception
	{
		for(int i=0;i<_fileItems.size();i++)
		{
			FileItem fi = (FileItem)_fileItems.get(i);
			if(fi.isFormField())continue; //its not a file
			// Matches the name exactly as the client sent it, before any path stripping.
			if(fi.getName().equals(fileName)) return (fi.getContentType());
		}
		return(null);
	}
}
