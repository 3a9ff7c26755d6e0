/*
 * Collects a servlet response in memory and, on the first write that takes it past the threshold,
 * switches to gzip. startGzip adds the header, wraps the real output stream and moves the buffered
 * bytes into it, and later writes go straight to that gzip stream. Output is only complete after
 * close: it either finishes the gzip stream or copies the plain buffer to the response.
 */
package com.i2.ui.servlet;

import com.i2.ui.utils.Output;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

/**
 * The output stream of the CompressionServletResponseWrapper: it holds the
 * output back until it passes the threshold set with setBuffer, then gzips
 * it to the response (Content-Encoding: gzip); shorter output goes out as
 * it is when the stream is closed.
 */
public class CompressionResponseStream extends ServletOutputStream
{
    protected HttpServletResponse _response;
    protected ByteArrayOutputStream _buffer = new ByteArrayOutputStream();
    protected OutputStream _gzipStream = null;
    /**
     * With the default 0, any write of at least one byte already passes the threshold (size > 0),
     * so everything is gzipped. setBuffer only matters if it comes before the first write.
     */
    protected int _threshold = 0;
    protected int _debug = 0;
    protected boolean _closed = false;

    public CompressionResponseStream(HttpServletResponse response)
    {
        _response = response;
    }

    public void setDebugLevel(int debug)
    {
        _debug = debug;
    }

    public void setBuffer(int threshold)
    {
        _threshold = threshold;
    }

    public void write(int b) throws IOException
    {
        write(new byte[] { (byte) b }, 0, 1);
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        if (_closed)
            throw new IOException("Cannot write to a closed output stream");
        if (_gzipStream == null)
        {
            _buffer.write(b, off, len);
            // The test is strictly greater. With threshold 100, exactly 100 bytes stay buffered
            // and go out plain at close, while the 101st byte starts gzip and the whole buffer is
            // compressed with it.
            if (_buffer.size() > _threshold)
                startGzip();
        }
        else
        {
            _gzipStream.write(b, off, len);
        }
    }

    protected void startGzip() throws IOException
    {
        if (_debug > 1 && Output.Access) Output.write("compressing the response");
        // The header goes on before anything reaches the response's own stream, because headers
        // added after the response is committed do not reach the client.
        _response.addHeader("Content-Encoding", "gzip");
        _gzipStream = new GZIPOutputStream(_response.getOutputStream());
        _buffer.writeTo(_gzipStream);
        _buffer.reset();
    }

    public void flush() throws IOException
    {
        // Plain output still held in _buffer is not sent by flush; it only goes out in close.
        if (_gzipStream != null)
            _gzipStream.flush();
    }

    public void close() throws IOException
    {
        if (_closed)
            return;
        _closed = true;
        if (_gzipStream != null)
        {
            _gzipStream.close();
        }
        else
        {
            OutputStream out = _response.getOutputStream();
            _buffer.writeTo(out);
            out.close();
        }
    }

    public boolean isReady()
    {
        return true;
    }

    public void setWriteListener(WriteListener listener)
    {
    }
}
