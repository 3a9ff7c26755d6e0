package com.i2.ui.servlet;

import com.i2.ui.utils.Output;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * This is the HttpServletResponseWrapper for gZip
 * compression.
 **/
public class CompressionServletResponseWrapper extends HttpServletResponseWrapper
{
    /**
     * The original response object being wrapped
     */
    protected HttpServletResponse _origResponse = null;

    /**
     * A description of this servlet response wrapper
     */
    protected static final String info = "CompressionServletResponseWrapper";

    /**
     * The ServletOutputStream that has been returned by
     * <code>getOutputStream()</code>, if any.
     */
    protected ServletOutputStream _stream = null;

    /**
     * The PrintWriter that has been returned by
     * <code>getWriter()</code>, if any.
     */
    protected PrintWriter _writer = null;

    /**
     * The threshold number to compress
     */
    protected int _threshold = 0;

    /**
     * Debug level; messages are written to Output when above 1
     */
    private int _debug = 0;

    /**
     * The content-type of the response.
     */
    protected String _contentType = null;

    /**
     * Construct a servlet output stream associated with the specified servlet
     * response.
     *
     * @param response The servlet response being wrapped
     */
    public CompressionServletResponseWrapper(HttpServletResponse response)
    {
        super(response);
        this._origResponse = response;
        // _debug starts at 0, so this writes nothing. setDebugLevel can only raise it after
        // construction.
        if( _debug > 1 && Output.Access )Output.write("CompressionServletResponseWrapper is called");
    }

    /**
     * Set the content type of the response and pass it on to the
     * wrapped HttpServletResponse.
     *
     * @param contentType The content type of the response
     */
    public void setContentType(String contentType)
    {
         if( _debug > 1 && Output.Access )Output.write("set content type to  " + contentType );
         _contentType = contentType;
        // The type is stored and passed to the wrapped response unchanged.
        _origResponse.setContentType( _contentType);

    }

    /**
     * Set the threshold number
     *
     * @param threshold
     */
    public void setCompressionThreshold(int threshold)
    {
         if( _debug > 1 && Output.Access )Output.write("set CompressionThreshold to " + threshold );
         _threshold =threshold;
    }

    /**
     * Sets the debug level
     *
     * @param debug The debug level
     */
    public void setDebugLevel(int debug)
    {
        this._debug = debug;
    }


    /**
     * Create and return a ServletOutputStream to write the content
     * associated with this Response.
     */
    public ServletOutputStream createOutputStream() throws IOException
    {

        if( _debug > 1 && Output.Access )Output.write("createOutputStream is called");

        // Create and return a CompressionResponseStream

        CompressionResponseStream _stream = new CompressionResponseStream(_origResponse);
        _stream.setDebugLevel(_debug);
        // The compression threshold is handed to the stream as its buffer size.
        _stream.setBuffer(_threshold);

        return _stream;
    }

    /**
     * Finish a response from the servlet.
     */
    public void finishResponse()
    {
        try
        {
            // The writer is closed in preference to the stream because it wraps _stream, so
            // closing it also closes the stream. An IOException is ignored.
            if (_writer != null)
            {
                _writer.close();
            }
            else if (_stream != null)
            {
                _stream.close();
            }
        }
        catch (IOException e)
        {

        }
    }

    /**
     * Flush the buffer and commit this response.
     * @exception IOException if an input/output error occurs
     */
    public void flushBuffer() throws IOException
    {
         if( _debug > 1 && Output.Access )  Output.write("flush buffer" );

        // Flushing the writer pushes its buffered characters into the compression stream.
        if (_writer != null)
        {
            _writer.flush();
        }
        else if (_stream != null)
        {
            ((CompressionResponseStream) _stream).flush();
        }
    }


    /**
     * Create or return a CompressionServletOutputStream as appropriate.
     *
     *
     * @exception IllegalStateException if a writer has already been
     *  created
     * @exception IOException if an input/output error occurs
     */
    public ServletOutputStream getOutputStream() throws IOException
    {

        // A response may hand out either a stream or a writer, never both.
        if (_writer != null)
        {
            throw new IllegalStateException("already called");
        }

        if (_stream == null)
        {
            _stream = createOutputStream();
        }

        if( _debug > 1 && Output.Access )Output.write("stream is set to "+ _stream + "" );

      	return _stream;
    }





    public PrintWriter getWriter() throws IOException
    {

        // Repeated calls return the same writer.
        if (_writer != null)
        {
            return _writer;
        }

        // The writer cannot be created once getOutputStream has handed out the stream.
        if (_stream != null)
        {
            throw new IllegalStateException("already called");
        }


        _stream = createOutputStream();

        if( _debug > 1 && Output.Access )Output.write("stream is set to "+ _stream + "" );


	// With no encoding on the wrapped response, PrintWriter uses the platform default encoding.
	String charEnc = _origResponse.getCharacterEncoding();

	if( _debug > 1 && Output.Access )Output.write("encoding is " + charEnc );

	if (charEnc != null)
	{
	    _writer = new PrintWriter(new OutputStreamWriter(_stream, charEnc));
	}
	else
	{
	    _writer = new PrintWriter(_stream);
	}

        return _writer;
    }

    /**
     * <p>
     * Override the <code>setContentLength()</code> method from the wrapped
     * response object.
     * <strong>Do nothing</strong>, because we don't know how long the
     * compressed output is going to be!
     *
     * @param length The new content length being established
     */
    public void setContentLength(int length)
    {
		// DO NOTHING
    }

    /**
     * <p>
     * This method gets the charset part of the contentType, if
     * present, and returns it. If the charset is not present, then return
     * null. Search the contentType for the charset parameter.
     *
     * @param contentType The content type header field value
     * @return The charset part of the content type, or null if not present
     */
    private static String getCharsetFromContentType(String contentType)
    {
      	if (contentType == null)
	{
	    return (null);
	}

	int semicolon = contentType.indexOf(";");

	if (semicolon == -1)
	{
	    return (null);
	}

	String afterSemicolon = contentType.substring(semicolon + 1);

	int charsetLocation = afterSemicolon.indexOf("charset=");

	if (charsetLocation == -1)
	{
	    return (null);
	}

	// 8 is the length of "charset=". For example, "text/xml; charset=UTF-8" gives "UTF-8". Any
	// later parameters stay attached: "charset=UTF-8; x=y" gives "UTF-8; x=y".
	String afterCharset = afterSemicolon.substring(charsetLocation + 8);

	String encoding = afterCharset.trim();

	return encoding;

    }
}
